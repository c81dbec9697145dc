/*
 * Holds one appeal record with its doctor, contact, visit, content, status and timestamps. Lombok
 * generates getters, setters and toString, but not equals or hashCode. Both timestamps are
 * java.sql.Date, not java.util.Date.
 */
package com.tormeria.onlineoutpatient.common.vo;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.sql.Date;

@Getter
@Setter
@ToString
public class AppealAllInfoVO {
    /**
     * 申诉单Id
     */
    private String  appealId;
    /**
     * 申诉医生名称
     */
    private String doctorName;
    /**
     *  联系电话
     */
    private String  telphone;
    /**
     * 申诉时间
     */
    private Date    appealTime;
    /**
     * 就诊记录号
     */
    private String  admissionId;
    /**
     * 申诉内容
     */
    private String  content;
    /**
     * 申诉单状态
     */
    private Integer status;
    /**
     * 申诉单处理时间
     */
    private Date    processTime;
    private String dealSeq;

    /**
     * 上海子平台定义的平台订单id
     */
    private String  orderId;


}
