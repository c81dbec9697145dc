/*
 * Extension block nested in AliPayCreateOrderRequest; medical_request_content is a free-form
 * fastjson JSONObject while medical_request_ext is typed as AliPayMedicalRequesExtEntrty.
 */
package com.tormeria.onlineoutpatient.core.vo.yibao;

import com.alibaba.fastjson.JSONObject;
import lombok.Data;

/**
 * AliPayExtendParamsEntrty
 */
@Data
public class AliPayExtendParamsEntrty {

    private String sys_service_provider_id;

    private String isInsurancePay;

    private String medical_card_inst_id;

    private String medical_card_id;

    private JSONObject medical_request_content;

    private AliPayMedicalRequesExtEntrty medical_request_ext;
}
