/*
 * Holds one clinic visit record as a plain data bean, covering patient identity, registration,
 * department, doctor, pharmacist, drug pickup and satisfaction score. Times appear twice: a Date
 * field read from the database and a String field for output. The department appears as a database
 * id and as a code and name. Nothing here fills one form from the other, so callers must set both.
 */
package com.tormeria.onlineoutpatient.core.vo.exportXml;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.Date;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field, plus a
 * no-argument constructor, since no field is final. Equality compares both time forms, and gender
 * and score are Integer, so either may be null.
 */
@Data
public class ClinicDataVo {

    /**
     * 就诊记录id
     */
    @ApiModelProperty(value = "就诊记录id")
    private String admId;

    /**
     * 患者编码类型
     */
    @ApiModelProperty(value = "患者编码类型")
    private String patientServType;

    /**
     * 患者编码/就诊卡号
     */
    @ApiModelProperty(value = "患者编码/就诊卡号")
    private String cardNo;

    /**
     * 患者姓名
     */
    @ApiModelProperty(value = "患者姓名")
    private String patientName;

    /**
     * 性别
     */
    @ApiModelProperty(value = "性别")
    private Integer gender;

    /**
     * 出生日期
     */
    @ApiModelProperty(value = "出生日期")
    private String birthDates;


    /**
     * 证件号码
     */
    @ApiModelProperty(value = "证件号码")
    private String idcard;

    /**
     * 就诊流水号
     */
    @ApiModelProperty(value = "就诊流水号")
    private String orderSeq;

    /**
     * 挂号类别
     */
    @ApiModelProperty(value = "挂号类别")
    private String servCode;

    /**
     * 用于数据库获取数据
     */
    @ApiModelProperty(value = "用于数据库获取数据")
    private Date orderTime;

    /**
     * 挂号时间
     */
    @ApiModelProperty(value = "挂号时间")
    private String orderTimes;

    /**
     * 用于数据库获取数据
     */
    @ApiModelProperty(value = "用于数据库获取数据")
    private Date receptionTime;

    /**
     * 就诊时间
     */
    @ApiModelProperty(value = "就诊时间")
    private String receptionTimes;

    /**
     * 用于数据库获取数据
     */
    @ApiModelProperty(value = "用于数据库获取数据")
    private String deptId;

    /**
     * 就诊科室编码
     */
    @ApiModelProperty(value = "就诊科室编码")
    private String stdFirstDeptId;

    /**
     * 就诊科室名称
     */
    @ApiModelProperty(value = "就诊科室名称")
    private String stdFirstDeptName;

    /**
     * 诊治医师执业证书编号
     */
    @ApiModelProperty(value = "诊治医师执业证书编号")
    private String medicalCertificateId;

    /**
     * 诊治医师姓名
     */
    @ApiModelProperty(value = "诊治医师姓名")
    private String doctorName;

    /**
     * 审方药师身份证号码
     */
    @ApiModelProperty(value = "审方药师身份证号码")
    private String pharmacistIdcard;

    /**
     * 取药方式
     */
    @ApiModelProperty(value = "取药方式")
    private String takeDrugMode;

    /**
     * 患者满意度
     */
    @ApiModelProperty(value = "患者满意度")
    private Integer score;




}
