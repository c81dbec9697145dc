/*
 * Wraps one string as the body of an IM text message.
 */
package com.tormeria.onlineoutpatient.common.dto.iminform;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 文本消息
 */
@Data
public class Text implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("文本")
    private String text;

    /**
     * Written out because declaring the one-argument constructor below removes Java's implicit
     * no-arg constructor.
     */
    public Text() {
    }

    public Text(String text) {
        this.text = text;
    }
}
