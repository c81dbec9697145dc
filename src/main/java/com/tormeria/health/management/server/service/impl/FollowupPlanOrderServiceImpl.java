/*
 * Serves follow-up plan orders to the patient and doctor sides: paged lists, single-order details
 * with their scheduled contents, and the doctor's action that starts a follow-up. Each list method
 * opens a PageHelper page and runs one mapper query. The patient-side and doctor-side lists then
 * copy each entity into a response object and add gender and age computed from the patient's ID
 * card number. Both detail methods share getFollowupPlanContentVoList, which joins order detail
 * rows to their plan details to get an interval in days and sorts by it. Starting a follow-up
 * checks the linked service package order and the order's status, writes start and end dates and
 * each content's send time, then hands the patient notifications to a background executor.
 */
package com.tormeria.health.management.server.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.framework.utils.IdCardUtil;
import com.tormeria.health.management.server.common.enums.FollowupStatusEnum;
import com.tormeria.health.management.server.common.enums.ServicePkgOrderStatusEnum;
import com.tormeria.health.management.server.common.exception.FollowupPlanException;
import com.tormeria.health.management.server.entity.FollowupPlanDetailEntity;
import com.tormeria.health.management.server.entity.FollowupPlanOrderDetailEntity;
import com.tormeria.health.management.server.entity.FollowupPlanOrderEntity;
import com.tormeria.health.management.server.entity.ServicepkgOrderEntity;
import com.tormeria.health.management.server.entity.ServicepkgOrderServiceInfoEntity;
import com.tormeria.health.management.server.mapper.FollowupPlanDetailMapper;
import com.tormeria.health.management.server.mapper.FollowupPlanOrderDetailMapper;
import com.tormeria.health.management.server.mapper.FollowupPlanOrderMapper;
import com.tormeria.health.management.server.mapper.ServicepkgOrderMapper;
import com.tormeria.health.management.server.mapper.ServicepkgOrderServiceInfoMapper;
import com.tormeria.health.management.server.service.FollowupPlanOrderService;
import com.tormeria.health.management.server.service.ShortMessageService;
import com.tormeria.health.management.server.service.SmallProgramPushService;
import com.tormeria.health.management.server.util.DateUtils;
import com.tormeria.health.management.server.vo.FollowupPlanContentVo;
import com.tormeria.health.management.server.vo.FollowupPlanOrderInfoPatReqVo;
import com.tormeria.health.management.server.vo.FollowupPlanOrderInfoPatResVo;
import com.tormeria.health.management.server.vo.FollowupPlanOrderListReqVo;
import com.tormeria.health.management.server.vo.FollowupPlanOrderListRes;
import com.tormeria.health.management.server.vo.FollowupPlanOrderListResVo;
import com.tormeria.health.management.server.vo.FollowupPlanOrderListTotal;
import com.tormeria.health.management.server.vo.GetFollowupPlanDoctorListDetailReqVo;
import com.tormeria.health.management.server.vo.GetFollowupPlanDoctorListDetailResVo;
import com.tormeria.health.management.server.vo.GetFollowupPlanDoctorListReqVo;
import com.tormeria.health.management.server.vo.GetFollowupPlanDoctorListResVo;
import com.tormeria.health.management.server.vo.PatientFollowupPlanVO;
import com.tormeria.health.management.server.vo.UpdateFollowupPlanOrderReqVo;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.task.TaskExecutor;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * @Description 随访订单列表
 */
@Service
public class FollowupPlanOrderServiceImpl implements FollowupPlanOrderService {

    private static final Logger log = LoggerFactory.getLogger(FollowupPlanOrderServiceImpl.class);

    @Autowired
    private FollowupPlanOrderMapper followupPlanOrderMapper;

    @Autowired
    private FollowupPlanDetailMapper followupPlanDetailMapper;

    @Autowired
    private FollowupPlanOrderDetailMapper followupPlanOrderDetailMapper;

    @Autowired
    private SmallProgramPushService smallProgramPushService;

    /**
     * Runs the patient notifications in updateFollowupPlanOrder off the calling thread, so that
     * method returns before they are sent.
     */
    @Autowired
    private TaskExecutor taskExecutor;

    @Autowired
    private ShortMessageService shortMessageService;

    @Autowired
    private RabbitTemplate rabbitTemplate;

    @Autowired
    private UmAndroidPushServiceImpl umAndroidPushServiceImpl;

