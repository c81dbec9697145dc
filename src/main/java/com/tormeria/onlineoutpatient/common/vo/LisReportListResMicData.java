/*
 * Holds one antibiotic susceptibility result attached to a microbiology lab item: antibiotic code
 * and name, MIC value and sensitivity, all strings with plain accessors and a hand-written
 * toString.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;

public class LisReportListResMicData {
    @ApiModelProperty(value = "抗生素代码", required = true)
    private String antCode;
    @ApiModelProperty(value = "抗生素名称", required = true)
    private String antName;
    /**
     * Kept as a string; nothing here parses or validates it.
     */
    @ApiModelProperty(value = "MIC结果", required = true)
    private String mic;
    @ApiModelProperty(value = "敏感度 (S-敏感, I-中介, R-耐药)", required = true)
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

    @Override
    public String toString() {
        // Quotes each value, so a null field prints as 'null' inside the quotes.
        final StringBuilder sb = new StringBuilder("LisReportListResMicData{");
        sb.append("antCode='").append(antCode).append('\'');
        sb.append(", antName='").append(antName).append('\'');
        sb.append(", mic='").append(mic).append('\'');
        sb.append(", sense='").append(sense).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
