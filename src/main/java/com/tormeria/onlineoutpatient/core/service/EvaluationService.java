package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.vo.RequestEvaluationVo;

/**
 * @Description 服务评价
 */
public interface EvaluationService {

    /**
     * 新增评价
     * @param requestEvaluationVo
     * @return
     * @throws Exception
     */
    BaseResponse addEvaluation(RequestEvaluationVo requestEvaluationVo) throws Exception;

}
