/*
 * Reads and writes per-doctor consultation service settings and hospital-level service settings,
 * and assembles a doctor detail view. The detail path first fetches the doctor from a remote
 * client. It then resolves the hospital appCode from the doctor's organ id and uses that appCode
 * to look up the service config, today's order count, satisfaction statistics and one page of
 * reviews, all merged into a DoctorListVo. The two save methods are upserts: each looks up an
 * existing row first and routes to a private update or insert helper. Doctor service rows written
 * here are always stamped with the FJF organ code.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.doctoruser.api.pojo.base.dto.doctor.QueryPersonnelInfoReq;
import com.doctoruser.api.pojo.base.vo.doctor.PersonnelInfo;
import com.tormeria.forward.client.feignclient.DoctorInfoClient;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.reviews.CommentOfDoctorReq;
import com.tormeria.onlineoutpatient.common.dto.reviews.CommentOfDoctorRes;
import com.tormeria.onlineoutpatient.common.dto.workService.GetDocServiceConfigReq;
import com.tormeria.onlineoutpatient.common.model.InquiryServiceConfigEntity;
import com.tormeria.onlineoutpatient.common.model.OrganConfigEntity;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.DoctorListVo;
import com.tormeria.onlineoutpatient.common.vo.QuerySatisticsInfoVo;
import com.tormeria.onlineoutpatient.common.vo.ServiceConfigVo;
import com.tormeria.onlineoutpatient.core.common.constants.CommonConstants;
import com.tormeria.onlineoutpatient.core.common.enums.OrganCodeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.PermissionEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.InquiryReviewsMapper;
import com.tormeria.onlineoutpatient.core.dao.InquiryServiceConfigMapper;
import com.tormeria.onlineoutpatient.core.dao.InquiryStatisticsMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.OrganConfigMapper;
import com.tormeria.onlineoutpatient.core.service.InquiryServiceConfigService;
import com.tormeria.onlineoutpatient.core.service.remotecall.InternetHospitalDetailInfoService;
import com.tormeria.onlineoutpatient.core.utils.ChineseToSpellUtils;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.utils.MessageUtils;
import com.tormeria.onlineoutpatient.core.utils.id.UUIDUtil;
import com.tormeria.onlineoutpatient.core.vo.InternetHospitalEntity;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;

import java.util.Date;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring bean whose only state is its injected collaborators, so calls do not depend on one
 * another.
 */
@Service
public class InquiryServiceConfigServiceImpl implements InquiryServiceConfigService {
    private static final Logger log = LoggerFactory.getLogger(InquiryServiceConfigServiceImpl.class);

    /**
     * 服务配置 mapper
     */
    @Resource
    private InquiryServiceConfigMapper serviceConfigMapper;

    /**
     * Remote doctor client that supplies the personnel record copied into the detail view.
     */
    @Autowired
    private DoctorInfoClient doctorCilent;


    @Resource
    private InquiryStatisticsMapper statisticsMapper;

    @Autowired
    private InquiryReviewsMapper inquiryReviewsMapper;

    @Autowired
    private InternetHospitalDetailInfoService internetHospitalDetailInfoService;

    @Autowired
    private ProjProperties projProperties;

    /**
     * Used only to count today's orders when computing remaining capacity.
     */
    @Autowired
    private OrderMapper orderMapper;

    @Autowired
    private OrganConfigMapper organConfigMapper;

