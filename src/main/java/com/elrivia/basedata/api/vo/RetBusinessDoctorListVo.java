/*
 * Item of the multi-disciplinary expert list, with the doctor id and name plus the hospital id and
 * name.
 */
package com.elrivia.basedata.api.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 多学科会诊专家信息
 */
@Data
@ApiModel("多学科会诊专家信息")
public class RetBusinessDoctorListVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("医生id")
    private Long doctorId;

    @ApiModelProperty("医生姓名")
    private String doctorName;

    @ApiModelProperty("医院id")
    private Long organId;

    @ApiModelProperty("医院名称")
    private String organName;

}
