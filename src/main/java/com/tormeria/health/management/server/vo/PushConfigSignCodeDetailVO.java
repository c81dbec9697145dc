/*
 * Holds a doctor code and a patient code as a plain value object. equals, hashCode and toString
 * are built from both fields, so two instances are equal when both codes match, and null matches
 * only null.
 */
package com.tormeria.health.management.server.vo;

/**
 * @Description:  推送配置签约编码详情
 */
public class PushConfigSignCodeDetailVO {

    private String doctorCode;
    private String patientCode;

    public String getDoctorCode() {
        return doctorCode;
    }

    public String getPatientCode() {
        return patientCode;
    }

    public void setDoctorCode(final String doctorCode) {
        this.doctorCode = doctorCode;
    }

    public void setPatientCode(final String patientCode) {
        this.patientCode = patientCode;
    }

    /**
     * Compares doctorCode first and returns false at the first difference, so patientCode is
     * checked only when the doctor codes agree.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof PushConfigSignCodeDetailVO)) return false;
        final PushConfigSignCodeDetailVO other = (PushConfigSignCodeDetailVO) o;
        // Asking the other object's canEqual lets a subclass that overrides it decline equality,
        // so equals stays symmetric.
        if (!other.canEqual(this)) return false;
        final Object this$doctorCode = this.getDoctorCode();
        final Object other$doctorCode = other.getDoctorCode();
        if (this$doctorCode == null ? other$doctorCode != null : !this$doctorCode.equals(other$doctorCode))
            return false;
        final Object this$patientCode = this.getPatientCode();
        final Object other$patientCode = other.getPatientCode();
        if (this$patientCode == null ? other$patientCode != null : !this$patientCode.equals(other$patientCode))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof PushConfigSignCodeDetailVO;
    }

    /**
     * Each field contributes result*59 plus its hash, or 43 when null; with two null codes this
     * gives 1*59+43 = 102, then 102*59+43 = 6061.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $doctorCode = this.getDoctorCode();
        result = result * PRIME + ($doctorCode == null ? 43 : $doctorCode.hashCode());
        final Object $patientCode = this.getPatientCode();
        result = result * PRIME + ($patientCode == null ? 43 : $patientCode.hashCode());
        return result;
    }

    /**
     * Prints both codes in field order, showing null for an unset one.
     */
    @Override
    public String toString() {
        return "PushConfigSignCodeDetailVO(doctorCode=" + this.getDoctorCode() + ", patientCode=" + this.getPatientCode() + ")";
    }
}
