/*
 * Serializable message carrying an app code, an Integer data type, a list of DoctorAliListVo and
 * an order id. Besides the Lombok no-arg constructor, two constructors fill only the order id, or
 * the order id and app code, leaving the other fields null.
 */
package com.tormeria.onlineoutpatient.core.vo;

import java.io.Serializable;
import java.util.List;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 阿里健康医生/订单信息同步消息
 */
@Data
@NoArgsConstructor
public class DoctorMessageEventsVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String appCode;

    private Integer dataType;

    private List<DoctorAliListVo> doctorListVo;

    private String orderId;

    public DoctorMessageEventsVo(String orderId) {
        this.orderId = orderId;
    }

    public DoctorMessageEventsVo(String orderId, String appCode) {
        this.orderId = orderId;
        this.appCode = appCode;
    }
}
