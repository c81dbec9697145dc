package com.tormeria.health.management.server.service;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.health.management.server.vo.DoctorSearchVO;
import com.tormeria.health.management.server.vo.ImDoctorVo;
import com.github.pagehelper.PageInfo;

/**
 * 通过自由文本或者专病术语获取
 *
 *
 */
public interface HistoryDoctorSearchService {

    /**
     * 医生查询服务
     * @param searchVO
     * @return
     */
    BaseResponse<PageInfo<ImDoctorVo>> getDoctorList(DoctorSearchVO searchVO);
}
