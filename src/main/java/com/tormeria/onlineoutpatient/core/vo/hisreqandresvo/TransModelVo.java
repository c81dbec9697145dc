/*
 * Holds three transaction identifiers as strings, with getters and setters generated by Lombok.
 */
package com.tormeria.onlineoutpatient.core.vo.hisreqandresvo;

import lombok.Data;

/**
 * @Description: 基础交易流水
 */
@Data
public class TransModelVo {

    private String transNO;

    private String bankTransNO;

    private String machineNO;

}
