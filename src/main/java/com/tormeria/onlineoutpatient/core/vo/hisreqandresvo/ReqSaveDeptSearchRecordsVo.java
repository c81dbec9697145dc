/*
 * Request body for saving a department search record, with Lombok-generated accessors and one
 * validation rule.
 */
package com.tormeria.onlineoutpatient.core.vo.hisreqandresvo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotBlank;

@Data
public class ReqSaveDeptSearchRecordsVo {
    @ApiModelProperty(value = "搜索内容")
    private String searchParam;

    @ApiModelProperty(value = "用户id")
    @NotBlank(message = "userId不能为空")
    private String userId;

    @ApiModelProperty(value = "1 科室搜索页面")
    private String deptSearch;
}
