/*
 * Stores and reads per-doctor service configuration rows (limits, times, price, schedule flag,
 * status) and the companion doctor office rows that hold a doctor's online/offline status, through
 * MyBatis-Plus base services. Single saves look up an existing row by doctor, organ, service code
 * (plus dept for NOS), then either insert with a fresh UUID or update that row by x_id, and create
 * an office row when none exists for doctor, hospital and app code. Batch saves either insert or
 * update by operation type; the newer batch path splits the requested doctors into existing and
 * new by a doctor-plus-dept key. getDoctorSpread builds a doctor's profile from personnel and auth
 * clients, team checks, config rows, office status, an admission count and an evaluation score.
 * Missing limits and times given as null, 0 or -1 are replaced by fixed defaults before anything
 * is written.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.doctoruser.api.common.enums.DoctorTypeEnum;
import com.doctoruser.api.pojo.base.dto.doctor.QueryPersonnelInfoReq;
import com.doctoruser.api.pojo.base.vo.WorkInfoVo;
import com.doctoruser.api.pojo.base.vo.doctor.PersonnelInfo;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.DoctorScheduleDTO;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.DoctorScheduleDataVo;
import com.tormeria.onlineoutpatient.common.vo.DoctorScheduleVo;
import com.tormeria.onlineoutpatient.common.vo.DoctorScheduleWeekVo;
import com.tormeria.onlineoutpatient.common.vo.ServiceConfigVo;
import com.tormeria.onlineoutpatient.common.vo.schedulerecord.ScheduleVo;
import com.tormeria.onlineoutpatient.common.vo.serviceconfig.DoctorInfoVo;
import com.tormeria.onlineoutpatient.common.vo.serviceconfig.RequestGetDoctorOfficeStatus;
import com.tormeria.onlineoutpatient.common.vo.serviceconfig.RequestOnlineOrOfflineVo;
import com.tormeria.onlineoutpatient.common.vo.serviceconfig.RequestServiceConfigListNewVo;
import com.tormeria.onlineoutpatient.common.vo.serviceconfig.RequestServiceConfigListVo;
import com.tormeria.onlineoutpatient.common.vo.serviceconfig.RequestServiceConfigVo;
import com.tormeria.onlineoutpatient.core.common.constants.CommonConstants;
import com.tormeria.onlineoutpatient.core.common.enums.ScheduleRecordEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.dao.DoctorPoolMapper;
import com.tormeria.onlineoutpatient.core.dao.ScheduleRecordMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.DoctorOfficeEntity;
import com.tormeria.onlineoutpatient.core.model.DoctorPoolEntity;
import com.tormeria.onlineoutpatient.core.model.InquiryServiceConfigEntity;
import com.tormeria.onlineoutpatient.core.model.ScheduleTimeIntervalEntity;
import com.tormeria.onlineoutpatient.core.service.DoctorTemInfomService;
import com.tormeria.onlineoutpatient.core.service.InquiryServiceConfigService;
import com.tormeria.onlineoutpatient.core.service.client.DoctorInfofeignClient;
import com.tormeria.onlineoutpatient.core.service.client.DoctorUserEvaluationFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.DoctorWorkFeignClient;
import com.tormeria.onlineoutpatient.core.service.doctor.DoctorService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.utils.id.UUIDUtil;
import com.tormeria.onlineoutpatient.core.vo.GetPersonTeamDetialResVo;
import com.tormeria.onlineoutpatient.core.vo.workservice.GetDocServiceConfigReq;
import com.tormeria.onlineoutpatient.core.vo.workservice.UpdateNoticeVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * Spring service bean behind InquiryServiceConfigService; it holds no per-request state, and each
 * method builds its own query wrappers, so calls do not depend on one another's order.
 */
@Service
public class InquiryServiceConfigServiceImpl implements InquiryServiceConfigService {
    private static final Logger log = LoggerFactory.getLogger(InquiryServiceConfigServiceImpl.class);

    /**
     * Persistence for InquiryServiceConfigEntity rows, used here through getOne, getById, list,
     * save, saveBatch, update and updateById.
     */
    @Resource
    private BaseInquiryServiceConfigServiceImpl baseService;
    /**
     * Queried only in getDoctorSpread for a doctor's auth info; a response with null data aborts
     * the whole profile build with an error.
     */
    @Resource
    private DoctorWorkFeignClient doctorWorkFeignClient;
    /**
     * Source of the personnel record (name, organ, dept, title, portrait) that getDoctorSpread
     * copies into the profile.
     */
    @Autowired
    private DoctorInfofeignClient doctorCilent;
    @Autowired
    private ScheduleRecordMapper scheduleRecordMapper;
    /**
     * Admission rows counted per doctor in getDoctorServTimes to fill the profile's service count.
     */
    @Autowired
    private BaseInquiryAdmissionServiceImpl baseInquiryAdmissionService;

    /**
     * Supplies the average evaluation score that getDoctorSpread turns into the satisfaction
     * string.
     */
    @Autowired
    private DoctorUserEvaluationFeignClient doctorUserEvaluationFeignClient;

    /**
     * Supplies the hospital's morning, afternoon and evening time intervals used when today's
     * schedule counts are built.
     */
    @Autowired
    private BaseScheduleTimeIntervalServiceImpl timeIntervalService;
    /**
     * Persistence for DoctorOfficeEntity rows, looked up by doctor id, hospital id and app code;
     * these rows carry the officeStatus that the online/offline methods read and write.
     */
    @Autowired
    private BaseDoctorOfficeServiceImpl baseDoctorOfficeService;

    @Autowired
    private DoctorService doctorService;

    /**
     * Answers whether a doctor leads a team and returns the doctor's team list, both used to pick
     * the doctor type in getDoctorSpread.
     */
    @Autowired
    private DoctorTemInfomService doctorTemInfomService;

    /**
     * Touched only when a QOS service is closed in saveServiceInfo, to copy the closed status onto
     * the doctor's pool entry.
     */
    @Autowired
    private DoctorPoolMapper doctorPoolMapper;



    private Integer IS_SCHEDULE1 =2;
    private Integer IS_SCHEDULE2 =3;


    /**
     * Fetches one service configuration for a doctor in an organ and returns it as a
     * ServiceConfigVo, or an error ResultData when no row matches. The example entity's non-null
     * fields become equality conditions, so a servType that is neither NOS nor HOS leaves the
     * service code unset and any of the doctor's rows in that organ can be returned.
     */
    @Override
    public  ResultData<ServiceConfigVo> getDoctorServiceInfo(GetDocServiceConfigReq req){
        QueryWrapper<InquiryServiceConfigEntity> queryWrapper = new QueryWrapper<>();
        InquiryServiceConfigEntity wrapperEntity = new InquiryServiceConfigEntity();
        wrapperEntity.setDoctorId(req.getDoctorId());
        wrapperEntity.setOrganId(req.getOrganId());
        if(ServiceTypeEnum.NOS.getValue().equals(req.getServType())){
            // Only the NOS branch filters by dept, and the dept id arrives as a string;
            // Long.parseLong throws NumberFormatException when it is null or not numeric.
            wrapperEntity.setDeptId(Long.parseLong(req.getDeptId()));
            wrapperEntity.setServiceCode(ServiceTypeEnum.NOS.getCode());
        }
        if(ServiceTypeEnum.HOS.getValue().equals(req.getServType())){
            wrapperEntity.setServiceCode(ServiceTypeEnum.HOS.getCode());
        }
        queryWrapper.setEntity(wrapperEntity);
        // The raw "limit 1" suffix keeps getOne from throwing when several rows match, since
        // MyBatis-Plus getOne(wrapper) raises an error on more than one result; the database
        // decides which of the matches comes back.
        queryWrapper.last("limit 1");
        InquiryServiceConfigEntity inquiryServiceConfigEntity = baseService.getOne(queryWrapper);
        if(null==inquiryServiceConfigEntity){
            return new ResultData().error("未查询到医生服务配置信息");
        }
        ServiceConfigVo serviceConfigVo = new ServiceConfigVo();
        // Copies only properties whose names and types line up between the entity and the VO;
        // anything else in the VO keeps its default.
        BeanUtils.copyProperties(inquiryServiceConfigEntity,serviceConfigVo);
        return new ResultData().success(serviceConfigVo);
    }


