/*
 * Holds two optional string values, appCode and pharmaceuticalCompanyId, set through setters and
 * read through getters; neither Swagger annotation marks a field required, and the class itself
 * checks nothing. equals, hashCode and toString all cover both fields in the same order.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import io.swagger.annotations.ApiModelProperty;

public class DoctorListForWhitePresReqVo {

    @ApiModelProperty(value = "医院appCode")
    private String appCode;
    @ApiModelProperty(value = "药商id")
    private String pharmaceuticalCompanyId;

    public String getAppCode() {
        return appCode;
    }

    public String getPharmaceuticalCompanyId() {
        return pharmaceuticalCompanyId;
    }

    public void setAppCode(final String appCode) {
        this.appCode = appCode;
    }

    public void setPharmaceuticalCompanyId(final String pharmaceuticalCompanyId) {
        this.pharmaceuticalCompanyId = pharmaceuticalCompanyId;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DoctorListForWhitePresReqVo)) {
            return false;
        }
        final DoctorListForWhitePresReqVo other = (DoctorListForWhitePresReqVo) o;
        // Delegating to other.canEqual(this) lets a subclass opt out of equality with this class,
        // keeping a.equals(b) and b.equals(a) in agreement.
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$appCode = this.getAppCode();
        final Object other$appCode = other.getAppCode();
        // Null on both sides counts as a match; null on one side only is a mismatch.
        if (this$appCode == null ? other$appCode != null : !this$appCode.equals(other$appCode)) {
            return false;
        }
        final Object this$pharmaceuticalCompanyId = this.getPharmaceuticalCompanyId();
        final Object other$pharmaceuticalCompanyId = other.getPharmaceuticalCompanyId();
        if (this$pharmaceuticalCompanyId == null ? other$pharmaceuticalCompanyId != null
            : !this$pharmaceuticalCompanyId.equals(other$pharmaceuticalCompanyId)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof DoctorListForWhitePresReqVo;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $appCode = this.getAppCode();
        // Null contributes 43, otherwise the string's own hash is used; with both fields null the
        // result is (1*59+43)*59+43 = 6061.
        result = result * PRIME + ($appCode == null ? 43 : $appCode.hashCode());
        final Object $pharmaceuticalCompanyId = this.getPharmaceuticalCompanyId();
        result = result * PRIME + ($pharmaceuticalCompanyId == null ? 43 : $pharmaceuticalCompanyId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "DoctorListForWhitePresReqVo(appCode=" + this.getAppCode() + ", pharmaceuticalCompanyId="
            + this.getPharmaceuticalCompanyId() + ")";
    }
}
