/*
 * One entry of a hospital's services: the hospital id, the service code and name, and a numeric
 * status.
 */
package com.elrivia.basedata.api.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 医院服务信息
 */
@Data
@ApiModel("医院服务信息")
public class OrganServiceIterationVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("医院id")
    private Long organId;

    @ApiModelProperty("服务编码")
    private String serviceCode;

    @ApiModelProperty("服务名称")
    private String serviceName;

    /**
     * The code shown gives no meaning to the status values. The field is boxed, so it may be null.
     */
    @ApiModelProperty("服务状态")
    private Integer status;

}
