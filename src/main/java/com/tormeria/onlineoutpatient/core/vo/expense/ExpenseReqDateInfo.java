/*
 * Holds start and end date strings; nothing here checks their order.
 */
package com.tormeria.onlineoutpatient.core.vo.expense;

import lombok.Data;

/**
 * 费用查询时间范围
 */
@Data
public class ExpenseReqDateInfo {

    private String startDate;

    private String endDate;
}
