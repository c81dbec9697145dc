/*
 * Runs keyword searches over ICDEntity records: searchName returns the matches and countSearchName
 * counts them for the same request object, so callers pass one ICDSearchNameReqVo to both.
 * selctCodeByName maps a list of names, bound as namesList, to codes.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.core.model.ICDEntity;
import com.tormeria.onlineoutpatient.core.vo.ICDSearchVo.ICDSearchNameReqVo;
import com.tormeria.onlineoutpatient.core.vo.ICDSearchVo.ICDSearchNameResVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface ICDMapper extends BaseMapper<ICDEntity> {

    /**
     * 关键词搜索
     * @param vo
     * @return
     */
    List<ICDSearchNameResVo>  searchName(ICDSearchNameReqVo vo);

    /**
     * 关键词搜索总条数
     * @param vo
     * @return
     */
    int countSearchName(ICDSearchNameReqVo vo);

    /**
     * 根据名称查询code
     * @param nameList
     * @return
     */
    List<String> selctCodeByName(@Param(value = "namesList")List<String> nameList);
}