    /**
     * Together with servicepkgOrderMapper, finds the service package order linked to a follow-up
     * order; starting a follow-up requires that order to be in the GOING status.
     */
    @Autowired
    private ServicepkgOrderServiceInfoMapper servicepkgOrderServiceInfoMapper;

    @Autowired
    private ServicepkgOrderMapper servicepkgOrderMapper;

    /**
     * Returns one page of follow-up orders plus three counters: all matching orders, those in
     * progress and those finished. The counters come from selectFollowTotal with the request's
     * followupStatus overwritten, so the caller's request object ends up with followupStatus set
     * to the finished value.
     */
    @Override
    public FollowupPlanOrderListResVo getFollowupPlanOrderList(FollowupPlanOrderListReqVo followupPlanOrderListReqVo) {
        log.info("患者随访列表接口入参getFollowupPlanOrderList:{}", followupPlanOrderListReqVo.toString());
        new PageResult<>();
        // PageHelper applies the page limits only to the next query, so this call must stay
        // directly before getFollowupPlanOrderListPage; the later selectFollowTotal calls run
        // unpaged.
        PageHelper.startPage(followupPlanOrderListReqVo.getPageNum(), followupPlanOrderListReqVo.getPageSize());
        Page<FollowupPlanOrderEntity> followupPlanOrderEntityPage = followupPlanOrderMapper.getFollowupPlanOrderListPage(followupPlanOrderListReqVo);
        List<FollowupPlanOrderEntity> followupPlanOrderEntityList = followupPlanOrderEntityPage.getResult();
        if (CollectionUtils.isEmpty(followupPlanOrderEntityList)) {
            new PageResult<>();
        }
        List<FollowupPlanOrderListRes> followupPlanOrderResList = new ArrayList<>();
        for (FollowupPlanOrderEntity followupPlanOrderEntity : followupPlanOrderEntityList) {
            if (null != followupPlanOrderEntity.getStartTime() || null != followupPlanOrderEntity.getEndTime()) {
                followupPlanOrderEntity.setStartTime(DateUtils.stringToPattrenString(followupPlanOrderEntity.getStartTime()));
                followupPlanOrderEntity.setEndTime(DateUtils.stringToPattrenString(followupPlanOrderEntity.getEndTime()));
            }
            // 退款，将随访开始和结束时间都赋值为null
            if (FollowupStatusEnum.REFUND_FOLLOWUP.getValue().equals(followupPlanOrderEntity.getFollowupStatus())) {
                // This runs after the formatting above, so a refunded order ends with null times
                // whatever was stored.
                followupPlanOrderEntity.setStartTime(null);
                followupPlanOrderEntity.setEndTime(null);
            }

            FollowupPlanOrderListRes followupPlanOrderListRes = new FollowupPlanOrderListRes();
            // copyProperties copies fields with matching names and types; gender and age are then
            // set from the ID card number, replacing anything copied into them.
            BeanUtils.copyProperties(followupPlanOrderEntity, followupPlanOrderListRes);
            followupPlanOrderListRes.setGender(IdCardUtil.getGenderByIdCard(followupPlanOrderEntity.getPatientIdCard()));
            followupPlanOrderListRes.setPatientAge(IdCardUtil.getAgeByIdCard(followupPlanOrderEntity.getPatientIdCard()));
            followupPlanOrderResList.add(followupPlanOrderListRes);
        }
        FollowupPlanOrderListResVo followupPlanOrderListResVo = new FollowupPlanOrderListResVo();
        PageResult<FollowupPlanOrderListRes> followupPlanOrderListResPageResult = new PageResult<>();
        followupPlanOrderListResPageResult.setContent(followupPlanOrderResList);
        // The Page total is a long counting all matching rows, not only this page, and is narrowed
        // to int for PageResult.
        followupPlanOrderListResPageResult.setTotal((int) followupPlanOrderEntityPage.getTotal());
        followupPlanOrderListResVo.setFollowupPlanOrderListResPageResult(followupPlanOrderListResPageResult);

        FollowupPlanOrderListTotal followupPlanOrderListTotal = new FollowupPlanOrderListTotal();
        // The first count uses the request as received, including any followupStatus filter the
        // caller set.
        Integer followTotal = followupPlanOrderMapper.selectFollowTotal(followupPlanOrderListReqVo);
        followupPlanOrderListTotal.setFollowTotal(followTotal);
        // Reuses the request object with its status replaced, so the next count covers only orders
        // in progress and the one after only finished orders.
        followupPlanOrderListReqVo.setFollowupStatus(FollowupStatusEnum.ON_FOLLOWUP.getValue());
        Integer onTotal = followupPlanOrderMapper.selectFollowTotal(followupPlanOrderListReqVo);
        followupPlanOrderListTotal.setOnTotal(onTotal);
        followupPlanOrderListReqVo.setFollowupStatus(FollowupStatusEnum.FINISH_FOLLOWUP.getValue());
        Integer finishTotal = followupPlanOrderMapper.selectFollowTotal(followupPlanOrderListReqVo);
        followupPlanOrderListTotal.setFinishTotal(finishTotal);
        followupPlanOrderListResVo.setFollowupPlanOrderListTotal(followupPlanOrderListTotal);

        return followupPlanOrderListResVo;
    }

