/*
 * Holds the filters for a schedule query: optional doctor, department and schedule ids plus a
 * required date range, all kept as unparsed strings with plain accessors.
 */
package his.pojo.vo.schedule;

import io.swagger.annotations.ApiModelProperty;

/**
 * 请求参数
 *
 */
public class GetScheduleReqVO {

    /**
     * Optional filters stay null when not set; nothing in this class combines them or requires at
     * least one of them.
     */
    @ApiModelProperty(value = "医生编码", required = false)
    private String docCode;

    @ApiModelProperty(value = "科室编码", required = false)
    private String locCode;

    /**
     * Required only in the API description; the setters accept null or any text, so a caller that
     * needs a valid range must check it itself.
     */
    @ApiModelProperty(value = "就诊开始日期yyyy-MM-dd", required = true)
    private String bgDate;

    @ApiModelProperty(value = "就诊结束日期yyyy-MM-dd", required = true)
    private String edDate;

    @ApiModelProperty(value = "排班id", required = false)
    private String scheduleCode;

    public String getDocCode() {
        return docCode;
    }

    public void setDocCode(String docCode) {
        this.docCode = docCode;
    }

    public String getLocCode() {
        return locCode;
    }

    public void setLocCode(String locCode) {
        this.locCode = locCode;
    }

    public String getBgDate() {
        return bgDate;
    }

    public void setBgDate(String bgDate) {
        this.bgDate = bgDate;
    }

    public String getEdDate() {
        return edDate;
    }

    public void setEdDate(String edDate) {
        this.edDate = edDate;
    }

    public String getScheduleCode() {
        return scheduleCode;
    }

    public void setScheduleCode(String scheduleCode) {
        this.scheduleCode = scheduleCode;
    }

    /**
     * Lists every field in declaration order with each value quoted, so an unset filter appears as
     * 'null'.
     */
    @Override
    public String toString() {
        return "GetScheduleReqVO{" +
                "docCode='" + docCode + '\'' +
                ", locCode='" + locCode + '\'' +
                ", bgDate='" + bgDate + '\'' +
                ", edDate='" + edDate + '\'' +
                ", scheduleCode='" + scheduleCode + '\'' +
                '}';
    }
}
