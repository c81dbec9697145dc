/*
 * Implements the online consultation order service: patient-side and doctor-side order lists,
 * payment detail views, cancellation, reconciliation updates, and two ways of creating orders
 * (unpaid, or already paid at zero cost). The list queries turn request filters into mapper
 * conditions and read rows through OrderMapper. Each row then gets one remote doctor lookup, and
 * its database status codes are mapped to a display status. Both create methods follow the same
 * sequence: take a RedisUtil lock, read the doctor's service config, check the daily limit and the
 * patient, build the OrderEntity, book an HIS revisit for HOS orders, insert the row and bump the
 * doctor's statistics. Cancellation and reconciliation move order and admission statuses and may
 * call the refund service.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.doctoruser.api.pojo.base.dto.doctor.QueryPersonnelInfoReq;
import com.doctoruser.api.pojo.base.entity.DepartmentEntity;
import com.doctoruser.api.pojo.base.vo.doctor.PersonnelInfo;
import com.tormeria.common.pojo.vo.card.CardDetailQueryReqVO;
import com.tormeria.common.pojo.vo.card.CardDetailRespVO;
import com.tormeria.forward.client.feignclient.DoctorInfoClient;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.framework.utils.IdCardUtil;
import com.tormeria.onlineoutpatient.common.dto.GetDoctorNetinquiryOrdersDTO;
import com.tormeria.onlineoutpatient.common.dto.QueryDoctorNetinquiryOrdersDTO;
import com.tormeria.onlineoutpatient.common.dto.QueryPatientNetinquiryOrdersDTO;
import com.tormeria.onlineoutpatient.common.dto.QuiryDoctorNetinquiryOrderDTO;
import com.tormeria.onlineoutpatient.common.dto.QuiryPatientNetinquiryOrderDTO;
import com.tormeria.onlineoutpatient.common.dto.order.OrderCreateDTO;
import com.tormeria.onlineoutpatient.common.dto.order.OrderCreateResponseDTO;
import com.tormeria.onlineoutpatient.common.dto.order.QueryOrderInfoDTO;
import com.tormeria.onlineoutpatient.common.dto.workService.GetDocServiceConfigReq;
import com.tormeria.onlineoutpatient.common.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.common.model.InquiryStatisticsEntity;
import com.tormeria.onlineoutpatient.common.model.OrderEntity;
import com.tormeria.onlineoutpatient.common.model.OrganConfigEntity;
import com.tormeria.onlineoutpatient.common.model.PatientEntity;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.util.SystemConstants;
import com.tormeria.onlineoutpatient.common.vo.CancelOrderReqVO;
import com.tormeria.onlineoutpatient.common.vo.DoctorNetinquiryOrderListVo;
import com.tormeria.onlineoutpatient.common.vo.PatientNetinquiryOrderListVo;
import com.tormeria.onlineoutpatient.common.vo.ServiceConfigVo;
import com.tormeria.onlineoutpatient.common.vo.UpdateOrderForReconciliationReqVo;
import com.tormeria.onlineoutpatient.common.vo.pay.PayCreateOrderVo;
import com.tormeria.onlineoutpatient.core.common.constants.CommonConstants;
import com.tormeria.onlineoutpatient.core.common.constants.OrderConstant;
import com.tormeria.onlineoutpatient.core.common.enums.ChannelCodeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.DoctorNetinquiryOrderStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.DoctorTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.OrganCodeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.PermissionEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.StatusEnum;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.InquiryStatisticsMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.OrganConfigMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.exception.AdmissionException;
import com.tormeria.onlineoutpatient.core.service.InquiryServiceConfigService;
import com.tormeria.onlineoutpatient.core.service.OrderService;
import com.tormeria.onlineoutpatient.core.service.PayAsyncService;
import com.tormeria.onlineoutpatient.core.service.PayCallBackService;
import com.tormeria.onlineoutpatient.core.service.remotecall.InternetHospitalDetailInfoService;
import com.tormeria.onlineoutpatient.core.utils.AcceptsTimeUtil;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.utils.HisTemplateUtil;
import com.tormeria.onlineoutpatient.core.utils.MD5Util;
import com.tormeria.onlineoutpatient.core.utils.MessageUtils;
import com.tormeria.onlineoutpatient.core.utils.PageUtil;
import com.tormeria.onlineoutpatient.core.utils.RedisUtil;
import com.tormeria.onlineoutpatient.core.utils.UserRestTemplateUtil;
import com.tormeria.onlineoutpatient.core.utils.id.UUIDUtil;
import com.tormeria.onlineoutpatient.core.vo.GetPatientPayInfoVoRes;
import com.tormeria.onlineoutpatient.core.vo.GetPatientPayOrderDetailVoRes;
import com.tormeria.onlineoutpatient.core.vo.GetPatientPaySuccessInfoVoRes;
import com.tormeria.onlineoutpatient.core.vo.InternetHospitalEntity;
import com.tormeria.onlineoutpatient.core.vo.ReqPatientPayOrderListVo;
import com.tormeria.onlineoutpatient.core.vo.ResPatientPayOrderListVo;
import com.tormeria.onlineoutpatient.core.vo.hisVo.AppointmentRevisitReqVo;
import com.tormeria.onlineoutpatient.core.vo.hisVo.AppointmentRevisitResVo;
import com.tormeria.onlineoutpatient.core.vo.hisVo.CancelAppointmentRevisitReqVo;
import com.tormeria.usercenter.client.CardClient;
import com.albelio.common.util.DateUtil;
import com.albelio.common.util.JsonUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring singleton whose fields are all injected collaborators, loggers or constants, so
 * concurrent requests share only the mappers, remote clients and RedisUtil locks, and never
 * per-request data.
 */
@Service
public class OrderServiceImpl implements OrderService {
    /**
     * Both log and logger below are taken for the same class, so they write to the same logging
     * category and their messages interleave in one stream.
     */
    private static final Logger log = LoggerFactory.getLogger(OrderServiceImpl.class);

    /**
     * 标识需要更新订单状态
     */
    public final static Integer UPDATE_ORDER_STATUS_SIGN = 2;
    /**
     * 购买订单数量
     */
    private static final Integer BUY_COUNT = 1;

    /**
     * 患者信息接口
     */
    @Resource
    private PatientMapper patientMapper;
    /**
     * 订单接口
     */
    @Autowired
    private OrderMapper orderMapper;

    /**
     * 服务配置相关
     */
    @Resource
    private InquiryServiceConfigService inquiryServiceConfigService;

    /**
     * 问诊统计相关
     */
    @Autowired
    private InquiryStatisticsMapper statisticsMapper;

    /**
     * 查询就诊卡
     */
    @Autowired
    private CardClient cardClient;

    /**
     * Admission records are read by order id and have their status changed by cancelOrder and
     * updateOrderForReconciliation; the no-pay create path inserts new ones.
     */
    @Autowired
    private AdmissionMapper admissionMapper;


    /**
     * 支付调用相关服务
     */
    @Autowired
    private PayCallBackService payCallBackService;

    /**
     * Source of every remote URL used here: internet hospital info, the department lookup, and the
     * HIS appointment and appointment-cancel endpoints.
     */
    @Autowired
    private ProjProperties projProperties;
    /**
     * Resolves an organ id into an InternetHospitalEntity. The doctor list takes its appCode from
     * it and the patient pay list takes its relOrganId.
     */
    @Autowired
    private InternetHospitalDetailInfoService internetHospitalDetailInfoService;
    /**
     * Used by the price lookup and both create paths; it shares its category with log above.
     */
    private static Logger logger = LoggerFactory
            .getLogger(OrderServiceImpl.class);
    /**
     * Remote doctor lookup, called once per list row and once per HOS booking. In the lists, a
     * null or failed response leaves the doctor display fields unset instead of failing the whole
     * request.
     */
    @Autowired
    private DoctorInfoClient doctorCilent;
    /**
     * 异步任务
     */
    @Autowired
    private PayAsyncService payAsyncService;

    /**
     * Read once per patient list row to get acceptsTimeLimit, the number of hours added to an
     * order's creation time to give its displayed expiry.
     */
    @Autowired
    private OrganConfigMapper organConfigMapper;

    /**
     * 早上时间结束
     */
        private final static String MORNING_ENDTIME = " 12:00:00";

    /**
     * Fetches the doctor's service config (price, daily limit, schedule range and date, service
     * time) for HOS or MOS only; any other servType returns null at once. Both create methods turn
     * a null result into FAILED_TO_GET_ORDER_PRICE, so callers cannot tell an unsupported type
     * from a failed or unsuccessful lookup.
     */
    private ServiceConfigVo calculateOrderPriceForSinoJapaneseFriendship(Integer doctorType, String appCode, String doctorId, Integer servType, String servCode) {
        if(!ServiceTypeEnum.HOS.getValue().equals(servType) && !ServiceTypeEnum.MOS.getValue().equals(servType)){
            logger.warn("订单价格计算 - 未知的医生类型:{}"+ doctorType);
            return null;
        }

        // **************** 计算订单价格 / 问询时长 *************************

        GetDocServiceConfigReq getServiceConfigReq = new GetDocServiceConfigReq();
        getServiceConfigReq.setDoctorId(doctorId);
        getServiceConfigReq.setAppCode(appCode);
        getServiceConfigReq.setType(servType);
        // Only HOS requests carry servCode; a MOS request is sent without one.
        if(servType.equals(ServiceTypeEnum.HOS.getValue())){
            getServiceConfigReq.setServCode(servCode);
        }
        // The organ code is fixed to the card-center code of OrganCodeEnum.FJF rather than taken
        // from the caller, so every lookup from this method uses that same organ.
        getServiceConfigReq.setOrganCode(OrganCodeEnum.FJF.getCardCenterCode());
        ResultData<ServiceConfigVo>
                resultData = inquiryServiceConfigService.getDoctorServiceInfoForSinoJapaneseFriendship(getServiceConfigReq);
        // A null ResultData, or one that is not successful, falls through to the warning and a
        // null return.
        if (resultData != null && resultData.isSuccess()) {
            return resultData.getData();
        }
        logger.warn(MessageUtils.get(PermissionEnum.QUERY_SERVICE_CONFIGURATION_INFORMATION_HOSPITAL.name()));
        return null;
    }

