/*
 * Serves paged name searches over two diagnosis-code tables, one through ICDMapper and one through
 * ICDTcmMapper. Both methods run the same steps: start PageHelper paging, run the list query, and
 * run a separate count query. They then copy the request's page number and size, the count and a
 * total-page figure from PageUtil into a PageResult wrapped in a success response.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.dao.ICDMapper;
import com.tormeria.onlineoutpatient.core.dao.ICDTcmMapper;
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

    @Autowired
    private ICDTcmMapper icdTcmMapper;

    @Override
    public BaseResponse<PageResult<ICDSearchNameResVo>> searchName(ICDSearchNameReqVo icdSearchNameReqVo) {
        PageResult<ICDSearchNameResVo> page = new PageResult<>();
        // PageHelper paging applies to the next MyBatis query on this thread, so searchName has to
        // stay directly after startPage. A query moved in between would be paged instead.
        PageHelper.startPage(icdSearchNameReqVo.getPageNum(), icdSearchNameReqVo.getPageSize());
        List<ICDSearchNameResVo> icdSearchNameResVoList = icdMapper.searchName(icdSearchNameReqVo);
        // The total comes from its own count query rather than from PageHelper, so the page
        // figures match the list only while both mapper queries use the same filter.
        int count = icdMapper.countSearchName(icdSearchNameReqVo);
        int totalPage = PageUtil.getTotalPage(count,icdSearchNameReqVo.getPageSize());
        page.setPageSize(icdSearchNameReqVo.getPageSize());
        page.setPageNum(icdSearchNameReqVo.getPageNum());
        page.setTotalPages(totalPage);
        page.setTotal(count);
        page.setContent(icdSearchNameResVoList);
        return BaseResponse.success(page);
    }

    @Override
    public BaseResponse<PageResult<ICDSearchNameResVo>> searchTcmName(ICDSearchNameReqVo icdSearchNameReqVo) {
        PageResult<ICDSearchNameResVo> page = new PageResult<>();
        // Runs the same sequence as searchName against the TCM table, so the same ordering rule
        // holds here.
        PageHelper.startPage(icdSearchNameReqVo.getPageNum(), icdSearchNameReqVo.getPageSize());
        List<ICDSearchNameResVo> icdSearchNameResVoList = icdTcmMapper.searchName(icdSearchNameReqVo);
        int count = icdTcmMapper.countSearchName(icdSearchNameReqVo);
        int totalPage = PageUtil.getTotalPage(count,icdSearchNameReqVo.getPageSize());
        page.setPageSize(icdSearchNameReqVo.getPageSize());
        page.setPageNum(icdSearchNameReqVo.getPageNum());
        page.setTotalPages(totalPage);
        page.setTotal(count);
        page.setContent(icdSearchNameResVoList);
        return BaseResponse.success(page);
    }
}
