/*
 * Carries a result string and a message string.
 */
package com.tormeria.onlineoutpatient.core.vo.hisreqandresvo;

import lombok.Data;

/**
 * HIS 退号返回
 */
@Data
public class UnregisterResVo {

    private String result;

    private String resultMsg;
}
