/*
 * Bundles the patient, doctor, institution, account and card data that one patient check needs. It
 * is a serializable bean with Lombok accessors.
 */
package com.tormeria.onlineoutpatient.common.bo.patient;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 患者校验
 */
@Data
public class PatientCheckRequestBo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("患者id")
    private String patientId;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("机构id")
    private String organId;

    /**
     * A boxed Integer business type, null when the caller omits it.
     */
    @ApiModelProperty("业务类型")
    private Integer servType;

    @ApiModelProperty("用户id")
    private String userId;

    @ApiModelProperty("患者姓名")
    private String patientName;

    @ApiModelProperty("账号手机号")
    private String userPhone;

    @ApiModelProperty("身份证号")
    private String idCard;

    @ApiModelProperty("卡号")
    private String cardNo;

    @ApiModelProperty("卡类型")
    private String cardType;

    /**
     * This is a boxed Integer used as a flag, so it can be null or any number. This class holds no
     * rule about which values mean yes.
     */
    @ApiModelProperty("是否医保")
    private Integer isMedicare;

    @ApiModelProperty("应用编码")
    private String appCode;
}
