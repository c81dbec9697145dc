package com.tormeria.health.management.server.service.impl;

import com.tormeria.health.management.server.mapper.ServicepkgServiceCategoryMapper;
import com.tormeria.health.management.server.service.ServicepkgServiceCategoryService;
import com.tormeria.health.management.server.vo.ServicepkgServiceCategoryReqVo;
import com.tormeria.health.management.server.vo.ServicepkgServiceCategoryResVo;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 服务包的服务分类记录Service实现类
 */
@Service
public class ServicepkgServiceCategoryServiceImpl implements ServicepkgServiceCategoryService {
    private static final Logger log = LoggerFactory.getLogger(ServicepkgServiceCategoryServiceImpl.class);

    /**
     * 启用状态
     */
    private static final Integer STATUS_VALID = 1;

    @Autowired
    private ServicepkgServiceCategoryMapper servicepkgServiceCategoryMapper;

    /**
     * 根据医生id与公众号编号查询服务分类信息：应用下启用的分类中，全院通用（未指定医生）的和指定给该医生的
     */
    @Override
    public List<ServicepkgServiceCategoryResVo> getServicepkgServiceCategoryListByDoctorIdAndAppCode(ServicepkgServiceCategoryReqVo reqVo) {
        List<ServicepkgServiceCategoryResVo> categoryList =
                servicepkgServiceCategoryMapper.getServicepkgServiceCategoryListByAppCode(reqVo.getAppCode());
        if (CollectionUtils.isEmpty(categoryList)) {
            log.info("应用{}没有服务分类", reqVo.getAppCode());
            return new ArrayList<>();
        }
        return categoryList.stream()
                .filter(c -> null == c.getStatus() || STATUS_VALID.equals(c.getStatus()))
                .filter(c -> StringUtils.isBlank(c.getDoctorId()) || StringUtils.isBlank(reqVo.getDoctorId())
                        || c.getDoctorId().equals(reqVo.getDoctorId()))
                .collect(Collectors.toList());
    }
}
