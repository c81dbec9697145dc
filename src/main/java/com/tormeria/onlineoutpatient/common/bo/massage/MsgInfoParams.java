/*
 * Describes one push message: who receives it, how it is delivered, and its title, subtitle,
 * action code and body.
 */
package com.tormeria.onlineoutpatient.common.bo.massage;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 推送消息参数
 */
@Data
public class MsgInfoParams implements Serializable {

    /**
     * The two push-type constants below are static, so they are neither serialized nor part of the
     * Lombok equals or toString.
     */
    private static final long serialVersionUID = 1L;

    /** 单个用户推送 */
    public static final String SINGLE_PUSH_TYPE = "single";

    /** 全员推送 */
    public static final String ALL_PUSH_TYPE = "all";

    /**
     * Kept as a plain String. SINGLE_PUSH_TYPE and ALL_PUSH_TYPE are the values defined here, but
     * nothing stops other text from being set.
     */
    @ApiModelProperty("推送方式 single/all")
    private String pushType;

    @ApiModelProperty("接收用户id")
    private String userId;

    @ApiModelProperty("用户类型")
    private Short userType;

    @ApiModelProperty("标题")
    private String title;

    @ApiModelProperty("副标题")
    private String subTitle;

    @ApiModelProperty("业务动作编码")
    private String actionCode;

    @ApiModelProperty("消息内容")
    private String msgContent;
}
