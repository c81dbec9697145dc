/*
 * Defines one row of an Easypoi spreadsheet export that ranks doctors with their department, order
 * counts and wait time; each annotated field becomes a column headed by its name, and Lombok's
 * @Data supplies the accessors.
 */
package com.tormeria.onlineoutpatient.core.vo.dashboard;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

@Data
public class ExportDocDeptDateRanking {

    /**
     * Columns are placed by orderNum, from 0 to 6, not by field order.
     */
    @Excel(name = "排行", orderNum = "0")
    private Integer ranking;

    @Excel(name = "医生", orderNum = "1")
    private String docName;

    @Excel(name = "科室", orderNum = "2")
    private String deptName;

    @Excel(name = "新增订单量", orderNum = "3")
    private Integer newOrderCount;

    @Excel(name = "接单量", orderNum = "4")
    private Integer ordersReceived;

    /**
     * The rate and the wait time are Strings, so they are written as preformatted text, not as
     * numbers.
     */
    @Excel(name = "接单率", orderNum = "5")
    private String ordersReceivedRate;

    @Excel(name = "患者平均等待时长", orderNum = "6")
    private String avgReceiveTime;

}
