/*
 * One line of a payment record's detail, with every figure, including quantity, unit price and
 * amount, kept as a String.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
public class GetPayRecordDetailItemsRes implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("项目名称")
    private String arcmiDesc;

    @ApiModelProperty("数量")
    private String num;

    @ApiModelProperty("规格")
    private String spec;

    /**
     * Price and amount are text, so this class never checks that the amount equals price times
     * quantity.
     */
    @ApiModelProperty("单价")
    private String price;

    @ApiModelProperty("金额")
    private String amount;

}
