/*
 * Query for a doctor's appointment slots. When validated, @NotBlank rejects a null, empty or
 * whitespace doctorId, while the other three filters may stay null.
 */
package com.tormeria.onlineoutpatient.common.dto.order;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotBlank;

@Data
public class QueryNoSourceDto {
    @NotBlank(message = "医生id不能为空")
    @ApiModelProperty("医生id")
    private  String doctorId;
    //医院id
    private  String organId;
    //业务编号
    private  Integer servType;
    //科室id
    private String deptId;
}
