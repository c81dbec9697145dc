/*
 * Request to add or change service configuration for many doctors at once: the doctors, organ and
 * department, notice, count, daily and duration limits, order-taking time, status, price,
 * scheduling flag, app and service codes, and office hours.
 */
package com.tormeria.onlineoutpatient.common.vo.serviceconfig;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import lombok.Data;

@Data
public class RequestServiceConfigListVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("操作类型 1 新增 2 修改")
    private Integer operationType;

    /**
     * Doctors arrive both as plain ids here and as DoctorInfoVo entries in doctorInfo, the latter
     * also giving each doctor's department id.
     */
    @ApiModelProperty("医生id集合")
    private List<String> doctorId;

    @ApiModelProperty("机构id")
    private String hospitalId;

    @ApiModelProperty("科室id")
    private Long deptId;

    @ApiModelProperty("公告")
    private String notice;

    @ApiModelProperty("次数限制")
    private Integer numLimit;

    @ApiModelProperty("服务时长")
    private Integer servTime;

    @ApiModelProperty("每日限制")
    private Integer dailyLimit;

    /**
     * Order-taking time and service time each have their own unit code, orderTimeUnit and
     * timeUnit, whose values are not defined in this class.
     */
    @ApiModelProperty("接单时长")
    private Integer orderTime;

    @ApiModelProperty("接单时长单位")
    private Integer orderTimeUnit;

    @ApiModelProperty("状态")
    private Integer status;

    @ApiModelProperty("价格")
    private BigDecimal price;

    @ApiModelProperty("是否排班")
    private Integer isSchedule;

    @ApiModelProperty("应用编码")
    private String appCode;

    @ApiModelProperty("时长单位")
    private Integer timeUnit;

    @ApiModelProperty("上班时间")
    private String startOfficeTime;

    @ApiModelProperty("下班时间")
    private String endOfficeTime;

    @ApiModelProperty("服务编码")
    private String serviceCode;

    @ApiModelProperty("医生信息")
    private List<DoctorInfoVo> doctorInfo;

}
