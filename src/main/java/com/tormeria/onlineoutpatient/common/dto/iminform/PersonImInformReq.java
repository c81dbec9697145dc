/*
 * Request for a one-to-one IM notice about a visit: the admission id, a business code, an action
 * type and a list of MessageInfo messages.
 */
package com.tormeria.onlineoutpatient.common.dto.iminform;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * 个人IM通知
 */
@Data
public class PersonImInformReq implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("就诊id")
    private String admissionId;

    @ApiModelProperty("业务编码")
    private String busiCode;

    @ApiModelProperty("消息")
    private List<MessageInfo> messageInfos;

    @ApiModelProperty("操作类型")
    private String actionType;
}
