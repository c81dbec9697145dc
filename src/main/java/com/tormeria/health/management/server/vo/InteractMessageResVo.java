/*
 * Holds one message of a question and reply exchange within a partition. It carries its ids,
 * content, the patient and doctor involved, the poster's picture, name and remark, its reply
 * status and its creation time.
 */
package com.tormeria.health.management.server.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
public class InteractMessageResVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "消息id")
    private Long id;

    @ApiModelProperty(value = "分区编码")
    private String partitionCode;

    @ApiModelProperty(value = "平台code")
    private String appCode;

    @ApiModelProperty(value = "互动交流医生关联id")
    private Long interactDoctorId;

    @ApiModelProperty(value = "内容")
    private String content;

    @ApiModelProperty(value = "患者id")
    private String patientId;

    @ApiModelProperty(value = "医生id")
    private Long doctorId;

    /**
     * 1 marks a question and 2 a reply, as labelled.
     */
    @ApiModelProperty(value = "消息类型 1提问 2回复")
    private Integer messageType;

    /**
     * Labelled as the parent message id, so a reply can be tied back to the message it answers.
     */
    @ApiModelProperty(value = "来源消息父id")
    private Long sourceId;

    @ApiModelProperty(value = "消息人图片")
    private String messagePersonImage;

    @ApiModelProperty(value = "消息人名称")
    private String messagePersonName;

    @ApiModelProperty(value = "消息人备注")
    private String messagePersonRemark;

    /**
     * Despite the field name, the label codes reply state: 1 not replied, 2 replied.
     */
    @ApiModelProperty(value = "消息状态 1未回复 2已回复")
    private Integer readStatus;

    @ApiModelProperty(value = "创建时间")
    private Date createTime;
}
