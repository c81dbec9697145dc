package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * 申请投诉VO
 *
 */
@Data
public class RequestComlaintVo {

    /**
     * 订单ID
     */
    private String orderId;
    /**
     * 就诊人住院号
     */
    private String admId;

    /**
     * 投诉时间
     * yyyyMMddHHmmss 年月日时分秒
     */
    private String complaintDateTime;

    /**
     * 意见发生时间 yyyyMMdd 年月日
     */
    private String issueOccurDateTime;

    /**
     * 要求类型
     */
    private String demandTypeCode;

    /**
     * （投诉建议）类型
     */
    private String complaintTypeCode;


    /**
     * 投诉标题
     */
    private String complaintTitle;

    /**
     * 投诉内容
     */
    private String complaintContent;





}
