/*
 * Push message request aimed at device tokens or a user id, with a title, text and extra data;
 * unlike the iOS variant it has no subtitle, body or description.
 */
package com.tormeria.health.management.server.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.Map;

@Data
public class UmPushMsgWithUserIdReqVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "业务编码")
    private String busiCode;

    @ApiModelProperty(value = "客户端编码")
    private String clientCode;

    @ApiModelProperty(value = "设备号")
    private String deviceTokens;

    @ApiModelProperty(value = "用户id")
    private String userId;

    @ApiModelProperty(value = "标题")
    private String title;

    @ApiModelProperty(value = "内容")
    private String text;

    /**
     * extra maps strings to strings only.
     */
    @ApiModelProperty(value = "额外参数")
    private Map<String,String> extra;
}
