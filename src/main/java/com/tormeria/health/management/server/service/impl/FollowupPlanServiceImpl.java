/*
 * Manages follow-up plan templates, each a plan row plus content items, and hands them out to a
 * doctor's patients. Templates are soft-deleted by status. The list, info, edit, delete,
 * name-check and hand-out paths see only status 1. provide performs the hand-out: patients come
 * from a remote HTTP endpoint filtered by group, or straight from the request. It writes one
 * provide record plus one pending row per patient and item, each with a computed send time. Other
 * methods count follow-up orders by status, page provide records and store form answers on provide
 * rows.
 */
package com.tormeria.health.management.server.service.impl;

import cn.hutool.core.date.DateUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.health.management.server.common.enums.FollowupOrderPushStatusEnum;
import com.tormeria.health.management.server.common.enums.FollowupStatusEnum;
import com.tormeria.health.management.server.common.exception.FollowupPlanException;
import com.tormeria.health.management.server.common.properties.ProjProperties;
import com.tormeria.health.management.server.dto.DistributionRecordDTO;
import com.tormeria.health.management.server.dto.FollowupPlanOrderListsDTO;
import com.tormeria.health.management.server.dto.FollowupPlanOrderStatisticsDTO;
import com.tormeria.health.management.server.dto.FollowupPlanOrderToStartStatisticsDTO;
import com.tormeria.health.management.server.dto.FollowupPlanStatisticsDTO;
import com.tormeria.health.management.server.entity.FollowupPlanDetailEntity;
import com.tormeria.health.management.server.entity.FollowupPlanEntity;
import com.tormeria.health.management.server.entity.FollowupPlanOrderEntity;
import com.tormeria.health.management.server.entity.FollowupPlanProvideDetailEntity;
import com.tormeria.health.management.server.entity.FollowupPlanProvideEntity;
import com.tormeria.health.management.server.mapper.FollowupPlanDetailMapper;
import com.tormeria.health.management.server.mapper.FollowupPlanMapper;
import com.tormeria.health.management.server.mapper.FollowupPlanOrderMapper;
import com.tormeria.health.management.server.mapper.FollowupPlanProvideDetailMapper;
import com.tormeria.health.management.server.mapper.FollowupPlanProvideMapper;
import com.tormeria.health.management.server.service.FollowupPlanService;
import com.tormeria.onlineoutpatient.core.utils.HttpKit;
import com.tormeria.health.management.server.vo.DistributionRecordVO;
import com.tormeria.health.management.server.vo.DocPatientRelationRepVo;
import com.tormeria.health.management.server.vo.DocRelationGroupRespVo;
import com.tormeria.health.management.server.vo.EditFollowupPlanReqVo;
import com.tormeria.health.management.server.vo.FollowupPlanIdVo;
import com.tormeria.health.management.server.vo.FollowupPlanInfoResVo;
import com.tormeria.health.management.server.vo.FollowupPlanListResVo;
import com.tormeria.health.management.server.vo.FollowupPlanOrderStatisticsVO;
import com.tormeria.health.management.server.vo.FollowupPlanOrderToStartStatisticsVO;
import com.tormeria.health.management.server.vo.FollowupPlanReqVo;
import com.tormeria.health.management.server.vo.FollowupPlanStatisticsVO;
import com.tormeria.health.management.server.vo.GetFollowupContentReqVo;
import com.tormeria.health.management.server.vo.NewFollowupPlanReqVo;
import com.tormeria.health.management.server.vo.OrderByGroupVO;
import com.tormeria.health.management.server.vo.OrderByPatientVO;
import com.tormeria.health.management.server.vo.PatientByDoctorIdVO;
import com.tormeria.health.management.server.vo.PatientByGroupVO;
import com.tormeria.health.management.server.vo.UpdateContentValueReqVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * 随访计划大模板：模板的增删改查，APP 端的统计、模板库、发放（按分组 / 按患者）及发放记录
 */
@Service
public class FollowupPlanServiceImpl implements FollowupPlanService {

    private static final Logger log = LoggerFactory.getLogger(FollowupPlanServiceImpl.class);

