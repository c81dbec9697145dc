/*
 * Carries two string fields, admId and admissionTime, through plain getters and setters, and gives
 * value semantics over both: equals, hashCode and toString each read the fields through the
 * getters, so two instances holding the same pair of strings compare equal and hash alike.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

public class AdmIdAndTimeVo {
    private String admId;
    private String admissionTime;

    public String getAdmId() {
        return admId;
    }

    public String getAdmissionTime() {
        return admissionTime;
    }

    public void setAdmId(final String admId) {
        this.admId = admId;
    }

    public void setAdmissionTime(final String admissionTime) {
        this.admissionTime = admissionTime;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AdmIdAndTimeVo)) {
            return false;
        }
        final AdmIdAndTimeVo other = (AdmIdAndTimeVo) o;
        // Asking the other object's canEqual keeps equality symmetric: a subclass that overrides
        // canEqual to reject this type makes both directions return false.
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$admId = this.getAdmId();
        final Object other$admId = other.getAdmId();
        if (this$admId == null ? other$admId != null : !this$admId.equals(other$admId)) {
            return false;
        }
        final Object this$admissionTime = this.getAdmissionTime();
        final Object other$admissionTime = other.getAdmissionTime();
        if (this$admissionTime == null ? other$admissionTime != null
            : !this$admissionTime.equals(other$admissionTime)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof AdmIdAndTimeVo;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $admId = this.getAdmId();
        // Null maps to 43 instead of throwing; with both fields null the result is (1*59+43)*59+43
        // = 6061.
        result = result * PRIME + ($admId == null ? 43 : $admId.hashCode());
        final Object $admissionTime = this.getAdmissionTime();
        result = result * PRIME + ($admissionTime == null ? 43 : $admissionTime.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "AdmIdAndTimeVo(admId=" + this.getAdmId() + ", admissionTime=" + this.getAdmissionTime() + ")";
    }
}
