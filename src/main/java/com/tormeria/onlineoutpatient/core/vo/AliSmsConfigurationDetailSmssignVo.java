package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * @Description:获取单条短信配置吧，详情存储对象  -前端传递参数
 */
@Data
public class AliSmsConfigurationDetailSmssignVo {
    /**客户机构编码*/
    private String clientCode;
    /**医生编码*/
    private String doctorCode;
    /**医生手机号*/
    private String doctorPhoneNum;
    /**患者名字*/
    private String patientName;
}
