/*
 * Manages each doctor's online consultation settings, which live in three tables: the service
 * config rows, one office row per doctor, hospital and app that holds the online status, and pool
 * rows that link a doctor and dept to pharmaceutical companies. Single saves look up an existing
 * config and then insert or update it; inserts also create a missing office row, and QOS/QOSZY
 * saves rewrite pool rows. Batch saves route each doctor to an insert or update helper. Read
 * methods merge remote doctor data with local rows, and the exports join pool rows with a remote
 * company list into two-sheet workbooks.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.afterturn.easypoi.excel.entity.enmus.ExcelType;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.elrivia.basedata.api.vo.DoctorPostRepVO;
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
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.ScheduleRecordMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.DoctorOfficeEntity;
import com.tormeria.onlineoutpatient.core.model.DoctorPoolEntity;
import com.tormeria.onlineoutpatient.core.model.InquiryServiceConfigEntity;
import com.tormeria.onlineoutpatient.core.model.ScheduleTimeIntervalEntity;
import com.tormeria.onlineoutpatient.core.service.DoctorOfflineLogService;
import com.tormeria.onlineoutpatient.core.service.DoctorTemInfomService;
import com.tormeria.onlineoutpatient.core.service.InquiryServiceConfigService;
import com.tormeria.onlineoutpatient.core.service.client.DoctorBaseFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.DoctorInfofeignClient;
import com.tormeria.onlineoutpatient.core.service.client.DoctorUserEvaluationFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.DoctorWorkFeignClient;
import com.tormeria.onlineoutpatient.core.service.doctor.DoctorService;
import com.tormeria.onlineoutpatient.core.service.nczk.ZkFastBuyDrugService;
import com.tormeria.onlineoutpatient.core.service.nczk.ZkFastDoctorSittingService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.utils.ExcelUtils;
import com.tormeria.onlineoutpatient.core.utils.id.UUIDUtil;
import com.tormeria.onlineoutpatient.core.vo.ExportDoctorInfoDto;
import com.tormeria.onlineoutpatient.core.vo.ExportPharmInfoDto;
import com.tormeria.onlineoutpatient.core.vo.GetPersonTeamDetialResVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.FastPharmaceuticalCompanyReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.FastPharmaceuticalCompanyResVo;
import com.tormeria.onlineoutpatient.core.vo.workservice.GetDocServiceConfigReq;
import com.tormeria.onlineoutpatient.core.vo.workservice.UpdateNoticeVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Workbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * @ClassName InquiryServiceConfigServiceImpl
 * @Description 在线问诊业务配置
 */
@Service
public class InquiryServiceConfigServiceImpl implements InquiryServiceConfigService {

    private static final Logger log = LoggerFactory.getLogger(InquiryServiceConfigServiceImpl.class);

    /**
     * Persistence for the service config rows; every read and write of InquiryServiceConfigEntity
     * in this class goes through it.
     */
    @Resource
    private BaseInquiryServiceConfigServiceImpl baseService;

    /**
     * Used only by getDoctorSpread, where missing auth data for the doctor ends the request with
     * an error.
     */
    @Resource
    private DoctorWorkFeignClient doctorWorkFeignClient;

    /**
     * Remote personnel lookup used by getDoctorInfo; its name, organ, title and dept data fill the
     * doctor card.
     */
    @Autowired
    private DoctorInfofeignClient doctorCilent;

    /**
     * Supplies the pharmaceutical company list for an app code, which getExportInfo joins with
     * pool rows by company id.
     */
    @Autowired
    private ZkFastBuyDrugService zkFastBuyDrugService;
    @Autowired
    private ScheduleRecordMapper scheduleRecordMapper;
    /**
     * Admission rows are only counted here, by getDoctorServTimes, to give the doctor's number of
     * consultations.
     */
    @Autowired
    private BaseInquiryAdmissionServiceImpl baseInquiryAdmissionService;
    /**
     * Gives the average rating string that getDoctorSpread shows, with "5.0" as the fallback.
     */
    @Autowired
    private DoctorUserEvaluationFeignClient doctorUserEvaluationFeignClient;
    /**
     * Hospital time intervals (start and end per schedule range) that
     * buildDoctorScheduleDataVoList uses to work out today's cut-off times.
     */
    @Autowired
    private BaseScheduleTimeIntervalServiceImpl timeIntervalService;
    /**
     * Office rows keyed by doctor, hospital and appCode; their officeStatus is the online/offline
     * flag read and written by the office methods.
     */
    @Autowired
    private BaseDoctorOfficeServiceImpl baseDoctorOfficeService;

    @Autowired
    private DoctorService doctorService;
    @Autowired
    private DoctorTemInfomService doctorTemInfomService;
    /**
     * Pool rows link organ, doctor, dept and company; version marks the current set, deleted
     * carries a status value, and drugType 0 or 1 separates QOS from QOSZY rows.
     */
    @Autowired
    private DoctorPoolServiceImpl doctorPoolService;
    /**
     * Doctor post lookup whose first entry gives the doctor name and hospital dept name copied
     * into new pool rows in saveServiceInfo.
     */
    @Autowired
    private DoctorBaseFeignClient doctorBaseClient;
    /**
     * Supplies the zk organ id that scopes the pool rows read by getExportInfo.
     */
    @Autowired
    private ProjProperties projProperties;

    /**
     * Records an offline event whenever saveServiceInfo retires current pool rows.
     */
    @Resource
    private DoctorOfflineLogService doctorOfflineLogService;
    /**
     * Pushes the doctor's sitting status; it is the first call in saveServiceInfo.
     */
    @Resource
    private ZkFastDoctorSittingService zkFastDoctorSittingService;

    private Integer IS_SCHEDULE1 = 2;

    private Integer IS_SCHEDULE2 = 3;




    /**
     * Finds one config row for the doctor in the organ. servType NOS adds the NOS code and the
     * dept, parsed from a string, so a null or non-numeric deptId throws NumberFormatException;
     * HOS adds only the HOS code; any other servType leaves the service code open, so the first
     * row the database returns for that doctor is used. A missing row gives an error ResultData;
     * otherwise fields are copied by matching property names into ServiceConfigVo.
     */
    @Override
    public ResultData<ServiceConfigVo> getDoctorServiceInfo(GetDocServiceConfigReq req) {
        QueryWrapper<InquiryServiceConfigEntity> queryWrapper = new QueryWrapper<>();
        InquiryServiceConfigEntity wrapperEntity = new InquiryServiceConfigEntity();
        wrapperEntity.setDoctorId(req.getDoctorId());
        wrapperEntity.setOrganId(req.getOrganId());
        if(ServiceTypeEnum.NOS.getValue().equals(req.getServType())){
            wrapperEntity.setDeptId(Long.parseLong(req.getDeptId()));
            wrapperEntity.setServiceCode(ServiceTypeEnum.NOS.getCode());
        }
        if(ServiceTypeEnum.HOS.getValue().equals(req.getServType())){
            wrapperEntity.setServiceCode(ServiceTypeEnum.HOS.getCode());
        }
        // Non-null fields of the probe entity become equality conditions, so unset fields such as
        // dept do not narrow the query.
        queryWrapper.setEntity(wrapperEntity);
        // "limit 1" is appended as raw SQL so getOne sees at most one row and does not fail when
        // several rows match.
        queryWrapper.last("limit 1");
        InquiryServiceConfigEntity inquiryServiceConfigEntity = baseService.getOne(queryWrapper);

        // No matching config means the doctor has not set up this service; the caller gets an
        // error message instead of an empty object.
        if (null == inquiryServiceConfigEntity) {
            return new ResultData<ServiceConfigVo>().error("未查询到医生服务配置信息");
        }
        ServiceConfigVo serviceConfigVo = new ServiceConfigVo();
        BeanUtils.copyProperties(inquiryServiceConfigEntity, serviceConfigVo);
        return new ResultData<ServiceConfigVo>().success(serviceConfigVo);
    }

