/*
 * Holds one antibiotic susceptibility result for a microbiology test item: the antibiotic's code
 * and name, its MIC result and a sensitivity grade. It sits inside ReportDetailData.micDatas and
 * has plain getters, setters and a toString that print all four fields.
 */
package com.tormeria.onlineoutpatient.common.report;

import io.swagger.annotations.ApiModelProperty;

public class ReportDetailMicData {

    @ApiModelProperty(value = "抗生素代码",required = true)
    private String antCode;

    @ApiModelProperty(value = "抗生素名称",required = true)
    private String antName;

    /**
     * The MIC result is kept as text and never parsed, so any numeric comparison must parse it
     * first.
     */
    @ApiModelProperty(value = "MIC结果",required = true)
    private String mic;

    /**
     * The sensitivity grade is "S" for sensitive, "I" for intermediate or "R" for resistant;
     * setSense accepts any string.
     */
    @ApiModelProperty(value = "敏感度 (S-敏感, I-中介, R-耐药)",required = true)
    private String sense;

    public String getAntCode() {
        return antCode;
    }

    public void setAntCode(String antCode) {
        this.antCode = antCode;
    }

    public String getAntName() {
        return antName;
    }

    public void setAntName(String antName) {
        this.antName = antName;
    }

    public String getMic() {
        return mic;
    }

    public void setMic(String mic) {
        this.mic = mic;
    }

    public String getSense() {
        return sense;
    }

    public void setSense(String sense) {
        this.sense = sense;
    }

    /**
     * The output lists the four fields in declaration order, and null fields print as null.
     */
    @Override
    public String toString() {
        return "ReportDetailMicData{" +
                "antCode='" + antCode + '\'' +
                ", antName='" + antName + '\'' +
                ", mic='" + mic + '\'' +
                ", sense='" + sense + '\'' +
                '}';
    }
}
