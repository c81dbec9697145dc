/*
 * XXL-JOB handler, registered as "AutoTaskHandler", that runs the six AutoTaskService maintenance
 * jobs in a fixed order on each trigger and reports code 200.
 */
package com.tormeria.onlineoutpatient.core.task;

import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.IJobHandler;
import com.xxl.job.core.handler.annotation.JobHandler;

import java.time.LocalDateTime;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@JobHandler(value="AutoTaskHandler")
@Component
public class AutoTaskHandler extends IJobHandler{
    private static final Logger log = LoggerFactory.getLogger(AutoTaskHandler.class);
    @Autowired
    private AutoTaskService autoTask;
    @Override
    public ReturnT<String> execute( String s) throws Exception {
        log.info("xxl=>定时业务推送"+LocalDateTime.now());
        autoTask.expiredUnpaidOrder();//待支付订单到达支付时间，定时处理任务
        autoTask.expiredKeepOrder();//取消复诊预约失败订单定时处理任务
        autoTask.toReceivedAdmission();// 待咨询就诊长时间未被接待的过期处理任务
        autoTask.finishTimeOutAdmission();//咨询中就诊记录咨询时间到期
        autoTask.reTryImSession();//重试im创建会话

        autoTask.timeDelay();//延时剩余3分钟未做处理的提醒
        return new ReturnT<String>(200,"操作成功");
    }
}
