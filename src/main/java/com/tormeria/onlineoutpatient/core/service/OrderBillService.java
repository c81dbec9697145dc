package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.onlineoutpatient.common.bo.doctorfeign.QueryByDoctorIdMonthReq;
import com.tormeria.onlineoutpatient.common.bo.doctorfeign.QueryByDoctorIdMonthRes;
import com.tormeria.onlineoutpatient.common.dto.FindStatementDetailsDTO;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.QueryStatementDetailsVo;
import com.tormeria.onlineoutpatient.core.utils.PageUtil;

import java.util.List;

/**
 * 提现账单详情服务接口
 * @ PackageName:com.tormeria.onlineoutpatient.core.service
 * @ ClassName: com.tormeria.onlineoutpatient.core.service.OrderBillService
 * @ Description: 提现账单详情服务接口
 */

public interface OrderBillService {

    /**
     * 查询账单详情
     * @param queryByDoctorIdMonthReq
     * @return
     */
    ResultData<PageUtil<QueryByDoctorIdMonthRes>> findByPageOrderBillDetail(QueryByDoctorIdMonthReq queryByDoctorIdMonthReq)throws Exception;

    /**
     * 查询账单明细
     * @param findStatementDetailsDto
     * @return
     */
    ResultData<List<QueryStatementDetailsVo>> findStatementDetails(FindStatementDetailsDTO findStatementDetailsDto);

}