    /**
     * Finds the existing row that saveServiceInfo treats as the same configuration: doctor, organ
     * and service code always, dept only for NOS. The service code must be non-null, because
     * equals is called on it directly.
     */
    private InquiryServiceConfigEntity getInquiryServiceConfig(RequestServiceConfigVo serviceConfigVo){
        QueryWrapper<InquiryServiceConfigEntity> queryWrapper = new QueryWrapper<>();
        InquiryServiceConfigEntity wrapperEntity = new InquiryServiceConfigEntity();
        wrapperEntity.setDoctorId(serviceConfigVo.getDoctorId());
        wrapperEntity.setServiceCode(serviceConfigVo.getServiceCode());
        if(serviceConfigVo.getServiceCode().equals(ServiceTypeEnum.NOS.getCode())){
            wrapperEntity.setDeptId(serviceConfigVo.getDeptId());
        }
        wrapperEntity.setOrganId(serviceConfigVo.getOrganId());
        queryWrapper.setEntity(wrapperEntity);
        queryWrapper.last("limit 1");
        InquiryServiceConfigEntity inquiryServiceConfigEntity = baseService.getOne(queryWrapper);
        return inquiryServiceConfigEntity;
    }
    /**
     * Finds the doctor's office row for one hospital and app code. The service code is not part of
     * this key, so one office row is shared by every service the doctor has under that app.
     */
    private DoctorOfficeEntity getDoctorOffice(RequestServiceConfigVo serviceConfigVo){
        QueryWrapper<DoctorOfficeEntity> queryWrapperDoc = new QueryWrapper<>();
        DoctorOfficeEntity wrapperEntityDoc = new DoctorOfficeEntity();
        wrapperEntityDoc.setDoctorId(serviceConfigVo.getDoctorId());
        wrapperEntityDoc.setHospitalId(serviceConfigVo.getOrganId());
        wrapperEntityDoc.setAppCode(serviceConfigVo.getAppCode());
        queryWrapperDoc.setEntity(wrapperEntityDoc);
        queryWrapperDoc.last("limit 1");
        DoctorOfficeEntity doctorOffice = baseDoctorOfficeService.getOne(queryWrapperDoc);
        return doctorOffice;
    }
    /**
     * Upserts one doctor service configuration. With no existing row it inserts a new one (online
     * office status, new UUID) and creates an office row if the doctor has none; with an existing
     * row it updates that row by x_id, and for QOS a closing status is copied onto the doctor's
     * pool entry. The success message tells the caller which branch ran.
     */
    @Override
    public BaseResponse<Object> saveServiceInfo(RequestServiceConfigVo serviceConfigVo) {
        InquiryServiceConfigEntity inquiryServiceConfigEntity = getInquiryServiceConfig(serviceConfigVo);
        InquiryServiceConfigEntity entity = new InquiryServiceConfigEntity();
        if(null==inquiryServiceConfigEntity){
            // The copy runs first so the four normalised fields set below overwrite whatever was
            // copied from the request.
            BeanUtils.copyProperties(serviceConfigVo,entity);
            // Each limit maps null, 0 or -1 to a default and keeps any other value, including
            // other negatives: numLimit null becomes 999 and 30 stays 30, servTime 0 becomes 1440,
            // dailyLimit -1 becomes 120, orderTime null becomes 1440.
            if(null==serviceConfigVo.getNumLimit() || 0==serviceConfigVo.getNumLimit() || -1==serviceConfigVo.getNumLimit()){
                entity.setNumLimit(999);
            }else{
                entity.setNumLimit(serviceConfigVo.getNumLimit());
            }
            if(null==serviceConfigVo.getServTime() || 0==serviceConfigVo.getServTime() || -1==serviceConfigVo.getServTime()){
                entity.setServTime(1440);
            }else{
                entity.setServTime(serviceConfigVo.getServTime());
            }

            if(null==serviceConfigVo.getDailyLimit() || 0==serviceConfigVo.getDailyLimit() || -1==serviceConfigVo.getDailyLimit()){
                entity.setDailyLimit(120);
            }else{
                entity.setDailyLimit(serviceConfigVo.getDailyLimit());
            }
            if(null==serviceConfigVo.getOrderTime() || 0==serviceConfigVo.getOrderTime() || -1==serviceConfigVo.getOrderTime()){
                entity.setOrderTime(1440);
            }else{
                entity.setOrderTime(serviceConfigVo.getOrderTime());
            }
            // New rows start with office status 1, the same value officeOnlineOrOffline treats as
            // an online request.
            entity.setOfficeStatus(1);
            entity.setXId(UUIDUtil.getUUID());
            log.info("添加医生服务信息entity: {}",entity);
            baseService.save(entity);
            // The office lookup runs after the config row is saved; an office row that already
            // exists is left as it is, so its status and office times are not refreshed from this
            // request.
            DoctorOfficeEntity doctorOffice = getDoctorOffice(serviceConfigVo);
            if(null==doctorOffice){
                DoctorOfficeEntity doctorOfficeEntity = new DoctorOfficeEntity();
                doctorOfficeEntity.setAppCode(serviceConfigVo.getAppCode());
                doctorOfficeEntity.setDoctorId(serviceConfigVo.getDoctorId());
                doctorOfficeEntity.setHospitalId(serviceConfigVo.getOrganId());
                doctorOfficeEntity.setEndOfficeTime(serviceConfigVo.getEndOfficeTime());
                // servType is filled only for NOS and HOS codes; an office row created for any
                // other service code is saved with servType null.
                if(ServiceTypeEnum.NOS.getCode().equals(serviceConfigVo.getServiceCode())){
                    doctorOfficeEntity.setServType(ServiceTypeEnum.NOS.getValue());
                }
                if(ServiceTypeEnum.HOS.getCode().equals(serviceConfigVo.getServiceCode())){
                    doctorOfficeEntity.setServType(ServiceTypeEnum.HOS.getValue());
                }
                doctorOfficeEntity.setOfficeStatus(1);
                doctorOfficeEntity.setStartOfficeTime(serviceConfigVo.getStartOfficeTime());
                doctorOfficeEntity.setId(UUIDUtil.getUUID());
                doctorOfficeEntity.setStatus(1);
                baseDoctorOfficeService.save(doctorOfficeEntity);
            }
            return BaseResponse.success("新增医生服务信息成功");
        } else{
            // In the update branch, null fields copied from the request are skipped by
            // MyBatis-Plus update(entity, wrapper) under its default not-null field strategy, so
            // those columns keep their stored values.
            BeanUtils.copyProperties(serviceConfigVo,entity);
            log.info("查询到服务信息id："+inquiryServiceConfigEntity.getXId());
            // Reusing the found x_id keeps the entity's id consistent with the row that the x_id
            // condition below targets.
            entity.setXId(inquiryServiceConfigEntity.getXId());
            if(null==serviceConfigVo.getNumLimit() || 0==serviceConfigVo.getNumLimit() || -1==serviceConfigVo.getNumLimit()){
                entity.setNumLimit(999);
            }else{
                entity.setNumLimit(serviceConfigVo.getNumLimit());
            }
            if(null==serviceConfigVo.getServTime() || 0==serviceConfigVo.getServTime() || -1==serviceConfigVo.getServTime()){
                entity.setServTime(1440);
            }else{
                entity.setServTime(serviceConfigVo.getServTime());
            }

            if(null==serviceConfigVo.getDailyLimit() || 0==serviceConfigVo.getDailyLimit() || -1==serviceConfigVo.getDailyLimit()){
                entity.setDailyLimit(120);
            }else{
                entity.setDailyLimit(serviceConfigVo.getDailyLimit());
            }
            if(null==serviceConfigVo.getOrderTime() || 0==serviceConfigVo.getOrderTime() || -1==serviceConfigVo.getOrderTime()){
                entity.setOrderTime(1440);
            }else{
                entity.setOrderTime(serviceConfigVo.getOrderTime());
            }
            entity.setStatus(serviceConfigVo.getStatus());
            log.info("修改医生服务信息entity: {}",entity);
            // Updates exactly the row found by getInquiryServiceConfig, selected by its x_id,
            // rather than every row matching the lookup fields.
            baseService.update(entity,new UpdateWrapper<InquiryServiceConfigEntity>().eq("x_id",inquiryServiceConfigEntity.getXId()));
            if(ServiceTypeEnum.QOS.getCode().equals(serviceConfigVo.getServiceCode())){
                //服务关闭时，同步更新签约医生池中对应医生的删除状态
                if(serviceConfigVo.getStatus()==CommonConstants.STATUS_NOTVALID){
                    // Only the closing status reaches this query. selectOne throws when more than
                    // one pool row matches the organ and doctor, so at most one pool entry per
                    // organ and doctor is expected.
                    DoctorPoolEntity doctorPoolEntity = doctorPoolMapper.selectOne(new QueryWrapper<DoctorPoolEntity>().lambda()
                            .eq(DoctorPoolEntity::getOrganId, serviceConfigVo.getOrganId())
                            .eq(DoctorPoolEntity::getDoctorId, serviceConfigVo.getDoctorId()));
                    // Spring's StringUtils.isEmpty(Object) is true for null or an empty string, so
                    // for an entity it acts as a null check and the update is skipped when the
                    // doctor has no pool entry.
                    if(!StringUtils.isEmpty(doctorPoolEntity)){
                        doctorPoolEntity.setDeleted(serviceConfigVo.getStatus());
                        doctorPoolMapper.updateById(doctorPoolEntity);
                    }

                }
            }


            return BaseResponse.success("修改医生服务信息成功");
        }
    }