    /**
     * Builds the doctor detail for one doctor and service type. It returns an error if the doctor
     * is unknown or has no service config under the resolved appCode. Otherwise it returns success
     * with the config, remaining capacity, satisfaction and the requested page of reviews.
     */
    @Override
    public BaseResponse<DoctorListVo> getDocServiceInfoForsinoJapaneseFriendship(GetDocServiceConfigReq req) {
        QueryPersonnelInfoReq queryPersonnelInfoReq = new QueryPersonnelInfoReq();
        queryPersonnelInfoReq.setDoctorId(req.getDoctorId());
        BaseResponse<PersonnelInfo> personnelInfoBaseResponse = doctorCilent.queryPersonnelInfo(queryPersonnelInfoReq);
        log.info("req :{}", JSON.toJSONString(personnelInfoBaseResponse));
        // A missing doctor stops the method here, before any hospital or config lookup.
        if (personnelInfoBaseResponse.getData() == null) {
            return BaseResponse.error(MessageUtils.get(PermissionEnum.QUERY_DOCTOR_ERROR.name()));

        }
        log.info("doctorDetailsVOBaseResponse :{}", JSON.toJSONString(personnelInfoBaseResponse));
        DoctorListVo doctorListVo = new DoctorListVo();
        // 复制医生信息
        BeanUtils.copyProperties(personnelInfoBaseResponse.getData(), doctorListVo);
        // The remote doctorId is a string and is parsed with Integer.valueOf, which throws
        // NumberFormatException on a non-numeric id.
        doctorListVo.setDoctorId(Integer.valueOf(personnelInfoBaseResponse.getData().getDoctorId()));
        doctorListVo.setIntroduction(personnelInfoBaseResponse.getData().getIntroduction());
        doctorListVo.setPinYin(ChineseToSpellUtils.conversion(personnelInfoBaseResponse.getData().getDoctorName()));
        log.info("introduction{}", JSON.toJSONString(personnelInfoBaseResponse.getData().getIntroduction()));
        // 获取医院appCode
        InternetHospitalEntity internetHospitalEntity = internetHospitalDetailInfoService.getInternetHospitalInfo(doctorListVo.getOrganId().toString(), projProperties.getInternetHospitalUrl());
        // The hospital was looked up by the organ id copied from the doctor record, so that id
        // must be filled by the property copy above. A blank appCode stays null, so later queries
        // receive null rather than an empty string.
        String appCode = null;
        if (StringUtils.isNotBlank(internetHospitalEntity.getAppCode())) appCode = internetHospitalEntity.getAppCode();
        GetDocServiceConfigReq queryServiceConfigInfoDTO = new GetDocServiceConfigReq();
        queryServiceConfigInfoDTO.setAppCode(appCode);
        queryServiceConfigInfoDTO.setDoctorId(req.getDoctorId());
        queryServiceConfigInfoDTO.setType(req.getType());
        //只有 HOS 类型查询时需要传服务编码
        if (req.getType().equals(ServiceTypeEnum.HOS.getValue())) {
            // Only HOS narrows the config to one service code. For other types servCode stays
            // unset and the match is by doctor, appCode and type alone.
            queryServiceConfigInfoDTO.setServCode(req.getServCode());
        }
        InquiryServiceConfigEntity inquiryServiceConfigEntity = serviceConfigMapper.queryServiceInfo(queryServiceConfigInfoDTO);
        if (inquiryServiceConfigEntity != null) {
            ServiceConfigVo serviceConfigVo = new ServiceConfigVo();
            //医生服务配置数据
            serviceConfigVo.setDailyLimit(inquiryServiceConfigEntity.getDailyLimit());
            serviceConfigVo.setPrice(inquiryServiceConfigEntity.getPrice());
            serviceConfigVo.setServTime(inquiryServiceConfigEntity.getServTime());
            serviceConfigVo.setNumLimit(inquiryServiceConfigEntity.getNumLimit());
            // 查询当前剩余接诊数
            // 统计目前订单的数量
            String todayDate = DateUtils.dateToSimpleString(new Date());
            // Today's date string scopes the order count to the current day. HOS counts only
            // orders for the requested service code, while MOS passes a null servCode to count
            // across all codes.
            Integer todayCount=null;
            if(req.getType().equals(ServiceTypeEnum.HOS.getValue())) {
                todayCount = orderMapper.countDoctorTodayOrders(req.getDoctorId(), appCode, todayDate,req.getType(),req.getServCode());
            }
            if(req.getType().equals(ServiceTypeEnum.MOS.getValue())) {
                todayCount = orderMapper.countDoctorTodayOrders(req.getDoctorId(), appCode, todayDate,req.getType(),null);
            }
            // Remaining equals the daily limit minus today's orders, e.g. a limit of 20 with 5
            // orders gives 15. No lower bound is applied, so 22 orders gives -2.
            serviceConfigVo.setRemainingLimit(inquiryServiceConfigEntity.getDailyLimit() - todayCount);
            doctorListVo.setServiceConfigData(serviceConfigVo);
            // 查询满意度

            QuerySatisticsInfoVo satisfactions = statisticsMapper.getSatisfactions(req.getDoctorId(), appCode, req.getType());
            log.info("satisfactions :{}", JSON.toJSONString(satisfactions));
            // A satisfaction of 0 is treated like a missing statistics row: both fall back to
            // CommonConstants.SATISFACTION. servTimes is set only when a row exists.
            if (null != satisfactions) {
                doctorListVo.setSatisfaction(satisfactions.getSatisfied());
                doctorListVo.setServTimes(satisfactions.getServTimes());
                if (0 == satisfactions.getSatisfied()) {
                    doctorListVo.setSatisfaction(CommonConstants.SATISFACTION);
                }
            }
            if (null == satisfactions) {
                doctorListVo.setSatisfaction(CommonConstants.SATISFACTION);
            }
            // 查询当前医生的评论
            CommentOfDoctorReq commentOfDoctorReq = new CommentOfDoctorReq();
            commentOfDoctorReq.setAppCode(appCode);
            commentOfDoctorReq.setTeamOrDoctorId(req.getDoctorId());
            commentOfDoctorReq.setPageNum(req.getPageNum());
            commentOfDoctorReq.setPageSize(CommonConstants.STATUS_VALID);
            commentOfDoctorReq.setServType(req.getType());
            // PageHelper.startPage applies to the next query run on this thread, so it must stay
            // directly before the review query. The page number comes from the request and the
            // page size from CommonConstants.STATUS_VALID.
            PageHelper.startPage(commentOfDoctorReq);
            Page<CommentOfDoctorRes> commentListByDoctorOrTeamId = inquiryReviewsMapper.getCommentListByDoctorOrTeamId(commentOfDoctorReq);
            doctorListVo.setCommentOfDoctorRes(commentListByDoctorOrTeamId.getResult());
            log.info("doctorListVo :{}", JSON.toJSONString(doctorListVo));
            return BaseResponse.success(doctorListVo);
        }
        // Reached when no service config matches; the doctor data already fetched is not returned.
        return BaseResponse.error(MessageUtils.get(PermissionEnum.NOT_QUERY_DOCTOR_BUSINESS_INFORMATION.name()));

    }

