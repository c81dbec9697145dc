/*
 * Declares a lookup of payment bills from a start-date string, returning the day's orders not yet
 * pushed.
 */
package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.vo.PayBillResVo;

import java.util.List;

public interface PayBillService {
    /**
     * 查询出当天还没推送的订单数据
     * @param payBillStartDate
     * @return
     */
    BaseResponse<List<PayBillResVo>> getBillByDate(String payBillStartDate);
}
