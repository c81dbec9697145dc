package com.tormeria.onlineoutpatient.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotBlank;

/**
 * 按编号查询异常事件请求VO
 */
@Data
public class GetAnomalousByIdReqVo {

    /**
    *异常事件编号
    */
    @ApiModelProperty("异常事件编号")
    @NotBlank(message = "异常事件编号不能为空")
    private String xId;


}
