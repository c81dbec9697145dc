/*
 * Maps a row of inquiry_im_group, which links a visit id to an IM group id; it records a creation
 * time but has no update time.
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
 * 就诊IM群组
 */
@Data
@TableName("inquiry_im_group")
public class InquiryImGroupEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("主键")
    @TableId(type = IdType.ID_WORKER_STR)
    private String xId;

    @ApiModelProperty("创建时间")
    private Date xCreateTime;

    @ApiModelProperty("就诊id")
    private String admId;

    @ApiModelProperty("IM群组id")
    private String imGroupId;

    /**
     * Hand-written accessors keep the bean property names xId and xCreateTime, where Lombok's
     * getXId would expose XId instead.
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
