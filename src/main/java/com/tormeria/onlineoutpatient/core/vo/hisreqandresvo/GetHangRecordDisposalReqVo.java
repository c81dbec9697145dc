package com.tormeria.onlineoutpatient.core.vo.hisreqandresvo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * @Description: 查询患者待处理业务的挂单信息出入参
 */
@Data
@ToString
@EqualsAndHashCode
public class GetHangRecordDisposalReqVo {
    /**
     * 平台流水号
     */
    private String transSeqNo;
    /**
     * 事物类型
     */
    private String transType;
    /**
     * 卡号
     */
    private String markNo;

}
