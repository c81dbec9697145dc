/*
 * Carries the key for a timed-slot query, made of hospital, schedule item, department, doctor and
 * service date, all as strings. Unlike the other beans around it, this class defines value
 * equality, so two requests with the same five values compare equal and hash alike and can serve
 * as map keys or set members. equals and hashCode read the fields in the same order through the
 * getters, and toString prints them in that order too.
 */
package his.pojo.vo.schedule;

/**
 * 分时段号源请求参数实体类
 *
 */
public class TimeArrangeReq {

    /**
     * 医院代码
     */
    private String HospitalId;

    /**
     * 排班Id
     */
    private String ScheduleItemCode;

    /**
     * 科室编码
     */
    private String DepartmentCode;

    /**
     * 医生编码
     */
    private String DoctorCode;

    /**
     * 出诊日期
     */
    private String ServiceDate;

    /**
     * The fields start with a capital letter, but the accessors use the usual get/set form, so
     * bean introspection derives property names such as hospitalId from them.
     */
    public String getHospitalId() {
        return HospitalId;
    }

    public String getScheduleItemCode() {
        return ScheduleItemCode;
    }

    public String getDepartmentCode() {
        return DepartmentCode;
    }

    public String getDoctorCode() {
        return DoctorCode;
    }

    public String getServiceDate() {
        return ServiceDate;
    }

    public void setHospitalId(final String HospitalId) {
        this.HospitalId = HospitalId;
    }

    public void setScheduleItemCode(final String ScheduleItemCode) {
        this.ScheduleItemCode = ScheduleItemCode;
    }

    public void setDepartmentCode(final String DepartmentCode) {
        this.DepartmentCode = DepartmentCode;
    }

    public void setDoctorCode(final String DoctorCode) {
        this.DoctorCode = DoctorCode;
    }

    public void setServiceDate(final String ServiceDate) {
        this.ServiceDate = ServiceDate;
    }

    @Override
    public boolean equals(final Object o) {
        // This identity check returns early, and it also makes an instance equal to itself even
        // when every field is null.
        if (o == this) { return true; }
        if (!(o instanceof TimeArrangeReq)) { return false; }
        final TimeArrangeReq other = (TimeArrangeReq) o;
        // canEqual lets a subclass that overrides it refuse equality with a plain TimeArrangeReq,
        // which keeps equals symmetric when only one side is a subclass.
        if (!other.canEqual((Object) this)) { return false; }
        final Object this$HospitalId = this.getHospitalId();
        final Object other$HospitalId = other.getHospitalId();
        // Two nulls count as equal; a null on only one side makes the objects unequal.
        if (this$HospitalId == null ? other$HospitalId != null : !this$HospitalId.equals(other$HospitalId)) {
            return false;
        }
        final Object this$ScheduleItemCode = this.getScheduleItemCode();
        final Object other$ScheduleItemCode = other.getScheduleItemCode();
        if (this$ScheduleItemCode == null
                ? other$ScheduleItemCode != null
                : !this$ScheduleItemCode.equals(other$ScheduleItemCode)) {
            return false;
        }
        final Object this$DepartmentCode = this.getDepartmentCode();
        final Object other$DepartmentCode = other.getDepartmentCode();
        if (this$DepartmentCode == null
                ? other$DepartmentCode != null
                : !this$DepartmentCode.equals(other$DepartmentCode)) {
            return false;
        }
        final Object this$DoctorCode = this.getDoctorCode();
        final Object other$DoctorCode = other.getDoctorCode();
        if (this$DoctorCode == null ? other$DoctorCode != null : !this$DoctorCode.equals(other$DoctorCode)) {
            return false;
        }
        final Object this$ServiceDate = this.getServiceDate();
        final Object other$ServiceDate = other.getServiceDate();
        if (this$ServiceDate == null ? other$ServiceDate != null : !this$ServiceDate.equals(other$ServiceDate)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof TimeArrangeReq;
    }

    @Override
    public int hashCode() {
        // Each field folds in as result * 59 plus its hash, with 43 used for null. With all fields
        // null the steps give 102, 6061, 357642, 21100921 and finally 1244954382. With real
        // strings the int arithmetic wraps on overflow, so negative results are normal.
        final int PRIME = 59;
        int result = 1;
        final Object $HospitalId = this.getHospitalId();
        result = result * PRIME + ($HospitalId == null ? 43 : $HospitalId.hashCode());
        final Object $ScheduleItemCode = this.getScheduleItemCode();
        result = result * PRIME + ($ScheduleItemCode == null ? 43 : $ScheduleItemCode.hashCode());
        final Object $DepartmentCode = this.getDepartmentCode();
        result = result * PRIME + ($DepartmentCode == null ? 43 : $DepartmentCode.hashCode());
        final Object $DoctorCode = this.getDoctorCode();
        result = result * PRIME + ($DoctorCode == null ? 43 : $DoctorCode.hashCode());
        final Object $ServiceDate = this.getServiceDate();
        result = result * PRIME + ($ServiceDate == null ? 43 : $ServiceDate.hashCode());
        return result;
    }

    /**
     * Prints the values through the getters in the same order equals uses, and null fields show as
     * null.
     */
    @Override
    public String toString() {
        return "TimeArrangeReq(HospitalId=" + this.getHospitalId() + ", ScheduleItemCode="
                + this.getScheduleItemCode()
                + ", DepartmentCode="
                + this.getDepartmentCode()
                + ", DoctorCode="
                + this.getDoctorCode()
                + ", ServiceDate="
                + this.getServiceDate()
                + ")";
    }

}
