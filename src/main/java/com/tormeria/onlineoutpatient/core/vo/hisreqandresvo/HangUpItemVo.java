package com.tormeria.onlineoutpatient.core.vo.hisreqandresvo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * @Description: 患者挂单bean
 */
@Data
@ToString
@EqualsAndHashCode
public class HangUpItemVo {
    /**
     * 交易卡号
     */
    private String cardNO;
    /**
     * 患者姓名
     */
    private String name;
    /**
     * 挂号单号
     */
    private String clinicCode;
    /**
     * 发票号
     */
    private String invoiceNo;
    /**
     * 事物类型
     */
    private String transType;
    /**
     * 交易流水号
     */
    private String transSeqNO;


}
