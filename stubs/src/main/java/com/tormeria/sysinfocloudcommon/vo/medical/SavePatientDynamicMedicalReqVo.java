// Stand-in for the outside library com.tormeria.sysinfocloudcommon (sysinfo-cloud common jar): only the members this project calls.
package com.tormeria.sysinfocloudcommon.vo.medical;

import lombok.Data;

import java.io.Serializable;

/**
 * 新增云端病历请求
 */
@Data
public class SavePatientDynamicMedicalReqVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 应用编码 */
    private String appCode;

    /** 医院id */
    private String hospitalId;

    /** 服务类型 */
    private Integer servType;

    /** 患者id */
    private String patientId;

    /** 病情描述 */
    private String description;

    /** 病历详情(JSON) */
    private String medicalDetail;

    /** 患者填写的病历(JSON) */
    private String medicalUserFills;
}
