/*
 * Holds two string fields, accessPatId and deptCode; Lombok @Data generates accessors, equals,
 * hashCode and toString.
 */
package com.tormeria.onlineoutpatient.core.vo.hisVo;

import lombok.Data;

@Data
public class RevisitCheckReqVo {

    /**
     * 病历卡号
     */
    private String accessPatId;

    /**
     * 科室代码
     */
    private String deptCode;

}
