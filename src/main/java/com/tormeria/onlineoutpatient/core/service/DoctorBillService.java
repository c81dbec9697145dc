/*
 * Service contract for looking up a doctor's bill records from a FindDoctorBillDTO, with the list
 * returned inside ResultData.
 */
package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.onlineoutpatient.common.dto.FindDoctorBillDTO;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.DoctorBillVo;

import java.util.List;

/**
 * 提现账单明细服务接口
 * @ PackageName:com.tormeria.onlineoutpatient.core.service
 * @ ClassName: com.tormeria.onlineoutpatient.core.service.DoctorBillService
 * @ Description: 提现账单明细服务接口
 */

public interface DoctorBillService{

    /**
     * This is the only operation; it takes the whole query DTO and returns the matching bill
     * entries as a list.
     */
    ResultData<List<DoctorBillVo>> findByIdDoctorBill(FindDoctorBillDTO findDoctorBillDto);

}
