/*
 * Request bean for creating a quick reply: the owning user id, that user's type and the reply
 * text.
 */
package com.tormeria.onlineoutpatient.common.dto;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 新增快捷回复
 */
@Data
public class QuickReplyCreateDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("用户id")
    private String userId;

    /**
     * Boxed Integer, so it is null when the caller leaves it out.
     */
    @ApiModelProperty("用户类型")
    private Integer userType;

    @ApiModelProperty("内容")
    private String content;
}
