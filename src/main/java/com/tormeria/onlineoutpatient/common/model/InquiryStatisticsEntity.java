/*
 * Maps a row of inquiry_statistics, holding a per-doctor, per-app service count and average
 * rating, with a generated string key.
 */
package com.tormeria.onlineoutpatient.common.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

/**
 * 医生问诊统计
 */
@Data
@TableName("inquiry_statistics")
public class InquiryStatisticsEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("主键")
    @TableId(type = IdType.ID_WORKER_STR)
    private String xId;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("应用编码")
    private String appCode;

    @ApiModelProperty("服务类型（为空时统计该医生全部服务类型）")
    private Integer servType;

    @ApiModelProperty("服务次数")
    private Integer servTimes;

    /**
     * BigDecimal average of ratings out of 5, e.g. two ratings of 4 and 5 give 4.5.
     */
    @ApiModelProperty("综评分（医生评分平均值，满分5）")
    private BigDecimal totalScore;

    @ApiModelProperty("更新时间")
    private Date xUpdateTime;

    /**
     * Hand-written so introspection sees properties xId and xUpdateTime; Lombok would emit getXId
     * and getXUpdateTime, read as XId and XUpdateTime.
     */
    public String getxId() {
        return xId;
    }

    public void setxId(String xId) {
        this.xId = xId;
    }

    public Date getxUpdateTime() {
        return xUpdateTime;
    }

    public void setxUpdateTime(Date xUpdateTime) {
        this.xUpdateTime = xUpdateTime;
    }
}
