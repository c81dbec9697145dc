// Stand-in for the outside library com.tormeria.his (HIS front-end VO jar): only the members this project calls.
package com.tormeria.his.pojo.vo.hospitalization.items;

import lombok.Data;

import java.io.Serializable;

/**
 * 一条住院就诊记录
 */
@Data
public class GetInpAdmissionResItems implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 住院号（费用清单按它查询） */
    private String inHospNo;

    /** 就诊卡号 */
    private String cardNo;

    /** HIS 患者id */
    private String patientID;

    private String patientName;

    private String deptName;

    private String wardName;

    private String bedNo;

    /** 入院时间 */
    private String admDate;

    /** 出院时间 */
    private String dischargeDate;

    /** 在院状态 */
    private String status;
}
