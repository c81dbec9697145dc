/*
 * Defines one row of an Easypoi Excel export of the department reception ranking. Each Excel name
 * becomes a column header, and orderNum places the columns from 0 to 5.
 */
package com.tormeria.onlineoutpatient.core.vo.dashboard;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

/**
 * @ClassName ExportDeptReceiveRanking
 */
@Data
public class ExportDeptReceiveRanking {

    @Excel(name = "排行",orderNum = "0")
    private Integer ranking;
    @Excel(name = "科室",orderNum = "1")
    private String deptName;
    @Excel(name = "新增订单量",orderNum = "2")
    private Integer newOrderCount;
    @Excel(name = "接单量",orderNum = "3")
    private Integer ordersReceived;
    /**
     * The rate and wait time are Strings, so each cell shows the set text with no numeric
     * formatting.
     */
    @Excel(name = "接单率",orderNum = "4")
    private String ordersReceivedRate;
    @Excel(name = "患者平均等待时长",orderNum = "5")
    private String avgReceiveTime;
}
