/*
 * Response for a purchase check whose type field holds the outcome codes listed below, plus
 * prescription, visit, IM, insurance and last-visit details. Lombok @Data generates accessors,
 * equals, hashCode and toString for every field. Jackson writes the two Date fields with fixed
 * GMT+8 patterns.
 */
package com.tormeria.onlineoutpatient.common.vo;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.Date;
import java.util.List;

@Data
public class AllowBuyCheckRespVO {

    /**
     * 1 不允许购买
     * 2 可以购买
     * 3 有一次复诊机会
     */
    private Integer type;
    /**
     * 所选择患者已开方，采购购买时HIS单据号(处方或医嘱单号)。
     */
    private String dealSeq;
    private String bizSysSeq;
    private String merchantSeq;
    /**
     * 看病患者就诊ID
     */
    private String admId;
    /**
     * 医生IM账户ID
     */
    private String docImAccount;
    /**
     * 患者IM账户ID
     */
    private String patImAccount;
    private String openid;
    private String orderId;

    /**
     * Serialized as a date only in GMT+8, so the time of day is dropped, for example 2020-03-05.
     */
    @ApiModelProperty("挂号时间")
    @JsonFormat(pattern = "yyyy-MM-dd",
            timezone = "GMT+8")
    private Date regDate;

    @ApiModelProperty("病案号")
    private String cardNo;

    @ApiModelProperty("初步诊断")
    private String diagnose;

    @ApiModelProperty("上一次就诊科室")
    private String deptName;

    @ApiModelProperty("上次就诊医生")
    private String doctorName;


    private List<RegisteredRecordResVo> registeredRecords;

    @ApiModelProperty("医保卡此时是否可用")
    private Integer isUse;


    @ApiModelProperty("医保卡类型")
    private String fundType;

    /**
     * Kept as the String "1" or "2", unlike isUse, which is an Integer.
     */
    @ApiModelProperty("是否对接his 1对接 2 不对接")
    private String isHis ;

    /**
     * Uses a different pattern from regDate, with Chinese year, month and day characters plus
     * hours and minutes in GMT+8.
     */
    @ApiModelProperty("黑名单过期时间")
    @JsonFormat(pattern = "yyyy年MM月dd日 HH:mm",timezone = "GMT+8")
    private Date expireTime;

}
