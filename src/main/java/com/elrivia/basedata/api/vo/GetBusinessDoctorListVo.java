/*
 * Paged search body for the multi-disciplinary consultation expert list. It carries a hospital, a
 * free-text search value and page settings.
 */
package com.elrivia.basedata.api.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 多学科会诊专家列表查询入参
 */
@Data
@ApiModel("多学科会诊专家列表查询入参")
public class GetBusinessDoctorListVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("医院id")
    private Long organId;

    @ApiModelProperty("搜索入参")
    private String searchParam;

    /**
     * Both page fields are boxed, so unset values arrive as null, not as zero.
     */
    @ApiModelProperty("起始页码")
    private Integer pageNum;

    @ApiModelProperty("每页条数")
    private Integer pageSize;

}
