/*
 * Holds one row of a per-company prescription statistics sheet; easypoi turns each @Excel field
 * into a column, placed by orderNum from 0 to 8.
 */
package com.tormeria.onlineoutpatient.core.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

@Data
public class ExportPharOrderExcelVo {

    @Excel(name = "药商名称", orderNum = "0")
    private String pharmaceuticalCompanyName;

    @Excel(name = "门店总数", orderNum = "1")
    private String storeCodeCount;

    @Excel(name = "总开方量", orderNum = "2")
    private String totalCount;


    @Excel(name = "审核通过处方量", orderNum = "3")
    private String auditSuccCount;

    @Excel(name = "医生拒方量", orderNum = "4")
    private String rejectCount;

    @Excel(name = "药师拒方量", orderNum = "5")
    private String auditFailCount;


    @Excel(name = "总拒方量", orderNum = "6")
    private String totalRejectCount;

    /**
     * Rates are Strings like the counts, so the sheet shows exactly the text the caller sets, with
     * no number formatting here.
     */
    @Excel(name = "处方合理率", orderNum = "7")
    private String succPercentage;

    @Excel(name = "处方不合理率", orderNum = "8")
    private String failPercentage;

}