    @Override
    public BaseResponse<String> updateNoticeForDoctorApp(UpdateNoticeVo req) {
        return null;
    }



    /**
     * Partially updates a row by x_id: it loads the stored row, overlays dailyLimit, price,
     * servTime, numLimit and notice only where the input is non-null, and writes the whole row
     * back. For example, input with only price set changes nothing but the price. Unlike the save
     * paths, no default is applied to 0 or -1 values.
     */
    private BaseResponse<Object> updateServiceInfo(InquiryServiceConfigEntity entity){
        // x_id is required up front because getById and the later updateById both rely on it; null
        // or an empty string returns an error before any query.
        if(StringUtils.isEmpty(entity.getXId())){
            return BaseResponse.error( "x_id不能为空" );
        }
        //查询业务信息
        InquiryServiceConfigEntity serviceEntity = baseService.getById(entity.getXId());
        if(null==serviceEntity){
            log.error("查询医生服务在线咨询/在线门诊业务信息失败,参数={}",entity.toString());
            return BaseResponse.error( "查询无业务信息");
        }
        //用入参中的非空字段覆盖已有业务信息
        serviceEntity.setDailyLimit(entity.getDailyLimit()==null?serviceEntity.getDailyLimit():entity.getDailyLimit());
        if(null!=entity.getPrice()){
            serviceEntity.setPrice(entity.getPrice());
        }
        if(null!=entity.getServTime()){
            serviceEntity.setServTime(entity.getServTime());
        }
        if(null!=entity.getNumLimit()){
            serviceEntity.setNumLimit(entity.getNumLimit());
        }
        if(null!=entity.getNotice()){
            serviceEntity.setNotice(entity.getNotice());
        }

        // updateById reports false when no row was changed, which is turned into an error
        // response.
        Boolean count=baseService.updateById(serviceEntity);
        if(!count){
            return BaseResponse.error( "修改失败"  );
        }
        return BaseResponse.success();
    }



    /**
     * Lists all of a doctor's configuration rows in one organ, narrowed to one service code when
     * the type matches NOS, HOS, BMMZ or YHST; any other type adds no code filter and returns
     * every service. No dept filter is applied here, so getDoctorSpread picks the dept row itself.
     */
    private List<InquiryServiceConfigEntity> getInquiryService(DoctorScheduleDTO req) {
        QueryWrapper<InquiryServiceConfigEntity> queryWrapper = new QueryWrapper<>();
        InquiryServiceConfigEntity wrapperEntity = new InquiryServiceConfigEntity();
        wrapperEntity.setDoctorId(req.getDoctorId());
        wrapperEntity.setOrganId(req.getOrganId());
        if(ServiceTypeEnum.NOS.getValue().equals(req.getType())){
            wrapperEntity.setServiceCode(ServiceTypeEnum.NOS.getCode());
        }
        if(ServiceTypeEnum.HOS.getValue().equals(req.getType())){
            wrapperEntity.setServiceCode(ServiceTypeEnum.HOS.getCode());
        }
        if(ServiceTypeEnum.BMMZ.getValue().equals(req.getType())){
            wrapperEntity.setServiceCode(ServiceTypeEnum.BMMZ.getCode());
        }
        if(ServiceTypeEnum.YHST.getValue().equals(req.getType())){
            wrapperEntity.setServiceCode(ServiceTypeEnum.YHST.getCode());
        }
        queryWrapper.setEntity(wrapperEntity);
        return baseService.list(queryWrapper);
    }

    /**
     * Requests the personnel record by doctor id alone; the organ in the request is not passed, so
     * the organ shown in the profile comes from the personnel data.
     */
    private BaseResponse<PersonnelInfo> getDoctorInfo (DoctorScheduleDTO req){
        DoctorScheduleVo doctorScheduleVo = new DoctorScheduleVo();
        QueryPersonnelInfoReq queryPersonnelInfoReq=new QueryPersonnelInfoReq();
        queryPersonnelInfoReq.setDoctorId(req.getDoctorId());
        BaseResponse<PersonnelInfo> doctorDetailsVoBaseResponse = doctorCilent.queryPersonnelInfo(queryPersonnelInfoReq);
        return  doctorDetailsVoBaseResponse;
    }