    /**
     * Upsert of a doctor service config. servCode must be non-null because equals is called on it.
     */
    @Override
    public BaseResponse<Object> saveServiceInfo(InquiryServiceConfigEntity entity) {
        log.info("医生服务信息entity: {}", JSON.toJSONString(entity));
        // The service type is derived from servCode: the MOS code maps to the MOS type and any
        // other code maps to HOS, replacing whatever servType the caller sent.
        if(entity.getServCode().equals(ServiceTypeEnum.MOS.getCode())){
            entity.setServType(ServiceTypeEnum.MOS.getValue());
        }else{
            entity.setServType(ServiceTypeEnum.HOS.getValue());
        }
        entity.setOrganCode(OrganCodeEnum.FJF.getCardCenterCode());
        GetDocServiceConfigReq queryServiceConfigInfoDTO = new GetDocServiceConfigReq();
        queryServiceConfigInfoDTO.setAppCode(entity.getAppCode());
        queryServiceConfigInfoDTO.setDoctorId(entity.getDoctorId());
        queryServiceConfigInfoDTO.setType(entity.getServType());
        queryServiceConfigInfoDTO.setServCode(entity.getServCode());
        log.info("添加/修改医生服务信息queryServiceConfigInfoDTO==>{}", JSON.toJSONString(queryServiceConfigInfoDTO));
        // The existing row is matched by appCode, doctorId, derived type and servCode. A match
        // supplies the xId the update helper needs.
        InquiryServiceConfigEntity inquiryServiceConfigEntity = serviceConfigMapper.queryServiceInfo(queryServiceConfigInfoDTO);
        if (null != inquiryServiceConfigEntity) {
            entity.setxId(inquiryServiceConfigEntity.getxId());
            // 根据xId 修改
            log.info("修改医生服务信息entity==>{}", JSON.toJSONString(entity));
            return updateServiceInfo(entity);
        }
        log.info("添加医生服务信息entity==>{}", JSON.toJSONString(entity));
        return insertServiceInfo(entity);
    }

