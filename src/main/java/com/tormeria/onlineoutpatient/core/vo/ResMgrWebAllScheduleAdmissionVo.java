/*
 * Response that carries one page of consultation list rows together with a separate count of
 * completed visits, so the caller gets both in one object.
 */
package com.tormeria.onlineoutpatient.core.vo;

import com.tormeria.framework.page.PageResult;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
public class ResMgrWebAllScheduleAdmissionVo {

    /**
     * 返回符合查询条件的所有记录
     */
    @ApiModelProperty("返回符合查询条件的所有记录")
    private PageResult<ResMgrWebScheduleAdmissionVo> getMgrWebScheduleAdmissionVoRes;

    /**
     * 返回完成就诊的总记录条数
     */
    @ApiModelProperty("返回完成就诊的总记录条数")
    private Integer totalFinishAdmission;

}
