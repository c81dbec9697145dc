package com.tormeria.onlineoutpatient.core.vo;

import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

/**
 * 南昌中康订单导出
 */
@Data
public class ExportOrderExcelNCZKVo {

    private String orderId;

    private String orderSeq;

    private String patientName;

    private String doctorName;

    private String deptName;

    private String hospitalName;

    private BigDecimal payAmount;

    private String status;

    private Date createTime;

    private Date paymentTime;

    private String type;
}