    /**
     * 修改医生服务信息
     */
    private BaseResponse<Object> updateServiceInfo(InquiryServiceConfigEntity entity) {
        // Partial update: the stored row is reloaded by xId and only non-null fields of the input
        // are copied onto it. A null in the request therefore keeps the stored value rather than
        // clearing it.
        if (StringUtils.isEmpty(entity.getxId())) {
            return BaseResponse.error("x_id不能为空");
        }
        InquiryServiceConfigEntity serviceEntity = serviceConfigMapper.queryServiceConfigById(entity.getxId());
        if (null == serviceEntity) {
            log.info("查询医生服务在线咨询/在线门诊业务信息失败,参数=>{}", JSON.toJSONString(entity));
            return BaseResponse.error("查询无业务信息");
        }
        if (null != entity.getDailyLimit()) {
            serviceEntity.setDailyLimit(entity.getDailyLimit());
        }
        if (null != entity.getPrice()) {
            serviceEntity.setPrice(entity.getPrice());
        }
        if (null != entity.getServTime()) {
            serviceEntity.setServTime(entity.getServTime());
        }
        if (null != entity.getNumLimit()) {
            serviceEntity.setNumLimit(entity.getNumLimit());
        }
        if (null != entity.getNotice()) {
            serviceEntity.setNotice(entity.getNotice());
        }
        if (null != entity.getServCode()) {
            serviceEntity.setServCode(entity.getServCode());
        }
        if (null != entity.getDeptId()) {
            serviceEntity.setDeptId(entity.getDeptId());
        }
       // The organ code and update time are set whatever the input contains.
       serviceEntity.setOrganCode(OrganCodeEnum.FJF.getCardCenterCode());
        serviceEntity.setxUpdateTime(new Date());
        log.info("修改医生服务信息entity==>{}", JSON.toJSONString(serviceEntity));
        Integer count = serviceConfigMapper.updateServiceConfig(serviceEntity);
        // Zero affected rows counts as failure; any positive count is success.
        if (count == 0) {
            return BaseResponse.error(MessageUtils.get(PermissionEnum.MODIFICATION_FAILED.name()));
        }
        return BaseResponse.success();
    }

    /**
     * 添加医生服务信息
     */
    private BaseResponse<Object> insertServiceInfo(InquiryServiceConfigEntity entity) {
        // Inserts a new row with a fresh UUID xId, create and update times both set to now, and
        // valid status. Success requires exactly one inserted row.
        entity.setxId(UUIDUtil.getUUID());
        entity.setxCreateTime(new Date());
        entity.setxUpdateTime(new Date());
        entity.setStatus(CommonConstants.STATUS_VALID);
        entity.setServTime(entity.getServTime());
        Integer count = serviceConfigMapper.insertServiceInfo(entity);
        if (count == 1) {
            return BaseResponse.success(MessageUtils.get(PermissionEnum.ADD_SUCCESS.name()));
        }
        return BaseResponse.error(MessageUtils.get(PermissionEnum.ADD_FAILURE.name()));
    }

