// Stand-in for the outside library com.tormeria.usercenter (user-center client jar): only the members this project calls.
package com.tormeria.usercenter.client;

import com.tormeria.common.pojo.vo.FindUserIdListReq;
import com.tormeria.common.pojo.vo.FindUserIdRespVO;
import com.tormeria.common.pojo.vo.GetUserInfoReqVO;
import com.tormeria.common.pojo.vo.UserInfoRespVO;
import com.tormeria.common.pojo.vo.UserLastLoginDeviceReqVo;
import com.tormeria.common.pojo.vo.UserLastLoginDeviceRespVo;
import com.tormeria.framework.response.BaseResponse;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

import java.util.List;

/**
 * Feign client of the user center's user API.
 */
@FeignClient(name = "user-center", contextId = "usercenterUserClient")
public interface UserClient {

    /** 查询用户信息 */
    @PostMapping("/user/getUserInfo")
    BaseResponse<UserInfoRespVO> getUserInfo(@RequestBody GetUserInfoReqVO reqVO);

    /** 查询用户最后登录的设备 */
    @PostMapping("/user/getUserLastLoginDevice")
    BaseResponse<UserLastLoginDeviceRespVo> getUserLastLoginDevice(@RequestBody UserLastLoginDeviceReqVo reqVO);

    /** 按业务id批量查询用户id */
    @PostMapping("/user/queryUserIdList")
    BaseResponse<List<FindUserIdRespVO>> queryUserIdList(@RequestBody FindUserIdListReq reqVO);
}
