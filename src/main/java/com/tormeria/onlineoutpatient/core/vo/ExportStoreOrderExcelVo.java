/*
 * Holds one row of a per-store prescription statistics sheet, one store of a pharmaceutical
 * company per row; easypoi turns the @Excel fields into columns ordered 0 to 9.
 */
package com.tormeria.onlineoutpatient.core.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

@Data
public class ExportStoreOrderExcelVo {

    @Excel(name = "药商名称", orderNum = "0")
    private String pharmaceuticalCompanyName;

    @Excel(name = "药店名称", orderNum = "1")
    private String storeName;

    @Excel(name = "申请开方量", orderNum = "2")
    private String totalCount;

    /**
     * The medical-insurance, Western and Chinese medicine counts sit beside the total, but nothing
     * in this class requires them to add up to it.
     */
    @Excel(name = "医保处方", orderNum = "3")
    private String medicalCount;

    @Excel(name = "西药处方", orderNum = "4")
    private String westernMedicineCount;

    @Excel(name = "中药处方", orderNum = "5")
    private String chineseMedicineCount;

    @Excel(name = "审核通过处方量", orderNum = "6")
    private String auditSuccCount;

    @Excel(name = "医生拒方量", orderNum = "7")
    private String rejectCount;

    @Excel(name = "药师拒方量", orderNum = "8")
    private String auditFailCount;


    @Excel(name = "总拒方量", orderNum = "9")
    private String totalRejectCount;

}
