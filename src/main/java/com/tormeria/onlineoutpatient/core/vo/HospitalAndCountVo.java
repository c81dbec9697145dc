package com.tormeria.onlineoutpatient.core.vo;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * @Description: HospitalAndCountVo
 */
@Data
public class HospitalAndCountVo {

    /**
     * 医院id
     */
    @ApiModelProperty("医院id")
    private String hospitalId;

    /**
     * 医院名称
     */
    @ApiModelProperty("医院名称")
    private String hospitalName;

    /**
     * 二级科室编码
     */
    @ApiModelProperty("二级科室编码")
    private String deptId;

    /**
     * 二级科室名称
     */
    @ApiModelProperty("二级科室名称")
    private String deptName;

    /**
     * 排班日期
     */
    @JsonFormat(pattern = "yyyy-MM-dd" ,timezone = "GMT+8")
    private Date scheduleDate;

    /**
     * 总号源数
     */
    @ApiModelProperty("号源总数")
    private Integer scheduleTotalCount;

    /**
     * 价格
     */
    @ApiModelProperty("价格")
    private BigDecimal price;

    /**
     * 当前排班日期是周几
     */
    @ApiModelProperty("当前排班日期是周几")
    private String week;

    /**
     * 上午下午 范围号源数
     */
    private List<ScheduleRangeAndCountVo> scheduleRangeAndCountVoList;



}
