/*
 * Request body for rating an order or admission, with separate comment and star score for the
 * doctor and for the app, plus tags and a remark.
 */
package com.tormeria.onlineoutpatient.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 请求 订单评价实体类
 */
@Data
public class RequestEvaluationVo {

    private String orderId;

    private String admId;

    private String doctorComment;
    @ApiModelProperty(value = "医生评价星级")
    private Byte  doctorScore;

    @ApiModelProperty(value = "app评价")
    private String  appComment;
    @ApiModelProperty(value = "app评价星级")
    private Byte  appScore;



    /**
     * Several tags travel as one comma-joined string.
     */
    @ApiModelProperty(value = "评价标签拼接，用逗号隔开")
    private String tagsName;

    private String remark;
}
