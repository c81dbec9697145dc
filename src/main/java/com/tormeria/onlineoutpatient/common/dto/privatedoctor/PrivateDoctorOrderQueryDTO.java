/*
 * Carries filter and paging parameters for a private-doctor order query, with Lombok's @Data
 * generating accessors, equals, hashCode and toString.
 */
package com.tormeria.onlineoutpatient.common.dto.privatedoctor;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

@Data
public class PrivateDoctorOrderQueryDTO {
    @ApiModelProperty(value = "患者用户id")
    private String patientUserId;

    @ApiModelProperty(value = "服务类型")
    private Integer servType;

    @ApiModelProperty(value = "身份证号")
    private String credNo;

    @ApiModelProperty(value = "身份证号列表")
    private String credNoList;

    @ApiModelProperty(value = "支付状态")
    private Integer status;

    private Integer organId;

    private String currentTime;

    private Integer startRow;

    @NotNull(message = "当前页不能为空")
    @Min(value = 1, message = "当前页不能小于1")
    private Integer pageNum = 1;
    /**
     * Defaults to 20 and, unlike pageNum, carries no constraint annotations.
     */
    private Integer pageSize = 20;
    private String doctorId;
}