    /**
     * Doctor-side paged list; an empty page returns a fresh PageResult with no content or total
     * set, and unlike the patient list no times are reformatted.
     */
    @Override
    public PageResult<GetFollowupPlanDoctorListResVo> getFollowupPlanDoctorList(GetFollowupPlanDoctorListReqVo getFollowupPlanDoctorListReqVo) {
        log.info("查询医生端随访计划列表入参,{}", getFollowupPlanDoctorListReqVo.toString());
        PageHelper.startPage(getFollowupPlanDoctorListReqVo.getPageNum(), getFollowupPlanDoctorListReqVo.getPageSize());
        Page<FollowupPlanOrderEntity> followupPlanOrderEntityPage = followupPlanOrderMapper.getFollowupPlanDoctorList(getFollowupPlanDoctorListReqVo);
        List<FollowupPlanOrderEntity> followupPlanOrderEntityList = followupPlanOrderEntityPage.getResult();
        if (CollectionUtils.isEmpty(followupPlanOrderEntityList)) {
            return new PageResult<>();
        }
        PageResult<GetFollowupPlanDoctorListResVo> getFollowupPlanDoctorListResVoPageResult = new PageResult<>();
        List<GetFollowupPlanDoctorListResVo> getFollowupPlanDoctorListResVoList = new ArrayList<>();
        for (FollowupPlanOrderEntity followupPlanOrderEntity : followupPlanOrderEntityList) {
            GetFollowupPlanDoctorListResVo getFollowupPlanDoctorListResVo = new GetFollowupPlanDoctorListResVo();
            BeanUtils.copyProperties(followupPlanOrderEntity, getFollowupPlanDoctorListResVo);
            getFollowupPlanDoctorListResVo.setPatientAge(IdCardUtil.getAgeByIdCard(followupPlanOrderEntity.getPatientIdCard()));
            getFollowupPlanDoctorListResVo.setGender(IdCardUtil.getGenderByIdCard(followupPlanOrderEntity.getPatientIdCard()));
            getFollowupPlanDoctorListResVoList.add(getFollowupPlanDoctorListResVo);
        }
        getFollowupPlanDoctorListResVoPageResult.setContent(getFollowupPlanDoctorListResVoList);
        getFollowupPlanDoctorListResVoPageResult.setTotal((int) followupPlanOrderEntityPage.getTotal());
        return getFollowupPlanDoctorListResVoPageResult;
    }

    /**
     * Looks up one order by id; a missing order yields an empty response object instead of an
     * error. Contents are loaded through getFollowupPlanContentVoList with the same id.
     */
    @Override
    public GetFollowupPlanDoctorListDetailResVo getFollowupPlanDoctorListDetail(GetFollowupPlanDoctorListDetailReqVo getFollowupPlanDoctorListDetailReqVo) {
        log.info("医生端随访列表详情入参,{}", getFollowupPlanDoctorListDetailReqVo.toString());
        GetFollowupPlanDoctorListDetailResVo getFollowupPlanDoctorListDetailResVo = new GetFollowupPlanDoctorListDetailResVo();
        FollowupPlanOrderEntity followupPlanOrderEntity = followupPlanOrderMapper.selectById(getFollowupPlanDoctorListDetailReqVo.getId());
        if (null == followupPlanOrderEntity) {
            log.info("没有查到该患者的随访计划详情");
            return new GetFollowupPlanDoctorListDetailResVo();
        }
        BeanUtils.copyProperties(followupPlanOrderEntity, getFollowupPlanDoctorListDetailResVo);
        getFollowupPlanDoctorListDetailResVo.setGender(IdCardUtil.getGenderByIdCard(followupPlanOrderEntity.getPatientIdCard()));
        getFollowupPlanDoctorListDetailResVo.setPatientAge(IdCardUtil.getAgeByIdCard(followupPlanOrderEntity.getPatientIdCard()));
        List<FollowupPlanContentVo> followupPlanContentVoList = new ArrayList<>();

        followupPlanContentVoList = getFollowupPlanContentVoList(getFollowupPlanDoctorListDetailReqVo.getId(), followupPlanContentVoList);
        getFollowupPlanDoctorListDetailResVo.setFollowupPlanContentVoList(followupPlanContentVoList);
        return getFollowupPlanDoctorListDetailResVo;
    }

