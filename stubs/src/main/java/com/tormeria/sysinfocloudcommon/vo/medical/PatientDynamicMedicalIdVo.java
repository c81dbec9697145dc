// Stand-in for the outside library com.tormeria.sysinfocloudcommon (sysinfo-cloud common jar): only the members this project calls.
package com.tormeria.sysinfocloudcommon.vo.medical;

import lombok.Data;

import java.io.Serializable;

/**
 * 按病历id查询病历的条件
 */
@Data
public class PatientDynamicMedicalIdVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 病历id */
    private String id;
}
