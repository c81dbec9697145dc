package com.tormeria.onlineoutpatient.core.vo.appeal;

import lombok.Data;

/**
 * 申诉保存接口
 */
@Data
public class AppealSaveReqVo {

    /**
     * 订单id
     */
    private String orderId;

    /**
     * 申诉类型
     */
    private String appealType;

    /**
     * 申诉理由
     */
    private String appealReason;

}
