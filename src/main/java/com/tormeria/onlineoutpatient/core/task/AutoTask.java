/*
 * Runs the periodic background jobs of the online outpatient service. They expire stale unpaid
 * orders and admissions left waiting, request refunds for timed-out paid admissions, close
 * consultations whose time has run out, and rebuild per-doctor statistics. Every job is started by
 * Spring scheduling, every minute or daily for statistics, and carries a ShedLock name so only one
 * node runs it at a time. Each job reads candidates through AutoTaskMapper within a look-back
 * window ending now. It then writes status through the order and admission mappers, returns freed
 * slots through ScheduleRecordMapper, asks PayCallBackService for refunds and notifies patients
 * and the IM side through the inform services.
 */
package com.tormeria.onlineoutpatient.core.task;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.PatientBookDTO;
import com.tormeria.onlineoutpatient.common.dto.RefundDataDTO;
import com.tormeria.onlineoutpatient.common.dto.proirity.UpdateStatisticsReq;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.common.model.InquiryStatisticsEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.common.vo.pay.PayCreateOrderVo;
import com.tormeria.onlineoutpatient.common.vo.schedulerecord.PaientBookVo;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.OrderStatusEnum;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.AutoTaskMapper;
import com.tormeria.onlineoutpatient.core.dao.ImSessionLogMapper;
import com.tormeria.onlineoutpatient.core.dao.InquiryImGroupMapper;
import com.tormeria.onlineoutpatient.core.dao.InquiryReviewsMapper;
import com.tormeria.onlineoutpatient.core.dao.InquiryStatisticsMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.dao.ScheduleRecordMapper;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.ImMqSendService;
import com.tormeria.onlineoutpatient.core.service.InformService;
import com.tormeria.onlineoutpatient.core.service.InquiryStatisticsService;
import com.tormeria.onlineoutpatient.core.service.PayCallBackService;
import com.tormeria.onlineoutpatient.core.service.client.ImApiFeignClient;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.vo.GetAdmissionVo;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import net.javacrumbs.shedlock.core.SchedulerLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Methods default to read-only transactions. Each scheduled job that writes overrides this with
 * readOnly = false, so that its updates and its notifications commit or roll back together,
 * except toReceivedAdmission and updateNetInquiryStatus, which run without a transaction so that
 * each admission's status update commits alongside its refund.
 */
