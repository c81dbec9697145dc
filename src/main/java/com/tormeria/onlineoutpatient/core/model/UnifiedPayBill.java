/*
 * Maps inquiry_unified_pay_bill, where every column apart from the generated id is held as a
 * String, including time, amount and status. This class does no parsing or number checking.
 */
package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

import lombok.Data;

/**
 * 表 inquiry_unified_pay_bill
 */
@Data
@TableName("inquiry_unified_pay_bill")
public class UnifiedPayBill implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Gets a generated string id on insert when it is left null.
     */
    @TableId(value = "id", type = IdType.ID_WORKER_STR)
    private String id;

    private String finalPayTime;


    private String merId;

    private String orderDetailList;

    private String outTransId;

    private String payNo;

    private String productId;

    private String status;

    private String totalAmout;

    private String transCode;

    private String businessId;
}
