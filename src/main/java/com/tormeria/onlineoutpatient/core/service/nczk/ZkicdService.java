package com.tormeria.onlineoutpatient.core.service.nczk;

import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.model.CommonICDEntity;
import com.tormeria.onlineoutpatient.core.vo.ICDSearchVo.ICDSearchNameReqVo;
import com.tormeria.onlineoutpatient.core.vo.ICDSearchVo.ICDSearchNameResVo;

/**
 * <p>
 * 平台用快速查询icd名称列表接口
 * </p>
 */
public interface ZkicdService {

    /**
     * 编辑新增icd
     *
     * @param commonICDEntity
     * @return
     */
    BaseResponse<CommonICDEntity> editorIcd(CommonICDEntity commonICDEntity);

    /**
     * 检索icd名称
     *
     * @param reqVo
     * @return
     */
    BaseResponse<PageResult<ICDSearchNameResVo>> searchName(ICDSearchNameReqVo reqVo);
}
