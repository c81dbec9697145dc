/*
 * Wraps one appeal order type String.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
public class QueryAppealOrderTypeVO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("申诉订单类型")
    private String appealOrderType;

    /**
     * Kept explicitly because the one-argument constructor below suppresses Java's implicit
     * default constructor.
     */
    public QueryAppealOrderTypeVO() {
    }

    public QueryAppealOrderTypeVO(String appealOrderType) {
        this.appealOrderType = appealOrderType;
    }

}
