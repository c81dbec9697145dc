/*
 * Declares the six periodic maintenance jobs that AutoTaskHandler calls one after another on each
 * scheduler trigger.
 */
package com.tormeria.onlineoutpatient.core.task;

public interface AutoTaskService {
    //待支付订单到达支付时间，定时处理任务
    void expiredUnpaidOrder();

    //取消复诊预约失败订单定时处理
    void expiredKeepOrder();

    //待咨询就诊长时间未被接待的过期处理任务
    void toReceivedAdmission();

    //咨询中就诊记录咨询时间到期定时处理任务
    void finishTimeOutAdmission();

    //重试im创建会话
    void reTryImSession();

    //延时剩余3分钟未做处理的提醒
    void timeDelay();

}
