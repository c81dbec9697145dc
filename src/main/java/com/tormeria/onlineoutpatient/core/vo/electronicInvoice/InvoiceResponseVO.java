/*
 * Carries the result returned after an electronic invoice is issued; Lombok's @Data generates the
 * getters, setters, equals, hashCode and toString, so none are written out here.
 */
package com.tormeria.onlineoutpatient.core.vo.electronicInvoice;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @description: 返回参数
 */
@Data
public class InvoiceResponseVO {


    /**
     * Per the annotation, the timestamp is a 17-digit yyyyMMddHHmmssSSS string, kept as text
     * rather than parsed into a date type.
     */
    @ApiModelProperty("电子票据生成时间 yyyyMMddHHmmssSSS")
    private String createTime;

    /**
     * This holds the image Base64-encoded, so it must be decoded before being used as image bytes.
     */
    @ApiModelProperty("电子票据二维码图片数据 该值已Base64编码，解析时需要Base64解码")
    private String billQRCode;


    @ApiModelProperty("电子票据H5页面URL")
    private String pictureUrl;


    @ApiModelProperty("电子票据外网H5页面URL")
    private String pictureNetUrl;


    @ApiModelProperty("电子票据代码")
    private String billBatchCode;

    @ApiModelProperty("电子票据号码")
    private String billNo;

    @ApiModelProperty(" 电子票校验码")
    private String random;

}
