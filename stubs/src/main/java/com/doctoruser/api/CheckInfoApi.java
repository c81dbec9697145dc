// Stand-in for the outside library com.doctoruser.api (doctor-user service API jar): only the members this project calls.
package com.doctoruser.api;

import com.doctoruser.api.pojo.vo.CheckIdCardReqVO;
import com.tormeria.framework.response.BaseResponse;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 审核信息接口
 */
public interface CheckInfoApi {

    /**
     * 校验身份证号与姓名是否匹配
     */
    @GetMapping("/checkInfo/verify")
    BaseResponse<CheckIdCardReqVO> verify(@RequestParam("idCard") String idCard, @RequestParam("name") String name);

}
