// Stand-in for the outside library com.tormeria.his (HIS front-end VO jar): only the members this project calls.
package com.tormeria.his.pojo.vo.fz.body;

import lombok.Data;

import java.io.Serializable;

/**
 * 一条诊断
 */
@Data
public class DiagnosisData implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 诊断编码(ICD) */
    private String diagnosisCode;

    /** 诊断类型 */
    private String diagnosticType;
}
