package com.tormeria.onlineoutpatient.core.dao;

import com.github.pagehelper.Page;
import com.tormeria.onlineoutpatient.common.bo.doctorfeign.QueryByDoctorIdMonthReq;
import com.tormeria.onlineoutpatient.common.bo.doctorfeign.QueryByDoctorIdMonthRes;

/**
 * 医生订单账单（按月汇总）查询
 */
public interface OrderBillMapper {

    /**
     * 医生某月的账单（PageHelper 分页）
     */
    Page<QueryByDoctorIdMonthRes> queryByDoctorIdMonth(QueryByDoctorIdMonthReq req);
}
