/*
 * Request bean for fetching the reviews of one visit, keyed by its admission id.
 */
package com.tormeria.onlineoutpatient.common.dto.order;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 按就诊查评价
 */
@Data
public class QueryReviewsByAdmIdDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("就诊id")
    private String admId;
}
