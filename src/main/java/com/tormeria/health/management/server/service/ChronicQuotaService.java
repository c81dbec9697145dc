package com.tormeria.health.management.server.service;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.health.management.server.vo.ChronicQuotaReqVO;
import com.tormeria.health.management.server.vo.ChronicQuotaResVO;
import com.tormeria.health.management.server.vo.ChronicQuotaUpdateResVO;

import java.util.List;

/**
 * 慢病配额管理
 *
 */
public interface ChronicQuotaService {
    /**
     * 获取配额列表
     *
     * @param chronicQuotaReqVO
     * @return
     */
    BaseResponse<List<ChronicQuotaResVO>> getChronicQuotaList(ChronicQuotaReqVO chronicQuotaReqVO);

    /**
     * 更新配额
     *
     * @param chronicQuotaUpdateResVO
     * @return
     */
    BaseResponse updateChronicQuotaList(ChronicQuotaUpdateResVO chronicQuotaUpdateResVO);
}
