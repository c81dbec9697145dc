/*
 * Holds one outpatient patient's record: identity, contact, insurance and account data kept as
 * plain strings and integer codes. Lombok @Data supplies getters, setters, equals, hashCode and
 * toString. Nothing in the class checks its values, so any field may be null or hold any string or
 * number.
 */
package com.tormeria.onlineoutpatient.core.model;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * Lombok's generated equals and hashCode use only the fields declared in this class, so two
 * patients that differ only in inherited BaseEntity fields compare equal.
 */
@Data
public class PatientEntity extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 机构标识
     */
    private String organId;
    /**
     * 患者姓名
     */
    private String patientName;
    /**
     * 就诊卡号
     */
    private String cardNo;
    /**
     * 出生日期
     */
    private String birthDates;
    /**
     * 身份证号码
     */
    private String idcard;
    /**
     * 手机号码
     */
    private String telphone;
    /**
     * 性别
     */
    private Integer gender;
    /**
     * 患者类型
     */
    private Integer patientType;
    /**
     * 账户标识
     */
    private String userId;
    /**
     * 账号手机
     */
    private String accountPhone;
    /**
     * 头像
     */
    private String portrait;
    /**
     * 拼音
     */
    private String pinyin;
    /**
     * 证件类型
     */
    private String cardType;
    /**
     * 是否纳入医保
     */
    private Integer isMedicare;

    /**
     * From here on, Swagger labels describe each field in the API docs; the fields above have only
     * Javadoc, so Swagger shows no description for them.
     */
    @ApiModelProperty(value="病历号")
    private String medicalNO;

    @ApiModelProperty(value="合同单位")
    private String pactCode;

    @ApiModelProperty(value="合同单位名称")
    private String pactName;

    @ApiModelProperty(value="险种类别")
    private String fundType;

    @ApiModelProperty(value="地址")
    private String address;

    @ApiModelProperty(value="是否是测试数据 1 是")
    private Integer isTestPatient;

    /**
     * This also holds a document type, separately from cardType, and nothing here keeps the two in
     * step.
     */
    @ApiModelProperty(value="证件类型")
    private String credTypeCode;
}
