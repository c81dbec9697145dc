/*
 * Describes one doctor schedule slot in a schedule query result. It records when and where the
 * doctor sees patients, the department, the fees, title and level, how many registrations remain,
 * the slot's status, and an optional list of timed sub-slots. It is a plain bean with no logic
 * beyond accessors and toString. Codes are kept as they were set, some as Integer and some as
 * String, so each must be compared with a value of the matching type. Nothing here keeps the
 * counts, flags and lists consistent with each other.
 */
package his.pojo.vo.schedule.items;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * 排班数据
 *
 */
public class GetScheduleResItems {
    /**
     * The required flags feed the generated API description only; any field here may still be
     * null.
     */
    @ApiModelProperty(value = "医生排版资源唯一id", required = true)
    private String scheduleId;

    /**
     * The field has no initializer, so a fresh instance holds null here rather than 1, and
     * unboxing it to int would throw a NullPointerException.
     */
    @ApiModelProperty(value = "排班类型  1 普通门诊  2网络门诊 3联合门诊 默认1", required = true)
    private Integer scheduleType;

    /**
     * Despite the name, the text carries a time part as well; it is stored unparsed.
     */
    @ApiModelProperty(value = "医生出诊日期yyyy-MM-dd HH:mm:ss", required = true)
    private String admDate;

    /**
     * This is a String code, unlike the Integer scheduleType, so it must be compared with text
     * such as "0" and not with an int.
     */
    @ApiModelProperty(value = "医生出诊时段 0 上午 1下午  2 全天 3夜间门诊", required = true)
    private String admTimeRange;

    /**
     * The area name and code are optional and independent; setting one does not fill the other.
     */
    @ApiModelProperty(value = "院区名称")
    private String hospitalArea;

    @ApiModelProperty(value = "院区编码")
    private String hospitalAreaCode;

    @ApiModelProperty(value = "医生代码", required = true)
    private String docCode;

    @ApiModelProperty(value = "医生名字", required = true)
    private String docName;

    @ApiModelProperty(value = "科室代码", required = true)
    private String locCode;

    @ApiModelProperty(value = "科室名称", required = true)
    private String locName;

    /**
     * Fees are kept as text, so any sum or comparison needs parsing by the caller; nothing here
     * checks their format.
     */
    @ApiModelProperty(value = "挂号费用", required = true)
    private String regFee;

    @ApiModelProperty(value = "诊疗费用")
    private String diagFee;

    @ApiModelProperty(value = "医生职称编码")
    private String regTitleCode;

    @ApiModelProperty(value = "医生职称名称 医师 主治医师 副主任医生 主任医生")
    private String regTitleName;

    /**
     * The level code and level name are separate fields, and nothing here keeps them matched.
     */
    @ApiModelProperty(value = "号源级别编码", required = true)
    private String scheduleLevelCode;

    @ApiModelProperty(value = "号源级别名称  副教授、教授、一级专家、二级专家", required = true)
    private String scheduleLevelName;

    /**
     * The getter returns the stored value as is; nothing in this class copies locCode in when this
     * field is empty.
     */
    @ApiModelProperty(value = "一级科室编码(可为空，为空时，值为locCode)")
    private String locTypeCode;

    @ApiModelProperty(value = "一级科室名称(可为空，为空时，值为locName)")
    private String locTypeName;

    @ApiModelProperty(value = "就诊地址")
    private String admLocation;

    /**
     * These Integer counts may be null, and nothing here checks that regAvailable stays within
     * regTotal.
     */
    @ApiModelProperty(value = "可用号源数", required = true)
    private Integer regAvailable;

    @ApiModelProperty(value = "总号数")
    private Integer regTotal;

    /**
     * The starting number is text, unlike the Integer counts beside it.
     */
    @ApiModelProperty(value = "起始号数")
    private String appStartNo;

    /**
     * Nothing here ties this status to replaceScheduleId, so either can be set without the other.
     */
    @ApiModelProperty(value = "1 正常  2停诊  3 替诊  4更新", required = true)
    private String scheduleStatus;

    @ApiModelProperty(value = "被替诊医生的排班id")
    private String replaceScheduleId;

    /**
     * This is an Integer flag, while isAppend below is a String flag, so the two are tested with
     * different value types. Nothing ensures that timeArrangeItems is filled when this is 1 or
     * empty when it is 0.
     */
    @ApiModelProperty(value = "是否分时段号源 0 否  1  是", required = true)
    private Integer isTimeArrange;

    @ApiModelProperty(value = "是否可以加号 0 否  1  是")
    private String isAppend;

    /**
     * The list is stored and returned by reference, so a caller that changes the list from the
     * getter changes this object's content.
     */
    @ApiModelProperty(value = "分时段号源明细")
    private List<TimeArrangeItems> timeArrangeItems;

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public Integer getScheduleType() {
        return scheduleType;
    }

    public void setScheduleType(Integer scheduleType) {
        this.scheduleType = scheduleType;
    }

    public String getAdmDate() {
        return admDate;
    }

    public void setAdmDate(String admDate) {
        this.admDate = admDate;
    }

    public String getAdmTimeRange() {
        return admTimeRange;
    }

    public void setAdmTimeRange(String admTimeRange) {
        this.admTimeRange = admTimeRange;
    }

    public String getHospitalArea() {
        return hospitalArea;
    }

    public void setHospitalArea(String hospitalArea) {
        this.hospitalArea = hospitalArea;
    }

