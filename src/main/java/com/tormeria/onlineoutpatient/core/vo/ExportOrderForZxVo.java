/*
 * Holds one row of an order summary spreadsheet exported with EasyPOI, where each @Excel
 * annotation sets a column's header text and its position.
 */
package com.tormeria.onlineoutpatient.core.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

/**
 * @className: ExportOrderForZxVo
 **/
@Data
public class ExportOrderForZxVo {

    /**
     * The orderNum values 0 to 5 order the columns left to right, so a new column needs its own
     * unused orderNum.
     */
    @Excel(name = "订单日期",orderNum = "0")
    private String createTime;

    @Excel(name = "完成订单",orderNum = "1")
    private Integer completed;

    @Excel(name = "新增订单",orderNum = "2")
    private Integer newOrder;

    @Excel(name = "未完成",orderNum = "3")
    private Integer undone;

    @Excel(name = "已失效",orderNum = "4")
    private Integer expired;

    @Excel(name = "患者人数",orderNum = "5")
    private Integer newPatient;
}
