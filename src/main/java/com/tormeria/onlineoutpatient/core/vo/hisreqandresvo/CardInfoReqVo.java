package com.tormeria.onlineoutpatient.core.vo.hisreqandresvo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * @Description: 读卡请求参数
 */
@Data
@ToString
@EqualsAndHashCode
public class CardInfoReqVo {

    /**
     * 银行交易流水号
     */
    private String bankTransNo;
    /**
     * 机器号
     */
    private String machineNo;
    /**
     * 卡号
     */
    private String markNo;
    /**
     * 卡类型
     */
    private String markType;
    /**
     * 自费标志
     */
    private String fundType;
    /**
     * 身份证
     */
    private String idCard;
    /**
     * 姓名
     */
    private String name;
    /**
     * 性别
     */
    private String sex;
    /**
     * 出生日期
     */
    private String birthday;

    /**
     * 是否同院区
     */
    private String hospFlag;
}
