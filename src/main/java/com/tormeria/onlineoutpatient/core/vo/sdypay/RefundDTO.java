/*
 * Gathers the refund inputs in one Lombok bean: an order reference, amounts kept as strings, and
 * an insurance settlement object plus the raw extension JSON.
 */
package com.tormeria.onlineoutpatient.core.vo.sdypay;

import com.tormeria.onlineoutpatient.core.vo.InsuSettlementReqDTO;
import lombok.Data;

/**
 * RefundDTO
 */
@Data
public class RefundDTO {

    private String medOrgOrd;

    /**
     * Text, like the three partial amounts below, so any arithmetic on them needs parsing first.
     */
    private String totlRefdAmt;

    private InsuSettlementReqDTO insuSettlement;

    /**
     * 医保扩展数据（支付通知时保存的原样 JSON）
     */
    private String extData;

    /**
     * 现金退款金额
     */
    private String cashRefdAmt;

    /**
     * 基金退款金额
     */
    private String fundRefdAmt;

    /**
     * 个人账户退款金额
     */
    private String psnAcctRefdAmt;
}
