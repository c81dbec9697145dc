package com.tormeria.health.management.server.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.health.management.server.entity.ChronicQuotaEntity;
import com.tormeria.health.management.server.mapper.ChronicQuotaMapper;
import com.tormeria.health.management.server.service.ChronicQuotaService;
import com.tormeria.health.management.server.vo.ChronicQuotaReqVO;
import com.tormeria.health.management.server.vo.ChronicQuotaResVO;
import com.tormeria.health.management.server.vo.ChronicQuotaUpdateResVO;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * 慢病配额（指标预警设置）管理Service实现类
 */
@Service
public class ChronicQuotaServiceImpl implements ChronicQuotaService {
    private static final Logger log = LoggerFactory.getLogger(ChronicQuotaServiceImpl.class);

    @Autowired
    private ChronicQuotaMapper chronicQuotaMapper;

    @Override
    public BaseResponse<List<ChronicQuotaResVO>> getChronicQuotaList(ChronicQuotaReqVO chronicQuotaReqVO) {
        QueryWrapper<ChronicQuotaEntity> wrapper = new QueryWrapper<>();
        if (null != chronicQuotaReqVO && StringUtils.isNotBlank(chronicQuotaReqVO.getAppCode())) {
            wrapper.eq("app_code", chronicQuotaReqVO.getAppCode());
        }
        wrapper.orderByAsc("id");
        List<ChronicQuotaResVO> list = chronicQuotaMapper.selectList(wrapper).stream().map(e -> {
            ChronicQuotaResVO vo = new ChronicQuotaResVO();
            BeanUtils.copyProperties(e, vo);
            return vo;
        }).collect(Collectors.toList());
        return BaseResponse.success(list);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public BaseResponse updateChronicQuotaList(ChronicQuotaUpdateResVO chronicQuotaUpdateResVO) {
        if (null == chronicQuotaUpdateResVO || CollectionUtils.isEmpty(chronicQuotaUpdateResVO.getQuotaList())) {
            return BaseResponse.error("配额列表不能为空");
        }
        for (ChronicQuotaResVO quota : chronicQuotaUpdateResVO.getQuotaList()) {
            if (null == quota.getId()) {
                return BaseResponse.error("配额id不能为空");
            }
            String error = checkLimit(quota);
            if (null != error) {
                return BaseResponse.error(error);
            }
        }
        Date now = new Date();
        for (ChronicQuotaResVO quota : chronicQuotaUpdateResVO.getQuotaList()) {
            ChronicQuotaEntity entity = chronicQuotaMapper.selectByPrimaryKey(quota.getId());
            if (null == entity) {
                throw new IllegalArgumentException("配额不存在,id=" + quota.getId());
            }
            entity.setQuotaLowerLimit(quota.getQuotaLowerLimit());
            entity.setQuotaUpperLimit(quota.getQuotaUpperLimit());
            if (StringUtils.isNotBlank(quota.getQuotaName())) {
                entity.setQuotaName(quota.getQuotaName());
            }
            if (StringUtils.isNotBlank(quota.getQuotaUnit())) {
                entity.setQuotaUnit(quota.getQuotaUnit());
            }
            entity.setUpdateTime(now);
            chronicQuotaMapper.updateById(entity);
            log.info("更新配额id={},下限={},上限={}", quota.getId(), quota.getQuotaLowerLimit(), quota.getQuotaUpperLimit());
        }
        return BaseResponse.success();
    }

    /**
     * 上下限须为数字，且下限不大于上限
     */
    private String checkLimit(ChronicQuotaResVO quota) {
        BigDecimal lower = null;
        BigDecimal upper = null;
        try {
            if (StringUtils.isNotBlank(quota.getQuotaLowerLimit())) {
                lower = new BigDecimal(quota.getQuotaLowerLimit().trim());
            }
            if (StringUtils.isNotBlank(quota.getQuotaUpperLimit())) {
                upper = new BigDecimal(quota.getQuotaUpperLimit().trim());
            }
        } catch (NumberFormatException e) {
            return "配额上下限必须为数字,id=" + quota.getId();
        }
        if (null != lower && null != upper && lower.compareTo(upper) > 0) {
            return "配额下限不能大于上限,id=" + quota.getId();
        }
        return null;
    }
}
