/*
 * Maps a row of inquiry_im_session_log, one IM session entry for a visit holding JSON content, a
 * doctor type, a service type and a processing status.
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
 * IM会话记录
 */
@Data
@TableName("inquiry_im_session_log")
public class ImSessionLogEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("主键")
    @TableId(type = IdType.ID_WORKER_STR)
    private String xId;

    @ApiModelProperty("创建时间")
    private Date xCreateTime;

    @ApiModelProperty("更新时间")
    private Date xUpdateTime;

    @ApiModelProperty("就诊id")
    private String admId;

    @ApiModelProperty("医生类型")
    private Integer doctorType;

    @ApiModelProperty("业务类型")
    private Integer servType;

    /**
     * Stored as a plain string; this class neither parses nor checks the JSON.
     */
    @ApiModelProperty("会话内容(JSON)")
    private String content;

    /**
     * Integer allows null, which is neither of the two described states.
     */
    @ApiModelProperty("状态 0待处理 1已处理")
    private Integer status;

    /**
     * Hand-written so the bean property stays xId; Lombok's own getter would be getXId, read as
     * property XId, and it skips generating one when this name already exists.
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
