/*
 * Request bean for deleting a quick reply, carrying the reply id together with the id of the user
 * it belongs to.
 */
package com.tormeria.onlineoutpatient.common.dto;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 删除快捷回复
 */
@Data
public class QuickReplyIdDeleteDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("快捷回复id")
    private String id;

    @ApiModelProperty("用户id")
    private String userId;
}