    /**
     * 分页查询患者问诊订单列表
     */
    @Override
    public ResultData<List<PatientNetinquiryOrderListVo>> getPatientNetinquiryOrders(QueryPatientNetinquiryOrdersDTO dto) {
        // statusNum must be non-null here, because anything other than the empty string is handed
        // to StatusNum, which splits it. An empty string skips this block and keeps whatever
        // orderStatus and admStatus the caller sent.
        if(!"".equals(dto.getStatusNum())){
            // s is either one order status (TOPAY, CANCEL or EXPIRED) or a comma-joined list of
            // admission statuses, which may be empty.
            String s = StatusNum(dto.getStatusNum());
             if(s.equals(StatusEnum.TOPAY.getValue().toString())){
                 dto.setOrderStatus(StatusEnum.TOPAY.getValue().toString());
             }
            if(s.equals(StatusEnum.CANCEL.getValue().toString())){
                dto.setOrderStatus(StatusEnum.CANCEL.getValue().toString());
            }
            if(s.equals(StatusEnum.EXPIRED.getValue().toString())){
                dto.setOrderStatus(StatusEnum.EXPIRED.getValue().toString());
            }
            // Once an order status is set, whether by the branches above or already by the caller,
            // the admission filter is cleared so the query filters on order status alone.
            if(dto.getOrderStatus()!=null){
                     s = null;
            }
            // When no token matched, s is the empty string. That value is non-null, so the check
            // below still forces orderStatus to PAID.
            dto.setAdmStatus(s);
        }
        // Any admission filter is paired with orderStatus PAID. For example, a statusNum listing
        // the TO_BE_RECEIVED and IN_CONSULTATION values gives both of them comma-joined as
        // admStatus, with orderStatus PAID.
        if(dto.getAdmStatus()!=null){
            dto.setOrderStatus(StatusEnum.PAID.getValue().toString());
        }

        ResultData<List<PatientNetinquiryOrderListVo>> result = new ResultData<>();
        // Row offset for the mapper, with pageNum 1-based: page 3 with pageSize 10 gives startRow
        // (3-1)*10 = 20.
        Integer startRow = (dto.getPageNum() - 1) * dto.getPageSize();
        log.info("dtoListr入参 :{}",JSON.toJSONString(dto));
        List<QuiryPatientNetinquiryOrderDTO> dtoList = null;
        // Only HOS and MOS are queried, and HOS also filters by servCode while MOS passes null.
        // Any other servType leaves dtoList null, so the method returns success with no list.
        if(dto.getServType().equals(ServiceTypeEnum.HOS.getValue())) {
            dtoList = orderMapper.getPatientNetinquiryOrders(dto.getPatientId(), dto.getOrderStatus(), dto.getAdmStatus(), startRow, dto.getPageSize(), dto.getServType(), dto.getAppCode(), dto.getServCode());
        }
        if (dto.getServType().equals(ServiceTypeEnum.MOS.getValue())){
            dtoList = orderMapper.getPatientNetinquiryOrders(dto.getPatientId(), dto.getOrderStatus(), dto.getAdmStatus(), startRow, dto.getPageSize(), dto.getServType(), dto.getAppCode(),null);
        }
        log.info("dtoList :{}",JSON.toJSONString(dtoList));

        if (dtoList != null && !dtoList.isEmpty()) {
            List<PatientNetinquiryOrderListVo> voList = new ArrayList<>();
            // Each row costs one doctorCilent call here plus one organConfigMapper read in the
            // builder, so a page of n orders makes 2n extra calls.
            for (QuiryPatientNetinquiryOrderDTO quiryPatientNetinquiryOrderDTO : dtoList) {
                QueryPersonnelInfoReq queryPersonnelInfoReq=new QueryPersonnelInfoReq();
                queryPersonnelInfoReq.setDoctorId(quiryPatientNetinquiryOrderDTO.getDoctorId());
                BaseResponse<PersonnelInfo> personnelInfoBaseResponse = doctorCilent.queryPersonnelInfo(queryPersonnelInfoReq);
                log.info("req :{}", JSON.toJSONString(personnelInfoBaseResponse));
                PersonnelInfo personnelInfo=null;
                // A null or failed response is not an error: the row is still built, just without
                // portrait and title.
                if (personnelInfoBaseResponse != null && personnelInfoBaseResponse.isSuccess()){
                    personnelInfo = personnelInfoBaseResponse.getData();
                }
                voList.add(buildPatientNetinquiryOrderListVo(quiryPatientNetinquiryOrderDTO, personnelInfo));
            }
            return result.success(voList);
        }

        // Reached for an empty page or an unsupported servType; the caller gets success() with no
        // list set, rather than an empty list.
        return result.success();
    }

    /**
     * 将逗号分隔的状态数字转换为查询状态
     */
    private String StatusNum(String statusNum) {
        // 数字组
      List<String> result =  Arrays.asList(statusNum.split(","));
        // 返回结果
        List<String> list = new ArrayList<>();
         // Tokens are checked in order. The first CANCEL, TOPAY or EXPIRED value returns at once
         // as a single status and drops any admission statuses collected so far. Other known
         // values accumulate, and unknown values are ignored. For example, TO_BE_RECEIVED followed
         // by CANCEL returns CANCEL, while IN_CONSULTATION followed by FINISH_APPLY returns both
         // values comma-joined.
         for (String status :result ) {
                // Integer.valueOf throws NumberFormatException for a non-numeric or space-padded
                // token such as " 3", so the list must be plain digits separated only by commas.
                if(Integer.valueOf(status).equals(StatusEnum.CANCEL.getValue())){
                  return StatusEnum.CANCEL.getValue().toString();
                }
                if(Integer.valueOf(status).equals(StatusEnum.TOPAY.getValue())){
                    return StatusEnum.TOPAY.getValue().toString();
                }
             if(Integer.valueOf(status).equals(StatusEnum.EXPIRED.getValue())){
                 return StatusEnum.EXPIRED.getValue().toString();
             }
                if(Integer.valueOf(status).equals(StatusEnum.TO_BE_RECEIVED.getValue())){
                    list.add(StatusEnum.TO_BE_RECEIVED.getValue().toString());
                }
                if(Integer.valueOf(status).equals(StatusEnum.IN_CONSULTATION.getValue())){

                    list.add(StatusEnum.IN_CONSULTATION.getValue().toString());
                }
                if(Integer.valueOf(status).equals(StatusEnum.FINISH_APPLY.getValue())){

                    list.add(StatusEnum.FINISH_APPLY.getValue().toString());
                }
                if(Integer.valueOf(status).equals(StatusEnum.FINISH_TIME_OUT.getValue())){

                    list.add(StatusEnum.FINISH_TIME_OUT.getValue().toString());
                }
                if(Integer.valueOf(status).equals(StatusEnum.REFUNDED_APPLY.getValue())){

                    list.add(StatusEnum.REFUNDED_APPLY.getValue().toString());
                }
                if(Integer.valueOf(status).equals(StatusEnum.REFUNDED_REFUSE.getValue())){

                    list.add(StatusEnum.REFUNDED_REFUSE.getValue().toString());
                }

             }
         // String.join gives the empty string when nothing matched and keeps duplicates, so a
         // repeated token appears twice in the resulting filter.
         String join = String.join(",", list);
         return join;
    }

    /**
     * Builds one patient list row. It copies same-named properties from the DTO, then overrides
     * servCode, count, the doctor portrait and title, the display status and the timing fields.
     * organConfigMapper is queried on every call, once per row.
     */
    private PatientNetinquiryOrderListVo buildPatientNetinquiryOrderListVo(QuiryPatientNetinquiryOrderDTO dto, PersonnelInfo personnelInfo) {
        OrganConfigEntity organConfigEntity = organConfigMapper.queryServiceConfig();
        PatientNetinquiryOrderListVo vo = new PatientNetinquiryOrderListVo();
        BeanUtils.copyProperties(dto, vo);
        //判断服务类型，das字典数据
        if(dto.getServType().equals(ServiceTypeEnum.HOS.getValue())){
            // For HOS, the numeric servCode is replaced by its ServiceTypeEnum description, so
            // servCode must parse as an integer or Integer.valueOf throws.
            vo.setServCode(ServiceTypeEnum.getDesc(Integer.valueOf(dto.getServCode())));
        }
        //数量
        vo.setCount(BUY_COUNT);

        // Portrait and title are shown only for PERSONAL doctors, and only when the lookup
        // returned the same doctorId as the row, so a response about another doctor is never used.
        if (personnelInfo != null && DoctorTypeEnum.PERSONAL.getValue().equals(dto.getDoctorType())
                && dto.getDoctorId().equals(personnelInfo.getDoctorId())) {
            vo.setPortrait(personnelInfo.getPortrait());
            vo.setTitleName(personnelInfo.getTitle());
        }
        //获取列表展示状态
        Integer status = StatusEnum.getPatientVoStatus(dto.getOrderStatus(), dto.getAdmStatus());
        // getPatientVoStatus folds order and admission status into one display code. A null result
        // leaves voStatus null and sets none of the timing fields.
        if (status != null) {
            if(StatusEnum.TOPAY.getValue().equals(status)){
                // The displayed expiry is creation time plus acceptsTimeLimit hours; for example,
                // an order created at 10:00 with a limit of 2 shows 12:00. nowTime sends the
                // server's current time alongside it.
                vo.setExpiredTime(DateUtils.dateAddHours(dto.getOrderCreateTime(),organConfigEntity.getAcceptsTimeLimit()));
                vo.setNowTime(new Date());
            }
            else if (StatusEnum.IN_CONSULTATION.getValue().equals(status)) {
                // In-consultation rows carry the admission's start and end together with the
                // server's current time.
                vo.setNowTime(new Date());
                vo.setAdmStartTime(dto.getAdmStartTime());
                vo.setAdmEndTime(dto.getAdmEndTime());
            }
        }
        vo.setVoStatus(status);

        return vo;
    }

