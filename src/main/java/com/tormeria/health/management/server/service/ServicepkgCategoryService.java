package com.tormeria.health.management.server.service;

import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.health.management.server.entity.ServicepkgCategoryEntity;
import com.tormeria.health.management.server.vo.ManageCategoryReqVo;
import com.tormeria.health.management.server.vo.ManageCategoryResVo;
import com.tormeria.health.management.server.vo.SaveServicepkgCategoryReqVo;
import com.tormeria.health.management.server.vo.ServicepkgCategoryDeleteReqVo;

import java.util.List;

/**
 * 服务包分类记录表
 *
 */
public interface ServicepkgCategoryService {

    /**
     * 获取服务包分类列表
     *
     * @param doctorId
     * @return
     */
    List<ServicepkgCategoryEntity> getServicepkgCategoryList(String doctorId);

    /**
     * 获取分类管理列表
     *
     * @param reqVo
     * @return
     */
    PageResult<ManageCategoryResVo> getManageCategoryList(ManageCategoryReqVo reqVo);

    /**
     * 删除服务包分类
     *
     * @param reqVo
     */
    void deleteServicepkgCategoryById(ServicepkgCategoryDeleteReqVo reqVo);

    /**
     * 新增服务包分类
     *
     * @param reqVo
     * @return
     */
    BaseResponse<String> saveServicepkgCategory(SaveServicepkgCategoryReqVo reqVo);

}
