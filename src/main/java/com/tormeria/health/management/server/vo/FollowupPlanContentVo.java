/*
 * Carries one scheduled entry of a follow-up plan: the form to send, when to send it, its push
 * status, a day interval, and its content. The content comes in two value forms, one labelled for
 * the management side. Lombok @Data supplies accessors, equals, hashCode and toString. The three
 * follow-up order detail responses hold lists of these entries.
 */
package com.tormeria.health.management.server.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class FollowupPlanContentVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "随访订单明细id")
    private String id;

    @ApiModelProperty(value = "表单名称")
    private String formName;

    @ApiModelProperty(value = "发送时间")
    private String sendDateTime;

    @ApiModelProperty(value = "推送状态")
    private Integer followupPushStatus;

    @ApiModelProperty(value = "间隔天数")
    private Integer intervalDay;

    @ApiModelProperty(value = "内容")
    private String content;

    @ApiModelProperty(value = "内容值")
    private String contentValue;

    @ApiModelProperty(value = "内容值(管理端)")
    private String contentValueWeb;

    @ApiModelProperty(value = "类型")
    private Integer type;
}
