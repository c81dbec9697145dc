/*
 * Generic envelope with a status code, error message and payload whose type T the caller fixes,
 * e.g. YbBaseResponse<YbPatientInfoResponse> gives output that type.
 */
package com.tormeria.onlineoutpatient.common.vo.pay;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * 医保接口通用响应，output 为具体业务出参
 */
@Data
public class YbBaseResponse<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("交易状态码")
    private Integer infcode;

    @ApiModelProperty("错误信息")
    private String err_msg;

    @ApiModelProperty("业务出参")
    private T output;
}
