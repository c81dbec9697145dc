/*
 * Holds a section code and a section name as the data to save; Lombok's @Data makes equality
 * depend on both Strings, nulls included.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
public class DoctorSectionSaveVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("专区编码")
    private String sectionCode;

    @ApiModelProperty("专区名称")
    private String sectionName;

}
