/*
 * Stores and lists a doctor's common phrases through one MyBatis-Plus mapper. Editing either
 * inserts a new active phrase after counting the doctor's existing phrases in that division, or
 * updates an existing row by id. Querying requires the doctor code and division, adds optional
 * filters on id, content and title, and returns only rows with status 1.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.dao.CommonPrasesMapper;
import com.tormeria.onlineoutpatient.core.model.CommonPhrasesEntity;
import com.tormeria.onlineoutpatient.core.service.CommonPhrasesService;
import com.tormeria.onlineoutpatient.core.vo.CommonPhrasesReqVo;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CommonPhrasesServiceImpl implements CommonPhrasesService {

    @Autowired
    private CommonPrasesMapper commonPrasesMapper;

    /**
     * 编辑常用语（type 0 新增，type 1 修改）
     */
    @Override
    public BaseResponse<CommonPhrasesEntity> EditCommonPhrases(CommonPhrasesReqVo reqVo) {
        CommonPhrasesEntity commonPhrasesEntity = new CommonPhrasesEntity();
        // Type 0 inserts and type 1 updates; a null type fails on unboxing with a
        // NullPointerException before any branch runs, and any other value returns an error.
        switch (reqVo.getType()) {
            case 0:
                QueryWrapper<CommonPhrasesEntity> queryWrapper = new QueryWrapper<>();
                if (StringUtils.isEmpty(reqVo.getDocCode())) {
                    return BaseResponse.error("医生编码不能为空");
                }
                queryWrapper.eq("doc_code",reqVo.getDocCode());
                queryWrapper.eq("status",1);
                queryWrapper.eq("division",reqVo.getDivision());
                Integer count = commonPrasesMapper.selectCount(queryWrapper);
                // Counts the active phrases of this doctor in the same division; the insert is
                // refused only when more than 15 exist, so with 15 the check passes and a 16th row
                // is added.
                if (count > 15){
                    return BaseResponse.error("数量超过15条");
                }
                // Request fields are copied first, and then the timestamps and status 1 are set,
                // so a new row always starts active.
                BeanUtils.copyProperties(reqVo, commonPhrasesEntity);
                commonPhrasesEntity.setXCreateTime(new Date());
                commonPhrasesEntity.setXUpdateTime(new Date());
                commonPhrasesEntity.setStatus(1);
                commonPrasesMapper.insert(commonPhrasesEntity);
                break;
            case 1:
                // The request is copied as it stands and its id selects the row; unlike the
                // insert, the doctor code is not checked and no update time is set.
                BeanUtils.copyProperties(reqVo, commonPhrasesEntity);
                commonPrasesMapper.updateById(commonPhrasesEntity);
                break;
            default:
                return BaseResponse.error("请检查type字段");
        }
        return BaseResponse.success(commonPhrasesEntity);
    }

    /**
     * 查询常用语
     */
    @Override
    public BaseResponse<List<CommonPhrasesEntity>> getCommonPhrases(CommonPhrasesEntity reqVo) {
        QueryWrapper<CommonPhrasesEntity> queryWrapper = new QueryWrapper<>();
        if (StringUtils.isEmpty(reqVo.getDocCode())) {
            return BaseResponse.error("医生编码不能为空");
        }
        if (null == reqVo.getDivision()) {
            return BaseResponse.error("数据类型不能为空");
        }
        queryWrapper.eq("doc_code", reqVo.getDocCode());
        if(reqVo.getId() != null){
            queryWrapper.eq("id", reqVo.getId());
        }
        // Content and title are matched with like, so a fragment of the text matches, and an empty
        // string adds no filter.
        if(StringUtils.isNotEmpty(reqVo.getContent())){
            queryWrapper.like("content", reqVo.getContent());
        }
        if(StringUtils.isNotEmpty(reqVo.getTitle())){
            queryWrapper.like("title", reqVo.getTitle());
        }
        queryWrapper.eq("status", 1);
        queryWrapper.eq("division", reqVo.getDivision());
        List<CommonPhrasesEntity> commonPhrasesEntities = commonPrasesMapper.selectList(queryWrapper);
        return BaseResponse.success(commonPhrasesEntities);

    }
}
