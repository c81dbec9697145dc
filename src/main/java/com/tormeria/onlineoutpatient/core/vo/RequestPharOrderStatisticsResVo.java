/*
 * Holds one row of prescription statistics keyed by a pharmaceutical company, serving both as a
 * Swagger-documented response body and as an easypoi Excel export row through the @Excel column
 * names. Every value, counts and rates included, is stored as a String, so whatever fills the
 * object decides number formatting, and the class itself does no arithmetic or validation. The
 * hand-written equals, canEqual and hashCode work as a set: both equality and hashing read the
 * same ten fields through their getters, so two rows whose field text matches compare equal and
 * hash alike. toString prints all ten fields in declaration order.
 */
package com.tormeria.onlineoutpatient.core.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import io.swagger.annotations.ApiModelProperty;

public class RequestPharOrderStatisticsResVo {
    @ApiModelProperty(value = "药商id")
    @Excel(name = "药商id")
    private String pharmaceuticalCompanyId;

    @ApiModelProperty(value = "药商名称")

    @Excel(name = "药商名称")
    private String pharmaceuticalCompanyName;

    /**
     * Kept as a String like every count here, so code that sorts or sums these values must parse
     * them first; compared as text, "12" sorts after "100".
     */
    @ApiModelProperty(value = "门店总数")

    @Excel(name = "门店总数")
    private String storeCodeCount;

    @ApiModelProperty(value = "总开方量")

    @Excel(name = "总开方量")
    private String totalCount;

    @ApiModelProperty(value = "审核通过处方量")

    @Excel(name = "审核通过处方量")
    private String auditSuccCount;

    @ApiModelProperty(value = "医生拒方量")

    @Excel(name = "医生拒方量")
    private String rejectCount;

    @ApiModelProperty(value = "药师拒方量")

    @Excel(name = "药师拒方量")
    private String auditFailCount;

    /**
     * Stored independently of rejectCount and auditFailCount; nothing in this class ties it to
     * their sum, so the code that fills the row decides whether they agree.
     */
    @ApiModelProperty(value = "总拒方量")
    @Excel(name = "总拒方量")
    private String totalRejectCount;

    /**
     * Free text: the class neither appends a percent sign nor checks that this value and
     * failPercentage add up to a whole.
     */
    @ApiModelProperty(value = "处方合理率")
    @Excel(name = "处方合理率")
    private String succPercentage;

    @ApiModelProperty(value = "处方不合理率")

    @Excel(name = "处方不合理率")
    private String failPercentage;

    /**
     * Getters and setters are plain field reads and writes with no null checks or trimming;
     * equals, hashCode and toString go through the getters, so a subclass overriding a getter
     * changes all three.
     */
    public String getPharmaceuticalCompanyId() {
        return this.pharmaceuticalCompanyId;
    }

    public String getPharmaceuticalCompanyName() {
        return this.pharmaceuticalCompanyName;
    }

    public String getStoreCodeCount() {
        return this.storeCodeCount;
    }

    public String getTotalCount() {
        return this.totalCount;
    }

    public String getAuditSuccCount() {
        return this.auditSuccCount;
    }

    public String getRejectCount() {
        return this.rejectCount;
    }

    public String getAuditFailCount() {
        return this.auditFailCount;
    }

    public String getTotalRejectCount() {
        return this.totalRejectCount;
    }

    public String getSuccPercentage() {
        return this.succPercentage;
    }

    public String getFailPercentage() {
        return this.failPercentage;
    }

    public void setPharmaceuticalCompanyId(final String pharmaceuticalCompanyId) {
        this.pharmaceuticalCompanyId = pharmaceuticalCompanyId;
    }

    public void setPharmaceuticalCompanyName(final String pharmaceuticalCompanyName) {
        this.pharmaceuticalCompanyName = pharmaceuticalCompanyName;
    }

    public void setStoreCodeCount(final String storeCodeCount) {
        this.storeCodeCount = storeCodeCount;
    }

    public void setTotalCount(final String totalCount) {
        this.totalCount = totalCount;
    }

    public void setAuditSuccCount(final String auditSuccCount) {
        this.auditSuccCount = auditSuccCount;
    }

    public void setRejectCount(final String rejectCount) {
        this.rejectCount = rejectCount;
    }

    public void setAuditFailCount(final String auditFailCount) {
        this.auditFailCount = auditFailCount;
    }

    public void setTotalRejectCount(final String totalRejectCount) {
        this.totalRejectCount = totalRejectCount;
    }

    public void setSuccPercentage(final String succPercentage) {
        this.succPercentage = succPercentage;
    }

    public void setFailPercentage(final String failPercentage) {
        this.failPercentage = failPercentage;
    }

