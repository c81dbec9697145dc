/*
 * Carries one imaging report entry: check time, body part, findings text and the doctor's
 * diagnosis, as strings. Lombok supplies the accessors and toString, and equals compares all four
 * fields.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.Objects;

/**
 * @Description: pacs报告条目
 */
@Getter
@Setter
@ToString
public class PacsReportItemRes {

    @ApiModelProperty(name = "检查时间")
    private String checkTime;

    @ApiModelProperty(name = "检查部位")
    private String checkPosition;

    /**
     * Holds the findings text; its generated accessors follow this field's spelling,
     * getPacsExoression and setPacsExoression.
     */
    @ApiModelProperty(name = "检查结果")
    private String pacsExoression;

    @ApiModelProperty(name = "医生诊断")
    private String diagImpress;

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PacsReportItemRes)) {
            return false;
        }
        final PacsReportItemRes other = (PacsReportItemRes) o;
        // The reversed canEqual check lets a subclass opt out of equality with this type.
        if (!other.canEqual(this)) {
            return false;
        }
        // Null fields match null fields.
        return Objects.equals(getCheckTime(), other.getCheckTime())
                && Objects.equals(getCheckPosition(), other.getCheckPosition())
                && Objects.equals(getPacsExoression(), other.getPacsExoression())
                && Objects.equals(getDiagImpress(), other.getDiagImpress());
    }

    protected boolean canEqual(final Object other) {
        return other instanceof PacsReportItemRes;
    }

}
