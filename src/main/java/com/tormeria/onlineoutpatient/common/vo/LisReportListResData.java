/*
 * Describes one lab test item in a report list: code, English abbreviation, name, result type,
 * result value, unit, reference range and a critical-value hint, all as strings, plus a list of
 * antibiotic susceptibility entries. The accessors are plain field reads and writes with no
 * checks, and toString prints every field.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

public class LisReportListResData {
    @ApiModelProperty("检验项CODE")
    private String itmCode;
    @ApiModelProperty("检验项英文缩写")
    private String itmEng;
    @ApiModelProperty(value = "检验项名称", required = true)
    private String itmName;
    /**
     * Result kind: N numeric, X text, S standard remark, V microbiology; per the annotation on
     * micDatas, only V rows carry susceptibility entries.
     */
    @ApiModelProperty("结果类型,(N-数字, X-文本, S-标准备注, V-微生物)")
    private String itmType;
    @ApiModelProperty(value = "结果", required = true)
    private String itmRes;
    @ApiModelProperty(value = "结果单位", required = true)
    private String itmUnit;
    @ApiModelProperty(value = "结果参考范围", required = true)
    private String itmRanges;
    /**
     * Critical-value hint, high or low; left empty when the result is normal.
     */
    @ApiModelProperty("危机值提醒 （偏高/偏低/）正常则留空")
    private String itmCrises;
    /**
     * Stays null until set; each entry is one antibiotic's MIC and sensitivity.
     */
    @ApiModelProperty(value = "当itmType为’V’时，记录微生物药敏信息", required = false)
    private List<LisReportListResMicData> micDatas;

    public String getItmCode() {
        return itmCode;
    }

    public void setItmCode(String itmCode) {
        this.itmCode = itmCode;
    }

    public String getItmEng() {
        return itmEng;
    }

    public void setItmEng(String itmEng) {
        this.itmEng = itmEng;
    }

    public String getItmName() {
        return itmName;
    }

    public void setItmName(String itmName) {
        this.itmName = itmName;
    }

    public String getItmType() {
        return itmType;
    }

    public void setItmType(String itmType) {
        this.itmType = itmType;
    }

    public String getItmRes() {
        return itmRes;
    }

    public void setItmRes(String itmRes) {
        this.itmRes = itmRes;
    }

    public String getItmUnit() {
        return itmUnit;
    }

    public void setItmUnit(String itmUnit) {
        this.itmUnit = itmUnit;
    }

    public String getItmRanges() {
        return itmRanges;
    }

    public void setItmRanges(String itmRanges) {
        this.itmRanges = itmRanges;
    }

    public String getItmCrises() {
        return itmCrises;
    }

    public void setItmCrises(String itmCrises) {
        this.itmCrises = itmCrises;
    }

    public List<LisReportListResMicData> getMicDatas() {
        return micDatas;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through this
     * object.
     */
    public void setMicDatas(List<LisReportListResMicData> micDatas) {
        this.micDatas = micDatas;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("LisReportListResData{");
        sb.append("itmCode='").append(itmCode).append('\'');
        sb.append(", itmEng='").append(itmEng).append('\'');
        sb.append(", itmName='").append(itmName).append('\'');
        sb.append(", itmType='").append(itmType).append('\'');
        sb.append(", itmRes='").append(itmRes).append('\'');
        sb.append(", itmUnit='").append(itmUnit).append('\'');
        sb.append(", itmRanges='").append(itmRanges).append('\'');
        sb.append(", itmCrises='").append(itmCrises).append('\'');
        // Appends the list through its own toString, so each LisReportListResMicData entry prints
        // in full, and a null list prints as null.
        sb.append(", MicDatas=").append(micDatas);
        sb.append('}');
        return sb.toString();
    }
}
