/*
 * Lombok bean pairing a payment channel code with its display name.
 */
package com.tormeria.onlineoutpatient.core.vo.sdypay;

import lombok.Data;

/**
 * 支付渠道信息
 */
@Data
public class PayChnlInfoVo {

    private String payChnl;

    private String payChnlName;
}
