/*
 * Runs a paged ICD name search. The request's page number and size drive a PageHelper-limited list
 * query, and a separate count query gives the total. Both results are packed with the page figures
 * into a PageResult, which is returned inside a success response.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.dao.ICDMapper;
import com.tormeria.onlineoutpatient.core.service.ICDService;
import com.tormeria.onlineoutpatient.core.utils.PageUtil;
import com.tormeria.onlineoutpatient.core.vo.ICDSearchVo.ICDSearchNameReqVo;
import com.tormeria.onlineoutpatient.core.vo.ICDSearchVo.ICDSearchNameResVo;
import com.github.pagehelper.PageHelper;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ICDServiceImpl implements ICDService {

    private static final Logger log = LoggerFactory.getLogger(ICDServiceImpl.class);

    @Autowired
    private ICDMapper icdMapper;


    @Override
    public BaseResponse<PageResult<ICDSearchNameResVo>> searchName(ICDSearchNameReqVo vo) {
        PageResult<ICDSearchNameResVo> result = new PageResult();
        // PageHelper applies only to the next MyBatis query on this thread, so the list query must
        // come directly after this call; the count query that follows runs unpaged.
        PageHelper.startPage(vo.getPageNum(), vo.getPageSize());
        List<ICDSearchNameResVo> list = icdMapper.searchName(vo);
        int count = icdMapper.countSearchName(vo);
        // The page count comes from the full match count, not from the size of the returned page.
        int totalPage = PageUtil.getTotalPage(count, vo.getPageSize());
        result.setPageSize(vo.getPageSize());
        result.setPageNum(vo.getPageNum());
        result.setTotalPages(totalPage);
        result.setTotal(count);
        result.setContent(list);
        return BaseResponse.success(result);
    }
}