    /** 模板状态：有效 */
    private static final int PLAN_VALID = 1;
    /** 模板状态：已删除 */
    private static final int PLAN_DELETED = 0;
    /**
     * Used both to format today's date and to parse it back, which drops the time of day before
     * days are added.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd";
    /**
     * Used for items with a blank send time; provide appends ":00", giving "10:00:00".
     */
    private static final String DEFAULT_SEND_TIME = "10:00";

    @Autowired
    private FollowupPlanMapper followupPlanMapper;
    @Autowired
    private FollowupPlanDetailMapper followupPlanDetailMapper;
    @Autowired
    private FollowupPlanOrderMapper followupPlanOrderMapper;
    @Autowired
    private FollowupPlanProvideMapper followupPlanProvideMapper;
    @Autowired
    private FollowupPlanProvideDetailMapper followupPlanProvideDetailMapper;
    /**
     * Supplies the URL that queryDoctorPatients calls to get a doctor's patients.
     */
    @Autowired
    private ProjProperties projProperties;

    @Override
    public FollowupPlanListResVo getFollowupPlanList(FollowupPlanReqVo reqVo) {
        // Null paging fields default to page 1 with 10 rows.
        int pageNum = reqVo.getPageNum() == null ? 1 : reqVo.getPageNum();
        int pageSize = reqVo.getPageSize() == null ? 10 : reqVo.getPageSize();
        // PageHelper.startPage binds to the first query run inside doSelectPage and adds a count
        // query and a limit. Blank filters are dropped, the plan name is matched with LIKE, and
        // results are newest first.
        Page<FollowupPlanEntity> page = PageHelper.startPage(pageNum, pageSize).doSelectPage(() ->
                followupPlanMapper.selectList(new LambdaQueryWrapper<FollowupPlanEntity>()
                        .eq(FollowupPlanEntity::getStatus, PLAN_VALID)
                        .eq(StringUtils.isNotBlank(reqVo.getAppCode()), FollowupPlanEntity::getAppCode, reqVo.getAppCode())
                        .eq(StringUtils.isNotBlank(reqVo.getHospitalId()), FollowupPlanEntity::getHospitalId, reqVo.getHospitalId())
                        .like(StringUtils.isNotBlank(reqVo.getPlanName()), FollowupPlanEntity::getPlanName, reqVo.getPlanName())
                        .orderByDesc(FollowupPlanEntity::getCreateTime)));
        List<FollowupPlanInfoResVo> list = new ArrayList<>();
        for (FollowupPlanEntity plan : page.getResult()) {
            list.add(toInfo(plan));
        }
        FollowupPlanListResVo resVo = new FollowupPlanListResVo();
        // The total comes from PageHelper's count, so it covers all matching plans, not just this
        // page.
        resVo.setTotal(page.getTotal());
        resVo.setList(list);
        return resVo;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteFollowupPlusById(FollowupPlanIdVo idVo) throws FollowupPlanException {
        // Throws for a blank id and for a missing or deleted plan, so a second delete of the same
        // plan fails.
        FollowupPlanEntity plan = getValidPlan(idVo.getId());
        // Only orders that are waiting or in progress block deletion; finished orders do not.
        Integer using = followupPlanOrderMapper.selectCount(new LambdaQueryWrapper<FollowupPlanOrderEntity>()
                .eq(FollowupPlanOrderEntity::getFollewupPlanId, plan.getId())
                .in(FollowupPlanOrderEntity::getFollowupStatus, FollowupStatusEnum.WAIT_FOLLOWUP.getValue(), FollowupStatusEnum.ON_FOLLOWUP.getValue()));
        // A null count is treated as none.
        if (using != null && using > 0) {
            throw new FollowupPlanException("该随访计划有未结束的随访订单，不能删除");
        }
        // Soft delete: the plan row and its items stay in place, and status is set to the deleted
        // value.
        FollowupPlanEntity update = new FollowupPlanEntity();
        update.setId(plan.getId());
        update.setStatus(PLAN_DELETED);
        update.setUpdateTime(new Date());
        followupPlanMapper.updateById(update);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public FollowupPlanIdVo saveFollowupPlus(NewFollowupPlanReqVo reqVo) throws FollowupPlanException {
        // A null selfId means no plan is excluded from the duplicate count.
        checkNameUnique(reqVo.getAppCode(), reqVo.getHospitalId(), reqVo.getPlanName(), null);
        Date now = new Date();
        FollowupPlanEntity plan = new FollowupPlanEntity();
        plan.setAppCode(reqVo.getAppCode());
        plan.setHospitalId(reqVo.getHospitalId());
        plan.setPlanName(reqVo.getPlanName());
        plan.setPurpose(reqVo.getPurpose());
        plan.setFollowupDays(reqVo.getFollowupDays());
        plan.setStatus(PLAN_VALID);
        plan.setCreateTime(now);
        plan.setUpdateTime(now);
        // MyBatis-Plus fills the generated id into plan on insert, and saveDetails needs that id
        // to link the items.
        followupPlanMapper.insert(plan);
        // Runs in the same transaction, so a failing item insert also rolls back the plan row.
        saveDetails(plan.getId(), reqVo.getDetailList());
        FollowupPlanIdVo idVo = new FollowupPlanIdVo();
        idVo.setId(plan.getId());
        return idVo;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void editFollowupPlus(EditFollowupPlanReqVo reqVo) throws FollowupPlanException {
        FollowupPlanEntity plan = getValidPlan(reqVo.getId());
        // The name check runs only when a new name is given. It excludes this plan, so keeping its
        // own name passes.
        if (StringUtils.isNotBlank(reqVo.getPlanName())) {
            checkNameUnique(plan.getAppCode(), plan.getHospitalId(), reqVo.getPlanName(), plan.getId());
        }
        FollowupPlanEntity update = new FollowupPlanEntity();
        update.setId(plan.getId());
        update.setPlanName(reqVo.getPlanName());
        update.setPurpose(reqVo.getPurpose());
        update.setFollowupDays(reqVo.getFollowupDays());
        update.setUpdateTime(new Date());
        followupPlanMapper.updateById(update);
        // A null list leaves the items untouched. Any non-null list, even an empty one, deletes
        // all items and inserts the given ones, so an empty list clears the plan.
        if (reqVo.getDetailList() != null) {
            followupPlanDetailMapper.delete(new LambdaQueryWrapper<FollowupPlanDetailEntity>()
                    .eq(FollowupPlanDetailEntity::getFollowupPlanId, plan.getId()));
            saveDetails(plan.getId(), reqVo.getDetailList());
        }
    }

    @Override
    public FollowupPlanInfoResVo getFollowupPlusInfoById(String followupListId) {
        FollowupPlanEntity plan = followupPlanMapper.selectById(followupListId);
        // Missing or deleted plans return an empty object, not null.
        if (plan == null || !Objects.equals(plan.getStatus(), PLAN_VALID)) {
            log.info("没有查到随访计划 {}", followupListId);
            return new FollowupPlanInfoResVo();
        }
        FollowupPlanInfoResVo resVo = toInfo(plan);
        // Items come from listDetails, ordered by interval day and then send time.
        resVo.setDetailList(listDetails(plan.getId()));
        return resVo;
    }

    @Override
    public FollowupPlanOrderStatisticsDTO getFollowupPlanOrderStatistics(FollowupPlanOrderStatisticsVO queryVO) {
        FollowupPlanOrderStatisticsDTO dto = new FollowupPlanOrderStatisticsDTO();
        // Runs three count queries, one per status; a blank doctor or hospital id drops that
        // filter.
        dto.setWaitCount(countOrders(queryVO.getDoctorId(), queryVO.getHospitalId(), FollowupStatusEnum.WAIT_FOLLOWUP.getValue()));
        dto.setOnCount(countOrders(queryVO.getDoctorId(), queryVO.getHospitalId(), FollowupStatusEnum.ON_FOLLOWUP.getValue()));
        dto.setFinishCount(countOrders(queryVO.getDoctorId(), queryVO.getHospitalId(), FollowupStatusEnum.FINISH_FOLLOWUP.getValue()));
        // The total is the sum of the three counts; for example, 2 waiting, 3 in progress and 5
        // finished give 10. Orders in any other status are not included.
        dto.setTotal(dto.getWaitCount() + dto.getOnCount() + dto.getFinishCount());
        return dto;
    }

    @Override
    public DistributionRecordDTO getDistributionRecord(DistributionRecordVO vo) {
        // Uses the same paging defaults as the plan list, page 1 with 10 rows.
        int pageNum = vo.getPageNum() == null ? 1 : vo.getPageNum();
        int pageSize = vo.getPageSize() == null ? 10 : vo.getPageSize();
        // A blank doctor id lists every doctor's provide records, newest first.
        Page<FollowupPlanProvideEntity> page = PageHelper.startPage(pageNum, pageSize).doSelectPage(() ->
                followupPlanProvideMapper.selectList(new LambdaQueryWrapper<FollowupPlanProvideEntity>()
                        .eq(StringUtils.isNotBlank(vo.getDoctorId()), FollowupPlanProvideEntity::getDoctorId, vo.getDoctorId())
                        .orderByDesc(FollowupPlanProvideEntity::getCreateTime)));
        DistributionRecordDTO dto = new DistributionRecordDTO();
        dto.setTotal(page.getTotal());
        dto.setList(page.getResult());
        return dto;
    }

    @Override
    public FollowupPlanOrderListsDTO getFollowupPlanOrderLists(DistributionRecordVO queryVo) {
        FollowupPlanOrderListsDTO dto = new FollowupPlanOrderListsDTO();
        // The provide id comes from the request; an unknown id returns an empty result.
        FollowupPlanProvideEntity provide = followupPlanProvideMapper.selectById(queryVo.getFollowupProvideId());
        if (provide == null) {
            log.info("没有查到发放记录 {}", queryVo.getFollowupProvideId());
            return dto;
        }
        // There is no status check here, so a provide record still shows its plan and items after
        // the plan is deleted.
        dto.setFollowupPlan(followupPlanMapper.selectById(provide.getFollowupPlanId()));
        dto.setPlanDetailList(listDetails(provide.getFollowupPlanId()));
        // Returns the pending rows of this hand-out, earliest send time first.
        dto.setProvideDetailList(followupPlanProvideDetailMapper.selectList(new LambdaQueryWrapper<FollowupPlanProvideDetailEntity>()
                .eq(FollowupPlanProvideDetailEntity::getFollowupProvideId, provide.getId())
                .orderByAsc(FollowupPlanProvideDetailEntity::getSendDateTime)));
        return dto;
    }

    @Override
    public List<FollowupPlanStatisticsDTO> getFollowupPlanStatistics(FollowupPlanStatisticsVO queryVO) {
        // Lists valid plans that match the optional app, hospital and purpose filters, newest
        // first.
        List<FollowupPlanEntity> plans = followupPlanMapper.selectList(new LambdaQueryWrapper<FollowupPlanEntity>()
                .eq(FollowupPlanEntity::getStatus, PLAN_VALID)
                .eq(StringUtils.isNotBlank(queryVO.getAppCode()), FollowupPlanEntity::getAppCode, queryVO.getAppCode())
                .eq(StringUtils.isNotBlank(queryVO.getHospitalId()), FollowupPlanEntity::getHospitalId, queryVO.getHospitalId())
                .eq(StringUtils.isNotBlank(queryVO.getPurpose()), FollowupPlanEntity::getPurpose, queryVO.getPurpose())
                .orderByDesc(FollowupPlanEntity::getCreateTime));
        List<FollowupPlanStatisticsDTO> result = new ArrayList<>(plans.size());
        for (FollowupPlanEntity plan : plans) {
            FollowupPlanStatisticsDTO dto = new FollowupPlanStatisticsDTO();
            dto.setFollowupPlanId(plan.getId());
            dto.setPlanName(plan.getPlanName());
            dto.setPurpose(plan.getPurpose());
            dto.setFollowupDays(plan.getFollowupDays());
            // Two count queries run per plan: one for the items in the template, and one for
            // provide records, limited to one doctor when a doctor id is given. For example, a
            // plan with 4 items that the doctor handed out 3 times shows 4 and 3.
            dto.setContentCount(followupPlanDetailMapper.selectCount(new LambdaQueryWrapper<FollowupPlanDetailEntity>()
                    .eq(FollowupPlanDetailEntity::getFollowupPlanId, plan.getId())));
            dto.setUseCount(followupPlanProvideMapper.selectCount(new LambdaQueryWrapper<FollowupPlanProvideEntity>()
                    .eq(FollowupPlanProvideEntity::getFollowupPlanId, plan.getId())
                    .eq(StringUtils.isNotBlank(queryVO.getDoctorId()), FollowupPlanProvideEntity::getDoctorId, queryVO.getDoctorId())));
            result.add(dto);
        }
        return result;
    }

    @Override
    public FollowupPlanOrderListsDTO getFollowupPlanDetail(FollowupPlanStatisticsVO queryVO) {
        FollowupPlanOrderListsDTO dto = new FollowupPlanOrderListsDTO();
        FollowupPlanEntity plan = followupPlanMapper.selectById(queryVO.getFollowupPlanId());
        if (plan == null || !Objects.equals(plan.getStatus(), PLAN_VALID)) {
            log.info("没有查到随访计划模板 {}", queryVO.getFollowupPlanId());
            return dto;
        }
        dto.setFollowupPlan(plan);
        dto.setPlanDetailList(listDetails(plan.getId()));
        // Provide rows are added only when a doctor id is given, collected over all of that
        // doctor's hand-outs of this plan; without a doctor id the list stays unset.
        if (StringUtils.isNotBlank(queryVO.getDoctorId())) {
            List<String> provideIds = followupPlanProvideMapper.selectList(new LambdaQueryWrapper<FollowupPlanProvideEntity>()
                    .eq(FollowupPlanProvideEntity::getFollowupPlanId, plan.getId())
                    .eq(FollowupPlanProvideEntity::getDoctorId, queryVO.getDoctorId()))
                    .stream().map(FollowupPlanProvideEntity::getId).collect(Collectors.toList());
            // When the doctor has no provide record, the second query is skipped and an empty list
            // is set.
            dto.setProvideDetailList(provideIds.isEmpty() ? Collections.emptyList()
                    : followupPlanProvideDetailMapper.selectList(new LambdaQueryWrapper<FollowupPlanProvideDetailEntity>()
                    .in(FollowupPlanProvideDetailEntity::getFollowupProvideId, provideIds)
                    .orderByAsc(FollowupPlanProvideDetailEntity::getSendDateTime)));
        }
        return dto;
    }

    @Override
    public List<DocPatientRelationRepVo> getPatientByDoctorId(PatientByDoctorIdVO req) {
        // Patients come from the remote endpoint; a blank doctor id or a failed call gives an
        // empty list.
        return queryDoctorPatients(req.getDoctorId(), req.getHospitalId());
    }

    @Override
    public List<DocRelationGroupRespVo> getDocRelationGroupList(PatientByGroupVO reqVO) {
        // LinkedHashMap keeps the groups in the order their first patient arrives.
        Map<String, DocRelationGroupRespVo> groups = new LinkedHashMap<>();
        for (DocPatientRelationRepVo patient : queryDoctorPatients(reqVO.getDoctorId(), reqVO.getHospitalId())) {
            // Patients without a group are left out of the grouped view.
            if (StringUtils.isBlank(patient.getGroupId())) {
                continue;
            }
            DocRelationGroupRespVo group = groups.computeIfAbsent(patient.getGroupId(), id -> {
                DocRelationGroupRespVo vo = new DocRelationGroupRespVo();
                vo.setGroupId(id);
                // The group name is taken from the first patient seen in that group.
                vo.setGroupName(patient.getGroupName());
                vo.setPatientList(new ArrayList<>());
                return vo;
            });
            group.getPatientList().add(patient);
            // The count is refreshed after each add. For example, patients A in g1, B in g2 and C
            // in g1 give g1 with A and C counted 2, then g2 with B counted 1.
            group.setPatientCount(group.getPatientList().size());
        }
        return new ArrayList<>(groups.values());
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public String saveFollowupPlanOrderByGroup(OrderByGroupVO reqVO) {
        // Returns a message string here. provide returns either a message or the new provide id,
        // so callers get one string either way.
        if (CollectionUtils.isEmpty(reqVO.getGroupIds())) {
            return "请选择分组";
        }
        // Keeps remote patients whose group is among the chosen ids; repeated patient ids are
        // reduced to one later in provide.
        List<DocPatientRelationRepVo> patients = queryDoctorPatients(reqVO.getDoctorId(), reqVO.getHospitalId()).stream()
                .filter(p -> reqVO.getGroupIds().contains(p.getGroupId()))
                .collect(Collectors.toList());
        return provide(reqVO.getFollowupPlanId(), reqVO.getDoctorId(), reqVO.getDoctorUserId(), patients);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public String saveFollowupPlanOrderByPatient(OrderByPatientVO reqVO) {
        // The request's patient list is handed to provide as given.
        return provide(reqVO.getFollowupPlanId(), reqVO.getDoctorId(), reqVO.getDoctorUserId(), reqVO.getPatientList());
    }

    @Override
    public List<FollowupPlanOrderToStartStatisticsDTO> getFollowupPlanOrderToStartStatistics(FollowupPlanOrderToStartStatisticsVO queryVO) {
        // Covers waiting orders only, with optional doctor and hospital filters.
        List<FollowupPlanOrderEntity> orders = followupPlanOrderMapper.selectList(new LambdaQueryWrapper<FollowupPlanOrderEntity>()
                .eq(StringUtils.isNotBlank(queryVO.getDoctorId()), FollowupPlanOrderEntity::getDoctorId, queryVO.getDoctorId())
                .eq(StringUtils.isNotBlank(queryVO.getHospitalId()), FollowupPlanOrderEntity::getHospitalId, queryVO.getHospitalId())
                .eq(FollowupPlanOrderEntity::getFollowupStatus, FollowupStatusEnum.WAIT_FOLLOWUP.getValue()));
        // Counts orders per plan id in first-seen order and drops orders without a plan id. For
        // example, plans X, Y, X give X with 2, then Y with 1.
        Map<String, Long> countByPlan = orders.stream().filter(o -> o.getFollewupPlanId() != null)
                .collect(Collectors.groupingBy(FollowupPlanOrderEntity::getFollewupPlanId, LinkedHashMap::new, Collectors.counting()));
        List<FollowupPlanOrderToStartStatisticsDTO> result = new ArrayList<>(countByPlan.size());
        for (Map.Entry<String, Long> entry : countByPlan.entrySet()) {
            // One select runs per plan to get its name. A plan row that no longer exists leaves
            // the name null, and deleted plans still show their name.
            FollowupPlanEntity plan = followupPlanMapper.selectById(entry.getKey());
            FollowupPlanOrderToStartStatisticsDTO dto = new FollowupPlanOrderToStartStatisticsDTO();
            dto.setFollowupPlanId(entry.getKey());
            dto.setPlanName(plan == null ? null : plan.getPlanName());
            dto.setCount(entry.getValue().intValue());
            result.add(dto);
        }
        return result;
    }

    @Override
    public FollowupPlanProvideDetailEntity getFollowupContent(GetFollowupContentReqVo reqVo) {
        // Returns the provide row itself, or null for an unknown id.
        return followupPlanProvideDetailMapper.selectById(reqVo.getId());
    }

    @Override
    public void updateContentValue(UpdateContentValueReqVo reqVo) {
        // Unlike the order detail service's updateContentValue, this has no existence check and no
        // doctor notification. An unknown id updates 0 rows, which the log shows.
        int updated = followupPlanProvideDetailMapper.update(null, new LambdaUpdateWrapper<FollowupPlanProvideDetailEntity>()
                .set(FollowupPlanProvideDetailEntity::getContentValue, reqVo.getContentValue())
                .set(FollowupPlanProvideDetailEntity::getContentValueWeb, reqVo.getContentValueWeb())
                .eq(FollowupPlanProvideDetailEntity::getId, reqVo.getId()));
        log.info("患者提交随访表单 {}, 更新 {} 条", reqVo.getId(), updated);
    }

    /**
     * 发放随访计划：写一条发放记录，再为每个患者、每个内容项写一条待发送明细。
     * 发送时间 = 今天 + 间隔天数 + 发送时间，由定时任务在当天推送到 IM 会话。
     */
    private String provide(String followupPlanId, String doctorId, String doctorUserId, List<DocPatientRelationRepVo> patients) {
        // Failures here are returned as messages rather than thrown, and nothing has been written
        // yet when they occur.
        FollowupPlanEntity plan = followupPlanMapper.selectById(followupPlanId);
        if (plan == null || !Objects.equals(plan.getStatus(), PLAN_VALID)) {
            return "随访计划不存在";
        }
        // This check runs before deduplication. A list whose entries all have blank patient ids
        // still passes and writes a provide record with a count of 0 and no rows.
        if (CollectionUtils.isEmpty(patients)) {
            return "没有可发放的患者";
        }
        // Items arrive ordered by interval day and then send time, so each patient's rows are
        // inserted in that order.
        List<FollowupPlanDetailEntity> details = listDetails(plan.getId());
        if (details.isEmpty()) {
            return "随访计划没有内容";
        }
        // 同一患者只发放一次
        Map<String, DocPatientRelationRepVo> uniquePatients = patients.stream().filter(p -> StringUtils.isNotBlank(p.getPatientId()))
                .collect(Collectors.toMap(DocPatientRelationRepVo::getPatientId, Function.identity(), (a, b) -> a, LinkedHashMap::new));
        // Blank patient ids are dropped and the first entry per id is kept; for example, P1, P2,
        // P1 gives 2 patients.
        FollowupPlanProvideEntity provide = new FollowupPlanProvideEntity();
        provide.setFollowupPlanId(plan.getId());
        provide.setPlanName(plan.getPlanName());
        provide.setDoctorId(doctorId);
        provide.setDoctorUserId(doctorUserId);
        provide.setPatientCount(uniquePatients.size());
        provide.setCreateTime(new Date());
        // The insert fills the provide id, which every pending row below refers to.
        followupPlanProvideMapper.insert(provide);
        // Computed once, so every row of one hand-out shares the same base day.
        String today = DateUtil.format(new Date(), DATE_PATTERN);
        for (DocPatientRelationRepVo patient : uniquePatients.values()) {
            for (FollowupPlanDetailEntity detail : details) {
                FollowupPlanProvideDetailEntity item = new FollowupPlanProvideDetailEntity();
                item.setFollowupProvideId(provide.getId());
                item.setDoctorId(doctorId);
                item.setDoctorUserId(doctorUserId);
                item.setPatientId(patient.getPatientId());
                item.setPatientName(patient.getPatientName());
                item.setType(detail.getType());
                item.setFormName(detail.getFormName());
                item.setContent(detail.getContent());
                item.setArticleId(detail.getArticleId());
                item.setContentName(detail.getContentName());
                // A null interval day counts as 0, which sends on the hand-out day.
                int interval = detail.getIntervalDay() == null ? 0 : detail.getIntervalDay();
                // Parses today's string back to midnight and adds the interval in days; for
                // example, interval 3 gives the day three days after the hand-out.
                String sendDay = DateUtil.format(DateUtil.offsetDay(DateUtil.parse(today, DATE_PATTERN), interval), DATE_PATTERN);
                // The send time is expected as hours and minutes, because seconds are appended
                // here. For example, "08:30" gives "<day> 08:30:00", and a blank time gives "<day>
                // 10:00:00".
                item.setSendDateTime(sendDay + " " + StringUtils.defaultIfBlank(detail.getSendTime(), DEFAULT_SEND_TIME) + ":00");
                item.setSendStatus(FollowupOrderPushStatusEnum.WAIT_PUSH.getValue());
                // One insert runs per patient and item, all in this transaction; for example, 3
                // patients and 4 items write 12 rows.
                followupPlanProvideDetailMapper.insert(item);
            }
        }
        return provide.getId();
    }

    /**
     * 调用云端接口查询医生管理的患者（含所在分组）
     */
    private List<DocPatientRelationRepVo> queryDoctorPatients(String doctorId, String hospitalId) {
        // A blank doctor id returns an empty list without making an HTTP call.
        if (StringUtils.isBlank(doctorId)) {
            return Collections.emptyList();
        }
        Map<String, String> params = new HashMap<>(2);
        params.put("doctorId", doctorId);
        // hospitalId is sent only when present.
        if (StringUtils.isNotBlank(hospitalId)) {
            params.put("hospitalId", hospitalId);
        }
        try {
            String body = HttpKit.get(projProperties.getSelectPatientByDoctorId(), params);
            log.info("查询医生管理的患者 {} 返回 {}", params, body);
            // Parsed as a generic BaseResponse; an unsuccessful response or null data yields an
            // empty list.
            BaseResponse<?> response = JSON.parseObject(body, BaseResponse.class);
            if (response == null || !response.isSuccess() || response.getData() == null) {
                return Collections.emptyList();
            }
            // Serializing the data back to JSON and parsing it as a typed list turns fastjson's
            // untyped objects into DocPatientRelationRepVo entries.
            return JSON.parseArray(JSON.toJSONString(response.getData()), DocPatientRelationRepVo.class);
        } catch (Exception e) {
            // Any HTTP or parsing error is logged and treated as no patients, which makes provide
            // answer that no patients are available.
            log.error("查询医生管理的患者异常 doctorId={}", doctorId, e);
            return Collections.emptyList();
        }
    }

    private FollowupPlanEntity getValidPlan(String id) throws FollowupPlanException {
        // Used by delete and edit. Any status other than 1 counts as not found, and the exception
        // aborts the transactional caller before any write.
        if (StringUtils.isBlank(id)) {
            throw new FollowupPlanException("随访计划id不能为空");
        }
        FollowupPlanEntity plan = followupPlanMapper.selectById(id);
        if (plan == null || !Objects.equals(plan.getStatus(), PLAN_VALID)) {
            throw new FollowupPlanException("随访计划不存在");
        }
        return plan;
    }

    private void checkNameUnique(String appCode, String hospitalId, String planName, String selfId) throws FollowupPlanException {
        // Counts valid plans with this exact name in the same app and hospital, skipping blank
        // scope values. Deleted plans do not block reuse of a name.
        Integer count = followupPlanMapper.selectCount(new LambdaQueryWrapper<FollowupPlanEntity>()
                .eq(FollowupPlanEntity::getStatus, PLAN_VALID)
                .eq(StringUtils.isNotBlank(appCode), FollowupPlanEntity::getAppCode, appCode)
                .eq(StringUtils.isNotBlank(hospitalId), FollowupPlanEntity::getHospitalId, hospitalId)
                .eq(FollowupPlanEntity::getPlanName, planName)
                .ne(selfId != null, FollowupPlanEntity::getId, selfId));
        if (count != null && count > 0) {
            throw new FollowupPlanException("随访计划名称已存在");
        }
    }

    private void saveDetails(String planId, List<FollowupPlanDetailEntity> detailList) {
        if (detailList == null) {
            return;
        }
        for (FollowupPlanDetailEntity source : detailList) {
            FollowupPlanDetailEntity detail = new FollowupPlanDetailEntity();
            // Copies every property except id, so any id in the request is ignored and each row is
            // tied to planId.
            BeanUtils.copyProperties(source, detail, "id");
            detail.setFollowupPlanId(planId);
            followupPlanDetailMapper.insert(detail);
        }
    }

    private List<FollowupPlanDetailEntity> listDetails(String planId) {
        // This order, interval day and then send time, is what the detail views and provide rely
        // on.
        return followupPlanDetailMapper.selectList(new LambdaQueryWrapper<FollowupPlanDetailEntity>()
                .eq(FollowupPlanDetailEntity::getFollowupPlanId, planId)
                .orderByAsc(FollowupPlanDetailEntity::getIntervalDay)
                .orderByAsc(FollowupPlanDetailEntity::getSendTime));
    }

    private int countOrders(String doctorId, String hospitalId, Integer status) {
        Integer count = followupPlanOrderMapper.selectCount(new LambdaQueryWrapper<FollowupPlanOrderEntity>()
                .eq(StringUtils.isNotBlank(doctorId), FollowupPlanOrderEntity::getDoctorId, doctorId)
                .eq(StringUtils.isNotBlank(hospitalId), FollowupPlanOrderEntity::getHospitalId, hospitalId)
                .eq(FollowupPlanOrderEntity::getFollowupStatus, status));
        // A null count is reported as 0, so the statistics sum never adds a null.
        return count == null ? 0 : count;
    }

    private static FollowupPlanInfoResVo toInfo(FollowupPlanEntity plan) {
        // Copies same-named properties only; detailList is left for the caller to fill.
        FollowupPlanInfoResVo info = new FollowupPlanInfoResVo();
        BeanUtils.copyProperties(plan, info);
        return info;
    }
}
