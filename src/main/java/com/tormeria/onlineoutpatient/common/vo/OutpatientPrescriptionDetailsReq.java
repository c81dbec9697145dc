/*
 * Holds billing time, prescription state and voucher code as plain strings, with getters, setters
 * and toString. Unlike PrescriptionDetailReq it carries no @NotBlank constraints and extends no
 * base class, so bean validation places no requirement on its fields.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;

public class OutpatientPrescriptionDetailsReq {

    @ApiModelProperty("开单时间")
    private String billingTime;

    @ApiModelProperty("处方状态")
    private String recipeState;

    @ApiModelProperty("凭证代码")
    private String voucherCode;

    public String getBillingTime() {
        return billingTime;
    }

    public void setBillingTime(String billingTime) {
        this.billingTime = billingTime;
    }

    public String getRecipeState() {
        return recipeState;
    }

    public void setRecipeState(String recipeState) {
        this.recipeState = recipeState;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    /**
     * Each value is wrapped in single quotes, so a null prints as 'null'.
     */
    @Override
    public String toString() {
        return "OutpatientPrescriptionDetailsReq{" +
                "billingTime='" + billingTime + '\'' +
                ", recipeState='" + recipeState + '\'' +
                ", voucherCode='" + voucherCode + '\'' +
                '}';
    }
}
