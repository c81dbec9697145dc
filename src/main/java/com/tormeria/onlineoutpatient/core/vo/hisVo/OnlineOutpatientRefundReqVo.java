/*
 * Bundles four string request fields; Lombok's @Data generates their getters, setters, equals,
 * hashCode and toString.
 */
package com.tormeria.onlineoutpatient.core.vo.hisVo;

import lombok.Data;

@Data
public class OnlineOutpatientRefundReqVo {

    /**
     * 医院编码
     */
    private String clinicCode;

    /**
     * 挂号流水号
     */
    private String regId;

    /**
     * 就诊卡号
     */
    private String patCardNo;

    /**
     * 就诊卡类型
     */
    private String patCardType;
}
