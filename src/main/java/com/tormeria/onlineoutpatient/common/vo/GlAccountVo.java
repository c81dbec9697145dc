/*
 * Names one administrator doctor by id and name; the class holds only these two Strings and the
 * Lombok-generated accessors.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
public class GlAccountVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("管理员医生id")
    private String doctorId;

    @ApiModelProperty("管理员医生姓名")
    private String doctorName;

}
