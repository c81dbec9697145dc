/*
 * Declares the ICD name search for the search centre, returning one page of matches inside a
 * BaseResponse envelope.
 */
package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.vo.ICDSearchVo.ICDSearchNameReqVo;
import com.tormeria.onlineoutpatient.core.vo.ICDSearchVo.ICDSearchNameResVo;

public interface ICDService {
    /**
     * 搜索中心-ICD搜索
     * @param req 请求参数
     * @return 返回参数
     */
    BaseResponse<PageResult<ICDSearchNameResVo>> searchName(ICDSearchNameReqVo req);
}
