/*
 * Searches ICD entries by name, returning paged results in a BaseResponse.
 */
package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.vo.ICDSearchVo.ICDSearchNameReqVo;
import com.tormeria.onlineoutpatient.core.vo.ICDSearchVo.ICDSearchNameResVo;

public interface ICDService {

    /**
     * Shares request and result types with searchTcmName, which searches traditional Chinese
     * medicine ICD entries instead; callers pick the list only by choosing the method.
     */
    BaseResponse<PageResult<ICDSearchNameResVo>> searchName(ICDSearchNameReqVo reqVo);

    /**
     * @Description 根据名称查询相关中医ICD列表
     * @Param [reqVo]
     * @return com.tormeria.framework.response.BaseResponse<com.tormeria.framework.page.PageResult<com.tormeria.onlineoutpatient.core.vo.ICDSearchVo.ICDSearchNameResVo>>
     **/
    BaseResponse<PageResult<ICDSearchNameResVo>> searchTcmName(ICDSearchNameReqVo reqVo);
}
