/*
 * Declares MyBatis statements for service categories: primary-key CRUD plus a list query by
 * appCode that returns view objects rather than entities.
 */
package com.tormeria.health.management.server.mapper;

import com.tormeria.health.management.server.entity.ServicepkgServiceCategoryEntity;
import com.tormeria.health.management.server.vo.ServicepkgServiceCategoryResVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface ServicepkgServiceCategoryMapper {

    /**
     *  删除
     */
    int deleteByPrimaryKey(Long id);

    /**
     *  新增
     */
    int insertSelective(ServicepkgServiceCategoryEntity record);

    /**
     *  查询
     */
    ServicepkgServiceCategoryEntity selectByPrimaryKey(Long id);

    /**
     *  修改
     */
    int updateByPrimaryKeySelective(ServicepkgServiceCategoryEntity record);

    /**
     * 根据appCode查询服务类型列表
     */
    List<ServicepkgServiceCategoryResVo> getServicepkgServiceCategoryListByAppCode(@Param("appCode") String appCode);
}
