/*
 * Serializable doctor summary that pairs the internal doctor id with the hospital's HIS staff code
 * and the hospital id. Lombok @Data supplies the accessors.
 */
package com.elrivia.basedata.api.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 医生基础信息
 */
@Data
@ApiModel("医生基础信息")
public class BaseDoctorInfoRespVO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("医生id")
    private Long doctorId;

    @ApiModelProperty("医生编码(HIS工号)")
    private String doctorCode;

    @ApiModelProperty("医院id")
    private Long organId;

}
