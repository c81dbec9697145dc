package com.tormeria.onlineoutpatient.core.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

/**
 * @Description SRYS订单导出EXCEL
 **/
@Data
public class ExportSRYSOrderExcel {
    /** 下单时间 */
    @Excel(name = "下单时间", orderNum = "1")
    private String paymentTime;

    /** 订单编号 */
    @Excel(name = "订单编号", orderNum = "2")
    private String orderId;

    /** 医院名称 */
    @Excel(name = "医院名称", orderNum = "3")
    private String hospitalName;

    /** 医生姓名 */
    @Excel(name = "医生姓名", orderNum = "4")
    private String doctorName;

    /** 医生HIS工号 */
    @Excel(name = "医生HIS工号", orderNum = "5")
    private String docHisJobNumber;


    /** 账号/手机号 */
    @Excel(name = "账号/手机号", orderNum = "6")
    private String accountPhone;

    /** 患者*/
    @Excel(name = "患者", orderNum = "7")
    private String patientName;

    /** 状态 */
    @Excel(name = "状态", orderNum = "8")
    private String status;

    /** 附状态 */
    @Excel(name = "附状态", orderNum = "9")
    private String display;

    /** 科室 */
    @Excel(name = "科室", orderNum = "10")
    private String deptName;

    /** 套餐类型 */
    @Excel(name = "套餐类型", orderNum = "11")
    private String rightsAndInterests;

    /** 服务时间 */
    @Excel(name = "服务时间", orderNum = "12")
    private String serviceTime;

    /** 金额 */
    @Excel(name = "金额", orderNum = "13")
    private String payPrice;

    /** 支付方式名 */
    @Excel(name = "支付方式", orderNum = "14")
    private String payMethod;

    /** 服务开始时间 */
    @Excel(name = "服务开始时间", orderNum = "15")
    private String orderStartTime;

    /** 服务结束时间 */
    @Excel(name = "服务结束时间", orderNum = "16")
    private String orderEndTime;

    /** 订单支付流水号 */
    @Excel(name = "订单支付流水号", orderNum = "17")
    private String bankTradeNo;

    /** 退款时间 */
    @Excel(name = "退款时间", orderNum = "18")
    private String refundTime;

    /** 退款流水号 */
    @Excel(name = "退款流水号", orderNum = "19")
    private String refundNo;
}
