/*
 * Response for one consultation's chat view, combining doctor and patient display details, both
 * parties' IM accounts, the room number, the IM message list, the drug request and the order time,
 * with accessors generated by Lombok @Data.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import com.tormeria.onlineoutpatient.common.vo.inform.IMMsgResultVO;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class ZkbgQueryImInfoResVo {

    @ApiModelProperty(value = "医生姓名")
    private String doctorName;

    @ApiModelProperty(value = "医生头像")
    private String doctorPortrait;

    @ApiModelProperty(value = "患者姓名")
    private String patientName;

    @ApiModelProperty(value = "患者年龄")
    private String patientAge;

    @ApiModelProperty(value = "患者性别")
    private String patientSex;

    @ApiModelProperty(value = "医生IM账号")
    private String docImAccount;

    @ApiModelProperty(value = "患者IM账号")
    private String patImAccount;

    @ApiModelProperty(value = "房间号")
    private Long roomNum;

    /**
     * Lombok derives the accessors from this name as getIMMsgVo and setIMMsgVo.
     */
    @ApiModelProperty(value = "IM历史消息")
    private List<IMMsgResultVO> iMMsgVo;

    @ApiModelProperty(value = "购药需求")
    private String drugs;

    /**
     * Held as a plain string, so no time format is enforced here.
     */
    @ApiModelProperty(value = "下单时间")
    private String orderTime;



}