    /**
     * Doctor-side paged list. It builds the mapper condition, counts matching orders first, and
     * fetches rows only when the count is positive. The dto's type travels down to the row builder
     * to pick admin or user status mapping.
     */
    @Override
    public ResultData<PageUtil<DoctorNetinquiryOrderListVo>> getDoctorNetinquiryOrders(QueryDoctorNetinquiryOrdersDTO dto) {
            ResultData<PageUtil<DoctorNetinquiryOrderListVo>> result = new ResultData<>();
            log.info("入参===>{}", JSON.toJSONString(dto));
            GetDoctorNetinquiryOrdersDTO inquireCondition = handleInquireCondition(dto);
            if (inquireCondition == null) {
                return result.error(MessageUtils.get(PermissionEnum.QUERY_DOCTOR_ERROR.name()));
            }
            log.info("inquireCondition:{}", JSON.toJSONString(inquireCondition));
            PageUtil<DoctorNetinquiryOrderListVo> data = new PageUtil<>();
            Integer count = orderMapper.countDoctorNetinquiryOrders(inquireCondition);
            data.setTotal(count);
            log.info("count:{}", JSON.toJSONString(count));
            // A zero count returns the page with total 0 and no list, skipping the row query and
            // all remote lookups.
            if (count == 0) {
                return result.success(data);
            }
            List<QuiryDoctorNetinquiryOrderDTO> orders = orderMapper.getDoctorNetinquiryOrders(inquireCondition);
            log.info("orders:{}", JSON.toJSONString(orders));
            if (orders != null && !orders.isEmpty()) {
            List<DoctorNetinquiryOrderListVo> list = new ArrayList<>();
            int length = orders.size();
            // One doctorCilent call per order, as in the patient list. The request's type is
            // passed to every row so all rows use the same status mapping.
            for (int index = 0; index < length; index++) {
                QuiryDoctorNetinquiryOrderDTO quiryDoctorNetinquiryOrderDTO = orders.get(index);
                QueryPersonnelInfoReq queryPersonnelInfoReq = new QueryPersonnelInfoReq();
                queryPersonnelInfoReq.setDoctorId(quiryDoctorNetinquiryOrderDTO.getDoctorId());
                BaseResponse<PersonnelInfo> personnelInfoBaseResponse = doctorCilent.queryPersonnelInfo(queryPersonnelInfoReq);
                log.info("req :{}", JSON.toJSONString(personnelInfoBaseResponse));
                PersonnelInfo personnelInfo = null;
                if (personnelInfoBaseResponse != null && personnelInfoBaseResponse.isSuccess()) {
                    personnelInfo = personnelInfoBaseResponse.getData();
                }
                list.add(buildDoctorNetinquiryOrderListVo(orders.get(index), personnelInfo,dto.getType()));
            }
                data.setList(list);
                return result.success(data);
            }
            // Reached when the count was positive but the row query returned nothing. The response
            // then carries no PageUtil at all, so the total set above is not returned.
            return result.success();
    }

    /**
     * Turns the doctor-side request into GetDoctorNetinquiryOrdersDTO: a one-element doctor id
     * list, a fixed page size, servCode for HOS only, an appCode filter, a list of admission
     * statuses and a service-type filter. In this method, null on appCode, admStatus or servType
     * stands for "all".
     */
    private GetDoctorNetinquiryOrdersDTO handleInquireCondition(QueryDoctorNetinquiryOrdersDTO dto) {
        log.info("dto:{}", JSON.toJSONString(dto));
        List<String> doctorIds = new ArrayList<>();
        doctorIds.add(dto.getDoctorId());
        GetDoctorNetinquiryOrdersDTO inquireCondition = new GetDoctorNetinquiryOrdersDTO();
        inquireCondition.setDoctorIds(doctorIds);
        inquireCondition.setPageSize(CommonConstants.PAGE_SIZE);
        // Page size comes from CommonConstants, not from the request; with a page size of 10,
        // pageNum 2 starts at row 10.
        Integer startRow = (dto.getPageNum() - 1) * CommonConstants.PAGE_SIZE;
        inquireCondition.setStartRow(startRow);
        if(dto.getServType().equals(ServiceTypeEnum.HOS.getValue())){
            inquireCondition.setServCode(dto.getServCode());
        }
        // Only the literal "all" lifts the app filter. Any other value, including null, triggers a
        // remote lookup of the organ's appCode from organId, so the request's own appCode is never
        // used as the filter.
        if("all".equals(dto.getAppCode())){
            inquireCondition.setAppCode(null);
        }else{
            InternetHospitalEntity internetHospitalEntity = internetHospitalDetailInfoService.
                    getInternetHospitalInfo(dto.getOrganId(), projProperties.getInternetHospitalUrl());
            inquireCondition.setAppCode(internetHospitalEntity.getAppCode());
        }
        // The select-all sentinel clears the admission filter. Otherwise, the numeric code means
        // different things depending on whether type is present (admin query) or absent (user
        // query). admStatus must be non-null in the else branch, because the switches unbox it.
        if (SystemConstants.SELECT_ALL_OPTION_INTEGER_VALUE.equals(dto.getAdmStatus())) {
            inquireCondition.setAdmStatus(null);
        } else {
            ArrayList<Integer> admStatus = new ArrayList<>();
            //管理端查询时
            if(null != dto.getType()&& !"".equals(dto.getType())){
                // On the admin side, codes pass straight through as admission status values,
                // except 13, which expands to both FINISH_APPLY and FINISH_TIME_OUT.
                switch (dto.getAdmStatus()) {
                    // 已完成
                    case 13:
                        admStatus.add(StatusEnum.FINISH_APPLY.getValue());
                        admStatus.add(StatusEnum.FINISH_TIME_OUT.getValue());
                        inquireCondition.setAdmStatus(admStatus);
                        break;
                    // 其他情况
                    default:
                        admStatus.add(dto.getAdmStatus());
                        inquireCondition.setAdmStatus(admStatus);
                        break;
                }
            //用户端查询时
            }else {

                // On the user side, codes are mapped instead of passed through: 1 gives
                // TO_BE_RECEIVED, 2 gives IN_CONSULTATION, 3 gives both finished statuses, and 4,
                // 5 and 6 all give both refunded statuses. Any other code drops the admission
                // filter entirely.
                switch (dto.getAdmStatus()) {
                    // 待接诊
                    case 1:
                        admStatus.add(StatusEnum.TO_BE_RECEIVED.getValue());
                        inquireCondition.setAdmStatus(admStatus);
                        break;
                    // 问诊中
                    case 2:
                        admStatus.add(StatusEnum.IN_CONSULTATION.getValue());
                        inquireCondition.setAdmStatus(admStatus);
                        break;
                    // 已完成
                    case 3:
                        admStatus.add(StatusEnum.FINISH_APPLY.getValue());
                        admStatus.add(StatusEnum.FINISH_TIME_OUT.getValue());
                        inquireCondition.setAdmStatus(admStatus);
                        break;
                    // 问诊关闭
                    case 4:
                    case 5:
                    case 6:
                        admStatus.add(StatusEnum.REFUNDED_REFUSE.getValue());
                        admStatus.add(StatusEnum.REFUNDED_APPLY.getValue());
                        inquireCondition.setAdmStatus(admStatus);
                        break;
                    // 其他情况
                    default:
                        inquireCondition.setAdmStatus(null);
                        break;
                }
            }
        }
        // Select-all clears servType and sets servTypeStatus to the NOS value instead; a concrete
        // servType is passed through unchanged.
        if (SystemConstants.SELECT_ALL_OPTION_INTEGER_VALUE.equals(dto.getServType())) {
            inquireCondition.setServType(null);
            inquireCondition.setServTypeStatus(ServiceTypeEnum.NOS.getValue());
        } else {
            inquireCondition.setServType(dto.getServType());
        }
        log.info("inquireCondition:{}", JSON.toJSONString(inquireCondition));
        return  inquireCondition;
    }

    /**
     * Builds one doctor list row. A non-null type marks an admin query, which shows the raw
     * admission status with its StatusEnum description and the server time. Otherwise the status
     * is collapsed into DoctorNetinquiryOrderStatusEnum by setDoctorNetinquiryOrderListVoStatus.
     */
    private DoctorNetinquiryOrderListVo buildDoctorNetinquiryOrderListVo(QuiryDoctorNetinquiryOrderDTO quiryDoctorNetinquiryOrderDTO,PersonnelInfo personnelInfo,Integer type) {
        DoctorNetinquiryOrderListVo doctorNetinquiryOrderListVo = new DoctorNetinquiryOrderListVo();
        BeanUtils.copyProperties(quiryDoctorNetinquiryOrderDTO, doctorNetinquiryOrderListVo);
        //判断服务类型，das字典数据
        if(quiryDoctorNetinquiryOrderDTO.getServType().equals(ServiceTypeEnum.HOS.getValue())){
            // Same HOS servCode-to-description replacement as the patient row, so servCode must be
            // numeric here too.
            doctorNetinquiryOrderListVo.setServCode(ServiceTypeEnum.getDesc(Integer.valueOf(quiryDoctorNetinquiryOrderDTO.getServCode())));
        }
        //数量
        doctorNetinquiryOrderListVo.setCount(BUY_COUNT);
        // 判断是管理端查询还是用户端查询
        if(null != type&& !"".equals(type)){
            doctorNetinquiryOrderListVo.setVoStatus(quiryDoctorNetinquiryOrderDTO.getAdmStatus());
            doctorNetinquiryOrderListVo.setVoDesc(StatusEnum.getDesc(quiryDoctorNetinquiryOrderDTO.getAdmStatus()));
            doctorNetinquiryOrderListVo.setNowTime(new Date());
        }else {
            setDoctorNetinquiryOrderListVoStatus(quiryDoctorNetinquiryOrderDTO, doctorNetinquiryOrderListVo);
        }
        // 获取医生信息
        if (personnelInfo != null && quiryDoctorNetinquiryOrderDTO.getDoctorId().equals(personnelInfo.getDoctorId())){
            // Portrait and department name come from the lookup only when its doctorId matches the
            // row's; unlike the patient row, the doctor type is not checked.
            doctorNetinquiryOrderListVo.setPortrait(personnelInfo.getPortrait());
            doctorNetinquiryOrderListVo.setDeptName(personnelInfo.getDeptName());
        }
        return doctorNetinquiryOrderListVo;
    }

