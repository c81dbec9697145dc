/*
 * Carries the result of a registration payment as plain strings: order id, amount, a Y/N success
 * flag, merchant id, transaction time and card number. Fields are reached only through
 * getter/setter pairs, and ReturnRegisterReq nests one as respMsg. Swagger marks every field
 * required except usrmsg.
 */
package com.tormeria.onlineoutpatient.core.vo.gn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel("返回信息")
public class ReturnRegisterMsg {

    @ApiModelProperty(value = "支付订单号", required = true)
    private String orderid;
    @ApiModelProperty(value = "支付金额", required = true)
    private String payment;
    @ApiModelProperty(value = "支付标识Y成功，N失败", required = true)
    private String success;
    @ApiModelProperty(value = "商户号", required = true)
    private String posid;
    /**
     * The date format is only documented; nothing here parses or checks it, so any string can be
     * stored.
     */
    @ApiModelProperty(value = "交易日期  yyyy-MM-dd HH:mm:ss", required = true)
    private String accdate;
    @ApiModelProperty("银行卡号")
    private String usrmsg;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getPayment() {
        return payment;
    }

    /**
     * The amount is kept as text, so callers must parse it themselves before doing arithmetic.
     */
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

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, and a null field prints as 'null' because Java
        // string concatenation renders null that way.
        return "ReturnRegisterMsg{" +
                "orderid='" + orderid + '\'' +
                ", payment='" + payment + '\'' +
                ", success='" + success + '\'' +
                ", posid='" + posid + '\'' +
                ", accdate='" + accdate + '\'' +
                ", usrmsg='" + usrmsg + '\'' +
                '}';
    }
}
