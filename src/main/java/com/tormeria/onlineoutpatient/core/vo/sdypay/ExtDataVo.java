/*
 * Holds the extension data the platform returns with a medical-insurance payment: settlement info
 * under either of two field spellings, the insurance account flag, insurance status and payment
 * channel details.
 */
package com.tormeria.onlineoutpatient.core.vo.sdypay;

import lombok.Data;

import java.util.List;

/**
 * 支付时--平台返回的扩展数据 医保时时返回
 */
@Data
public class ExtDataVo {

    /**
     * 结算信息
     */
    private SetlinfoVo setlinfo;
    /**
     * 结算信息，另一种字段名写法
     */
    private SeltInfoVo setlInfo;

    /**
     * 1 医保账户支付（包含基金支付和自付）；0 非医保账户支付
     */
    private String acctFlag;

    /**
     * 医保状态信息，01未走医保 ；02正常走医保
     */
    private String insuplcAdmdvs;

    /**
     * 支付成功时，支付渠道值
     */
    private PayChnlInfoVo payChnlInfo;

    /**
     * A list of settlement detail entries, separate from the single settlement summary objects
     * above.
     */
    private List<SetldetailVo> setldetail;
}
