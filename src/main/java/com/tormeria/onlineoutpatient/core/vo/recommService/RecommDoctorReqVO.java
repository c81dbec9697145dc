/*
 * Request body for recommending a doctor card within a visit record. Unlike the article request,
 * no field carries a validation constraint, so every field, including the visit id, may be null.
 */
package com.tormeria.onlineoutpatient.core.vo.recommService;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class RecommDoctorReqVO {

    @ApiModelProperty(value = "就诊记录id")
    private String admId;

    @ApiModelProperty(value = "医生id")
    private String doctorId;

    @ApiModelProperty(value = "姓名")
    private String doctorName;

    @ApiModelProperty(value = "医院名称")
    private String organName;

    @ApiModelProperty(value = "医院id")
    private String organId;

    @ApiModelProperty(value = "头像")
    private String portrait;

    @ApiModelProperty(value = "职称名称")
    private String titleName;

    @ApiModelProperty(value = "科室名称")
    private String deptName;

    /**
     * 发送推荐的医生ID（群聊场景必填）
     */
    @ApiModelProperty(value = "发送推荐的医生ID（群聊场景必填）")
    private String senderDoctorId;
}
