// Stand-in for the outside library com.tormeria.his (HIS front-end VO jar): only the members this project calls.
package com.tormeria.his.pojo.vo.fz;

import lombok.Data;

import java.io.Serializable;

/**
 * HIS接诊状态回写请求
 */
@Data
public class PatientVisitReqVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 医生工号 */
    private String doctorCode;

    /** 科室编码 */
    private String deptCode;

    /** 接诊状态 */
    private String status;

    /** 患者姓名 */
    private String patientName;

    /** HIS就诊流水号 */
    private String patientNumber;
}
