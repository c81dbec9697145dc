// Stand-in for the outside library com.doctoruser.api (doctor-user service API jar): only the members this project calls.
package com.doctoruser.api;

import com.tormeria.framework.response.BaseResponse;
import java.util.Map;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 医生详情查询接口
 */
public interface DoctorDetailInfoApi {

    /**
     * 分页查询医生列表，data 中 pageData 为当页医生
     */
    @GetMapping("/doctorDetailInfo/getDoctorList")
    BaseResponse<Map<String, Object>> getDoctorList(@RequestParam(value = "name", required = false) String name,
            @RequestParam(value = "stdFirstDeptId", required = false) Long stdFirstDeptId,
            @RequestParam(value = "stdSecondDeptId", required = false) Long stdSecondDeptId,
            @RequestParam(value = "hospitalDeptId", required = false) Long hospitalDeptId,
            @RequestParam(value = "professionCode", required = false) Long professionCode,
            @RequestParam(value = "organId", required = false) String organId,
            @RequestParam(value = "status", required = false) Long status,
            @RequestParam(value = "startTime", required = false) String startTime,
            @RequestParam(value = "endTime", required = false) String endTime,
            @RequestParam(value = "page", required = false) Integer page,
            @RequestParam(value = "size", required = false) Integer size,
            @RequestParam(value = "appCode", required = false) String appCode);

}