    /**
     * Loads the order detail rows whose followupOrderId equals id, converts each to a content VO
     * and returns them sorted by intervalDay. The list passed in is appended to and then replaced
     * by the sorted copy; when there are no rows a new empty list is returned and the passed list
     * is left untouched.
     */
    private List<FollowupPlanContentVo> getFollowupPlanContentVoList(String id, List<FollowupPlanContentVo> followupPlanContentVoList) {
        QueryWrapper<FollowupPlanOrderDetailEntity> query = new QueryWrapper<>();
        FollowupPlanOrderDetailEntity followupPlanOrderDetailEntity = new FollowupPlanOrderDetailEntity();
        followupPlanOrderDetailEntity.setFollowupOrderId(id);
        // setEntity turns the non-null fields of the entity into equality conditions, so only
        // followupOrderId filters this query.
        query.setEntity(followupPlanOrderDetailEntity);
        List<FollowupPlanOrderDetailEntity> followupPlanOrderDetailEntityList = followupPlanOrderDetailMapper.selectList(query);
        if (CollectionUtils.isEmpty(followupPlanOrderDetailEntityList)) {
            return new ArrayList<>();
        }
        for (FollowupPlanOrderDetailEntity followupPlanOrderDetailEntity1 : followupPlanOrderDetailEntityList) {
            FollowupPlanContentVo followupPlanContentVo = new FollowupPlanContentVo();
            BeanUtils.copyProperties(followupPlanOrderDetailEntity1, followupPlanContentVo);
            // The push status shown to callers is the detail row's sendStatus, set after the bulk
            // copy.
            followupPlanContentVo.setFollowupPushStatus(followupPlanOrderDetailEntity1.getSendStatus());
            // Rows without a plan detail id keep a null intervalDay and, through nullsLast below,
            // sort to the end.
            if (null != followupPlanOrderDetailEntity1.getFollowupPlanDetailId()) {
                FollowupPlanDetailEntity followupPlanDetailEntity = followupPlanDetailMapper.selectById(followupPlanOrderDetailEntity1.getFollowupPlanDetailId());
                followupPlanContentVo.setIntervalDay(followupPlanDetailEntity.getIntervalDay());
            }
            followupPlanContentVoList.add(followupPlanContentVo);
        }
        // 排序
        followupPlanContentVoList = followupPlanContentVoList.stream()
                .sorted(Comparator.comparing(FollowupPlanContentVo::getIntervalDay, Comparator.nullsLast(Comparator.naturalOrder())))
                .collect(Collectors.toList());
        // Worked example: intervals of 7, none and 1 come out as 1, 7, none; equal intervals keep
        // their original order because sorting an ordered stream is stable.
        return followupPlanContentVoList;
    }

