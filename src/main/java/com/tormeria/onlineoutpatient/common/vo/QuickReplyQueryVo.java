/*
 * Quick reply entry with an id, text content and an Integer type that stays null when unset; the
 * type's meanings are not defined here.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
public class QuickReplyQueryVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("快捷回复id")
    private String id;

    @ApiModelProperty("内容")
    private String content;

    @ApiModelProperty("类型")
    private Integer type;

}
