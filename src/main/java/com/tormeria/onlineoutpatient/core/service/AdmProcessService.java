/*
 * Adds an admission process record and queries an admission number.
 */
package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.admission.AdmNumberQueryDTO;
import com.tormeria.onlineoutpatient.common.dto.admission.AdmProcessAddDTO;
import com.tormeria.onlineoutpatient.common.vo.AdmNumberQueryVO;

public interface AdmProcessService {

    /**
     * Adding returns the same AdmNumberQueryVO type as queryAdmNumber.
     */
    BaseResponse<AdmNumberQueryVO> addAdmProcess(AdmProcessAddDTO admProcessAddDTO);

    BaseResponse<AdmNumberQueryVO> queryAdmNumber(AdmNumberQueryDTO admNumberQueryDTO);

}
