/*
 * Holds one record of a payment query response; Lombok @Data generates the accessors, and JAXB
 * field access maps each private field to the XML element named in its @XmlElement, so renaming a
 * Java field leaves the XML unchanged.
 */
package com.tormeria.onlineoutpatient.core.vo.expense;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * @description: 缴费查询接口响应参数
 */
@Data
@XmlAccessorType(XmlAccessType.FIELD)
public class ExpenseRespData {

    @ApiModelProperty(value = "病人号")
    @XmlElement(name = "patientNumber")
    private String patientNumber;

    @ApiModelProperty(value = "姓名")
    @XmlElement(name = "name")
    private String name;

    @ApiModelProperty(value = "性别")
    @XmlElement(name = "sex")
    private String sex;

    @ApiModelProperty(value = "年龄")
    @XmlElement(name = "age")
    private String age;

    @ApiModelProperty(value = "收费单")
    @XmlElement(name = "chargeList")
    private String chargeList;

    @ApiModelProperty(value = "原收费单号")
    @XmlElement(name = "originalChargeList")
    private String originalChargeList;

    /**
     * Preset on construction, so an unmarshalled document lacking this element keeps this default
     * rather than null.
     */
    @ApiModelProperty(value = "项目名称")
    @XmlElement(name = "projectName")
    private String projectName = "门诊缴费";

    /**
     * Defaults the same way as projectName; kept as a string so the leading zero is preserved.
     */
    @ApiModelProperty(value = "业务类别")
    @XmlElement(name = "type")
    private String type = "01";

    /**
     * Amounts are plain strings, so no numeric format or scale is checked here.
     */
    @ApiModelProperty(value = "实收金额")
    @XmlElement(name = "actualAmount")
    private String actualAmount;

    @ApiModelProperty(value = "应收金额")
    @XmlElement(name = "amountReceivable")
    private String amountReceivable;

    @ApiModelProperty(value = "退费状态")
    @XmlElement(name = "refundState")
    private String refundState;

    @ApiModelProperty(value = "记账日期")
    @XmlElement(name = "accountingDate")
    private String accountingDate;

    @ApiModelProperty(value = "HIS支付方式编码")
    @XmlElement(name = "payCode")
    private String payCode;

    @ApiModelProperty(value = "HIS支付方式名称")
    @XmlElement(name = "payName")
    private String payName;

}
