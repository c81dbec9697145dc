/*
 * Holds four statistics as strings: totalApplyCount, completeSingular, completionRate and
 * rejectionRate. Nothing here computes them or ties the rates to the counts; values are stored and
 * returned exactly as set. equals, hashCode and toString each read all four fields in declaration
 * order.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import io.swagger.annotations.ApiModelProperty;

public class FastDrugCountVo {

    /**
     * Counts and rates are text, so equality is textual: "50%" and "0.5", or "10" and "10.0", are
     * different values, and any arithmetic needs parsing first.
     */
    @ApiModelProperty(value = "累计申请")
    private String totalApplyCount;
    @ApiModelProperty(value = "完成单数")
    private String completeSingular;
    @ApiModelProperty(value = "完成率")
    private String completionRate;
    @ApiModelProperty(value = "拒方率")
    private String rejectionRate;

    public String getTotalApplyCount() {
        return totalApplyCount;
    }

    public String getCompleteSingular() {
        return completeSingular;
    }

    public String getCompletionRate() {
        return completionRate;
    }

    public String getRejectionRate() {
        return rejectionRate;
    }

    public void setTotalApplyCount(final String totalApplyCount) {
        this.totalApplyCount = totalApplyCount;
    }

    public void setCompleteSingular(final String completeSingular) {
        this.completeSingular = completeSingular;
    }

    public void setCompletionRate(final String completionRate) {
        this.completionRate = completionRate;
    }

    public void setRejectionRate(final String rejectionRate) {
        this.rejectionRate = rejectionRate;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof FastDrugCountVo)) {
            return false;
        }
        final FastDrugCountVo other = (FastDrugCountVo) o;
        // Delegating to other.canEqual(this) lets a subclass opt out of equality with this class,
        // keeping a.equals(b) and b.equals(a) in agreement.
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$totalApplyCount = this.getTotalApplyCount();
        final Object other$totalApplyCount = other.getTotalApplyCount();
        // Each field is checked in order and the first difference returns false; two nulls match,
        // while null against a value does not.
        if (this$totalApplyCount == null ? other$totalApplyCount != null
            : !this$totalApplyCount.equals(other$totalApplyCount)) {
            return false;
        }
        final Object this$completeSingular = this.getCompleteSingular();
        final Object other$completeSingular = other.getCompleteSingular();
        if (this$completeSingular == null ? other$completeSingular != null
            : !this$completeSingular.equals(other$completeSingular)) {
            return false;
        }
        final Object this$completionRate = this.getCompletionRate();
        final Object other$completionRate = other.getCompletionRate();
        if (this$completionRate == null ? other$completionRate != null
            : !this$completionRate.equals(other$completionRate)) {
            return false;
        }
        final Object this$rejectionRate = this.getRejectionRate();
        final Object other$rejectionRate = other.getRejectionRate();
        if (this$rejectionRate == null ? other$rejectionRate != null
            : !this$rejectionRate.equals(other$rejectionRate)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof FastDrugCountVo;
    }

    @Override
    public int hashCode() {
        // The hash folds each field into the running value as result*59 plus its hash, or 43 for
        // null; with all four fields null the running value goes 102, 6061, 357642, then 21100921.
        final int PRIME = 59;
        int result = 1;
        final Object $totalApplyCount = this.getTotalApplyCount();
        result = result * PRIME + ($totalApplyCount == null ? 43 : $totalApplyCount.hashCode());
        final Object $completeSingular = this.getCompleteSingular();
        result = result * PRIME + ($completeSingular == null ? 43 : $completeSingular.hashCode());
        final Object $completionRate = this.getCompletionRate();
        result = result * PRIME + ($completionRate == null ? 43 : $completionRate.hashCode());
        final Object $rejectionRate = this.getRejectionRate();
        result = result * PRIME + ($rejectionRate == null ? 43 : $rejectionRate.hashCode());
        // Since every field feeds the hash, changing a field through a setter after storing the
        // object in a hash-based set, or using it as a map key, leaves it unfindable there.
        return result;
    }

    @Override
    public String toString() {
        return "FastDrugCountVo(totalApplyCount=" + this.getTotalApplyCount() + ", completeSingular="
            + this.getCompleteSingular() + ", completionRate=" + this.getCompletionRate() + ", rejectionRate="
            + this.getRejectionRate() + ")";
    }
}
