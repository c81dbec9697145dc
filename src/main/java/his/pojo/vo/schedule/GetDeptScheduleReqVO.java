/*
 * Holds the start and end visit dates for a department schedule query as raw strings with plain
 * accessors.
 */
package his.pojo.vo.schedule;

import io.swagger.annotations.ApiModelProperty;

/**
 * 请求参数
 *
 */
public class GetDeptScheduleReqVO {

    /**
     * Neither date is parsed here, and nothing checks that both are set or that bgDate comes
     * before edDate.
     */
    @ApiModelProperty(value = "就诊开始日期yyyy-MM-dd", required = true)
    private String bgDate;

    @ApiModelProperty(value = "就诊结束日期yyyy-MM-dd", required = true)
    private String edDate;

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


    @Override
    public String toString() {
        return "GetDeptScheduleReqVO{" +
                "bgDate='" + bgDate + '\'' +
                ", edDate='" + edDate + '\'' +
                '}';
    }
}
