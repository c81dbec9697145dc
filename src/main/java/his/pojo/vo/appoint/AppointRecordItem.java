/*
 * Holds one appointment record's details as a plain bean, with a getter and a setter for each
 * field, and is annotated for Swagger-generated API docs. Every field is a String, so times,
 * dates, the fee and the 0/1 flags travel as text in the formats the annotations document. Nothing
 * here parses or checks those formats. Callers fill the fields through the setters in any order,
 * and any field never set stays null. toString prints every field.
 */
package his.pojo.vo.appoint;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel("预约记录单项详情")
public class AppointRecordItem {
    /**
     * required = true only marks the property as required in the generated docs; no setter rejects
     * null or empty text.
     */
    @ApiModelProperty(value = "挂号发票号", required = true)
    private String receiptNo ;//挂号发票号
    @ApiModelProperty(value = "就诊编号", required = true)
    private String admId ;//就诊号
    @ApiModelProperty(value = "预约编号", required = true)
    private String appointId ;//预约号
    /**
     * Three time fields use three shapes: appointTime is a full timestamp, admDate is a date only,
     * and takeTime is a time of day only. Comparing them needs parsing by the caller.
     */
    @ApiModelProperty(value = "预约时间  yyyy-MM-dd HH:mm:ss", required = true)
    private String appointTime ;//预约时间//yyyy-MM-dd HH:mm:ss
    @ApiModelProperty("挂号id")
    private String regRecordId;//挂号id
    @ApiModelProperty(value = "医生排版资源唯一id", required = true)
    private String rbasId ;//医生排班id
    @ApiModelProperty("医生出诊日期 yyyy-MM-dd")
    private String admDate ;//预约看诊日期yyyy-MM-dd
    /**
     * This is a coarse half-day code held as the text "0" to "3". The exact slot lives separately
     * in admitTimeRange, and nothing keeps the two consistent.
     */
    @ApiModelProperty(value = "医生出诊时段 0 上午 1下午  2 全天 3夜间门诊", required = true)
    private String admTimeRange; //预约看诊时段  0 上午 1下午  2 全天3夜间门诊
    @ApiModelProperty(value = "挂号科室代码", required = true)
    private String deptCode ;//挂号科室代码
    @ApiModelProperty(value = "挂号科室名称", required = true)
    private String deptName ;//挂号科室名称
    @ApiModelProperty(value = "就诊医生代码", required = true)
    private String docCode ;//就诊医生代码
    @ApiModelProperty(value = "就诊医生", required = true)
    private String docName ;//就诊医生
    @ApiModelProperty("医生职称")
    private String regDocType ;//医生职称
    @ApiModelProperty(value = "就诊号", required = true)
    private String no ;//就诊号
    /**
     * This is free text such as "8:00-8:30" and is never split or validated, so a range with no
     * start hour or with reversed times passes through unchanged.
     */
    @ApiModelProperty(value = "具体就诊时段  如 8:00-8:30", required = true)
    private String admitTimeRange;//具体挂号时段  如 8:00-8:30
    @ApiModelProperty(value = "就诊地点", required = true)
    private String admitAddress;//就诊地点
    @ApiModelProperty("取号时间HH:mm:ss")
    private String takeTime;//取号时间
    @ApiModelProperty("取号地点")
    private String takeAddress;//取号地点
    /**
     * The fee is kept as text, so a caller that sums or compares fees must convert it first. For
     * example, "10" and "9" sort as text with "10" first.
     */
    @ApiModelProperty(value = "挂号费用", required = true)
    private String regFee ;//挂号费用
    /**
     * The channel code and channleName are independent fields. Setting one leaves the other
     * unchanged, so a caller must set both to keep a code like ZZJ paired with its matching name.
     */
    @ApiModelProperty("预约渠道编码： APP  WECHAT WEB  ZZJ")
    private String channel ;//预约渠道编码
    @ApiModelProperty("预约渠道名称： 互联网APP 互联网微信  互联网PC  自助机")
    private String channleName;//预约渠道名称
    @ApiModelProperty("0 不是 1 是")
    private String isPreReg ;//是否精确预约
    /**
     * Its documented values follow the same "0" no, "1" yes convention as isPreReg, and any other
     * text is stored as given.
     */
    @ApiModelProperty("0 不是 1 是")
    private String isINSUReg ;

