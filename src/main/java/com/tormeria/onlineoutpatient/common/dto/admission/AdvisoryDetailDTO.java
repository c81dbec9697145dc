/*
 * Request bean for fetching consultation details by admission id, with an integer type selector
 * and the caller's access token.
 */
package com.tormeria.onlineoutpatient.common.dto.admission;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 咨询详情查询
 */
@Data
public class AdvisoryDetailDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("就诊id")
    private String admId;

    @ApiModelProperty("类型")
    private Integer type;

    @ApiModelProperty("token")
    private String accessToken;
}