@Component
@Transactional(readOnly = true, propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
public class AutoTask {
    private static final Logger log = LoggerFactory.getLogger(AutoTask.class);
    @Resource
    private AutoTaskMapper autoTaskMapper;
    @Autowired
    private AdmissionMapper admissionMapper;

    @Resource
    private InquiryReviewsMapper reviewsMapper;

    @Resource
    private InformService informService;

    @Resource
    private InquiryStatisticsService inquiryStatisticsService;

    @Resource
    private ImSessionLogMapper imSessionLogMapper;

    @Resource
    private PatientMapper patientMapper;

    @Resource
    private InquiryImGroupMapper inquiryImGroupMapper;

    @Resource
    private InquiryStatisticsMapper inquiryStatisticsMapper;

    @Resource
    private IMInformService iMInformService;

    @Resource
    private ImMqSendService imMqSendService;

    @Resource
    private ImApiFeignClient imApiFeignClient;

    @Autowired
    private OrderMapper orderMapper;

    @Autowired
    private ScheduleRecordMapper scheduleRecordMapper;

    @Autowired
    private PayCallBackService payCallBackService;

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * 定时处理未支付订单的过期处理任务
     */
    @Scheduled(fixedRate = 60000L)
    @SchedulerLock(name = "netInquiry_expiredUnpaidOrder")
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public void expiredUnpaidOrder() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MILLISECOND,0);
        // Subtracting 604800 seconds from the seconds field works because Calendar is lenient by
        // default and rolls the overflow back exactly seven days, with milliseconds zeroed; the
        // result becomes afterCreateTime, the oldest creation time the query considers.
        calendar.set(Calendar.SECOND,calendar.get(Calendar.SECOND)-(60*60*24*7));
        Date nowTime = new Date();
        log.info("定时处理在线问诊未支付订单的过期处理任务++++++"+nowTime);
        Date afterCreateTime = calendar.getTime();

        // The IDs are listed before the bulk update runs and use the same nowTime and window, so
        // the notified orders come from the same bounds the update applies.
        expiredUnpaidOrderInform(autoTaskMapper.listExpiredUnpaidOrderId(nowTime,afterCreateTime));
        autoTaskMapper.expiredUnpaidOrder(nowTime, afterCreateTime);
    }

    /**
     * 定时处理未支付订单的过期处理任务
     */
    @Scheduled(fixedRate = 60000L)
    @SchedulerLock(name = "netinquiry_networkoutpatiorder")
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public void networkOutpatientExpiredUnpaOrder() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND) - (60 * 60 * 24 * 7));
        Date nowTime = new Date();
        log.info("定时处理网络门诊未支付订单的过期处理任务++++++" + nowTime);
        Date afterCreateTime = calendar.getTime();

        expiredUnpaidOrderInform(autoTaskMapper.listExpiredUnpaidOrderId(nowTime, afterCreateTime));
        // Each order found here is cancelled one by one and its booked slot is handed back, rather
        // than being changed by a single bulk statement.
        List<OrderEntity> orderEntities = autoTaskMapper.listExpiredUnpaidOrder(nowTime, afterCreateTime);
        //执行逻辑：需要更新订单为取消，排班计数+1；
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        if(orderEntities != null && orderEntities.size() > 0){
            for (OrderEntity orderEntit : orderEntities) {
                // The order is copied into a new entity before its status changes, so the update
                // carries the row's keys and schedule fields with status set to CANCEL.
                OrderEntity orderEntity = new OrderEntity();
                BeanUtils.copyProperties(orderEntit, orderEntity);
                //1、变更订单已取消
                orderEntity.setStatus(OrderStatusEnum.CANCEL.getValue());
                //更新订单状态
                orderMapper.updateOrderEntity(orderEntity);
                //2、查询用户排班计数+1
                PatientBookDTO patientBookDTO = new PatientBookDTO();
                patientBookDTO.setScheduleRange(orderEntity.getScheduleRange());
                patientBookDTO.setScheduleDate(simpleDateFormat.format(orderEntity.getScheduleDate()));
                patientBookDTO.setAppCode(orderEntity.getAppCode());
                patientBookDTO.setDoctorId(orderEntity.getDoctorId());
                // Looks up the schedule record matching the order's doctor, app code, range and
                // date formatted as yyyy-MM-dd; when nothing matches, no count is returned to the
                // schedule.
                PaientBookVo paientBookVo = scheduleRecordMapper.patientSubscribe(patientBookDTO);
                if (paientBookVo != null) {
                    scheduleRecordMapper.addAvailableCount(paientBookVo.getId());
                }
            }
        }
    }


    /**
     * 定时处理网络门诊待接待订单的过期处理任务
     */
    @Scheduled(fixedRate = 60000L)
    @SchedulerLock(name = "netinquiry_networkoutpatiadmission")
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public void networkOutpatientExpiredUnpaAdmission() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND) - (60 * 60 * 24 * 7));
        Date nowTime = new Date();
        log.info("定时处理网络门诊待接待订单的过期处理任务++++++" + nowTime);
        Date afterCreateTime = calendar.getTime();

        expiredUnpaidOrderInform(autoTaskMapper.listExpiredUnpaidOrderId(nowTime, afterCreateTime));
        // Candidates are admissions still awaiting reception within the seven-day window; each is
        // checked against its own schedule day and time range below.
        List<GetAdmissionVo> getAdmissionVos = autoTaskMapper.listExpiredUnpaidAdmission(nowTime, afterCreateTime);
        //执行逻辑：如果支付金额是零则不执行
        if (getAdmissionVos != null && getAdmissionVos.size() > 0) {
            for (GetAdmissionVo admission : getAdmissionVos) {
                // Admissions with a zero payment amount are left unchanged by this job, so neither
                // their order nor their slot is touched.
                if (admission.getPayAmount().doubleValue() == 0d) {
                    continue;
                }
                Date scheduleDate = admission.getScheduleDate();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date parse=null;
                Date Date1=null;
                try {
                    // Formatting and reparsing with yyyy-MM-dd drops the time of day, so a
                    // schedule at 15:30 and a current time of 09:00 on the same day both become
                    // that day's midnight and compare as equal.
                    parse = simpleDateFormat.parse(simpleDateFormat.format(scheduleDate));
                    Date1 = simpleDateFormat.parse(simpleDateFormat.format(new Date()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                //陪诊日期不晚于当前日期则执行
                Integer after = parse.compareTo(Date1);
                // Date.compareTo returns -1, 0 or 1 here, so any value but 1 means the schedule
                // day is today or earlier; admissions booked for a future day are skipped.
                if (after != 1) {
                    // Per the inline note, a result of 0 means the booked time range has not ended
                    // yet, so the admission is left for a later run.
                    Integer expirationTime = DateUtils.getExpirationTime(admission.getScheduleDate(),admission.getScheduleRange());
                    if (expirationTime == 0) {//时间段未过期
                        continue;
                    }
                    OrderEntity orderEntity = new OrderEntity();
                    // Copies the same-named properties of the admission view into a new order
                    // entity, which then supplies the keys and the schedule fields used for the
                    // slot lookup below.
                    BeanUtils.copyProperties(admission, orderEntity);
                    //变更订单已过期
                    orderEntity.setStatus(OrderStatusEnum.EXPIRED.getValue());
                    //更新订单状态
                    orderMapper.updateOrderEntity(orderEntity);
                    //查询用户排班计数+1
                    PatientBookDTO patientBookDTO = new PatientBookDTO();
                    patientBookDTO.setScheduleRange(orderEntity.getScheduleRange());
                    patientBookDTO.setScheduleDate(simpleDateFormat.format(orderEntity.getScheduleDate()));
                    patientBookDTO.setAppCode(orderEntity.getAppCode());
                    patientBookDTO.setDoctorId(orderEntity.getDoctorId());
                    PaientBookVo paientBookVo = scheduleRecordMapper.patientSubscribe(patientBookDTO);
                    if (paientBookVo != null) {
                        scheduleRecordMapper.addAvailableCount(paientBookVo.getId());
                    }
                    //执行逻辑：就诊单状态变更为待接待时间过期
                    admissionMapper.updateStatusByAdmId(admission.getAdmId(), AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue());
                }
            }
        }
    }


    /**
     * 过期订单消息通知患者服务
     * @param orderIds 订单ID列表
     */
    @Async
    public void expiredUnpaidOrderInform(List<String> orderIds) {
        // A null or empty list sends nothing; otherwise needPayExpired is called once for each ID
        // in list order.
        if (orderIds != null && !orderIds.isEmpty()) {
            int length = orderIds.size();
            for (int index = 0; index < length; ++index) {
                informService.needPayExpired(orderIds.get(index));
            }
        }
    }

    /**
     * 待接待时间过期处理定时任务
     */
    @Scheduled(fixedRate = 60000L)
    @SchedulerLock(name = "netInquiry_toReceivedAdmission")
    @Transactional(readOnly = false, propagation = Propagation.NOT_SUPPORTED, rollbackFor = Exception.class)
    public void toReceivedAdmission(){
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MILLISECOND,0);
        calendar.set(Calendar.SECOND,calendar.get(Calendar.SECOND)-(60*60*24*7));
        // Reads paid-admission refund data for admissions created between seven days ago and now
        // that are still waiting to be received.
        List<RefundDataDTO> refundAdmissions=autoTaskMapper.getToReceivedAdmission(new Date(),calendar.getTime());
        log.info("定时处理待咨询就诊长时间未被接待的过期处理任务++++++");
        if(refundAdmissions != null && refundAdmissions.size() > 0){
            // One request object serves the whole loop; all four of its fields are reassigned
            // before each refund call, so no value carries over from the previous admission.
            PayCreateOrderVo payCreateOrderVo = new PayCreateOrderVo();
            RefundDataDTO refundDataDTO=null;
            AdmissionEntity admisson=null;
            int length = refundAdmissions.size();
            for (int index = 0; index < length; ++index) {
                refundDataDTO =refundAdmissions.get(index);
                //如果支付金额为0 则跳过
                if(refundDataDTO.getPayAmout().doubleValue() == 0d){
                    continue;
                }
                log.info("定时处理待咨询就诊长时间未被接待的过期"+ refundDataDTO.toString());
                //修改状态
                admisson=admissionMapper.findById(refundDataDTO.getAdmissionId());
                admisson.setStatus(AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue());
                admissionMapper.update(admisson);
                payCreateOrderVo.setPayChannel(refundDataDTO.getPayMethod());
                payCreateOrderVo.setOutTradeNo(refundDataDTO.getOrderId());
                payCreateOrderVo.setPayType("APP");
                payCreateOrderVo.setDealTradeNo(refundDataDTO.getDealSeq());
                BaseResponse baseResponse=payCallBackService.refundCalls(payCreateOrderVo);
                if(!baseResponse.isSuccess()){
                    admisson.setxRemark(baseResponse.getMsg());
                    admissionMapper.update(admisson);
                }
                // Both notices are sent for every paid admission reached here, whether or not the
                // refund call reported success.
                informService.expiredRefund(admisson.getxId());
                iMInformService.expireRefund(admisson.getxId());
            }
        }
    }


    /**
     * 会话中就诊记录咨询时间到期的过期处理
     */
    @Scheduled(fixedRate = 60000L)
    @SchedulerLock(name = "netInquiry_finishTimeOutAdmission")
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public void finishTimeOutAdmission(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Adding -15 to DAY_OF_MONTH crosses month boundaries, so the 3rd of a month yields a day
        // in the previous month; that moment bounds the query below.
        calendar.add(Calendar.DAY_OF_MONTH, -15);
        //查询会话中咨询已到期的就诊记录列表
        log.info("定时处理会话中就诊记录咨询时间到期的过期处理任务++++++"+calendar.getTime());
        List<String> admIdList = autoTaskMapper.queryAdmOfTimeOut(new Date(),calendar.getTime());
        if(null != admIdList && !admIdList.isEmpty()){
            // Marks all listed admissions FINISH_TIME_OUT with the current time in one statement;
            // the returned count is the number of rows changed.
            Integer count = autoTaskMapper.finishTimeOutAdmission(admIdList,AdmissionStatusEnum.FINISH_TIME_OUT.getValue(),new Date());
            // Once any row changed, every ID in the list gets the expiry notice and an MQ login
            // message, in list order.
            if(count > 0){
                for (String admId:admIdList) {
                    //咨询到期结束通知
                    iMInformService.expiredFinish(admId);
                    imMqSendService.sendLogin(admId);
                }
            }
        }
    }


    /**
     *  定时更新项目医生的统计信息
     */
    @Scheduled(cron = "0 0 4 * * ?")
    @SchedulerLock(name = "netInquiry_updateDoctorStatistics")
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public void updateDoctorStatistics() {
        // Returns one row per doctor and app code pair; with none, the job ends without logging.
        List<InquiryStatisticsEntity> inquiryStatisticsEntityList = inquiryStatisticsMapper.queryAllDoctor();
        if(inquiryStatisticsEntityList == null || inquiryStatisticsEntityList.size() == 0) {
            return;
        }
        int successCount = 0;
        for (InquiryStatisticsEntity inquiryStatisticsEntity : inquiryStatisticsEntityList) {
            UpdateStatisticsReq req = new UpdateStatisticsReq(inquiryStatisticsEntity.getDoctorId(),
                    inquiryStatisticsEntity.getAppCode());
            // The service's return value is added to the tally, so the final log line reads like
            // 48/50 when two of fifty doctors report no success.
            successCount+= inquiryStatisticsService.updateDoctorStatistics(req);
        }
        logger.info("Task End 更新医生统计信息-成功条数/总条数:{}/{}", successCount, inquiryStatisticsEntityList.size());
    }

    /**
     * 网络问诊待接待就诊记录超时处理
     */
    @Scheduled(fixedRate = 60000L)
    @SchedulerLock(name = "netInquiry_updateNetInquiryStatus")
    @Transactional(readOnly = false, propagation = Propagation.NOT_SUPPORTED, rollbackFor = Exception.class)
    public void updateNetInquiryStatus() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND) - (60 * 60 * 24 * 7));
        Date nowTime = new Date();
        log.info("定时处理网络门诊待接待订单的过期处理任务++++++" + nowTime);
        Date afterCreateTime = calendar.getTime();
        // Unlike the earlier jobs, nothing is filtered by amount here; zero-amount admissions
        // still get the new status but skip the refund and the notices.
        List<GetAdmissionVo> getAdmissionVos = autoTaskMapper.netInquiryExpiredAdmission(nowTime, afterCreateTime);

        if (getAdmissionVos != null && getAdmissionVos.size() > 0) {
            for (GetAdmissionVo admission : getAdmissionVos) {
                Date scheduleDate = admission.getScheduleDate();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date parse = null;
                Date Date1 = null;
                try {
                    // The same truncation to midnight as above lets the comparison below look only
                    // at the calendar day.
                    parse = simpleDateFormat.parse(simpleDateFormat.format(scheduleDate));
                    Date1 = simpleDateFormat.parse(simpleDateFormat.format(new Date()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                //陪诊日期不晚于当前日期则执行
                Integer after = parse.compareTo(Date1);
                if (after != 1) {
                    Integer expirationTime = DateUtils.getExpirationTime(admission.getScheduleDate(), admission.getScheduleRange());
                    if (expirationTime == 0) {//时间段未过期
                        continue;
                    }
                    // A fresh entity with just the ID and REFUNDED_APPLY status is written, so no
                    // other field of the listed admission is copied into it.
                    AdmissionEntity admissionEntity = new AdmissionEntity();
                    admissionEntity.setStatus(AdmissionStatusEnum.REFUNDED_APPLY.getValue());
                    admissionEntity.setxId(admission.getAdmId());
                    admissionMapper.update(admissionEntity);
                    //支付金额不为0则退款
                    if (0 != admission.getPayAmount().compareTo(new BigDecimal(0.0))) {
                        PayCreateOrderVo payCreateOrderVo = new PayCreateOrderVo();
                        payCreateOrderVo.setPayChannel(admission.getPayMethod());
                        // The refund's trade number comes from the view's xId, while status
                        // updates and notices use admId.
                        payCreateOrderVo.setOutTradeNo(admission.getxId());
                        payCreateOrderVo.setPayType("APP");
                        payCreateOrderVo.setDealTradeNo(admission.getDealSeq());
                        BaseResponse baseResponse = payCallBackService.refundCalls(payCreateOrderVo);
                        if (!baseResponse.isSuccess()) {
                            // On failure a separate entity holding only the ID and the gateway
                            // message records the error, leaving the REFUNDED_APPLY status already
                            // written.
                            AdmissionEntity admissionentity = new AdmissionEntity();
                            admissionentity.setxRemark(baseResponse.getMsg());
                            admissionentity.setxId(admission.getAdmId());
                            admissionMapper.update(admissionentity);
                        }
                        // The notices go out only for non-zero payments, after the refund call,
                        // whatever its outcome.
                        informService.expiredRefund(admission.getAdmId());
                        iMInformService.expireRefund(admission.getAdmId());
                    }
                }
            }
        }
    }

}
