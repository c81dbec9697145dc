// Stand-in for the outside library com.doctoruser.api (doctor-user service API jar): only the members this project calls.
package com.doctoruser.api;

import com.tormeria.framework.response.BaseResponse;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 云账户接口
 */
public interface CloudAccountApi {

    /**
     * 查询医生账号绑定的 openid
     */
    @GetMapping("/cloudAccount/getOpenid")
    BaseResponse<String> getOpenid(@RequestParam("doctorId") String doctorId);

}
