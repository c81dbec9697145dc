package com.tormeria.onlineoutpatient.core.vo;

import com.tormeria.onlineoutpatient.common.dto.PageDTO;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 *【查询订单集合】
 */
@Data
public class RequestManageOrderListVo extends PageDTO {

    /**0-待接诊 6-待接收   1-待支付   2-就诊中   3-已完成   4-待退款   5-已退款 7-已超时*/
    private Integer status;

    private String appCode;

    /**日期类型：0-预约 1-下单 2-完成 3-退款*/
    private Integer dateType;

    /**咨询类型：1 图文 2语音 3视频 4开药 5复诊 */
    private Integer doctorType;

    /**开始时间*/
    private String timeStart;

    /**结束时间*/
    private String timeEnd;

    private String hospitalId;

    private String searchParams;

    private String userId;

    /**就诊人类型：1：本人 2：本院注册资源从 3：本院未注册2：非本院 */
    private Integer servType;

    /**科室id*/
    private Integer deptId;

    /**资金渠道 1-医保-微信 2-医保-支付宝 3-自费-微信 4-自费-支付宝*/
    private Integer fundType;

    /**
     * 订单来源，0 公众号，1h5 ，，14，小程序,  18 web
     */
    private Integer orderSouce;
    /**
     *
     * 小程序设置 订单来学的二级分类
     */
    private String smallProgramSource;

    /**附件状态:0-无附件；1-有附件*/
    private Integer attachStatus;

    /**
     * Held as a String, not a Boolean, so checks must compare its text; this class does not fix
     * the allowed values.
     */
    @ApiModelProperty(value = "是否填写复诊病历")
    private String isWriteMedicalRecord;

}
