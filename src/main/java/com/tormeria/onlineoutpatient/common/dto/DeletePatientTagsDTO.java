/*
 * Names a tag to remove from one patient for one doctor. It carries the tag's name rather than an
 * id, so the name itself identifies the tag.
 */
package com.tormeria.onlineoutpatient.common.dto;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 删除患者标签
 */
@Data
public class DeletePatientTagsDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("患者id")
    private String patientId;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("标签名称")
    private String tagName;
}
