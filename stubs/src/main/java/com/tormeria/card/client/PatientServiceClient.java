// Stand-in for the outside library com.tormeria.card (card service API jar): only the members this project calls.
package com.tormeria.card.client;

import com.tormeria.card.common.vo.PatientInfoReqVO;
import com.tormeria.card.common.vo.PatientInfoRespVO;
import com.tormeria.framework.response.BaseResponse;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Feign client of the card service's patient API.
 */
@FeignClient(name = "card-service", contextId = "patientServiceClient")
public interface PatientServiceClient {

    /** 查询患者信息 */
    @PostMapping("/patient/getPatientInfo")
    BaseResponse<PatientInfoRespVO> getPatientInfo(@RequestBody PatientInfoReqVO reqVO);
}
