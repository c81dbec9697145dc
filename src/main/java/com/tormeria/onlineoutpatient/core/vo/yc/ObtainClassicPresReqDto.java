package com.tormeria.onlineoutpatient.core.vo.yc;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import javax.validation.constraints.NotBlank;

import lombok.Data;

/**
 * @description：经典名方保存处方
 */
@ApiModel
@Data
public class ObtainClassicPresReqDto {
    /**
     * 诊疗平台编码
     */
    @ApiModelProperty(value = "appCode【必填】")
    @NotBlank(message = "诊疗平台Code不能为空")
    private String appCode;

    /**
     * 医院编码
     */
    @ApiModelProperty(value = "organId【必填】")
    private String organId;

    /**
     * 线上门诊订单Id
     */
    @ApiModelProperty(value = "在线门诊订单id【必填】")
    @NotBlank(message = "在线门诊订单id不能为空")
    private String outLineOrderId;

    /**
     * 就诊Id
     */
    @ApiModelProperty(value = "就诊id【必填】")
    @NotBlank(message = "就诊id不能为空")
    private String admissionId;

    /**
     * 关联医网签唯一Id
     */
    @ApiModelProperty(value = "关联医网签唯一Id")
    private String uniqueId;

    /**
     * 西医诊断
     */
    @ApiModelProperty(value = "诊断,多个用分号隔开（保定是西医诊断）")
    private String icdName;
    /**
     * 中医诊断名称
     */
    @ApiModelProperty(value = "诊断,多个用分号隔开（保定是中医诊断）")
    private String tcmIcdName;

    /**
     * 诊断描述【非中日】
     */
    @ApiModelProperty(value = "诊断描述【非中日】")
    private String diagnostic;

    /**
     * 处方备注信息
     */
    @ApiModelProperty(value = "处方备注")
    private String remark;

    /**
     * 医生签名url
     */
    @ApiModelProperty(value = "医生签名url")
    private String doctorSign;

    /**
     * 补充药品【废弃】
     */
    @ApiModelProperty(value = "补充药品【废弃】")
    private String complementDrug;

    /**
     * 处方类型 【1-西药 2-中成药 3-中草药 4-西药和中成药 5-中药颗粒】【必填】
     */
    @ApiModelProperty(value = "处方类型 【1-西药 2-中成药 3-中草药 4-西药和中成药 5-中药颗粒】【必填】")
    private Integer presType;
    /**
     * 饮片剂量【中药必填】
     */
    @ApiModelProperty(value = "饮片剂量【中药必填】")
    private Integer drugAmount;

    /**
     * 整方用法
     */
    @ApiModelProperty(value = "整方用法")
    private Integer useMethod;
    /**
     * 频次ID
     */
    @ApiModelProperty(value = "频次ID")
    private String frequencyId;
    /**
     * 整方用法ID
     */
    @ApiModelProperty(value = "整方用法ID")
    private String drugUsageId;

    /**
     * 煎药方式： 【0-自煎 1-代煎】
     */
    @ApiModelProperty(value = "煎药方式 【0-自煎 1-代煎】")
    private String creatFlag;

    /**
     * 剂数
     */
    @ApiModelProperty(value = "剂数")
    private Integer ageNum;

    /**
     * 代煎费用
     */
    @ApiModelProperty(value = "代煎费用")
    private BigDecimal creatAmount;

    /**
     * 煎煮法【中药必填】
     */
    @ApiModelProperty(value = "煎煮法【中药必填】")
    private String decoction;
    /**
     * 经典名方id
     */
    @ApiModelProperty(value = "经典名方id")
    private String classicPrescriptionId;

    /**
     * 诊疗信息
     */
    @ApiModelProperty("诊疗信息")
    private FromOutlineVO fromOutlineVO;
}
