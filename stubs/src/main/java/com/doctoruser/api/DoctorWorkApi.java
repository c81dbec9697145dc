// Stand-in for the outside library com.doctoruser.api (doctor-user service API jar): only the members this project calls.
package com.doctoruser.api;

import com.doctoruser.api.pojo.base.vo.WorkInfoVo;
import com.tormeria.framework.response.BaseResponse;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 医生执业信息接口
 */
public interface DoctorWorkApi {

    /**
     * 查询医生认证（执业）信息
     */
    @GetMapping("/doctorWork/getDoctorAuthInfo")
    BaseResponse<WorkInfoVo> getDoctorAuthInfo(@RequestParam("doctorId") Long doctorId);

}
