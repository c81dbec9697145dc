/*
 * Describes one consultation record for the doctor side. It brings together the visit and order,
 * patient identity, the doctors involved, service type and status codes with their descriptions, a
 * notification flag and timestamps.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.Date;
import lombok.Data;

@Data
public class DocAdvisoryRecordVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("就诊id")
    private String admId;

    @ApiModelProperty("订单id")
    private String orderId;

    @ApiModelProperty("患者id")
    private String patientId;

    @ApiModelProperty("患者姓名")
    private String patientName;

    @ApiModelProperty("身份证号")
    private String idCard;

    @ApiModelProperty("出生日期")
    private String birthDates;

    @ApiModelProperty("年龄")
    private Integer age;

    @ApiModelProperty("性别")
    private Integer gender;

    @ApiModelProperty("机构id")
    private String organId;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("目标id")
    private String aimId;

    /**
     * doctorId, currentDoctorId and tokenDoctorId are separate fields and can name different
     * doctors, e.g. once a team hand-over changes who handles the visit.
     */
    @ApiModelProperty("当前接诊医生id")
    private String currentDoctorId;

    @ApiModelProperty("登录医生id")
    private String tokenDoctorId;

    @ApiModelProperty("医生类型")
    private Integer doctorType;

    /**
     * servType and status each sit beside a description field; this class does not keep a code and
     * its description in step.
     */
    @ApiModelProperty("服务类型")
    private Integer servType;

    @ApiModelProperty("服务类型描述")
    private String servTypeDesc;

    @ApiModelProperty("服务编码")
    private String servCode;

    @ApiModelProperty("状态")
    private Integer status;

    @ApiModelProperty("状态描述")
    private String statusDesc;

    /**
     * keepOrder is an Integer flag, while informStatus is a Boolean that can also be null.
     */
    @ApiModelProperty("是否挂单")
    private Integer keepOrder;

    @ApiModelProperty("头像")
    private String portrait;

    @ApiModelProperty("科室")
    private String deptName;

    @ApiModelProperty("是否有通知权限")
    private Boolean informStatus;

    @ApiModelProperty("创建时间")
    private Date createTime;

    @ApiModelProperty("更新时间")
    private Date updateTime;

}
