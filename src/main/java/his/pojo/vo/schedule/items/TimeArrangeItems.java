/*
 * One time slot: the number range startNo to endNo, with start and end clock times as HH:mm
 * strings.
 */
package his.pojo.vo.schedule.items;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 分时段号源明细
 */
@Data
public class TimeArrangeItems {
    /**
     * The only field not marked required; in the labels' example, slot numbers 1 to 5 map to 08:00
     * to 08:05.
     */
    @ApiModelProperty(value = "时段起始号 例如：1")
    private Integer startNo;
    @ApiModelProperty(value = "时段结束号 例如：5", required = true)
    private Integer endNo;
    @ApiModelProperty(value = "时段开始时间 格式：08:00", required = true)
    private String startTime;
    @ApiModelProperty(value = "时段结束时间 格式：08:05", required = true)
    private String endTime;
    @ApiModelProperty(value = "HIS时段ID", required = true)
    private String timeArrangeId;
}
