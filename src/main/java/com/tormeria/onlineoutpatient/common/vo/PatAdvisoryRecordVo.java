/*
 * Carries one consultation record: its doctor's name, portrait, organisation, department, type and
 * ID, plus status code and description, creation time, service type and IM group session ID.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.Date;

import javax.validation.constraints.Min;

@Data
public class PatAdvisoryRecordVo {

    /**
     * 问诊ID
     */
    private String admId;

    /**
     * 医生姓名
     */
    private String doctorName;

    /**
     * 医生头像
     */
    private String protrait;

    /**
     * 医生机构名称
     */
    private String organName;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 问诊状态
     */
    private Integer status;
    /**
     * 问诊状态描述
     */
    private String statusDesc;
    /**
     * 所属科室
     */
    private String department;

    /**
     * 医生类型
     */
    private Integer doctorType;

    /**
     * 医生ID
     */
    private String doctorId;
    /**
     * 服务类型
     */
    @Min(value = 1, message = "服务类型最小为1")
    private Integer servType;

    @ApiModelProperty("IM群聊会话ID")
    private String groupId;

}
