/*
 * Carries one lab result row of a report: barcode, sequence number, item and sub-item codes and
 * names, result, flag, reference range, unit and check date, all as strings. Lombok supplies the
 * getters, setters and toString, while equals and hashCode are written out over all eleven fields
 * so that rows holding the same values compare equal and hash alike.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.Objects;

@Getter
@Setter
@ToString
public class LisReportItemResData {

    @ApiModelProperty(name = "")
    private String barcode;

    @ApiModelProperty(name = "序列号")
    private String seqNo;

    @ApiModelProperty(name = "项目code")
    private String itemCode;

    @ApiModelProperty(name = "项目名称")
    private String itemName;

    @ApiModelProperty(name = "细化项目code")
    private String lisitemCode;

    @ApiModelProperty(name = "细化项目名称")
    private String lisitemName;

    @ApiModelProperty(name = "检验结果")
    private String result;

    @ApiModelProperty(name = "指标")
    private String flag;

    @ApiModelProperty(name = "参考值")
    private String range;

    @ApiModelProperty(name = "单位")
    private String unit;

    @ApiModelProperty(name = "检验")
    private String checkDate;

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LisReportItemResData)) {
            return false;
        }
        final LisReportItemResData other = (LisReportItemResData) o;
        // The reversed canEqual call lets a subclass that overrides canEqual refuse to equal a
        // plain instance, which keeps equals symmetric.
        if (!other.canEqual(this)) {
            return false;
        }
        // Objects.equals treats two null fields as equal, so rows with the same missing values
        // still match.
        return Objects.equals(getBarcode(), other.getBarcode())
                && Objects.equals(getSeqNo(), other.getSeqNo())
                && Objects.equals(getItemCode(), other.getItemCode())
                && Objects.equals(getItemName(), other.getItemName())
                && Objects.equals(getLisitemCode(), other.getLisitemCode())
                && Objects.equals(getLisitemName(), other.getLisitemName())
                && Objects.equals(getResult(), other.getResult())
                && Objects.equals(getFlag(), other.getFlag())
                && Objects.equals(getRange(), other.getRange())
                && Objects.equals(getUnit(), other.getUnit())
                && Objects.equals(getCheckDate(), other.getCheckDate());
    }

    @Override
    public int hashCode() {
        // Hashes exactly the eleven fields that equals compares, so equal rows always get equal
        // hashes; a null field adds 0 to the mix.
        return Objects.hash(getBarcode(), getSeqNo(), getItemCode(), getItemName(), getLisitemCode(),
                getLisitemName(), getResult(), getFlag(), getRange(), getUnit(), getCheckDate());
    }

    protected boolean canEqual(final Object other) {
        return other instanceof LisReportItemResData;
    }

}
