/*
 * Describes one row of an order export spreadsheet. easypoi takes each @Excel field's name as the
 * column header and its orderNum as the column position, which gives 26 columns numbered 0 to 25.
 * Lombok @Data supplies the accessors used to fill the row. Fields from 20 onward add prescription
 * and payment totals beside the order's own data.
 */
package com.tormeria.onlineoutpatient.core.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import lombok.Data;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * @ Description: 导出订单所需信息字段
 */
@Data
public class ExportOrderExcel {

    @Excel(name = "医院名称", orderNum = "0")
    private String hospitalName;
    @Excel(name = "医生HIS工号", orderNum = "1")
    private String docHisJobNumber;
    @Excel(name = "医生姓名", orderNum = "2")
    private String doctorName;
    @Excel(name = "科室名称", orderNum = "3")
    private String deptName;
    @Excel(name = "患者姓名", orderNum = "4")
    private String patientName;
    @Excel(name = "患病时间", orderNum = "5")
    private String illnessTime;
    /**
     * Each replace entry has the form text_value: 1 shows as 就诊, and both 0 and a null visited
     * show as 未就诊, so an unset value still gets a label.
     */
    @Excel(name = "是否已就诊", orderNum = "6", replace = {"就诊_1", "未就诊_0", "未就诊_null"})
    private Integer visited;
    @Excel(name = "病情描述", orderNum = "7")
    private String description;
    @Excel(name = "问题", orderNum = "8")
    private String question;
    @Excel(name = "疾病标签", orderNum = "9")
    private String tags;
    /**
     * Amounts are held as String, so the cell takes whatever text the caller sets, with no number
     * formatting set here.
     */
    @Excel(name = "订单金额", orderNum = "10")
    private String payPrice;
    @Excel(name = "支付方式", orderNum = "11")
    private String payMethod;
    @Excel(name = "支付时间", orderNum = "12")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private String paymentTime;
    @Excel(name = "诊疗意见", orderNum = "13")
    private String medicalOpinion;
    @Excel(name = "订单编号", orderNum = "14")
    private String orderId;
    @Excel(name = "订单创建日期", orderNum = "15")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private String createTime;
    @Excel(name = "订单状态变更日期", orderNum = "16")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private String updateTime;
    @Excel(name = "预约就诊时间", orderNum = "17")
    private String scheduleTime;
    @Excel(name = "订单状态", orderNum = "18")
    private String status;
    @Excel(name = "费用类别", orderNum = "19")
    private String fundType;

    /*--------附加数据----------*/
    @Excel(name = "附状态", orderNum = "20")
    private String display;
    /**
     * Counts use Integer, so a count can be left null instead of defaulting to 0.
     */
    @Excel(name = "药单数量", orderNum = "21")
    private Integer mainCount;

    @Excel(name = "已支付金额", orderNum = "22")
    private String payAmount;
    @Excel(name = "已支付药单数量", orderNum = "23")
    private Integer payCount;
    @Excel(name = "药单总金额", orderNum = "24")
    private String sumAmount;
    @Excel(name = "订单支付流水号", orderNum = "25")
    private String bankTradeNo;




}
