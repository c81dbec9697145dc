/*
 * Creates or updates ICD diagnosis rows and runs a paged search over diagnosis names through
 * CommonICDMapper. Both methods wrap their result in BaseResponse, and failures are reported as
 * error responses with a message, not as exceptions. In editorIcd, the presence of the entity id
 * decides between update and insert. Only insert checks for an existing active diagnosis with the
 * same name in the same organ.
 */
package com.tormeria.onlineoutpatient.core.service.nczk.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.dao.CommonICDMapper;
import com.tormeria.onlineoutpatient.core.model.CommonICDEntity;
import com.tormeria.onlineoutpatient.core.service.nczk.ZkicdService;
import com.tormeria.onlineoutpatient.core.utils.PageUtil;
import com.tormeria.onlineoutpatient.core.vo.ICDSearchVo.ICDSearchNameReqVo;
import com.tormeria.onlineoutpatient.core.vo.ICDSearchVo.ICDSearchNameResVo;
import com.github.pagehelper.PageHelper;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 平台用快速查询icd名称列表接口
 * </p>
 */
@Service
public class ZkicdServiceImpl implements ZkicdService {

    @Autowired
    private CommonICDMapper commonICDMapper;

    @Override
    public BaseResponse<CommonICDEntity> editorIcd(CommonICDEntity commonICDEntity) {
        // A non-null id means the row is updated in place. After an update that reports at least
        // one affected row, the row is re-read so the caller gets its stored state.
        if(null != commonICDEntity.getXId()){
            int i =  commonICDMapper.updateById(commonICDEntity);
            if(i > 0){
                CommonICDEntity comIcd = commonICDMapper.selectById(commonICDEntity.getXId());
                return BaseResponse.success(comIcd);
            }else {
                return BaseResponse.error("更新失败");
            }
        }else {
            //1、限制同一机构下重复的有效诊断
            QueryWrapper<CommonICDEntity> billEntityQueryWrapper = new QueryWrapper<>();
            // The duplicate check matches name, organ code and status 1 exactly. A row with the
            // same name but another status does not block the insert.
            billEntityQueryWrapper.eq("icd_name",commonICDEntity.getIcdName());
            billEntityQueryWrapper.eq("organ_code",commonICDEntity.getOrganCode());
            billEntityQueryWrapper.eq("status",1);
            List<CommonICDEntity> comList =  commonICDMapper.selectList(billEntityQueryWrapper);
            if(comList.size()>0){
                return BaseResponse.error("已存在该诊断");
            }
            int i =  commonICDMapper.insert(commonICDEntity);
            if(i > 0){
                // The row is re-read by the id the entity carries after the insert.
                CommonICDEntity comIc = commonICDMapper.selectById(commonICDEntity.getXId());
                return BaseResponse.success(comIc);
            }else {
                return BaseResponse.error("添加失败");
            }
        }
    }

    @Override
    public BaseResponse<PageResult<ICDSearchNameResVo>> searchName(ICDSearchNameReqVo reqVo) {
        PageResult<ICDSearchNameResVo> pageResult = new PageResult<>();
        // PageHelper pages only the next query run on this thread, so startPage must stay directly
        // before searchName.
        PageHelper.startPage(reqVo.getPageNum(), reqVo.getPageSize());
        List<ICDSearchNameResVo> pageData = commonICDMapper.searchName(reqVo);
        // The total comes from a separate count query that is not paged, so it covers all matches
        // and not just the current page.
        int total = commonICDMapper.countSearchName(reqVo);
        int totalPage = PageUtil.getTotalPage(total, reqVo.getPageSize());
        pageResult.setPageSize(reqVo.getPageSize());
        pageResult.setPageNum(reqVo.getPageNum());
        pageResult.setTotalPages(totalPage);
        pageResult.setTotal(total);
        pageResult.setContent(pageData);
        return BaseResponse.success(pageResult);
    }
}