    /**
     * Builds the doctor profile in a fixed order: personnel info, then auth info, then the config
     * rows for the type, where a missing piece returns an error; after that it fills in the
     * dept-matched schedule settings, team or personal type, schedule flag, office status, service
     * count and satisfaction, where missing data only leaves a field unset or defaulted.
     */
    @Override
    public BaseResponse<DoctorScheduleVo> getDoctorSpread(DoctorScheduleDTO req) {

        DoctorScheduleVo doctorScheduleVo = new DoctorScheduleVo();
        BaseResponse<PersonnelInfo> doctorDetailsVoBaseResponse = getDoctorInfo(req);
        // Covers both a null response and a response without data; either case goes to the error
        // branch at the end of the method.
        if(null!=doctorDetailsVoBaseResponse && null!=doctorDetailsVoBaseResponse.getData()) {
            PersonnelInfo data = doctorDetailsVoBaseResponse.getData();
            if(null==data){
                log.error("医生信息不存在");
                return BaseResponse.error("医生信息不存在");
            }
            // The doctor id and organ id arrive as strings or objects and are parsed to Long; a
            // non-numeric value throws NumberFormatException.
            doctorScheduleVo.setXId(Long.parseLong(data.getDoctorId()));
            doctorScheduleVo.setDoctorName(data.getDoctorName());
            doctorScheduleVo.setOrganName(data.getOrganName());
            doctorScheduleVo.setOrganId(Long.parseLong(data.getOrganId().toString()));
            doctorScheduleVo.setPortrait(data.getPortrait());
            doctorScheduleVo.setIntroduction(data.getIntroduction());
            doctorScheduleVo.setProfession(data.getProfession());
            doctorScheduleVo.setTitleName(data.getTitle());
            doctorScheduleVo.setDeptName(data.getDeptName());

            doctorScheduleVo.setStdSecondDeptId(data.getStdSecondDeptId());
            // longValue() requires the personnel data to carry a dept id, otherwise a
            // NullPointerException is thrown here.
            doctorScheduleVo.setDeptId(data.getDeptId().longValue());
            // The request's doctor id must be numeric for Long.valueOf; the auth result is used
            // only as a gate, and its organ code is only logged.
            BaseResponse<WorkInfoVo> res = doctorWorkFeignClient.getDoctorAuthInfo(Long.valueOf(req.getDoctorId()));
            log.info("医生信息查询结果{}，organCode={}", JSON.toJSONString(res),res.getData()==null?null:res.getData().getOrganCode());
            //如果获取医生认证信息出错
            if(null==res.getData()) {
                log.error( "getDoctorAuthInfo查询医生出错{}" ,JSON.toJSONString( res ));
                return BaseResponse.error( "查询医生出错" );
            }
            List<InquiryServiceConfigEntity> inquiryServiceConfigEntity = getInquiryService(req);
            log.info("查询医生服务信息==》{}",JSON.toJSONString(inquiryServiceConfigEntity));
            if(CollectionUtils.isEmpty(inquiryServiceConfigEntity)){
                return BaseResponse.error("未查询到该医生业务设置信息!");
            }else {
                log.info("inquiryServiceConfigEntity{}",JSON.toJSONString(inquiryServiceConfigEntity));
                // Each config row whose dept matches the requested dept overwrites scheduleVo, so
                // the last matching row wins. For rows with depts 10 and 20 and a request for 20,
                // the dept 20 row is used; with no match scheduleVo stays unset and the method
                // carries on. Rows need non-null deptId and isSchedule, as toString is called on
                // both.
                for (InquiryServiceConfigEntity inquiryService : inquiryServiceConfigEntity) {
                    if(req.getDeptId().toString().equals(inquiryService.getDeptId().toString())) {

                        ScheduleVo scheduleVo = new ScheduleVo();
                        BeanUtils.copyProperties( inquiryService, scheduleVo );
                        scheduleVo.setIsSchedule( inquiryService.getIsSchedule().toString() );
                        log.info("医生的服务信息{}", JSON.toJSONString( inquiryServiceConfigEntity));
                        doctorScheduleVo.setScheduleVo(scheduleVo);
                    }
                }
                // 判断是否为团队
                BaseResponse<Boolean>  docIsLearder = doctorTemInfomService.getDocIsLearder( req.getDoctorId(),req.getOrganId() );
                List<GetPersonTeamDetialResVo> personTeamNew = doctorTemInfomService.getPersonTeamNew( req.getDoctorId() );
                if(docIsLearder.isSuccess()&&docIsLearder.getData()&&personTeamNew!=null){
                    doctorScheduleVo.setDoctorType(DoctorTypeEnum.TEAM.getValue() );
                }else {
                    doctorScheduleVo.setDoctorType(DoctorTypeEnum.PERSONAL.getValue() );
                }
                //判断业务是否有排班
                QueryWrapper<InquiryServiceConfigEntity> queryWrapper = new QueryWrapper<>();
                InquiryServiceConfigEntity wrapperEntity = new InquiryServiceConfigEntity();
                wrapperEntity.setDoctorId(req.getDoctorId());
                wrapperEntity.setOrganId(req.getOrganId());

                if(ServiceTypeEnum.NOS.getValue().equals(req.getType())){
                    wrapperEntity.setServiceCode(ServiceTypeEnum.NOS.getCode());
                    wrapperEntity.setDeptId(req.getDeptId().longValue());
                }
                if(ServiceTypeEnum.HOS.getValue().equals(req.getType())){
                    wrapperEntity.setServiceCode(ServiceTypeEnum.HOS.getCode());
                }
                if(ServiceTypeEnum.BMMZ.getValue().equals(req.getType())){
                    wrapperEntity.setServiceCode(ServiceTypeEnum.BMMZ.getCode());
                    wrapperEntity.setDeptId(req.getDeptId().longValue());
                }
                if(ServiceTypeEnum.YHST.getValue().equals(req.getType())){
                    wrapperEntity.setServiceCode(ServiceTypeEnum.YHST.getCode());
                    wrapperEntity.setDeptId(req.getDeptId().longValue());
                }

                queryWrapper.setEntity(wrapperEntity);
                queryWrapper.last("limit 1");
                InquiryServiceConfigEntity entity = baseService.getOne(queryWrapper);
                log.info("entity:{}", entity);
                // BMMZ always reports haveSchedule 1 whatever the row says; other types copy the
                // row's isSchedule, and with no row the field is left unset.
                if(ServiceTypeEnum.BMMZ.getValue().equals(req.getType())){
                    doctorScheduleVo.setHaveSchedule(1);
                }else if(null!=entity){
                    doctorScheduleVo.setHaveSchedule(entity.getIsSchedule());
                }
                // The office lookup takes app code, doctor and organ from the first config row in
                // the list; when no office row exists the status is simply not set instead of
                // failing the profile.
                RequestGetDoctorOfficeStatus requestGetDoctorOfficeStatus = new RequestGetDoctorOfficeStatus();
                requestGetDoctorOfficeStatus.setAppCode(inquiryServiceConfigEntity.get(0).getAppCode());
                requestGetDoctorOfficeStatus.setDoctorId(inquiryServiceConfigEntity.get(0).getDoctorId());
                requestGetDoctorOfficeStatus.setHospitalId(inquiryServiceConfigEntity.get(0).getOrganId());
                BaseResponse<RequestOnlineOrOfflineVo> requestOnlineOrOfflineVo = getDoctorOfficeStatus(requestGetDoctorOfficeStatus);
                if(null!=requestOnlineOrOfflineVo.getData()){
                    log.info("医生是否在线:" +requestOnlineOrOfflineVo.getData().getOfficeStatus());
                    doctorScheduleVo.setOfficeStatus(requestOnlineOrOfflineVo.getData().getOfficeStatus());
                }
                // The service count is the number of admission rows for this doctor id across all
                // organs.
                doctorScheduleVo.setServTimes(getDoctorServTimes( req.getDoctorId() ));
                //查询满意度
                BaseResponse<String> doctorAverageScore = doctorUserEvaluationFeignClient.getDoctorAverageScore(req.getDoctorId());

                // Satisfaction falls back to "5.0" when the score call fails or returns "0.0";
                // otherwise the score string is used as returned, so "4.7" stays "4.7".
                if(null==doctorAverageScore || !doctorAverageScore.isSuccess()){
                    doctorScheduleVo.setSatisfaction("5.0");
                }else{
                    doctorScheduleVo.setSatisfaction("0.0".equals(doctorAverageScore.getData())?"5.0":doctorAverageScore.getData());
                }
                if(ServiceTypeEnum.NOS.getValue().equals(req.getType())){
                    return BaseResponse.success( doctorScheduleVo );
                }
                return BaseResponse.success( doctorScheduleVo );
            }

        }else {
            log.error( "查询个人信息医生出错{}" ,JSON.toJSONString( String.valueOf(doctorDetailsVoBaseResponse) ));
            return BaseResponse.error( "查询个人信息医生出错" );
        }
    }

