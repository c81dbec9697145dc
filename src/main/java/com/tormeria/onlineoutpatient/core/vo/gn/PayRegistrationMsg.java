/*
 * Payment confirmation that travels inside a registration payment request: order number, amount,
 * Y/N success flag, merchant number, transaction time, card number and business code, all plain
 * strings. Unlike the Lombok classes beside it, it has hand-written accessors and toString but no
 * equals or hashCode, so two instances are equal only when they are the same object.
 */
package com.tormeria.onlineoutpatient.core.vo.gn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel("确认返回信息")
public class PayRegistrationMsg {


    @ApiModelProperty(value = "支付订单号", required = true)
    private String orderid; // 商户订单号

    @ApiModelProperty(value = "支付金额", required = true)
    private String payment;

    /**
     * Held as text, so a value other than Y or N is stored without complaint.
     */
    @ApiModelProperty(value = "支付标识Y成功，N失败", required = true)
    private String success;

    @ApiModelProperty(value = "商户号")
    private String posid;

    /**
     * Stored as text; nothing here checks it against the documented pattern.
     */
    @ApiModelProperty(value = "交易日期  yyyy-MM-dd HH:mm:ss", required = true)
    private String accdate;

    @ApiModelProperty(value = "银行卡号")
    private String usrmsg;

    @ApiModelProperty(value = "支付业务编码", required = true)
    private String businessCode;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getPosid() {
        return posid;
    }

    public void setPosid(String posid) {
        this.posid = posid;
    }

    public String getAccdate() {
        return accdate;
    }

    public void setAccdate(String accdate) {
        this.accdate = accdate;
    }

    public String getUsrmsg() {
        return usrmsg;
    }

    public void setUsrmsg(String usrmsg) {
        this.usrmsg = usrmsg;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    @Override
    public String toString() {
        // Lists all seven fields in declaration order; a null field prints as null inside the
        // quotes.
        return "PayRegistrationMsg{" +
                "orderid='" + orderid + '\'' +
                ", payment='" + payment + '\'' +
                ", success='" + success + '\'' +
                ", posid='" + posid + '\'' +
                ", accdate='" + accdate + '\'' +
                ", usrmsg='" + usrmsg + '\'' +
                ", businessCode='" + businessCode + '\'' +
                '}';
    }
}
