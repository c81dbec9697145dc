/*
 * Holds one entry of additional medical-insurance information for the electronic invoice request:
 * a sequence number, a name, a value and a further detail, all as Strings with plain accessors and
 * no validation.
 */
package com.tormeria.onlineoutpatient.core.vo.electronicInvoice;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * @description: 其它医保信息列表
 */
@ApiModel("其它医保信息列表")
public class InvoiceRequestOtherMedicalListVO {

    /**
     * The numbering rule (start at 1, step 1, no duplicates in one request) is stated only in the
     * annotation, so the code that builds the list must keep it.
     */
    @ApiModelProperty("序号 默认从1开始，每项数据序号值递增1，本次不允许重复 ")
    private String infoNo;

    @ApiModelProperty("医保信息名称  如费用报销类型编码 ")
    private String infoName;

    @ApiModelProperty("医保信息值 如费用报销金额")
    private String infoValue;

    /**
     * Per the annotation this carries an extra detail such as a reimbursement ratio, stored as
     * text alongside the name and value.
     */
    @ApiModelProperty("医保其它信息 如医保报销比例")
    private String infoOther;

    public String getInfoNo() {
        return infoNo;
    }

    public String getInfoName() {
        return infoName;
    }

    public String getInfoValue() {
        return infoValue;
    }

    public String getInfoOther() {
        return infoOther;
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

    public void setInfoOther(final String infoOther) {
        this.infoOther = infoOther;
    }
}
