/*
 * Carries the result and resultMsg strings of a HIS call.
 */
package com.tormeria.onlineoutpatient.core.vo.hisreqandresvo;

import lombok.Data;

/**
 * HIS 挂号记录处置返回
 */
@Data
public class GetHangRecordDisposalResVo {

    private String result;

    private String resultMsg;
}
