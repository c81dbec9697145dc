/*
 * Manages doctor schedule records and patient booking checks, each scoped by an app code that
 * InternetHospitalDetailInfoService resolves from an organ id plus the configured internet
 * hospital URL. Inserting adds a record only when getByDoctorId finds no record with the same
 * doctor, department, app code, date and range. Changing status toggles a record between visiting
 * and stopped; stopping also cancels matching unpaid orders and marks open admissions for refund,
 * calling PayCallBackService for each paid one. The query methods read ScheduleRecordMapper and
 * reshape rows into per-department seven-day grids or appointment lists. patientSubscribe first
 * asks DoctorInfoClient for the doctor's organ id, then checks the remaining bookable count.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.doctoruser.api.pojo.base.dto.doctor.QueryPersonnelInfoReq;
import com.doctoruser.api.pojo.base.vo.doctor.PersonnelInfo;
import com.tormeria.forward.client.feignclient.DoctorInfoClient;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.PatientBookDTO;
import com.tormeria.onlineoutpatient.common.dto.RefundDataDTO;
import com.tormeria.onlineoutpatient.common.dto.order.OrderInfoListDto;
import com.tormeria.onlineoutpatient.common.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.common.model.ScheduleRecordEntity;
import com.tormeria.onlineoutpatient.common.vo.pay.PayCreateOrderVo;
import com.tormeria.onlineoutpatient.common.vo.scheduleRecord.DoctorAppointmentDto;
import com.tormeria.onlineoutpatient.common.vo.scheduleRecord.DoctorNumbered;
import com.tormeria.onlineoutpatient.common.vo.scheduleRecord.DoctorSchedulingDto;
import com.tormeria.onlineoutpatient.common.vo.scheduleRecord.NoSourceVo;
import com.tormeria.onlineoutpatient.common.vo.scheduleRecord.NumeralVo;
import com.tormeria.onlineoutpatient.common.vo.scheduleRecord.PaientBookVo;
import com.tormeria.onlineoutpatient.common.vo.scheduleRecord.SchedulingVo;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.OrderStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ScheduleDateEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ScheduleRecordEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.SubscribeEnum;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.ScheduleRecordMapper;
import com.tormeria.onlineoutpatient.core.service.PayCallBackService;
import com.tormeria.onlineoutpatient.core.service.ScheduleRecordService;
import com.tormeria.onlineoutpatient.core.service.remotecall.InternetHospitalDetailInfoService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.vo.InternetHospitalEntity;
import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ScheduleRecordImpl implements ScheduleRecordService {

    private static final Logger log = LoggerFactory.getLogger(ScheduleRecordImpl.class);
    /**
     * Session start and end times; each begins with a space so that appending it to a yyyy-MM-dd
     * string yields a full date-time text.
     */
    private static final String MORNING_STARTTIME = " 09:00:00";

    private static final String MORNING_ENDTIME = " 11:50:00";

    private static final String AFTERNOON_STARTTIME = " 13:00:00";

    private static final String AFTERNOON_ENDTIME = " 17:50:00";

    private static final String NIGHT_STARTTIME = " 18:00:00";

    private static final String NIGHT_ENDTTIME = " 20:50:00";

    /**
     * Reads and writes schedule rows; every public method here goes through it.
     */
    @Autowired
    private ScheduleRecordMapper scheduleRecordMapper;

    /**
     * Used only by patientSubscribe, to turn a doctor id into an organ id.
     */
    @Autowired
    private DoctorInfoClient doctorCilent;

    /**
     * Every public method calls it to map an organ id to the hospital entity whose app code
     * filters the queries.
     */
    @Autowired
    private InternetHospitalDetailInfoService internetHospitalDetailInfoService;

    /**
     * Used only while stopping a schedule, to update that schedule's unpaid orders.
     */
    @Autowired
    private OrderMapper orderMapper;

    /**
     * Used only while stopping a schedule, to list open admissions, set their status and store
     * refund failure messages.
     */
    @Autowired
    private AdmissionMapper admissionMapper;

    /**
     * Sends one refund request per paid admission when a schedule is stopped.
     */
    @Autowired
    private PayCallBackService payCallBackService;


    /**
     * Supplies the internet hospital URL passed with each organ lookup.
     */
    @Autowired
    private ProjProperties projProperties;

    /**
     * 添加排号
     */
    @Override
    public BaseResponse<Integer> insert(ScheduleRecordEntity record) {
        // The returned entity is dereferenced right away, so the lookup must return one for the
        // record's organ id.
        InternetHospitalEntity internetHospitalEntity = internetHospitalDetailInfoService.getInternetHospitalInfo(record.getOrganId(), projProperties.getInternetHospitalUrl());

        if (StringUtils.isNotBlank(internetHospitalEntity.getAppCode())) {
            record.setAppCode(internetHospitalEntity.getAppCode());
        }

        // Duplicate key: doctor, department, app code, schedule date as a simple date string, and
        // range; the app code is set even when blank.
        DoctorNumbered doctorNumbered = new DoctorNumbered();
        doctorNumbered.setDoctorId(record.getDoctorId());
        doctorNumbered.setDeptId(record.getDeptId());
        doctorNumbered.setAppCode(internetHospitalEntity.getAppCode());
        doctorNumbered.setScheduleDate(DateUtils.dateToSimpleString(record.getScheduleDate()));
        doctorNumbered.setScheduleRange(record.getScheduleRange());
        ScheduleRecordEntity byDoctorId = scheduleRecordMapper.getByDoctorId(doctorNumbered);
        // Only a first record for this key is stored; it starts in VISIT status with NORMAL as its
        // update status, and the mapper's row count is returned as data.
        if (byDoctorId == null) {
            record.setStatus(ScheduleRecordEnum.VISIT.getValue());
            record.setAppCode(internetHospitalEntity.getAppCode());
            record.setUpdatestatus(ScheduleRecordEnum.NORMAL.getValue());
            int insert = scheduleRecordMapper.insert(record);
            return BaseResponse.success(insert);
        }

        // An existing record is left untouched and the caller gets an error response.
        return BaseResponse.error("添加排号失败");
    }

    /**
     * 接诊状态修改
     */
    @Override
    public BaseResponse<ScheduleRecordEntity> updateStatus(ScheduleRecordEntity recordEntity) {
        // The lookup key matches insert's, except the app code is added only when non-blank.
        DoctorNumbered doctorNumbered = new DoctorNumbered();
        doctorNumbered.setDoctorId(recordEntity.getDoctorId());
        doctorNumbered.setDeptId(recordEntity.getDeptId());
        doctorNumbered.setScheduleDate(DateUtils.dateToSimpleString(recordEntity.getScheduleDate()));
        doctorNumbered.setScheduleRange(recordEntity.getScheduleRange());

        InternetHospitalEntity internetHospitalEntity = internetHospitalDetailInfoService.getInternetHospitalInfo(recordEntity.getOrganId(), projProperties.getInternetHospitalUrl());
        if (StringUtils.isNotBlank(internetHospitalEntity.getAppCode())) {
            doctorNumbered.setAppCode(internetHospitalEntity.getAppCode());
        }
        // A matching record must exist, because its status is set below without a null check.
        ScheduleRecordEntity doctorEntity = scheduleRecordMapper.getByDoctorId(doctorNumbered);
        // The request's status is treated as the current one and flipped on the stored record:
        // VISIT becomes TINGZHEN, which also triggers the cancellation and refund pass.
        if (ScheduleRecordEnum.VISIT.getValue().equals(recordEntity.getStatus())) {
            doctorEntity.setStatus(ScheduleRecordEnum.TINGZHEN.getValue());

            // Refunds run before the stopped status is saved; the helper uses the request's own
            // app code, not the one looked up above.
            cancellationsOrdersRefund(recordEntity);
        }

        // This reads the request again, not doctorEntity, so a request in VISIT is not flipped
        // back; TINGZHEN becomes VISIT, and any other value saves the record unchanged.
        if (ScheduleRecordEnum.TINGZHEN.getValue().equals(recordEntity.getStatus())) {
            doctorEntity.setStatus(ScheduleRecordEnum.VISIT.getValue());
        }

        scheduleRecordMapper.updateByPrimaryKeySelective(doctorEntity);

        return BaseResponse.success(doctorEntity);
    }

    /**
     * 停诊申请退款
     *
     * @param recordEntity
     */
    private void cancellationsOrdersRefund(ScheduleRecordEntity recordEntity) {
        // Filters shared by both the order update and the admission query below: doctor, schedule
        // date, range, the NOS service type and app code.
        OrderInfoListDto orderInfoListDto = new OrderInfoListDto();
        orderInfoListDto.setDoctorId(recordEntity.getDoctorId());
        orderInfoListDto.setScheduleDate(recordEntity.getScheduleDate());
        orderInfoListDto.setScheduleRange(recordEntity.getScheduleRange());
        orderInfoListDto.setServType(ServiceTypeEnum.NOS.getValue());
        orderInfoListDto.setAppCode(recordEntity.getAppCode());
        // Carries TOPAY and CANCEL together into updateQueryOrderInfo, which the log text
        // describes as changing unpaid orders' status.
        orderInfoListDto.setStatus(OrderStatusEnum.TOPAY.getValue());
        orderInfoListDto.setOrderStatus(OrderStatusEnum.CANCEL.getValue());
        log.info("停诊==修改未支付订单状态==========" + orderInfoListDto.toString());
        orderMapper.updateQueryOrderInfo(orderInfoListDto);
        // The three open admission statuses are sent as one comma-joined string of their values.
        List<String> admStatusList = new ArrayList<>();
        admStatusList.add(AdmissionStatusEnum.WAIT_ADMISSION.getValue().toString());
        admStatusList.add(AdmissionStatusEnum.TO_BE_RECEIVED.getValue().toString());
        admStatusList.add(AdmissionStatusEnum.IN_CONSULTATION.getValue().toString());
        String admStatus = String.join(",", admStatusList);
        // The same DTO is reused, so admissions are filtered by the order filters above plus this
        // status list.
        orderInfoListDto.setAdmStatus(admStatus);
        log.info("停诊==orderInfoListDto: {}" + JSON.toJSONString(orderInfoListDto));
        List<RefundDataDTO> admList = admissionMapper.getAdmList(orderInfoListDto);
        log.info("停诊==admList: {}" + JSON.toJSONString(admList));
        // An empty list means nothing to refund, and the method returns after the order update
        // alone.
        if (!admList.isEmpty()) {
            for (RefundDataDTO refundDataDTO : admList) {
                // Each admission is marked REFUNDED_APPLY with the current time before any refund
                // is tried, including free ones.
                admissionMapper.updateAdmissionStatusById(refundDataDTO.getAdmissionId(),
                        AdmissionStatusEnum.REFUNDED_APPLY.getValue(), new Date());
                // compareTo ignores scale, so an amount of 0.00 counts as zero and no payment-side
                // refund is sent for it.
                if (0 != refundDataDTO.getPayAmout().compareTo(new BigDecimal(0.00))) {
                    // The refund names the order id as the out trade number and the admission's
                    // deal sequence as the deal trade number, with pay type fixed to APP.
                    PayCreateOrderVo payCreateOrderVo = new PayCreateOrderVo();
                    payCreateOrderVo.setPayChannel(refundDataDTO.getPayMethod());
                    payCreateOrderVo.setOutTradeNo(refundDataDTO.getOrderId());
                    payCreateOrderVo.setPayType("APP");
                    payCreateOrderVo.setDealTradeNo(refundDataDTO.getDealSeq());
                    log.info("停诊==发起退款请求payCreateOrderVo: {}" + JSON.toJSONString(payCreateOrderVo));
                    BaseResponse baseResponse = payCallBackService.refundCalls(payCreateOrderVo);
                    log.info("停诊==发起退款请求baseResponse: {}" + JSON.toJSONString(baseResponse));
                    // A failed refund leaves the admission in REFUNDED_APPLY, stores the returned
                    // message as its remark, and the loop goes on to the next admission.
                    if (!baseResponse.isSuccess()) {
                        AdmissionEntity admissionEntity = new AdmissionEntity();
                        admissionEntity.setxId(refundDataDTO.getAdmissionId());
                        admissionEntity.setxRemark(baseResponse.getMsg());
                        admissionMapper.update(admissionEntity);
                    }
                }
            }
        }
    }



    /**
     * 医生停诊查询
     * @param dto
     * @return
     */
    @Override
    public BaseResponse<NumeralVo> getListDoctorAppointment(DoctorAppointmentDto dto){
        // The app code is taken whenever it is non-null, even if blank, unlike the isNotBlank
        // check used by insert.
        InternetHospitalEntity internetHospitalEntity = internetHospitalDetailInfoService.getInternetHospitalInfo(dto.getOrganId(), projProperties.getInternetHospitalUrl());
        if (internetHospitalEntity.getAppCode() != null) {
            dto.setAppCode(internetHospitalEntity.getAppCode());

        }
        List<ScheduleRecordEntity> scheduleRecordEntity = scheduleRecordMapper.getListDoctorAppointment(dto);
        NumeralVo numeralVo = new NumeralVo();
        numeralVo.setDeptId(dto.getDeptId());
        // The request's date string is parsed with stringToFullDate and echoed back in the result.
        numeralVo.setScheduleDate(DateUtils.stringToFullDate(dto.getScheduleDate()));
        // The department name comes from the first row only; with no rows it stays unset.
        for (ScheduleRecordEntity schedule : scheduleRecordEntity) {
            numeralVo.setDeptName(schedule.getDeptName());
            break;
        }
        List<NoSourceVo> noSourceVos = new ArrayList<>();
        for (ScheduleRecordEntity scheduleRecord : scheduleRecordEntity) {
            NoSourceVo noSourceVo = new NoSourceVo();
            // copyProperties copies each property whose name and type match, so NoSourceVo gets
            // the shared schedule fields.
            BeanUtils.copyProperties(scheduleRecord, noSourceVo);
            noSourceVos.add(noSourceVo);
        }
        // With no rows the result still succeeds, with an empty list.
        numeralVo.setNoSourceVos(noSourceVos);
        return BaseResponse.success(numeralVo);

    }

    /**
     * 医生添加排班
     * @param doctorNumbered
     * @return
     */
    @Override
    public BaseResponse<String> getByDoctorId(DoctorNumbered doctorNumbered) {
        InternetHospitalEntity internetHospitalEntity = internetHospitalDetailInfoService.getInternetHospitalInfo(doctorNumbered.getOrganId(), projProperties.getInternetHospitalUrl());
        if (internetHospitalEntity.getAppCode() != null) {
            doctorNumbered.setAppCode(internetHospitalEntity.getAppCode());
        }
        ScheduleRecordEntity byDoctorId = scheduleRecordMapper.getByDoctorId(doctorNumbered);
        // Both outcomes are successes and nothing is written; the caller tells them apart by data,
        // "0" meaning no matching record.
        if (byDoctorId != null) {
            return BaseResponse.success("您已经添加过这个医生了");
        }
        return BaseResponse.success("0");
    }

    /**
     * 医生排班查询
     * @param dto
     * @return
     */
    @Override
    public  BaseResponse<List<SchedulingVo>> getListDoctorScheduling(DoctorSchedulingDto dto){
        // This week's bounds as yyyy-MM-dd, used by the week option and as the day before the
        // next-week grid.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String BeginDayOfWeek = simpleDateFormat.format(DateUtils.getBeginDayOfWeek());
        String EndDayOfWeek = simpleDateFormat.format(DateUtils.getEndDayOfWeek());
        //判断是否是本周
        if(dto.getWeek() !=null){
            dto.setTimeStart(BeginDayOfWeek);
            dto.setTimeEnd(EndDayOfWeek);
        }
        //判断上周上上周上上上周
        if(dto.getLastWeek() !=null){
            if(dto.getLastWeek().equals(ScheduleDateEnum.LASTWEEK.getValue())){
                String BeginDayOfLastWeek = simpleDateFormat.format(DateUtils.getBeginDayOfLastWeek(1));
                String EndDayOfLastWeek =   simpleDateFormat.format(DateUtils.getEndDayOfLastWeek(1));
                dto.setTimeStart(BeginDayOfLastWeek);
                dto.setTimeEnd(EndDayOfLastWeek);
            }
            if(dto.getLastWeek().equals(ScheduleDateEnum.UPLASTWEEK.getValue())){
                String BeginDayOfLastWeek = simpleDateFormat.format(DateUtils.getBeginDayOfLastWeek(2));
                String EndDayOfLastWeek =   simpleDateFormat.format(DateUtils.getEndDayOfLastWeek(2));
                dto.setTimeStart(BeginDayOfLastWeek);
                dto.setTimeEnd(EndDayOfLastWeek);
            }
            if(dto.getLastWeek().equals(ScheduleDateEnum.ONLASTWEEK.getValue())){
                String BeginDayOfLastWeek = simpleDateFormat.format(DateUtils.getBeginDayOfLastWeek(3));
                String EndDayOfLastWeek =   simpleDateFormat.format(DateUtils.getEndDayOfLastWeek(3));
                dto.setTimeStart(BeginDayOfLastWeek);
                dto.setTimeEnd(EndDayOfLastWeek);
            }
        }
        //判断下周下下周下下下周
        if(dto.getNextWeek() !=null){
            if(dto.getNextWeek().equals(ScheduleDateEnum.NEXTWEEK.getValue())){
                String BegNextWeek = simpleDateFormat.format(DateUtils.getBegNextWeek(1));
                String EndNextWeek = simpleDateFormat.format(DateUtils.getEndNextWeek(1));
                dto.setTimeStart(BegNextWeek);
                dto.setTimeEnd(EndNextWeek);
            }
            if(dto.getNextWeek().equals(ScheduleDateEnum.UPDOWNWEEK.getValue())){
                String BegNextWeek = simpleDateFormat.format(DateUtils.getBegNextWeek(2));
                String EndNextWeek = simpleDateFormat.format(DateUtils.getEndNextWeek(2));
                dto.setTimeStart(BegNextWeek);
                dto.setTimeEnd(EndNextWeek);
            }
            if(dto.getNextWeek().equals(ScheduleDateEnum.DOWNUNDERWEEK.getValue())){
                String BegNextWeek = simpleDateFormat.format(DateUtils.getBegNextWeek(3));
                String EndNextWeek = simpleDateFormat.format(DateUtils.getEndNextWeek(3));
                dto.setTimeStart(BegNextWeek);
                dto.setTimeEnd(EndNextWeek);
            }
        }
        InternetHospitalEntity internetHospitalEntity = internetHospitalDetailInfoService.getInternetHospitalInfo(dto.getOrganId(), projProperties.getInternetHospitalUrl());
        if (internetHospitalEntity.getAppCode() != null) {
            dto.setAppCode(internetHospitalEntity.getAppCode());
        }
        // Each returned row is treated as one department of the result.
        List<ScheduleRecordEntity> listByOrganIdAndTime = scheduleRecordMapper.getListByappCodeAndTime(dto);
        List<SchedulingVo>  schedulingVo= new ArrayList<>();
        if(listByOrganIdAndTime.size()!=0){
            for (ScheduleRecordEntity listBydeptId : listByOrganIdAndTime) {
                SchedulingVo scheduling = new SchedulingVo();
                scheduling.setDeptName(listBydeptId.getDeptName());
                scheduling.setDeptId(listBydeptId.getDeptId());
                List<SchedulingVo.ScheduList> scheduVo = Lists.newArrayList();
                List<SchedulingVo.ScheduList> scheduList = Lists.newArrayList();
                // The caller's dto is changed per row, so after the loop it holds the last
                // department's id.
                dto.setDeptId(listBydeptId.getDeptId());
                List<ScheduleRecordEntity> listDoctorScheduling = scheduleRecordMapper.getListDoctorScheduling(dto);
                // A department with no doctor rows gets an empty list, not a seven-day grid.
                if(listDoctorScheduling.size()!=0){
                    // 设置时间,给每条数据设置时间
                    String time = null;
                    if(dto.getWeek() !=null){
                        time = simpleDateFormat.format(DateUtils.getEndDayOfLastWeek(1));
                    }
                    if(dto.getNextWeek() !=null){
                        if(dto.getNextWeek().equals(ScheduleDateEnum.NEXTWEEK.getValue())){
                            time = EndDayOfWeek;
                        }
                        if(!dto.getNextWeek().equals(ScheduleDateEnum.NEXTWEEK.getValue())){
                            time = simpleDateFormat.format(DateUtils.getEndNextWeek(dto.getNextWeek()-2));
                        }
                    }
                    if(dto.getLastWeek() !=null){
                        time = simpleDateFormat.format(DateUtils.getEndDayOfLastWeek(2-dto.getLastWeek()));
                    }
                    // Builds seven consecutive dates, each parsed from time, moved one day forward
                    // and stored with a null count.
                    for (int i = 0; i < 7; i++) {
                        SchedulingVo.ScheduList schedu = new SchedulingVo.ScheduList();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Calendar cd = Calendar.getInstance();
                        try {
                            cd.setTime(sdf.parse(time));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        cd.add(Calendar.DATE, 1);//增加一天
                        schedu.setCount(null);
                        sdf.format(cd.getTime());
                        schedu.setScheduleDate(DateUtils.stringToSimpleDate(sdf.format(cd.getTime())));
                        scheduList.add(schedu);
                        // Advancing time makes the next pass start from the date just added.
                        time=sdf.format(cd.getTime());
                    }
                    // Keys rows by yyyy-MM-dd date; Collectors.toMap throws IllegalStateException
                    // on a duplicate key, so the query must return at most one row per date.
                    Map<String, ScheduleRecordEntity> wifeMap = listDoctorScheduling.stream().collect(Collectors.toMap(w -> new SimpleDateFormat("yyyy-MM-dd").format(w.getScheduleDate()), w -> w));
                    // Each grid day takes its count from the row for that date, or 0 when there is
                    // none.
                    scheduVo = scheduList.stream().map(h -> toScheduVo(wifeMap.get(new SimpleDateFormat("yyyy-MM-dd").format(h.getScheduleDate())), h)).collect(Collectors.toList());
                }
                scheduling.setScheduList(scheduVo);
                schedulingVo.add(scheduling);
            }

        }
        // With no departments, one placeholder entry with a seven-day grid is returned; its counts
        // stay null rather than 0.
        if(listByOrganIdAndTime.size()==0) {
            SchedulingVo schedus = new SchedulingVo();
            List<SchedulingVo.ScheduList> scheduList = Lists.newArrayList();
            String time = null;
            // Same choice of the day before the grid as in the department loop.
            if (dto.getWeek() != null) {
                time = simpleDateFormat.format(DateUtils.getEndDayOfLastWeek(1));
            }
            if (dto.getNextWeek() != null) {
                if (dto.getNextWeek() == ScheduleDateEnum.NEXTWEEK.getValue()) {
                    time = EndDayOfWeek;
                }
                if (dto.getNextWeek() != ScheduleDateEnum.NEXTWEEK.getValue()) {
                    time = simpleDateFormat.format(DateUtils.getEndNextWeek(dto.getNextWeek() - 2));
                }
            }
            if (dto.getLastWeek() != null) {
                time = simpleDateFormat.format(DateUtils.getEndDayOfLastWeek(2 - dto.getLastWeek()));
            }
            for (int i = 0; i < 7; i++) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Calendar cd = Calendar.getInstance();
                    SchedulingVo.ScheduList schedu = new SchedulingVo.ScheduList();
                    try {
                        cd.setTime(sdf.parse(time));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    cd.add(Calendar.DATE, 1);//增加一天
                    schedu.setCount(null);
                    sdf.format(cd.getTime());
                    schedu.setScheduleDate(DateUtils.stringToSimpleDate(sdf.format(cd.getTime())));
                    scheduList.add(schedu);
                    time = sdf.format(cd.getTime());
            }
            // Both branches copy the department name and keep the id as sent, so the placeholder
            // mirrors the request's department.
            if(!dto.getDeptId().equals("")){
                schedus.setDeptId(dto.getDeptId());
                schedus.setDeptName(dto.getDeptName());
            }
            if(dto.getDeptId().equals("")){
                schedus.setDeptId("");
                schedus.setDeptName(dto.getDeptName());
            }

            schedus.setScheduList(scheduList);
            schedulingVo.add(schedus);
        }
        return BaseResponse.success(schedulingVo);
    }

    /**
     * Returns a new entry with the grid date; its count is the row's update status, or 0 when that
     * day has no row.
     */
    private SchedulingVo.ScheduList toScheduVo(ScheduleRecordEntity ScheduleRecord, SchedulingVo.ScheduList scheduVo) {
        SchedulingVo.ScheduList schedu =new SchedulingVo.ScheduList();
        schedu.setScheduleDate(scheduVo.getScheduleDate());
        if (ScheduleRecord != null) {
            schedu.setCount(ScheduleRecord.getUpdatestatus());
        }
        if (ScheduleRecord == null) {
            schedu.setCount(0);
        }
        return schedu;
    }

    /**
     * 挂号限行查询
     *
     * @param dto
     * @return
     */
    @Override
    public BaseResponse<PaientBookVo> patientSubscribe(PatientBookDTO dto) {

        // The doctor's organ id comes from DoctorInfoClient; the response must contain data,
        // because getData is dereferenced without a check.
        QueryPersonnelInfoReq queryPersonnelInfoReq = new QueryPersonnelInfoReq();
        queryPersonnelInfoReq.setDoctorId(dto.getDoctorId());
        BaseResponse<PersonnelInfo> personnelInfoBaseResponse = doctorCilent.queryPersonnelInfo(queryPersonnelInfoReq);
        log.info("req :{}", JSON.toJSONString(personnelInfoBaseResponse));




        // The organ id is converted to a string for the hospital lookup; a non-blank app code then
        // scopes the booking query.
        InternetHospitalEntity internetHospitalEntity = internetHospitalDetailInfoService.getInternetHospitalInfo(
                personnelInfoBaseResponse.getData().getOrganId().toString(), projProperties.getInternetHospitalUrl());
        if(StringUtils.isNotBlank(internetHospitalEntity.getAppCode())){
            dto.setAppCode(internetHospitalEntity.getAppCode());
        }
        log.info("=====获取的互联网枚举：{}=====" + SubscribeEnum.ORGAN_TYPE.getValue());
        log.info("=====传入参数改变organid=====" + dto);
        // Reads the booking limits for the doctor and app code given in the request.
        PaientBookVo patientSubscribeData = scheduleRecordMapper.patientSubscribe(dto);
        log.info("=====查看patientSubscribeData值：{}=====" + patientSubscribeData);
        // No row means no limit applies, so the booking check succeeds with no data.
        if (null == patientSubscribeData) {
            return BaseResponse.success();
        }else
        if(SubscribeEnum.AVAILABLE_COUNT.getValue().intValue() == patientSubscribeData.getAvailableCount().intValue()){
            return BaseResponse.error("当天可用号源已经约满，请选择其他时间");
        }else{
            return  BaseResponse.success(patientSubscribeData);
        }
    }
}
