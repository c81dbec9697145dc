/*
 * Service-package category operations backed by ServicepkgCategoryMapper: list by app code, paged
 * listing for the management backend, conditional delete and add with a duplicate-name check.
 * Paging relies on PageHelper binding to the mapper query issued right after startPage.
 */
package com.tormeria.health.management.server.service.impl;

import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.health.management.server.entity.ServicepkgCategoryEntity;
import com.tormeria.health.management.server.mapper.ServicepkgCategoryMapper;
import com.tormeria.health.management.server.service.ServicepkgCategoryService;
import com.tormeria.health.management.server.vo.ManageCategoryReqVo;
import com.tormeria.health.management.server.vo.ManageCategoryResVo;
import com.tormeria.health.management.server.vo.SaveServicepkgCategoryReqVo;
import com.tormeria.health.management.server.vo.ServicepkgCategoryDeleteReqVo;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * @Description: 服务包类目Service实现类
 */
@Service
public class ServicepkgCategoryServiceImpl implements ServicepkgCategoryService {
    private static final Logger log = LoggerFactory.getLogger(ServicepkgCategoryServiceImpl.class);

    @Autowired
    private ServicepkgCategoryMapper servicepkgCategoryMapper;

    /**
     * Compared with the count in the delete request; only a zero count allows deletion.
     */
    private static final int ZERO = 0;

    /**
     * 新增类目的状态
     */
    private static final Integer STATUS = 1;


    /**
     * 获取类目套餐
     * @param appCode
     * @return
     */
    @Override
    public List<ServicepkgCategoryEntity> getServicepkgCategoryList(String appCode) {
        // Returns the mapper result unchanged, with no filtering or empty-list handling.
        List<ServicepkgCategoryEntity> servicepkgCategoryEntity =  servicepkgCategoryMapper.selectByAppCode(appCode);
        return servicepkgCategoryEntity;
    }

    /**
     * 分页查询管理后台类目列表
     * @param  manageCategoryReqVo
     * @return
     */
    @Override
    public PageResult<ManageCategoryResVo> getManageCategoryList(ManageCategoryReqVo manageCategoryReqVo) {
        PageResult<ManageCategoryResVo> pageResult = new PageResult<>();

        // PageHelper applies the page number and size to the next query run on this thread. The
        // mapper call must follow immediately, or the paging would attach to a different query.
        PageHelper.startPage(manageCategoryReqVo.getPageNum(), manageCategoryReqVo.getPageSize());

        Page<ManageCategoryResVo> manageCategoryResVoPage = servicepkgCategoryMapper.selectManageCategoryList(manageCategoryReqVo);

        List<ManageCategoryResVo> manageCategoryResVoList = manageCategoryResVoPage.getResult();

        // With no rows, an empty PageResult is returned and its total and content are left unset.
        if (CollectionUtils.isEmpty(manageCategoryResVoList)) {
            return pageResult;
        }
        // The Page total is a long and is narrowed to int for PageResult.
        pageResult.setTotal(Long.valueOf(manageCategoryResVoPage.getTotal()).intValue());
        pageResult.setContent(manageCategoryResVoList);

        return pageResult;
    }

    /**
     * 数量为0时根据类目id删除类目
     * @param servicepkgCategoryDeleteReqVo
     */
    @Override
    public void deleteServicepkgCategoryById(ServicepkgCategoryDeleteReqVo servicepkgCategoryDeleteReqVo) {
        // Deletion depends on the count passed in the request, not on a fresh count from the
        // database. Any non-zero count makes the call a silent no-op.
        if (ZERO == servicepkgCategoryDeleteReqVo.getCount()) {
            servicepkgCategoryMapper.deleteByPrimaryKey(servicepkgCategoryDeleteReqVo.getId());
        }
    }

    /**
     * 类目名称不能相同，添加失败提示类目已存在
     * @param saveServicepkgCategoryReqVo
     * @return
     */
    @Override
    public BaseResponse<String> saveServicepkgCategory(SaveServicepkgCategoryReqVo saveServicepkgCategoryReqVo) {
        // Looks for an existing category with the same app code and name. A match returns an error
        // response and nothing is inserted.
        ServicepkgCategoryEntity servicepkgCategoryEntity = servicepkgCategoryMapper.selectServicepkgCategoryByAppCodeAndName(saveServicepkgCategoryReqVo);
        if (null != servicepkgCategoryEntity) {
            return BaseResponse.error("无法添加相同名称的类目");
        }

        ServicepkgCategoryEntity servicepkgCategory = new ServicepkgCategoryEntity();
        BeanUtils.copyProperties(saveServicepkgCategoryReqVo, servicepkgCategory);
        // BeanUtils copies the matching fields from the request, and the status is then forced to
        // 1 whatever the request held.
        servicepkgCategory.setStatus(STATUS);
        // insertSelective, by MyBatis generator convention, writes only the non-null fields of the
        // entity.
        servicepkgCategoryMapper.insertSelective(servicepkgCategory);
        return BaseResponse.success();
    }


}
