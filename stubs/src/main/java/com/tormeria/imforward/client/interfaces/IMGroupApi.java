// Stand-in for the outside library com.tormeria.imforward (IM forward client jar): only the members this project calls.
package com.tormeria.imforward.client.interfaces;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.imforward.client.vo.IMCreatGroupReqVO;
import com.tormeria.imforward.client.vo.IMCreateGroupRspVO;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * IM forward service (IMSYS-FORWARD) group API; the project's Feign client extends it.
 */
public interface IMGroupApi {

    /** 创建IM群组 */
    @PostMapping("/creatGroup")
    BaseResponse<IMCreateGroupRspVO> creatGroup(@RequestBody IMCreatGroupReqVO reqVO);
}
