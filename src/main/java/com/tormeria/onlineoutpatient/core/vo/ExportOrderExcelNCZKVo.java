/*
 * Row type for an easypoi Excel export. Each @Excel field becomes a column whose header is its
 * name, with orderNum placing the eleven columns from 0 to 10. Status and type are held as text,
 * and the two dates are written in yyyy-MM-dd HH:mm:ss form.
 */
package com.tormeria.onlineoutpatient.core.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

/**
 * 南昌中康订单导出
 */
@Data
public class ExportOrderExcelNCZKVo {

    @Excel(name = "订单编号", orderNum = "0")
    private String orderId;

    @Excel(name = "订单号", orderNum = "1")
    private String orderSeq;

    @Excel(name = "患者姓名", orderNum = "2")
    private String patientName;

    @Excel(name = "医生姓名", orderNum = "3")
    private String doctorName;

    @Excel(name = "科室名称", orderNum = "4")
    private String deptName;

    @Excel(name = "医院名称", orderNum = "5")
    private String hospitalName;

    @Excel(name = "订单金额", orderNum = "6")
    private BigDecimal payAmount;

    @Excel(name = "订单状态", orderNum = "7")
    private String status;

    @Excel(name = "订单创建日期", orderNum = "8", format = "yyyy-MM-dd HH:mm:ss")
    private Date createTime;

    @Excel(name = "支付时间", orderNum = "9", format = "yyyy-MM-dd HH:mm:ss")
    private Date paymentTime;

    @Excel(name = "订单类型", orderNum = "10")
    private String type;
}
