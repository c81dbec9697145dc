/*
 * Body of getBusinessByDocIdsAndServiceCode. It narrows a given set of doctors by department,
 * service code, sort flag and status.
 */
package com.elrivia.basedata.api.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * 按医生id集合查询开通服务医生入参
 */
@Data
@ApiModel("按医生id集合查询开通服务医生入参")
public class DoctorBusinessListReqVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Ids here are Long, while DoctorInfoRequestBodyReqVo carries doctor ids as Strings.
     */
    @ApiModelProperty("医生id集合")
    private List<Long> doctorIds;

    @ApiModelProperty("医院科室id")
    private Long organDeptId;

    @ApiModelProperty("服务编码")
    private String serviceCode;

    @ApiModelProperty("排序标识")
    private Integer seq;

    @ApiModelProperty("医生状态")
    private Integer status;

}
