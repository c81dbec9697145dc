/*
 * Request bean for listing a user's appeals, with searchParams holding one free-text search
 * condition.
 */
package com.tormeria.onlineoutpatient.common.dto.order;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 申诉列表查询
 */
@Data
public class AppealAllDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("用户id")
    private String userId;

    @ApiModelProperty("搜索条件")
    private String searchParams;
}
