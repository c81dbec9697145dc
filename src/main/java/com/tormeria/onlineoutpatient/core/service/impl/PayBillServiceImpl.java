/*
 * Returns the bill rows for a single day: the input is checked for blank, parsed and normalised to
 * yyyy-MM-dd, then passed to the mapper, and the row count is logged.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import cn.hutool.core.date.DateUtil;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.dao.ServicePayBillMapper;
import com.tormeria.onlineoutpatient.core.service.PayBillService;
import com.tormeria.onlineoutpatient.core.vo.PayBillResVo;
import java.util.List;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 对账账单：按日期查询账单数据
 */
@Slf4j
@Service
public class PayBillServiceImpl implements PayBillService {

    @Autowired
    private ServicePayBillMapper servicePayBillMapper;

    @Override
    public BaseResponse<List<PayBillResVo>> getBillByDate(String payBillStartDate) {
        if (StringUtils.isBlank(payBillStartDate)) {
            return BaseResponse.error("日期不能为空");
        }
        // Hutool's parse accepts several layouts, so the mapper always receives the same
        // yyyy-MM-dd form; input it cannot parse lands in the catch and becomes a format error
        // response instead of an exception.
        String date;
        try {
            // 统一为 yyyy-MM-dd
            date = DateUtil.formatDate(DateUtil.parse(payBillStartDate.trim()));
        } catch (Exception e) {
            log.warn("账单日期格式错误: {}", payBillStartDate);
            return BaseResponse.error("日期格式错误,应为yyyy-MM-dd");
        }
        // The query receives the normalised string, not the raw input, so surrounding spaces or
        // another accepted layout still match the same day.
        List<PayBillResVo> bills = servicePayBillMapper.getBillByDate(date);
        // The log treats a null list as zero rows; the list itself is returned unchanged.
        log.info("查询{}账单数据{}条", date, bills == null ? 0 : bills.size());
        return BaseResponse.success(bills);
    }
}
