/*
 * Lists a doctor's groups, filtered by a group type that is a boxed Integer and may be null.
 */
package com.tormeria.onlineoutpatient.common.dto;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 分组查询
 */
@Data
public class QueryGroupsDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("分组类型")
    private Integer groupType;
}