    /**
     * Maps admission status to the doctor view. REFUNDED_REFUSE shows as REFUSE_ADMISSION,
     * REFUNDED_APPLY as ADMISSION_NOT_HANDLE, and both finished statuses as END_CONSULTATION. Only
     * to-be-received and in-consultation rows get nowTime. Any other status leaves voStatus and
     * voDesc untouched by this method.
     */
    private void setDoctorNetinquiryOrderListVoStatus(QuiryDoctorNetinquiryOrderDTO doctorNetinquiryOrderDTO,
                                                      DoctorNetinquiryOrderListVo doctorNetinquiryOrderListVo) {
        if (StatusEnum.TO_BE_RECEIVED.getValue().equals(doctorNetinquiryOrderDTO.getAdmStatus())) {
            // 待接诊
            doctorNetinquiryOrderListVo.setVoStatus(DoctorNetinquiryOrderStatusEnum.TO_CONSULTATION.getValue());
            doctorNetinquiryOrderListVo.setVoDesc(DoctorNetinquiryOrderStatusEnum.TO_CONSULTATION.getDesc());
            doctorNetinquiryOrderListVo.setNowTime(new Date());
        } else if (StatusEnum.IN_CONSULTATION.getValue().equals(doctorNetinquiryOrderDTO.getAdmStatus())) {
            // 问诊中
            doctorNetinquiryOrderListVo.setVoStatus(DoctorNetinquiryOrderStatusEnum.IN_CONSULTATION.getValue());
            doctorNetinquiryOrderListVo.setVoDesc(DoctorNetinquiryOrderStatusEnum.IN_CONSULTATION.getDesc());
            doctorNetinquiryOrderListVo.setNowTime(new Date());
            doctorNetinquiryOrderListVo.setAdmStartTime(doctorNetinquiryOrderDTO.getAdmStartTime());
            doctorNetinquiryOrderListVo.setAdmEndTime(doctorNetinquiryOrderDTO.getAdmEndTime());
        } else if (StatusEnum.REFUNDED_REFUSE.getValue().equals(doctorNetinquiryOrderDTO.getAdmStatus())) {
            // 拒诊
            doctorNetinquiryOrderListVo.setVoStatus(DoctorNetinquiryOrderStatusEnum.REFUSE_ADMISSION.getValue());
            doctorNetinquiryOrderListVo.setVoDesc(DoctorNetinquiryOrderStatusEnum.REFUSE_ADMISSION.getDesc());
        } else if (StatusEnum.REFUNDED_APPLY.getValue().equals(doctorNetinquiryOrderDTO.getAdmStatus())) {
            // 接诊超时
            doctorNetinquiryOrderListVo.setVoStatus(DoctorNetinquiryOrderStatusEnum.ADMISSION_NOT_HANDLE.getValue());
            doctorNetinquiryOrderListVo.setVoDesc(DoctorNetinquiryOrderStatusEnum.ADMISSION_NOT_HANDLE.getDesc());
        } else if (StatusEnum.FINISH_APPLY.getValue().equals(doctorNetinquiryOrderDTO.getAdmStatus())
                || StatusEnum.FINISH_TIME_OUT.getValue().equals(doctorNetinquiryOrderDTO.getAdmStatus())) {
            // 已结束
            doctorNetinquiryOrderListVo.setVoStatus(DoctorNetinquiryOrderStatusEnum.END_CONSULTATION.getValue());
            doctorNetinquiryOrderListVo.setVoDesc(DoctorNetinquiryOrderStatusEnum.END_CONSULTATION.getDesc());
        }
    }

    /**
     * Cancels according to the stored order status. PAID orders are refunded when they cost
     * something, have their HIS booking withdrawn if HOS, and move their admission to
     * REFUNDED_APPLY. TOPAY orders become CANCEL only when the request's servType is HOS or MOS
     * and equals the order's. Every other case ends in ORDER_INFORMATION_VERIFICATION_FAILED.
     */
    @Override
    public ResultData<Object> cancelOrder(CancelOrderReqVO param) {
        ResultData<Object> result = new ResultData<>();
        //1、查询订单数据
        OrderEntity order = orderMapper.findById(param.getOrderId());
        if (order == null) {
            return result.error(MessageUtils.get(PermissionEnum.FAILED_TO_GET_ORDER_INFORMATION.name()));
        }

        //如果是已购买的订单
        if (StatusEnum.PAID.getValue().equals(order.getStatus())) {
            // The admission is read before any refund so its xId is available for the status
            // update at the end of this branch.
            AdmissionEntity admissionEntity = admissionMapper.queryAdmByOrderId(order.getxId());

            //如果支付费用为0  不调取退款
            if (0 != order.getPayAmount().compareTo(new BigDecimal(0)) && 0 !=order.getPayPrice().compareTo(new BigDecimal(0))) {
                // The refund runs only when both payAmount and payPrice are non-zero. compareTo
                // ignores scale, so 0.00 counts as zero, and an order that is free on either
                // amount never reaches the payment channel.
                PayCreateOrderVo payCreateOrderVo = new PayCreateOrderVo();
                payCreateOrderVo.setPayChannel(order.getPayMethod());//支付类型
                payCreateOrderVo.setOutTradeNo(order.getxId());//订单号
                // PayType is fixed to "APP" for every refund issued here, while the channel comes
                // from the order's stored payMethod.
                payCreateOrderVo.setPayType("APP");
                payCreateOrderVo.setDealTradeNo(order.getDealSeq());//订单交易号
                //退款
                BaseResponse baseResponse = payCallBackService.refundCalls(payCreateOrderVo);
                // A failed refund returns before the HIS cancellation and the admission update, so
                // neither is touched.
                if (!baseResponse.isSuccess()) {
                    log.info("====取消退款失败===>{}", JSON.toJSONString(baseResponse.getMsg()));
                    return result.error(MessageUtils.get(PermissionEnum.FAILED_TO_CANCEL_THE_ORDER.name()));
                }
            }
            //取消HIS就诊人复诊预约
            if (order.getServType().equals(ServiceTypeEnum.HOS.getValue())) {
                // cancelAppointmentRevisit returns nothing, so the admission update below runs
                // whatever HIS answered.
                cancelAppointmentRevisit(order.getxId());
            }
           //更改接诊状态
            admissionMapper.updateStatusByAdmId(admissionEntity.getxId(), StatusEnum.REFUNDED_APPLY.getValue());
            //返回结果
            return result.success(MessageUtils.get(PermissionEnum.ORDER_CANCELLED_SUCCESSFULLY.name()));
        }
        if (StatusEnum.TOPAY.getValue().equals(order.getStatus())) {
            // The status change is only in memory at this point. It reaches the database only in a
            // matching HOS or MOS branch below, so a mismatched or missing servType leaves the
            // stored order unchanged.
            order.setStatus(StatusEnum.CANCEL.getValue());
            if(param.getServType() != null){
                // HOS to-pay orders already had an HIS revisit booked when they were created, so
                // this branch saves the cancelled row and then withdraws that booking.
                if(ServiceTypeEnum.HOS.getValue().equals(param.getServType()) && order.getServType().equals(param.getServType())){
                    orderMapper.updateOrderEntity(order);
                    //取消HIS就诊人复诊预约
                    cancelAppointmentRevisit(order.getxId());
                    //返回结果
                    return result.success(MessageUtils.get(PermissionEnum.ORDER_CANCELLED_SUCCESSFULLY.name()));
                }else if(ServiceTypeEnum.MOS.getValue().equals(param.getServType()) && order.getServType().equals(param.getServType())){
                    orderMapper.updateOrderEntity(order);
                    //返回结果
                    return result.success(MessageUtils.get(PermissionEnum.ORDER_CANCELLED_SUCCESSFULLY.name()));
                }
            }
        }
        return result.error(MessageUtils.get(PermissionEnum.ORDER_INFORMATION_VERIFICATION_FAILED.name()));
    }

    /**
     * Re-reads the order by id, which must exist, and sends HIS the registration id (the order
     * xId, as used at booking), the clinic code stored from the booking response, and the patient
     * card number and type. The HIS result is discarded.
     */
    @Override
    public void cancelAppointmentRevisit(String orderId) {
        OrderEntity order = orderMapper.findById(orderId);
        log.info("==取消复诊预约order==>{}", JSON.toJSONString(order));
        CancelAppointmentRevisitReqVo cancelAppointmentRevisitReqVo = new CancelAppointmentRevisitReqVo();
        cancelAppointmentRevisitReqVo.setRegId(order.getxId());
        cancelAppointmentRevisitReqVo.setClinicCode(order.getHisClinicCode());
        cancelAppointmentRevisitReqVo.setPatCardNo(order.getIdcard());
        cancelAppointmentRevisitReqVo.setPatCardType(order.getPatCardType());
        HisTemplateUtil.cancelAppointmentRevisit(cancelAppointmentRevisitReqVo, projProperties.getCancelAppointmentRevisitUrl());
    }

