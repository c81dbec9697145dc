/*
 * Holds the shared fields sent with each electronic invoice request: application code, hospital
 * ID, app ID, app key and service name. Each is a plain String read and written through a getter
 * and setter pair. InvoiceRequestBodyVO extends it, so one request object carries these fields
 * alongside the invoice data.
 */
package com.tormeria.onlineoutpatient.core.vo.electronicInvoice;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel("发票请求参数基础")
public class InvoiceBaseRequestVO {
    /**
     * All five fields start as null and no setter checks its argument, so callers must set each
     * value they need before the request is used.
     */
    @ApiModelProperty("appcode")
    private String appCode;

    @ApiModelProperty("医院ID")
    private String hospitalId;

    @ApiModelProperty("appId")
    private String appId;

    @ApiModelProperty("appKey")
    private String appKey;

    @ApiModelProperty("服务名称")
    private String serviceName;


    public String getAppCode() {
        return appCode;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }


}
