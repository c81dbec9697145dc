/*
 * Holds a pre-settlement response as plain string fields, with getters, setters, equals, hashCode
 * and toString generated by Lombok's @Data.
 */
package com.tormeria.onlineoutpatient.core.vo.hisreqandresvo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @Description: 预结算
 */
@Data
public class PreSettlementResVo {

    @ApiModelProperty(value = "流水号")
    private String  iD  ;

    private String result ;

    /**
     * All cost amounts are strings, so callers must parse them before doing arithmetic or
     * comparisons.
     */
    @ApiModelProperty(value = "总费用")
    private String totCost ;

    @ApiModelProperty(value = "账户支付金额")
    private String payCost ;

    @ApiModelProperty(value = "统筹金额")
    private String pubCost ;

    @ApiModelProperty(value = "现金支付金额")
    private String ownCost ;

    private String err ;

    private String fundType ;



}
