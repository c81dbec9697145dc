/*
 * Response holding what a client needs to open a doctor-patient IM session: both accounts, the
 * room number, a sig value, the doctor's name and portrait, and earlier messages.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import com.tormeria.onlineoutpatient.common.vo.inform.IMMsgResultVO;

import io.swagger.annotations.ApiModelProperty;
import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * Both constructors are hidden, one package-private and one private, so code outside this package
 * builds instances through builder().
 */
@Data
@Builder
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@NoArgsConstructor(access = AccessLevel.PRIVATE)
public class ZKfbImInfoResVo {
    @ApiModelProperty("医生IM账号")
    private String docImAccount;

    @ApiModelProperty("患者IM账号")
    private String patImAccount;

    @ApiModelProperty("房间号")
    private Long roomNum;

    private String sig;

    @ApiModelProperty("医生头像")
    private String doctorPortrait;

    @ApiModelProperty("医生姓名")
    private String doctorName;

    @ApiModelProperty("IM历史消息")
    private List<IMMsgResultVO> iMMsgVo;

}
