/*
 * Request payload carrying a doctor's identity, contact, hospital and department details for a
 * save operation. Bean Validation rejects it when partition code, app code, doctor id, name,
 * phone, hospital id or name, or department id or name is missing. Image URL and both profession
 * fields are optional.
 */
package com.tormeria.health.management.server.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

@Data
public class InteractDoctorsSaveReq {
    /**
     * 分区编码
     */
    @ApiModelProperty("分区编码")
    @NotBlank(message = "分区编码不能为空")
    private String partitionCode;

    /**
     * 平台code
     */
    @ApiModelProperty("平台code")
    @NotBlank(message = "平台code不能为空")
    private String appCode;

    /**
     * 医生id
     */
    @ApiModelProperty("医生id")
    @NotNull(message = "医生id不能为空")
    private Long doctorId;

    /**
     * 医生名
     */
    @ApiModelProperty("医生名")
    @NotBlank(message = "医生名不能为空")
    private String doctorName;

    /**
     * 医生电话
     */
    @ApiModelProperty("医生电话")
    @NotBlank(message = "医生电话不能为空")
    private String doctorPhone;

    /**
     * 头像
     */
    @ApiModelProperty("头像")
    private String doctorImageUrl;

    /**
     * 医院id
     */
    @ApiModelProperty("医院id")
    @NotBlank(message = "医院id不能为空")
    private String hospitalId;

    /**
     * 医院名称
     */
    @ApiModelProperty("医院名称")
    @NotBlank(message = "医院名称不能为空")
    private String hospitalName;

    /**
     * 科室id
     */
    @ApiModelProperty("科室id")
    @NotBlank(message = "科室id不能为空")
    private String deptId;

    /**
     * 科室名称
     */
    @ApiModelProperty("科室名称")
    @NotBlank(message = "科室名称不能为空")
    private String deptName;
    /**
     * 职位code
     */
    @ApiModelProperty("职位code")
    private String professionCode;
    /**
     * 职位名称
     */
    @ApiModelProperty("职位名称")
    private String profession;
}
