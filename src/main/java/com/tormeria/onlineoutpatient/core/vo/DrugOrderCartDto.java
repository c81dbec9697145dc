/*
 * Cart entry pairing drug details with an order number and organ and app codes; each is marked
 * required only in API documentation.
 */
package com.tormeria.onlineoutpatient.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class DrugOrderCartDto {
    @ApiModelProperty(name="drugRecordDto",value="药品信息",required = true,dataType = "DrugRecordDto")
    private DrugRecordDto drugRecordDto;

    @ApiModelProperty(name="orderNumber",value="订单号",required = true,dataType = "String")
    private String orderNumber;

    @ApiModelProperty(name="organCode",value="节点",required = true,dataType = "String")
    private String organCode;

    /**
     * Its API label is the same as organCode's.
     */
    @ApiModelProperty(name="appCode",value="节点",required = true,dataType = "String")
    private String appCode;

}
