/*
 * One page of hospital services. total counts all matching rows, while content holds only the
 * current page.
 */
package com.elrivia.basedata.api.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * 医院服务分页查询出参
 */
@Data
@ApiModel("医院服务分页查询出参")
public class OrganServicePageResqVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A Long, not the size of content. For example, total can be 35 while content holds 10
     * entries.
     */
    @ApiModelProperty("总条数")
    private Long total;

    @ApiModelProperty("医院服务信息")
    private List<OrganServiceIterationVo> content;

}
