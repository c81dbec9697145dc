/*
 * Calls one endpoint of the byh-prescription-circulation service, which is located by that name
 * rather than by a fixed URL.
 */
package com.tormeria.onlineoutpatient.core.service.client;

import com.tormeria.framework.response.BaseResponse;

import java.util.List;
import java.util.Set;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(value = "byh-prescription-circulation")
@Component
public interface HospitalDrugRefFeignClient {

    /**
     * Both arguments go out as query parameters on the POST, and Feign repeats drugItemSet once
     * per element, as in hospitalId=7&drugItemSet=a&drugItemSet=b. With List<Object>, JSON objects
     * in the reply decode to generic maps, not typed objects.
     */
    @PostMapping("/api/hospitalDrugReg/getHospitalDrugReg")
    BaseResponse<List<Object>> getHospitalDrugReg(@RequestParam("hospitalId") String hospitalId,
                                       @RequestParam("drugItemSet") Set<String> drugItemSet);

}