    public String getHospitalAreaCode() {
        return hospitalAreaCode;
    }

    public void setHospitalAreaCode(String hospitalAreaCode) {
        this.hospitalAreaCode = hospitalAreaCode;
    }

    public String getDocCode() {
        return docCode;
    }

    public void setDocCode(String docCode) {
        this.docCode = docCode;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getLocCode() {
        return locCode;
    }

    public void setLocCode(String locCode) {
        this.locCode = locCode;
    }

    public String getLocName() {
        return locName;
    }

    public void setLocName(String locName) {
        this.locName = locName;
    }

    public String getRegFee() {
        return regFee;
    }

    public void setRegFee(String regFee) {
        this.regFee = regFee;
    }

    public String getRegTitleCode() {
        return regTitleCode;
    }

    public void setRegTitleCode(String regTitleCode) {
        this.regTitleCode = regTitleCode;
    }

    public String getRegTitleName() {
        return regTitleName;
    }

    public void setRegTitleName(String regTitleName) {
        this.regTitleName = regTitleName;
    }

    public String getScheduleLevelCode() {
        return scheduleLevelCode;
    }

    public void setScheduleLevelCode(String scheduleLevelCode) {
        this.scheduleLevelCode = scheduleLevelCode;
    }

    public String getScheduleLevelName() {
        return scheduleLevelName;
    }

    public void setScheduleLevelName(String scheduleLevelName) {
        this.scheduleLevelName = scheduleLevelName;
    }

    public String getLocTypeCode() {
        return locTypeCode;
    }

    public void setLocTypeCode(String locTypeCode) {
        this.locTypeCode = locTypeCode;
    }

    public String getLocTypeName() {
        return locTypeName;
    }

    public void setLocTypeName(String locTypeName) {
        this.locTypeName = locTypeName;
    }

    public String getAdmLocation() {
        return admLocation;
    }

    public void setAdmLocation(String admLocation) {
        this.admLocation = admLocation;
    }

    public Integer getRegAvailable() {
        return regAvailable;
    }

    public void setRegAvailable(Integer regAvailable) {
        this.regAvailable = regAvailable;
    }

    public Integer getRegTotal() {
        return regTotal;
    }

    public void setRegTotal(Integer regTotal) {
        this.regTotal = regTotal;
    }

    public String getAppStartNo() {
        return appStartNo;
    }

    public void setAppStartNo(String appStartNo) {
        this.appStartNo = appStartNo;
    }

    public String getScheduleStatus() {
        return scheduleStatus;
    }

    public void setScheduleStatus(String scheduleStatus) {
        this.scheduleStatus = scheduleStatus;
    }

    public String getReplaceScheduleId() {
        return replaceScheduleId;
    }

    public void setReplaceScheduleId(String replaceScheduleId) {
        this.replaceScheduleId = replaceScheduleId;
    }

    public Integer getIsTimeArrange() {
        return isTimeArrange;
    }

    public void setIsTimeArrange(Integer isTimeArrange) {
        this.isTimeArrange = isTimeArrange;
    }

    public List<TimeArrangeItems> getTimeArrangeItems() {
        return timeArrangeItems;
    }

    public void setTimeArrangeItems(List<TimeArrangeItems> timeArrangeItems) {
        this.timeArrangeItems = timeArrangeItems;
    }

    public String getIsAppend() {
        return isAppend;
    }

    public void setIsAppend(String isAppend) {
        this.isAppend = isAppend;
    }

    public String getDiagFee() {
        return diagFee;
    }

    public void setDiagFee(String diagFee) {
        this.diagFee = diagFee;
    }

    /**
     * Fields print in declaration order, which differs from the accessor order. The timed items
     * are rendered by the list's own toString, and Integer fields appear without quotes.
     */
    @Override
    public String toString() {
        return "GetScheduleResItems{" +
                "scheduleId='" + scheduleId + '\'' +
                ", scheduleType=" + scheduleType +
                ", admDate='" + admDate + '\'' +
                ", admTimeRange='" + admTimeRange + '\'' +
                ", hospitalArea='" + hospitalArea + '\'' +
                ", hospitalAreaCode='" + hospitalAreaCode + '\'' +
                ", docCode='" + docCode + '\'' +
                ", docName='" + docName + '\'' +
                ", locCode='" + locCode + '\'' +
                ", locName='" + locName + '\'' +
                ", regFee='" + regFee + '\'' +
                ", diagFee='" + diagFee + '\'' +
                ", regTitleCode='" + regTitleCode + '\'' +
                ", regTitleName='" + regTitleName + '\'' +
                ", scheduleLevelCode='" + scheduleLevelCode + '\'' +
                ", scheduleLevelName='" + scheduleLevelName + '\'' +
                ", locTypeCode='" + locTypeCode + '\'' +
                ", locTypeName='" + locTypeName + '\'' +
                ", admLocation='" + admLocation + '\'' +
                ", regAvailable=" + regAvailable +
                ", regTotal=" + regTotal +
                ", appStartNo='" + appStartNo + '\'' +
                ", scheduleStatus='" + scheduleStatus + '\'' +
                ", replaceScheduleId='" + replaceScheduleId + '\'' +
                ", isTimeArrange=" + isTimeArrange +
                ", isAppend='" + isAppend + '\'' +
                ", timeArrangeItems=" + timeArrangeItems +
                '}';
    }
}
