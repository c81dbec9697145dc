package com.tormeria.health.management.server.service.impl;

import com.tormeria.health.management.common.vo.OnlineOutpatientUsageReqVo;
import com.tormeria.health.management.server.common.enums.ServicepkgServiceEnum;
import com.tormeria.health.management.server.common.exception.ServicepkgInfoException;
import com.tormeria.health.management.server.entity.ServicepkgOrderEntity;
import com.tormeria.health.management.server.entity.ServicepkgOrderServiceInfoEntity;
import com.tormeria.health.management.server.mapper.ServicepkgOrderMapper;
import com.tormeria.health.management.server.mapper.ServicepkgOrderServiceInfoMapper;
import com.tormeria.health.management.server.service.ServicepkgServiceOrderService;
import com.tormeria.health.management.server.vo.HealthEducationArticleResVo;
import com.tormeria.health.management.server.vo.OfflineServiceUsageReqVo;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 服务包的服务实例（服务包订单的服务项使用次数）Service实现类
 */
@Service
public class ServicepkgServiceOrderServiceImpl implements ServicepkgServiceOrderService {
    private static final Logger log = LoggerFactory.getLogger(ServicepkgServiceOrderServiceImpl.class);

    /**
     * 服务包订单进行中才能使用服务
     */
    private static final Integer ORDER_GOING = 3;

    @Autowired
    private ServicepkgOrderMapper servicepkgOrderMapper;

    @Autowired
    private ServicepkgOrderServiceInfoMapper servicepkgOrderServiceInfoMapper;

    /**
     * 在线问诊下单：服务包订单的在线复诊剩余次数减1
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void decreaseOnlineOutpatientUsage(OnlineOutpatientUsageReqVo reqVo) throws ServicepkgInfoException {
        Long orderId = checkOrderId(reqVo.getId());
        ServicepkgOrderEntity order = servicepkgOrderMapper.selectByPrimaryKey(orderId);
        if (null == order) {
            throw new ServicepkgInfoException("服务包订单不存在");
        }
        if (!ORDER_GOING.equals(order.getOrderStatus())) {
            throw new ServicepkgInfoException("服务包订单不在服务中，不能使用");
        }
        Integer type = ServicepkgServiceEnum.ONLINE_INQUIRY.getValue();
        ServicepkgOrderServiceInfoEntity serviceInfo = servicepkgOrderServiceInfoMapper.selectOnlineAvailableCount(orderId, type);
        if (availableCount(serviceInfo) <= 0) {
            log.info("服务包订单{}在线复诊次数已用完", orderId);
            throw new ServicepkgInfoException("服务包在线复诊次数已用完");
        }
        if (servicepkgOrderServiceInfoMapper.updateByOrderId(orderId, type) <= 0) {
            throw new ServicepkgInfoException("服务包在线复诊次数扣减失败");
        }
        log.info("服务包订单{}在线复诊次数扣减成功", orderId);
    }

    /**
     * 在线问诊退款：服务包订单的在线复诊剩余次数加1
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void increaseOnlineOutpatientUsage(OnlineOutpatientUsageReqVo reqVo) throws ServicepkgInfoException {
        Long orderId = checkOrderId(reqVo.getId());
        Integer type = ServicepkgServiceEnum.ONLINE_INQUIRY.getValue();
        ServicepkgOrderServiceInfoEntity serviceInfo = servicepkgOrderServiceInfoMapper.selectOnlineAvailableCount(orderId, type);
        if (null == serviceInfo) {
            throw new ServicepkgInfoException("服务包订单没有在线复诊服务");
        }
        if (Objects.nonNull(serviceInfo.getUseCount()) && serviceInfo.getUseCount() <= 0) {
            throw new ServicepkgInfoException("服务包在线复诊没有已使用的次数可退回");
        }
        if (servicepkgOrderServiceInfoMapper.increaseOnlineOutpatientCount(orderId, type) <= 0) {
            throw new ServicepkgInfoException("服务包在线复诊次数退回失败");
        }
        log.info("服务包订单{}在线复诊次数退回成功", orderId);
    }

    /**
     * 小程序端：服务项剩余次数大于0时减1
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void decreaseOfflineServiceUsage(OfflineServiceUsageReqVo reqVo) throws ServicepkgInfoException {
        Long id = checkOrderId(reqVo.getId());
        ServicepkgOrderServiceInfoEntity serviceInfo = servicepkgOrderServiceInfoMapper.selectAvailableCount(id);
        if (availableCount(serviceInfo) <= 0) {
            throw new ServicepkgInfoException("该服务可使用次数不足");
        }
        if (servicepkgOrderServiceInfoMapper.decreaseOfflineServiceCount(id) <= 0) {
            throw new ServicepkgInfoException("服务次数扣减失败");
        }
        log.info("服务项{}次数扣减成功", id);
    }

    /**
     * 患者发起请求（取消/退回）：服务项次数加1
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void increaseOfflineServiceUsage(OfflineServiceUsageReqVo reqVo) throws ServicepkgInfoException {
        Long id = checkOrderId(reqVo.getId());
        ServicepkgOrderServiceInfoEntity serviceInfo = servicepkgOrderServiceInfoMapper.selectByPrimaryKey(id);
        if (null == serviceInfo) {
            throw new ServicepkgInfoException("服务项不存在");
        }
        if (servicepkgOrderServiceInfoMapper.increaseOfflineServiceCount(id) <= 0) {
            throw new ServicepkgInfoException("服务次数退回失败");
        }
        log.info("服务项{}次数退回成功", id);
    }

    /**
     * 服务包订单中的健康宣教文章列表
     */
    @Override
    public List<HealthEducationArticleResVo> getHealthEducationList(Long servicepkgId) {
        List<ServicepkgOrderServiceInfoEntity> list = servicepkgOrderServiceInfoMapper.selectHealthEducationList(servicepkgId,
                ServicepkgServiceEnum.HEALTH_EDUCATION.getValue());
        return list.stream().filter(Objects::nonNull).map(e -> {
            HealthEducationArticleResVo vo = new HealthEducationArticleResVo();
            vo.setArticleId(e.getArticleId());
            vo.setArticleTitle(e.getArticleTitle());
            vo.setArticleUrl(e.getArticleUrl());
            return vo;
        }).collect(Collectors.toList());
    }

    private Long checkOrderId(Long id) throws ServicepkgInfoException {
        if (null == id) {
            throw new ServicepkgInfoException("id不能为空");
        }
        return id;
    }

    /**
     * 剩余次数 = 总次数 - 已用次数
     */
    private int availableCount(ServicepkgOrderServiceInfoEntity serviceInfo) {
        if (null == serviceInfo || null == serviceInfo.getServiceCount()) {
            return 0;
        }
        int used = null == serviceInfo.getUseCount() ? 0 : serviceInfo.getUseCount();
        return serviceInfo.getServiceCount() - used;
    }
}
