/*
 * Delayed order task message that implements Serializable so it can be passed as a serialized
 * payload. It carries an Integer type, a string id and an Integer times value.
 */
package com.tormeria.onlineoutpatient.core.vo;

import java.io.Serializable;
import lombok.Data;

/**
 * 订单延时任务消息
 */
@Data
public class OrderTaskVo implements Serializable {

    /**
     * A fixed serialVersionUID lets already serialized instances still deserialize after
     * compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private Integer type;

    private String id;

    private Integer times;
}
