package com.tormeria.onlineoutpatient.core.vo.gn;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @description:获取就诊状态
 */
@Data
public class GetAdmStatusReq {

    /**
     * 方法名称
     */
    @ApiModelProperty(name = "方法名称", required = true)
    private String method;

    /**
     * 挂号唯一流水号
     */
    @ApiModelProperty(name = "挂号唯一流水号", required = true)
    private String clinicNo;


}
