/*
 * Maps a row of inquiry_team_process, one team hand-over action on a visit: the operating doctor,
 * the receiving doctor, a message and an action type. TeamProcessRes returns these rows directly
 * in its list, and the admId, teamId and actionType filters of TeamProcessReq share names with
 * fields here.
 */
package com.tormeria.onlineoutpatient.common.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.Date;
import lombok.Data;

/**
 * 团队流转记录
 */
@Data
@TableName("inquiry_team_process")
public class InquiryTeamProcessEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("主键")
    @TableId(type = IdType.ID_WORKER_STR)
    private String xId;

    @ApiModelProperty("创建时间")
    private Date xCreateTime;

    @ApiModelProperty("就诊id")
    private String admId;

    @ApiModelProperty("团队id")
    private String teamId;

    @ApiModelProperty("操作医生id")
    private String operateDoctorId;

    @ApiModelProperty("操作医生姓名")
    private String operateDcotorName;

    @ApiModelProperty("接收医生id")
    private String toDoctorId;

    @ApiModelProperty("接收医生姓名")
    private String toDoctorName;

    @ApiModelProperty("留言")
    private String message;

    /**
     * A free-form string; no set of allowed values is fixed in this class.
     */
    @ApiModelProperty("动作类型")
    private String actionType;

    /**
     * Hand-written accessors keep the bean property names xId and xCreateTime instead of Lombok's
     * XId and XCreateTime.
     */
    public String getxId() {
        return xId;
    }

    public void setxId(String xId) {
        this.xId = xId;
    }

    public Date getxCreateTime() {
        return xCreateTime;
    }

    public void setxCreateTime(Date xCreateTime) {
        this.xCreateTime = xCreateTime;
    }
}