    /**
     * Config lookup that, unlike the detail method, also filters by the FJF organ code and takes
     * appCode straight from the request. When nothing matches it returns success with an empty
     * ServiceConfigVo rather than an error.
     */
    @Override
    public ResultData<ServiceConfigVo> getDoctorServiceInfoForSinoJapaneseFriendship(GetDocServiceConfigReq getServiceConfigReq) {
        GetDocServiceConfigReq queryServiceConfigInfoDTO = new GetDocServiceConfigReq();
        queryServiceConfigInfoDTO.setAppCode(getServiceConfigReq.getAppCode());
        queryServiceConfigInfoDTO.setDoctorId(getServiceConfigReq.getDoctorId());
        queryServiceConfigInfoDTO.setType(getServiceConfigReq.getType());
        if (getServiceConfigReq.getType().equals(ServiceTypeEnum.HOS.getValue()) ) {
            queryServiceConfigInfoDTO.setServCode(getServiceConfigReq.getServCode());
        }
        queryServiceConfigInfoDTO.setOrganCode(OrganCodeEnum.FJF.getCardCenterCode());
        InquiryServiceConfigEntity inquiryServiceConfigEntity = serviceConfigMapper.queryServiceInfo(queryServiceConfigInfoDTO);
        ServiceConfigVo serviceConfigVo=new ServiceConfigVo();
        if (inquiryServiceConfigEntity != null) {
            // Properties are copied by matching names, so only fields present on both types are
            // filled.
            BeanUtils.copyProperties(inquiryServiceConfigEntity,serviceConfigVo);
        }
        return new ResultData().success(serviceConfigVo);
    }

    /**
     * The organ config row is fetched without a filter, and servType only picks the display name
     * set on it. A null row is returned as success with null data.
     */
    @Override
    public BaseResponse<OrganConfigEntity> queryServiceConfig(Integer servType) {
        OrganConfigEntity organConfigEntity=organConfigMapper.queryServiceConfig();
        if (organConfigEntity != null) {
            organConfigEntity.setServTypeName(ServiceTypeEnum.getDesc(servType));
        }
        return BaseResponse.success(organConfigEntity);
    }

    /**
     * Upsert of hospital-level service info keyed by organId. An existing row's id is copied onto
     * the input so the update targets that row.
     */
    @Override
    public BaseResponse<Object> saveOrganServiceInfo(OrganConfigEntity organConfigEntity) {
        log.info("医院服务信息==>{}", JSON.toJSONString(organConfigEntity));
        OrganConfigEntity configEntity = organConfigMapper.queryOrganServiceInfo(organConfigEntity.getOrganId());
        if (null != configEntity) {
            organConfigEntity.setId(configEntity.getId());
            // 根据id 修改
            log.info("修改医院服务信息==>{}", JSON.toJSONString(organConfigEntity));
            return updateOrganServiceInfo(organConfigEntity);
        }
        log.info("添加医院服务信息==>{}", JSON.toJSONString(organConfigEntity));
        return insertOrganServiceInfo(organConfigEntity);
    }

    /**
     * 添加医院服务
     */
    private BaseResponse<Object> insertOrganServiceInfo(OrganConfigEntity organConfigEntity) {
        // New hospital rows get valid status, and success requires exactly one inserted row.
        organConfigEntity.setStatus(CommonConstants.STATUS_VALID);
        Integer count=organConfigMapper.insertOrganServiceInfo(organConfigEntity);
        if(1==count){
            return BaseResponse.success(MessageUtils.get(PermissionEnum.ADD_SUCCESS.name()));
        }
        return BaseResponse.error(MessageUtils.get(PermissionEnum.ADD_FAILURE.name()));
    }

    /**
     * 修改医院服务
     */
    private BaseResponse<Object> updateOrganServiceInfo(OrganConfigEntity organConfigEntity) {
        // Passes the input entity, carrying the existing id, to the mapper. Success requires
        // exactly one updated row.
        Integer count=organConfigMapper.updateOrganServiceConfig(organConfigEntity);
        if(1==count){
            return BaseResponse.success(MessageUtils.get(PermissionEnum.ADD_SUCCESS.name()));
        }
        return BaseResponse.error(MessageUtils.get(PermissionEnum.ADD_FAILURE.name()));
    }
}
