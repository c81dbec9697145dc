/*
 * Declares listing next follow-up times and saving a follow-up request, both returning an untyped
 * BaseResponse.
 */
package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.vo.FollowVo;

public interface FollowService {

    /**
     * 下次跟进时间列表get
     */
    BaseResponse folloList();

    /**
     * 保存下次跟进申请
     */
    BaseResponse sendFollo(FollowVo followVo);
}
