/*
 * Holds one doctor's statistics row, described through swagger and exported by easypoi, whose
 * @Excel orderNum values 0 to 7 fix the column order; Lombok @Data supplies the accessors.
 */
package com.tormeria.onlineoutpatient.core.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;

@Data
public class DoctorStatisticsVo implements Serializable {
    @ApiModelProperty(value = "医生id")
    private Long doctorId;

    @ApiModelProperty(value = "医生姓名")
    @Excel(name = "医生姓名",orderNum = "0")
    private String doctorName;

    @ApiModelProperty(value = "科室名称")
    @Excel(name = "科室名称", orderNum = "1")
    private String deptName;

    @ApiModelProperty(value = "预约订单量")
    @Excel(name = "预约订单量", orderNum = "2")
    private String reservationOrderVolume;

    @ApiModelProperty(value = "接单量")
    @Excel(name = "接单量", orderNum = "3")
    private String orderVolume;

    @ApiModelProperty(value = "接诊患者人次")
    @Excel(name = "接诊患者人次", orderNum = "4")
    private String numberOfPatientsReceived;

    /**
     * The replace pairs write 1 as 上线 and -1 as 下线 on export; no other values are mapped.
     */
    @ApiModelProperty(value = "上下线状态：1上线，-1下线")
    @Excel(name = "上下线状态",orderNum = "5", replace = {"上线_1","下线_-1"})
    private Integer officeStatus;

    @ApiModelProperty(value = "坐诊时长")
    @Excel(name = "坐诊时长", orderNum = "6")
    private String lengthOfConsultation;

    @ApiModelProperty(value ="接诊响应时长")
    @Excel(name = "接诊响应时长", orderNum = "7")
    private String consultationIsAppropriate;
}
