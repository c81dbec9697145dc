package com.tormeria.onlineoutpatient.core.vo.gn;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * <p>
 * 挂号时段
 * </p>
 *
 */
@Data
@XmlAccessorType(XmlAccessType.FIELD)
public class TimeArrangeItems {
    /**
     * 时段起始号
     */
    @XmlElement(name = "startNo")
    @ApiModelProperty(value = "时段起始号 例如：1", required = false)
    private Integer startNo;
    /**
     * 时段结束号
     */
    @XmlElement(name = "endNo")
    @ApiModelProperty(value = "时段结束号 例如：5", required = true)
    private Integer endNo;
    /**
     * 时段开始时间
     */
    @XmlElement(name = "startTime")
    @ApiModelProperty(value = "时段开始时间 格式：08:00", required = true)
    private String startTime;
    /**
     * 时段结束时间
     */
    @XmlElement(name = "endTime")
    @ApiModelProperty(value = "时段结束时间 格式：08:05", required = true)
    private String endTime;

    /**
     *HIS时段ID
     */
    @XmlElement(name = "timeArrangeNo")
    @ApiModelProperty(value = "HIS时段ID", required = true)
    private String timeArrangeId;

}