    /**
     * The accessors below only read or assign their field, with no defaults or conversion. A
     * getter returns null until its setter has run.
     */
    public String getReceiptNo() {
        return receiptNo;
    }

    public void setReceiptNo(String receiptNo) {
        this.receiptNo = receiptNo;
    }

    public String getAdmId() {
        return admId;
    }

    public void setAdmId(String admId) {
        this.admId = admId;
    }

    public String getAppointId() {
        return appointId;
    }

    public void setAppointId(String appointId) {
        this.appointId = appointId;
    }

    public String getAppointTime() {
        return appointTime;
    }

    public void setAppointTime(String appointTime) {
        this.appointTime = appointTime;
    }

    public String getRegRecordId() {
        return regRecordId;
    }

    public void setRegRecordId(String regRecordId) {
        this.regRecordId = regRecordId;
    }

    public String getRbasId() {
        return rbasId;
    }

    public void setRbasId(String rbasId) {
        this.rbasId = rbasId;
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

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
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

    public String getRegDocType() {
        return regDocType;
    }

    public void setRegDocType(String regDocType) {
        this.regDocType = regDocType;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getAdmitTimeRange() {
        return admitTimeRange;
    }

    public void setAdmitTimeRange(String admitTimeRange) {
        this.admitTimeRange = admitTimeRange;
    }

    public String getAdmitAddress() {
        return admitAddress;
    }

    public void setAdmitAddress(String admitAddress) {
        this.admitAddress = admitAddress;
    }

    public String getTakeTime() {
        return takeTime;
    }

    public void setTakeTime(String takeTime) {
        this.takeTime = takeTime;
    }

    public String getTakeAddress() {
        return takeAddress;
    }

    public void setTakeAddress(String takeAddress) {
        this.takeAddress = takeAddress;
    }

    public String getRegFee() {
        return regFee;
    }

    public void setRegFee(String regFee) {
        this.regFee = regFee;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannleName() {
        return channleName;
    }

    public void setChannleName(String channleName) {
        this.channleName = channleName;
    }

    public String getIsPreReg() {
        return isPreReg;
    }

    public void setIsPreReg(String isPreReg) {
        this.isPreReg = isPreReg;
    }

    public String getIsINSUReg() {
        return isINSUReg;
    }

    public void setIsINSUReg(String isINSUReg) {
        this.isINSUReg = isINSUReg;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so an empty field prints as '' and a null field
        // prints as 'null'. The class defines no equals or hashCode, so two items with identical
        // fields are still unequal.
        return "AppointRecordItem{" +
                "receiptNo='" + receiptNo + '\'' +
                ", admId='" + admId + '\'' +
                ", appointId='" + appointId + '\'' +
                ", appointTime='" + appointTime + '\'' +
                ", regRecordId='" + regRecordId + '\'' +
                ", rbasId='" + rbasId + '\'' +
                ", admDate='" + admDate + '\'' +
                ", admTimeRange='" + admTimeRange + '\'' +
                ", deptCode='" + deptCode + '\'' +
                ", deptName='" + deptName + '\'' +
                ", docCode='" + docCode + '\'' +
                ", docName='" + docName + '\'' +
                ", regDocType='" + regDocType + '\'' +
                ", no='" + no + '\'' +
                ", admitTimeRange='" + admitTimeRange + '\'' +
                ", admitAddress='" + admitAddress + '\'' +
                ", takeTime='" + takeTime + '\'' +
                ", takeAddress='" + takeAddress + '\'' +
                ", regFee='" + regFee + '\'' +
                ", channel='" + channel + '\'' +
                ", channleName='" + channleName + '\'' +
                ", isPreReg='" + isPreReg + '\'' +
                ", isINSUReg='" + isINSUReg + '\'' +
                '}';
    }
}
