package com.tormeria.onlineoutpatient.core.vo.mobile;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @ClassName NotifyConsultDataVo
 * @Description 问诊信息返回VO
 */
@Data
public class NotifyConsultDataVo {

    /**
     * 服务商编码
     */
    @ApiModelProperty(value = "服务商编码", required = true)
    private String supplierCode;

    /**
     * 激活订单ID
     */
    @ApiModelProperty(value = "激活订单ID", required = true)
    private String activateOrderId;

    /**
     * 问诊订单ID
     */
    @ApiModelProperty(value = "问诊订单ID", required = true)
    private String consultOrderNo;

    /**
     * 订单状态（服务方提供状态映射关系）
     */
    @ApiModelProperty(value = "订单状态（服务方提供状态映射关系）", required = true)
    private String status;

    /**
     * 权益编码
     */
    @ApiModelProperty(value = "权益编码", required = true)
    private String productId;

    /**
     * 就诊人ID（首次推送必填）
     */
    @ApiModelProperty(value = "就诊人ID（首次推送必填）", required = false)
    private String patientId;

    /**
     * 接诊医生
     */
    @ApiModelProperty(value = "接诊医生", required = false)
    private String expertName;

    /**
     * 下单时间（首次推送必填）
     * 格式：yyyy-MM-dd?HH:mm:ss||yyyy/MM/ddHH:mm:ss||yyyy.MM.ddHH:mm:ss||yyyy年MM月dd日HH:mm:ss
     */
    @ApiModelProperty(value = "下单时间（首次推送必填）" +
            "格式：yyyy-MM-dd?HH:mm:ss||yyyy/MM/ddHH:mm:ss||yyyy.MM.ddHH:mm:ss||yyyy年MM月dd日HH:mm:ss", required = true)
    private String orderDate;

    /**
     * 病情描述
     */
    @ApiModelProperty(value = "病情描述", required = false)
    private String content;

    /**
     * 私参(JSONString)?具体参数根据服务方定义
     */
    @ApiModelProperty(value = "私参(JSONString)?具体参数根据服务方定义", required = false)
    private String privateParams;
}
