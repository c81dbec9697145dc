/*
 * Paged request for a doctor's reviews within an organisation and application; pageNum and
 * pageSize are boxed Integers, so either is null when omitted.
 */
package com.tormeria.onlineoutpatient.common.dto.reviews;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 医生评价查询
 */
@Data
public class CommentOfDoctorReq implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("机构id")
    private String organId;

    @ApiModelProperty("应用编码")
    private String appCode;

    @ApiModelProperty("页码")
    private Integer pageNum;

    @ApiModelProperty("每页条数")
    private Integer pageSize;
}
