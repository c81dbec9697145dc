/*
 * Adds a tag by name for a doctor and a patient, with a tag type code.
 */
package com.tormeria.onlineoutpatient.common.dto;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 新增标签
 */
@Data
public class InsertTagsDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("患者id")
    private String patientId;

    @ApiModelProperty("标签名称")
    private String tagName;

    /**
     * This is a boxed Integer, so it is null when omitted.
     */
    @ApiModelProperty("标签类型")
    private Integer tagType;
}
