// Stand-in for the outside library com.tormeria.card (card service API jar): only the members this project calls.
package com.tormeria.card.common.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * 患者信息查询条件
 */
@Data
public class PatientInfoReqVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 应用编码 */
    private String appCode;

    /** 渠道编码 */
    private String channelCode;

    /** 患者id */
    private String patientId;

    /** 医院id */
    private String hospitalId;
}
