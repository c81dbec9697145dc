/*
 * Parameters for pushing a message to one user: the user id and type, a business code and style,
 * and the title, subtitle and body text.
 */
package com.tormeria.onlineoutpatient.common.dto.inform;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 推送给用户
 */
@Data
public class PushToUserParam implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("用户id")
    private String userId;

    /**
     * A Short here, while the quick-reply beans carry the user type as an Integer.
     */
    @ApiModelProperty("用户类型")
    private Short userType;

    @ApiModelProperty("业务编码")
    private String busiCode;

    @ApiModelProperty("标题")
    private String title;

    @ApiModelProperty("副标题")
    private String subTitle;

    @ApiModelProperty("业务样式")
    private String busiStyle;

    @ApiModelProperty("内容")
    private String body;
}
