package com.tormeria.onlineoutpatient.core.vo.gn;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @description: HIS 系统退票接口返回数据
 */
@Data
public class CancelRegisterRes {

    /**
     * 退费金额
     * 退费金额依据，0费用不用退费
     */
    @ApiModelProperty(value = "退费金额，退费金额依据，0费用不用退费",required = true)
    private String regFee;



}
