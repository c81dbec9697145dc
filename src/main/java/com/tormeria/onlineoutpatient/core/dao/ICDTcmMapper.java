/*
 * Declares the same three queries as ICDMapper, but over ICDTcmEntity: searchName returns matching
 * rows for a keyword request, and countSearchName counts them for the same ICDSearchNameReqVo so a
 * caller can build a list and its total. selctCodeByName looks up codes for a list of names passed
 * as namesList.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.core.model.ICDTcmEntity;
import com.tormeria.onlineoutpatient.core.vo.ICDSearchVo.ICDSearchNameReqVo;
import com.tormeria.onlineoutpatient.core.vo.ICDSearchVo.ICDSearchNameResVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface ICDTcmMapper extends BaseMapper<ICDTcmEntity> {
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
