// Stand-in for the outside library com.tormeria.sysinfocloudcommon (sysinfo-cloud common jar): only the members this project calls.
package com.tormeria.sysinfocloudcommon.vo.medical;

import lombok.Data;

import java.io.Serializable;

/**
 * 病历填写项排序查询条件
 */
@Data
public class MedicalSortReqVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 患者填写的病历(JSON) */
    private String medicalUserFills;

    /** 医院id */
    private String hospitalId;

    /** 服务类型 */
    private Integer servType;

    /** 科室id (servType 5 时传) */
    private String deptId;
}
