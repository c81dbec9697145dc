/*
 * Request body that carries a single required admId, with accessors generated by Lombok.
 */
package com.tormeria.onlineoutpatient.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class InvalidPresDto {
    @ApiModelProperty(name = "admId",value = "admId",required = true,dataType = "String")
    private String admId;
}
