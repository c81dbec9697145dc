/*
 * Row linking an admission id to an order sequence string, with key, timestamps, version and
 * remark inherited from BaseEntity.
 */
package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 表 inquiry_anomalous_event
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("inquiry_anomalous_event")
public class AnomalousEventEntity extends BaseEntity {

    private static final long serialVersionUID = 1L;

    private String admId;

    private String orderSeq;
}
