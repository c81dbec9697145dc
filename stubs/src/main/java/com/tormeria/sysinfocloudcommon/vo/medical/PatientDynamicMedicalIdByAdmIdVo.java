// Stand-in for the outside library com.tormeria.sysinfocloudcommon (sysinfo-cloud common jar): only the members this project calls.
package com.tormeria.sysinfocloudcommon.vo.medical;

import lombok.Data;

import java.io.Serializable;

/**
 * 按就诊id查询病历的条件
 */
@Data
public class PatientDynamicMedicalIdByAdmIdVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 就诊id */
    private String admId;
}
