package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.model.ComplaintEntity;
import com.tormeria.onlineoutpatient.core.vo.RequestComlaintVo;

/**
 * 投诉管理表 接口Service
 */
public interface ComplaintService {

    //2.投诉医生
    public BaseResponse<ComplaintEntity> saveComplaint(RequestComlaintVo req);

}