    /**
     * Batch write for a list of doctor ids that share one dept and one set of settings. Operation
     * type 1 builds a config row for each doctor, plus an office row where the doctor has none,
     * and saves offices first and then configs; type 2 updates existing rows through configUpdate.
     * The operation type must be non-null, since equals is called on it; a value other than 1 or 2
     * writes nothing and still returns the success message.
     */
    @Override
    public BaseResponse<String> saveConfigInfoList(RequestServiceConfigListVo vo) {
        if(vo.getOperationType().equals(1)){
            List<InquiryServiceConfigEntity> list = new ArrayList<>();
            List<DoctorOfficeEntity> doctorOfficeEntities = new ArrayList<>();
            // Type 1 inserts without checking for an existing config row; existence is checked
            // only for the office row.
            for (String doctorId : vo.getDoctorId()){
                InquiryServiceConfigEntity entity = new InquiryServiceConfigEntity();
                entity.setDoctorId(doctorId);
                entity.setOrganId(vo.getHospitalId());
                entity.setNotice(vo.getNotice());
                // Every doctor in this path gets the same dept id, taken from the request rather
                // than from each doctor.
                entity.setDeptId(vo.getDeptId());
                if(null==vo.getNumLimit() || 0==vo.getNumLimit() || -1==vo.getNumLimit()){
                    entity.setNumLimit(999);
                }else{
                    entity.setNumLimit(vo.getNumLimit());
                }
                if(null==vo.getServTime() || 0==vo.getServTime() || -1==vo.getServTime()){
                    entity.setServTime(1440);
                }else{
                    entity.setServTime(vo.getServTime());
                }
                if(null==vo.getDailyLimit() || 0==vo.getDailyLimit() || -1==vo.getDailyLimit()){
                    entity.setDailyLimit(120);
                }else{
                    entity.setDailyLimit(vo.getDailyLimit());
                }
                if(null==vo.getOrderTime() || 0==vo.getOrderTime() || -1==vo.getOrderTime()){
                    entity.setOrderTime(1440);
                }else{
                    entity.setOrderTime(vo.getOrderTime());
                }
                entity.setStatus(vo.getStatus());
                entity.setPrice(vo.getPrice());
                entity.setIsSchedule(vo.getIsSchedule());
                entity.setAppCode(vo.getAppCode());
                entity.setTimeUnit(vo.getTimeUnit());
                // New rows start with office status 1, the same value used for new rows in
                // saveServiceInfo.
                entity.setOfficeStatus(1);
                entity.setStartOfficeTime(vo.getStartOfficeTime());
                entity.setEndOfficeTime(vo.getEndOfficeTime());
                entity.setOrderTimeUnit(vo.getOrderTimeUnit());
                entity.setServiceCode(vo.getServiceCode());
                list.add(entity);
                QueryWrapper<DoctorOfficeEntity> queryWrapperDoc = new QueryWrapper<>();
                DoctorOfficeEntity wrapperEntityDoc = new DoctorOfficeEntity();
                wrapperEntityDoc.setDoctorId(doctorId);
                wrapperEntityDoc.setHospitalId(vo.getHospitalId());
                wrapperEntityDoc.setAppCode(vo.getAppCode());
                queryWrapperDoc.setEntity(wrapperEntityDoc);
                queryWrapperDoc.last("limit 1");
                DoctorOfficeEntity doctorOffice = baseDoctorOfficeService.getOne(queryWrapperDoc);
                if(null==doctorOffice){
                    DoctorOfficeEntity doctorOfficeEntity = new DoctorOfficeEntity();
                    doctorOfficeEntity.setAppCode(vo.getAppCode());
                    doctorOfficeEntity.setDoctorId(doctorId);
                    doctorOfficeEntity.setHospitalId(vo.getHospitalId());
                    doctorOfficeEntity.setEndOfficeTime(vo.getEndOfficeTime());
                    if(ServiceTypeEnum.NOS.getCode().equals(vo.getServiceCode())){
                        doctorOfficeEntity.setServType(ServiceTypeEnum.NOS.getValue());
                    }
                    if(ServiceTypeEnum.HOS.getCode().equals(vo.getServiceCode())){
                        doctorOfficeEntity.setServType(ServiceTypeEnum.HOS.getValue());
                    }
                    doctorOfficeEntity.setOfficeStatus(1);
                    doctorOfficeEntity.setStartOfficeTime(vo.getStartOfficeTime());
                    doctorOfficeEntity.setId(UUIDUtil.getUUID());
                    doctorOfficeEntity.setStatus(1);
                    doctorOfficeEntities.add(doctorOfficeEntity);
                }
            }
            // Office rows are batch-saved before the config rows, and only doctors with no office
            // row for this hospital and app code appear in that batch.
            baseDoctorOfficeService.saveBatch(doctorOfficeEntities);
            Boolean result = baseService.saveBatch(list);
            if(result){
                return BaseResponse.success("批量新增医生服务成功");
            }
        }
        if(vo.getOperationType().equals(2)){
            configUpdate(vo);
        }
        return BaseResponse.success("批量修改医生服务成功");
    }

    /**
     * Updates existing rows for each doctor by organ, doctor and dept. Service code is not a
     * condition here, so every service's row for that dept is updated. Null fields such as notice
     * are skipped under MyBatis-Plus's default not-null strategy, while the four limits are always
     * non-null after defaulting and so are always overwritten.
     */
    private void configUpdate(RequestServiceConfigListVo vo){
        for (String doctorId : vo.getDoctorId()){
            QueryWrapper<InquiryServiceConfigEntity> queryWrapper = new QueryWrapper<>();
            InquiryServiceConfigEntity wrapperEntity = new InquiryServiceConfigEntity();
            wrapperEntity.setOrganId(vo.getHospitalId());
            wrapperEntity.setDoctorId(doctorId);
            wrapperEntity.setDeptId(vo.getDeptId());
            queryWrapper.setEntity(wrapperEntity);
            InquiryServiceConfigEntity entity = new InquiryServiceConfigEntity();
            entity.setNotice(vo.getNotice());
            if(null==vo.getNumLimit() || 0==vo.getNumLimit() || -1==vo.getNumLimit()){
                entity.setNumLimit(999);
            }else{
                entity.setNumLimit(vo.getNumLimit());
            }
            if(null==vo.getServTime() || 0==vo.getServTime() || -1==vo.getServTime()){
                entity.setServTime(1440);
            }else{
                entity.setServTime(vo.getServTime());
            }
            if(null==vo.getDailyLimit() || 0==vo.getDailyLimit() || -1==vo.getDailyLimit()){
                entity.setDailyLimit(120);
            }else{
                entity.setDailyLimit(vo.getDailyLimit());
            }
            if(null==vo.getOrderTime() || 0==vo.getOrderTime() || -1==vo.getOrderTime()){
                entity.setOrderTime(1440);
            }else{
                entity.setOrderTime(vo.getOrderTime());
            }
            entity.setStatus(vo.getStatus());
            entity.setPrice(vo.getPrice());
            entity.setIsSchedule(vo.getIsSchedule());
            entity.setAppCode(vo.getAppCode());
            entity.setTimeUnit(vo.getTimeUnit());
            entity.setStartOfficeTime(vo.getStartOfficeTime());
            entity.setEndOfficeTime(vo.getEndOfficeTime());
            entity.setOrderTimeUnit(vo.getOrderTimeUnit());
            baseService.update(entity,queryWrapper);
        }
    }

