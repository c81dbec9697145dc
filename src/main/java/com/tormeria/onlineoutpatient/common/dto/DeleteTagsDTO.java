/*
 * Requests removal of a doctor's tag, identified by tag name because this class has no tag id
 * field.
 */
package com.tormeria.onlineoutpatient.common.dto;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 删除医生标签
 */
@Data
public class DeleteTagsDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("标签名称")
    private String tagName;
}