    @Override
    public boolean equals(final Object o) {
        // The same reference is equal at once, before any field comparison runs.
        if (o == this) return true;
        if (!(o instanceof RequestPharOrderStatisticsResVo)) return false;
        final RequestPharOrderStatisticsResVo other = (RequestPharOrderStatisticsResVo) o;
        // Asking the other object's canEqual lets a subclass that overrides canEqual refuse
        // equality with a plain instance, so equals gives the same answer whichever side it is
        // called on.
        if (!other.canEqual((Object) this)) return false;
        final Object this$pharmaceuticalCompanyId = this.getPharmaceuticalCompanyId();
        final Object other$pharmaceuticalCompanyId = other.getPharmaceuticalCompanyId();
        // Each field check treats two nulls as equal and a null on only one side as unequal; the
        // first mismatching field returns false without reading the remaining ones.
        if (this$pharmaceuticalCompanyId == null ? other$pharmaceuticalCompanyId != null : !this$pharmaceuticalCompanyId.equals(other$pharmaceuticalCompanyId))
            return false;
        final Object this$pharmaceuticalCompanyName = this.getPharmaceuticalCompanyName();
        final Object other$pharmaceuticalCompanyName = other.getPharmaceuticalCompanyName();
        if (this$pharmaceuticalCompanyName == null ? other$pharmaceuticalCompanyName != null : !this$pharmaceuticalCompanyName.equals(other$pharmaceuticalCompanyName))
            return false;
        final Object this$storeCodeCount = this.getStoreCodeCount();
        final Object other$storeCodeCount = other.getStoreCodeCount();
        if (this$storeCodeCount == null ? other$storeCodeCount != null : !this$storeCodeCount.equals(other$storeCodeCount))
            return false;
        final Object this$totalCount = this.getTotalCount();
        final Object other$totalCount = other.getTotalCount();
        if (this$totalCount == null ? other$totalCount != null : !this$totalCount.equals(other$totalCount))
            return false;
        final Object this$auditSuccCount = this.getAuditSuccCount();
        final Object other$auditSuccCount = other.getAuditSuccCount();
        if (this$auditSuccCount == null ? other$auditSuccCount != null : !this$auditSuccCount.equals(other$auditSuccCount))
            return false;
        final Object this$rejectCount = this.getRejectCount();
        final Object other$rejectCount = other.getRejectCount();
        if (this$rejectCount == null ? other$rejectCount != null : !this$rejectCount.equals(other$rejectCount))
            return false;
        final Object this$auditFailCount = this.getAuditFailCount();
        final Object other$auditFailCount = other.getAuditFailCount();
        if (this$auditFailCount == null ? other$auditFailCount != null : !this$auditFailCount.equals(other$auditFailCount))
            return false;
        final Object this$totalRejectCount = this.getTotalRejectCount();
        final Object other$totalRejectCount = other.getTotalRejectCount();
        if (this$totalRejectCount == null ? other$totalRejectCount != null : !this$totalRejectCount.equals(other$totalRejectCount))
            return false;
        final Object this$succPercentage = this.getSuccPercentage();
        final Object other$succPercentage = other.getSuccPercentage();
        if (this$succPercentage == null ? other$succPercentage != null : !this$succPercentage.equals(other$succPercentage))
            return false;
        final Object this$failPercentage = this.getFailPercentage();
        final Object other$failPercentage = other.getFailPercentage();
        if (this$failPercentage == null ? other$failPercentage != null : !this$failPercentage.equals(other$failPercentage))
            return false;
        return true;
    }

    /**
     * Protected so that a subclass adding its own state can override it to accept only its own
     * type.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof RequestPharOrderStatisticsResVo;
    }

    @Override
    public int hashCode() {
        // Folds each field into a running value as result * 59 plus the field's hash, using 43 for
        // null. With pharmaceuticalCompanyId null the first step gives 1 * 59 + 43 = 102, and a
        // null name next gives 102 * 59 + 43 = 6061; later steps overflow and wrap around as Java
        // int arithmetic defines.
        final int PRIME = 59;
        int result = 1;
        final Object $pharmaceuticalCompanyId = this.getPharmaceuticalCompanyId();
        result = result * PRIME + ($pharmaceuticalCompanyId == null ? 43 : $pharmaceuticalCompanyId.hashCode());
        final Object $pharmaceuticalCompanyName = this.getPharmaceuticalCompanyName();
        result = result * PRIME + ($pharmaceuticalCompanyName == null ? 43 : $pharmaceuticalCompanyName.hashCode());
        final Object $storeCodeCount = this.getStoreCodeCount();
        result = result * PRIME + ($storeCodeCount == null ? 43 : $storeCodeCount.hashCode());
        final Object $totalCount = this.getTotalCount();
        result = result * PRIME + ($totalCount == null ? 43 : $totalCount.hashCode());
        final Object $auditSuccCount = this.getAuditSuccCount();
        result = result * PRIME + ($auditSuccCount == null ? 43 : $auditSuccCount.hashCode());
        final Object $rejectCount = this.getRejectCount();
        result = result * PRIME + ($rejectCount == null ? 43 : $rejectCount.hashCode());
        final Object $auditFailCount = this.getAuditFailCount();
        result = result * PRIME + ($auditFailCount == null ? 43 : $auditFailCount.hashCode());
        final Object $totalRejectCount = this.getTotalRejectCount();
        result = result * PRIME + ($totalRejectCount == null ? 43 : $totalRejectCount.hashCode());
        final Object $succPercentage = this.getSuccPercentage();
        result = result * PRIME + ($succPercentage == null ? 43 : $succPercentage.hashCode());
        final Object $failPercentage = this.getFailPercentage();
        result = result * PRIME + ($failPercentage == null ? 43 : $failPercentage.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Null fields print as the text "null", because string concatenation renders a null
        // reference that way.
        return "RequestPharOrderStatisticsResVo(pharmaceuticalCompanyId=" + this.getPharmaceuticalCompanyId() + ", pharmaceuticalCompanyName=" + this.getPharmaceuticalCompanyName() + ", storeCodeCount=" + this.getStoreCodeCount() + ", totalCount=" + this.getTotalCount() + ", auditSuccCount=" + this.getAuditSuccCount() + ", rejectCount=" + this.getRejectCount() + ", auditFailCount=" + this.getAuditFailCount() + ", totalRejectCount=" + this.getTotalRejectCount() + ", succPercentage=" + this.getSuccPercentage() + ", failPercentage=" + this.getFailPercentage() + ")";
    }
}
