/*
 * XXL-JOB handler registered as synchronizeOrderDataHandler; it delegates to
 * OrderService.deleteSeverDaysAgoOrderData and reports the string that call returns.
 */
package com.tormeria.onlineoutpatient.core.task;

import com.tormeria.onlineoutpatient.core.service.OrderService;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.IJobHandler;
import com.xxl.job.core.handler.annotation.JobHandler;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 定时清理过期订单数据
 */
@JobHandler("synchronizeOrderDataHandler")
@Component
public class SynchronizeOrderDataHandler extends IJobHandler {

    @Autowired
    private OrderService orderService;

    @Override
    public ReturnT<String> execute(String param) throws Exception {

        // The job parameter is ignored; a returned result goes back with code 200, and any
        // exception propagates to the job framework.
        String result=orderService.deleteSeverDaysAgoOrderData();

        return new ReturnT<>(200, result);
    }
}
