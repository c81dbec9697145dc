package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.eltavel.imforward.vo.IMSessionRspVO;
import com.doctoruser.api.common.enums.DoctorTypeEnum;
import com.doctoruser.api.pojo.base.dto.doctor.ImInfosParameter;
import com.doctoruser.api.pojo.base.dto.doctor.ImInfosReq;
import com.doctoruser.api.pojo.base.vo.ImInfosRes;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.imforward.client.vo.IMBatchGetSessionReqVO;
import com.tormeria.imforward.client.vo.IMQueryTargetSdkAccountRspVO;
import com.tormeria.onlineoutpatient.common.dto.admission.DocAdvisoryRecordReq;
import com.tormeria.onlineoutpatient.common.dto.admission.PatAdvisoryRecordReq;
import com.tormeria.onlineoutpatient.common.vo.ImAccountVo;
import com.tormeria.onlineoutpatient.common.vo.PatAdvisoryRecordRes;
import com.tormeria.onlineoutpatient.common.vo.PatAdvisoryRecordVo;
import com.tormeria.onlineoutpatient.common.vo.TeamImAccount;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.OrderStatusEnum;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.TeamDoctorInfoMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.TeamDoctorInfoEntity;
import com.tormeria.onlineoutpatient.core.service.AdmissionService;
import com.tormeria.onlineoutpatient.core.service.ImAccountService;
import com.tormeria.onlineoutpatient.core.service.PayAsyncService;
import com.tormeria.onlineoutpatient.core.service.client.DoctorInfofeignClient;
import com.tormeria.onlineoutpatient.core.service.client.ImApiFeignClient;
import com.tormeria.onlineoutpatient.core.utils.PageUtil;
import com.tormeria.onlineoutpatient.core.vo.ImAccountReqVo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class AdmissionServiceImpl implements AdmissionService {
    private static final Logger log = LoggerFactory.getLogger(AdmissionServiceImpl.class);
    @Autowired
    private AdmissionMapper admissionMapper;
    @Autowired
    private OrderMapper orderMapper;
    @Autowired
    private PayAsyncService payAsyncService;

    @Resource
    private ImAccountService imAccountService;
    @Autowired
    private DoctorInfofeignClient doctorInfofeignClient;
    @Autowired
    private ImApiFeignClient imApiFeignClient;
    @Autowired
    private TeamDoctorInfoMapper teamDoctorInfoMapper;

    @Override
    public BaseResponse<PageUtil<PatAdvisoryRecordVo>> queryPatAdvisoryRecord(PatAdvisoryRecordReq param) {
        List<AdmissionEntity> oldAdmissionEntityList = admissionMapper.getAdmissionInfoByUserId(param.getUserId(), param.getAppCode());
        log.info("oldAdmissionEntityList{}", JSON.toJSONString(oldAdmissionEntityList));
        // A user with no admissions gets an empty page rather than an error, and no remote calls
        // are made.
        if (CollectionUtils.isEmpty(oldAdmissionEntityList)) {
            List<PatAdvisoryRecordVo> advisoryRecords = new ArrayList<>();
            PageUtil<PatAdvisoryRecordVo> data = new PageUtil<>(advisoryRecords);
            return BaseResponse.success(data);
        }
        //一个医生，一个患者，一种接诊类型，一个房间，故需要去重一下，去重时倒序时间最新的是有效的；故排除失效的🔮

        Map<String, List<AdmissionEntity>> doctorIdAdmissionEntityMap = oldAdmissionEntityList.stream().
                collect(Collectors.groupingBy(AdmissionEntity::getDoctorId));
        List<AdmissionEntity> admissionEntityList = new ArrayList<>();
        doctorIdAdmissionEntityMap.keySet().forEach(doctorId -> {
            List<AdmissionEntity> admissionEntityListByDoctorGroup = doctorIdAdmissionEntityMap.get(doctorId);
            Map<String, List<AdmissionEntity>> patientIdAdmissionEntityMap = admissionEntityListByDoctorGroup.stream().
                    collect(Collectors.groupingBy(AdmissionEntity::getPatientId));
            patientIdAdmissionEntityMap.keySet().forEach(patientId -> {
                List<AdmissionEntity> tempAdmissionEntityList = patientIdAdmissionEntityMap.get(patientId);
                Map<Integer, List<AdmissionEntity>> admissionEntityMap = tempAdmissionEntityList.stream().
                        collect(Collectors.groupingBy(AdmissionEntity::getServType));
                admissionEntityMap.keySet().forEach(servType -> {
                    List<AdmissionEntity> admissionEntitiesByServType = admissionEntityMap.get(servType);
                    Map<Integer, List<AdmissionEntity>> collect = admissionEntitiesByServType.stream().
                            collect(Collectors.groupingBy(AdmissionEntity::getDoctorType));
                    // Within one doctor, patient, service type and doctor type only the newest
                    // admission counts; older ones for the same combination are superseded and
                    // dropped from the list.
                    collect.keySet().forEach(doctorType -> {
                        List<AdmissionEntity> admissionEntities = collect.get(doctorType);
                        // Sorting by creation time descending and taking element 0 keeps the
                        // latest row; each group is non-empty because groupingBy only creates keys
                        // that have members. Equal timestamps leave the pick to the sort's stable
                        // order.
                        AdmissionEntity admissionEntity = admissionEntities.stream().
                                sorted(Comparator.comparing(AdmissionEntity::getXCreateTime).reversed()).collect(Collectors.toList()).get(0);
                        admissionEntityList.add(admissionEntity);
                    });
                });
            });
        });
        //将接诊表结果转化成PatAdvisoryRecordRes;
        List<PatAdvisoryRecordRes> imList = convertAdmissionEntityListToPatAdvisoryRecordRes(admissionEntityList);
        // Doctor IM details are fetched in one batch call and keyed by admission id, so each
        // record is filled from the map instead of making one call per admission.
        Map<String, ImInfosRes> aimInfos = getDoctorBaseInfo(imList);

        log.info("getDoctorBaseInfo处理后：{}" , JSON.toJSONString(imList));

        List<PatAdvisoryRecordVo> advisoryRecords = new ArrayList<>();
        for (PatAdvisoryRecordRes imItem : imList) {
            PatAdvisoryRecordVo record = perfectRecords(imItem, aimInfos);
            // Team consultations are shown under the IM group and the team's name. The order's
            // doctor name is kept when no team row exists or its team name is empty.
            if (DoctorTypeEnum.TEAM.getValue().equals(imItem.getDoctorType())) {
                //团队列表展示群名称
                record.setGroupId(getSessionGroupId(imItem.getAdmId()));
                TeamDoctorInfoEntity teamDoctorInfoEntity = teamDoctorInfoMapper.selectOne(new QueryWrapper<TeamDoctorInfoEntity>().lambda()
                        .eq(TeamDoctorInfoEntity::getAdmId, imItem.getAdmId()).last("limit 1"));
                if (Objects.nonNull(teamDoctorInfoEntity) && StringUtils.isNotEmpty(teamDoctorInfoEntity.getTeamName())) {
                    record.setDoctorName(teamDoctorInfoEntity.getTeamName());
                }
            }
            advisoryRecords.add(record);
        }
        //按创建时间倒序排序
        advisoryRecords = advisoryRecords.stream().sorted(Comparator.comparing(PatAdvisoryRecordVo::getCreateTime).reversed()).collect(Collectors.toList());
        log.info("advisoryRecords:{}" + advisoryRecords.toString());
        PageUtil<PatAdvisoryRecordVo> data = new PageUtil<>(advisoryRecords);
        return BaseResponse.success(data);
    }

    private String getSessionGroupId(String admId) {
        IMBatchGetSessionReqVO imBatchGetSessionReqVO = new IMBatchGetSessionReqVO();
        List<String> admIds = new ArrayList<>();
        admIds.add(admId);
        // Sessions are looked up under the business code "zxzx" with a single admission id. Only
        // the first session's group id is used; null is returned when the call fails or finds
        // nothing.
        imBatchGetSessionReqVO.setBusiCode("zxzx");
        imBatchGetSessionReqVO.setTreatmentId(admIds);
        BaseResponse<List<IMSessionRspVO>> listBaseResponse = imApiFeignClient.batchGetSession(imBatchGetSessionReqVO);
        if (listBaseResponse.isSuccess() && !CollectionUtils.isEmpty(listBaseResponse.getData())) {
            return listBaseResponse.getData().get(0).getGroupId();
        }
        return null;
    }

    /**
     * Builds one response item per admission. Display fields come from the admission's order, so
     * with no order found those fields stay null.
     */
    private List<PatAdvisoryRecordRes> convertAdmissionEntityListToPatAdvisoryRecordRes(List<AdmissionEntity> admissionEntityList) {
        log.info("convertAdmissionEntityListToPatAdvisoryRecordRes入参{}", admissionEntityList.toString());
        List<PatAdvisoryRecordRes> patAdvisoryRecordList = admissionEntityList.stream().map(admissionEntity -> {
            PatAdvisoryRecordRes patAdvisoryRecordRes = new PatAdvisoryRecordRes();
            OrderEntity orderEntity = getOrderById(admissionEntity.getOrderId());
            patAdvisoryRecordRes.setAdmId(admissionEntity.getXId());
            patAdvisoryRecordRes.setDoctorId(admissionEntity.getDoctorId());
            if (null != orderEntity) {
                log.info("convertAdmissionEntityListToPatAdvisoryRecordRes查询出订单{}", orderEntity.toString());
                patAdvisoryRecordRes.setDoctorName(orderEntity.getDoctorName());
                patAdvisoryRecordRes.setOrganId(orderEntity.getHospitalId());
                patAdvisoryRecordRes.setServType(orderEntity.getServType());
                patAdvisoryRecordRes.setDoctorType(orderEntity.getDoctorType());
                patAdvisoryRecordRes.setOrganName(orderEntity.getHospitalName());
                patAdvisoryRecordRes.setDepartment(orderEntity.getDeptName());
            }
            patAdvisoryRecordRes.setCreateTime(admissionEntity.getXCreateTime());
            // A cancelled or expired order overrides the admission's own status. Otherwise the
            // admission status and its description are used.
            if (null != orderEntity && orderEntity.getStatus().equals(OrderStatusEnum.CANCEL.getValue())) {
                patAdvisoryRecordRes.setStatus(OrderStatusEnum.CANCEL.getValue());
                patAdvisoryRecordRes.setStatusDesc(OrderStatusEnum.CANCEL.getDesc());
            } else if (null != orderEntity && orderEntity.getStatus().equals(OrderStatusEnum.EXPIRED.getValue())) {
                patAdvisoryRecordRes.setStatus(AdmissionStatusEnum.EXPIRED.getValue());
                patAdvisoryRecordRes.setStatusDesc(AdmissionStatusEnum.EXPIRED.getDesc());
            } else {
                patAdvisoryRecordRes.setStatus(admissionEntity.getStatus());
                patAdvisoryRecordRes.setStatusDesc(AdmissionStatusEnum.getDesc(admissionEntity.getStatus()));
            }
            return patAdvisoryRecordRes;
        }).collect(Collectors.toList());
        return patAdvisoryRecordList;
    }

    /**
     * 获取医生基础信息
     * 入参imList
     */
    private Map<String, ImInfosRes> getDoctorBaseInfo(List<PatAdvisoryRecordRes> imList) {
        List<ImInfosParameter> docImInfos = new ArrayList<>();
        for (PatAdvisoryRecordRes imItem : imList) {
            //信息补齐
            ImInfosParameter imInfosParameter = new ImInfosParameter();
            imInfosParameter.setAdmissionId(imItem.getAdmId());
            imInfosParameter.setOrganId(imItem.getOrganId());
            imInfosParameter.setAimId(imItem.getDoctorId());
            docImInfos.add(imInfosParameter);
        }
        ImInfosReq imInfosReq = new ImInfosReq();
        imInfosReq.setImInfos(docImInfos);
        List<ImInfosRes> docRes = getDocImInfos(imInfosReq);
        // When several results share an admission id, the last one returned wins.
        Map<String, ImInfosRes> aimInfosMap = new HashMap<>(10);
        for (ImInfosRes imInfosRes : docRes) {
            aimInfosMap.put(imInfosRes.getAdmissionId(), imInfosRes);
        }
        return aimInfosMap;
    }

    /**
     * A missing IM entry is replaced by an empty ImInfosRes, so the portrait becomes null instead
     * of throwing.
     */
    private PatAdvisoryRecordVo perfectRecords(PatAdvisoryRecordRes imItem, Map<String, ImInfosRes> aimInfos) {
        // 信息补齐
        String admissionId = imItem.getAdmId();
        PatAdvisoryRecordVo record = new PatAdvisoryRecordVo();
        ImInfosRes aimInfo = aimInfos.get(admissionId);
        if (aimInfo == null) {
            aimInfo = new ImInfosRes();
        }
        record.setAdmId(admissionId);
        record.setCreateTime(imItem.getCreateTime());
        record.setDoctorType(imItem.getDoctorType());
        record.setOrganName(imItem.getOrganName());
        record.setStatus(imItem.getStatus());
        record.setServType(imItem.getServType());
        log.info("item:{}", imItem);

        // 描述
        if (imItem.getStatus() != null) {
            if (imItem.getStatus().equals(AdmissionStatusEnum.REFUNDED_APPLY.getValue()) ||
                    imItem.getStatus().equals(AdmissionStatusEnum.REFUNDED_REFUSE.getValue()) ||
                    imItem.getStatus().equals(AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue()) ||
                    imItem.getStatus().equals(AdmissionStatusEnum.RETIRED.getValue()) ||
                    imItem.getStatus().equals(AdmissionStatusEnum.REFUNDED_REFUSE_ZERO.getValue()) ||
                    imItem.getStatus().equals(AdmissionStatusEnum.EXPIRED.getValue()) ||
                    imItem.getStatus().equals(AdmissionStatusEnum.DOCTOR_CLOSED_SCHEDULE.getValue()) ||
                    imItem.getStatus().equals(AdmissionStatusEnum.DOCTOR_CLOSED_WATING_SCHEDULE.getValue()) ||
                    imItem.getStatus().equals(AdmissionStatusEnum.TO_BE_RECEIVED_REFUND.getValue()) ||
                    imItem.getStatus().equals(AdmissionStatusEnum.PASSNUMBER_REFUND_ZERO.getValue()) ||
                    imItem.getStatus().equals(AdmissionStatusEnum.PASSNUMBER_REFUND.getValue()) ||
                    imItem.getStatus().equals(AdmissionStatusEnum.ADMIN_REFUNDED.getValue()) ||
                    imItem.getStatus().equals(AdmissionStatusEnum.ADMIN_REFUNDED_ADMISSION.getValue())) {
                record.setStatusDesc("已失效");
            } else if (imItem.getStatus().equals(OrderStatusEnum.EXPIRED.getValue())) {
                record.setStatusDesc("已失效");
            } else if (imItem.getStatus().equals(OrderStatusEnum.CANCEL.getValue())) {
                record.setStatusDesc("已失效");
            } else {
                record.setStatusDesc(AdmissionStatusEnum.getDesc(imItem.getStatus()));
            }
        }


        record.setDepartment(imItem.getDepartment());
        record.setDoctorName(imItem.getDoctorName());
        // 医生头像
        record.setProtrait(aimInfo.getPortrait());
        return record;
    }

    private List<ImInfosRes> getDocImInfos(ImInfosReq docImInfos) {
        if (docImInfos.getImInfos().isEmpty()) {
            return new ArrayList<>();
        }
        log.info("getDocImInfos获取到医生信息入参:" + docImInfos.toString());
        //批量获取im资料
        BaseResponse<List<ImInfosRes>> result = doctorInfofeignClient.queryDoctorImInfos(docImInfos);
        // A null data payload is treated as "no doctor info", so the caller still builds records,
        // just without portraits.
        if (result.getData() == null) {
            return new ArrayList<>();
        }
        log.info("getDocImInfos获取到医生信息出参:" + result.toString());
        return result.getData();
    }


    /**
     * When a keyword is given the status filter is left unset, so the search is not limited by
     * status. Either way the method returns true.
     */
    private boolean setStatusList(DocAdvisoryRecordReq param) {
        //设置状态
        if (param.getKeyWord() != null) {
            return true;
        }
        // These are the admission statuses listed when no keyword is given.
        Integer[] statusTypes = new Integer[]{
                //退款被拒
                AdmissionStatusEnum.REFUNDED_REFUSE.getValue(),
                //超时未接诊
                AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue(),
                //进行中的状态:
                // 申请退款：
                AdmissionStatusEnum.REFUNDED_APPLY.getValue(),
                //申请完成：
                AdmissionStatusEnum.FINISH_APPLY.getValue(),
                //超时完成：
                AdmissionStatusEnum.FINISH_TIME_OUT.getValue(),
                //待接诊：
                AdmissionStatusEnum.TO_BE_RECEIVED.getValue(),
                //接诊中：
                AdmissionStatusEnum.IN_CONSULTATION.getValue(),
                //复诊申请审核完成
                AdmissionStatusEnum.FINISH_APPLY_REVIEWED.getValue(),
                //零元退款被拒
                AdmissionStatusEnum.REFUNDED_REFUSE_ZERO.getValue(),
                //待接诊-退款中
                AdmissionStatusEnum.TO_BE_RECEIVED_REFUND.getValue(),
                //医生关闭班次
                AdmissionStatusEnum.DOCTOR_CLOSED_SCHEDULE.getValue(),
                //转诊单
                AdmissionStatusEnum.REFERRAL.getValue(),
                //转诊医生
                AdmissionStatusEnum.REFERRAL_MANAGER.getValue(),
                AdmissionStatusEnum.PASSNUMBER_REFUND.getValue(),
                AdmissionStatusEnum.PASSNUMBER_REFUND_ZERO.getValue(),
                //转诊单，转诊医生完成
                AdmissionStatusEnum.REFERRAL_MANAGER_FINISH.getValue(),
                AdmissionStatusEnum.PASSNUMBER.getValue(),
                AdmissionStatusEnum.ADMIN_REFUNDED.getValue()
        };
        param.setStatusTypes(statusTypes);
        return true;
    }

    @Override
    public BaseResponse<ImAccountVo> queryImAccount(ImAccountReqVo param) {
        //患者与医生的职能码互换
        if ("EHOS_DOCTOR".equals(param.getImAppCode())) {
            param.setImAppCode("EHOS_PATIENT");
        } else if ("EHOS_PATIENT".equals(param.getImAppCode())) {
            param.setImAppCode("EHOS_DOCTOR");
        }

        if (StringUtils.isEmpty(param.getOrderId()) && StringUtils.isEmpty(param.getAdmissionId())) {
            return BaseResponse.error("不能admssionId和orderId都为空");
        }
        String admissionId = param.getAdmissionId();
        // orderId is used only when admissionId is absent; if both are given, admissionId wins.
        // The mapper result is dereferenced directly, so an unknown orderId throws.
        if (!StringUtils.isEmpty(param.getOrderId()) && StringUtils.isEmpty(admissionId)) {
            admissionId = admissionMapper.queryAdmByOrderId(param.getOrderId()).getXId();
        }
        AdmissionEntity admissionEntity = admissionMapper.findByAdmId(admissionId);
        // With no doctor given, the admission's own doctor is used.
        if (StringUtils.isEmpty(param.getDoctorId())) {
            param.setDoctorId(admissionEntity.getDoctorId());
        }

        return BaseResponse.success(getImAccounts(admissionId, param.getImAppCode(), param.getDoctorId()));

    }

    @Override
    public ImAccountVo getImAccounts(String admId, String imAppCode, String doctorId) {
        // admissionEntity is dereferenced right away, so admId must refer to an existing
        // admission.
        AdmissionEntity admissionEntity = admissionMapper.findById(admId);
        ImAccountVo admission = new ImAccountVo();
        admission.setDoctorType(admissionEntity.getDoctorType());
        IMQueryTargetSdkAccountRspVO imAccountRes = imAccountService.queryImAccount(admId, imAppCode,doctorId);
        // A missing account means no IM session exists yet. The session is created from the order
        // and admission, then the lookup runs once more.
        if (imAccountRes == null) {
            OrderEntity orderEntity = orderMapper.findByAdmId(admId);
            //如果im账户为空，创建IM会话后重新查询
            payAsyncService.createImSession(orderEntity, admissionEntity);
            IMQueryTargetSdkAccountRspVO imAccountRes1 = imAccountService.queryImAccount(admId, imAppCode,doctorId);
            // If the second lookup also fails, only the doctor type is filled in; no error is
            // raised.
            if (imAccountRes1 == null){
                log.info("IM ERROR 没有查询到IM账户-admId:{}", admId);
                return admission;
            }
            log.info("imAccountRes1:{}" + JSON.toJSONString(imAccountRes1));
            // imAppCode here has already been swapped by queryImAccount. So "EHOS_DOCTOR" means
            // the caller is a patient and the account found belongs to the doctor.
            if ("EHOS_DOCTOR".equals(imAppCode)) {
                //职能码与实际传参相反
                admission.setDocImAccount(imAccountRes1.getSdkAccount());
            } else if ("EHOS_PATIENT".equals(imAppCode)) {
                admission.setPatImAccount(imAccountRes1.getSdkAccount());
            }
            admission.setRoomNum(imAccountRes1.getRoomNum());
            if (DoctorTypeEnum.TEAM.getValue().equals(admissionEntity.getDoctorType())) {
                admission.setGroupId(getSessionGroupId(admId));
                // Team members' accounts are always looked up with the doctor app code, whichever
                // side is asking.
                List<TeamImAccount> list = getTeamImAccounts(admId, "EHOS_DOCTOR");
                admission.setTeamImAccount(list);
            }
            return admission;
        }
        log.info("imAccountRes:{}" + JSON.toJSONString(imAccountRes));
        if ("EHOS_DOCTOR".equals(imAppCode)) {
            //职能码与实际传参相反
            admission.setDocImAccount(imAccountRes.getSdkAccount());
        } else if ("EHOS_PATIENT".equals(imAppCode)) {
            admission.setPatImAccount(imAccountRes.getSdkAccount());
        }
        if (DoctorTypeEnum.TEAM.getValue().equals(admissionEntity.getDoctorType())) {
            admission.setGroupId(getSessionGroupId(admId));
            List<TeamImAccount> list = getTeamImAccounts(admId, "EHOS_DOCTOR");
            admission.setTeamImAccount(list);
        }
        admission.setRoomNum(imAccountRes.getRoomNum());
        return admission;
    }
}