    /**
     * Batch upsert where each doctor carries its own dept. Rows already stored for the service
     * code, hospital and listed doctor ids are grouped by doctorId concatenated with deptId, and
     * each requested doctor is routed to update when its key exists and to insert when it does
     * not. For example, with requests (A, dept 1), (A, dept 2), (B, dept 1) and only A/1 stored,
     * A/1 is updated and the other two are inserted.
     */
    @Override
    public BaseResponse<String> saveConfigInfoListNew(RequestServiceConfigListNewVo vo) {
        // An empty doctor list returns success without any query or write.
        if(CollectionUtils.isEmpty(vo.getDoctorInfo())){
            return BaseResponse.success();
        }
        List<DoctorInfoVo> doctors = vo.getDoctorInfo();
        ArrayList<String> docs = new ArrayList<>();
        doctors.stream().forEach((item)->{
            docs.add(item.getDoctorId()) ;
        });
        QueryWrapper<InquiryServiceConfigEntity> queryWrapper=new QueryWrapper<>();
        InquiryServiceConfigEntity inquiryServiceConfig = new InquiryServiceConfigEntity();
        inquiryServiceConfig.setServiceCode(vo.getServiceCode());
        inquiryServiceConfig.setOrganId(vo.getHospitalId());
        queryWrapper.setEntity(inquiryServiceConfig);
        //先查出库中已经含有的医生配置
        queryWrapper.in("doctor_id",docs);
        // No stored row for any of these doctors means all of them are new, so the whole request
        // goes straight to insertDoctorInfo.
        List<InquiryServiceConfigEntity> dataList=baseService.list(queryWrapper);
        if(CollectionUtils.isEmpty(dataList)){
            insertDoctorInfo(vo);
            return  BaseResponse.success();
        }
        log.info("数据库所含入参医生数据{}", JSON.toJSONString(dataList));
        Map<String, List<InquiryServiceConfigEntity>> databaseMap =dataList.stream().collect(Collectors.groupingBy(item ->item.getDoctorId()+""+item.getDeptId()));
        log.info("数据库信息分组{}", JSON.toJSONString(databaseMap));
        // partitioningBy always yields both the true and the false key, so both branches below
        // run, one possibly with an empty list.
        Map<Boolean, List<DoctorInfoVo>> collect = doctors.stream().collect(Collectors.partitioningBy(item -> databaseMap.containsKey(item.getDoctorId() + "" + item.getDeptId())));
        log.info("判断是否和入参有重复{}",JSON.toJSONString(collect));
        for(Boolean b : collect.keySet()){
            if(b){
                // The request object is reused: its doctor list is replaced by each partition in
                // turn, so afterwards the caller's vo holds only the last partition processed.
                vo.setDoctorInfo(collect.get(b));
                log.info("list更新后的入参{}", JSON.toJSONString(vo));
                configUpdateNew(vo);
            }else {
                vo.setDoctorInfo(collect.get(b));
                insertDoctorInfo(vo);
            }
        }
        return BaseResponse.success("批量修改医生服务成功");
    }

    /**
     * Inserts one config row for each doctor in the request, with that doctor's own dept, and an
     * office row where the doctor has none for this hospital and app code. Limits get the same
     * defaults as the other save paths, and the result reflects only the config batch save.
     */
    private boolean insertDoctorInfo(RequestServiceConfigListNewVo vo) {
        List<InquiryServiceConfigEntity> list = new ArrayList<>();
        List<DoctorOfficeEntity> doctorOfficeEntities = new ArrayList<>();
        for (DoctorInfoVo doctorInfo : vo.getDoctorInfo()){
            InquiryServiceConfigEntity entity = new InquiryServiceConfigEntity();
            entity.setDoctorId(doctorInfo.getDoctorId());
            entity.setOrganId(vo.getHospitalId());
            entity.setNotice(vo.getNotice());
            entity.setDeptId(doctorInfo.getDeptId());
            if(null==vo.getNumLimit() || 0==vo.getNumLimit() || -1==vo.getNumLimit()){
                entity.setNumLimit(999);
            }else{
                entity.setNumLimit(vo.getNumLimit());
            }
            if(null==vo.getServTime() || 0==vo.getServTime() || -1==vo.getServTime()){
                entity.setServTime(1440);
            }else{
                entity.setServTime(vo.getServTime());
            }
            if(null==vo.getDailyLimit() || 0==vo.getDailyLimit() || -1==vo.getDailyLimit()){
                entity.setDailyLimit(120);
            }else{
                entity.setDailyLimit(vo.getDailyLimit());
            }
            if(null==vo.getOrderTime() || 0==vo.getOrderTime() || -1==vo.getOrderTime()){
                entity.setOrderTime(1440);
            }else{
                entity.setOrderTime(vo.getOrderTime());
            }
            entity.setStatus(vo.getStatus());
            entity.setPrice(vo.getPrice());
            entity.setIsSchedule(vo.getIsSchedule());
            entity.setAppCode(vo.getAppCode());
            entity.setTimeUnit(vo.getTimeUnit());
            entity.setOfficeStatus(1);
            entity.setStartOfficeTime(vo.getStartOfficeTime());
            entity.setEndOfficeTime(vo.getEndOfficeTime());
            entity.setOrderTimeUnit(vo.getOrderTimeUnit());
            entity.setServiceCode(vo.getServiceCode());
            list.add(entity);
            QueryWrapper<DoctorOfficeEntity> queryWrapperDoc = new QueryWrapper<>();
            DoctorOfficeEntity wrapperEntityDoc = new DoctorOfficeEntity();
            wrapperEntityDoc.setDoctorId(doctorInfo.getDoctorId());
            wrapperEntityDoc.setHospitalId(vo.getHospitalId());
            wrapperEntityDoc.setAppCode(vo.getAppCode());
            queryWrapperDoc.setEntity(wrapperEntityDoc);
            queryWrapperDoc.last("limit 1");
            // The office check reads the database before any of this batch is saved, so it sees
            // only office rows that already existed.
            DoctorOfficeEntity doctorOffice = baseDoctorOfficeService.getOne(queryWrapperDoc);
            if(null==doctorOffice){
                DoctorOfficeEntity doctorOfficeEntity = new DoctorOfficeEntity();
                doctorOfficeEntity.setAppCode(vo.getAppCode());
                doctorOfficeEntity.setDoctorId(doctorInfo.getDoctorId());
                doctorOfficeEntity.setHospitalId(vo.getHospitalId());
                doctorOfficeEntity.setEndOfficeTime(vo.getEndOfficeTime());
                if(ServiceTypeEnum.NOS.getCode().equals(vo.getServiceCode())){
                    doctorOfficeEntity.setServType(ServiceTypeEnum.NOS.getValue());
                }
                if(ServiceTypeEnum.HOS.getCode().equals(vo.getServiceCode())){
                    doctorOfficeEntity.setServType(ServiceTypeEnum.HOS.getValue());
                }
                doctorOfficeEntity.setOfficeStatus(1);
                doctorOfficeEntity.setStartOfficeTime(vo.getStartOfficeTime());
                doctorOfficeEntity.setId(UUIDUtil.getUUID());
                doctorOfficeEntity.setStatus(1);
                doctorOfficeEntities.add(doctorOfficeEntity);
            }
        }
        baseDoctorOfficeService.saveBatch(doctorOfficeEntities);
        Boolean result = baseService.saveBatch(list);
        if(result){
            return true;
        }
        return false;
    }

