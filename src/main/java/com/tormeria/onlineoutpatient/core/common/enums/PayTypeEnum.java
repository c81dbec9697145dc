package com.tormeria.onlineoutpatient.core.common.enums;

/**
 * Bare constants with no codes; name() and ordinal() are the only values they carry.
 */
public enum PayTypeEnum {
     CA  , //现金
     CD  , //刷卡
     ZFB , //支付宝
     WX    //微信
}
