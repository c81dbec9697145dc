/*
 * Visit snapshot for building IM notifications: ids for the visit, order, doctor and patient, the
 * service type and status, the medical opinion, language, payment amount, IM group id, medical
 * record id and the team members who receive the messages.
 */
package com.tormeria.onlineoutpatient.common.dto.iminform;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import lombok.Data;

/**
 * IM通知用就诊信息
 */
@Data
public class AdmissionInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("就诊id")
    private String admissionId;

    @ApiModelProperty("订单号")
    private String dealSeq;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("医生类型")
    private Integer doctorType;

    @ApiModelProperty("医生用户id")
    private String doctorUserId;

    /**
     * Holds either a doctor's name or a team's name, according to who the visit is with.
     */
    @ApiModelProperty("医生或团队名称")
    private String aimName;

    @ApiModelProperty("患者姓名")
    private String patientName;

    @ApiModelProperty("患者用户id")
    private String patientUserId;

    @ApiModelProperty("服务类型")
    private Integer serviceType;

    @ApiModelProperty("就诊状态")
    private Integer status;

    @ApiModelProperty("诊疗意见")
    private String medicalOpinion;

    @ApiModelProperty("语言")
    private String language;

    @ApiModelProperty("支付金额")
    private BigDecimal payAmount;

    @ApiModelProperty("群组id")
    private String groupId;

    @ApiModelProperty("病历id")
    private String medicalRecordId;

    /**
     * Each MemberInfo carries one IM account; the list stays null unless a caller sets it, since
     * nothing here initialises it.
     */
    @ApiModelProperty("团队成员")
    private List<MemberInfo> memberInfos;
}
