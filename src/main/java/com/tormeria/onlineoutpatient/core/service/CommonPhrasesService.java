/*
 * Declares editing and listing of common-phrase records, each wrapped in a BaseResponse.
 */
package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.model.CommonPhrasesEntity;
import com.tormeria.onlineoutpatient.core.vo.CommonPhrasesReqVo;

import java.util.List;

public interface CommonPhrasesService {

    public BaseResponse<CommonPhrasesEntity> EditCommonPhrases(CommonPhrasesReqVo commonPhrases);

    /**
     * The query takes the entity type itself as its argument and returns a list.
     */
    public BaseResponse<List<CommonPhrasesEntity>> getCommonPhrases(CommonPhrasesEntity commonPhrasesEntity);
}
