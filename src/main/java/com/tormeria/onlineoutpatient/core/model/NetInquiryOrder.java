/*
 * Declares no columns of its own, so each row maps only BaseEntity's key, dates, version and
 * remark.
 */
package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 表 inquiry_net_order
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("inquiry_net_order")
public class NetInquiryOrder extends BaseEntity {

    private static final long serialVersionUID = 1L;

}
