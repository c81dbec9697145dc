/*
 * Carries one request's module code, hospital name and code, channel, and its record keys id,
 * mainId, orderId and admId, all as plain strings.
 */
package com.tormeria.onlineoutpatient.common.vo.xzrc;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over all eight fields, and
 * since none has a default, any unset field stays null.
 */
@Data
public class BusinessReqVo {

    /**
     * 模块编码:01=友好申请页面,02=诊断证明,03=病程记录,04=出院小结, 05=疾病证明书,06=残疾证明,07=死亡证明,08=费用清单，09=结核病证，10=发票，
     */
    private String moduleCode;
    /**
     * 医院名字
     */
    private String hosName;
    /**
     * 医院代码
     */
    private String hosCode;


    /**
     * 当有数据库ID的使用这ID和主键作为动态查询的WHERE的值**发票和结核病证不需要传
     */
    private String id;

    /**
     * 主键和ID只能使用一个。全局唯一，但是和id只能使用其中之一
     */
    private String mainId;

    /**
     * 订单号**当有业务ID的使用这个ID和主键作为动态查询的WHERE的值 ,发票和结核病证不需要传
     */
    private String orderId;

    /**
     * 就诊流水号，疾病证明书传主键 *发票和结核病证不需要传
     */
    private String admId;

    /**
     * 渠道代码
     */
    private String channel;
}
