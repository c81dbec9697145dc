// Stand-in for the outside library com.tormeria.card (card service API jar): only the members this project calls.
package com.tormeria.card.common.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * 注册或绑定就诊卡请求
 */
@Data
public class RegisterCardReqVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 应用编码 */
    private String appCode;

    /** 渠道编码 */
    private String channelCode;

    /** 渠道名称 */
    private String channelName;

    /** 患者姓名 */
    private String patientName;

    /** 证件号 */
    private String credNo;

    /** 证件类型编码 */
    private String credTypeCode;

    /** 证件类型名称 */
    private String credTypeName;

    /** 卡类型编码 */
    private String cardTypeCode;

    /** 卡类型名称 */
    private String cardTypeName;

    /** 医院编码 */
    private String organCode;

    /** 医院名称 */
    private String organName;

    /** 联系电话 */
    private String tel;
}
