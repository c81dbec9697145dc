/*
 * Lombok-generated data holder of plain string fields: source, two serial numbers, a return code,
 * plus retType and retCont.
 */
package com.tormeria.onlineoutpatient.core.business.doctorreceive.vo;

import lombok.Data;

@Data
public class HisReturnVO {
    //外部系统编号
    private  String source;
    //消息流水号
    private String recordFlow;
    //交易流水号
    private String transNo;
    //返回代码
    private String retCode;
    private String retType;
    private String retCont;
}
