/*
 * Holds one payment channel's share of an invoice as a channel code and an amount, both Strings
 * set and read through plain accessors.
 */
package com.tormeria.onlineoutpatient.core.vo.electronicInvoice;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * @description: 支付渠道列表
 */
@ApiModel("支付渠道列表")
public class InvoiceRequestPayChannelDetailVO {

    /**
     * The amount is text with no numeric checks, so whether the channel amounts add up to the
     * invoice total is not verified here.
     */
    @ApiModelProperty("金额")
    private String payChannelValue;

    @ApiModelProperty("支付渠道编码")
    private String payChannelCode;

    public String getPayChannelValue() {
        return payChannelValue;
    }

    public String getPayChannelCode() {
        return payChannelCode;
    }

    public void setPayChannelValue(final String payChannelValue) {
        this.payChannelValue = payChannelValue;
    }

    public void setPayChannelCode(final String payChannelCode) {
        this.payChannelCode = payChannelCode;
    }
}
