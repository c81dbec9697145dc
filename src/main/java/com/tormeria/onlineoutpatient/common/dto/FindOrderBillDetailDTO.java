/*
 * Pages through a team's bill details for one month.
 */
package com.tormeria.onlineoutpatient.common.dto;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import javax.validation.constraints.NotBlank;
import lombok.Data;

/**
 * 账单明细查询
 */
@Data
public class FindOrderBillDetailDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("团队id")
    private String teamId;

    @NotBlank(message = "月份不能为空")
    @ApiModelProperty("月份 yyyy-MM")
    private String monthTime;

    @ApiModelProperty("页码")
    private Integer pageNum;

    @ApiModelProperty("每页条数")
    private Integer pageSize;
}
