package com.tormeria.health.management.server.service;

import com.tormeria.health.management.common.vo.OnlineOutpatientUsageReqVo;
import com.tormeria.health.management.server.common.exception.ServicepkgInfoException;
import com.tormeria.health.management.server.vo.HealthEducationArticleResVo;
import com.tormeria.health.management.server.vo.OfflineServiceUsageReqVo;

import java.util.List;

/**
 * 服务包的服务实例
 *
 */
public interface ServicepkgServiceOrderService {

    /**
     * 服务包销售计划次数递减（有销售计划的服务包）
     * @param reqVo
     * @throws ServicepkgInfoException
     */
    void decreaseOnlineOutpatientUsage(OnlineOutpatientUsageReqVo reqVo) throws ServicepkgInfoException;

    /**
     * 服务包销售计划次数递增（有销售计划的服务包）
     * @param reqVo
     * @throws ServicepkgInfoException
     */
    void increaseOnlineOutpatientUsage(OnlineOutpatientUsageReqVo reqVo) throws ServicepkgInfoException;

    /**
     * 小程序端判断服务使用次数是否大于0后，服务包销售计划次数递减
     * @param reqVo 入参
     * @throws ServicepkgInfoException ServicepkgInfoException
     */
    void decreaseOfflineServiceUsage(OfflineServiceUsageReqVo reqVo) throws ServicepkgInfoException;

    /**
     * 患者发起请求服务数+1
     * @param reqVo 入参
     * @throws ServicepkgInfoException ServicepkgInfoException
     */
    void increaseOfflineServiceUsage(OfflineServiceUsageReqVo reqVo) throws ServicepkgInfoException;

    /**
     * defecatio小程序获取推荐健康教育列表
     *
     * @param servicepkgId 服务包id
     * @return 健康教育链接信息集合
     */
    List<HealthEducationArticleResVo> getHealthEducationList(Long servicepkgId);
}
