/*
 * Declares MyBatis-Plus mapper queries over ICD entries. It inherits CRUD from BaseMapper and adds
 * a paged name search, done as a count query plus a data query that take the same request object,
 * and a lookup of codes by a list of names.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.core.model.CommonICDEntity;
import com.tormeria.onlineoutpatient.core.vo.ICDSearchVo.ICDSearchNameReqVo;
import com.tormeria.onlineoutpatient.core.vo.ICDSearchVo.ICDSearchNameResVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * Marks the interface for MyBatis mapper scanning so it can be injected as a bean.
 */
@org.apache.ibatis.annotations.Mapper
public interface CommonICDMapper extends BaseMapper<CommonICDEntity> {
    /**
     * 分页查询ICD信息:获取符合条件的总行数
     *
     * @param icdSearchNameVo ICD后模糊搜索入参vo
     * @return ICD信息总条数
     */
    int countSearchName(ICDSearchNameReqVo icdSearchNameVo);

    /**
     * 分页查询ICD信息:获取具体数据
     *
     * @param icdSearchNameVo ICD后模糊搜索入参vo
     * @return ICD信息
     */
    List<ICDSearchNameResVo> searchName(ICDSearchNameReqVo icdSearchNameVo);

    /**
     * 根据名称查询code
     */
    List<String> selctCodeByName(@Param("namesList") List<String> names);
}
