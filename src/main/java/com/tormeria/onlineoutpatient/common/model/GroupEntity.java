/*
 * Maps a row of the inquiry_group table, a named and typed patient group owned by a doctor. The
 * x-prefixed fields get hand-written accessors, while Lombok supplies the rest.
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
 * 医生患者分组
 */
@Data
@TableName("inquiry_group")
public class GroupEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * ID_WORKER_STR has MyBatis-Plus generate a globally unique id as a string when xId is null at
     * insert.
     */
    @ApiModelProperty("主键")
    @TableId(type = IdType.ID_WORKER_STR)
    private String xId;

    @ApiModelProperty("创建时间")
    private Date xCreateTime;

    @ApiModelProperty("更新时间")
    private Date xUpdateTime;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("分组名称")
    private String groupName;

    @ApiModelProperty("分组类型")
    private Integer groupType;

    /**
     * Lombok would name this getXId, which bean introspection reads as property XId; since a
     * method of the same name, ignoring case, exists, Lombok skips its own.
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
