/*
 * Nested under AliPayExtendParamsEntrty.medical_request_ext; all nine fields are strings,
 * gmt_out_create included, so this bean enforces no format on any of them.
 */
package com.tormeria.onlineoutpatient.core.vo.yibao;

import lombok.Data;

/**
 * AliPayMedicalRequesExtEntrty
 */
@Data
public class AliPayMedicalRequesExtEntrty {

    private String bill_no;

    private String serial_no;

    private String out_trade_no;

    private String gmt_out_create;

    private String pay_auth_no;

    private String chinfo;

    private String industry;

    private String scene;

    private String insurance_pay_scene;
}
