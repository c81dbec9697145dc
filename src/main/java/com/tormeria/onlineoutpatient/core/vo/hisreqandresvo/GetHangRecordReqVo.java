package com.tormeria.onlineoutpatient.core.vo.hisreqandresvo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * @Description: 查询患者所有的挂单信息出入参
 */
@Data
@ToString
@EqualsAndHashCode
public class GetHangRecordReqVo {
    /**
     * 就诊卡号
     */
    private String cardNO;


}