    /**
     * Lookup key used by saveServiceInfo: doctor, service code and organ always, and dept only for
     * the NOS code, so for other codes a row of any dept matches and the first one found is the
     * one later updated. serviceCode must be non-null because equals is called on it.
     */
    private InquiryServiceConfigEntity getInquiryServiceConfig(RequestServiceConfigVo serviceConfigVo) {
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
        // Returns null when nothing matches; saveServiceInfo treats that as the signal to insert.
        InquiryServiceConfigEntity inquiryServiceConfigEntity = baseService.getOne(queryWrapper);
        return inquiryServiceConfigEntity;
    }
    /**
     * The office row is keyed by doctor, hospital (the organ id) and appCode but not by service
     * code, so a single office row serves every service of a doctor within one app. Returns null
     * when the doctor has none.
     */
    private DoctorOfficeEntity getDoctorOffice(RequestServiceConfigVo serviceConfigVo) {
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

    /*
    * 保存或修改医生服务配置信息
    */
    @Override
    public BaseResponse<Object> saveServiceInfo(RequestServiceConfigVo serviceConfigVo) {
        //同步医生坐诊状态
        zkFastDoctorSittingService.cloudUpdateSitting(Long.valueOf(serviceConfigVo.getDoctorId()),serviceConfigVo.getStatus());
        // The sitting sync above runs before any lookup, so it is sent even when a later step
        // fails, and Long.valueOf needs a numeric doctor id. The stored row found here decides the
        // branch: null leads to the insert block, otherwise the update block reuses its x_id.
        InquiryServiceConfigEntity inquiryServiceConfigEntity = getInquiryServiceConfig(serviceConfigVo);
        // Both branches start from this blank entity, copy every same-named property from the
        // request onto it, and then overwrite the four limit fields with the defaulting rules
        // below.
        InquiryServiceConfigEntity entity = new InquiryServiceConfigEntity();

        if (null == inquiryServiceConfigEntity) {
            //doctor配置表无记录 新增
            BeanUtils.copyProperties(serviceConfigVo, entity);
            // A null, 0 or -1 value counts as unset and is replaced: numLimit becomes 999,
            // servTime 1440, dailyLimit 120 and orderTime 1440. For example numLimit -1 is stored
            // as 999, while 30 is stored as 30. The same four rules are applied in
            // saveConfigInfoList, configUpdate, insertDoctorInfo and configUpdateNew.
            if(null == serviceConfigVo.getNumLimit() || 0 == serviceConfigVo.getNumLimit() || -1 == serviceConfigVo.getNumLimit()){
                entity.setNumLimit(999);
            }else {
                entity.setNumLimit(serviceConfigVo.getNumLimit());
            }

            if(null == serviceConfigVo.getServTime() || 0 == serviceConfigVo.getServTime() || -1 == serviceConfigVo.getServTime()) {
                entity.setServTime(1440);
            }else{
                entity.setServTime(serviceConfigVo.getServTime());
            }

            if(null == serviceConfigVo.getDailyLimit() || 0 == serviceConfigVo.getDailyLimit() || -1 == serviceConfigVo.getDailyLimit()){
                entity.setDailyLimit(120);
            }else{
                entity.setDailyLimit(serviceConfigVo.getDailyLimit());
            }


            if(null == serviceConfigVo.getOrderTime() || 0 == serviceConfigVo.getOrderTime() || -1 == serviceConfigVo.getOrderTime()) {
                entity.setOrderTime(1440);
            }else {
                entity.setOrderTime(serviceConfigVo.getOrderTime());
            }
            // New config rows always start with officeStatus 1 and get a generated UUID as x_id,
            // the key the update branch later matches on.
            entity.setOfficeStatus(1);
            entity.setXId(UUIDUtil.getUUID());
            log.info("添加医生服务信息entity: {}",entity);
            // The config row is saved before the office and pool rows, so a failure in those later
            // steps leaves the config row in place.
            baseService.save(entity);

            // An office row is created only if the doctor has none for this hospital and app, so
            // adding a second service keeps the status of an existing office row.
            DoctorOfficeEntity doctorOffice = getDoctorOffice(serviceConfigVo);
            if (null == doctorOffice){
                DoctorOfficeEntity doctorOfficeEntity = new DoctorOfficeEntity();
                doctorOfficeEntity.setAppCode(serviceConfigVo.getAppCode());
                doctorOfficeEntity.setDoctorId(serviceConfigVo.getDoctorId());
                doctorOfficeEntity.setHospitalId(serviceConfigVo.getOrganId());
                doctorOfficeEntity.setEndOfficeTime(serviceConfigVo.getEndOfficeTime());

                // servType is set only for the NOS and HOS codes; for QOS, QOSZY or any other code
                // the new office row keeps it unset.
                if (ServiceTypeEnum.NOS.getCode().equals(serviceConfigVo.getServiceCode())) {
                    doctorOfficeEntity.setServType(ServiceTypeEnum.NOS.getValue());
                }

                if ( ServiceTypeEnum.HOS.getCode().equals(serviceConfigVo.getServiceCode())) {
                    doctorOfficeEntity.setServType(ServiceTypeEnum.HOS.getValue());
                }
                // The new office row starts online: officeStatus 1 and status 1, with its own UUID
                // as id.
                doctorOfficeEntity.setOfficeStatus(1);
                doctorOfficeEntity.setStartOfficeTime(serviceConfigVo.getStartOfficeTime());
                doctorOfficeEntity.setId(UUIDUtil.getUUID());
                doctorOfficeEntity.setStatus(1);
                baseDoctorOfficeService.save(doctorOfficeEntity);
            }

            // Only QOS and QOSZY inserts create pool rows, one per comma-separated company id in
            // pharmaceuticalIds, which must be non-null here. If the doctor post call reports
            // failure, no pool rows are written, but the config and office rows saved above
            // remain.
            if (ServiceTypeEnum.QOS.getCode().equals(serviceConfigVo.getServiceCode()) || ServiceTypeEnum.QOSZY.getCode().equals(serviceConfigVo.getServiceCode())){
                List<String> doctorIds = new ArrayList<>();
                doctorIds.add(serviceConfigVo.getDoctorId());
                BaseResponse<List<DoctorPostRepVO>> doctorInfos = doctorBaseClient.getDoctorPostByDoctorIds(doctorIds);
                log.info("根据医院organ查询医生列表数据信息:{}", JSON.toJSONString(doctorInfos));
                if (doctorInfos.isSuccess()) {
                    List<DoctorPostRepVO> doctorPostRepVOS = doctorInfos.getData();
                    // The comma split gives one id per entry: "a,b" produces two pool rows, one
                    // for company a and one for company b.
                    List<String> pharmaceuticalIds = Arrays.asList(serviceConfigVo.getPharmaceuticalIds().split(","));
                    if (pharmaceuticalIds.size() > 0) {
                        pharmaceuticalIds.forEach(pharmaceuticalId -> {
                            DoctorPoolEntity doctorPoolEntity = new DoctorPoolEntity();
                            doctorPoolEntity.setDateTime(DateUtils.getCurrentDateSimpleToString());
                            doctorPoolEntity.setDoctorId(serviceConfigVo.getDoctorId());
                            // Name and dept name come from the first post returned, so the post
                            // list must be non-empty when the call succeeds.
                            doctorPoolEntity.setDoctorName(doctorPostRepVOS.get(0).getName());
                            doctorPoolEntity.setDeptId(serviceConfigVo.getDeptId());
                            doctorPoolEntity.setDeptName(doctorPostRepVOS.get(0).getHospitalDeptName());
                            // Long.valueOf requires a numeric organ id; the pool row stores the
                            // organ as a number while the config row keeps it as given.
                            doctorPoolEntity.setOrganId(Long.valueOf(serviceConfigVo.getOrganId()));
                            doctorPoolEntity.setAppCode(serviceConfigVo.getAppCode());
                            // version STATUS_VALID marks the row as current, and the update branch
                            // and the export both select on it. deleted starts at STATUS_NOTVALID.
                            doctorPoolEntity.setVersion(CommonConstants.STATUS_VALID);
                            doctorPoolEntity.setDeleted(CommonConstants.STATUS_NOTVALID);
                            doctorPoolEntity.setPharmaceuticalCompanyId(pharmaceuticalId);
                            // Only QOSZY rows get drugType 1. QOS rows leave it to the column
                            // default 0, which the update path and the export filter on.
                            if (ServiceTypeEnum.QOSZY.getCode().equals(serviceConfigVo.getServiceCode())){
                               // drugType 1 ties this row to the QOSZY branch of the update path.
                               doctorPoolEntity.setDrugType(1);
                            }
                           doctorPoolService.save(doctorPoolEntity);
                        });
                    }
                }
            }
            return BaseResponse.success("新增医生服务信息成功");
        }
        //doctor配置表有记录 修改

        BeanUtils.copyProperties(serviceConfigVo, entity);
        // Update branch: the request is copied onto the blank entity and x_id is then forced to
        // the stored one, so the update targets exactly the row found by getInquiryServiceConfig,
        // whatever x_id the request carries.
        log.info("查询到服务信息id："+inquiryServiceConfigEntity.getXId());
        entity.setXId(inquiryServiceConfigEntity.getXId());

        if(null == serviceConfigVo.getNumLimit() || 0 == serviceConfigVo.getNumLimit() || -1 == serviceConfigVo.getNumLimit()){
            entity.setNumLimit(999);
        }else {
            entity.setNumLimit(serviceConfigVo.getNumLimit());
        }

        if(null == serviceConfigVo.getServTime() || 0 == serviceConfigVo.getServTime() || -1 == serviceConfigVo.getServTime()) {
            entity.setServTime(1440);
        }else{
            entity.setServTime(serviceConfigVo.getServTime());
        }

        if(null == serviceConfigVo.getDailyLimit() || 0 == serviceConfigVo.getDailyLimit() || -1 == serviceConfigVo.getDailyLimit()){
            entity.setDailyLimit(120);
        }else{
            entity.setDailyLimit(serviceConfigVo.getDailyLimit());
        }


        if(null == serviceConfigVo.getOrderTime() || 0 == serviceConfigVo.getOrderTime() || -1 == serviceConfigVo.getOrderTime()) {
            entity.setOrderTime(1440);
        }else {
            entity.setOrderTime(serviceConfigVo.getOrderTime());
        }
        // status is set explicitly after the defaults; further down it also decides whether pool
        // rows are re-activated.
        entity.setStatus(serviceConfigVo.getStatus());

        log.info("修改医生服务信息entity: {}",entity);
        // The update matches on x_id and, under MyBatis-Plus's default field strategy, writes only
        // the non-null fields of the entity.
        baseService.update(entity,new UpdateWrapper<InquiryServiceConfigEntity>().eq("x_id", inquiryServiceConfigEntity.getXId()));
        // QOS pool refresh for drugType 0. First every current row (version STATUS_VALID) for this
        // organ, doctor and dept is retired. Then, only if the new status is STATUS_VALID, the row
        // for each requested company is recreated or revived. Because retiring comes first,
        // companies missing from the request stay retired, and setting the service offline leaves
        // no current rows.
        if (ServiceTypeEnum.QOS.getCode().equals(serviceConfigVo.getServiceCode())){
            List<DoctorPoolEntity> doctorPoolEntities = doctorPoolService.list(new QueryWrapper<DoctorPoolEntity>().lambda()
                    .eq(DoctorPoolEntity::getOrganId, serviceConfigVo.getOrganId())
                    .eq(DoctorPoolEntity::getDrugType, 0)
                    .eq(DoctorPoolEntity::getVersion, CommonConstants.STATUS_VALID)
                    .eq(DoctorPoolEntity::getDoctorId, serviceConfigVo.getDoctorId())
                    .eq(DoctorPoolEntity::getDeptId, serviceConfigVo.getDeptId()));
            // deleted of the first current row is carried over to every revived or new row. With
            // no current rows it falls back to STATUS_NOTVALID. Example: current rows with deleted
            // X lead to rows rewritten with deleted X, whatever value each row held before.
            Integer deleted = CommonConstants.STATUS_NOTVALID;
            if (doctorPoolEntities.size() > 0) {
                deleted = doctorPoolEntities.get(0).getDeleted();
                doctorPoolEntities.forEach(doctorPoolEntity -> {
                    // Retiring clears both flags: version and deleted both become STATUS_NOTVALID.
                    doctorPoolEntity.setVersion(CommonConstants.STATUS_NOTVALID);
                    doctorPoolEntity.setDeleted(CommonConstants.STATUS_NOTVALID);
                });
                doctorPoolService.updateBatch(doctorPoolEntities);
                log.info("记录下线日志");
                // The offline event is logged only when there were current rows to retire. The
                // third argument is this branch's drugType, 0 here and 1 in the QOSZY branch, and
                // both ids must parse as longs.
                doctorOfflineLogService.doctorOffLine(serviceConfigVo.getAppCode(), Long.parseLong(serviceConfigVo.getDoctorId()), 0, Long.parseLong(serviceConfigVo.getOrganId()));
            }
            //上线
            if (CommonConstants.STATUS_VALID == serviceConfigVo.getStatus()){
                // Going online needs the doctor post data for names; if that call reports failure,
                // the rows retired above stay retired and no new rows are written.
                List<String> doctorIds = new ArrayList<>();
                doctorIds.add(serviceConfigVo.getDoctorId());
                BaseResponse<List<DoctorPostRepVO>> doctorInfos = doctorBaseClient.getDoctorPostByDoctorIds(doctorIds);
                log.info("根据医院organ查询医生列表数据信息:{}", JSON.toJSONString(doctorInfos));
                if (doctorInfos.isSuccess()) {
                    List<DoctorPostRepVO> doctorPostRepVOS = doctorInfos.getData();
                    List<String> pharmaceuticalIds = Arrays.asList(serviceConfigVo.getPharmaceuticalIds().split(","));
                    if (pharmaceuticalIds.size() > 0) {
                        // Copied into an effectively final local so the lambda below can read it.
                        Integer finalDeleted = deleted;
                        pharmaceuticalIds.forEach(pharmaceuticalId -> {
                            // This lookup does not filter on version, so a row retired above or
                            // earlier for the same company is revived instead of duplicated.
                            // getOne without a limit expects at most one match for this key.
                            DoctorPoolEntity doctorPoolEntity = doctorPoolService.getOne(new QueryWrapper<DoctorPoolEntity>().lambda()
                                    .eq(DoctorPoolEntity::getOrganId, serviceConfigVo.getOrganId())
                                    .eq(DoctorPoolEntity::getDoctorId,serviceConfigVo.getDoctorId())
                                    .eq(DoctorPoolEntity::getDrugType,0)
                                    .eq(DoctorPoolEntity::getDeptId, serviceConfigVo.getDeptId())
                                    .eq(DoctorPoolEntity::getPharmaceuticalCompanyId,pharmaceuticalId)
                            );
                            // StringUtils.isEmpty on an object is true for null or an empty
                            // string, so here it is the not-found test.
                            if (StringUtils.isEmpty(doctorPoolEntity)){
                                // The new row is written with version STATUS_VALID and the carried
                                // deleted value, and drugType is not set on it.
                                doctorPoolEntity = new DoctorPoolEntity();
                                doctorPoolEntity.setDateTime(DateUtils.getCurrentDateSimpleToString());
                                doctorPoolEntity.setDoctorId(serviceConfigVo.getDoctorId());
                                doctorPoolEntity.setDoctorName(doctorPostRepVOS.get(0).getName());
                                doctorPoolEntity.setDeptId(serviceConfigVo.getDeptId());
                                doctorPoolEntity.setDeptName(doctorPostRepVOS.get(0).getHospitalDeptName());
                                doctorPoolEntity.setOrganId(Long.valueOf(serviceConfigVo.getOrganId()));
                                doctorPoolEntity.setAppCode(serviceConfigVo.getAppCode());
                                doctorPoolEntity.setPharmaceuticalCompanyId(pharmaceuticalId);
                                doctorPoolEntity.setVersion(CommonConstants.STATUS_VALID);
                                doctorPoolEntity.setDeleted(finalDeleted);
                                doctorPoolService.save(doctorPoolEntity);
                            }else {
                                doctorPoolEntity.setVersion(CommonConstants.STATUS_VALID);
                                doctorPoolEntity.setDeleted(finalDeleted);
                                doctorPoolService.updateById(doctorPoolEntity);
                            }
                        });
                    }
                }
            }
        }else if (ServiceTypeEnum.QOSZY.getCode().equals(serviceConfigVo.getServiceCode())){
            // QOSZY pool refresh: the same retire-then-revive sequence as the QOS branch, scoped
            // to drugType 1. New rows here set drugType 1 explicitly, and the offline log uses
            // type 1. Any other service code skips pool handling entirely after the config update.
            List<DoctorPoolEntity> doctorPoolEntities = doctorPoolService.list(new QueryWrapper<DoctorPoolEntity>().lambda()
                    .eq(DoctorPoolEntity::getOrganId, serviceConfigVo.getOrganId())
                    .eq(DoctorPoolEntity::getDrugType, 1)
                    .eq(DoctorPoolEntity::getVersion, CommonConstants.STATUS_VALID)
                    .eq(DoctorPoolEntity::getDoctorId,serviceConfigVo.getDoctorId())
                    .eq(DoctorPoolEntity::getDeptId, serviceConfigVo.getDeptId()));
            Integer deleted = CommonConstants.STATUS_NOTVALID;
            if (doctorPoolEntities.size() > 0){
                // As in the QOS branch, the first current row's deleted value is the one reused
                // for every row rewritten below.
                deleted = doctorPoolEntities.get(0).getDeleted();
                doctorPoolEntities.forEach(doctorPoolEntity -> {
                    doctorPoolEntity.setVersion(CommonConstants.STATUS_NOTVALID);
                    doctorPoolEntity.setDeleted(CommonConstants.STATUS_NOTVALID);
                });
                doctorPoolService.updateBatch(doctorPoolEntities);
                doctorOfflineLogService.doctorOffLine(serviceConfigVo.getAppCode(), Long.parseLong(serviceConfigVo.getDoctorId()), 1, Long.parseLong(serviceConfigVo.getOrganId()));
            }
            //上线
            if (CommonConstants.STATUS_VALID == serviceConfigVo.getStatus()){
                List<String> doctorIds = new ArrayList<>();
                doctorIds.add(serviceConfigVo.getDoctorId());
                BaseResponse<List<DoctorPostRepVO>> doctorInfos = doctorBaseClient.getDoctorPostByDoctorIds(doctorIds);
                log.info("根据医院organ查询医生列表数据信息:{}", JSON.toJSONString(doctorInfos));
                if (doctorInfos.isSuccess()) {
                    List<DoctorPostRepVO> doctorPostRepVOS = doctorInfos.getData();
                    // pharmaceuticalIds must be non-null when the status is STATUS_VALID, since
                    // split is called on it.
                    List<String> pharmaceuticalIds = Arrays.asList(serviceConfigVo.getPharmaceuticalIds().split(","));
                    if (pharmaceuticalIds.size() > 0) {
                        Integer finalDeleted = deleted;
                        pharmaceuticalIds.forEach(pharmaceuticalId -> {
                            // Keyed on organ, doctor, dept, drugType 1 and company, with no
                            // version filter, so retired QOSZY rows are found and revived.
                            DoctorPoolEntity doctorPoolEntity = doctorPoolService.getOne(new QueryWrapper<DoctorPoolEntity>().lambda()
                                    .eq(DoctorPoolEntity::getOrganId, serviceConfigVo.getOrganId())
                                    .eq(DoctorPoolEntity::getDoctorId,serviceConfigVo.getDoctorId())
                                    .eq(DoctorPoolEntity::getDeptId, serviceConfigVo.getDeptId())
                                    .eq(DoctorPoolEntity::getDrugType,1)
                                    .eq(DoctorPoolEntity::getPharmaceuticalCompanyId,pharmaceuticalId)
                            );
                            if (StringUtils.isEmpty(doctorPoolEntity)){
                                doctorPoolEntity = new DoctorPoolEntity();
                                doctorPoolEntity.setDateTime(DateUtils.getCurrentDateSimpleToString());
                                doctorPoolEntity.setDoctorId(serviceConfigVo.getDoctorId());
                                doctorPoolEntity.setDoctorName(doctorPostRepVOS.get(0).getName());
                                doctorPoolEntity.setDeptId(serviceConfigVo.getDeptId());
                                doctorPoolEntity.setDeptName(doctorPostRepVOS.get(0).getHospitalDeptName());
                                doctorPoolEntity.setOrganId(Long.valueOf(serviceConfigVo.getOrganId()));
                                doctorPoolEntity.setAppCode(serviceConfigVo.getAppCode());
                                doctorPoolEntity.setPharmaceuticalCompanyId(pharmaceuticalId);
                                doctorPoolEntity.setVersion(CommonConstants.STATUS_VALID);
                                doctorPoolEntity.setDeleted(finalDeleted);
                                // drugType 1 keeps the new row in the QOSZY set that this branch
                                // and the "jskfzy" export select.
                                doctorPoolEntity.setDrugType(1);
                                doctorPoolService.save(doctorPoolEntity);
                            }else {
                                doctorPoolEntity.setVersion(CommonConstants.STATUS_VALID);
                                doctorPoolEntity.setDeleted(finalDeleted);
                                doctorPoolService.updateById(doctorPoolEntity);
                            }
                        });
                    }
                }
            }
        }
        // The reply is the same success message whether or not any pool rows were touched.
        return BaseResponse.success("修改医生服务信息成功");
    }


    @Override
    public BaseResponse<String> updateNoticeForDoctorApp(UpdateNoticeVo req) {
        return null;
    }

    /**
     * Partial update by x_id: loads the stored row and overwrites only the fields the caller set,
     * so a null dailyLimit, price, servTime, numLimit or notice keeps its stored value. Unlike the
     * save paths, 0 and -1 are written as given. A blank x_id, a missing row, or an update that
     * reports false each produce an error response rather than an exception.
     */
    private BaseResponse<Object> updateServiceInfo(InquiryServiceConfigEntity entity) {
        if (StringUtils.isEmpty(entity.getXId())) {
            return BaseResponse.error("x_id不能为空");
        }

        InquiryServiceConfigEntity serviceEntity = (InquiryServiceConfigEntity) baseService.getById(entity.getXId());

        if (null == serviceEntity) {
            log.error("查询医生服务在线咨询/在线门诊业务信息失败,参数={}", entity.toString());
            return BaseResponse.error("查询无业务信息");
        }
        // A null dailyLimit keeps the stored value; the four checks below apply the same rule
        // field by field.
        serviceEntity.setDailyLimit(entity.getDailyLimit()==null?serviceEntity.getDailyLimit():entity.getDailyLimit());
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

        // updateById returns false when no row was changed; that becomes the "修改失败" error.
        Boolean count = baseService.updateById(serviceEntity);
        if (!count) {
            return BaseResponse.error("修改失败");
        }
        return BaseResponse.success();
    }

    /**
     * Lists every config row of the doctor in the organ. NOS or HOS narrows the service code but,
     * unlike getDoctorServiceInfo, not the dept, so the caller picks the matching dept from the
     * list. Any other type lists rows of all service codes.
     */
    private List<InquiryServiceConfigEntity> getInquiryService(DoctorScheduleDTO req) {
        QueryWrapper<InquiryServiceConfigEntity> queryWrapper = new QueryWrapper<>();
        InquiryServiceConfigEntity wrapperEntity = new InquiryServiceConfigEntity();
        wrapperEntity.setDoctorId(req.getDoctorId());
        wrapperEntity.setOrganId(req.getOrganId());
        if (ServiceTypeEnum.NOS.getValue().equals(req.getType())) {
            wrapperEntity.setServiceCode(ServiceTypeEnum.NOS.getCode());
        }
        if (ServiceTypeEnum.HOS.getValue().equals(req.getType())) {
            wrapperEntity.setServiceCode(ServiceTypeEnum.HOS.getCode());
        }
        queryWrapper.setEntity(wrapperEntity);
        List<InquiryServiceConfigEntity> inquiryServiceConfigEntity = baseService.list(queryWrapper);
        return inquiryServiceConfigEntity;
    }

    /**
     * Remote personnel lookup by doctor id only. The response is returned as is, and
     * getDoctorSpread checks it and its data for null.
     */
    private BaseResponse<PersonnelInfo> getDoctorInfo(DoctorScheduleDTO req) {
        DoctorScheduleVo doctorScheduleVo = new DoctorScheduleVo();
        QueryPersonnelInfoReq queryPersonnelInfoReq = new QueryPersonnelInfoReq();
        queryPersonnelInfoReq.setDoctorId(req.getDoctorId());
        BaseResponse<PersonnelInfo> doctorDetailsVoBaseResponse = doctorCilent.queryPersonnelInfo(queryPersonnelInfoReq);
        return doctorDetailsVoBaseResponse;

    }

    /**
     * Builds the doctor card. Remote personnel data fills name, organ, title and depts; remote
     * auth info must exist; local config rows supply the schedule info for the requested dept.
     * Team type, schedule flag, office status, admission count and rating are added after that.
     * Only missing personnel data, missing auth info or missing config rows end in an error; each
     * later lookup that finds nothing leaves its field unset.
     */
    @Override
    public BaseResponse<DoctorScheduleVo> getDoctorSpread(DoctorScheduleDTO req) {
        DoctorScheduleVo doctorScheduleVo = new DoctorScheduleVo();
        BaseResponse<PersonnelInfo> doctorDetailsVoBaseResponse = getDoctorInfo(req);
        if (null != doctorDetailsVoBaseResponse && null != doctorDetailsVoBaseResponse.getData()) {
            PersonnelInfo data = doctorDetailsVoBaseResponse.getData();
            if (null == data) {
                log.error("医生信息不存在");
                return BaseResponse.error("医生信息不存在");
            }
            // Remote ids arrive as strings or objects and are parsed to longs, so non-numeric
            // doctor or organ ids throw.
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
            // deptId comes back as a number object and is widened with longValue; a null dept here
            // throws.
            doctorScheduleVo.setDeptId(data.getDeptId().longValue());
            // Auth info is required even though it is only logged; Long.valueOf(req.getDoctorId())
            // needs a numeric id.
            BaseResponse<WorkInfoVo> res = doctorWorkFeignClient.getDoctorAuthInfo(Long.valueOf(req.getDoctorId()));
            log.info("医生信息查询结果{}，organCode={}", JSON.toJSONString(res), res.getData() == null ? null : res.getData().getOrganCode());
            if (null == res.getData()) {
                log.error("getDoctorAuthInfo查询医生出错{}", JSON.toJSONString(res));
                return BaseResponse.error("查询医生出错");
            }
            //查询医生业务配置信息
            List<InquiryServiceConfigEntity> inquiryServiceConfigEntity = getInquiryService(req);
            // Without any config row the card cannot be built, so the doctor is reported as not
            // set up.
            if (CollectionUtils.isEmpty(inquiryServiceConfigEntity)) {
                return BaseResponse.error("未查询到该医生业务设置信息!");
            }
            log.info("inquiryServiceConfigEntity{}", JSON.toJSONString(inquiryServiceConfigEntity));

            // Depts are compared as strings, so a Long 5 and an Integer 5 match. When several rows
            // share the requested dept the last one wins, and if none matches, scheduleVo stays
            // unset.
            for (InquiryServiceConfigEntity inquiryService : inquiryServiceConfigEntity) {
                if (req.getDeptId().toString().equals(inquiryService.getDeptId().toString())) {
                    ScheduleVo scheduleVo = new ScheduleVo();
                    BeanUtils.copyProperties(inquiryService, scheduleVo);
                    // isSchedule is copied as a string and must be non-null on the matching row.
                    scheduleVo.setIsSchedule(inquiryService.getIsSchedule().toString());
                    log.info("医生的服务信息{}", JSON.toJSONString(inquiryServiceConfigEntity));
                    doctorScheduleVo.setScheduleVo(scheduleVo);
                }

            }
            // TEAM is chosen only when the leader check succeeds with true and the team list is
            // non-null; an empty team list still counts. Every other outcome, including a failed
            // leader call, gives PERSONAL.
            BaseResponse<Boolean> docIsLearder = doctorTemInfomService.getDocIsLearder(req.getDoctorId(), req.getOrganId());
            List<GetPersonTeamDetialResVo> personTeamNew = doctorTemInfomService.getPersonTeamNew(req.getDoctorId());
            if (docIsLearder.isSuccess() && docIsLearder.getData() && personTeamNew != null) {
                doctorScheduleVo.setDoctorType(DoctorTypeEnum.TEAM.getValue());
            } else {
                doctorScheduleVo.setDoctorType(DoctorTypeEnum.PERSONAL.getValue());
            }
            // A second, narrower lookup: for NOS it adds the dept and limit 1, so haveSchedule
            // comes from the requested dept's row; for HOS it takes the first HOS row; other types
            // take the doctor's first row in the organ.
            QueryWrapper<InquiryServiceConfigEntity> queryWrapper = new QueryWrapper<>();
            InquiryServiceConfigEntity wrapperEntity = new InquiryServiceConfigEntity();
            wrapperEntity.setDoctorId(req.getDoctorId());
            wrapperEntity.setOrganId(req.getOrganId());
            if (ServiceTypeEnum.NOS.getValue().equals(req.getType())) {
                wrapperEntity.setServiceCode(ServiceTypeEnum.NOS.getCode());
                wrapperEntity.setDeptId(req.getDeptId().longValue());
            }
            if (ServiceTypeEnum.HOS.getValue().equals(req.getType())) {
                wrapperEntity.setServiceCode(ServiceTypeEnum.HOS.getCode());
            }
            queryWrapper.setEntity(wrapperEntity);
            queryWrapper.last("limit 1");
            InquiryServiceConfigEntity entity = baseService.getOne(queryWrapper);
            log.info("entity:{}", entity);
            if (null != entity) {
                doctorScheduleVo.setHaveSchedule(entity.getIsSchedule());
            }
            // Office status is read with the appCode, doctor and organ of the first config row in
            // the list. When getDoctorOfficeStatus finds no office row its data is null and
            // officeStatus stays unset.
            RequestGetDoctorOfficeStatus requestGetDoctorOfficeStatus = new RequestGetDoctorOfficeStatus();
            requestGetDoctorOfficeStatus.setAppCode(inquiryServiceConfigEntity.get(0).getAppCode());
            requestGetDoctorOfficeStatus.setDoctorId(inquiryServiceConfigEntity.get(0).getDoctorId());
            requestGetDoctorOfficeStatus.setHospitalId(inquiryServiceConfigEntity.get(0).getOrganId());
            BaseResponse<RequestOnlineOrOfflineVo> requestOnlineOrOfflineVo = getDoctorOfficeStatus(requestGetDoctorOfficeStatus);
            if (null != requestOnlineOrOfflineVo.getData()) {
                log.info("医生是否在线:" + requestOnlineOrOfflineVo.getData().getOfficeStatus());
                doctorScheduleVo.setOfficeStatus(requestOnlineOrOfflineVo.getData().getOfficeStatus());
            }

            // servTimes counts every admission of the doctor, not only those of this organ or
            // service.
            doctorScheduleVo.setServTimes(getDoctorServTimes(req.getDoctorId()));
            // A rating of exactly "0.0", a failed call or a null response all show "5.0"; any
            // other string is passed through unchanged, for example "4.7".
            BaseResponse<String> doctorAverageScore = doctorUserEvaluationFeignClient.getDoctorAverageScore(req.getDoctorId());
            if (null != doctorAverageScore && doctorAverageScore.isSuccess()) {
                doctorScheduleVo.setSatisfaction("0.0".equals(doctorAverageScore.getData()) ?"5.0" : doctorAverageScore.getData());
            } else {
                doctorScheduleVo.setSatisfaction("5.0");
            }

            if(ServiceTypeEnum.NOS.getValue().equals(req.getType())){
                return BaseResponse.success(doctorScheduleVo);
            }
            return BaseResponse.success(doctorScheduleVo);
        } else {
            // Reached when the personnel call returned no response or returned one without data.
            log.error("查询个人信息医生出错{}", JSON.toJSONString(doctorDetailsVoBaseResponse.toString()));
            return BaseResponse.error("查询个人信息医生出错");
        }

    }



    /**
     * 批量新增或修改医生服务配置
     */
    @Override
    public BaseResponse<String> saveConfigInfoList(RequestServiceConfigListVo vo) {
        // operationType 1 inserts one config row per doctor id with the shared settings, and 2
        // updates existing rows through configUpdate. Any other value, and an insert whose batch
        // save reports false, reach the final success reply unchanged.
        if (vo.getOperationType().equals(1)) {
            List<InquiryServiceConfigEntity> list = new ArrayList<>();
            List<DoctorOfficeEntity> doctorOfficeEntities = new ArrayList<>();
            // Every doctor gets the same dept, limits, times and service code; the defaults
            // replace null, 0 or -1 as in saveServiceInfo.
            for (String doctorId : vo.getDoctorId()) {

                InquiryServiceConfigEntity entity = new InquiryServiceConfigEntity();
                entity.setDoctorId(doctorId);
                entity.setOrganId(vo.getHospitalId());
                entity.setNotice(vo.getNotice());
                entity.setDeptId(vo.getDeptId());
                if(null == vo.getNumLimit() || 0 == vo.getNumLimit() || -1 == vo.getNumLimit()){
                    entity.setNumLimit(999);
                }else {
                    entity.setNumLimit(vo.getNumLimit());
                }

                if(null == vo.getServTime() || 0 == vo.getServTime() || -1 == vo.getServTime()) {
                    entity.setServTime(1440);
                }else{
                    entity.setServTime(vo.getServTime());
                }
                if(null == vo.getDailyLimit() || 0 == vo.getDailyLimit() || -1 == vo.getDailyLimit()){
                    entity.setDailyLimit(120);
                }else{
                    entity.setDailyLimit(vo.getDailyLimit());
                }

                if(null == vo.getOrderTime() || 0 == vo.getOrderTime() || -1 == vo.getOrderTime()) {
                    entity.setOrderTime(1440);
                }else {
                    entity.setOrderTime(vo.getOrderTime());
                }
                entity.setStatus(vo.getStatus());
                entity.setPrice(vo.getPrice());
                entity.setIsSchedule(vo.getIsSchedule());
                entity.setAppCode(vo.getAppCode());
                entity.setTimeUnit(vo.getTimeUnit());
                // New rows start with officeStatus 1, like the single insert in saveServiceInfo.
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
                // Office rows are looked up one at a time but saved in one batch after the loop,
                // so a doctor id listed twice that has no office row gets two new office rows.
                DoctorOfficeEntity doctorOffice = baseDoctorOfficeService.getOne(queryWrapperDoc);
                if (null == doctorOffice){
                    DoctorOfficeEntity doctorOfficeEntity = new DoctorOfficeEntity();
                    doctorOfficeEntity.setAppCode(vo.getAppCode());
                    doctorOfficeEntity.setDoctorId(doctorId);
                    doctorOfficeEntity.setHospitalId(vo.getHospitalId());
                    doctorOfficeEntity.setEndOfficeTime(vo.getEndOfficeTime());
                    if (ServiceTypeEnum.NOS.getCode().equals(vo.getServiceCode())) {
                        doctorOfficeEntity.setServType(ServiceTypeEnum.NOS.getValue());
                    }
                    if ( ServiceTypeEnum.HOS.getCode().equals(vo.getServiceCode())) {
                        doctorOfficeEntity.setServType(ServiceTypeEnum.HOS.getValue());
                    }
                    doctorOfficeEntity.setOfficeStatus(1);
                    doctorOfficeEntity.setStartOfficeTime(vo.getStartOfficeTime());
                    doctorOfficeEntity.setId(UUIDUtil.getUUID());
                    doctorOfficeEntity.setStatus(1);
                    // servType follows the same rule as in saveServiceInfo: set only for the NOS
                    // and HOS codes.
                    doctorOfficeEntities.add(doctorOfficeEntity);
                }
            }
            // Office rows are saved before the config rows; only the config batch result decides
            // the reply.
            baseDoctorOfficeService.saveBatch(doctorOfficeEntities);
            Boolean result = baseService.saveBatch(list);
            if (result) {
                return BaseResponse.success("批量新增医生服务成功");
            }
        }

        if (vo.getOperationType().equals(2)) {

            // The update result is not returned; the method answers with the batch-update success
            // message afterwards.
            configUpdate(vo);

        }
        return BaseResponse.success("批量修改医生服务成功");
    }

    /**
     * For each doctor id, updates every config row that matches organ, doctor and dept. The
     * condition has no service code, so all of that doctor's services in the dept receive the same
     * values. Under MyBatis-Plus's default strategy null request fields are left out of the SET
     * clause, and service code and officeStatus are never changed here.
     */
    private void configUpdate(RequestServiceConfigListVo vo) {
        for (String doctorId : vo.getDoctorId()) {
            QueryWrapper<InquiryServiceConfigEntity> queryWrapper = new QueryWrapper<>();
            InquiryServiceConfigEntity wrapperEntity = new InquiryServiceConfigEntity();
            wrapperEntity.setOrganId(vo.getHospitalId());
            wrapperEntity.setDoctorId(doctorId);
            wrapperEntity.setDeptId(vo.getDeptId());
            queryWrapper.setEntity(wrapperEntity);
            // A separate entity carries the new values, while wrapperEntity above carries only the
            // match conditions.
            InquiryServiceConfigEntity entity = new InquiryServiceConfigEntity();
            entity.setNotice(vo.getNotice());
            if(null == vo.getNumLimit() || 0 == vo.getNumLimit() || -1 == vo.getNumLimit()){
                entity.setNumLimit(999);
            }else {
                entity.setNumLimit(vo.getNumLimit());
            }

            if(null == vo.getServTime() || 0 == vo.getServTime() || -1 == vo.getServTime()) {
                entity.setServTime(1440);
            }else{
                entity.setServTime(vo.getServTime());
            }
            if(null == vo.getDailyLimit() || 0 == vo.getDailyLimit() || -1 == vo.getDailyLimit()){
                entity.setDailyLimit(120);
            }else{
                entity.setDailyLimit(vo.getDailyLimit());
            }

            if(null == vo.getOrderTime() || 0 == vo.getOrderTime() || -1 == vo.getOrderTime()) {
                entity.setOrderTime(1440);
            }else {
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

            Boolean update = baseService.update(entity, queryWrapper);
        }


    }

    @Override
    public BaseResponse<String> saveConfigInfoListNew(RequestServiceConfigListNewVo vo) {
        // An empty or null doctor list is treated as nothing to do and reported as success.
        if (CollectionUtils.isEmpty(vo.getDoctorInfo())) {
            return BaseResponse.success();
        }
        //查询数据库是否医生和科室相同
        List<DoctorInfoVo> doctors = vo.getDoctorInfo();
        // Doctor ids alone are sent to the IN query below; the dept is matched afterwards in
        // memory.
        ArrayList<String> docs = new ArrayList<>();
        doctors.stream().forEach(doc -> {
            docs.add(doc.getDoctorId());
        });
        QueryWrapper<InquiryServiceConfigEntity> queryWrapper = new QueryWrapper<>();
        InquiryServiceConfigEntity inquiryServiceConfig = new InquiryServiceConfigEntity();
        inquiryServiceConfig.setServiceCode(vo.getServiceCode());
        inquiryServiceConfig.setOrganId(vo.getHospitalId());
        queryWrapper.setEntity(inquiryServiceConfig);
        queryWrapper.in("doctor_id", docs);
        // Only rows of this service code and hospital count as existing, so a doctor with the same
        // dept under another service is inserted here as new.
        List<InquiryServiceConfigEntity> dataList = baseService.list(queryWrapper);
        //数据库无数据
        if (CollectionUtils.isEmpty(dataList)) {
            //跳转批量新增
            insertDoctorInfo(vo);
            // When no requested doctor has any row, the whole request is inserted and the
            // partition step is skipped.
            return BaseResponse.success();
        }
        log.info("数据库所含入参医生数据{}", JSON.toJSONString(dataList));
        // 对查询到的数据进行分组
        Map<String, List<InquiryServiceConfigEntity>> databaseMap = dataList.stream()
                .collect(Collectors.groupingBy(item -> item.getDoctorId() + "" + item.getDeptId()));
        // The key is the doctor id followed directly by the dept id: doctor "1001" in dept 7 gives
        // "10017". The request side builds the same string to test membership.
        log.info("数据库信息分组{}", JSON.toJSONString(databaseMap));
        // 判断列表中是否有重复数据
        Map<Boolean, List<DoctorInfoVo>> collect = doctors.stream()
                .collect(Collectors.partitioningBy(item -> databaseMap.containsKey(item.getDoctorId() + "" + item.getDeptId())));
        // partitioningBy always returns both the true and the false key, so the loop below runs
        // the update branch and the insert branch once each, one of them possibly with an empty
        // list.
        log.info("判断是否和入参有重复{}", JSON.toJSONString(collect));
        for (Boolean b : collect.keySet()) {
            if (b) {
                // vo.setDoctorInfo replaces the request's list in place before each helper call,
                // so each helper sees only its own partition and the caller's vo is changed.
                vo.setDoctorInfo(collect.get(b));
                log.info("list更新后的入参{}", JSON.toJSONString(vo));
                configUpdateNew(vo);
            } else {
                // 对于列表中不重复的数据，执行保存操作
                vo.setDoctorInfo(collect.get(b));
                // The insert result is ignored; the reply is the same success message either way.
                insertDoctorInfo(vo);
            }
        }

        return BaseResponse.success("批量修改医生服务成功");
    }

    /**
     * Builds config rows for each (doctor, dept) pair, office rows for doctors lacking one in this
     * hospital and app, and, for QOS only, one pool row per comma-separated company id. Office
     * rows are saved first, then pool rows, then config rows. Returns the config batch result.
     */
    private boolean insertDoctorInfo(RequestServiceConfigListNewVo vo) {
        List<InquiryServiceConfigEntity> list = new ArrayList<>();
        List<DoctorOfficeEntity> doctorOfficeEntities = new ArrayList<>();
        List<DoctorPoolEntity> doctorPoolEntities = new ArrayList<>();
        for (DoctorInfoVo doctorInfo : vo.getDoctorInfo()) {
            InquiryServiceConfigEntity entity = new InquiryServiceConfigEntity();
            entity.setDoctorId(doctorInfo.getDoctorId());
            entity.setOrganId(vo.getHospitalId());
            entity.setNotice(vo.getNotice());
            // Dept comes from each doctor entry, while every other setting comes from the shared
            // request.
            entity.setDeptId(doctorInfo.getDeptId());
            if (null == vo.getNumLimit() || 0 == vo.getNumLimit() || -1 == vo.getNumLimit()) {
                entity.setNumLimit(999);
            } else {
                entity.setNumLimit(vo.getNumLimit());
            }
            if (null == vo.getServTime() || 0 == vo.getServTime() || -1 == vo.getServTime()) {
                entity.setServTime(1440);
            } else {
                entity.setServTime(vo.getServTime());
            }
            if (null == vo.getDailyLimit() || 0 == vo.getDailyLimit() || -1 == vo.getDailyLimit()) {
                entity.setDailyLimit(120);
            } else {
                entity.setDailyLimit(vo.getDailyLimit());
            }
            if (null == vo.getOrderTime() || 0 == vo.getOrderTime() || -1 == vo.getOrderTime()) {
                entity.setOrderTime(1440);
            } else {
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
            // As in saveConfigInfoList, office lookups happen before the batch save, so a doctor
            // listed twice without an office row gets two.
            DoctorOfficeEntity doctorOffice = baseDoctorOfficeService.getOne(queryWrapperDoc);
            if (null == doctorOffice) {
                DoctorOfficeEntity doctorOfficeEntity = new DoctorOfficeEntity();
                doctorOfficeEntity.setAppCode(vo.getAppCode());
                doctorOfficeEntity.setDoctorId(doctorInfo.getDoctorId());
                doctorOfficeEntity.setHospitalId(vo.getHospitalId());
                doctorOfficeEntity.setEndOfficeTime(vo.getEndOfficeTime());
                if (ServiceTypeEnum.NOS.getCode().equals(vo.getServiceCode())) {
                    doctorOfficeEntity.setServType(ServiceTypeEnum.NOS.getValue());
                }
                if (ServiceTypeEnum.HOS.getCode().equals(vo.getServiceCode())) {
                    doctorOfficeEntity.setServType(ServiceTypeEnum.HOS.getValue());
                }
                doctorOfficeEntity.setOfficeStatus(1);
                doctorOfficeEntity.setStartOfficeTime(vo.getStartOfficeTime());
                doctorOfficeEntity.setId(UUIDUtil.getUUID());
                doctorOfficeEntity.setStatus(1);
                doctorOfficeEntities.add(doctorOfficeEntity);
            }
            // These pool rows carry doctor, dept, organ, app, date and company only; name, dept
            // name, version, deleted and drugType are not set. pharmaceuticalIds must be non-null
            // for QOS.
            if (ServiceTypeEnum.QOS.getCode().equals(vo.getServiceCode())) {
                List<String> pharmaceuticalIds = Arrays.asList(vo.getPharmaceuticalIds().split(","));
                pharmaceuticalIds.forEach(pharmaceuticalId -> {
                    DoctorPoolEntity doctorPoolEntity = new DoctorPoolEntity();
                    doctorPoolEntity.setDateTime(DateUtils.getCurrentDateSimpleToString());
                    doctorPoolEntity.setDoctorId(doctorInfo.getDoctorId());
                    doctorPoolEntity.setDeptId(doctorInfo.getDeptId());
                    doctorPoolEntity.setOrganId(Long.valueOf(vo.getHospitalId()));
                    doctorPoolEntity.setAppCode(vo.getAppCode());
                    doctorPoolEntity.setPharmaceuticalCompanyId(pharmaceuticalId);
                    doctorPoolEntities.add(doctorPoolEntity);
                });
            }
        }
        baseDoctorOfficeService.saveBatch(doctorOfficeEntities);
        if (ServiceTypeEnum.QOS.getCode().equals(vo.getServiceCode())) {
            doctorPoolService.saveBatch(doctorPoolEntities);
        }
        // The boolean result only reports the config batch; office and pool batches were already
        // written.
        Boolean result = baseService.saveBatch(list);
        if (result) {
            return true;
        }
        return false;
    }

    /**
     * For each (doctor, dept) pair, updates the config row matching hospital, doctor, service code
     * and dept. For QOS it then rewrites the pool rows: every row of that organ, doctor and dept,
     * of any drugType or version, gets deleted STATUS_NOTVALID, and then the row of each requested
     * company is created or updated with deleted set to the request status.
     */
    private void configUpdateNew(RequestServiceConfigListNewVo vo) {
        for (DoctorInfoVo doctorInfo : vo.getDoctorInfo()) {
            QueryWrapper<InquiryServiceConfigEntity> queryWrapper = new QueryWrapper<>();
            InquiryServiceConfigEntity wrapperEntity = new InquiryServiceConfigEntity();
            wrapperEntity.setOrganId(vo.getHospitalId());
            wrapperEntity.setDoctorId(doctorInfo.getDoctorId());
            wrapperEntity.setServiceCode(vo.getServiceCode());
            wrapperEntity.setDeptId(doctorInfo.getDeptId());
            queryWrapper.setEntity(wrapperEntity);
            // New values are built on a separate entity; null fields are skipped in the update
            // under the default strategy.
            InquiryServiceConfigEntity entity = new InquiryServiceConfigEntity();
            entity.setNotice(vo.getNotice());
            if (null == vo.getNumLimit() || 0 == vo.getNumLimit() || -1 == vo.getNumLimit()) {
                entity.setNumLimit(999);
            } else {
                entity.setNumLimit(vo.getNumLimit());
            }

            if (null == vo.getServTime() || 0 == vo.getServTime() || -1 == vo.getServTime()) {
                entity.setServTime(1440);
            } else {
                entity.setServTime(vo.getServTime());
            }
            if (null == vo.getDailyLimit() || 0 == vo.getDailyLimit() || -1 == vo.getDailyLimit()) {
                entity.setDailyLimit(120);
            } else {
                entity.setDailyLimit(vo.getDailyLimit());
            }

            if (null == vo.getOrderTime() || 0 == vo.getOrderTime() || -1 == vo.getOrderTime()) {
                entity.setOrderTime(1440);
            } else {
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

            Boolean update = baseService.update(entity, queryWrapper);
            if (ServiceTypeEnum.QOS.getCode().equals(vo.getServiceCode())) {
                //原有关联数据置为无效
                List<DoctorPoolEntity> doctorPoolEntities = doctorPoolService.list(new QueryWrapper<DoctorPoolEntity>().lambda()
                        .eq(DoctorPoolEntity::getOrganId, vo.getHospitalId())
                        .eq(DoctorPoolEntity::getDoctorId, doctorInfo.getDoctorId())
                        .eq(DoctorPoolEntity::getDeptId, doctorInfo.getDeptId()));
                // Clears deleted on all existing rows first, so companies dropped from the request
                // keep STATUS_NOTVALID after the loop below.
                if (doctorPoolEntities.size()>0){
                    doctorPoolEntities.forEach(doctorPoolEntity -> {
                        doctorPoolEntity.setDeleted(CommonConstants.STATUS_NOTVALID);
                    });
                    doctorPoolService.updateBatchById(doctorPoolEntities);
                }
                //入参信息存储上线，若存在就修改状态
                List<String> pharmaceuticalIds = Arrays.asList(vo.getPharmaceuticalIds().split(","));
                // The lookup is keyed on organ, doctor, dept and company without drugType or
                // version, so the row marked just above is reused and not duplicated.
                pharmaceuticalIds.forEach(pharmaceuticalId -> {
                    DoctorPoolEntity doctorPoolEntity = doctorPoolService.getOne(new QueryWrapper<DoctorPoolEntity>().lambda()
                            .eq(DoctorPoolEntity::getOrganId, vo.getHospitalId())
                            .eq(DoctorPoolEntity::getDoctorId,doctorInfo.getDoctorId())
                            .eq(DoctorPoolEntity::getDeptId, doctorInfo.getDeptId())
                            .eq(DoctorPoolEntity::getPharmaceuticalCompanyId,pharmaceuticalId)
                    );
                    // Here deleted takes the request status, unlike saveServiceInfo, which carries
                    // over the previous deleted value; version is not touched.
                    if (StringUtils.isEmpty(doctorPoolEntity)){
                        doctorPoolEntity = new DoctorPoolEntity();
                        doctorPoolEntity.setDateTime(DateUtils.getCurrentDateSimpleToString());
                        doctorPoolEntity.setDoctorId(doctorInfo.getDoctorId());
                        doctorPoolEntity.setDeptId(doctorInfo.getDeptId());
                        doctorPoolEntity.setOrganId(Long.valueOf(vo.getHospitalId()));
                        doctorPoolEntity.setAppCode(vo.getAppCode());
                        doctorPoolEntity.setPharmaceuticalCompanyId(pharmaceuticalId);
                        doctorPoolEntity.setDeleted(vo.getStatus());
                        doctorPoolService.save(doctorPoolEntity);
                    }else {
                        doctorPoolEntity.setDeleted(vo.getStatus());
                        doctorPoolService.updateById(doctorPoolEntity);
                    }
                });
            }
        }
    }


    /**
     * Sets officeStatus on the doctor's office row found by doctor, hospital and appCode; a
     * missing row is an error. The failure message depends on the requested status: 1 reads as
     * going online, any other value as going offline. On success the request object itself is
     * returned.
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
        if (null == inquiryServiceConfigEntity) {
            return BaseResponse.error("未查询到该医生上下线配置信息！");
        }
        // Only officeStatus changes; the row's times, servType and status keep their stored
        // values.
        inquiryServiceConfigEntity.setOfficeStatus(requestOnlineOrOfflineVo.getOfficeStatus());
        Boolean flag = baseDoctorOfficeService.updateById(inquiryServiceConfigEntity);
        if (!flag) {
            // officeStatus must be non-null here, since equals is called on it to pick the
            // message.
            if (requestOnlineOrOfflineVo.getOfficeStatus().equals(1)) {
                return BaseResponse.error("上线失败");
            } else {
                return BaseResponse.error("下线失败");
            }
        }
        return BaseResponse.success(requestOnlineOrOfflineVo);
    }

    /**
     * Read-only counterpart of officeOnlineOrOffline. It returns the office row's keys and
     * officeStatus, or an error when the doctor has no office row for that hospital and app;
     * getDoctorSpread then reads null data.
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
        if (null == inquiryServiceConfigEntity) {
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
     * Turns schedule entries into one DoctorScheduleDataVo per date holding the available counts
     * in amNum, pmNum and nightNum. Entries dated today go through getScheduleRange, so only
     * ranges whose cut-off (interval end minus 10 minutes) has not passed are filled; entries of
     * other days are filled directly. groupingBy collects into a HashMap, so the output list is
     * not ordered by date.
     */
    private List<DoctorScheduleDataVo> buildDoctorScheduleDataVoList(List<DoctorScheduleWeekVo> doctorScheduleWeekVoList,String organId){
        //按日期整理医生排班号源
        List<DoctorScheduleDataVo> doctorScheduleDataVoList = new ArrayList<>();
        //将对应医生周号源以日期为维度格式化为map
        Map<String, List<DoctorScheduleWeekVo>> doctorScheduleWeekVoMap = doctorScheduleWeekVoList.stream().collect(Collectors.groupingBy(doctorScheduleWeekVo -> {
            // Dates are grouped by their string form, so all ranges of one day land in the same
            // bucket.
            return String.valueOf(doctorScheduleWeekVo.getScheduleDate());
        }));

        QueryWrapper<ScheduleTimeIntervalEntity> queryWrapper = new QueryWrapper<>();
        ScheduleTimeIntervalEntity wapperEntity = new ScheduleTimeIntervalEntity();
        wapperEntity.setHospitalId(Long.valueOf(organId));
        queryWrapper.setEntity(wapperEntity);
        // The hospital's intervals are loaded once per call and reused for every date; organId
        // must be numeric.
        List<ScheduleTimeIntervalEntity> timeIntervalEntitys = timeIntervalService.list(queryWrapper);

        for (String scheduleDate : doctorScheduleWeekVoMap.keySet()) {
            DoctorScheduleDataVo doctorScheduleDataVo = new DoctorScheduleDataVo();
            // Each date gets a fresh object that is filled from all of that day's entries and then
            // added once to the result.
            doctorScheduleDataVo.setScheduleDate(scheduleDate);
            List<DoctorScheduleWeekVo> dayDoctorScheduleWeekVoList = doctorScheduleWeekVoMap.get(scheduleDate);
            for (DoctorScheduleWeekVo doctorScheduleWeekVo : dayDoctorScheduleWeekVoList) {
                // Entries whose date equals today's date, both converted with strToDateLong, take
                // the cut-off path and then skip the plain mapping with continue.
                if(DateUtils.strToDateLong(DateUtils.getCurrentDateSimpleToString()) == DateUtils.strToDateLong(doctorScheduleWeekVo.getScheduleDate())){
                    String todayScheduleDate = doctorScheduleDataVo.getScheduleDate();
                    //如果今天获取当前时间，小于本时间段截止时间 显示可预约量
                    String morningStartTime = "";
                    // An end time stays empty when the hospital has no interval for that range,
                    // and the comparison step then works with an empty string.
                    String morningEndTime = "";
                    String afternoonStartTime = "";
                    String afternoonEndTime = "";
                    String nightStartTime = "";
                    String nightEndTime = "";
                    for (ScheduleTimeIntervalEntity scheduleTimeIntervalEntity: timeIntervalEntitys) {
                        if(scheduleTimeIntervalEntity.getScheduleRange().equals(ScheduleRecordEnum.MORNING.getValue())){
                            // Cut-offs are the interval end moved 10 minutes earlier: an afternoon
                            // end of 17:30 on day D gives "D 17:20:00".
                            morningStartTime = todayScheduleDate + " " + scheduleTimeIntervalEntity.getStartTime() + ":00";
                            morningEndTime = DateUtils.dateToFullString(DateUtils.dateAddMinutes(DateUtils.stringToFullDate(todayScheduleDate + " " + scheduleTimeIntervalEntity.getEndTime() + ":00"),-10));
                        }
                        if(scheduleTimeIntervalEntity.getScheduleRange().equals(ScheduleRecordEnum.AFTERNOON.getValue())){
                            afternoonStartTime = todayScheduleDate + " " + scheduleTimeIntervalEntity.getStartTime() + ":00";
                            afternoonEndTime = DateUtils.dateToFullString(DateUtils.dateAddMinutes(DateUtils.stringToFullDate(todayScheduleDate + " " + scheduleTimeIntervalEntity.getEndTime() + ":00"),-10));
                        }
                        if(scheduleTimeIntervalEntity.getScheduleRange().equals(ScheduleRecordEnum.EVENING.getValue())){
                            nightStartTime = todayScheduleDate + " " + scheduleTimeIntervalEntity.getStartTime() + ":00";
                            nightEndTime = DateUtils.dateToFullString(DateUtils.dateAddMinutes(DateUtils.stringToFullDate(todayScheduleDate + " " + scheduleTimeIntervalEntity.getEndTime() + ":00"),-10));
                        }
                    }
                    // Any failure while parsing or comparing times is caught and printed, so this
                    // entry's counts stay unset and the loop carries on with the next entry.
                    try {
                        // 按当前时间取当日各时段可预约量
                        doctorScheduleDataVo = getScheduleRange(doctorScheduleDataVo, doctorScheduleWeekVo, morningEndTime, afternoonEndTime, nightEndTime);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    continue;
                }
                // Other days: NORMAL fills amNum, AFTERNOON fills pmNum and EVENING fills
                // nightNum; any other range value is ignored.
                if(doctorScheduleWeekVo.getScheduleRange().equals(ScheduleRecordEnum.NORMAL.getValue())){
                    doctorScheduleDataVo.setAmNum(doctorScheduleWeekVo.getAvailableCount());
                }
                if(doctorScheduleWeekVo.getScheduleRange().equals(ScheduleRecordEnum.AFTERNOON.getValue())){
                    doctorScheduleDataVo.setPmNum(doctorScheduleWeekVo.getAvailableCount());
                }
                if(doctorScheduleWeekVo.getScheduleRange().equals(ScheduleRecordEnum.EVENING.getValue())){
                    doctorScheduleDataVo.setNightNum(doctorScheduleWeekVo.getAvailableCount());
                }

            }
            // Added after all of the day's entries are processed, so each date appears exactly
            // once in the list.
            doctorScheduleDataVoList.add(doctorScheduleDataVo);
        }
        return doctorScheduleDataVoList;
    }

    /**
     * Compares the current time with the three cut-offs and fills only the ranges still open. The
     * same object passed in is returned.
     */
    private DoctorScheduleDataVo getScheduleRange(DoctorScheduleDataVo doctorScheduleDataVo, DoctorScheduleWeekVo doctorScheduleWeekVo, String morningEndTime, String afternoonEndTime, String nightEndTime) {
        String currentDate = DateUtils.getCurrentDateToString();
        log.info("=====获取用户当前时间:{}",currentDate);
        // The current time and each cut-off are converted to numbers so the windows below can be
        // compared directly.
        long currentTimeStamp = DateUtils.StringTolong(currentDate);
        //当前时间不晚于上午截止时间，展示各时段数值
        if (currentTimeStamp <= DateUtils.StringTolong(morningEndTime)) {
            // Example with cut-offs 11:50, 17:20 and 21:20: at 09:00 this window holds, so a
            // NORMAL entry fills amNum, an AFTERNOON entry fills pmNum and an EVENING entry fills
            // nightNum.
            if (doctorScheduleWeekVo.getScheduleRange().equals(ScheduleRecordEnum.NORMAL.getValue())) {
                doctorScheduleDataVo.setAmNum(doctorScheduleWeekVo.getAvailableCount());
            }
            if (doctorScheduleWeekVo.getScheduleRange().equals(ScheduleRecordEnum.AFTERNOON.getValue())) {
                doctorScheduleDataVo.setPmNum(doctorScheduleWeekVo.getAvailableCount());
            }
            if (doctorScheduleWeekVo.getScheduleRange().equals(ScheduleRecordEnum.EVENING.getValue())) {
                doctorScheduleDataVo.setNightNum(doctorScheduleWeekVo.getAvailableCount());
            }
        }
        //上午截止时间 < 当前时间点 <= 下午截止时间，展示下午和晚上数值
        if (DateUtils.StringTolong(morningEndTime) < currentTimeStamp && currentTimeStamp <= DateUtils.StringTolong(afternoonEndTime)) {
            if (doctorScheduleWeekVo.getScheduleRange().equals(ScheduleRecordEnum.AFTERNOON.getValue())) {
                doctorScheduleDataVo.setPmNum(doctorScheduleWeekVo.getAvailableCount());
            }
            if (doctorScheduleWeekVo.getScheduleRange().equals(ScheduleRecordEnum.EVENING.getValue())) {
                doctorScheduleDataVo.setNightNum(doctorScheduleWeekVo.getAvailableCount());
            }
        }
        //下午截止时间 < 当前时间点 <= 晚上截止时间，展示晚上数值
        if (DateUtils.StringTolong(afternoonEndTime) < currentTimeStamp && currentTimeStamp <= DateUtils.StringTolong(nightEndTime)) {
            if (doctorScheduleWeekVo.getScheduleRange().equals(ScheduleRecordEnum.EVENING.getValue())) {
                doctorScheduleDataVo.setNightNum(doctorScheduleWeekVo.getAvailableCount());
            }
        }
        return doctorScheduleDataVo;
    }

    /**
     * Counts admission rows for the doctor id across all organs and services; a doctor with none
     * yields 0.
     */
    private Integer getDoctorServTimes(String docId){
        //查询医生接诊次数
        QueryWrapper<AdmissionEntity> queryWrapper = new QueryWrapper<>();
        AdmissionEntity admissionEntity = new AdmissionEntity();
        admissionEntity.setDoctorId(docId);
        queryWrapper.setEntity(admissionEntity);
        // The probe entity turns the doctor id into the only equality condition of the count.
        return baseInquiryAdmissionService.count(queryWrapper);
    }

    /**
     * Writes an .xls workbook with two sheets, the company view first and the doctor view second,
     * built by getExportInfo for service code "jskf", and sends it to the response under the name
     * exportJSKFConfig.
     */
    @Override
    public void exportJSKFConfig(String appCode, HttpServletResponse response) {
        // "jskf" selects drugType 0 pool rows and config rows with that exact service code.
        Map<String, List> exportMap = getExportInfo(appCode, "jskf");
        List<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();
        Map<String, Object> map = new HashMap<String, Object>();
        // Each map describes one sheet: ExportParams carries the sheet name, "entity" the row
        // class whose annotations define the columns, and "data" the rows.
        map.put("title", new ExportParams(null,"药商维度", ExcelType.HSSF));
        map.put("entity", ExportPharmInfoDto.class);
        map.put("data", exportMap.get("exportPharmInfo"));
        listMap.add(map);
        Map<String, Object> map2 = new HashMap<String, Object>();
        map2.put("title", new ExportParams(null,"医生维度", ExcelType.HSSF));
        map2.put("entity", ExportDoctorInfoDto.class);
        map2.put("data", exportMap.get("exportDoctorInfo"));
        listMap.add(map2);
        // HSSF is the legacy binary Excel format, so both the params and the workbook use the same
        // type.
        Workbook wb = ExcelExportUtil.exportExcel(listMap, ExcelType.HSSF);
        ExcelUtils.downLoadExcelNew(
                "exportJSKFConfig",
                response, wb);
    }

    /**
     * The same two-sheet export for "jskfzy", which also switches getExportInfo to drugType 1 pool
     * rows.
     */
    @Override
    public void exportJSKFZYConfig(String appCode, HttpServletResponse response) {
        Map<String, List> exportMap = getExportInfo(appCode, "jskfzy");
        List<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("title", new ExportParams(null,"药商维度", ExcelType.HSSF));
        map.put("entity", ExportPharmInfoDto.class);
        map.put("data", exportMap.get("exportPharmInfo"));
        listMap.add(map);
        Map<String, Object> map2 = new HashMap<String, Object>();
        map2.put("title", new ExportParams(null,"医生维度", ExcelType.HSSF));
        map2.put("entity", ExportDoctorInfoDto.class);
        map2.put("data", exportMap.get("exportDoctorInfo"));
        listMap.add(map2);
        Workbook wb = ExcelExportUtil.exportExcel(listMap, ExcelType.HSSF);
        ExcelUtils.downLoadExcelNew(
                "exportJSKFZYConfig",
                response, wb);
    }

    /**
     * Returns two lists keyed "exportDoctorInfo" and "exportPharmInfo". Pool rows come from the
     * configured zk organ with version 1 and the drugType chosen by the service code ("jskfzy"
     * gives 1, anything else 0). Config rows are those with this service code, this app code and
     * status 1. Both views are joined in memory by doctor id and company id.
     */
    public Map<String, List> getExportInfo(String appCode, String serviceCode) {
        Map<String, List> map = new HashMap<>();
        //先获取所有药商数据
        FastPharmaceuticalCompanyReqVo fastPharmaceuticalCompanyReqVo = new FastPharmaceuticalCompanyReqVo();
        // All companies of the app are fetched up front; company names in both sheets come only
        // from this list.
        fastPharmaceuticalCompanyReqVo.setAppCode(appCode);
        List<FastPharmaceuticalCompanyResVo> pharmList = zkFastBuyDrugService.getPharmaceuticalCompanyInfo(fastPharmaceuticalCompanyReqVo);
        Integer drugType = 0;
        if ("jskfzy".equals(serviceCode)) {
            drugType = 1;
        }
        //查询所有有效的关联医药表数据
        List<DoctorPoolEntity> doctorPoolEntities = doctorPoolService.list(new QueryWrapper<DoctorPoolEntity>().lambda()
                .eq(DoctorPoolEntity::getOrganId, projProperties.getZkOrganId())
                .eq(DoctorPoolEntity::getVersion, 1)
                .eq(DoctorPoolEntity::getDrugType, drugType));
        //查询所有医生设置
        List<ExportDoctorInfoDto> exportDoctorInfoDtos = new ArrayList<>();
        // Config rows decide which doctors appear in the doctor sheet; pool rows alone only feed
        // the company sheet.
        QueryWrapper<InquiryServiceConfigEntity> queryWrapper = new QueryWrapper<>();
        InquiryServiceConfigEntity inquiryServiceConfig = new InquiryServiceConfigEntity();
        inquiryServiceConfig.setServiceCode(serviceCode);
        inquiryServiceConfig.setAppCode(appCode);
        inquiryServiceConfig.setStatus(1);
        queryWrapper.setEntity(inquiryServiceConfig);
        List<InquiryServiceConfigEntity> inquiryServiceConfigEntities = baseService.list(queryWrapper);
        //遍历入参开始组织数据
        for (InquiryServiceConfigEntity inquiryServiceConfigEntity : inquiryServiceConfigEntities) {
            // One export row per config row, so a doctor with rows in two depts appears twice. The
            // doctor name comes from the last matching pool row.
            ExportDoctorInfoDto exportDoctorInfoDto = new ExportDoctorInfoDto();
            List<String> pharmIds = new ArrayList<>();
            String doctorName ="";
            //遍历当前医生所有关联药商集合
            for (DoctorPoolEntity doctorPoolEntity : doctorPoolEntities) {
                // Doctor ids are compared as strings between the config and pool rows.
                if (inquiryServiceConfigEntity.getDoctorId().equals(doctorPoolEntity.getDoctorId())){
                    doctorName = doctorPoolEntity.getDoctorName();
                    pharmIds.add(doctorPoolEntity.getPharmaceuticalCompanyId());
                }
            }
            //根据药商id集合过滤所有药商
            List<FastPharmaceuticalCompanyResVo> collect = pharmList.stream()
                    .filter(vo-> pharmIds.stream().collect(Collectors.toList()).contains(vo.getId()))
                    .collect(Collectors.toList());
            //根据药商名称组织数据
            List<String> pharmNames = collect.stream().map(vo -> vo.getPharmaceuticalCompanyName()).collect(Collectors.toList());
            // Company names follow the order of pharmList, not of the pool rows, and ids missing
            // from pharmList are skipped: pool ids [B, A] with pharmList [A, B, C] give "A、 B".
            exportDoctorInfoDto.setDoctorName(doctorName);
            exportDoctorInfoDto.setPharmStr(String.join("、 ", pharmNames));
            exportDoctorInfoDtos.add(exportDoctorInfoDto);
        }
        // Doctors without any matching pool row keep the empty name and are dropped here.
        List<ExportDoctorInfoDto> exportDoctorInfoDtoRes = exportDoctorInfoDtos.stream().filter(v -> !v.getDoctorName().isEmpty()).collect(Collectors.toList());
        map.put("exportDoctorInfo",exportDoctorInfoDtoRes);
        log.info("exportDoctorInfo={}",exportDoctorInfoDtoRes);
        List<ExportPharmInfoDto> exportPharmInfoDtos = new ArrayList<>();
        // The company view covers every company in pharmList, including those with no doctors,
        // whose doctor cell is then an empty string. Names come from all filtered pool rows,
        // whatever the config status, so a doctor with several pool rows for one company is listed
        // once per row.
        for (FastPharmaceuticalCompanyResVo fastPharmaceuticalCompanyResVo : pharmList) {
            ExportPharmInfoDto exportPharmInfoDto = new ExportPharmInfoDto();
            List<String> doctorNames = new ArrayList<>();
            exportPharmInfoDto.setPharmName(fastPharmaceuticalCompanyResVo.getPharmaceuticalCompanyName());
            for (DoctorPoolEntity doctorPoolEntity : doctorPoolEntities) {
                if (fastPharmaceuticalCompanyResVo.getId().equals(doctorPoolEntity.getPharmaceuticalCompanyId())){
                    doctorNames.add(doctorPoolEntity.getDoctorName());
                }
            }
            // Names are joined with the same "、 " separator as the doctor sheet: doctors X and Y
            // give "X、 Y".
            exportPharmInfoDto.setDoctorName(String.join("、 ", doctorNames));
            exportPharmInfoDtos.add(exportPharmInfoDto);
        }
        map.put("exportPharmInfo",exportPharmInfoDtos);
        log.info("exportPharmInfo={}",exportPharmInfoDtos);
        return map;
    }
}
