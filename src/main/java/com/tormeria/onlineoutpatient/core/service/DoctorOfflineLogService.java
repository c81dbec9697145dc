package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.framework.page.PageRequest;
import com.tormeria.framework.page.PageResult;
import com.tormeria.onlineoutpatient.common.dto.DoctorOfflineLogListDTO;
import com.tormeria.onlineoutpatient.common.vo.DoctorOfflineLogListVO;

/**
 * @Description 医生是否在线
 */
public interface DoctorOfflineLogService {

    /**
     * 医生上班
     * @param doctorId
     * @param hospitalId
     * @param status
     * @param time
     */
    void doctorOnLine(String doctorId,Long hospitalId,Integer status,Long time);

    /**
     * 医生下班
     * @param doctorId
     * @param hospitalId
     * @param status
     * @param time
     */
    void doctorOffLine(String doctorId,Long hospitalId,Integer status,Long time);

    /**
     * 医生状态查询
     * @param doctorOfflineLogListDTOPageRequest
     * @return
     */
    PageResult<DoctorOfflineLogListVO> getPage(PageRequest<DoctorOfflineLogListDTO> doctorOfflineLogListDTOPageRequest);


}
