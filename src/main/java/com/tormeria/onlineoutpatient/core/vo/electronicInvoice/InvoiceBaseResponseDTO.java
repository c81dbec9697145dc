/*
 * Holds the result of an electronic invoice call: when the invoice was created, its QR code image,
 * its H5 page URLs, and the request body, response body and request URL. Each field is a String
 * with a plain getter and setter, and nothing here parses or checks a value.
 */
package com.tormeria.onlineoutpatient.core.vo.electronicInvoice;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel("基础返回数据")
public class InvoiceBaseResponseDTO  {

    @ApiModelProperty("电子票据生成时间 yyyyMMddHHmmssSSS")
    private String createTime;

    /**
     * The QR image comes as Base64 text, so a reader must decode it before treating it as image
     * bytes; the getter returns the encoded text unchanged.
     */
    @ApiModelProperty("电子票据二维码图片数据 该值已Base64编码，解析时需要Base64解码")
    private String billQRCode;

    @ApiModelProperty("电子票据H5页面URL")
    private String pictureUrl;

    @ApiModelProperty("电子票据外网H5页面URL")
    private String pictureNetUrl;

    /**
     * These three fields have no ApiModelProperty annotation, unlike the fields above, so the
     * Swagger model gives them no description.
     */
    private String requestBody;

    private String responseBody;

    private String requestUrl;


    public String getCreateTime() {
        return createTime;
    }

    public String getBillQRCode() {
        return billQRCode;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getPictureNetUrl() {
        return pictureNetUrl;
    }

    public String getRequestBody() {
        return requestBody;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setBillQRCode(String billQRCode) {
        this.billQRCode = billQRCode;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setPictureNetUrl(String pictureNetUrl) {
        this.pictureNetUrl = pictureNetUrl;
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }
}
