package com.tormeria.onlineoutpatient.common.vo;

import com.tormeria.onlineoutpatient.common.vo.schedulerecord.ScheduleVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * @ClassName DoctorScheduleVo
 * @Description 医生基本信息Vo类
 */
@Data
@ApiModel(value = "医生基本信息")
public class DoctorScheduleVo {

    /**
     * 医生id
     */
    @ApiModelProperty(value = "医生id")
    private Long xId;
    /**
     * 姓名
     */
    @ApiModelProperty(value = "姓名")
    private String doctorName;
    /**
     * 医院名称
     */
    @ApiModelProperty(value = "医院名称")
    private String organName;
    /**
     * 医院id
     */
    @ApiModelProperty(value = "医院id")
    private Long organId;
    /**
     * 头像
     */
    @ApiModelProperty(value = "头像")
    private String portrait;
    /**
     * 介绍
     */
    @ApiModelProperty(value = "介绍")
    private String introduction;
    /**
     * 擅长
     */
    @ApiModelProperty(value = "擅长")
    private String profession;
    /**
     * 职称名称
     */
    @ApiModelProperty(value = "职称名称")
    private String titleName;
    /**
     * 科室名称
     */
    @ApiModelProperty(value = "科室名称")
    private String deptName;
    /**
     * 累计问诊次数
     */
    @ApiModelProperty(value = "累计问诊次数")
    private Integer servTimes;
    /**
     * 满意度
     */
    @ApiModelProperty(value = "满意度")
    private String satisfaction;
    /**
     * 每一天的排班状态
     */
    @ApiModelProperty(value = "每一天的排班状态")
    private List<DoctorScheduleDataVo> doctorScheduleDataVos;
    /**
     * 医生服务信息
     */
    @ApiModelProperty(value = "医生服务信息")
    private ScheduleVo scheduleVo;
    /**
     * 标准一级科室id
     */
    @ApiModelProperty(value = "标准一级科室id")
    private Long stdFirstDeptId;
    /**
     * 标准二级科室id
     */
    @ApiModelProperty(value = "标准二级科室id")
    private Long stdSecondDeptId;
    /**
     * 科室id
     */
    @ApiModelProperty(value = "科室id")
    private Long deptId;
    /**
     * 医生是否在线 1在线 -1下线
     */
    @ApiModelProperty(value = "医生是否在线 1在线 -1下线")
    private Integer officeStatus;
    /**
     * 此医生所在所有科室 是否有排班 1 有 -1 没有
     */
    @ApiModelProperty(value = "此医生所在所有科室 是否有排班 1 有 -1 没有")
    private Integer haveSchedule;
    /**
     * 团队服务 1.个人 2.团队
     */
    @ApiModelProperty(value = "团队服务 1.个人 2.团队")
    private Integer doctorType;
}
