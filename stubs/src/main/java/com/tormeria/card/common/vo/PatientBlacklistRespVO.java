// Stand-in for the outside library com.tormeria.card (card service API jar): only the members this project calls.
package com.tormeria.card.common.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 患者黑名单记录
 */
@Data
public class PatientBlacklistRespVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 证件号 */
    private String cardNo;

    /** 业务编码 */
    private String businessCode;

    /** 黑名单到期时间 */
    private Date expireTime;
}