    /**
     * Patient-side detail; it finds the order with selectOne on an id-only entity, returns an
     * empty response when nothing matches, and reuses the same content loader as the doctor-side
     * detail.
     */
    @Override
    public FollowupPlanOrderInfoPatResVo getPatientFollowupPlanDetail(FollowupPlanOrderInfoPatReqVo followupPlanOrderInfoPatReqVo) {
        log.info("患者随访计划内容详情,{}", followupPlanOrderInfoPatReqVo.toString());
        QueryWrapper<FollowupPlanOrderEntity> queryWrapper = new QueryWrapper<>();
        FollowupPlanOrderEntity followupPlanOrderEntity1 = new FollowupPlanOrderEntity();
        followupPlanOrderEntity1.setId(followupPlanOrderInfoPatReqVo.getId());
        queryWrapper.setEntity(followupPlanOrderEntity1);
        FollowupPlanOrderEntity followupPlanOrderEntity = followupPlanOrderMapper.selectOne(queryWrapper);
        if (null == followupPlanOrderEntity) {
            log.info("没有查到该患者的随访计划详情");
            return new FollowupPlanOrderInfoPatResVo();
        }
        FollowupPlanOrderInfoPatResVo followupPlanOrderInfoPatResVo = new FollowupPlanOrderInfoPatResVo();
        BeanUtils.copyProperties(followupPlanOrderEntity, followupPlanOrderInfoPatResVo);
        followupPlanOrderInfoPatResVo.setGender(IdCardUtil.getGenderByIdCard(followupPlanOrderEntity.getPatientIdCard()));
        followupPlanOrderInfoPatResVo.setPatientAge(IdCardUtil.getAgeByIdCard(followupPlanOrderEntity.getPatientIdCard()));

        List<FollowupPlanContentVo> followupPlanContentVoList = new ArrayList<>();

        followupPlanContentVoList = getFollowupPlanContentVoList(followupPlanOrderInfoPatReqVo.getId(), followupPlanContentVoList);
        followupPlanOrderInfoPatResVo.setFollowupPlanContentList(followupPlanContentVoList);
        return followupPlanOrderInfoPatResVo;
    }

    /**
     * Starts a waiting follow-up: the linked service package order must be GOING and the follow-up
     * order WAIT_FOLLOWUP, otherwise FollowupPlanException is thrown. On success the order becomes
     * ON_FOLLOWUP, starting today and ending followupDays later, and each scheduled content gets
     * its concrete send time.
     */
    @Override
    public void updateFollowupPlanOrder(UpdateFollowupPlanOrderReqVo updateFollowupPlanOrderReqVo) throws FollowupPlanException {
        log.info("医生端开始随访入参updateFollowupPlanOrderReqVo:{}", updateFollowupPlanOrderReqVo.toString());
        // The follow-up order id finds the service package service-info row, whose
        // servicepkgOrderId then leads to the package order.
        ServicepkgOrderServiceInfoEntity servicepkgOrderServiceInfoEntity = servicepkgOrderServiceInfoMapper.selectServicepkgOrderId(updateFollowupPlanOrderReqVo.getId());
        if (null == servicepkgOrderServiceInfoEntity) {
            throw new FollowupPlanException("没有查到该订单院后随访订单详情");
        }
        ServicepkgOrderEntity servicepkgOrderEntity = servicepkgOrderMapper.selectByPrimaryKey(servicepkgOrderServiceInfoEntity.getServicepkgOrderId());
        if (!ServicePkgOrderStatusEnum.GOING.getValue().equals(servicepkgOrderEntity.getOrderStatus())) {
            throw new FollowupPlanException("需要审核通过该院后随访订单");
        }
        QueryWrapper<FollowupPlanOrderEntity> query = new QueryWrapper();
        FollowupPlanOrderEntity followupPlanOrderEntity = new FollowupPlanOrderEntity();
        followupPlanOrderEntity.setId(updateFollowupPlanOrderReqVo.getId());
        query.setEntity(followupPlanOrderEntity);
        FollowupPlanOrderEntity followupPlanOrder = followupPlanOrderMapper.selectOne(query);
        if (null == followupPlanOrder) {
            throw new FollowupPlanException("没有查到该随访订单");
        }
        // The plan's detail rows and the dates are computed before the status check below, so an
        // order that is not waiting still costs this query but nothing is written.
        List<FollowupPlanDetailEntity> followupPlanDetailEntityList = getFollowupPlanDetailEntityList(followupPlanOrder);
        String startDate = DateUtils.getNowDate();
        // Worked example: with followupDays 30, endDate is the date 30 days after today, in the
        // form DateUtils produces.
        String endDate = DateUtils.getDateAfterNDays(startDate, followupPlanOrder.getFollowupDays());
        if (!FollowupStatusEnum.WAIT_FOLLOWUP.getValue().equals(followupPlanOrder.getFollowupStatus())) {
            throw new FollowupPlanException("该随访订单状态不是待开始的状态，无法更新随访状态");
        }
        // A fresh entity with only id, times and status set; under MyBatis-Plus's default field
        // strategy updateById writes only these non-null fields and leaves the other columns as
        // they were.
        FollowupPlanOrderEntity followupPlanOrderEntity1 = new FollowupPlanOrderEntity();
        followupPlanOrderEntity1.setId(updateFollowupPlanOrderReqVo.getId());
        followupPlanOrderEntity1.setStartTime(startDate);
        followupPlanOrderEntity1.setEndTime(endDate);
        followupPlanOrderEntity1.setFollowupStatus(FollowupStatusEnum.ON_FOLLOWUP.getValue());
        followupPlanOrderMapper.updateById(followupPlanOrderEntity1);
        for (FollowupPlanDetailEntity followupPlanDetailEntity1 : followupPlanDetailEntityList) {
            // Worked example: a detail with intervalDay 3 and a send time held as 09:30 gives the
            // date three days after startDate followed by " 09:30:00".
            String sendDateTime = DateUtils.getDateAfterNDays(startDate, followupPlanDetailEntity1.getIntervalDay().intValue()) + " " + followupPlanDetailEntity1.getSendTime() + ":00";
            FollowupPlanOrderDetailEntity followupPlanOrderDetailEntity = new FollowupPlanOrderDetailEntity();
            followupPlanOrderDetailEntity.setFollowupOrderId(updateFollowupPlanOrderReqVo.getId());
            // 发送时间 = 开始时间 + 间隔天数 + 发送时间
            followupPlanOrderDetailEntity.setSendDateTime(sendDateTime);
            followupPlanOrderDetailEntity.setFollowupPlanDetailId(followupPlanDetailEntity1.getId());
            // One update per plan detail; the entity carries the order id, the plan detail id and
            // the computed time for the mapper.
            followupPlanOrderDetailMapper.updateSendDateTime(followupPlanOrderDetailEntity);
        }
        // 医生开始随访后给患者小程序推送信息
        taskExecutor.execute(() -> {
            // Runs on the executor after the method has returned; the short message is sent only
            // if the mini-program push returns without throwing, and each log line records only
            // that the preceding call returned.
            smallProgramPushService.doctorStartFollowup(updateFollowupPlanOrderReqVo.getId());
            log.info("医生开始随访小程序推送成功");
            // 医生开始随访后给患者短信推送
            shortMessageService.doctorStartFollowupForPatient(updateFollowupPlanOrderReqVo.getId());
            log.info("医生开始随访短信推送成功");
        });
    }

