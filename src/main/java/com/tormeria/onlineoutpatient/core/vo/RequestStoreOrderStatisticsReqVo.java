/*
 * Carries the filter criteria for per-store prescription statistics: a time window plus company
 * and store identifiers and names, on top of whatever it inherits from PageDTO. Every criterion is
 * a String, and the class neither parses the times nor checks that timeStart comes before timeEnd,
 * so the code that consumes the request decides the format and what a null criterion means.
 * equals, canEqual and hashCode compare and hash only the six fields declared here, reading them
 * through getters, and toString lists the same six.
 */
package com.tormeria.onlineoutpatient.core.vo;

import com.tormeria.onlineoutpatient.common.dto.PageDTO;

import io.swagger.annotations.ApiModelProperty;

public class RequestStoreOrderStatisticsReqVo extends PageDTO {

    /**
     * Raw text with no date parsing here, so a malformed value passes through unchanged to
     * whatever reads the request.
     */
    @ApiModelProperty(value = "开始时间")
    private String timeStart;

    @ApiModelProperty(value = "结束时间")
    private String timeEnd;

    /**
     * Company and store can each be given by id and by name; the class keeps both and sets no
     * precedence between them.
     */
    @ApiModelProperty(value = "药商id")
    private String pharmaceuticalCompanyId;

    @ApiModelProperty(value = "药商名称")
    private String pharmaceuticalCompanyName;

    @ApiModelProperty(value = "药店id")
    private String storeCode;

    @ApiModelProperty(value = "药房名称")
    private String storeName;

    /**
     * Accessors are plain reads and writes with no defaulting, so an unset criterion stays null.
     */
    public String getTimeStart() {
        return this.timeStart;
    }

    public String getTimeEnd() {
        return this.timeEnd;
    }

    public String getPharmaceuticalCompanyId() {
        return this.pharmaceuticalCompanyId;
    }

    public String getPharmaceuticalCompanyName() {
        return this.pharmaceuticalCompanyName;
    }

    public String getStoreCode() {
        return this.storeCode;
    }

    public String getStoreName() {
        return this.storeName;
    }

    public void setTimeStart(final String timeStart) {
        this.timeStart = timeStart;
    }

    public void setTimeEnd(final String timeEnd) {
        this.timeEnd = timeEnd;
    }

    public void setPharmaceuticalCompanyId(final String pharmaceuticalCompanyId) {
        this.pharmaceuticalCompanyId = pharmaceuticalCompanyId;
    }

    public void setPharmaceuticalCompanyName(final String pharmaceuticalCompanyName) {
        this.pharmaceuticalCompanyName = pharmaceuticalCompanyName;
    }

    public void setStoreCode(final String storeCode) {
        this.storeCode = storeCode;
    }

    public void setStoreName(final String storeName) {
        this.storeName = storeName;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof RequestStoreOrderStatisticsReqVo)) return false;
        final RequestStoreOrderStatisticsReqVo other = (RequestStoreOrderStatisticsReqVo) o;
        // The other object's canEqual must also accept this one, which keeps equality symmetric
        // when a subclass narrows canEqual.
        if (!other.canEqual((Object) this)) return false;
        final Object this$timeStart = this.getTimeStart();
        final Object other$timeStart = other.getTimeStart();
        // Null on both sides counts as a match; null on one side only, or differing text, ends the
        // comparison with false.
        if (this$timeStart == null ? other$timeStart != null : !this$timeStart.equals(other$timeStart))
            return false;
        final Object this$timeEnd = this.getTimeEnd();
        final Object other$timeEnd = other.getTimeEnd();
        if (this$timeEnd == null ? other$timeEnd != null : !this$timeEnd.equals(other$timeEnd))
            return false;
        final Object this$pharmaceuticalCompanyId = this.getPharmaceuticalCompanyId();
        final Object other$pharmaceuticalCompanyId = other.getPharmaceuticalCompanyId();
        if (this$pharmaceuticalCompanyId == null ? other$pharmaceuticalCompanyId != null : !this$pharmaceuticalCompanyId.equals(other$pharmaceuticalCompanyId))
            return false;
        final Object this$pharmaceuticalCompanyName = this.getPharmaceuticalCompanyName();
        final Object other$pharmaceuticalCompanyName = other.getPharmaceuticalCompanyName();
        if (this$pharmaceuticalCompanyName == null ? other$pharmaceuticalCompanyName != null : !this$pharmaceuticalCompanyName.equals(other$pharmaceuticalCompanyName))
            return false;
        final Object this$storeCode = this.getStoreCode();
        final Object other$storeCode = other.getStoreCode();
        if (this$storeCode == null ? other$storeCode != null : !this$storeCode.equals(other$storeCode))
            return false;
        final Object this$storeName = this.getStoreName();
        final Object other$storeName = other.getStoreName();
        if (this$storeName == null ? other$storeName != null : !this$storeName.equals(other$storeName))
            return false;
        // Reaching this point means all six declared fields matched; no superclass equals is
        // called, so whatever state PageDTO holds plays no part in the result.
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof RequestStoreOrderStatisticsReqVo;
    }

    @Override
    public int hashCode() {
        // Uses the same field order as equals and mixes in no superclass hash, so requests that
        // are equal here always hash alike. With timeStart and timeEnd both null, the value after
        // two steps is (1 * 59 + 43) * 59 + 43 = 6061.
        final int PRIME = 59;
        int result = 1;
        final Object $timeStart = this.getTimeStart();
        result = result * PRIME + ($timeStart == null ? 43 : $timeStart.hashCode());
        final Object $timeEnd = this.getTimeEnd();
        result = result * PRIME + ($timeEnd == null ? 43 : $timeEnd.hashCode());
        final Object $pharmaceuticalCompanyId = this.getPharmaceuticalCompanyId();
        result = result * PRIME + ($pharmaceuticalCompanyId == null ? 43 : $pharmaceuticalCompanyId.hashCode());
        final Object $pharmaceuticalCompanyName = this.getPharmaceuticalCompanyName();
        result = result * PRIME + ($pharmaceuticalCompanyName == null ? 43 : $pharmaceuticalCompanyName.hashCode());
        final Object $storeCode = this.getStoreCode();
        result = result * PRIME + ($storeCode == null ? 43 : $storeCode.hashCode());
        final Object $storeName = this.getStoreName();
        result = result * PRIME + ($storeName == null ? 43 : $storeName.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Only the six fields declared in this class are printed; inherited state does not appear.
        return "RequestStoreOrderStatisticsReqVo(timeStart=" + this.getTimeStart() + ", timeEnd=" + this.getTimeEnd() + ", pharmaceuticalCompanyId=" + this.getPharmaceuticalCompanyId() + ", pharmaceuticalCompanyName=" + this.getPharmaceuticalCompanyName() + ", storeCode=" + this.getStoreCode() + ", storeName=" + this.getStoreName() + ")";
    }
}
