// Stand-in for the outside library com.tormeria.card (card service API jar): only the members this project calls.
package com.tormeria.card.common.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * 患者信息
 */
@Data
public class PatientInfoRespVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 患者id */
    private String patientId;

    /** 姓名 */
    private String name;

    /** 性别 1 男 2 女 */
    private Short gender;

    /** 证件类型编码 */
    private String credTypeCode;

    /** 证件号 */
    private String credNo;

    /** 联系电话 */
    private String contactMobile;
}
