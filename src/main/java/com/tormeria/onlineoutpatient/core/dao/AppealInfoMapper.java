/*
 * Adds appeal queries to BaseMapper<AppealInfoEntity> CRUD: a list for a doctor request, a list
 * for a manager request and a single detail lookup. Each uses its request object's properties as
 * filters.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.core.model.AppealInfoEntity;
import com.tormeria.onlineoutpatient.core.vo.appeal.AppealDetailReqVo;
import com.tormeria.onlineoutpatient.core.vo.appeal.AppealFindForDoctorReqVo;
import com.tormeria.onlineoutpatient.core.vo.appeal.AppealFindForManagerReeqVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 *  Mapper 接口
 * </p>
 *
 *
 */
@Mapper
public interface AppealInfoMapper extends BaseMapper<AppealInfoEntity> {


    List<AppealInfoEntity> getAppealListForDoctor(AppealFindForDoctorReqVo appealFindForDoctorReqVo);

    List<AppealInfoEntity> getAppealListForManager(AppealFindForManagerReeqVo appealFindForManagerReeqVo);

    /**
     * Single result: null if no appeal matches, and an exception if more than one does.
     */
    AppealInfoEntity getAppealDetail(AppealDetailReqVo appealDetailReqVo);
}
