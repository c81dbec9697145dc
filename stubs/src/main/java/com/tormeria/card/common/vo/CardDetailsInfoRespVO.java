// Stand-in for the outside library com.tormeria.card (card service API jar): only the members this project calls.
package com.tormeria.card.common.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * 就诊卡详情
 */
@Data
public class CardDetailsInfoRespVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 就诊卡id */
    private String cardId;

    /** 卡号 */
    private String cardNo;

    /** 患者id */
    private String patientId;

    /** 患者姓名 */
    private String patientName;

    /** 证件号 */
    private String credNo;

    /** 医院患者主索引(HIS患者id) */
    private String organPmi;

    /** 出生日期 */
    private String birth;

    /** 性别 1 男 2 女 */
    private Integer gender;

    /** 联系电话 */
    private String tel;
}
