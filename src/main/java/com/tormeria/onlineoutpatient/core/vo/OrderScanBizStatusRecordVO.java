/*
 * Holds one business status step: a status code string, its description and a Date for the
 * operation time.
 */
package com.tormeria.onlineoutpatient.core.vo;

import java.util.Date;
import lombok.Data;

/**
 * 订单扫码详情-业务状态记录
 */
@Data
public class OrderScanBizStatusRecordVO {

    private String bizStatus;

    private String bizStatusDesc;

    private Date operateTime;
}
