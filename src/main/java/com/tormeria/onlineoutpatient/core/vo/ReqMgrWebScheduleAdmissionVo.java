/*
 * Request for the operations back-office consultation list. It inherits paging fields from PageDTO
 * and adds search filters. When validated, it is rejected unless organId, serviceType and
 * scheduleDate are present. The status, name and department filters may be left null.
 */
package com.tormeria.onlineoutpatient.core.vo;

import com.doctoruser.api.pojo.dto.PageDTO;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 运营管理后台-问诊列表请求Vo
 */
@Data
public class ReqMgrWebScheduleAdmissionVo extends PageDTO {
    /**
     * 普通医院organId
     */
    @NotBlank(message = "普通医院organId不能为空")
    @ApiModelProperty("普通医院organId")
    private String organId;

    /**
     * 网络门诊 17  在线问诊 2
     */
    @NotNull(message = "serviceType不能为空")
    @ApiModelProperty("网络门诊 17  在线问诊 2")
    private Integer serviceType;

    /**
     * 就诊状态
     */
    @ApiModelProperty("就诊状态")
    private String admissionStatus;

    /**
     * 医生姓名或者患者姓名
     */
    @ApiModelProperty("医生姓名或者患者姓名")
    private String doctorNameOrPatientName;

    /**
     * 科室
     */
    @ApiModelProperty("科室")
    private String department;

    @NotNull(message = "就诊时间不能为空")
    @ApiModelProperty("就诊时间")
    private Date scheduleDate;

}
