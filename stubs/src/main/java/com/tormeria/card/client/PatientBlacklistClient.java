// Stand-in for the outside library com.tormeria.card (card service API jar): only the members this project calls.
package com.tormeria.card.client;

import com.tormeria.card.common.vo.PatientBlacklistRespVO;
import com.tormeria.framework.response.BaseResponse;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Feign client of the card service's patient blacklist API.
 */
@FeignClient(name = "card-service", contextId = "patientBlacklistClient")
public interface PatientBlacklistClient {

    /** 按患者证件号与业务编码查询有效的黑名单记录; 不在黑名单时 data 为空 */
    @GetMapping("/patientBlacklist/getByPatientCardNoAndBusinessCode")
    BaseResponse<PatientBlacklistRespVO> getByPatientCardNoAndBusinessCode(@RequestParam("cardNo") String cardNo,
                                                                           @RequestParam("businessCode") String businessCode);
}
