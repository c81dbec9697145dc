/*
 * Request bean for changing the status of a visit's review, given its admission id and an integer
 * status.
 */
package com.tormeria.onlineoutpatient.common.dto.reviews;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 修改评价
 */
@Data
public class UpdateReviewsVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("就诊id")
    private String admId;

    @ApiModelProperty("状态")
    private Integer status;
}
