package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * ReqReferralVo
 */
@Data
public class ReqReferralVo {

    private String orderId;
}
