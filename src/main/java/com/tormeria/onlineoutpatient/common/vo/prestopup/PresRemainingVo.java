/*
 * Output of the prescription remaining-amount warning query: an open flag plus two counts.
 */
package com.tormeria.onlineoutpatient.common.vo.prestopup;

import lombok.Data;

/**
 * 查询处方余量预警数量接口出参
 */
@Data
public class PresRemainingVo {
    private Integer isOpen;
    private Integer warningCount;
    private Integer remainingCount;


}