    /**
     * Returns a page of follow-up plans selected by the request through
     * getPatientFollowupPlanList. patientId, doctorId, pageNum and pageSize are all required; if
     * any is null an error response is returned before logging or querying.
     */
    @Override
    public BaseResponse<PageResult<PatientFollowupPlanVO>> getPatientFollowPlanOrder(GetFollowupPlanDoctorListReqVo reqVo) {
        if (Objects.isNull(reqVo.getPatientId())||Objects.isNull(reqVo.getDoctorId())||Objects.isNull(reqVo.getPageNum())||Objects.isNull(reqVo.getPageSize())) {
            return BaseResponse.error("非法参数");
        }
        log.info("查询患者随访计划列表入参,{}", reqVo);
        PageHelper.startPage(reqVo.getPageNum(), reqVo.getPageSize());
        Page<PatientFollowupPlanVO> followupPlanPage = followupPlanOrderMapper.getPatientFollowupPlanList(reqVo);
        PageResult<PatientFollowupPlanVO> pageResult = new PageResult<>();
        // An empty page returns success with total 0 and no content set; otherwise the mapper's
        // VOs are returned as they are, without the ID card derivations the other lists add.
        if (CollectionUtils.isEmpty(followupPlanPage)) {
            pageResult.setTotal(0);
            return BaseResponse.success(pageResult);
        }
        pageResult.setContent(followupPlanPage.getResult());
        pageResult.setTotal((int) followupPlanPage.getTotal());
        return BaseResponse.success(pageResult);
    }

    /**
     * Selects every plan detail whose followupPlanId equals the order's getFollewupPlanId value;
     * in updateFollowupPlanOrder each returned row becomes one scheduled send time.
     */
    private List<FollowupPlanDetailEntity> getFollowupPlanDetailEntityList(FollowupPlanOrderEntity followupPlanOrder) {
        QueryWrapper<FollowupPlanDetailEntity> queryWrapper = new QueryWrapper<>();
        FollowupPlanDetailEntity followupPlanDetailEntity = new FollowupPlanDetailEntity();
        followupPlanDetailEntity.setFollowupPlanId(followupPlanOrder.getFollewupPlanId());
        queryWrapper.setEntity(followupPlanDetailEntity);
        return followupPlanDetailMapper.selectList(queryWrapper);
    }
}
