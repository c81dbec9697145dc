package com.tormeria.health.management.server.service;

import com.tormeria.health.management.server.vo.ServicepkgServiceCategoryReqVo;
import com.tormeria.health.management.server.vo.ServicepkgServiceCategoryResVo;

import java.util.List;

/**
 * 服务包的服务分类记录表
 *
 */
public interface ServicepkgServiceCategoryService {

    /**
     * 根据医生id与公众号编号查询服务分类信息
     * @param reqVo
     * @return
     */
    List<ServicepkgServiceCategoryResVo> getServicepkgServiceCategoryListByDoctorIdAndAppCode(ServicepkgServiceCategoryReqVo reqVo);

}
