/*
 * Generic serializable IM push payload: a session id, a message type string, a direction flag and
 * a list of content items of type T. The @ApiModel annotations describe it for Swagger. The
 * element type T varies with what is pushed, so a reader must know the concrete type when
 * rebuilding the list.
 */
package com.tormeria.health.management.server.im.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * IM 推送消息（文章、医生名片、表单结果等），modelList 为消息内容列表
 */
@Data
@ApiModel("IM推送消息")
public class ImChatMsg<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("会话id")
    private String sessionId;

    @ApiModelProperty("消息类型")
    private String msgType;

    @ApiModelProperty("发送方向：1 患者发给医生，其他 医生发给患者")
    private Integer type;

    @ApiModelProperty("消息内容列表")
    private List<T> modelList;

}
