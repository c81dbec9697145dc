/*
 * Same five string fields as SeltInfoVo, yet a distinct type, so Lombok's equals never treats an
 * instance of one as equal to the other.
 */
package com.tormeria.onlineoutpatient.core.vo.sdypay;

import lombok.Data;

/**
 * 结算信息
 */
@Data
public class SetlinfoVo {

    private String setlId;

    private String medfeeSumamt;

    private String fundPaySumamt;

    private String acctPay;

    private String psnCashPay;
}
