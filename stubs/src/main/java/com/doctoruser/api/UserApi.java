// Stand-in for the outside library com.doctoruser.api (doctor-user service API jar): only the members this project calls.
package com.doctoruser.api;

import com.doctoruser.api.pojo.vo.UserInfoByDoctorIdRespVO;
import com.tormeria.framework.response.BaseResponse;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 用户账号接口
 */
public interface UserApi {

    /**
     * 按医生id查询用户账号
     */
    @GetMapping("/user/getUserInfoByDoctorId")
    BaseResponse<UserInfoByDoctorIdRespVO> getUserInfoByDoctorId(@RequestParam("doctorId") String doctorId);

}
