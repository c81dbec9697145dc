/*
 * Holds one name and value pair of extra request information for the electronic invoice request,
 * as three String fields with plain getters and setters and no checks.
 */
package com.tormeria.onlineoutpatient.core.vo.electronicInvoice;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * @description: 其他请求参数
 */
@ApiModel("其他请求参数")
public class InvoiceRequestOtherInfoVO {

    /**
     * The annotation requires sequence numbers to start at 1, rise by 1 per item and not repeat
     * within one request; nothing here checks this, so the code that builds the list must assign
     * them.
     */
    @ApiModelProperty("序号 默认从1开始，每项数据序号值递增1，本次不允许重复")
    private String infoNo;

    @ApiModelProperty("扩展信息名称")
    private String infoName;

    @ApiModelProperty(" 扩展信息值 ")
    private String infoValue;

    public String getInfoNo() {
        return infoNo;
    }

    public String getInfoName() {
        return infoName;
    }

    public String getInfoValue() {
        return infoValue;
    }

    public void setInfoNo(final String infoNo) {
        this.infoNo = infoNo;
    }

    public void setInfoName(final String infoName) {
        this.infoName = infoName;
    }

    public void setInfoValue(final String infoValue) {
        this.infoValue = infoValue;
    }
}
