// Stand-in for the outside library com.tormeria.sysinfocloudcommon (sysinfo-cloud common jar): only the members this project calls.
package com.tormeria.sysinfocloudcommon.vo.medical;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 云端患者动态病历
 */
@Data
public class PatientDynamicMedicalEntityVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 病历id */
    private String xId;

    /** 就诊id */
    private String admId;

    /** 应用编码 */
    private String appCode;

    /** 医院id */
    private String hospitalId;

    /** 科室id */
    private String deptId;

    /** 服务类型 */
    private Integer servType;

    /** 病情描述 */
    private String description;

    /** 主诉 */
    private String mainSuit;

    /** 初步诊断, 多个以;分隔 */
    private String primaryDiagno;

    /** 病历详情(JSON) */
    private String medicalDetail;

    /** 患者填写的病历(JSON) */
    private String medicalUserFills;

    /** 标签 */
    private String tags;

    /** 更新时间 */
    private Date xUpdateTime;
}