    /**
     * Updates the existing row for each doctor matched by hospital, doctor, service code and that
     * doctor's dept. Null request fields are skipped under the default not-null strategy, while
     * the four defaulted limits are always written.
     */
    private void configUpdateNew(RequestServiceConfigListNewVo vo){
        for (DoctorInfoVo doctorInfo : vo.getDoctorInfo()){
            QueryWrapper<InquiryServiceConfigEntity> queryWrapper = new QueryWrapper<>();
            InquiryServiceConfigEntity wrapperEntity = new InquiryServiceConfigEntity();
            wrapperEntity.setOrganId(vo.getHospitalId());
            wrapperEntity.setDoctorId(doctorInfo.getDoctorId());
            wrapperEntity.setServiceCode(vo.getServiceCode());
            wrapperEntity.setDeptId(doctorInfo.getDeptId());
            queryWrapper.setEntity(wrapperEntity);
            InquiryServiceConfigEntity entity = new InquiryServiceConfigEntity();
            entity.setNotice(vo.getNotice());
            if(null==vo.getNumLimit() || 0==vo.getNumLimit() || -1==vo.getNumLimit()){
                entity.setNumLimit(999);
            }else{
                entity.setNumLimit(vo.getNumLimit());
            }
            if(null==vo.getServTime() || 0==vo.getServTime() || -1==vo.getServTime()){
                entity.setServTime(1440);
            }else{
                entity.setServTime(vo.getServTime());
            }
            if(null==vo.getDailyLimit() || 0==vo.getDailyLimit() || -1==vo.getDailyLimit()){
                entity.setDailyLimit(120);
            }else{
                entity.setDailyLimit(vo.getDailyLimit());
            }
            if(null==vo.getOrderTime() || 0==vo.getOrderTime() || -1==vo.getOrderTime()){
                entity.setOrderTime(1440);
            }else{
                entity.setOrderTime(vo.getOrderTime());
            }
            entity.setStatus(vo.getStatus());
            entity.setPrice(vo.getPrice());
            entity.setIsSchedule(vo.getIsSchedule());
            entity.setAppCode(vo.getAppCode());
            entity.setTimeUnit(vo.getTimeUnit());
            entity.setStartOfficeTime(vo.getStartOfficeTime());
            entity.setEndOfficeTime(vo.getEndOfficeTime());
            entity.setOrderTimeUnit(vo.getOrderTimeUnit());
            baseService.update(entity,queryWrapper);
        }
    }

    /**
     * Sets the officeStatus of the doctor's office row found by doctor, hospital and app code, and
     * echoes the request on success. When the update reports no change, the error message depends
     * on the requested status: 1 gives the going-online failure message, and any other value gives
     * the going-offline one.
     */
    @Override
    public BaseResponse<RequestOnlineOrOfflineVo> officeOnlineOrOffline(RequestOnlineOrOfflineVo requestOnlineOrOfflineVo) {
        QueryWrapper<DoctorOfficeEntity> queryWrapper = new QueryWrapper<>();
        DoctorOfficeEntity wrapperEntity = new DoctorOfficeEntity();
        wrapperEntity.setDoctorId(requestOnlineOrOfflineVo.getDoctorId());
        wrapperEntity.setHospitalId(requestOnlineOrOfflineVo.getHospitalId());
        wrapperEntity.setAppCode(requestOnlineOrOfflineVo.getAppCode());
        wrapperEntity.setDoctorId(requestOnlineOrOfflineVo.getDoctorId());
        queryWrapper.setEntity(wrapperEntity);
        queryWrapper.last("limit 1");
        DoctorOfficeEntity inquiryServiceConfigEntity = baseDoctorOfficeService.getOne(queryWrapper);
        if(null==inquiryServiceConfigEntity){
            return BaseResponse.error("未查询到该医生上下线配置信息！");
        }
        inquiryServiceConfigEntity.setOfficeStatus(requestOnlineOrOfflineVo.getOfficeStatus());
        Boolean flag = baseDoctorOfficeService.updateById(inquiryServiceConfigEntity);
        if(!flag){
            if(requestOnlineOrOfflineVo.getOfficeStatus().equals(1)){
                return BaseResponse.error("上线失败");
            }
            return BaseResponse.error("下线失败");
        }
        return BaseResponse.success(requestOnlineOrOfflineVo);
    }

    /**
     * Read-only lookup of the office row for doctor, hospital and app code. It returns a new VO
     * carrying the key fields and the current officeStatus, or an error when no row exists;
     * getDoctorSpread reads the status only when the returned data is non-null.
     */
    @Override
    public BaseResponse<RequestOnlineOrOfflineVo> getDoctorOfficeStatus(RequestGetDoctorOfficeStatus requestGetDoctorOfficeStatus) {
        QueryWrapper<DoctorOfficeEntity> queryWrapper = new QueryWrapper<>();
        DoctorOfficeEntity wrapperEntity = new DoctorOfficeEntity();
        wrapperEntity.setHospitalId(requestGetDoctorOfficeStatus.getHospitalId());
        wrapperEntity.setAppCode(requestGetDoctorOfficeStatus.getAppCode());
        wrapperEntity.setDoctorId(requestGetDoctorOfficeStatus.getDoctorId());
        queryWrapper.setEntity(wrapperEntity);
        queryWrapper.last("limit 1");
        DoctorOfficeEntity inquiryServiceConfigEntity = baseDoctorOfficeService.getOne(queryWrapper);
        if(null==inquiryServiceConfigEntity){
            return BaseResponse.error("当前医生未开通在线问诊服务或数据不同步");
        }
        RequestOnlineOrOfflineVo requestOnlineOrOfflineVo = new RequestOnlineOrOfflineVo();
        requestOnlineOrOfflineVo.setAppCode(inquiryServiceConfigEntity.getAppCode());
        requestOnlineOrOfflineVo.setDoctorId(inquiryServiceConfigEntity.getDoctorId());
        requestOnlineOrOfflineVo.setHospitalId(inquiryServiceConfigEntity.getHospitalId());
        requestOnlineOrOfflineVo.setOfficeStatus(inquiryServiceConfigEntity.getOfficeStatus());
        return BaseResponse.success(requestOnlineOrOfflineVo);
    }

