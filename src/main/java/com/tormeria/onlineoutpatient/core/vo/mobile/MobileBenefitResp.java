package com.tormeria.onlineoutpatient.core.vo.mobile;

import lombok.Data;

/**
 * @Description 订单状态回调 返回vo
 */
@Data
public class MobileBenefitResp {
    /**
     * 状态
     */
    private String orderStatus;

    /**
     * 状态描述
     */
    private String orderDesc;
}
