/*
 * Describes one form by its id, title and content. Each is held as a String, and this type imposes
 * no structure on them.
 */
package com.tormeria.health.management.server.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class FormVO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "表单id")
    private String formId;

    @ApiModelProperty(value = "表单标题")
    private String formTitle;

    @ApiModelProperty(value = "表单内容")
    private String formContent;
}