    /**
     * 填充展示数据
     * @param doctorScheduleWeekVoList
     * @param organId
     */
    private List<DoctorScheduleDataVo> buildDoctorScheduleDataVoList(List<DoctorScheduleWeekVo> doctorScheduleWeekVoList,String organId){
        // Groups week entries by schedule date and builds one display item per date. Dates other
        // than today copy available counts directly: NORMAL into amNum, AFTERNOON into pmNum,
        // EVENING into nightNum. Today's entries go through getScheduleRange so ranges that have
        // already ended are left out. groupingBy returns a HashMap here, so the output follows
        // hash order, not date order.
        List<DoctorScheduleDataVo> doctorScheduleDataVoList = new ArrayList<>();
        Map<String, List<DoctorScheduleWeekVo>> doctorScheduleWeekVoMap = doctorScheduleWeekVoList.stream().collect(Collectors.groupingBy(doctorScheduleWeekVo1 -> String.valueOf(doctorScheduleWeekVo1.getScheduleDate())));
        QueryWrapper<ScheduleTimeIntervalEntity> queryWrapper = new QueryWrapper<>();
        ScheduleTimeIntervalEntity wapperEntity = new ScheduleTimeIntervalEntity();
        wapperEntity.setHospitalId(Long.valueOf(organId));
        queryWrapper.setEntity(wapperEntity);
        // The hospital's interval rows are loaded once and reused for every date; organId must be
        // numeric for Long.valueOf.
        List<ScheduleTimeIntervalEntity> timeIntervalEntitys = timeIntervalService.list(queryWrapper);
        for(String  scheduleDate : doctorScheduleWeekVoMap.keySet()){
            DoctorScheduleDataVo doctorScheduleDataVo = new DoctorScheduleDataVo();
            doctorScheduleDataVo.setScheduleDate(scheduleDate);
            List<DoctorScheduleWeekVo> dayDoctorScheduleWeekVoList = doctorScheduleWeekVoMap.get(scheduleDate);
            for(DoctorScheduleWeekVo doctorScheduleWeekVo : dayDoctorScheduleWeekVoList){
                // This branch runs only for entries whose date matches today's date as parsed by
                // DateUtils; all other entries take the plain copy branch below.
                if(DateUtils.strToDateLong(DateUtils.getCurrentDateSimpleToString()) == DateUtils.strToDateLong(doctorScheduleWeekVo.getScheduleDate())){
                    String todayScheduleDate = doctorScheduleDataVo.getScheduleDate();
                    String morningStartTime ="";
                    String morningEndTime = "";
                    String afternoonStartTime ="";
                    String afternoonEndTime = "";
                    String nightStartTime ="";
                    String nightEndTime = "";
                    // For each range, the cut-off is the interval's end time on today's date minus
                    // ten minutes; an end time of 12:00 gives a cut-off of 11:50:00 on that date.
                    // A later row for the same range overwrites an earlier one, and a range with
                    // no row keeps an empty string.
                    for(ScheduleTimeIntervalEntity scheduleTimeIntervalEntity :timeIntervalEntitys){
                        if(scheduleTimeIntervalEntity.getScheduleRange().equals(ScheduleRecordEnum.MORNING.getValue()) ){
                            morningStartTime = todayScheduleDate+" "+scheduleTimeIntervalEntity.getStartTime()+":00";
                            morningEndTime = DateUtils.dateToFullString(DateUtils.dateAddMinutes(DateUtils.stringToFullDate(todayScheduleDate+" "+scheduleTimeIntervalEntity.getEndTime()+":00"),-10));
                        }
                        if( scheduleTimeIntervalEntity.getScheduleRange().equals(ScheduleRecordEnum.AFTERNOON.getValue()) ){
                            afternoonStartTime = todayScheduleDate+" "+scheduleTimeIntervalEntity.getStartTime()+":00";
                            afternoonEndTime = DateUtils.dateToFullString(DateUtils.dateAddMinutes(DateUtils.stringToFullDate(todayScheduleDate+" "+scheduleTimeIntervalEntity.getEndTime()+":00"),-10));
                        }
                        if(scheduleTimeIntervalEntity.getScheduleRange().equals(ScheduleRecordEnum.EVENING.getValue())){
                            nightStartTime = todayScheduleDate+" "+scheduleTimeIntervalEntity.getStartTime()+":00";
                            nightEndTime = DateUtils.dateToFullString(DateUtils.dateAddMinutes(DateUtils.stringToFullDate(todayScheduleDate+" "+scheduleTimeIntervalEntity.getEndTime()+":00"),-10));
                        }
                    }
                    // A parse failure, such as from an empty cut-off string, is caught and
                    // printed, and the date's item is still added; any counts set before the
                    // failure remain, because getScheduleRange changes the same object it was
                    // given.
                    try {
                        //获取当天的有号类型特殊处理
                        doctorScheduleDataVo= getScheduleRange(doctorScheduleDataVo, doctorScheduleWeekVo,morningEndTime,  afternoonEndTime, nightEndTime);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    if (doctorScheduleWeekVo.getScheduleRange().equals(ScheduleRecordEnum.NORMAL.getValue() )) {
                        doctorScheduleDataVo.setAmNum(doctorScheduleWeekVo.getAvailableCount());
                    }
                    if (doctorScheduleWeekVo.getScheduleRange().equals(ScheduleRecordEnum.AFTERNOON.getValue() )) {
                        doctorScheduleDataVo.setPmNum(doctorScheduleWeekVo.getAvailableCount());
                    }
                    if (doctorScheduleWeekVo.getScheduleRange().equals(ScheduleRecordEnum.EVENING.getValue() )) {
                        doctorScheduleDataVo.setNightNum(doctorScheduleWeekVo.getAvailableCount());
                    }
                }
            }
            doctorScheduleDataVoList.add(doctorScheduleDataVo);
        }

        return doctorScheduleDataVoList;
    }

    /**
     * Copies an entry's available count only if its range has not yet closed today. Up to the
     * morning cut-off, NORMAL, AFTERNOON and EVENING are all copied; after it and up to the
     * afternoon cut-off, only AFTERNOON and EVENING are; after that and up to the night cut-off,
     * only EVENING is; past the night cut-off nothing is copied. With cut-offs of 11:50 and 17:20
     * and a current time of 14:00, a NORMAL entry is skipped and an AFTERNOON entry sets pmNum.
     */
    private DoctorScheduleDataVo getScheduleRange (DoctorScheduleDataVo doctorScheduleDataVo, DoctorScheduleWeekVo doctorScheduleWeekVo, String morningEndTime, String afternoonEndTime,String  nightEndTime) {
        //获取当前时间
        String currentDate = DateUtils.getCurrentDateToString();
        log.info("=====获取用户当前时间:{}", currentDate);
        // Current time and cut-offs are compared as longs from DateUtils.StringTolong, with each
        // upper bound inclusive, so a current time equal to a cut-off still counts as inside that
        // range.
        long currentTimeStamp = DateUtils.StringTolong(currentDate);
        //当前时间不晚于上午结束的时间
        if(currentTimeStamp <= DateUtils.StringTolong(morningEndTime)){
            if (doctorScheduleWeekVo.getScheduleRange().equals(ScheduleRecordEnum.NORMAL.getValue() )) {
                doctorScheduleDataVo.setAmNum(doctorScheduleWeekVo.getAvailableCount());
            }
            if (doctorScheduleWeekVo.getScheduleRange().equals(ScheduleRecordEnum.AFTERNOON.getValue() )) {
                doctorScheduleDataVo.setPmNum(doctorScheduleWeekVo.getAvailableCount());
            }
            if (doctorScheduleWeekVo.getScheduleRange().equals(ScheduleRecordEnum.EVENING.getValue() )) {
                doctorScheduleDataVo.setNightNum(doctorScheduleWeekVo.getAvailableCount());
            }
        }
        //当前时间晚于上午结束时间且不晚于下午结束时间
        if( (DateUtils.StringTolong( morningEndTime) < currentTimeStamp )&& currentTimeStamp <= (DateUtils.StringTolong(afternoonEndTime)) ){
            if (doctorScheduleWeekVo.getScheduleRange().equals(ScheduleRecordEnum.AFTERNOON.getValue() )) {
                doctorScheduleDataVo.setPmNum(doctorScheduleWeekVo.getAvailableCount());
            }
            if (doctorScheduleWeekVo.getScheduleRange().equals(ScheduleRecordEnum.EVENING.getValue() )) {
                doctorScheduleDataVo.setNightNum(doctorScheduleWeekVo.getAvailableCount());
            }
        }
        //当前时间晚于下午结束时间且不晚于晚上结束时间
        if ((DateUtils.StringTolong(afternoonEndTime)< currentTimeStamp) && (currentTimeStamp <= (DateUtils.StringTolong(nightEndTime)))){
            if (doctorScheduleWeekVo.getScheduleRange().equals(ScheduleRecordEnum.EVENING.getValue() )) {
                doctorScheduleDataVo.setNightNum(doctorScheduleWeekVo.getAvailableCount());
            }
        }
        return doctorScheduleDataVo;
    }

    /**
     * Counts every admission row with this doctor id, across all organs and services, and returns
     * that count as the profile's service count.
     */
    private Integer getDoctorServTimes(String docId){
        QueryWrapper<AdmissionEntity> queryWrapper = new QueryWrapper<>();
        AdmissionEntity admissionEntity = new AdmissionEntity();
        admissionEntity.setDoctorId(docId);
        queryWrapper.setEntity(admissionEntity);
        return baseInquiryAdmissionService.count(queryWrapper);
    }
}
