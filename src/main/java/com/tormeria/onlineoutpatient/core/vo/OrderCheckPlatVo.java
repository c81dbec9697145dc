package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * @description 订单核对请求需要的参数验证数据
 **/
@Data
public class OrderCheckPlatVo {
    /**
     * HIS交易流水号
     */
    private String treNo;
}
