/*
 * Describes one row of a follow-up order export for easypoi, keyed by the order date text. It
 * holds Integer counts of orders by status plus a patient count, ordered by orderNum 0 to 5.
 */
package com.tormeria.onlineoutpatient.core.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import lombok.Data;

/**
 * @ Description   :  订单导出，复诊订单
 */
@Data
public class ExportOrderForFzVo {

    @Excel(name ="订单日期" , orderNum = "0")
    private String createTime;

    @Excel(name ="完成订单" , orderNum = "1")
    private Integer completed;

    @Excel(name ="新增订单" , orderNum = "2")
    private Integer newOrder;

    @Excel(name ="未完成" , orderNum = "3")
    private Integer undone;

    @Excel(name ="已退款" , orderNum = "4")
    private Integer expired;

    @Excel(name ="患者人数" , orderNum = "5")
    private Integer newPatient;









}
