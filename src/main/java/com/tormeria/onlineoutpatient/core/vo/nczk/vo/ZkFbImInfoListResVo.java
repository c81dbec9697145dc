/*
 * Describes one row of that list: visit id, order time, status with its display text, patient
 * details, drug company and store, and drug flags. Lombok @Data generates the accessors, and
 * storeCode is the only field with a validation constraint.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.Date;

import javax.validation.constraints.NotBlank;

/**
 * @类名: ZkFbImInfoListResVo
 */
@Data
public class ZkFbImInfoListResVo {
    @ApiModelProperty(value = "就诊id")
    private String admId;

    @ApiModelProperty(value = "下单时间")
    private Date createTime;

    @ApiModelProperty(value = "订单状态")
    private Integer status;

    /**
     * statusDesc is the readable form of status, so the two must be kept in step when either is
     * set.
     */
    @ApiModelProperty(value = "订单状态描述")
    private String statusDesc;

    @ApiModelProperty(value = "患者姓名")
    private String  patientName;

    @ApiModelProperty(value = "患者性别")
    private Integer  gender;
    @ApiModelProperty(value = "患者年龄")
    private Integer age;

    /**
     * keepOrder has no Swagger annotation, so it is left out of the API description, but Lombok
     * still generates its accessors.
     */
    private Integer keepOrder;

    @ApiModelProperty(value = "身份证")
    private String idCard;/*身份证*/

    @ApiModelProperty(value = "身份证")
    private String patientId;/*就诊人 id*/

    @ApiModelProperty(value = "药商id")
    private String pharmaceuticalCompanyId;

    @ApiModelProperty(value = "药商名称")
    private String pharmaceuticalCompanyName;

    @NotBlank
    @ApiModelProperty(value = "药店id")
    private String storeCode;

    @ApiModelProperty(value = "药房名称")
    private String storeName;

    /**
     * drugType is an Integer here, while the request object carries it as a String.
     */
    @ApiModelProperty(value = "药品类型")
    private Integer drugType;

    @ApiModelProperty(value = "是否固定方")
    private Integer isFixed;

    @ApiModelProperty(value = "是否医保标签")
    private Integer isMedicalInsLabel;
}
