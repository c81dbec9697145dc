package com.tormeria.onlineoutpatient.common.dto;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 账单明细查询
 */
@Data
public class FindOrderBillDetailDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("团队id")
    private String teamId;
}
