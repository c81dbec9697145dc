/*
 * Everything needed to create an order: the patient, the doctor or team and its organisation and
 * hospital, the department and standard first-level department, the service type and code, the
 * medical record, the schedule slot, identity numbers and the application code.
 */
package com.tormeria.onlineoutpatient.common.dto.order;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 创建订单
 */
@Data
public class OrderCreateDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("患者id")
    private String patientId;

    @ApiModelProperty("患者用户id")
    private String patientUserId;

    /**
     * Separate from doctorOrTeamId below, whose label says it may hold either a doctor id or a
     * team id.
     */
    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("医生或团队id")
    private String doctorOrTeamId;

    @ApiModelProperty("医生类型")
    private Integer doctorType;

    @ApiModelProperty("医生姓名")
    private String doctorName;

    @ApiModelProperty("机构id")
    private String organId;

    @ApiModelProperty("医院id")
    private String hospitalId;

    @ApiModelProperty("医院名称")
    private String hospitalName;

    @ApiModelProperty("科室id")
    private String deptId;

    @ApiModelProperty("科室名称")
    private String deptName;

    @ApiModelProperty("标准一级科室id")
    private String stdFirstDeptId;

    @ApiModelProperty("标准一级科室名称")
    private String stdFirstDeptName;

    @ApiModelProperty("业务类型")
    private Integer servType;

    @ApiModelProperty("服务编码")
    private String servCode;

    @ApiModelProperty("病历id")
    private String medicalRecordId;

    @ApiModelProperty("排班id")
    private String scheduleId;

    /**
     * Expected as a yyyy-MM-dd string; nothing in this class parses or validates it.
     */
    @ApiModelProperty("排班日期 yyyy-MM-dd")
    private String scheduleDate;

    /**
     * Integer slot within the schedule date, whose values this class does not define.
     */
    @ApiModelProperty("排班时段")
    private Integer scheduleRange;

    @ApiModelProperty("就医标志")
    private Integer hospFlag;

    @ApiModelProperty("身份证号")
    private String idcard;

    @ApiModelProperty("证件号")
    private String credNo;

    @ApiModelProperty("应用编码")
    private String appCode;
}
