/*
 * Maps a row of inquiry_invite_code, an invite code tied to a group name with a share percentage
 * and a status. Its Long key uses IdType.AUTO, so the database assigns it, and its plain field
 * names leave every accessor to Lombok.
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
 * 邀请码
 */
@Data
@TableName("inquiry_invite_code")
public class InviteCodeEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("主键")
    @TableId(type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("分组名称")
    private String groupName;

    @ApiModelProperty("邀请码")
    private String groupInviteCode;

    /**
     * An Integer, so only whole percentages fit, e.g. 30 but not 30.5.
     */
    @ApiModelProperty("分成比例")
    private Integer groupPercentage;

    @ApiModelProperty("状态")
    private Integer status;

    @ApiModelProperty("创建时间")
    private Date createTime;

    @ApiModelProperty("更新时间")
    private Date updateTime;
}
