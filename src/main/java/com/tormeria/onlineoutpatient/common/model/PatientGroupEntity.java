/*
 * Maps a row of inquiry_patient_group, a link row that places one patient visit in one group; a
 * visit joins several groups only through several rows.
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
 * 患者分组关系
 */
@Data
@TableName("inquiry_patient_group")
public class PatientGroupEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("主键")
    @TableId(type = IdType.ID_WORKER_STR)
    private String xId;

    @ApiModelProperty("创建时间")
    private Date xCreateTime;

    @ApiModelProperty("更新时间")
    private Date xUpdateTime;

    /**
     * Holds the key of the group row this link points at; the class declares no constraint on it.
     */
    @ApiModelProperty("分组id")
    private String groupId;

    /**
     * References a visit id rather than a patient id, so membership is recorded per visit.
     */
    @ApiModelProperty("患者就诊id")
    private String patientAdmId;

    /**
     * Hand-written accessors keep property names xId, xCreateTime and xUpdateTime, which Lombok
     * would otherwise expose with a capital X.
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

    public Date getxUpdateTime() {
        return xUpdateTime;
    }

    public void setxUpdateTime(Date xUpdateTime) {
        this.xUpdateTime = xUpdateTime;
    }
}
