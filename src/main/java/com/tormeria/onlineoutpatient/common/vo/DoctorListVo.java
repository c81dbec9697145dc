/*
 * One entry in a doctor list, combining profile details with online status, workload and rating
 * figures, a last-selected flag and the doctor's service configuration.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
public class DoctorListVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("医生姓名")
    private String doctorName;

    @ApiModelProperty("头像")
    private String portrait;

    @ApiModelProperty("职称")
    private String title;

    @ApiModelProperty("科室名称")
    private String deptName;

    @ApiModelProperty("在线状态 1 在线")
    private Integer officeStatus;

    /**
     * deptId and organId are Integers here, so a non-numeric id cannot be held.
     */
    @ApiModelProperty("科室id")
    private Integer deptId;

    @ApiModelProperty("机构id")
    private Integer organId;

    @ApiModelProperty("机构名称")
    private String organName;

    @ApiModelProperty("擅长")
    private String profession;

    @ApiModelProperty("医生编码")
    private String doctorCode;

    @ApiModelProperty("医生类型")
    private Integer doctorType;

    @ApiModelProperty("医生标签")
    private String doctorLabelName;

    /**
     * inService, servTimes and patientVolume are separate counts; servTimes shares its name and
     * type with the field in InquiryStatisticsEntity.
     */
    @ApiModelProperty("在诊患者数")
    private Integer inService;

    /**
     * satisfaction is a String, so any number formatting is done before it is set.
     */
    @ApiModelProperty("满意度")
    private String satisfaction;

    @ApiModelProperty("服务次数")
    private Integer servTimes;

    @ApiModelProperty("患者数")
    private Integer patientVolume;

    /**
     * An Integer flag rather than a Boolean.
     */
    @ApiModelProperty("是否上次选择")
    private Integer lastSelect;

    /**
     * Nested ServiceConfigVo object, null unless set.
     */
    @ApiModelProperty("服务配置")
    private ServiceConfigVo serviceConfigData;

    /**
     * A Boolean object, so null is possible alongside true and false.
     */
    @ApiModelProperty("是否可开处方")
    private Boolean prescriptionConfig;

}
