/*
 * Describes one test item line of a lab report: its code, abbreviation, name, result type, result
 * value, unit, reference range and critical-value marker. For microbiology items it also holds
 * antibiotic susceptibility rows. The getters and setters store and return each field as given,
 * without checks. toString prints every field, and it prints the nested list through each
 * ReportDetailMicData's own toString.
 */
package com.tormeria.onlineoutpatient.common.report;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

public class ReportDetailData {

    @ApiModelProperty("检验项CODE")
    private String itmCode;

    @ApiModelProperty("检验项英文缩写")
    private String itmEng;

    @ApiModelProperty(value = "检验项名称",required = true)
    private String itmName;

    /**
     * The type code decides how the result is read: "N" numeric, "X" text, "S" standard remark,
     * "V" microbiology. The result itself is always a String, so a consumer must parse it for type
     * "N".
     */
    @ApiModelProperty("结果类型,(N-数字, X-文本, S-标准备注, V-微生物)")
    private String itmType;

    @ApiModelProperty(value = "结果",required = true)
    private String itmRes;

    @ApiModelProperty(value = "结果单位",required = true)
    private String itmUnit;

    @ApiModelProperty(value = "结果参考范围",required = true)
    private String itmRanges;

    /**
     * The critical-value marker holds a high or low note and is left empty when the result is
     * normal.
     */
    @ApiModelProperty("危机值提醒 （偏高/偏低/）正常则留空")
    private String itmCrises;

    /**
     * The microbiology list applies only when itmType is "V", but nothing enforces this.
     */
    @ApiModelProperty("当itmType为’V’时，记录微生物药敏信息")
    private List<ReportDetailMicData> micDatas;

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

    public List<ReportDetailMicData> getMicDatas() {
        return micDatas;
    }

    /**
     * The setter keeps the caller's list reference, and getMicDatas returns that same list, so
     * changes made through either one are seen by this object.
     */
    public void setMicDatas(List<ReportDetailMicData> micDatas) {
        this.micDatas = micDatas;
    }

    /**
     * The nested list is printed with List.toString under the label "MicDatas", with a capital M.
     */
    @Override
    public String toString() {
        return "ReportDetailData{" +
                "itmCode='" + itmCode + '\'' +
                ", itmEng='" + itmEng + '\'' +
                ", itmName='" + itmName + '\'' +
                ", itmType='" + itmType + '\'' +
                ", itmRes='" + itmRes + '\'' +
                ", itmUnit='" + itmUnit + '\'' +
                ", itmRanges='" + itmRanges + '\'' +
                ", itmCrises='" + itmCrises + '\'' +
                ", MicDatas=" + micDatas +
                '}';
    }
}
