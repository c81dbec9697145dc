/*
 * Reads a doctor's bills for one month with paging, and the doctor's settlement lines with their
 * amounts negated, wrapping each in a ResultData that carries an error message when nothing is
 * found.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.tormeria.onlineoutpatient.common.bo.doctorfeign.QueryByDoctorIdMonthReq;
import com.tormeria.onlineoutpatient.common.bo.doctorfeign.QueryByDoctorIdMonthRes;
import com.tormeria.onlineoutpatient.common.dto.FindStatementDetailsDTO;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.QueryStatementDetailsVo;
import com.tormeria.onlineoutpatient.core.dao.DoctorSettlementMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderBillMapper;
import com.tormeria.onlineoutpatient.core.service.OrderBillService;
import com.tormeria.onlineoutpatient.core.utils.PageUtil;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.albelio.common.util.DateUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 账单相关服务
 */
@Service
public class OrderBillServiceImpl implements OrderBillService {

    @Autowired
    private OrderBillMapper orderBillMapper;

    @Autowired
    private DoctorSettlementMapper settlementMapper;


    /**
     * 查询医生名下的账单明细
     */
    @Override
    public ResultData<PageUtil<QueryByDoctorIdMonthRes>> findByPageOrderBillDetail(QueryByDoctorIdMonthReq req) throws Exception {

        ResultData<PageUtil<QueryByDoctorIdMonthRes>> resultData = new ResultData<>();
        if (Optional.ofNullable(req).isPresent()) {
            // PageHelper binds paging to the next mapper query on this thread, so
            // queryByDoctorIdMonth below is the query that gets paged; the date work in between
            // runs no query.
            PageHelper.startPage(req);
            // monthTime must be in yyyy-MM form. It parses to midnight on that month's first day,
            // and adding one month gives the first day of the next month, so a December value
            // rolls the end into the following year.
            Date startTime = DateUtil.parseDate(req.getMonthTime(), "yyyy-MM");
            req.setStartTime(startTime);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startTime);
            calendar.add(Calendar.MONTH, 1);
            req.setEndTime(calendar.getTime());

            Page<QueryByDoctorIdMonthRes> bills = orderBillMapper.queryByDoctorIdMonth(req);
            // A null page and a null request both fall through to the same no-bill error, while an
            // empty page still returns success.
            if (Optional.ofNullable(bills).isPresent()) {
                PageUtil<QueryByDoctorIdMonthRes> details = new PageUtil<>(bills);
                return resultData.success(details);
            }
        }

        return resultData.error("该医生无账单明细");
    }

    /**
     * 查询医生的结算信息
     */
    @Override
    public ResultData<List<QueryStatementDetailsVo>> findStatementDetails(FindStatementDetailsDTO dto) {

        ResultData<List<QueryStatementDetailsVo>> resultData = new ResultData<>();
        if (null !=dto){
            List<QueryStatementDetailsVo> bills =settlementMapper.findStatementDetails(dto);
            if (null !=bills && bills.size() >0){
                //将金额取负后返回
                bills.stream().forEach(e->{
                    e.setSettlementMoney(e.getSettlementMoney().negate());
                    e.setTaxMoney(e.getTaxMoney().negate());
                });
                return resultData.success(bills);
            }
        }
        return resultData.error("该医生无结算明细");
    }
}
