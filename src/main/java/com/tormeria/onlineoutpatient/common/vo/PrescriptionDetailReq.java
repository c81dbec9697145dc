/*
 * Request carrying billing time, prescription state and voucher code for a prescription detail
 * lookup, extending NetReportBaseRequest. Each field is @NotBlank, so when bean validation runs,
 * null, "" and "  " are all rejected with the given message. The annotations have no effect unless
 * a validator is applied.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotBlank;

public class PrescriptionDetailReq extends NetReportBaseRequest {

    @ApiModelProperty(value = "开单时间", required = true)
    @NotBlank(message = "开单时间不能为空")
    private String billingTime;

    @ApiModelProperty(value = "处方状态", required = true)
    @NotBlank(message = "处方状态不能为空")
    private String recipeState;

    @ApiModelProperty(value = "凭证代码", required = true)
    @NotBlank(message = "凭证代码不能为空")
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
     * Shows only the three fields declared here; inherited state is not printed.
     */
    @Override
    public String toString() {
        return "PrescriptionDetailReq{" +
                "billingTime='" + billingTime + '\'' +
                ", recipeState='" + recipeState + '\'' +
                ", voucherCode='" + voucherCode + '\'' +
                '}';
    }

}
