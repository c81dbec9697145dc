/*
 * Extends ZkbgQuerySittingDTO with a hospital id, doctor id, doctor title and a list of
 * DoctorSittingEntity rows, so one result pairs a doctor with several sitting departments.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import com.tormeria.onlineoutpatient.core.model.DoctorSittingEntity;
import com.tormeria.onlineoutpatient.core.vo.nczk.dto.ZkbgQuerySittingDTO;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class ZkbgQuerySittingResVo extends ZkbgQuerySittingDTO {
    @ApiModelProperty("医院id")
    private Long organId;
    @ApiModelProperty("医生编号")
    private String doctorId;
    @ApiModelProperty("医生职称")
    private String doctorTitle;
    @ApiModelProperty("坐诊科室")
    private List<DoctorSittingEntity> sittingList;


}
