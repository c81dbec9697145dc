// Stand-in for the outside library com.tormeria.sysinfocloudcommon (sysinfo-cloud common jar): only the members this project calls.
package com.tormeria.sysinfocloudcommon.vo.medical;

import lombok.Data;

import java.io.Serializable;

/**
 * 病历标签记录
 */
@Data
public class InsertTagsRecordVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 科室id */
    private String deptId;

    /** 医院id */
    private String hospitalId;

    /** 病历id */
    private String medicalRecordId;

    /** 服务类型 */
    private Integer servType;
}
