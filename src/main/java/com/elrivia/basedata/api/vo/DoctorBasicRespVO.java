/*
 * Doctor record returned by the service-opening endpoints. It extends DoctorBasicInfoVo with HIS
 * code, contact, title, hospital, department, audit status and service config. callSuper = true
 * folds the parent's fields into equals and hashCode.
 */
package com.elrivia.basedata.api.vo;

import com.doctoruser.api.pojo.base.vo.doctor.DoctorBasicInfoVo;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 开通服务医生基础信息(医生id xId、姓名 doctorName 继承自 DoctorBasicInfoVo)
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("开通服务医生基础信息")
public class DoctorBasicRespVO extends DoctorBasicInfoVo {

    /**
     * Redeclared here because a static field is not inherited for serialization versioning.
     */
    private static final long serialVersionUID = 1L;

    @ApiModelProperty("医生编码(HIS工号)")
    private String doctorCode;

    @ApiModelProperty("医生手机号")
    private String telephone;

    @ApiModelProperty("医生头像")
    private String portrait;

    @ApiModelProperty("标准职称")
    private String standardTitle;

    @ApiModelProperty("医院id")
    private Long organId;

    @ApiModelProperty("医院科室id")
    private Long deptId;

    @ApiModelProperty("医院科室名称")
    private String deptName;

    /**
     * The audit status is a String, not an enum, so any value the source sends passes through.
     */
    @ApiModelProperty("审核状态")
    private String aduitStatus;

    /**
     * Holds raw JSON text, so callers must parse it to read single settings.
     */
    @ApiModelProperty("服务配置(JSON)")
    private String serviceConfig;

}
