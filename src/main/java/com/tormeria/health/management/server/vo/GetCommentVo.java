/*
 * Mirrors a code, msg and data envelope. It holds a String code and message plus the evaluation
 * list as UcUserEvaluationVO objects from the doctoruser API package.
 */
package com.tormeria.health.management.server.vo;

import com.doctoruser.api.pojo.vo.UcUserEvaluationVO;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class GetCommentVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "返回码")
    private String code;

    @ApiModelProperty(value = "返回信息")
    private String msg;

    @ApiModelProperty(value = "评价列表")
    private List<UcUserEvaluationVO> data;
}
