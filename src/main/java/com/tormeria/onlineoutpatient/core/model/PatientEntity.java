/*
 * Patient record extending BaseEntity, holding one patient's identity, card, contact,
 * insurance-contract and address data within an organisation. The patient name, card number, ID
 * card number and phone number each carry @DesensitizationFiled with their own DesensitionType, so
 * code that reads this annotation can mask those four values by type; no other field is marked.
 * Several fields also carry Swagger @ApiModelProperty descriptions for API docs. Lombok's @Data
 * generates accessors, and its equals and hashCode cover only the fields declared here, not those
 * of BaseEntity.
 */
package com.tormeria.onlineoutpatient.core.model;

import com.tormeria.onlineoutpatient.common.annotations.DesensitionType;
import com.tormeria.onlineoutpatient.common.annotations.DesensitizationFiled;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 患者数据类型
 */
@Data
public class PatientEntity extends BaseEntity{

    /**
     * If BaseEntity makes this class Serializable, this value fixes its stream version, so
     * changing it breaks reading objects serialized under the old value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 机构id
     */
    private String organId;

    /**
     *患者姓名
     */
    @DesensitizationFiled(type = DesensitionType.REAL_NAME)
    private String patientName;

    /**
     *卡号
     */
    @DesensitizationFiled(type = DesensitionType.MEDICAL_CARD)
    private String cardNo;

    /**
     *出生日期
     */
    private String birthDates;

    /**
     *身份证
     */
    @DesensitizationFiled(type = DesensitionType.ID_CARD)
    private String idcard;

    /**
     *手机号
     */
    @DesensitizationFiled(type = DesensitionType.PHONE)
    private String telphone;

    /**
     *性别
     */
    private Integer gender;

    /**
     *患者类型
     */
    private Integer patientType;

    /**
     *关联用户id
     */
    private String userId;

    /**
     *账户手机号
     */
    private String accountPhone;

    /**
     *头像
     */
    private String portrait;

    /**
     *全拼
     */
    private String pinyin;

    /**
     *卡类型
     */
    private String cardType;

    /**
     * 是否医保
     */
    private Integer isMedicare;

    /**
     * 病历号
     */
    @ApiModelProperty(value = "病历号")
    private String medicalNO;

    /**
     * 合同单位
     */
    @ApiModelProperty(value = "合同单位")
    private String pactCode;

    /**
     * 合同单位名称
     */
    @ApiModelProperty(value = "合同单位名称")
    private String pactName;

    /**
     * 险种类别
     */
    @ApiModelProperty(value = "险种类别")
    private String fundType;

    /**
     * 地址
     */
    @ApiModelProperty(value = "地址")
    private String address;

    /**
     * 是否是测试数据 1 是
     */
    @ApiModelProperty(value = "是否是测试数据 1 是")
    private Integer isTestPatient;

    /**
     * 证件类型
     */
    @ApiModelProperty(value = "证件类型")
    private String credTypeCode;


}
