// Stand-in for the outside library com.tormeria.his (HIS front-end VO jar): only the members this project calls.
package com.tormeria.his.pojo.vo.appoint;

import lombok.Data;

import java.io.Serializable;

/**
 * HIS取消挂号(解锁号源)请求
 */
@Data
public class CancelRegisterReq implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 预约(锁号)编号 */
    private String appointId;

    /** 证件号/卡号 */
    private String cardNo;
}
