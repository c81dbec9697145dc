package com.tormeria.onlineoutpatient.common.bo.iminform;

import lombok.Data;

@Data
public class Message<T> {

    /**
     * 消息类型（1-推送给市民端 2-推送给医生端）
     */
    private Integer messageType;

    /**
     * 业务代码（1-创建问诊单 2-接诊 3-取消接诊 4-聊天 5-提交处方 6-提交报告 7-挂断问诊 8-交易完成
     * 9-问诊单超时未接诊被移除队列）
     */
    private String businessCode;
    /**
     * 问诊单id
     */
    private String admissionId;
    /**
     * 这个业务方传进来的一个应用标识，随便写个唯一的，平台管不着
     */
    private String applicationCode;

    /**
     * 是否需要刷新问诊状态：0-不需要 1-需要
     */
    private Integer isRefresh;

    /**
     * 数据内容
     */
    private T data;

    /**
     * 诊疗意见
     */
    private String medicalOpinion;

    /**
     * 团队标识：1-团队
     */
    private String teamFlag;

    /**
     * 消息id（非文本类型消息）
     */
    private String msgId;

    /**
     * 服务类型
     */
    private Integer servType;

    /**
     * 消息指向的就诊id
     */
    private String admId;
}
