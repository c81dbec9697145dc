/*
 * Carries five values: doctorId, appCode and pharmaceuticalCompanyId as strings, and doctorDeptId
 * and doctorOrganId as boxed Long values that may be null. Getters and setters are plain field
 * access with no checks. equals, hashCode and toString cover all five fields in declaration order,
 * so a new field must be added to each of them.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import io.swagger.annotations.ApiModelProperty;

public class FastDoctorScheduleReqVo {

    @ApiModelProperty(value = "医生ID")
    private String doctorId;
    /**
     * Long rather than long, so an unset department id stays null instead of defaulting to 0, and
     * equals and hashCode can tell the two cases apart.
     */
    @ApiModelProperty(value = "医生科室ID")
    private Long doctorDeptId;
    @ApiModelProperty(value = "医生医院ID")
    private Long doctorOrganId;
    @ApiModelProperty(value = "医院appCode")
    private String appCode;
    @ApiModelProperty(value = "药商id")
    private String pharmaceuticalCompanyId;

    public String getDoctorId() {
        return doctorId;
    }

    public Long getDoctorDeptId() {
        return doctorDeptId;
    }

    public Long getDoctorOrganId() {
        return doctorOrganId;
    }

    public String getAppCode() {
        return appCode;
    }

    public String getPharmaceuticalCompanyId() {
        return pharmaceuticalCompanyId;
    }

    public void setDoctorId(final String doctorId) {
        this.doctorId = doctorId;
    }

    public void setDoctorDeptId(final Long doctorDeptId) {
        this.doctorDeptId = doctorDeptId;
    }

    public void setDoctorOrganId(final Long doctorOrganId) {
        this.doctorOrganId = doctorOrganId;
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
        if (!(o instanceof FastDoctorScheduleReqVo)) {
            return false;
        }
        final FastDoctorScheduleReqVo other = (FastDoctorScheduleReqVo) o;
        // Delegating to other.canEqual(this) lets a subclass opt out of equality with this class,
        // keeping a.equals(b) and b.equals(a) in agreement.
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$doctorId = this.getDoctorId();
        final Object other$doctorId = other.getDoctorId();
        if (this$doctorId == null ? other$doctorId != null : !this$doctorId.equals(other$doctorId)) {
            return false;
        }
        final Object this$doctorDeptId = this.getDoctorDeptId();
        final Object other$doctorDeptId = other.getDoctorDeptId();
        // Long.equals compares numeric values, not references, so two separately boxed Long values
        // holding the same number match.
        if (this$doctorDeptId == null ? other$doctorDeptId != null : !this$doctorDeptId.equals(other$doctorDeptId)) {
            return false;
        }
        final Object this$doctorOrganId = this.getDoctorOrganId();
        final Object other$doctorOrganId = other.getDoctorOrganId();
        if (this$doctorOrganId == null ? other$doctorOrganId != null
            : !this$doctorOrganId.equals(other$doctorOrganId)) {
            return false;
        }
        final Object this$appCode = this.getAppCode();
        final Object other$appCode = other.getAppCode();
        // appCode is compared as an exact, case-sensitive string.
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
        return other instanceof FastDoctorScheduleReqVo;
    }

    @Override
    public int hashCode() {
        // Starting from 1, each of the five fields multiplies the running value by 59 before
        // adding its hash; int overflow wraps silently and still yields a usable hash.
        final int PRIME = 59;
        int result = 1;
        final Object $doctorId = this.getDoctorId();
        result = result * PRIME + ($doctorId == null ? 43 : $doctorId.hashCode());
        final Object $doctorDeptId = this.getDoctorDeptId();
        // Long.hashCode is (int)(value ^ (value >>> 32)), so a department id of 5 contributes 5,
        // and a null one contributes 43.
        result = result * PRIME + ($doctorDeptId == null ? 43 : $doctorDeptId.hashCode());
        final Object $doctorOrganId = this.getDoctorOrganId();
        result = result * PRIME + ($doctorOrganId == null ? 43 : $doctorOrganId.hashCode());
        final Object $appCode = this.getAppCode();
        result = result * PRIME + ($appCode == null ? 43 : $appCode.hashCode());
        final Object $pharmaceuticalCompanyId = this.getPharmaceuticalCompanyId();
        result = result * PRIME + ($pharmaceuticalCompanyId == null ? 43 : $pharmaceuticalCompanyId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Null fields are printed as "null" rather than left out.
        return "FastDoctorScheduleReqVo(doctorId=" + this.getDoctorId() + ", doctorDeptId=" + this.getDoctorDeptId()
            + ", doctorOrganId=" + this.getDoctorOrganId() + ", appCode=" + this.getAppCode()
            + ", pharmaceuticalCompanyId=" + this.getPharmaceuticalCompanyId() + ")";
    }
}
