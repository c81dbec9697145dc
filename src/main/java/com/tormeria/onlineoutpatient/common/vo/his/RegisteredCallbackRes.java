/*
 * Holds the appointment-registration result a third-party hospital returns, as a Lombok data class
 * with getters and setters.
 */
package com.tormeria.onlineoutpatient.common.vo.his;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @description 第三方医院返回预约挂号结果
 */
@Data
public class RegisteredCallbackRes {


    @ApiModelProperty(value = "成功标识0：成功，1：失败")
    private String resultCode;
    /**
     * Text that goes with resultCode; unlike the other fields, it has no Swagger description.
     */
    private String resultMsg;
    @ApiModelProperty(value = "挂号流水")
    private String clinicCode;
    @ApiModelProperty(value = "看诊序号")
    private String seeNo;
    @ApiModelProperty(value = "科室地址")
    private String deptAddress;

}
