/*
 * Declares a single management-side refund call whose ResultData payload is typed only as Object.
 */
package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.onlineoutpatient.common.dto.manager.MangerRefundReq;
import com.tormeria.onlineoutpatient.common.util.ResultData;

/**
 * 管理端咨询记录
 */
public interface ManagerAdvisoryService {

    ResultData<Object> managerRefund(MangerRefundReq param);
}
