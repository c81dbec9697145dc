/*
 * Single-field serializable bean carrying a tag name; Lombok @Data generates its getter, setter,
 * equals, hashCode and toString.
 */
package com.tormeria.onlineoutpatient.common.dto;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 标签名称
 */
@Data
public class TagNameDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("标签名称")
    private String tagName;
}
