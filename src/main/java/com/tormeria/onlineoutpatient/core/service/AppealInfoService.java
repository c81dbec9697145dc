package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.model.AppealInfoEntity;
import com.tormeria.onlineoutpatient.core.vo.appeal.AppealDetailReqVo;
import com.tormeria.onlineoutpatient.core.vo.appeal.AppealFindForDoctorReqVo;
import com.tormeria.onlineoutpatient.core.vo.appeal.AppealFindForManagerReeqVo;
import com.tormeria.onlineoutpatient.core.vo.appeal.AppealSaveReqVo;
import com.tormeria.onlineoutpatient.core.vo.appeal.AppealVerifyReqVo;
import com.github.pagehelper.PageInfo;

import java.util.List;

/**
 * 申诉信息表 接口Service
 */
public interface AppealInfoService {

    //1.增加/编辑申诉信息
    public BaseResponse saveAppeal (AppealSaveReqVo addAppealReqVo);

    //2.校验/取消申诉信息
    public BaseResponse verifyAppeal (AppealVerifyReqVo appealVerifyReqVo);

    //3-1.查询申述信息列表 doctor
    public BaseResponse<List<AppealInfoEntity>> getAppealListForDoctor (AppealFindForDoctorReqVo req);
    //3-2.查询申述信息列表 managr
    public BaseResponse<PageInfo<AppealInfoEntity>> getAppealListForManager (AppealFindForManagerReeqVo req);
    //4.申述信息详情
    public BaseResponse<AppealInfoEntity> getAppealDetail (AppealDetailReqVo req);

}
