/*
 * Wraps a list of doctor ids as Strings so it can be sent as a single request body.
 */
package com.elrivia.basedata.api.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * 医生id集合入参
 */
@Data
@ApiModel("医生id集合入参")
public class DoctorInfoRequestBodyReqVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("医生id集合")
    private List<String> doctorIds;

}
