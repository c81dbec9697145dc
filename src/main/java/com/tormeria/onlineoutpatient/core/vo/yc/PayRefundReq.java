/*
 * Refund request that adds six fields to the header fields inherited from PayHeaders: an operation
 * type, our order id, a refund amount and three further codes. Each is held as a string with a
 * plain getter and setter.
 */
package com.tormeria.onlineoutpatient.core.vo.yc;

public class PayRefundReq extends com.tormeria.his.pojo.vo.appoint.PayHeaders {

    /**
     * 操作方式
     */
    private String oprType;

    /**
     * 我方订单号
     */
    private String orderId;

    /**
     * 退款金额
     */
    private String MTKJE;

    private String djysj;

    private String CYYNLSH;

    private String CXYNLSH;


    public String getOprType() {
        return oprType;
    }

    public void setOprType(String oprType) {
        this.oprType = oprType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * The refund amount is kept as text, so its number format and rounding are left to the code
     * that fills and reads it.
     */
    public String getMTKJE() {
        return MTKJE;
    }

    public void setMTKJE(String MTKJE) {
        this.MTKJE = MTKJE;
    }

    public String getDjysj() {
        return djysj;
    }

    public void setDjysj(String djysj) {
        this.djysj = djysj;
    }

    public String getCYYNLSH() {
        return CYYNLSH;
    }

    public void setCYYNLSH(String CYYNLSH) {
        this.CYYNLSH = CYYNLSH;
    }

    public String getCXYNLSH() {
        return CXYNLSH;
    }

    public void setCXYNLSH(String CXYNLSH) {
        this.CXYNLSH = CXYNLSH;
    }

    /**
     * Lists only this class's six fields; the inherited header values do not appear in the output.
     */
    @Override
    public String toString() {
        return "PayRefundReq{" +
                "oprType='" + oprType + '\'' +
                ", orderId='" + orderId + '\'' +
                ", MTKJE='" + MTKJE + '\'' +
                ", djysj='" + djysj + '\'' +
                ", CYYNLSH='" + CYYNLSH + '\'' +
                ", CXYNLSH='" + CXYNLSH + '\'' +
                '}';
    }
}
