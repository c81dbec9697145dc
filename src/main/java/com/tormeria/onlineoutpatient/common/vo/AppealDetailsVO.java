/*
 * Shows one appeal on a visit with its ids, type, submit and processing times, and its remark
 * history.
 */
package com.tormeria.onlineoutpatient.common.vo;

import com.doctoruser.api.pojo.base.vo.DocAppealRemarkVo;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.Date;
import java.util.List;
import lombok.Data;

@Data
public class AppealDetailsVO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("就诊id")
    private String admissionId;

    @ApiModelProperty("申诉订单号")
    private String appealId;

    @ApiModelProperty("申诉订单类型")
    private String appealType;

    @ApiModelProperty("申诉时间")
    private Date appealTime;

    @ApiModelProperty("处理时间")
    private Date processTime;

    /**
     * A list of DocAppealRemarkVo, so several remarks come back in one response; null unless set.
     */
    @ApiModelProperty("申诉记录")
    private List<DocAppealRemarkVo> remark;

}
