/*
 * Holds the details of a push configuration as six plain strings: client code, device type, user
 * type, doctor code, patient code and sign code. The accessors read and write the fields directly,
 * with no checks or conversion. equals, hashCode and toString all walk the six fields in that same
 * order. Two instances are therefore equal, and hash the same, exactly when each of the six values
 * matches, with null matching only null.
 */
package com.tormeria.health.management.server.vo;

/**
 * @Description: 推送配置详情
 */
public class PushConfigurationDetailVO {
    /**
     * All six fields are free-form strings. Nothing here restricts deviceType or userType to a set
     * of values, and any field may stay null.
     */
    private String clientCode;
    private String deviceType;
    private String userType;
    private String doctorCode;
    private String patientCode;
    private String signCode;

    public String getClientCode() {
        return clientCode;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getUserType() {
        return userType;
    }

    public String getDoctorCode() {
        return doctorCode;
    }

    public String getPatientCode() {
        return patientCode;
    }

    public String getSignCode() {
        return signCode;
    }

    public void setClientCode(final String clientCode) {
        this.clientCode = clientCode;
    }

    public void setDeviceType(final String deviceType) {
        this.deviceType = deviceType;
    }

    public void setUserType(final String userType) {
        this.userType = userType;
    }

    public void setDoctorCode(final String doctorCode) {
        this.doctorCode = doctorCode;
    }

    public void setPatientCode(final String patientCode) {
        this.patientCode = patientCode;
    }

    public void setSignCode(final String signCode) {
        this.signCode = signCode;
    }

    /**
     * Fields are compared in declaration order and the method returns false at the first
     * difference, so two instances that differ only in signCode still go through all five earlier
     * comparisons.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof PushConfigurationDetailVO)) return false;
        final PushConfigurationDetailVO other = (PushConfigurationDetailVO) o;
        // Asking the other object's canEqual lets a subclass that overrides it decline equality,
        // so equals stays symmetric.
        if (!other.canEqual(this)) return false;
        final Object this$clientCode = this.getClientCode();
        final Object other$clientCode = other.getClientCode();
        if (this$clientCode == null ? other$clientCode != null : !this$clientCode.equals(other$clientCode))
            return false;
        final Object this$deviceType = this.getDeviceType();
        final Object other$deviceType = other.getDeviceType();
        if (this$deviceType == null ? other$deviceType != null : !this$deviceType.equals(other$deviceType))
            return false;
        final Object this$userType = this.getUserType();
        final Object other$userType = other.getUserType();
        if (this$userType == null ? other$userType != null : !this$userType.equals(other$userType)) return false;
        final Object this$doctorCode = this.getDoctorCode();
        final Object other$doctorCode = other.getDoctorCode();
        if (this$doctorCode == null ? other$doctorCode != null : !this$doctorCode.equals(other$doctorCode))
            return false;
        final Object this$patientCode = this.getPatientCode();
        final Object other$patientCode = other.getPatientCode();
        if (this$patientCode == null ? other$patientCode != null : !this$patientCode.equals(other$patientCode))
            return false;
        final Object this$signCode = this.getSignCode();
        final Object other$signCode = other.getSignCode();
        if (this$signCode == null ? other$signCode != null : !this$signCode.equals(other$signCode)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof PushConfigurationDetailVO;
    }

    /**
     * Uses the same fold as the other value objects: result starts at 1, and each field adds
     * result*59 plus its hash, or 43 for null. With all six fields null, the running values are
     * 102, then 6061, then 6061*59+43 = 357642, and so on; overflow wraps silently, which still
     * keeps equal objects producing equal ints.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $clientCode = this.getClientCode();
        result = result * PRIME + ($clientCode == null ? 43 : $clientCode.hashCode());
        final Object $deviceType = this.getDeviceType();
        result = result * PRIME + ($deviceType == null ? 43 : $deviceType.hashCode());
        final Object $userType = this.getUserType();
        result = result * PRIME + ($userType == null ? 43 : $userType.hashCode());
        final Object $doctorCode = this.getDoctorCode();
        result = result * PRIME + ($doctorCode == null ? 43 : $doctorCode.hashCode());
        final Object $patientCode = this.getPatientCode();
        result = result * PRIME + ($patientCode == null ? 43 : $patientCode.hashCode());
        final Object $signCode = this.getSignCode();
        result = result * PRIME + ($signCode == null ? 43 : $signCode.hashCode());
        return result;
    }

    /**
     * Prints all six values in field order; null fields appear as the text null.
     */
    @Override
    public String toString() {
        return "PushConfigurationDetailVO(clientCode=" + this.getClientCode() + ", deviceType=" + this.getDeviceType() + ", userType=" + this.getUserType() + ", doctorCode=" + this.getDoctorCode() + ", patientCode=" + this.getPatientCode() + ", signCode=" + this.getSignCode() + ")";
    }
}
