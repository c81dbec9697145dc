/*
 * Pairs a doctorId with a doctorName as two strings, with plain getters and setters and value
 * equality; equals, hashCode and toString all read both fields through the getters.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import io.swagger.annotations.ApiModelProperty;

public class FastDoctorResVo {

    @ApiModelProperty(value = "医生id")
    private String doctorId;
    @ApiModelProperty(value = "医生名称")
    private String doctorName;

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorId(final String doctorId) {
        this.doctorId = doctorId;
    }

    public void setDoctorName(final String doctorName) {
        this.doctorName = doctorName;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof FastDoctorResVo)) {
            return false;
        }
        final FastDoctorResVo other = (FastDoctorResVo) o;
        // Calling canEqual on the other object lets a subclass refuse equality with this class
        // while keeping equals symmetric in both directions.
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$doctorId = this.getDoctorId();
        final Object other$doctorId = other.getDoctorId();
        // Equality needs both id and name to match, so the same doctorId paired with a differently
        // spelled doctorName compares unequal.
        if (this$doctorId == null ? other$doctorId != null : !this$doctorId.equals(other$doctorId)) {
            return false;
        }
        final Object this$doctorName = this.getDoctorName();
        final Object other$doctorName = other.getDoctorName();
        if (this$doctorName == null ? other$doctorName != null : !this$doctorName.equals(other$doctorName)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof FastDoctorResVo;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $doctorId = this.getDoctorId();
        // The hash starts at 1 and folds in each field after multiplying by 59, using 43 for null;
        // with both fields null the value is 6061.
        result = result * PRIME + ($doctorId == null ? 43 : $doctorId.hashCode());
        final Object $doctorName = this.getDoctorName();
        result = result * PRIME + ($doctorName == null ? 43 : $doctorName.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "FastDoctorResVo(doctorId=" + this.getDoctorId() + ", doctorName=" + this.getDoctorName() + ")";
    }
}
