/*
 * Accesses service package category rows. The default methods wrap BaseMapper calls, and both
 * lookups keep only rows with status 1. The paged list has no body, so its SQL comes from a
 * MyBatis mapped statement.
 */
package com.tormeria.health.management.server.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.github.pagehelper.Page;
import com.tormeria.health.management.server.entity.ServicepkgCategoryEntity;
import com.tormeria.health.management.server.vo.ManageCategoryReqVo;
import com.tormeria.health.management.server.vo.ManageCategoryResVo;
import com.tormeria.health.management.server.vo.SaveServicepkgCategoryReqVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

/**
 * 服务包类目 Mapper
 */
@Mapper
public interface ServicepkgCategoryMapper extends BaseMapper<ServicepkgCategoryEntity> {

    /**
     * 有效状态
     */
    int STATUS_VALID = 1;

    /**
     * 按主键删除
     */
    default int deleteByPrimaryKey(Long id) {
        // Returns the affected row count from deleteById, so 0 means no row had that id.
        return deleteById(id);
    }

    /**
     * 新增（只写入非空字段）
     */
    default int insertSelective(ServicepkgCategoryEntity record) {
        return insert(record);
    }

    /**
     * 查询应用下的有效类目
     */
    default List<ServicepkgCategoryEntity> selectByAppCode(String appCode) {
        // Gives rows in ascending id order, or an empty list when the app has no valid category.
        return selectList(new QueryWrapper<ServicepkgCategoryEntity>()
                .eq("app_code", appCode)
                .eq("status", STATUS_VALID)
                .orderByAsc("id"));
    }

    /**
     * 按应用编码和类目名称查询有效类目（用于判重）
     */
    default ServicepkgCategoryEntity selectServicepkgCategoryByAppCodeAndName(SaveServicepkgCategoryReqVo reqVo) {
        // The name match is exact and covers only valid rows, so a deleted category with the same
        // name does not count as a duplicate.
        List<ServicepkgCategoryEntity> list = selectList(new QueryWrapper<ServicepkgCategoryEntity>()
                .eq("app_code", reqVo.getAppCode())
                .eq("category_name", reqVo.getCategoryName())
                .eq("status", STATUS_VALID));
        // Null means the name is free; when there are several matches, only the first row returned
        // is used.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 管理端类目列表（PageHelper 分页）
     */
    Page<ManageCategoryResVo> selectManageCategoryList(ManageCategoryReqVo reqVo);
}
