package com.tormeria.onlineoutpatient.core.dao;

import com.tormeria.onlineoutpatient.common.dto.FindStatementDetailsDTO;
import com.tormeria.onlineoutpatient.common.vo.QueryStatementDetailsVo;

import java.util.List;

/**
 * 医生结算明细查询
 */
public interface DoctorSettlementMapper {

    /**
     * 医生的结算明细
     */
    List<QueryStatementDetailsVo> findStatementDetails(FindStatementDetailsDTO dto);
}
