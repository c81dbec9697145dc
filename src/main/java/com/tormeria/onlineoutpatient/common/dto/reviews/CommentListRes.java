/*
 * Review list result: a total count held as a Long and a list of CommentOfDoctorRes entries.
 */
package com.tormeria.onlineoutpatient.common.dto.reviews;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * 评价列表
 */
@Data
public class CommentListRes implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("总数")
    private Long totalCount;

    @ApiModelProperty("评价列表")
    private List<CommentOfDoctorRes> commentList;
}