    /**
     * Lists orders for one appCode created between time and the next-day string from
     * DateUtil.getNextDayToString, so time must be in a format that DateUtil parses.
     */
    @Override
    public BaseResponse<List<OrderEntity>> getByTime(String time, String appCode) {
        QueryOrderInfoDTO dto = new QueryOrderInfoDTO();
        dto.setCreateTimeStart(time);
        dto.setAppCode(appCode);
        dto.setCreateTimeEnd(DateUtil.getNextDayToString(time));
        List<OrderEntity> orderEntities =  orderMapper.getByTime(dto);
        return BaseResponse.success(orderEntities);
    }

    /**
     * 获取患者-订单支付信息
     * @param admId
     * @param cardId
     * @return
     */
    @Override
    public GetPatientPayOrderDetailVoRes getPatientPayOrderDetail(String admId, String cardId) {
        // Reads the order by admission id and the patient by the order's patientId. Both must
        // exist, because their fields are read without null checks. cardId is used only to fetch
        // the card type name.
        GetPatientPayOrderDetailVoRes getPatientPayOrderDetailVoRes = new GetPatientPayOrderDetailVoRes();
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);
        getPatientPayOrderDetailVoRes.setDoctorName(orderEntity.getDoctorName()); //医生姓名
        getPatientPayOrderDetailVoRes.setDeptName(orderEntity.getDeptName()); //科室名称
        getPatientPayOrderDetailVoRes.setOrderId(orderEntity.getOrderSeq()); //问诊单号
        getPatientPayOrderDetailVoRes.setSeverType(orderEntity.getServType()); //服务类型
        getPatientPayOrderDetailVoRes.setOrderStatus(orderEntity.getStatus()); //订单状态
        getPatientPayOrderDetailVoRes.setPayAmount(orderEntity.getPayAmount()); //费用
        getPatientPayOrderDetailVoRes.setCreateTime(orderEntity.getxCreateTime()); //创建时间
        //获取患者基本信息
        PatientEntity patientEntity = patientMapper.findOneByPatientId(orderEntity.getPatientId());
        // The card number shown is the order's stored idcard, while the age is derived by
        // IdCardUtil from the patient record's idcard.
        getPatientPayOrderDetailVoRes.setCardNo(orderEntity.getIdcard());
        getPatientPayOrderDetailVoRes.setPatientName(patientEntity.getPatientName());
        getPatientPayOrderDetailVoRes.setPatientAge(IdCardUtil.getAgeByIdCard(patientEntity.getIdcard()));
        getPatientPayOrderDetailVoRes.setPatientGender(patientEntity.getGender());
        getPatientPayOrderDetailVoRes.setOrganName(orderEntity.getHospitalName());
        //获取 就诊卡信息
        CardDetailQueryReqVO cardDetailQueryReqVO = new CardDetailQueryReqVO();
        cardDetailQueryReqVO.setCardId(cardId);
        BaseResponse<CardDetailRespVO> cardDetailResponse = cardClient.getCardDetailForManage(cardDetailQueryReqVO);
        // toString() is called on the response before the success check, so the response object
        // itself must be non-null.
        log.info("查询就诊卡信息： 入参->{}  出参->{}", cardId, cardDetailResponse.toString());
        // Only a successful response with data fills in the card type name; otherwise it stays
        // unset and the rest of the detail is still returned.
        if (cardDetailResponse.isSuccess() && cardDetailResponse.getData() != null) {
            //就诊卡类型名称
            getPatientPayOrderDetailVoRes.setCardNoTypeName(cardDetailResponse.getData().getCardTypeName());
        }
        return getPatientPayOrderDetailVoRes;
    }

    /**
     * 获取患者支付信息
     * @param admId
     * @return
     */
    @Override
    public GetPatientPayInfoVoRes getPatientPayInfo(String admId) {
        // Minimal pay-page view with creation time, order number and amount. Here orderId carries
        // orderSeq, not the internal xId.
        GetPatientPayInfoVoRes getPatientPayInfoVoRes = new GetPatientPayInfoVoRes();
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);
        getPatientPayInfoVoRes.setCreateTime(orderEntity.getxCreateTime());//创建时间
        getPatientPayInfoVoRes.setOrderId(orderEntity.getOrderSeq());//问诊单号
        getPatientPayInfoVoRes.setPayAmount(orderEntity.getPayAmount());//实付金额
        return getPatientPayInfoVoRes;
    }

    /**
     * 获取患者支付成功信息
     * @param admId
     * @return
     */
    @Override
    public GetPatientPaySuccessInfoVoRes getPatientPaySuccessInfo(String admId) {
        // Same order source as the detail view plus payMethod, but with no card lookup and no age;
        // the patient record supplies only the name.
        GetPatientPaySuccessInfoVoRes getPatientPaySuccessInfoVoRes = new GetPatientPaySuccessInfoVoRes();
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);
        getPatientPaySuccessInfoVoRes.setDoctorName(orderEntity.getDoctorName()); //医生姓名
        getPatientPaySuccessInfoVoRes.setDeptName(orderEntity.getDeptName()); //科室名称
        getPatientPaySuccessInfoVoRes.setOrderId(orderEntity.getOrderSeq()); //问诊单号
        getPatientPaySuccessInfoVoRes.setSeverType(orderEntity.getServType()); //服务类型
        getPatientPaySuccessInfoVoRes.setOrderStatus(orderEntity.getStatus()); //订单状态
        getPatientPaySuccessInfoVoRes.setPayAmount(orderEntity.getPayAmount()); //实付金额
        getPatientPaySuccessInfoVoRes.setCreateTime(orderEntity.getxCreateTime());//创建时间
        getPatientPaySuccessInfoVoRes.setPayMethod(orderEntity.getPayMethod());//支付方式
        //获取患者基本信息
        PatientEntity patientEntity = patientMapper.findOneByPatientId(orderEntity.getPatientId());
        getPatientPaySuccessInfoVoRes.setPatientName(patientEntity.getPatientName());
        return getPatientPaySuccessInfoVoRes;
    }

    /**
     * 更新订单状态(for 对账)
     * @param updateOrderForReconciliationReqVo
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED,rollbackFor = Exception.class)
    public void updateOrderForReconciliation(UpdateOrderForReconciliationReqVo updateOrderForReconciliationReqVo) {

        // Runs in one transaction that rolls back on any Exception, so the order and admission
        // updates in the REFUND branch commit or fail together. The refund at the end is a remote
        // call that a database rollback does not undo.
        log.info("updateOrderForReconciliation请求参数: {}", updateOrderForReconciliationReqVo.toString());
        // The order is found by its payment deal number, not its id. The admission is read on
        // every request, although only the SUCCESS branch checks it.
        OrderEntity orderEntity = orderMapper.getOrderByDealSeq(updateOrderForReconciliationReqVo.getDealSeq());
        //获取接诊信息
        AdmissionEntity admissionEntity = admissionMapper.queryAdmByOrderId(orderEntity.getxId());
        PayCreateOrderVo payCreateOrderVo;
        // Only type 2 (UPDATE_ORDER_STATUS_SIGN) with value REFUND or SUCCESS updates statuses.
        // REFUND sets the order to REFUNDED and its admission to REFUNDED_APPLY. SUCCESS sets the
        // order to PAID, but only when an admission exists.
        if ((UPDATE_ORDER_STATUS_SIGN.equals(updateOrderForReconciliationReqVo.getType()))) {
            if ("REFUND".equals(updateOrderForReconciliationReqVo.getValue())) {
                //退款标识
                //更新订单表
                orderMapper.updateStatusById(orderEntity.getxId(), StatusEnum.REFUNDED.getValue());
                //更新接诊表
                admissionMapper.updateStatusByOrderId(orderEntity.getxId(), StatusEnum.REFUNDED_APPLY.getValue());
                return;
            }
            if ("SUCCESS".equals(updateOrderForReconciliationReqVo.getValue()) && admissionEntity != null) {
                //支付标识
                //更新订单表
                orderMapper.updateStatusById(orderEntity.getxId(), StatusEnum.PAID.getValue()); //已经支付标识
                return;
            }
        }

        // Every other request, including a type-2 SUCCESS with no admission and any other type,
        // falls through to refunding this deal through the order's pay channel; the refund result
        // is not read.
        payCreateOrderVo = new PayCreateOrderVo();
        //订单交易号
        payCreateOrderVo.setDealTradeNo(updateOrderForReconciliationReqVo.getDealSeq());
        //订单号
        payCreateOrderVo.setOutTradeNo(orderEntity.getxId());
        //订单支付渠道
        payCreateOrderVo.setPayChannel(orderEntity.getPayMethod());
        //执行退款
        payCallBackService.refundCalls(payCreateOrderVo);
    }

    /**
     * Keeps one statistics row per doctor, appCode and servType. A missing row is first inserted
     * with servTimes 1, doctor type PERSONAL, a totalScore of 5.00 and fresh timestamps.
     * addServTimes then runs for new and existing rows alike.
     */
    private void addServiceCountForSinoJapaneseFriendship(String doctorId, String appCode, Integer servType){
        log.info("添加服务次数:{}", JSON.toJSONString(doctorId));
        log.info("添加服务次数 appCode:{}", JSON.toJSONString(appCode));
        InquiryStatisticsEntity statistics = statisticsMapper.getStatisticsInfo(doctorId, appCode, servType);
        if (null == statistics) {
            InquiryStatisticsEntity staticsEntity = new InquiryStatisticsEntity();
            staticsEntity.setDoctorId(doctorId);
            staticsEntity.setAppCode(appCode);
            staticsEntity.setDoctorType(DoctorTypeEnum.PERSONAL.getValue());
            //服务次数
            staticsEntity.setServTimes(1);
            staticsEntity.setTotalScore(new BigDecimal("5.00"));//综评分
            staticsEntity.setxId(UUIDUtil.getUUID());
            staticsEntity.setxUpdateTime(new Date());
            staticsEntity.setxCreateTime(new Date());
            staticsEntity.setServType(servType);
            statisticsMapper.insert(staticsEntity);
        }
        log.info("添加服务次数:{}", JSON.toJSONString(appCode));
        statisticsMapper.addServTimes(doctorId , appCode, servType);
    }

    /**
     * Replaces the request's organId with the internet hospital's relOrganId before querying, so
     * callers pass the hospital's own id and the mapper sees the related organ id.
     */
    @Override
    public List<ResPatientPayOrderListVo> getPatientPayOrderList(ReqPatientPayOrderListVo reqPatientPayOrderListVo) {
        InternetHospitalEntity internetHospitalInfo = internetHospitalDetailInfoService
                .             getInternetHospitalInfo(reqPatientPayOrderListVo.getOrganId(), projProperties.getInternetHospitalUrl());
        String relOrganId = internetHospitalInfo.getRelOrganId();
        reqPatientPayOrderListVo.setOrganId(relOrganId);
        log.info("患者端缴费订单列表OrderServiceImpl.getPatientPayOrderList(~)入参:{}",reqPatientPayOrderListVo.toString());
        List<ResPatientPayOrderListVo> patientPayOrderList = orderMapper.getPatientPayOrderList(reqPatientPayOrderListVo);
        log.info("返回数据:{}",patientPayOrderList.toArray());
        return patientPayOrderList;
    }


    /**
     * Builds the admission for a newly paid order. It copies the order's ids, app, doctor and
     * service types, medical record, service time and servCode. The admission starts in
     * TO_BE_RECEIVED with zero pause time and version 1, and gets a fresh UUID as its own xId.
     */
    private AdmissionEntity createAdmissionEntityForSinoJapaneseFriendship(OrderEntity orderInfo) {
        AdmissionEntity entity = new AdmissionEntity();
        entity.setAppCode(orderInfo.getAppCode());
        entity.setOrderId(orderInfo.getxId());
        entity.setPatientId(orderInfo.getPatientId());
        entity.setDoctorId(orderInfo.getDoctorId());
        entity.setDoctorType(orderInfo.getDoctorType());
        entity.setServType(orderInfo.getServType());
        // 生成咨询单 ( 待接诊)
        entity.setStatus(StatusEnum.TO_BE_RECEIVED.getValue());
        entity.setMedicalRecordId(orderInfo.getMedicalRecordId());
        entity.setServTime(orderInfo.getServTime());
        entity.setPauseTime(0L);
        entity.setxVersion(1L);
        entity.setxId(UUIDUtil.getUUID());
        // acceptsTime is produced as a string by AcceptsTimeUtil from the current time and parsed
        // back by DateUtils.stringToFullDate, so both utilities must agree on the string format.
        entity.setServCode(orderInfo.getServCode());

        // 获取接诊超时时间，拼接到接诊单中
        entity.setAcceptsTime(DateUtils.stringToFullDate(AcceptsTimeUtil.acceptsTime(new Date())));
        log.info("entity==>{}", JSON.toJSONString(entity));
        return entity;
    }


    /**
     * Creates an unpaid TOPAY order. Checks run in this order: the lock, the price config, the
     * daily limit, then the patient. Only after all pass is the entity built, HIS booked for HOS,
     * and the row inserted. No admission is created on this path.
     */
    @Override
    public ResultData<OrderCreateResponseDTO> createOrderForSinoJapaneseFriendship(OrderCreateDTO orderCreateDTO) throws AdmissionException {
        // lockKey
        String lockKey = "inquiry_create_order_" + MD5Util.md5(orderCreateDTO.getHospitalId() + "_"
                + orderCreateDTO.getPatientId() + "_" + orderCreateDTO.getDoctorOrTeamId() + "_" + orderCreateDTO.getDeptId());
        // The lock key hashes the hospital, patient, doctor-or-team and department ids, so a
        // repeat create for the same combination while the lock is held is refused with the "too
        // frequent" message. A null id appears as the text "null" in the key.
        log.info("====lockKey====>{}", JSON.toJSONString(lockKey));
        Boolean lockFlag = RedisUtil.getLock(lockKey, 2L);
        if (!lockFlag) {
            //返回失败
            return new ResultData<OrderCreateResponseDTO>().error("操作太频繁，请稍后再试");
        }
        // Besides the price, this config supplies the daily limit, schedule range and date, and
        // service time that are copied onto the order below.
        ServiceConfigVo serviceConfig = calculateOrderPriceForSinoJapaneseFriendship(orderCreateDTO.getDoctorType(), orderCreateDTO.getAppCode(), orderCreateDTO.getDoctorOrTeamId(), orderCreateDTO.getServType(), orderCreateDTO.getServCode());
        if (serviceConfig == null){
            return new ResultData<OrderCreateResponseDTO>().error(MessageUtils.get(PermissionEnum.FAILED_TO_GET_ORDER_PRICE.name()));
        }
        // The daily limit applies to HOS and MOS. HOS counts today's orders for the same servCode
        // only, while MOS counts across all servCodes. For example, a limit of 20 with 20 orders
        // already counted today refuses the 21st.
        if(orderCreateDTO.getServType().equals(ServiceTypeEnum.HOS.getValue()) || ServiceTypeEnum.MOS.getValue().equals(orderCreateDTO.getServType())) {
            String todayDate = DateUtils.dateToSimpleString(new Date());
            Integer todayCount = null;
            if (orderCreateDTO.getServType().equals(ServiceTypeEnum.HOS.getValue())) {
                todayCount = orderMapper.countDoctorTodayOrders(orderCreateDTO.getDoctorOrTeamId(), orderCreateDTO.getAppCode(), todayDate, orderCreateDTO.getServType(), orderCreateDTO.getServCode());
            }
            if (orderCreateDTO.getServType().equals(ServiceTypeEnum.MOS.getValue())) {
                todayCount = orderMapper.countDoctorTodayOrders(orderCreateDTO.getDoctorOrTeamId(), orderCreateDTO.getAppCode(), todayDate, orderCreateDTO.getServType(), null);
            }
            if (todayCount >= serviceConfig.getDailyLimit()) {
                //医生当日服务已达上限
                return new ResultData<OrderCreateResponseDTO>().error(MessageUtils.get(PermissionEnum.DOCTOR_DAILY_SERVICE_HAS_REACHED_UPPER_LIMIT.name()));
            }
        }

        // The patient check comes after the limit check and before any write, so a missing patient
        // fails without side effects.
        PatientEntity patientEntity = patientMapper.findOneByPatientId(orderCreateDTO.getPatientId());

        if (patientEntity == null) {
            return new ResultData<OrderCreateResponseDTO>().error(MessageUtils.get(PermissionEnum.PATIENT_INFORMATION_QUERY_FAILED.name()));
        }

        //获取服务类型
        String serviceName = ServiceTypeEnum.getDesc(orderCreateDTO.getServType());
        OrderEntity orderEntity = new OrderEntity();
        // 医院ID
        orderEntity.setHospitalId(orderCreateDTO.getHospitalId());
        // 医院名称
        orderEntity.setHospitalName(orderCreateDTO.getHospitalName());
        // appcode
        orderEntity.setAppCode(orderCreateDTO.getAppCode());
        // 医生ID（团队ID）
        orderEntity.setDoctorId(orderCreateDTO.getDoctorOrTeamId());
        // 患者ID
        orderEntity.setPatientId(orderCreateDTO.getPatientId());
        // 医者类型
        orderEntity.setDoctorType(orderCreateDTO.getDoctorType());
        // 病例ID
        orderEntity.setMedicalRecordId(orderCreateDTO.getMedicalRecordId());
        // 实付价格 实付金额   通过配置表获取价格
        orderEntity.setPayAmount(serviceConfig.getPrice());
        // Both amounts start at the configured price. For HOS, payAmount is replaced below by the
        // HIS self-pay fee, while payPrice keeps the configured value and is returned as the
        // original price.
        orderEntity.setPayPrice(serviceConfig.getPrice());
        // 服务类型
        orderEntity.setServType(orderCreateDTO.getServType());
        // 咨询单号
        orderEntity.setOrderSeq(UUIDUtil.generateViewId());
        // 用户ID
        orderEntity.setUserId(orderCreateDTO.getUserId());
        // 支付方式
        log.info(ChannelCodeEnum.WECHAT.getValue());
        // The pay method is always recorded as the WECHAT value, whatever channel the request
        // names; the request's channel goes to channelCode instead.
        orderEntity.setPayMethod(ChannelCodeEnum.WECHAT.getValue());
        // 科室ID
        if (orderCreateDTO.getDeptId() != null){
            // deptId arrives as a string and must parse as a long. A null value leaves deptId
            // unset, but HOS orders need it, because appointmentRevisit calls toString on it.
            orderEntity.setDeptId(Long.valueOf(orderCreateDTO.getDeptId()));
        }
        // 科室名称
        if (orderCreateDTO.getDeptName() != null){
            orderEntity.setDeptName(orderCreateDTO.getDeptName());
        }
        // 医生名称
        log.info("=====orderCreateDTO=====>{}", JSON.toJSONString(orderCreateDTO));
        orderEntity.setDoctorName(orderCreateDTO.getDoctorName());
        // 交易号
        orderEntity.setDealSeq(UUIDUtil.generateViewId());
        // 是否可预约订单
        orderEntity.setKeepOrder(OrderConstant.NOT_KEEP_ORDER);
        // 冗余 订单支付状态
        orderEntity.setStatus(StatusEnum.TOPAY.getValue());
        //订单支付渠道
        orderEntity.setChannelCode(orderCreateDTO.getChannel());

        // Schedule range and date come from the service config, not from the request.
        orderEntity.setScheduleRange(serviceConfig.getScheduleRange());
        orderEntity.setScheduleDate(serviceConfig.getScheduleDate());
        // 标准科室一级Id
        orderEntity.setStdFirstDeptId(orderCreateDTO.getStdFirstDeptId());
        // 标准科室一级名称
        orderEntity.setStdFirstDeptName(orderCreateDTO.getStdFirstDeptName());

        orderEntity.setServCode(orderCreateDTO.getServCode());
        orderEntity.setFundType(orderCreateDTO.getFundType());
        orderEntity.setHospFlag(orderCreateDTO.getHospFlag());
        orderEntity.setPatCardType(orderCreateDTO.getPatCardType());
        // In the no-pay path, this service time is later copied into the admission.
        orderEntity.setServTime(serviceConfig.getServTime());
        orderEntity.setxCreateTime(new Date());
        log.info("收银台+++=========CreateTime"+orderEntity.getxCreateTime());
        orderEntity.setxUpdateTime(new Date());
        log.info("收银台===UpdateTime"+orderEntity.getxUpdateTime());
        orderEntity.setxVersion(0L);
        // xId, orderSeq and dealSeq are three separate generateViewId values. xId is returned as
        // orderId and is also sent to HIS as the registration id and used as the refund
        // outTradeNo.
        String uuid = UUIDUtil.generateViewId();
        orderEntity.setxId(uuid);
        orderEntity.setIdcard(orderCreateDTO.getIdcard());
        //HIS就诊人复诊预约
        if (orderCreateDTO.getServType().equals(ServiceTypeEnum.HOS.getValue())) {
            // The HIS booking happens before the insert, so a failed booking writes nothing. When
            // the doctor lookup fails, appointmentRevisit returns an error response without data,
            // which lands in the same FAILED_TO_CALL_HIS branch.
            BaseResponse<AppointmentRevisitResVo> appointmentRevisitResVo = appointmentRevisit(orderEntity);
            if (null == appointmentRevisitResVo.getData()){
                return new ResultData<OrderCreateResponseDTO>().error(MessageUtils.get(PermissionEnum.FAILED_TO_CALL_HIS.name()));
            }
            if(null != appointmentRevisitResVo.getData()){
                // HIS fees replace the configured amount: selfFee becomes payAmount and healFee
                // becomes payMedical, each converted through doubleValue into a new BigDecimal.
                orderEntity.setPayAmount(new BigDecimal(appointmentRevisitResVo.getData().getSelfFee().doubleValue()));
                orderEntity.setPayMedical(new BigDecimal(appointmentRevisitResVo.getData().getHealFee().doubleValue()));
                orderEntity.setHisClinicCode(appointmentRevisitResVo.getData().getClinicCode());
                orderEntity.setHisFundType(appointmentRevisitResVo.getData().getFundType());
            }
        }
        //写入数据库
        orderMapper.insert(orderEntity);
        logger.info("创建订单成功:{}", JsonUtil.convertObject(orderEntity));

        OrderCreateResponseDTO responseDTO = new OrderCreateResponseDTO();

        // The response's orderId is the internal xId; dealSeq and orderSeq are returned as well.
        responseDTO.setOrderId(uuid);
        responseDTO.setDealSeq(orderEntity.getDealSeq());
        responseDTO.setOrderSeq(orderEntity.getOrderSeq());
        responseDTO.setXCreateTime(orderEntity.getxCreateTime());
        responseDTO.setServiceName(serviceName);
        responseDTO.setPayAmount(orderEntity.getPayAmount());
        // payMedical is set only for HOS, so MOS responses carry it unset.
        responseDTO.setPayMedical(orderEntity.getPayMedical());
        //原价
        responseDTO.setPayPrice(orderEntity.getPayPrice());
        responseDTO.setScheduleDate(orderEntity.getScheduleDate());
        responseDTO.setScheduleRange(orderEntity.getScheduleRange());
        responseDTO.setPatCardType(orderEntity.getPatCardType());
        // The service count is raised at creation time, before any payment.
        addServiceCountForSinoJapaneseFriendship(orderEntity.getDoctorId(), orderEntity.getAppCode(),orderEntity.getServType());
        return new ResultData<OrderCreateResponseDTO>().success(responseDTO);
    }

    /**
     * 门特 或 复诊 新建订单和接诊单（已支付）
     *
     * @param orderCreateDTO
     * @return
     */
    @Override
    public ResultData<OrderCreateResponseDTO> createOrderForNoPayForSinoJapaneseFriendship(OrderCreateDTO orderCreateDTO) throws AdmissionException {
        // lockKey
        String lockKey = "inquiry_create_order_" + MD5Util.md5(orderCreateDTO.getHospitalId() + "_"
                + orderCreateDTO.getPatientId() + "_" + orderCreateDTO.getDoctorOrTeamId() + "_" + orderCreateDTO.getDeptId());
        // Uses the same lock key format as the unpaid create path, so the two create methods also
        // block each other for the same hospital, patient, doctor and department.
        log.info("====lockKey====>{}", JSON.toJSONString(lockKey));
        Boolean lockFlag = RedisUtil.getLock(lockKey, 2L);
        if (!lockFlag) {
            //返回失败
            return new ResultData<OrderCreateResponseDTO>().error("操作太频繁，请稍后再试");
        }

        // Creates an order already marked PAID, plus its admission. Unlike the unpaid path, it
        // first checks the client's orderPrice against the configured price, then inserts the
        // admission itself and starts the async task.
        ServiceConfigVo serviceConfig = calculateOrderPriceForSinoJapaneseFriendship(orderCreateDTO.getDoctorType(), orderCreateDTO.getAppCode(), orderCreateDTO.getDoctorOrTeamId(), orderCreateDTO.getServType(), orderCreateDTO.getServCode());

        if (serviceConfig == null){
            return new ResultData<OrderCreateResponseDTO>().error(MessageUtils.get(PermissionEnum.FAILED_TO_GET_ORDER_PRICE.name()));
        }
        // orderPrice from the client must be non-null. compareTo ignores scale, so 50.0 and 50.00
        // match, while 50 and 49.99 are refused with INCORRECT_ORDER_PRICE.
        BigDecimal orderPrice = serviceConfig.getPrice();
        //校验订单价格
        if (orderPrice.compareTo(orderCreateDTO.getOrderPrice()) != 0) {
            return new ResultData<OrderCreateResponseDTO>().error(MessageUtils.get(PermissionEnum.INCORRECT_ORDER_PRICE.name()));
        }
        // Same daily-limit rule as the unpaid path; the MOS and HOS branches differ only in
        // whether servCode is passed.
        if(orderCreateDTO.getServType().equals(ServiceTypeEnum.HOS.getValue()) || ServiceTypeEnum.MOS.getValue().equals(orderCreateDTO.getServType())) {
            String todayDate = DateUtils.dateToSimpleString(new Date());
            Integer todayCount = null;
            if (orderCreateDTO.getServType().equals(ServiceTypeEnum.MOS.getValue())) {
                todayCount = orderMapper.countDoctorTodayOrders(orderCreateDTO.getDoctorOrTeamId(), orderCreateDTO.getAppCode(), todayDate, orderCreateDTO.getServType(), null);
            }
            if (orderCreateDTO.getServType().equals(ServiceTypeEnum.HOS.getValue())) {
                todayCount = orderMapper.countDoctorTodayOrders(orderCreateDTO.getDoctorOrTeamId(), orderCreateDTO.getAppCode(), todayDate, orderCreateDTO.getServType(), orderCreateDTO.getServCode());
            }
            if (todayCount >= serviceConfig.getDailyLimit()) {
                //医生当日服务已达上限
                return new ResultData<OrderCreateResponseDTO>().error(MessageUtils.get(PermissionEnum.DOCTOR_DAILY_SERVICE_HAS_REACHED_UPPER_LIMIT.name()));
            }
        }

        PatientEntity patientEntity = patientMapper.findOneByPatientId(orderCreateDTO.getPatientId());

        if (patientEntity == null) {
            return new ResultData<OrderCreateResponseDTO>().error(MessageUtils.get(PermissionEnum.PATIENT_INFORMATION_QUERY_FAILED.name()));
        }

        //获取服务类型
        String serviceName = ServiceTypeEnum.getDesc(orderCreateDTO.getServType());
        log.info("=====orderCreateDTO=====>{}", JSON.toJSONString(orderCreateDTO));
        OrderEntity orderEntity = new OrderEntity();
        // 医院ID
        orderEntity.setHospitalId(orderCreateDTO.getHospitalId());
        // 医院名称
        orderEntity.setHospitalName(orderCreateDTO.getHospitalName());
        // appcode
        orderEntity.setAppCode(orderCreateDTO.getAppCode());
        // 医生ID（团队ID）
        orderEntity.setDoctorId(orderCreateDTO.getDoctorOrTeamId());
        // 患者ID
        orderEntity.setPatientId(orderCreateDTO.getPatientId());
        // 医者类型
        orderEntity.setDoctorType(orderCreateDTO.getDoctorType());
        // 病例ID
        orderEntity.setMedicalRecordId(orderCreateDTO.getMedicalRecordId());
        // 实付价格 实付金额 免支付为0
        orderEntity.setPayAmount(new BigDecimal(0));
        // Both amounts are stored as zero and payTime is set to now, because the order is written
        // as PAID. For HOS, the HIS selfFee still replaces payAmount below.
        orderEntity.setPayPrice(new BigDecimal(0));
        orderEntity.setPayTime(new Date());
        // 服务类型
        orderEntity.setServType(orderCreateDTO.getServType());
        // 咨询单号
        orderEntity.setOrderSeq(UUIDUtil.generateViewId());
        // 用户ID
        orderEntity.setUserId(orderCreateDTO.getUserId());
        // 支付方式
        log.info(ChannelCodeEnum.WECHAT.getValue());
        orderEntity.setPayMethod(ChannelCodeEnum.WECHAT.getValue());

        // 科室ID
        if (orderCreateDTO.getDeptId() != null){
            orderEntity.setDeptId(Long.valueOf(orderCreateDTO.getDeptId()));
        }

        // 科室名称
        if (orderCreateDTO.getDeptName() != null){
            orderEntity.setDeptName(orderCreateDTO.getDeptName());
        }
        // 医生名称
        orderEntity.setDoctorName(orderCreateDTO.getDoctorName());
        // 交易号
        orderEntity.setDealSeq(UUIDUtil.generateViewId());
        // 是否可预约订单
        orderEntity.setKeepOrder(OrderConstant.NOT_KEEP_ORDER);
        // 冗余 订单支付状态已支付
        orderEntity.setStatus(StatusEnum.PAID.getValue());
        //订单支付渠道
        orderEntity.setChannelCode(orderCreateDTO.getChannel());

        orderEntity.setScheduleRange(serviceConfig.getScheduleRange());
        orderEntity.setScheduleDate(serviceConfig.getScheduleDate());

        // 标准科室一级Id
        orderEntity.setStdFirstDeptId(orderCreateDTO.getStdFirstDeptId());
        // 标准科室一级名称
        orderEntity.setStdFirstDeptName(orderCreateDTO.getStdFirstDeptName());

        orderEntity.setServCode(orderCreateDTO.getServCode());
        orderEntity.setFundType(orderCreateDTO.getFundType());
        orderEntity.setHospFlag(orderCreateDTO.getHospFlag());
        orderEntity.setPatCardType(orderCreateDTO.getPatCardType());
        orderEntity.setServTime(serviceConfig.getServTime());
        orderEntity.setxCreateTime(new Date());
        log.info("收银台+++=========CreateTime"+orderEntity.getxCreateTime());
        orderEntity.setxUpdateTime(new Date());
        log.info("收银台===UpdateTime"+orderEntity.getxUpdateTime());
        orderEntity.setxVersion(0L);
        String uuid = UUIDUtil.generateViewId();
        orderEntity.setxId(uuid);
        orderEntity.setIdcard(orderCreateDTO.getIdcard());
        //HIS就诊人复诊预约
        if (orderCreateDTO.getServType().equals(ServiceTypeEnum.HOS.getValue())) {
            // A failed HIS booking returns before either insert, as in the unpaid path.
            BaseResponse<AppointmentRevisitResVo> appointmentRevisitResVo = appointmentRevisit(orderEntity);
            if (null == appointmentRevisitResVo.getData()){
                return new ResultData<OrderCreateResponseDTO>().error(MessageUtils.get(PermissionEnum.FAILED_TO_CALL_HIS.name()));
            }
            if(null != appointmentRevisitResVo.getData()){
                orderEntity.setPayAmount(new BigDecimal(appointmentRevisitResVo.getData().getSelfFee().doubleValue()));
                orderEntity.setPayMedical(new BigDecimal(appointmentRevisitResVo.getData().getHealFee().doubleValue()));
                orderEntity.setHisClinicCode(appointmentRevisitResVo.getData().getClinicCode());
                orderEntity.setHisFundType(appointmentRevisitResVo.getData().getFundType());
            }
        }
        //写入数据库
        orderMapper.insert(orderEntity);
        // The admission is built only after the order insert and takes its orderId, servTime,
        // servCode and the other order fields from the entity just saved.
        logger.info("创建订单成功:{}", JsonUtil.convertObject(orderEntity));
        /**
         * 生成接诊单
         */
        // 问诊实体表
        AdmissionEntity admissionEntity = createAdmissionEntityForSinoJapaneseFriendship(orderEntity);
        //写入数据库
        Integer insertAdmissionRes = admissionMapper.insertAdvisoryRecord(admissionEntity);
        // The insert's row count gates the async task: only a count of 1 or more starts
        // payAsyncService with the admission id. A null or 0 count skips the task, but the method
        // still returns success.
        logger.info("doWhilePayCallBack insertAdmissionRes ===>{}", insertAdmissionRes);
        //写入数据库成功,执行异步任务
        if (insertAdmissionRes != null && insertAdmissionRes >= 1) {
            payAsyncService.asyncTask(admissionEntity.getxId());
        }
        //构建返回结果

        OrderCreateResponseDTO responseDTO = new OrderCreateResponseDTO();

        // This response omits payMedical and patCardType, which the unpaid path returns.
        responseDTO.setOrderId(uuid);

        responseDTO.setDealSeq(orderEntity.getDealSeq());

        responseDTO.setOrderSeq(orderEntity.getOrderSeq());

        responseDTO.setXCreateTime(orderEntity.getxCreateTime());
        responseDTO.setServiceName(serviceName);
        responseDTO.setPayAmount(orderEntity.getPayAmount());
        responseDTO.setPayPrice(orderEntity.getPayPrice());

        responseDTO.setScheduleDate(orderEntity.getScheduleDate());
        responseDTO.setScheduleRange(orderEntity.getScheduleRange());
        //累计服务次数
        addServiceCountForSinoJapaneseFriendship(orderEntity.getDoctorId(), orderEntity.getAppCode(),orderEntity.getServType());
            return new ResultData<OrderCreateResponseDTO>().success(responseDTO);

    }
    /**
     * Books an HIS revisit for an order that has not been inserted yet. seeDate is the order's
     * creation date, the noon code depends on the current time, and the department code and doctor
     * code come from remote lookups. A failed doctor lookup returns an error response without
     * data; otherwise the HIS response is returned as it arrives.
     */
    private BaseResponse<AppointmentRevisitResVo> appointmentRevisit(OrderEntity orderEntity) throws AdmissionException {
        AppointmentRevisitReqVo appointmentRevisitReqVo = new AppointmentRevisitReqVo();
        //挂号日期

        SimpleDateFormat deTime = new SimpleDateFormat("yyyy-MM-dd");
        // SimpleDateFormat is not thread-safe, so one is created per call; the yyyy-MM-dd pattern
        // keeps only the date part of the creation time.
        String beginDay = deTime.format(orderEntity.getxCreateTime());
        log.info("=====转换日期:{}", JSON.toJSONString(beginDay));
        //当前时间
        String currentDate = DateUtils.getCurrentDateToString();
        log.info("=====获取用户当前时间:{}", JSON.toJSONString(currentDate));
        long currentTimeStamp = DateUtils.StringTolong(currentDate);
        String morningEndTime = beginDay + MORNING_ENDTIME;
        appointmentRevisitReqVo.setSeeDate(beginDay);
        // A current time at or before 12:00:00 on beginDay sends noon code "1", and anything later
        // sends "2"; for example, 09:30 gives "1" and 14:15 gives "2". Both strings must parse
        // with DateUtils.StringTolong.
        if (currentTimeStamp <= DateUtils.StringTolong(morningEndTime)) {
            //上午
            appointmentRevisitReqVo.setNoonCode("1");
        } else {
            //下午
            appointmentRevisitReqVo.setNoonCode("2");
        }
        //医生科室
        DepartmentEntity departmentByDeptId = UserRestTemplateUtil.getDepartmentByDeptId(orderEntity.getDeptId().toString(), projProperties.getDepartmentByDeptIdUrl());
        // The order's deptId must be set, because toString is called on it, and the department
        // lookup must return an entity for getDeptCode to be read.
        appointmentRevisitReqVo.setDeptCode(departmentByDeptId.getDeptCode());
        log.info("就诊人复诊检查 查询科室code ==>{}", JSON.toJSONString(departmentByDeptId));
        //挂号医生
        QueryPersonnelInfoReq queryPersonnelInfoReq=new QueryPersonnelInfoReq();
        queryPersonnelInfoReq.setDoctorId(orderEntity.getDoctorId());
        BaseResponse<PersonnelInfo> personnelInfoBaseResponse = doctorCilent.queryPersonnelInfo(queryPersonnelInfoReq);
        log.info("req :{}", JSON.toJSONString(personnelInfoBaseResponse));
        // A response without data ends the booking with QUERY_DOCTOR_ERROR; the create methods see
        // only that data is null.
        if (personnelInfoBaseResponse.getData() == null){
            //查询医生信息失败
            return BaseResponse.error(MessageUtils.get(PermissionEnum.QUERY_DOCTOR_ERROR.name()));
        }
        // HIS identifies the doctor by emplCode and receives payFee as the configured payPrice in
        // BigDecimal.toString form, so 50.00 is sent as "50.00".
        appointmentRevisitReqVo.setDoctCode(personnelInfoBaseResponse.getData().getEmplCode());
        appointmentRevisitReqVo.setPayFee(orderEntity.getPayPrice().toString());
        appointmentRevisitReqVo.setFundType(orderEntity.getFundType());
        appointmentRevisitReqVo.setHospFlag(orderEntity.getHospFlag());
        // regId is the order xId, the same value cancelAppointmentRevisit later sends to withdraw
        // the booking.
        appointmentRevisitReqVo.setRegId(orderEntity.getxId());
        appointmentRevisitReqVo.setPatCardNo(orderEntity.getIdcard());
        appointmentRevisitReqVo.setPatCardType(orderEntity.getPatCardType());
        // The register level code is the fixed string "67" for every booking.
        appointmentRevisitReqVo.setReglevlCode("67");
        BaseResponse<AppointmentRevisitResVo> appointmentRevisitResVoBaseResponse =
                HisTemplateUtil.appointmentRevisit(appointmentRevisitReqVo, projProperties.getAppointmentRevisitUrl());
        return appointmentRevisitResVoBaseResponse;
    }

    /**
     * Health probe: succeeds when getByCheckHealth returns a count above zero, and otherwise
     * returns an error message. The count is unboxed, so the mapper must not return null.
     */
    @Override
    public BaseResponse<Object> getByCheckHealth() {
        Integer byCheckHealth = orderMapper.getByCheckHealth();
        if (byCheckHealth > 0){
            return  BaseResponse.success();
        }else
            return  BaseResponse.error("监控失败!");
    }
}
