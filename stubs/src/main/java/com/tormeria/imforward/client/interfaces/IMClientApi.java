// Stand-in for the outside library com.tormeria.imforward (IM forward client jar): only the members this project calls.
package com.tormeria.imforward.client.interfaces;

import com.eltavel.imforward.vo.IMSessionRspVO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.imforward.client.vo.IMBatchGetSessionReqVO;
import com.tormeria.imforward.client.vo.IMQueryTargetSdkAccountReqVO;
import com.tormeria.imforward.client.vo.IMQueryTargetSdkAccountRspVO;
import com.tormeria.imforward.client.vo.IMQueryUserLoginReqVO;
import com.tormeria.imforward.client.vo.IMQueryUserLoginRspVO;
import com.tormeria.imforward.client.vo.IMSaveSessionReqVO;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

import java.util.List;

/**
 * IM forward service (IMSYS-FORWARD) account and session API; the project's Feign client extends it.
 */
public interface IMClientApi {

    /** 查询对方IM(SDK)账号 */
    @PostMapping("/qeuryTagetSdkAccount")
    BaseResponse<IMQueryTargetSdkAccountRspVO> qeuryTagetSdkAccount(@RequestBody IMQueryTargetSdkAccountReqVO reqVO);

    /** 查询IM登录信息(SDK账号与签名) */
    @PostMapping("/queryUserLogin")
    BaseResponse<IMQueryUserLoginRspVO> queryUserLogin(@RequestBody IMQueryUserLoginReqVO reqVO);

    /** 创建IM会话 */
    @PostMapping("/saveIMSession")
    BaseResponse<?> saveIMSession(@RequestBody IMSaveSessionReqVO reqVO);

    /** 按就诊id批量查询IM会话 */
    @PostMapping("/batchGetSession")
    BaseResponse<List<IMSessionRspVO>> batchGetSession(@RequestBody IMBatchGetSessionReqVO reqVO);
}
