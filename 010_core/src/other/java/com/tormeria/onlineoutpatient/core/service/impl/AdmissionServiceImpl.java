/*
 * Runs the online-consultation visit records (admissions): the doctor and patient consultation
 * lists, the doctor and patient detail views, the moves a visit makes through its statuses, and
 * the check on whether a patient may place a new consultation order. Most operations load an
 * AdmissionEntity and its OrderEntity through the mappers. They add doctor data from the remote
 * doctor client and IM accounts from ImAccountService, then translate StatusEnum codes into the
 * status codes and texts each client expects. Status changes write through admissionMapper.update
 * or a dedicated mapper call and usually send IM notices, an IM MQ message and app and
 * mini-program pushes only after the write succeeds. The class keeps no mutable state of its own;
 * everything shared lives behind the injected mappers and clients.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.doctoruser.api.pojo.base.dto.doctor.QueryPersonnelInfoReq;
import com.doctoruser.api.pojo.base.entity.DepartmentEntity;
import com.doctoruser.api.pojo.base.vo.doctor.PersonnelInfo;
import com.doctoruser.api.pojo.base.vo.doctor.WorkServiceInfoVo;
import com.tormeria.card.client.ICardServiceFeginClient;
import com.tormeria.card.common.vo.CardDetailsInfoReqVO;
import com.tormeria.card.common.vo.CardDetailsInfoRespVO;
import com.tormeria.forward.client.feignclient.DoctorInfoClient;
import com.tormeria.forward.client.feignclient.DoctorWorkClient;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.imforward.client.vo.IMQueryMsgReqVO;
import com.tormeria.imforward.client.vo.IMQueryTargetSdkAccountRspVO;
import com.tormeria.imforward.client.vo.IMQueryUserLoginReqVO;
import com.tormeria.imforward.client.vo.IMQueryUserLoginRspVO;
import com.tormeria.imforward.client.vo.IMSingleMsgResultVO;
import com.tormeria.onlineoutpatient.common.bo.paysystem.RefundRequest;
import com.tormeria.onlineoutpatient.common.dto.ImmediateConsultationDTO;
import com.tormeria.onlineoutpatient.common.dto.MedicalOpinionDto;
import com.tormeria.onlineoutpatient.common.dto.PatAdvisoryDetailDTO;
import com.tormeria.onlineoutpatient.common.dto.QueryNewestOrderorAdmDTO;
import com.tormeria.onlineoutpatient.common.dto.admission.AdmAndOrderInfo;
import com.tormeria.onlineoutpatient.common.dto.admission.AdmDrugInfoDTO;
import com.tormeria.onlineoutpatient.common.dto.admission.AdvisoryDetailDTO;
import com.tormeria.onlineoutpatient.common.dto.admission.CheckInformStatusInfo;
import com.tormeria.onlineoutpatient.common.dto.admission.DocAdvisoryRecordReq;
import com.tormeria.onlineoutpatient.common.dto.admission.ImAccountDTO;
import com.tormeria.onlineoutpatient.common.dto.admission.InfirmInformStatusReq;
import com.tormeria.onlineoutpatient.common.dto.admission.PatAdvisoryRecordReq;
import com.tormeria.onlineoutpatient.common.dto.admission.UpdateAdmissionDTO;
import com.tormeria.onlineoutpatient.common.dto.admission.UpdateDoctorAdmissionStatusDto;
import com.tormeria.onlineoutpatient.common.dto.admission.UpdateRefuseAdmDTO;
import com.tormeria.onlineoutpatient.common.dto.order.OrderCreateDTO;
import com.tormeria.onlineoutpatient.common.dto.order.OrderCreateResponseDTO;
import com.tormeria.onlineoutpatient.common.dto.workService.GetDocServiceConfigReq;
import com.tormeria.onlineoutpatient.common.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.common.model.BaseEntity;
import com.tormeria.onlineoutpatient.common.model.InquiryServiceConfigEntity;
import com.tormeria.onlineoutpatient.common.model.InviteCodeEntity;
import com.tormeria.onlineoutpatient.common.model.OrderEntity;
import com.tormeria.onlineoutpatient.common.model.OrganConfigEntity;
import com.tormeria.onlineoutpatient.common.model.PatientEntity;
import com.tormeria.onlineoutpatient.common.model.PatientMedicalRecordEntity;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.AdmDateVo;
import com.tormeria.onlineoutpatient.common.vo.AdmDrugInfoVo;
import com.tormeria.onlineoutpatient.common.vo.AdvisoryDetailVo;
import com.tormeria.onlineoutpatient.common.vo.AllowBuyCheckReqVO;
import com.tormeria.onlineoutpatient.common.vo.AllowBuyCheckRespVO;
import com.tormeria.onlineoutpatient.common.vo.DocAdvisoryDetailVo;
import com.tormeria.onlineoutpatient.common.vo.DocAdvisoryRecordVo;
import com.tormeria.onlineoutpatient.common.vo.ImAccountVo;
import com.tormeria.onlineoutpatient.common.vo.ImmediateConsultationVo;
import com.tormeria.onlineoutpatient.common.vo.InfirmInformStatusRes;
import com.tormeria.onlineoutpatient.common.vo.PatAdvisoryDetailVo;
import com.tormeria.onlineoutpatient.common.vo.PatAdvisoryRecordRes;
import com.tormeria.onlineoutpatient.common.vo.PatAdvisoryRecordVo;
import com.tormeria.onlineoutpatient.common.vo.PatientAdmissionVo;
import com.tormeria.onlineoutpatient.common.vo.PatientEndAdmReqVO;
import com.tormeria.onlineoutpatient.common.vo.QueryMedicalRecordsVo;
import com.tormeria.onlineoutpatient.common.vo.TimeDelayQueryReqVO;
import com.tormeria.onlineoutpatient.common.vo.TimeDelayQueryRespVO;
import com.tormeria.onlineoutpatient.common.vo.TimeDelayUpdateReqVO;
import com.tormeria.onlineoutpatient.common.vo.admission.MedicalRecordsVO;
import com.tormeria.onlineoutpatient.common.vo.inform.IMMsgResultVO;
import com.tormeria.onlineoutpatient.common.vo.pay.PayCreateOrderVo;
import com.tormeria.onlineoutpatient.core.common.constants.CommonConstants;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.DoctorNetinquiryOrderStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.DoctorTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ImmediateConsultationVoTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.OrganCodeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.PermissionEnum;
import com.tormeria.onlineoutpatient.core.common.enums.PlantTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.StatusEnum;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.InquiryReviewsMapper;
import com.tormeria.onlineoutpatient.core.dao.InquiryServiceConfigMapper;
import com.tormeria.onlineoutpatient.core.dao.InviteCodeMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.OrganConfigMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMedicalPictureMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMedicalRecordMapper;
import com.tormeria.onlineoutpatient.core.exception.AdmissionException;
import com.tormeria.onlineoutpatient.core.service.AdmissionService;
import com.tormeria.onlineoutpatient.core.service.AppPushService;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.ImAccountService;
import com.tormeria.onlineoutpatient.core.service.ImMqSendService;
import com.tormeria.onlineoutpatient.core.service.OrderService;
import com.tormeria.onlineoutpatient.core.service.PayAsyncService;
import com.tormeria.onlineoutpatient.core.service.PayCallBackService;
import com.tormeria.onlineoutpatient.core.service.SmallProgramPushService;
import com.tormeria.onlineoutpatient.core.service.client.IMSyncMsgClient;
import com.tormeria.onlineoutpatient.core.service.client.ImApiFeignClient;
import com.tormeria.onlineoutpatient.core.service.remotecall.InternetHospitalDetailInfoService;
import com.tormeria.onlineoutpatient.core.utils.AcceptsTimeUtil;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.utils.HisTemplateUtil;
import com.tormeria.onlineoutpatient.core.utils.IDCardUtil;
import com.tormeria.onlineoutpatient.core.utils.MessageUtils;
import com.tormeria.onlineoutpatient.core.utils.PageUtil;
import com.tormeria.onlineoutpatient.core.utils.UserRestTemplateUtil;
import com.tormeria.onlineoutpatient.core.utils.id.UUIDUtil;
import com.tormeria.onlineoutpatient.core.vo.CountAdmissionPatientResVo;
import com.tormeria.onlineoutpatient.core.vo.InternetHospitalEntity;
import com.tormeria.onlineoutpatient.core.vo.MedicalRecordsVo;
import com.tormeria.onlineoutpatient.core.vo.countDoctorOrdersReq;
import com.tormeria.onlineoutpatient.core.vo.countDoctorOrdersVo;
import com.tormeria.onlineoutpatient.core.vo.hisVo.RevisitCheckReqVo;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.albelio.common.util.DateUtil;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.util.CollectionUtils;

/**
 * admission Service
 *
 */
@Service
public class AdmissionServiceImpl implements AdmissionService {

    /**
     * Both log and logger are created for this same class, so messages from either end up in one
     * logging category.
     */
    private  static final Logger log = LoggerFactory.getLogger(AdmissionServiceImpl.class);


    /**
     * Reads and writes visit rows. Its update returns the affected row count, which callers
     * compare with 1 or 0 to decide whether to send notices or report failure.
     */
    @Autowired
    private AdmissionMapper admissionMapper;
    /**
     * Order rows. Most flows here look up the order that belongs to a visit for price, service
     * type, hospital and patient fields the visit row does not carry.
     */
    @Autowired
    private OrderMapper orderMapper;
    @Resource
    private PatientMapper patientMapper;
    @Resource
    private PatientMedicalRecordMapper medicalRecordMapper;
    @Resource
    private PatientMedicalPictureMapper medicalPictureMapper;
    @Resource
    private InquiryServiceConfigMapper serviceConfigMapper;
    @Resource
    private InquiryReviewsMapper inquiryReviewsMapper;
    @Resource
    private ImAccountService imAccountService;
    @Resource
    private OrderService orderService;
    @Resource
    private IMInformService iMInformService;
    /**
     * Asks the doctor-work service whether a doctor offers a service code. The
     * immediate-consultation flows call it before they look for or create any order.
     */
    @Resource
    private DoctorWorkClient doctorWorkFeignClient;
    @Resource
    private ImMqSendService imMqSendService;
    /**
     * Remote lookup of a doctor's personnel record (portrait, department, name, phone, title).
     * Many methods here call it once per doctor or once per list row.
     */
    @Autowired
    private DoctorInfoClient doctorCilent;
    @Autowired
    private IMSyncMsgClient imSyncMsgClient;
    @Autowired
    private ImApiFeignClient imApiFeignClient;
    @Autowired
    private InternetHospitalDetailInfoService internetHospitalDetailInfoService;
    @Autowired
    private ProjProperties projProperties;
    @Autowired
    private PayCallBackService payCallBackService;
    @Autowired
    private AppPushService appPushService;
    @Autowired
    private SmallProgramPushService smallProgramPushService;
    @Autowired
    private ICardServiceFeginClient iCardServiceFeginClient;
    @Autowired
    private InviteCodeMapper inviteCodeMapper;
    @Autowired
    private PayAsyncService payAsyncService;
    /**
     * Supplies the organ-level service configuration whose acceptsTimeLimit, counted in hours,
     * gives the acceptance and payment expiry times.
     */
    @Autowired
    private OrganConfigMapper organConfigMapper;

    private static final Logger logger = LoggerFactory.getLogger(AdmissionServiceImpl.class);

    @Override
    public ResultData<PageUtil<DocAdvisoryRecordVo>> queryDocAdvisoryRecord(DocAdvisoryRecordReq param) {

        // The caller's page size is replaced, so each of the two queries returns at most 50 rows.
        param.setPageSize(50);

        ResultData<PageUtil<DocAdvisoryRecordVo>> result = new ResultData<>();
        // When the request has no keyword, setStatusList fills in the default set of statuses the
        // mapper filters on. A request with a keyword keeps whatever statusTypes it already
        // carries.
        if(!setStatusList(param)){
            result.error(MessageUtils.get(PermissionEnum.QUERY_TYPE_QUERYTYPE_PARAMETER_ERROR.name()));
        }

        //获取头像信息
        QueryPersonnelInfoReq queryPersonnelInfoReq =new QueryPersonnelInfoReq();
        // The doctor lookup can fail without failing the list. On a null or unsuccessful response
        // personnelInfo stays null and the rows are returned without portrait or department.
        queryPersonnelInfoReq.setDoctorId(param.getDoctorId());
        BaseResponse<PersonnelInfo> personnelInfoBaseResponse = doctorCilent.queryPersonnelInfo(queryPersonnelInfoReq);
        log.info("req :{}", JSON.toJSONString(personnelInfoBaseResponse));
        PersonnelInfo personnelInfo = null;
        if(personnelInfoBaseResponse != null && personnelInfoBaseResponse.isSuccess()){
             personnelInfo = personnelInfoBaseResponse.getData();
        }

        /*IM 列表*/
        log.info("param入参==>{}", JSON.toJSONString(param));
        // servType is written into the shared request object, which the mapper query reads. That
        // is why it is set again, to HOS, before the second query.
        param.setServType(ServiceTypeEnum.MOS.getValue());
        // 设置分页
        PageHelper.startPage(param);
        // PageHelper.startPage on the line above applies paging only to the next mapper call. The
        // HOS query therefore needs its own startPage call.
        Page<DocAdvisoryRecordVo> pages = admissionMapper.queryDoctorIms(param);
        PageUtil<DocAdvisoryRecordVo> advisoryPages = new PageUtil<>(pages);
        List<DocAdvisoryRecordVo> imList = advisoryPages.getList();
        log.info("====咨询 医生im列表数据==>{}", JSON.toJSONString(pages));

        // The request object is switched to HOS and paging restarted with the same page number and
        // size, so both service types are paged the same way.
        param.setServType(ServiceTypeEnum.HOS.getValue());
        PageHelper.startPage(param);
        Page<DocAdvisoryRecordVo> docAdvisoryRecordVos = admissionMapper.queryDoctorIms(param);
        PageUtil<DocAdvisoryRecordVo> docAdvisoryRecordVoPageUtil = new PageUtil<>(docAdvisoryRecordVos);
        log.info("====复诊 医生im列表数据==>{}", JSON.toJSONString(docAdvisoryRecordVos));
        // The list now holds MOS rows followed by HOS rows, up to 50 of each. They are not
        // re-sorted across the two service types.
        imList.addAll(docAdvisoryRecordVoPageUtil.getList());
        /*构建数据*/
        for (DocAdvisoryRecordVo imItem : imList) {
            // perfectInfo copies tokenDoctorId into the inform-status check, so it has to be set
            // before that call.
            imItem.setTokenDoctorId(param.getDoctorId());
            if (personnelInfo != null) {
                imItem.setPortrait(personnelInfo.getPortrait());//头像
                imItem.setDeptName(personnelInfo.getDeptName());    //科室
            }
            // A non-null type tells perfectInfo to keep raw StatusEnum codes. A null type makes it
            // convert them to AdmissionStatusEnum display codes.
            perfectInfo(imItem, param.getType());
        }

        log.info("===医生im列表数据==>{}", JSON.toJSONString(advisoryPages));
        return result.success(advisoryPages);
    }

    /**
     * Rewrites one list row's status, status text and service-code text according to its service
     * type. With a non-null type the raw StatusEnum code is kept and described. With a null type,
     * AdmissionStatusEnum.getStatusVo maps the raw code to a display code, and the text comes from
     * that display code. Rows whose servType is neither HOS nor MOS keep their status untouched.
     * Every row then gets informStatus from checkInformStatus.
     */
    private void perfectInfo(DocAdvisoryRecordVo imItem, Integer type) {
        imItem.setServTypeDesc(ServiceTypeEnum.getDesc(imItem.getServType()));
        // Age is computed from the birthDates string, read in the yyyy-MM-dd pattern.
        imItem.setAge(IDCardUtil.getAgeByBirthDates(imItem.getBirthDates(), "yyyy-MM-dd"));

        if (imItem.getServType().equals(ServiceTypeEnum.HOS.getValue())) {
            // For HOS rows, servCode holds a numeric code and is replaced by its ServiceTypeEnum
            // description. A non-numeric servCode makes Integer.valueOf throw
            // NumberFormatException and fails the whole list.
            imItem.setServCode(ServiceTypeEnum.getDesc(Integer.valueOf(imItem.getServCode())));

            // A HOS row in consultation always gets the fixed text "复诊中". Only its numeric status
            // depends on which enum the caller asked for.
            if (imItem.getStatus().equals(StatusEnum.IN_CONSULTATION.getValue())) {
                imItem.setStatusDesc("复诊中");
                if (null != type && !"".equals(type)) {
                    imItem.setStatus(StatusEnum.IN_CONSULTATION.getValue());
                } else {
                    imItem.setStatus(AdmissionStatusEnum.IN_CONSULTATION.getValue());
                }
            } else {
                // Other HOS statuses follow the same type rule as MOS rows below: raw StatusEnum
                // text when type is given, otherwise the AdmissionStatusEnum display code and its
                // text.
                if (null != type && !"".equals(type)) {
                    imItem.setStatusDesc(StatusEnum.getDesc(imItem.getStatus()));
                    imItem.setStatus(imItem.getStatus());
                } else {
                    // getStatusVo folds the stored status into the code set the caller expects.
                    // The description is then looked up from that folded code, not from the stored
                    // one.
                    Integer statusVo = AdmissionStatusEnum.getStatusVo(imItem.getStatus());
                    imItem.setStatusDesc(AdmissionStatusEnum.getDesc(statusVo));
                    imItem.setStatus(statusVo);
                }
            }
        }

        // MOS rows have no special in-consultation text. They only switch between raw and display
        // codes according to type.
        if (imItem.getServType().equals(ServiceTypeEnum.MOS.getValue())) {
            if (null != type && !"".equals(type)) {
                imItem.setStatusDesc(StatusEnum.getDesc(imItem.getStatus()));
                imItem.setStatus(imItem.getStatus());
            } else {
                Integer statusVo = AdmissionStatusEnum.getStatusVo(imItem.getStatus());
                imItem.setStatusDesc(AdmissionStatusEnum.getDesc(statusVo));
                imItem.setStatus(statusVo);
            }
        }

        //===============================================
        // 判断是否可通知
        //===============================================
        CheckInformStatusInfo parameter = new CheckInformStatusInfo();
        // Of the fields copied here, checkInformStatus reads only doctorType.
        parameter.setAimId(imItem.getAimId());
        parameter.setCurrentDoctorId(imItem.getCurrentDoctorId());
        parameter.setDoctorType(imItem.getDoctorType());
        parameter.setTokenDoctorId(imItem.getTokenDoctorId());
        // informStatus ends up true for personal doctors and null for every other doctor type.
        imItem.setInformStatus(checkInformStatus(parameter));
    }

    @Override
    public ResultData<PageUtil<PatAdvisoryRecordVo>> queryPatAdvisoryRecord(PatAdvisoryRecordReq param) {
        ResultData<PageUtil<PatAdvisoryRecordVo>> result = new ResultData<>();
        log.info("param==>{}", JSON.toJSONString(param));


        //用于存放最终返回的订单信息
        List<AdmissionEntity> admissionEntityList = new ArrayList<>();

        //查询患者全部就诊记录
        List<AdmissionEntity> oldAdmissionEntityList =  admissionMapper.getAdmissionInfoByUserId(param.getUserId(),param.getAppCode());

        // A user with no visits gets a success result that carries no data, not an empty page.
        if(CollectionUtils.isEmpty(oldAdmissionEntityList)){
            return result.success();
        }
        log.info("oldAdmissionEntityList==>{}",JSON.toJSONString(oldAdmissionEntityList));

        //根据服务类型分类
        Map<Integer, List<AdmissionEntity>> servTypeAdmissionEntityMap = oldAdmissionEntityList.stream().collect(Collectors.groupingBy(AdmissionEntity::getServType));
        // Collectors.groupingBy throws NullPointerException for a null key, so every visit needs
        // non-null servType, doctorId and patientId.
        servTypeAdmissionEntityMap.keySet().forEach(servType->{
            List<AdmissionEntity> admissionEntityListByDoctorGroup = servTypeAdmissionEntityMap.get(servType);

            //每种服务类型下根据医生分
            Map<String, List<AdmissionEntity>> doctorIdAdmissionEntityMap = admissionEntityListByDoctorGroup.stream().collect(Collectors.groupingBy(AdmissionEntity::getDoctorId));

            //每种服务类型中每个医生下再根据患者分
            doctorIdAdmissionEntityMap.keySet().forEach(doctorId->{

                // Second and third grouping levels: doctor within service type, then patient
                // within doctor. Each innermost group therefore holds the visits of one service
                // type, one doctor and one patient.
                List<AdmissionEntity> admissionEntities = doctorIdAdmissionEntityMap.get(doctorId);
                //同一个医生下在根据患者ID分
                Map<String, List<AdmissionEntity>> patientIdAdmissionEntityMap = admissionEntities.stream().collect(Collectors.groupingBy(AdmissionEntity::getPatientId));

                // Example: HOS visits for doctor D1 and patient P1 at 10:00 and 11:00, plus a MOS
                // visit for D1 and P1 at 09:00, yield two rows: the 11:00 HOS visit and the 09:00
                // MOS visit.
                patientIdAdmissionEntityMap.keySet().forEach(patientId->{
                    List<AdmissionEntity> entities = patientIdAdmissionEntityMap.get(patientId);
                    //同一个患者下根据最近的一次进入列表
                    AdmissionEntity admissionEntity = entities.stream().sorted(Comparator.comparing(BaseEntity::getxCreateTime).reversed()).collect(Collectors.toList()).get(0);
                    admissionEntityList.add(admissionEntity);
                });


            });

        });
        // Conversion makes one remote doctor call and one order query per kept visit, so the cost
        // grows with the number of distinct service type, doctor and patient combinations.
        List<PatAdvisoryRecordRes> imList = convertAdmissionEntityListToPatAdvisoryRecordRes(admissionEntityList);
        log.info("imList==>{}",JSON.toJSONString(imList));
        List<PatAdvisoryRecordVo> advisoryRecords = new ArrayList<>();
        for (PatAdvisoryRecordRes imItem : imList) {
            PatAdvisoryRecordVo record = perfectRecords(imItem);
            advisoryRecords.add(record);
        }

        // The PageUtil wraps the whole list. No page number or size from the request is applied.
        PageUtil<PatAdvisoryRecordVo> data = new PageUtil<>(advisoryRecords);
        return result.success(data);
    }

    /**
     * Turns each kept visit into a PatAdvisoryRecordRes by combining the visit row, its order and
     * the doctor's portrait. Doctor name, hospital, department and service type come from the
     * order. Status and creation time come from the visit.
     */
    private List<PatAdvisoryRecordRes> convertAdmissionEntityListToPatAdvisoryRecordRes(List<AdmissionEntity> admissionEntityList) {
        log.info("convertAdmissionEntityListToPatAdvisoryRecordRes入参==>{}", JSON.toJSONString(admissionEntityList));
        return admissionEntityList.stream().map(admissionEntity -> {
            PatAdvisoryRecordRes patAdvisoryRecordRes = new PatAdvisoryRecordRes();
            //获取医生头像
            QueryPersonnelInfoReq queryPersonnelInfoReq = new QueryPersonnelInfoReq();
            queryPersonnelInfoReq.setDoctorId(admissionEntity.getDoctorId());
            // The portrait is set only when the call succeeds and the data and portrait are
            // non-null. Otherwise the row simply has no portrait.
            BaseResponse<PersonnelInfo> personnelInfoBaseResponse = doctorCilent.queryPersonnelInfo(queryPersonnelInfoReq);
            log.info("req :{}", JSON.toJSONString(personnelInfoBaseResponse));

            PersonnelInfo personnelInfo = null;
            if (null != personnelInfoBaseResponse && personnelInfoBaseResponse.isSuccess()) {
                personnelInfo = personnelInfoBaseResponse.getData();
                if (null != personnelInfo && null != personnelInfo.getPortrait()) {
                    log.info("req :{}",JSON.toJSONString(personnelInfo));
                    patAdvisoryRecordRes.setProtrait(personnelInfo.getPortrait());
                }
            }
            // Each visit must have an order. findByAdmId returning null would make the next line
            // throw and fail the whole history.
            OrderEntity orderEntity = orderMapper.findByAdmId(admissionEntity.getxId());
            patAdvisoryRecordRes.setDoctorName(orderEntity.getDoctorName());
            patAdvisoryRecordRes.setAdmId(admissionEntity.getxId());
            patAdvisoryRecordRes.setDoctorId(admissionEntity.getDoctorId());
            patAdvisoryRecordRes.setOrganId(orderEntity.getHospitalId());
            patAdvisoryRecordRes.setCreateTime(admissionEntity.getxCreateTime());
            // servType is taken from the order, not the visit. perfectRecords later branches on
            // this order value.
            patAdvisoryRecordRes.setServType(orderEntity.getServType());
            patAdvisoryRecordRes.setStatus(admissionEntity.getStatus());
            patAdvisoryRecordRes.setDoctorType(orderEntity.getDoctorType());
            patAdvisoryRecordRes.setOrganName(orderEntity.getHospitalName());
            patAdvisoryRecordRes.setDepartment(orderEntity.getDeptName());
            patAdvisoryRecordRes.setStatusDesc(StatusEnum.getDesc(admissionEntity.getStatus()));

            if(null != orderEntity.getStdFirstDeptName()){
                patAdvisoryRecordRes.setStdFirstDeptName(orderEntity.getStdFirstDeptName());
            }

            // As in perfectInfo, a HOS servCode must be numeric so it can be replaced by its
            // ServiceTypeEnum description.
            if (orderEntity.getServType().equals(ServiceTypeEnum.HOS.getValue())) {
                patAdvisoryRecordRes.setServCode(ServiceTypeEnum.getDesc(Integer.valueOf(orderEntity.getServCode())));
            }

            return patAdvisoryRecordRes;
        }).collect(Collectors.toList());
    }

    /**
     * Copies a history row into the view object and then rewrites status and text per service
     * type. HOS in consultation gets "复诊中". NOS waiting for reception gets "待候诊". Other HOS and
     * NOS statuses use the StatusEnum description. MOS text comes from a message lookup keyed by
     * the status number's decimal string.
     */
    private PatAdvisoryRecordVo perfectRecords(PatAdvisoryRecordRes imItem) {

        PatAdvisoryRecordVo record = new PatAdvisoryRecordVo();
        // copyProperties copies same-named properties, including the status fields. The branches
        // below overwrite those fields only for the three service types they test.
        BeanUtils.copyProperties(imItem, record);
        if (imItem.getServType().equals(ServiceTypeEnum.HOS.getValue())) {
            if (imItem.getStatus().equals(StatusEnum.IN_CONSULTATION.getValue())) {
                record.setStatusDesc("复诊中");
                record.setStatus(StatusEnum.IN_CONSULTATION.getValue());
            } else {
                record.setStatusDesc(StatusEnum.getDesc(imItem.getStatus()));
                record.setStatus(imItem.getStatus());
            }
        }

        if (imItem.getServType().equals(ServiceTypeEnum.NOS.getValue())) {
            if (imItem.getStatus().equals(StatusEnum.TO_BE_RECEIVED.getValue())) {
                record.setStatusDesc("待候诊");
                record.setStatus(StatusEnum.TO_BE_RECEIVED.getValue());
            } else {
                record.setStatus(imItem.getStatus());
                record.setStatusDesc(StatusEnum.getDesc(imItem.getStatus()));
            }

        }

        if (imItem.getServType().equals(ServiceTypeEnum.MOS.getValue())) {
            // The message key is the status integer converted to a string, so each MOS status
            // needs a matching entry in the message bundle.
            record.setStatusDesc(MessageUtils.get(imItem.getStatus().toString()));
            record.setStatus(imItem.getStatus());
        }
        return record;
    }


    /**
     * Applies the default status filter for the doctor list. With a keyword the request is left as
     * it is. Without one, the filter becomes the six statuses covering refusal, refund
     * application, both kinds of finish, waiting for reception and in consultation. The method
     * returns true in both cases.
     */
    private boolean setStatusList(DocAdvisoryRecordReq param) {
        if (param.getKeyWord() != null) {
            return true;
        }
        Integer[] statusTypes = {
                StatusEnum.REFUNDED_REFUSE
                        .getValue(),
                StatusEnum.REFUNDED_APPLY
                        .getValue(),
                StatusEnum.FINISH_APPLY
                        .getValue(),
                StatusEnum.FINISH_TIME_OUT
                        .getValue(),
                StatusEnum.TO_BE_RECEIVED
                        .getValue(),
                StatusEnum.IN_CONSULTATION.getValue(),
        };
        param.setStatusTypes(statusTypes);
        return true;
    }

    @Override
    public BaseResponse<ImAccountVo> queryImAccount(ImAccountDTO param) throws AdmissionException {
        // Codes other than EHOS_DOCTOR and EHOS_PATIENT are passed through unchanged, and
        // queryImAccountByAdmId then fills neither account field.
        if("EHOS_DOCTOR".equals(param.getImAppCode())){
            param.setImAppCode("EHOS_PATIENT");
        }else if("EHOS_PATIENT".equals(param.getImAppCode())){
            param.setImAppCode("EHOS_DOCTOR");
        }
        if (StringUtils.isEmpty(param.getOrderId()) && StringUtils.isEmpty(param.getAdmissionId())) {
            return BaseResponse.error(
                    MessageUtils.get(
                            PermissionEnum.VISIT_RECORD_AND_ORDER_CANNOT_BLANK_SAME_TIME.name()));
        }

        // Only admissionId is used here. A request carrying just an orderId reaches findById with
        // an empty id and usually ends in the not-existent-record error.
        AdmissionEntity admissionEntity = admissionMapper.findById(param.getAdmissionId());
        log.info("admissionEntity==>{}",JSON.toJSONString(admissionEntity));
        if (admissionEntity == null) {
            return BaseResponse.error(MessageUtils
                    .get(PermissionEnum.NON_EXISTENT_VISIT_RECORDS.name()));
        }

        // A version different from STATUS_VALID is treated as a record still being prepared by
        // another process. The thread waits 2 seconds and reads the row once more before
        // answering.
        if(admissionEntity.getxVersion().longValue() != CommonConstants.STATUS_VALID.longValue()){
            try{
                // Thread.sleep blocks the request thread for the full 2 seconds on this path.
                Thread.sleep(2000);
                AdmissionEntity queryAdmByOrderId = admissionMapper.findById(param.getAdmissionId());

                if (queryAdmByOrderId.getxVersion().longValue() != CommonConstants.STATUS_VALID.longValue()) {
                    throw new AdmissionException(
                            MessageUtils.get(
                                    PermissionEnum.NETWORK_EXCEPTION_PLEASE_TRY_AGAIN_LATER.name()));
                }
            }catch (Exception e){
                // The catch wraps everything in one AdmissionException with the try-again message:
                // an interrupted sleep, a row that vanished (null on re-read), and the exception
                // thrown inside the try.
                throw new AdmissionException(MessageUtils
                        .get(PermissionEnum.NETWORK_EXCEPTION_PLEASE_TRY_AGAIN_LATER.name()));
            }
        }

        // The result is always wrapped in a success response. A missing IM account shows up as an
        // ImAccountVo without account fields, not as an error.
        return BaseResponse.success(queryImAccountByAdmId(param.getAdmissionId(), param.getImAppCode()));
    }

    /**
     * Looks up a visit's IM account through imAccountService.queryImAccount. It never returns
     * null: when the service finds nothing, the result carries only doctorType PERSONAL.
     * EHOS_DOCTOR fills only docImAccount and EHOS_PATIENT fills only patImAccount. roomNum is
     * filled whenever an account is found.
     */
    private ImAccountVo getImAccounts(String admId, String imAppCode) {
        ImAccountVo admission = new ImAccountVo();

        admission.setDoctorType(DoctorTypeEnum.PERSONAL.getValue());
        IMQueryTargetSdkAccountRspVO imAccountRes = imAccountService.queryImAccount(admId,imAppCode);
        if(imAccountRes==null){
            logger.info("IM ERROR 没有查询到IM账户-admId:{}",admId);
            return admission;
        }
        // Only the field matching the requested code is filled, so callers that read both fields
        // get null for the other one.
        if("EHOS_DOCTOR".equals(imAppCode)){
            admission.setDocImAccount(imAccountRes.getSdkAccount());
        }else if("EHOS_PATIENT".equals(imAppCode)){
            admission.setPatImAccount(imAccountRes.getSdkAccount());
        }
        admission.setRoomNum(imAccountRes.getRoomNum());

        return admission;
    }

    /**
     * Same shape as getImAccounts but backed by imAccountService.queryImAccountByAdmId. The
     * imAppCode given here is the one already swapped by queryImAccount.
     */
    private ImAccountVo queryImAccountByAdmId(String admId, String imAppCode) throws AdmissionException {
        ImAccountVo admission = new ImAccountVo();

        admission.setDoctorType(DoctorTypeEnum.PERSONAL.getValue());
        IMQueryTargetSdkAccountRspVO imAccountRes = imAccountService.queryImAccountByAdmId(admId,imAppCode);
        if(imAccountRes==null){
            logger.info("IM ERROR 没有查询到IM账户-admId:{}",admId);
            return admission;
        }
        if("EHOS_DOCTOR".equals(imAppCode)){
            admission.setDocImAccount(imAccountRes.getSdkAccount());
        }else if("EHOS_PATIENT".equals(imAppCode)){
            admission.setPatImAccount(imAccountRes.getSdkAccount());
        }
        admission.setRoomNum(imAccountRes.getRoomNum());


        return admission;
    }



    /**
     * Slices an in-memory list into a 1-based page and clamps a page number past the end to the
     * last page. Example: 23 items with pageSize 10 give pageCount 3. pageNum 5 becomes 3, so
     * start is 20 and end 30, clamped to 23, returning 3 items. pageNum must be at least 1 and
     * pageSize positive, or the start index or the division fails.
     */
    private List<PatientAdmissionVo> pageList(Integer pageNum, Integer pageSize, List<PatientAdmissionVo> list) {
        List<PatientAdmissionVo> result = new ArrayList<>();
        if (list != null && list.size() > 0) {
            // 数据总条数
            int allCount = list.size();
            // 数据总共的页数
            int pageCount = (allCount + pageSize - 1) / pageSize;
            // 大于页数则在最后一页
            if (pageNum >= pageCount) {
                // Clamping means an out-of-range page repeats the last page rather than returning
                // nothing.
                pageNum = pageCount;
            }
            // 计算开始
            int start = (pageNum - 1) * pageSize;
            // 计算结束
            int end = pageNum * pageSize;
            // 大于提供的集合的总size
            if (end >= allCount) {
                end = allCount;
            }
            for (int i = start; i < end; i++) {
                result.add(list.get(i));
            }
        }
        // An empty or null input list gives null, not an empty list, so callers must check for
        // null.
        return result.size() > 0 ? result : null;
    }

    /**
     * 医生拒绝，医生与患者解绑，医生拒绝退费
     *
     * @param param 就诊记录Id
     * @return 错误详情
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public ResultData<String> updateRefuseAdm(UpdateRefuseAdmDTO param) {
        // The doctor refuses a visit that is still waiting for reception. The status change,
        // refund or appointment cancellation, and the notices all run inside refuseAdmissionFail.
        // Any other status, or a missing visit, is rejected before anything is written.
        ResultData<String> result = new ResultData<>();
        AdmissionEntity admission = admissionMapper.findById(param.getAdmId());
        if (null == admission) {
            return result.error(MessageUtils
                    .get(PermissionEnum.NON_EXISTENT_VISIT_RECORDS.name()));
        }

        // Only TO_BE_RECEIVED visits can be refused. A visit already in consultation or finished
        // gets the non-rejectable error.
        if (!StatusEnum.TO_BE_RECEIVED.getValue().equals(admission.getStatus())) {
            return result.error(MessageUtils
                    .get(PermissionEnum.NON_REJECTABLE_VISIT_RECORDS.name()));
        }

        //更新数据库医生拒绝状态
        if (!refuseAdmissionFail(admission, param)) {
            // Setting rollback-only undoes this transaction's database writes, such as the status
            // update, while the method still returns an error result instead of throwing. Calls
            // already made to the payment or IM services are not part of the transaction.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return result.error(MessageUtils.get(PermissionEnum.FAILED_TO_CANCEL_VISIT.name()));
        }
        return result.success();
    }

    /**
     * Performs the refusal steps in order and returns true when all succeed, false at the first
     * failed step. The visit becomes REFUNDED_APPLY with the doctor's message and an end time of
     * now. A paid order is refunded and a free HOS order has its appointment cancelled. Then the
     * IM refusal notice, the IM MQ message and the two pushes are sent.
     */
    private boolean refuseAdmissionFail(AdmissionEntity admission, UpdateRefuseAdmDTO param) {
        // The status is changed in memory first, and updateAdmission below must hit exactly one
        // row before any money or notice step runs.
        admission.setStatus(StatusEnum.REFUNDED_APPLY.getValue());
        admission.setMessage(param.getMessage());
        admission.setEndTime(new Date());

        //是否成功更新数据
        if (!updateAdmission(admission)) {
            return false;
        }

        // compareTo ignores scale, so 0.00 counts as free. An order with payAmount 15.00 goes
        // through refund, and a failed refund stops the refusal. An order with 0.00 skips the
        // refund.
        OrderEntity orderEntity = orderMapper.findById(admission.getOrderId());
        //  付费复诊需要退费
        if ((0 != orderEntity.getPayAmount().compareTo(new BigDecimal(0.0)))
                && !refund(admission.getxId())) {
            return false;
        }
        //free visit need cancel order
        if(orderEntity.getServType().equals(ServiceTypeEnum.HOS.getValue())){
            // Free HOS orders have no payment to return, so their appointment is cancelled through
            // orderService instead.
            if(0 == orderEntity.getPayAmount().compareTo(new BigDecimal(0.0))){
                orderService.cancelAppointmentRevisit(orderEntity.getxId());
            }
        }
        // The IM refusal notice carries the pay amount, so the message can reflect whether money
        // is being returned.
        iMInformService.refuse(admission.getxId(), param.getMessage(), orderEntity.getPayAmount());


        // 发送IM注销IM-MQ
        imMqSendService.sendLogin(admission.getxId());

        //发送推送消息
        smallProgramPushService.onlineVisitsRefusePush(orderEntity.getPatientId(),
                orderEntity.getAppCode(),
                orderEntity.getDoctorName(), "refusal_treatment_notify");

        // The app push runs after the mini-program push. Both address the patient and app taken
        // from the order.
        appPushService.onlineVisitsRefuseAppPush(orderEntity.getPatientId(), admission.getxId(), orderEntity.getAppCode());
        return true;
    }

    /*退款申请*/
    private void setRefundRequest(RefundRequest refundReq, OrderEntity order) {

        refundReq.setBizSysSeq(order.getBizSysSeq());
        refundReq.setDealSeq(order.getDealSeq());
        refundReq.setRefundMoney(order.getPayAmount());
        refundReq.setRefundReson("医生拒绝");
    }

    /**
     * Refunds the visit's order through the payment callback service. It re-reads the visit and
     * its order by id and builds the payment request from the order's deal sequence, order id and
     * pay method, with pay type fixed to "APP". It returns false when the visit is missing or the
     * payment service answers unsuccessfully, and logs the service message.
     */
    private boolean refund(String admId) {

        AdmissionEntity admission = admissionMapper.findById(admId);
        if (admission == null) {
            logger.error("医生拒绝退款失败，就诊记录不存在，就诊记录ID：{}", admId);
            return false;
        }
        OrderEntity order = orderMapper.findById(admission.getOrderId());
        RefundRequest refundReq = new RefundRequest();
        // 生成退款订单信息
        setRefundRequest(refundReq, order);

        PayCreateOrderVo payCreateOrderVo = new PayCreateOrderVo();
        // The deal sequence identifies the original payment, and the order's own id is sent as the
        // outside trade number.
        payCreateOrderVo.setDealTradeNo(order.getDealSeq());
        payCreateOrderVo.setOutTradeNo(order.getxId());
        payCreateOrderVo.setPayChannel(order.getPayMethod());
        payCreateOrderVo.setPayType("APP"); //固定为APP
        BaseResponse baseResponse = payCallBackService.refundCalls(payCreateOrderVo);
        // A refusal counts as failed whenever the payment service reports no success.
        // refuseAdmissionFail then stops before any notice is sent.
        if (!baseResponse.isSuccess()) {
            admission.setxRemark(baseResponse.getMsg());
            logger.error("医生拒绝退款失败，就诊记录ID：{},订单Id：{}，原因：{}", admission.getxId(), order.getxId(),
                    baseResponse.getMsg());
            return false;
        }
        return true;
    }

    /**
     * Counts an update as successful only when exactly one row changed. Zero rows (no match) and
     * more than one both return false.
     */
    private Boolean updateAdmission(AdmissionEntity entity) {
        if (admissionMapper.update(entity) != 1) {
            return false;
        }
        return true;
    }

    /**
     * 完成就诊
     *
     * @param param 就诊记录ID
     * @return 就诊记录状态
     */
    @Override
    public ResultData<UpdateAdmissionDTO> updateFinishAdm(UpdateAdmissionDTO param) {
        ResultData<UpdateAdmissionDTO> result = new ResultData<>();
        AdmissionEntity admission = admissionMapper.findById(param.getAdmId());
        if (!StatusEnum.IN_CONSULTATION.getValue().equals(admission.getStatus())) {
            return result.error(MessageUtils
                    .get(PermissionEnum.NON_CLOSED_VISIT_RECORDS.name()));
        }
        admission.setEndTime(new Date());
        admission.setCurrentNum(0);
        admission.setStatus(StatusEnum.FINISH_APPLY.getValue());
        // Notices and pushes are sent only when exactly one row was updated. A failed write
        // returns OPERATION_FAILED and nothing is sent.
        if (updateAdmission(admission)) {
            // 通知IM
            iMInformService.initiativeFinish(param.getAdmId());
            // 发送IM注销IM-MQ
            imMqSendService.sendLogin(admission.getxId());

            //发送推送消息
            OrderEntity orderEntity = orderMapper.findById(admission.getOrderId());
            // The push reads doctor, patient, app and service type from the order, so the visit's
            // order must exist.
            smallProgramPushService.onlineVisitsProgramCompletionPush(orderEntity.getDoctorName(),
                    orderEntity.getPatientId(),
                    orderEntity.getAppCode(),orderEntity.getServType());

            appPushService.onlineVisitsProgramCompletionAppPush(orderEntity.getPatientId(), param.getAdmId(), orderEntity.getAppCode());
            return result.success(param);
        }

        return result.error(MessageUtils.get(PermissionEnum.OPERATION_FAILED.name()));

    }

    /**
     * 查询就诊记录详情 医生端
     *
     * @param param 就诊记录ID
     * @return 就诊记录
     */
    @Override
    public ResultData<DocAdvisoryDetailVo> queryDocAdvisoryDetail(AdvisoryDetailDTO param) {
        ResultData<DocAdvisoryDetailVo> result = new ResultData<>();

        AdmissionEntity admission = admissionMapper.findById(param.getAdmId());
        if (admission == null) {
            return result.error(MessageUtils
                    .get(PermissionEnum.NON_EXISTENT_VISIT_RECORDS.name()));
        }

        DocAdvisoryDetailVo advisoryDetail = new DocAdvisoryDetailVo();
        // The helpers only fill fields, so their order matters only where two of them set the same
        // field; setAdmissionInfo sets start and end times, and the status helper may set them
        // again from the same visit.
        setAdmissionInfo(advisoryDetail, admission, param.getType());
        setAdvisoryTime(advisoryDetail, admission);
        setPatientInfo(advisoryDetail, admission.getPatientId());
        setRecordInfo(advisoryDetail, admission.getMedicalRecordId());

        OrderEntity orderEntity = orderMapper.findById(admission.getOrderId());
        advisoryDetail.setOrganId(orderEntity.getOrganId());
        advisoryDetail.setOrderSeq(orderEntity.getOrderSeq());
        advisoryDetail.setDealSeq(orderEntity.getDealSeq());
        advisoryDetail.setPayTime(orderEntity.getPayTime());
        advisoryDetail.setPayAmount(orderEntity.getPayAmount());
        advisoryDetail.setPayPrice(orderEntity.getPayPrice());
        advisoryDetail.setCreateOrderTime(orderEntity.getxCreateTime());
        advisoryDetail.setChannelCode(orderEntity.getChannelCode());
        advisoryDetail.setServType(orderEntity.getServType());
        advisoryDetail.setCardNo(orderEntity.getIdcard());
        advisoryDetail.setPayMethod(orderEntity.getPayMethod());
        if (orderEntity.getServType().equals(ServiceTypeEnum.HOS.getValue())) {
            advisoryDetail.setServCode(orderEntity.getServCode());
            advisoryDetail.setPayMedical(orderEntity.getPayMedical());

            advisoryDetail.setPatCardType(orderEntity.getPatCardType());
            // patCardType is parsed with Integer.valueOf, so a non-numeric card type throws. A
            // null card type skips the fund fields.
            if (orderEntity.getPatCardType() != null && Integer.valueOf(orderEntity.getPatCardType()).equals(CommonConstants.FAMALE_KEY)) {
                advisoryDetail.setFundType(orderEntity.getFundType());
                if(null != orderEntity.getFundType()){
                    // The fund type is also parsed as an integer before its PlantTypeEnum
                    // description is looked up.
                    advisoryDetail.setFundTypeName(PlantTypeEnum.getDesc(Integer.valueOf(orderEntity.getFundType())));
                }
                advisoryDetail.setHospFlag(orderEntity.getHospFlag());
            }
        }

        return result.success(advisoryDetail);
    }

    /**
     * 就诊时长
     *
     * @param advisoryDetail advisoryDetail
     * @param admission      admission
     */
    private void setAdvisoryTime(DocAdvisoryDetailVo advisoryDetail, AdmissionEntity admission) {
        // visitedTime is whatever count the mapper returns for this doctor, patient and organ,
        // covering more than just the current visit.
        Integer visitedTime = admissionMapper
                .queryAdvisoryTime(admission.getDoctorId(), admission.getPatientId(), admission.getOrganId());
        advisoryDetail.setVisitedTime(visitedTime);
    }

    /**
     * 设置就诊信息
     *
     * @param advisoryDetail advisoryDetail
     * @param admission      admission
     */
    private void setAdmissionInfo(DocAdvisoryDetailVo advisoryDetail, AdmissionEntity admission, Integer type) {
        advisoryDetail.setOrderId(admission.getOrderId());
        advisoryDetail.setPatientId(admission.getPatientId());
        advisoryDetail.setStartTime(admission.getStartTime());
        advisoryDetail.setEndTime(admission.getEndTime());
        advisoryDetail.setDoctorType(admission.getDoctorType());
        setDocAdvisoryDetailVoStatus(advisoryDetail, admission, type);

        // 最近一次就诊记录
        List<AdmissionEntity> entities = admissionMapper
                .findRecentById(admission.getDoctorId(), admission.getOrganId(),
                        admission.getPatientId());
        // With no recent rows found, the visit points at itself, so recentAdmId is always filled.
        if (entities.isEmpty()) {
            logger.info("未查询到最新记录，doctor_id{}，organ_id{}，patient_id{}", admission.getDoctorId(),
                    admission.getOrganId(), admission.getPatientId());
            advisoryDetail.setRecentAdmId(admission.getxId());
            return;
        }
        advisoryDetail.setRecentAdmId(entities.get(0).getxId());
        return;
    }

    /**
     * Maps the visit status for the doctor view in one of two ways. With a non-null type it keeps
     * raw StatusEnum codes. Without one it uses DoctorNetinquiryOrderStatusEnum: waiting becomes
     * TO_CONSULTATION, REFUNDED_APPLY becomes ADMISSION_NOT_HANDLE, REFUNDED_REFUSE becomes
     * REFUSE_ADMISSION, and both finish statuses become END_CONSULTATION. Statuses not listed
     * leave the status unset in that second mapping. Finally the IM accounts are fetched again and
     * written over the view.
     */
    private void setDocAdvisoryDetailVoStatus(DocAdvisoryDetailVo advisoryDetail,
                                              AdmissionEntity admission, Integer type) {
        // The organ configuration is read on every call. It is needed only for waiting visits,
        // where a null configuration would make the expiry calculation throw.
        OrganConfigEntity organConfigEntity = organConfigMapper.queryServiceConfig();

        if (null != type && !"".equals(type)) {
            if (StatusEnum.TO_BE_RECEIVED.getValue().equals(admission.getStatus())) {
                advisoryDetail.setStatus(StatusEnum.TO_BE_RECEIVED.getValue());
                advisoryDetail.setStatusDesc(StatusEnum.TO_BE_RECEIVED.getDesc());
                advisoryDetail.setNowTime(new Date());
                // The expiry is the visit's creation time plus acceptsTimeLimit hours. For
                // example, a visit created at 09:00 with a limit of 24 expires at 09:00 the next
                // day.
                advisoryDetail
                        .setExpiredTime(DateUtils.dateAddHours(admission.getxCreateTime(), organConfigEntity.getAcceptsTimeLimit()));
                //病人IM账号
                ImAccountVo imAccountVo = getImAccounts(admission.getxId(), "EHOS_PATIENT");
                // Only the patient account is filled from this EHOS_PATIENT lookup, and the final
                // lookup below overwrites it anyway.
                advisoryDetail.setPatImAccount(imAccountVo.getPatImAccount());
            } else if (StatusEnum.IN_CONSULTATION.getValue().equals(admission.getStatus())) {
                advisoryDetail.setStartTime(admission.getStartTime());
                advisoryDetail.setEndTime(admission.getEndTime());
                advisoryDetail.setStatus(StatusEnum.IN_CONSULTATION.getValue());
                advisoryDetail.setStatusDesc(StatusEnum.IN_CONSULTATION.getDesc());
                advisoryDetail.setNowTime(new Date());
            } else {
                advisoryDetail.setStatus(admission.getStatus());
                advisoryDetail.setStatusDesc(StatusEnum.getDesc(admission.getStatus()));
            }
        } else {
            if (StatusEnum.TO_BE_RECEIVED.getValue().equals(admission.getStatus())) {
                advisoryDetail.setStatus(DoctorNetinquiryOrderStatusEnum.TO_CONSULTATION.getValue());
                advisoryDetail
                        .setStatusDesc(DoctorNetinquiryOrderStatusEnum.TO_CONSULTATION.getDesc());
                advisoryDetail.setNowTime(new Date());
                advisoryDetail
                        .setExpiredTime(DateUtils.dateAddHours(admission.getxCreateTime(), organConfigEntity.getAcceptsTimeLimit()));
                //病人IM账号
                ImAccountVo imAccountVo = getImAccounts(admission.getxId(), "EHOS_PATIENT");
                advisoryDetail.setPatImAccount(imAccountVo.getPatImAccount());
            } else if (StatusEnum.IN_CONSULTATION.getValue().equals(admission.getStatus())) {
                advisoryDetail
                        .setStatus(DoctorNetinquiryOrderStatusEnum.IN_CONSULTATION.getValue());
                advisoryDetail
                        .setStatusDesc(DoctorNetinquiryOrderStatusEnum.IN_CONSULTATION.getDesc());
                advisoryDetail.setStartTime(admission.getStartTime());
                advisoryDetail.setEndTime(admission.getEndTime());
                advisoryDetail.setNowTime(new Date());
            } else if (StatusEnum.REFUNDED_APPLY.getValue().equals(admission.getStatus())) {
                // A refund application and a doctor refusal are kept apart in this mapping as
                // ADMISSION_NOT_HANDLE and REFUSE_ADMISSION.
                advisoryDetail
                        .setStatus(DoctorNetinquiryOrderStatusEnum.ADMISSION_NOT_HANDLE.getValue());
                advisoryDetail
                        .setStatusDesc(DoctorNetinquiryOrderStatusEnum.ADMISSION_NOT_HANDLE.getDesc());
            } else if (StatusEnum.REFUNDED_REFUSE.getValue().equals(admission.getStatus())) {
                advisoryDetail
                        .setStatus(DoctorNetinquiryOrderStatusEnum.REFUSE_ADMISSION.getValue());
                advisoryDetail
                        .setStatusDesc(DoctorNetinquiryOrderStatusEnum.REFUSE_ADMISSION.getDesc());
            } else if (StatusEnum.FINISH_APPLY.getValue().equals(admission.getStatus())) {
                advisoryDetail
                        .setStatus(DoctorNetinquiryOrderStatusEnum.END_CONSULTATION.getValue());
                advisoryDetail
                        .setStatusDesc(DoctorNetinquiryOrderStatusEnum.END_CONSULTATION.getDesc());
            } else if (StatusEnum.FINISH_TIME_OUT.getValue().equals(admission.getStatus())) {
                advisoryDetail
                        .setStatus(DoctorNetinquiryOrderStatusEnum.END_CONSULTATION.getValue());
                advisoryDetail
                        .setStatusDesc(DoctorNetinquiryOrderStatusEnum.END_CONSULTATION.getDesc());
            }
        }


        // This lookup runs for every status. getImAccounts never returns null, so both account
        // fields are always overwritten, with whatever the EHOS_PATIENT lookup filled.
        ImAccountVo imAccountVo = getImAccounts(admission.getxId(), "EHOS_PATIENT");
        if(null!=imAccountVo){
            advisoryDetail.setDocImAccount(imAccountVo.getDocImAccount());
            advisoryDetail.setPatImAccount(imAccountVo.getPatImAccount());
        }


    }

    /**
     * 设置患者信息
     *
     * @param advisoryDetail advisoryDetail
     * @param patientId      patientId
     */
    private void setPatientInfo(AdvisoryDetailVo advisoryDetail, String patientId) {

        PatientEntity patient = patientMapper.selectById(patientId);
        if (patient == null) {
            return;
        }
        try {
            // Age comes from the ID number, not from a stored birth date, so it depends on
            // IDCardUtil being able to parse that number.
            advisoryDetail.setPatientAge(IDCardUtil.getAge(patient.getIdcard()));
        } catch (ParseException e) {
            logger.error("身份证号获取患者年龄失败，身份证号码={}", patient.getIdcard(), e);
        }
        advisoryDetail.setPatientName(patient.getPatientName());
    }

    /**
     * 设置病历信息
     *
     * @param advisoryDetail advisoryDetail
     * @param recordId       recordId
     */
    private void setRecordInfo(AdvisoryDetailVo advisoryDetail, String recordId) {

        PatientMedicalRecordEntity medicalRecord = medicalRecordMapper.findById(recordId);
        if (medicalRecord == null) {
            return;
        }
        advisoryDetail.setIllnessTime(medicalRecord.getIllnessTime());
        advisoryDetail.setVisited(medicalRecord.getVisited());
        advisoryDetail.setDescription(medicalRecord.getDescription());
        advisoryDetail.setQuestion(medicalRecord.getQuestion());
        advisoryDetail.setTags(medicalRecord.getTags());
        advisoryDetail.setMedicalRecordNo(medicalRecord.getMedicalRecordNo());

        // Pictures are read in a separate query keyed by the same record id.
        List<String> pictures = medicalPictureMapper.queryRecordPictures(recordId);
        advisoryDetail.setPictures(pictures);
    }

    /**
     * @param param pa记录详情
     * @return res pa记录详情
     */
    @Override
    public ResultData<PatAdvisoryDetailVo> queryPatAdvisoryDetail(PatAdvisoryDetailDTO param) {
        ResultData<PatAdvisoryDetailVo> result = new ResultData<>();
        // At least one of orderId and admissionId must be non-blank. buildAdmAndOrderInfo uses
        // admissionId when present and falls back to orderId.
        if (StringUtils.isBlank(param.getOrderId()) && StringUtils.isBlank(param.getAdmissionId())) {
            return new ResultData<PatAdvisoryDetailVo>()
                    .error(MessageUtils.get(PermissionEnum.PARAMETER_ERROR.name()));
        }
        // 查询详情
        AdmAndOrderInfo admAndOrderInfo = buildAdmAndOrderInfo(param);
        // Null means the order or the visit could not be found; an order with no visit does not
        // lead here.
        if (admAndOrderInfo == null) {
            return new ResultData<PatAdvisoryDetailVo>()
                    .error(
                            MessageUtils.get(PermissionEnum.FAILED_TO_GET_ORDER_INFORMATION.name()));
        }
        AdmissionEntity admissionEntity = admAndOrderInfo.getAdmissionEntity();
        OrderEntity orderEntity = admAndOrderInfo.getOrderEntity();

        PatAdvisoryDetailVo advisoryDetail = new PatAdvisoryDetailVo();
        advisoryDetail.setOrganId(orderEntity.getOrganId());
        advisoryDetail.setOrderSeq(orderEntity.getOrderSeq());
        advisoryDetail.setDealSeq(orderEntity.getDealSeq());
        advisoryDetail.setPayTime(orderEntity.getPayTime());
        advisoryDetail.setPayAmount(orderEntity.getPayAmount());
        advisoryDetail.setPayPrice(orderEntity.getPayPrice());
        advisoryDetail.setPayMedical(orderEntity.getPayMedical());
        advisoryDetail.setCreateOrderTime(orderEntity.getxCreateTime());
        advisoryDetail.setChannelCode(orderEntity.getChannelCode());
        advisoryDetail.setPatientId(orderEntity.getPatientId());
        advisoryDetail.setDoctorId(orderEntity.getDoctorId());
        advisoryDetail.setDoctorType(orderEntity.getDoctorType());
        advisoryDetail.setMedicalRecordId(orderEntity.getMedicalRecordId());
        advisoryDetail.setServType(orderEntity.getServType());
        if(orderEntity.getScheduleDate() != null){
            advisoryDetail.setScheduleDate(orderEntity.getScheduleDate().toString());
            advisoryDetail.setScheduleRange(orderEntity.getScheduleRange());
        }

        // voStatus here is only a first value. For orders that are to-pay, expired, paid or
        // refunded, setPatAdvisoryDetailVoStatus replaces it later, so only other order statuses
        // keep this combined value.
        advisoryDetail.setVoStatus(StatusEnum.getPatientVoStatus(orderEntity.getStatus(),admissionEntity.getStatus()));
        advisoryDetail.setPatientFinish(admissionEntity.getPatientFinish());
        advisoryDetail.setOrderId(admissionEntity.getOrderId());
        advisoryDetail.setServType(orderEntity.getServType());
        advisoryDetail.setDealSeq(orderEntity.getDealSeq());
        advisoryDetail.setDeptName(orderEntity.getDeptName());
        advisoryDetail.setStdFirstDeptName(orderEntity.getStdFirstDeptName());
        advisoryDetail.setDoctorName(orderEntity.getDoctorName());
        advisoryDetail.setOrganCode(orderEntity.getHospitalId());
        advisoryDetail.setOrganName(orderEntity.getHospitalName());
        // As on the doctor side, HOS needs a numeric servCode, and the fund fields appear only
        // when the numeric card type equals CommonConstants.FAMALE_KEY.
        if (orderEntity.getServType().equals(ServiceTypeEnum.HOS.getValue())) {
            advisoryDetail.setServCode(orderEntity.getServCode());
            advisoryDetail
                    .setServCodeName(ServiceTypeEnum.getDesc(Integer.valueOf(orderEntity.getServCode())));
            advisoryDetail.setPatCardType(orderEntity.getPatCardType());
            if(orderEntity.getPatCardType()!=null){
                if (Integer.valueOf(orderEntity.getPatCardType()).equals(CommonConstants.FAMALE_KEY)) {
                    advisoryDetail.setFundType(orderEntity.getFundType());
                    if(null != orderEntity.getFundType()){
                        advisoryDetail.setFundTypeName(PlantTypeEnum.getDesc(Integer.valueOf(orderEntity.getFundType())));
                    }
                    advisoryDetail.setHospFlag(orderEntity.getHospFlag());
                }
            }
        }
        advisoryDetail.setCardNo(orderEntity.getIdcard());//就诊卡号即是身份证号

        // The record and patient are read through the order's ids, which also works when the visit
        // is only an empty placeholder.
        setRecordInfo(advisoryDetail, orderEntity.getMedicalRecordId());

        setPatientInfo(advisoryDetail, orderEntity.getPatientId());

        // Runs after voStatus was first set so that its status for to-pay, expired, paid and
        // refunded orders takes precedence.
        setPatAdvisoryDetailVoStatus(advisoryDetail, orderEntity);

        // Doctor portrait and title are added only for personal doctors.
        setDoctorOrTeamInfo(advisoryDetail, orderEntity);
        return result.success(advisoryDetail);
    }

    @Override
    public ResultData<QueryMedicalRecordsVo> queryMedicalRecordsList(PatAdvisoryDetailDTO param) {

        if(StringUtils.isBlank(param.getOrderId()) && StringUtils.isBlank(param.getAdmissionId()))
            return new ResultData<QueryMedicalRecordsVo>().error(MessageUtils.get(PermissionEnum.PARAMETER_ERROR.name()));
        log.info("云端调用在线问诊入参==>{}",JSON.toJSONString(param));
        QueryMedicalRecordsVo queryMedicalRecordsVo=new QueryMedicalRecordsVo();
        AdmAndOrderInfo admAndOrderInfo = buildAdmAndOrderInfo(param);
        if (admAndOrderInfo == null) {
            return new ResultData<QueryMedicalRecordsVo>().error(MessageUtils.get(PermissionEnum.FAILED_TO_GET_ORDER_INFORMATION.name()));
        }
        OrderEntity orderEntity = admAndOrderInfo.getOrderEntity();
        AdmissionEntity admissionEntity = admAndOrderInfo.getAdmissionEntity();
        QueryPersonnelInfoReq queryPersonnelInfoReq=new QueryPersonnelInfoReq();
        queryPersonnelInfoReq.setDoctorId(orderEntity.getDoctorId());

        BaseResponse<PersonnelInfo> personnelInfoBaseResponse = doctorCilent.queryPersonnelInfo(queryPersonnelInfoReq);
        log.info("req :{}",JSON.toJSONString(personnelInfoBaseResponse));
        // The response object must be non-null. A response without data ends the request with the
        // doctor-query error before any patient data is read.
        if(personnelInfoBaseResponse.getData() == null){
            return new ResultData<QueryMedicalRecordsVo>().error(MessageUtils.get(PermissionEnum.QUERY_DOCTOR_ERROR.name()));
        }
        PersonnelInfo data = personnelInfoBaseResponse.getData();
        queryMedicalRecordsVo.setPresDoctorId(data.getDoctorId());//开单医生id
        queryMedicalRecordsVo.setPresDoctorCode(data.getEmplCode());//开单医生代码
        queryMedicalRecordsVo.setPresDoctorName(data.getDoctorName());//开单医生姓名
        queryMedicalRecordsVo.setPresDoctorPhone(data.getPhoneNum());//开单医生手机号
        queryMedicalRecordsVo.setPresDeptName(data.getDeptName());//开单科室名称
        // deptId is converted with toString, so the doctor record must carry a department id.
        queryMedicalRecordsVo.setPresDeptCode(data.getDeptId().toString());//开单科室代码
        queryMedicalRecordsVo.setServCode(orderEntity.getServCode());
        queryMedicalRecordsVo.setOrderSeq(orderEntity.getOrderSeq());
        if (ServiceTypeEnum.HOS.getValue().equals(orderEntity.getServType())) {
            queryMedicalRecordsVo.setServCodeName(ServiceTypeEnum.getDesc(Integer.valueOf(orderEntity.getServCode())));//服务类型
        }
        queryMedicalRecordsVo.setAdmStatus(admissionEntity.getStatus());
        queryMedicalRecordsVo.setAdmStatusDesc(StatusEnum.getDesc(admissionEntity.getStatus()));
        // The patient row must exist and have a gender, because both are dereferenced without a
        // check.
        PatientEntity oneByPatientId = patientMapper.findOneByPatientId(orderEntity.getPatientId());
        queryMedicalRecordsVo.setPatientGender(oneByPatientId.getGender().toString());//患者性别
        // The birth date is cut out of the patient's ID number by dataParse, which needs an ID of
        // at least 14 characters.
        queryMedicalRecordsVo.setBirthDates(dataParse(oneByPatientId.getIdcard()));//患者出生日期(从身份证字段提取出生日期),
        queryMedicalRecordsVo.setPatientId(orderEntity.getPatientId());//患者id
        queryMedicalRecordsVo.setPatientPhone(oneByPatientId.getTelphone());//患者手机号
        queryMedicalRecordsVo.setPatientUserId(oneByPatientId.getUserId());//卡用户id
        queryMedicalRecordsVo.setPatientName(oneByPatientId.getPatientName());//患者姓名
        queryMedicalRecordsVo.setPatientNo(orderEntity.getIdcard());//患者编号即是身份证号
        PatientMedicalRecordEntity patientMedicalRecordEntity = medicalRecordMapper.findById(orderEntity.getMedicalRecordId());
        if(patientMedicalRecordEntity==null){
            return new ResultData<QueryMedicalRecordsVo>().error(MessageUtils.get(PermissionEnum.CASE_INFORMATION_QUERY_FAILED.name()));
        }
        // copyProperties runs after the fields above, so any property of the record entity with
        // the same name as one of them overwrites the value already set.
        BeanUtils.copyProperties(patientMedicalRecordEntity,queryMedicalRecordsVo);
        queryMedicalRecordsVo.setMedicalPictureList(medicalPictureMapper.queryRecordPictures(orderEntity.getMedicalRecordId()));

        log.info("云端调用在线问诊出参==>{}",JSON.toJSONString(queryMedicalRecordsVo));
        return new ResultData<QueryMedicalRecordsVo>().success(queryMedicalRecordsVo);
    }

    /**
     * 医生端修改面诊状态（标记为问诊中，并设置面诊结束时间）
     *
     * @param param 就诊记录ID
     * @return 就诊记录详情和状态
     */
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    @Override
    public ResultData<AdmDateVo> updateDoctorAdmissionStatus(UpdateDoctorAdmissionStatusDto param) {
        ResultData<AdmDateVo> result = new ResultData<>();
        AdmissionEntity admission = admissionMapper.findById(param.getAdmId());
        if (null == admission) {
            return result.error(MessageUtils
                    .get(PermissionEnum.NON_EXISTENT_VISIT_RECORDS.name()));
        }
        Integer servTime = admission.getServTime();
        admission.setStartTime(new Date());
        // The end time is computed before the doctor-type check and is persisted only on the
        // personal-doctor path. The response always reports it.
        admission.setEndTime(DateUtil.dateAddHours(admission.getStartTime(), servTime));
        AdmDateVo dateRes = new AdmDateVo();
        dateRes.setEdTime(admission.getEndTime());
        dateRes.setNowTime(new Date());
        if (DoctorTypeEnum.PERSONAL.getValue().equals(admission.getDoctorType())) {
            // A second acceptance is rejected here because the visit is no longer TO_BE_RECEIVED.
            if (!StatusEnum.TO_BE_RECEIVED.getValue().equals(admission.getStatus())) {
                return result.error(MessageUtils
                        .get(PermissionEnum.ORDER_CAN_ONLY_BE_RECEIVED_WHEN_WAITING_FOR_RECEPTION
                                .name()));
            }
            log.info("定时结束时间查看" + admission.toString());
            admission.setStatus(StatusEnum.IN_CONSULTATION.getValue());
            admission.setReceptionTime(new Date());
            // A result of zero rows returns an error before any notice is sent. The transaction
            // has nothing else to undo at that point.
            Integer row = admissionMapper.update(admission);
            if (row <= 0) {
                return result.error(MessageUtils
                        .get(PermissionEnum.FAILED_TO_MODIFY_VISIT_STATUS.name()));
            }
        }
        // 发送IM通知
        iMInformService.receive(param.getAdmId());
        // 发送IM注销IM-MQ
        imMqSendService.sendLogin(param.getAdmId());

        //发送推送消息
        smallProgramPushService.onlineVisitsProgramDoctorReceivePush(admission.getPatientId(),
                admission.getDoctorName(),
                admission.getReceptionTime(),
                admission.getAppCode());

        appPushService.onlineVisitsProgramDoctorReceiveAppPush(admission.getPatientId(), param.getAdmId(),admission.getAppCode());
        return result.success(dateRes);
    }

    /**
     * Finds the order and visit behind a detail request. Without admissionId it loads the order by
     * orderId, then the visit by that order. A missing visit is replaced by a new empty entity,
     * because an order that was not accepted yet has none. With admissionId it loads the visit and
     * then its order. It returns null only when the order or a requested visit is missing.
     */
    private AdmAndOrderInfo buildAdmAndOrderInfo(PatAdvisoryDetailDTO param) {
        AdmissionEntity admissionEntity = null;
        OrderEntity orderEntity = null;
        // 查询详情
        if (StringUtils.isBlank(param.getAdmissionId())) {// 未接诊情况
            orderEntity = orderMapper.findById(param.getOrderId());
            if (orderEntity == null) {
                logger.warn("无法获取订单信息：orderId:{}", param.getOrderId());
                return null;
            }
            // A missing visit at this step is not an error; the empty entity stands in for a visit
            // that does not exist yet, and the status helpers treat its null status as such.
            admissionEntity = admissionMapper.queryAdmByOrderId(orderEntity.getxId());
            if (admissionEntity == null) {
                admissionEntity = new AdmissionEntity();
            }
        } else {
            admissionEntity = admissionMapper.findById(param.getAdmissionId());
            if (admissionEntity == null) {
                logger.warn("无法获取就诊信息：admissionId:{}", param.getAdmissionId());
                return null;
            }
            orderEntity = orderMapper.findById(admissionEntity.getOrderId());
            if (orderEntity == null) {
                logger.warn("无法获取订单信息：orderId:{}", admissionEntity.getOrderId());
                return null;
            }
        }
        AdmAndOrderInfo admAndOrderInfo = new AdmAndOrderInfo();
        admAndOrderInfo.setAdmissionEntity(admissionEntity);
        admAndOrderInfo.setOrderEntity(orderEntity);

        return admAndOrderInfo;
    }

    /**
     * Adds portrait, title and English title for a personal doctor. Team and other doctor types
     * get nothing. A successful response must carry data, since it is read without a null check.
     */
    private void setDoctorOrTeamInfo(PatAdvisoryDetailVo vo, OrderEntity order) {
        if (DoctorTypeEnum.PERSONAL.getValue().equals(order.getDoctorType())) {
            // 设置--个人医生信息
            QueryPersonnelInfoReq queryPersonnelInfoReq=new QueryPersonnelInfoReq();
            queryPersonnelInfoReq.setDoctorId(order.getDoctorId());
            BaseResponse<PersonnelInfo> personnelInfoBaseResponse = doctorCilent.queryPersonnelInfo(queryPersonnelInfoReq);
            log.info("req :{}",JSON.toJSONString(personnelInfoBaseResponse));
            if(personnelInfoBaseResponse.isSuccess()){
                PersonnelInfo baseResponseData = personnelInfoBaseResponse.getData();
                vo.setPortrait(baseResponseData.getPortrait());
                vo.setTitleName(baseResponseData.getTitle());
                vo.setTitleEnglishName(baseResponseData.getTitleEnglishName());
            }
        }
    }

    /**
     * 患者IM接口状态
     *
     * @param vo    voStatus 状态
     * @param order order
     */
    private void setPatAdvisoryDetailVoStatus(PatAdvisoryDetailVo vo, OrderEntity order) {
        OrganConfigEntity organConfigEntity = organConfigMapper.queryServiceConfig();

        if (StatusEnum.TOPAY.getValue().equals(order.getStatus())) {
            vo.setBizSysSeq(order.getBizSysSeq());
            vo.setDealSeq(order.getDealSeq());
            vo.setOrderSeq(order.getOrderSeq());
            vo.setMerchantSeq(order.getMerchantId());
            vo.setNowTime(new Date());
            // Example: an order created at 14:00 with acceptsTimeLimit 2 shows an expiry of 16:00,
            // and the client compares it with nowTime.
            vo.setExpiredTime(DateUtils.dateAddHours(order.getxCreateTime(), organConfigEntity.getAcceptsTimeLimit()));
            vo.setVoStatus(StatusEnum.TOPAY.getValue());
        } else if (StatusEnum.EXPIRED.getValue().equals(order.getStatus())) {
            vo.setVoStatus(StatusEnum.EXPIRED.getValue());
        } else if (StatusEnum.PAID.getValue().equals(order.getStatus())
                || StatusEnum.REFUNDED.getValue().equals(order.getStatus())) {
            vo.setPayTime(order.getPayTime());
            vo.setPayMethod(MessageUtils.get(order.getPayMethod()));
            // Paid and refunded orders must have a visit row, because the result is dereferenced
            // without a null check.
            AdmissionEntity adm = admissionMapper.queryAdmByOrderId(order.getxId());
            vo.setAdmId(adm.getxId());
            if (StatusEnum.TO_BE_RECEIVED.getValue().equals(adm.getStatus())) {
                vo.setVoStatus(StatusEnum.TO_BE_RECEIVED.getValue());
                // The EHOS_DOCTOR lookup fills only docImAccount, so the patient sees the doctor's
                // account and patImAccount is copied as whatever the lookup left.
                ImAccountVo imAccountVo = getImAccounts(adm.getxId(), "EHOS_DOCTOR");
                vo.setDocImAccount(imAccountVo.getDocImAccount());
                vo.setPatImAccount(imAccountVo.getPatImAccount());
            } else if (StatusEnum.IN_CONSULTATION.getValue().equals(adm.getStatus())) {
                vo.setVoStatus(StatusEnum.IN_CONSULTATION.getValue());
                vo.setNowTime(new Date());
                vo.setAdmStartTime(adm.getStartTime());
                vo.setAdmEndTime(adm.getEndTime());

                ImAccountVo imAccountVo = getImAccounts(adm.getxId(), "EHOS_DOCTOR");
                vo.setDocImAccount(imAccountVo.getDocImAccount());
                vo.setPatImAccount(imAccountVo.getPatImAccount());
            } else {
                // Other visit statuses, such as refused or finished, are passed through as raw
                // codes without IM accounts.
                vo.setVoStatus(adm.getStatus());
            }
        }
    }

    /**
     * 医生端修改面诊状态（标记为问诊中，并设置面诊结束时间）
     *
     * @param param 就诊记录ID
     * @return 就诊记录详情和状态
     */
    @Override
    public BaseResponse<AdmDateVo> getOrderForsinoJapaneseFriendship(UpdateDoctorAdmissionStatusDto param) {
        AdmissionEntity admission = admissionMapper.findById(param.getAdmId());
        if (null == admission) {
            return BaseResponse.error(MessageUtils
                    .get(PermissionEnum.NON_EXISTENT_VISIT_RECORDS.name()));
        }
        Integer servTime = admission.getServTime();
        admission.setStartTime(new Date());
        admission.setEndTime(DateUtil.dateAddHours(admission.getStartTime(), servTime));
        AdmDateVo dateRes = new AdmDateVo();
        dateRes.setEdTime(admission.getEndTime());
        dateRes.setNowTime(new Date());
        // Unlike updateDoctorAdmissionStatus, notices are sent only after the status really
        // changed.
        if (StatusEnum.TO_BE_RECEIVED.getValue().equals(admission.getStatus())) {
            log.info("定时结束时间查看" + admission.toString());
            admission.setStatus(StatusEnum.IN_CONSULTATION.getValue());
            admission.setReceptionTime(new Date());
            Integer row = admissionMapper.update(admission);
            if (row <= 0) {
                return BaseResponse.error(MessageUtils.get(PermissionEnum.FAILED_TO_MODIFY_VISIT_STATUS.name()));
            }
            // 发送IM通知
            log.info("param.getAdmId():{}", JSON.toJSONString(param.getAdmId()));
            iMInformService.receive(param.getAdmId());
            // 发送IM注销IM-MQ
            imMqSendService.sendLogin(param.getAdmId());

            //发送推送消息
            smallProgramPushService.onlineVisitsProgramDoctorReceivePush(admission.getPatientId(),
                    admission.getDoctorName(),
                    admission.getReceptionTime(),
                    admission.getAppCode());

            appPushService.onlineVisitsProgramDoctorReceiveAppPush(admission.getPatientId(), param.getAdmId(),admission.getAppCode());
            return BaseResponse.success(dateRes);
        } else {
            return BaseResponse.error(MessageUtils.get(
                    PermissionEnum.ORDER_CAN_ONLY_BE_RECEIVED_WHEN_WAITING_FOR_RECEPTION
                            .name()));
        }
    }

    /**
     * Creates a new paid-consultation order through orderService from the immediate-consultation
     * request. On success it returns type OK with the new order's data copied into the view. On
     * failure it passes the order service's message through as the error.
     */
    private ResultData<ImmediateConsultationVo> createOrderForSinoJapaneseFriendship(ImmediateConsultationDTO immediateConsultationDTO)
            throws AdmissionException {
        ResultData<ImmediateConsultationVo> result = new ResultData<>();

        OrderCreateDTO orderCreateDTO = new OrderCreateDTO();

        // copyProperties copies only same-named properties. The explicit sets after it cover
        // doctorOrTeamId, whose name differs from doctorId, and repeat the department, standard
        // department and service fields.
        BeanUtils.copyProperties(immediateConsultationDTO, orderCreateDTO);
        orderCreateDTO.setDoctorOrTeamId(immediateConsultationDTO.getDoctorId());
        orderCreateDTO.setIdcard(immediateConsultationDTO.getIdcard());
        orderCreateDTO.setServType(immediateConsultationDTO.getServType());
        orderCreateDTO.setDeptId(immediateConsultationDTO.getDeptId());
        orderCreateDTO.setDeptName(immediateConsultationDTO.getDeptName());
        orderCreateDTO.setServCode(immediateConsultationDTO.getServCode());
        orderCreateDTO.setStdFirstDeptName(immediateConsultationDTO.getStdFirstDeptName());
        orderCreateDTO.setStdFirstDeptId(immediateConsultationDTO.getStdFirstDeptId());

        ResultData<OrderCreateResponseDTO> createOrderResultForSinoJapaneseFriendship =
                orderService.createOrderForSinoJapaneseFriendship(orderCreateDTO);

        if (createOrderResultForSinoJapaneseFriendship.isSuccess()) {
            OrderCreateResponseDTO orderCreateResponseDTO =
                    createOrderResultForSinoJapaneseFriendship.getData();

            ImmediateConsultationVo immediateConsultationVo = new ImmediateConsultationVo();
            // The response's properties are copied first and then type, orderId and patCardType
            // are set explicitly, so those three values are the final ones.
            BeanUtils.copyProperties(orderCreateResponseDTO, immediateConsultationVo);
            immediateConsultationVo.setType(ImmediateConsultationVoTypeEnum.OK.getValue());
            immediateConsultationVo.setOrderId(orderCreateResponseDTO.getOrderId());
            immediateConsultationVo.setPatCardType(orderCreateResponseDTO.getPatCardType());
            return result.success(immediateConsultationVo);
        } else {
            return result.error(createOrderResultForSinoJapaneseFriendship.getMsg());
        }

    }

    /**
     * Builds the key used to find the patient's newest order and newest visit with this doctor:
     * doctor id and type, hospital id as organId, patient, service type and, when given, the
     * schedule date. Both lookups in the immediate-consultation flows share this one object.
     */
    private QueryNewestOrderorAdmDTO bulidQueryNewestOrderorAdmDTOForSinoJapaneseFriendship(ImmediateConsultationDTO immediateConsultationDTO) {
        QueryNewestOrderorAdmDTO queryDto = new QueryNewestOrderorAdmDTO();
        queryDto.setDoctorId(immediateConsultationDTO.getDoctorId());
        queryDto.setDoctorType(immediateConsultationDTO.getDoctorType());
        queryDto.setOrganId(immediateConsultationDTO.getHospitalId());
        queryDto.setPatientId(immediateConsultationDTO.getPatientId());
        queryDto.setServType(immediateConsultationDTO.getServType());
        if (immediateConsultationDTO.getScheduleDate() != null) {
            queryDto.setScheduleDate(immediateConsultationDTO.getScheduleDate());
        }
        return queryDto;
    }

    /**
     * 根据就诊id查询用户用药数据
     *
     * @param dto dto
     * @return 用户用药数据
     */
    @Override
    public ResultData<AdmDrugInfoVo> queryAdmDrugInfoByAdmId(AdmDrugInfoDTO dto) {
        ResultData<AdmDrugInfoVo> resultData = new ResultData();
        AdmDrugInfoVo vo = admissionMapper.queryAdmDrugInfoByAdmId(dto);

        if (vo != null) {
            Integer age = IDCardUtil.getAgeByBirthDates(vo.getBirthDates());
            vo.setPatientAge(age == null ? -1 : age);
            return resultData.success(vo);
        }
        return resultData
                .error(MessageUtils.get(PermissionEnum.NON_EXISTENT_VISIT_RECORDS.name()));
    }

    @Override
    public ResultData<AllowBuyCheckRespVO> allowBuyCheck(AllowBuyCheckReqVO param) {
        ResultData<AllowBuyCheckRespVO> result = new ResultData<>();

        // The hospital info must be non-null, because its app code is read without a check.
        InternetHospitalEntity internetHospitalEntity =
                internetHospitalDetailInfoService.getInternetHospitalInfo(param.getOrganId(),
                        projProperties.getInternetHospitalUrl());

        String appCode = null;
        if(StringUtils.isNotBlank(internetHospitalEntity.getAppCode())){
            appCode = internetHospitalEntity.getAppCode();
        }
        if(param.getServType().equals(ServiceTypeEnum.HOS.getValue())){
            Integer visitJudge = visitJudge(param);
            log.info("=====visitJudge===> {}", JSON.toJSONString(visitJudge));
            // Only an explicit STATUS_INVALID blocks. A null result, which happens when the
            // department or its code cannot be found, lets the check continue.
            if(visitJudge != null && visitJudge.equals(CommonConstants.STATUS_INVALID)){
                AllowBuyCheckRespVO data = new AllowBuyCheckRespVO();
                data.setType(ImmediateConsultationVoTypeEnum.IN_LTATION.getValue());
                return result.success(data);
            }
        }

        QueryNewestOrderorAdmDTO queryDto = new QueryNewestOrderorAdmDTO();
        // appCode is set after the property copy, so it replaces any appCode copied from the
        // request, and is null when the hospital's code is blank.
        BeanUtils.copyProperties(param, queryDto);
        queryDto.setPatientId(param.getPatientId());
        queryDto.setServType(param.getServType());
        queryDto.setAppCode(appCode);

        log.info("确认就诊卡后做资格确认queryDto入参: {}", JSON.toJSONString(queryDto));
        OrderEntity order = orderMapper.getNewestOrder(queryDto);
        log.info("确认就诊卡后做资格确认order: {}", JSON.toJSONString(order));
        if (order == null) {
            AllowBuyCheckRespVO data = new AllowBuyCheckRespVO();
            data.setType(ImmediateConsultationVoTypeEnum.OK.getValue());
            return result.success(data);
        }
        // A to-pay order is reported as it is, with the identifiers the client needs to resume
        // payment, before any visit is examined.
        if (StatusEnum.TOPAY.getValue().equals(order.getStatus())) {
            AllowBuyCheckRespVO data = new AllowBuyCheckRespVO();
            data.setOrderId(order.getxId());
            data.setType(ImmediateConsultationVoTypeEnum.TOPAY.getValue());
            data.setDealSeq(order.getDealSeq());
            data.setMerchantSeq(order.getMerchantId());
            data.setBizSysSeq(order.getBizSysSeq());
            return result.success(data);
        }
        // The newest visit is searched with the same key as the newest order.
        AdmissionEntity admission = admissionMapper.getNewestAdmission(queryDto);
        log.info("确认就诊卡后做资格确认admission: {}", JSON.toJSONString(admission));

        if (admission == null) {
            AllowBuyCheckRespVO data = new AllowBuyCheckRespVO();
            data.setType(ImmediateConsultationVoTypeEnum.OK.getValue());
            return result.success(data);
        }

        boolean inConsult =
                StatusEnum.IN_CONSULTATION.getValue().equals(admission.getStatus());
        boolean toBeReceive =
                StatusEnum.TO_BE_RECEIVED.getValue().equals(admission.getStatus());

        // Finished, refused or refunded visits do not block a new purchase.
        if (!inConsult && !toBeReceive) {
            AllowBuyCheckRespVO data = new AllowBuyCheckRespVO();
            data.setType(ImmediateConsultationVoTypeEnum.OK.getValue());
            return result.success(data);
        }
        AllowBuyCheckRespVO data = new AllowBuyCheckRespVO();
        data.setOrderId(order.getxId());
        data.setType(ImmediateConsultationVoTypeEnum.IN_CONSULTATION.getValue());
        data.setAdmId(admission.getxId());
        // The EHOS_DOCTOR lookup fills only docImAccount, so the patient client gets the doctor's
        // account to rejoin the consultation.
        ImAccountVo imAccountVo = getImAccounts(admission.getxId(), "EHOS_DOCTOR");
        data.setDocImAccount(imAccountVo.getDocImAccount());
        data.setPatImAccount(imAccountVo.getPatImAccount());
        log.info("确认就诊卡后做资格确认data: {}", JSON.toJSONString(data));
        return result.success(data);
    }

    /**
     * Decides whether the patient is within a revisit period for the department. The department's
     * code is looked up and the patient's hospital id taken from the card service, then a
     * hospital-system check is made. If that check does not confirm, the patient's orders in the
     * department over the last 365 days are counted. It returns STATUS_VALID when either source
     * confirms, STATUS_INVALID otherwise, and null when the department or its code cannot be
     * found.
     */
    public Integer visitJudge(AllowBuyCheckReqVO param) {
        log.info("就诊人复诊检查 入参 ==>{}", JSON.toJSONString(param));
        RevisitCheckReqVo revisitCheckReqVo= new RevisitCheckReqVo();
        //查询科室编码
        DepartmentEntity departmentByDeptId = UserRestTemplateUtil
                .getDepartmentByDeptId(param.getDeptId(), projProperties.getDepartmentByDeptIdUrl());
        // A missing department or department code ends the check with null, which allowBuyCheck
        // does not treat as a refusal.
        if(null == departmentByDeptId){
            return null;
        }
        if(null != departmentByDeptId && null == departmentByDeptId.getDeptCode()){
            return null;
        }
        revisitCheckReqVo.setDeptCode(departmentByDeptId.getDeptCode());
        log.info("就诊人复诊检查 查询科室code ==>{}", JSON.toJSONString(departmentByDeptId));
        //查询his患者id
        CardDetailsInfoReqVO cardDetailsInfoReqVO = new CardDetailsInfoReqVO();
        // A failed card lookup is not fatal. The revisit request is then sent without a patient
        // id.
        cardDetailsInfoReqVO.setCardId(param.getCardNoId());
        BaseResponse<CardDetailsInfoRespVO> cardDetail = iCardServiceFeginClient.getCardDetail(cardDetailsInfoReqVO);
        log.info("就诊人复诊检查 查询his患者id ==>{}",JSON.toJSONString(cardDetail));
        if(cardDetail.isSuccess()){
            revisitCheckReqVo.setAccessPatId(cardDetail.getData().getOrganPmi());
        }
        //his接口校验是否在复诊期内
        BaseResponse<Object> baseResponse = HisTemplateUtil
                .revisitCheck(revisitCheckReqVo,projProperties.getRevisitCheckUrl());
        log.info("就诊人复诊检查 his调用返回 ==>{}", JSON.toJSONString(baseResponse));
        // The hospital-system data is converted with toString and Integer.valueOf, so any
        // non-numeric answer throws NumberFormatException.
        if(null != baseResponse.getData() && Integer.valueOf(baseResponse.getData().toString())
                .equals(CommonConstants.STATUS_VALID)){
            return CommonConstants.STATUS_VALID;
        }
        //查询近一年该科室的订单
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The window runs from 365 days before today to today, both as yyyy-MM-dd strings built
        // with the same formatter.
        String numAfterDate = DateUtils.getNumAfterDate(simpleDateFormat.format(new Date()), -365);
        String timeStart =  numAfterDate;
        String timeEnd =  simpleDateFormat.format(new Date());
        Integer orderVisitJudge = orderMapper
                .getOrderVisitJudge(param.getDeptId(),param.getPatientId(),timeStart,timeEnd);
        log.info("就诊人复诊检查 orderVisitJudge ==>{}", JSON.toJSONString(orderVisitJudge));
        // The count must be non-null for this comparison. Any count at or above STATUS_VALID
        // counts as a previous visit in the window.
        if(orderVisitJudge>=CommonConstants.STATUS_VALID){
            return CommonConstants.STATUS_VALID;
        }
        return CommonConstants.STATUS_INVALID;
    }

    @Override
    public ResultData<TimeDelayQueryRespVO> timeDelayQuery(TimeDelayQueryReqVO param) {
        ResultData<TimeDelayQueryRespVO> result = new ResultData<>();

        AdmissionEntity admission = admissionMapper.findById(param.getAdmId());
        if (admission == null) {
            return result.error(
                    MessageUtils
                            .get(PermissionEnum.NON_EXISTENT_VISIT_RECORDS.name()));
        }
        QueryNewestOrderorAdmDTO queryDto = new QueryNewestOrderorAdmDTO();
        // copyProperties fills the query key from same-named visit properties, so the newest visit
        // is looked up with the requested visit's own doctor, patient and service values.
        BeanUtils.copyProperties(admission, queryDto);
        admission = admissionMapper.getNewestAdmission(queryDto);
        if (admission == null) {
            return result.error(
                    MessageUtils
                            .get(PermissionEnum.NON_EXISTENT_VISIT_RECORDS.name()));
        }

        if (!StatusEnum.IN_CONSULTATION.getValue().equals(admission.getStatus())
                && !StatusEnum.FINISH_APPLY.getValue().equals(admission.getStatus())
                && !StatusEnum.FINISH_TIME_OUT.getValue().equals(admission.getStatus())) {
            return result.error(
                    MessageUtils
                            .get(PermissionEnum.NON_EXTENDABLE_VISIT_STATUS.name()));
        }
        TimeDelayQueryRespVO data = new TimeDelayQueryRespVO();
        data.setAdmId(admission.getxId());

        data.setMsgCurrent(admission.getCurrentNum());
        data.setTimeDelayCurrent(admission.getExtendTimes());
        Integer maxTimeDelay = queryMaxTimeDelay(admission);
        // With no service configuration the error depends on the service type: HOS gets the
        // configuration error, and every other type the wrong-business-type error.
        if (maxTimeDelay == null) {

            if (ServiceTypeEnum.HOS.getValue().equals(admission.getServType())) {
                return result.error(
                        MessageUtils
                                .get(PermissionEnum
                                        .QUERY_SERVICE_CONFIGURATION_INFORMATION_HOSPITAL.name()));
            } else {
                return result.error(MessageUtils
                        .get(PermissionEnum.WRONG_BUSINESS_TYPE.name()));
            }
        }
        // The configured service time is multiplied by 60, so a value of 2 is reported as 120.
        maxTimeDelay = maxTimeDelay * 60;
        if (StatusEnum.IN_CONSULTATION.getValue().equals(admission.getStatus())) {
            // Time left is the end time minus now in milliseconds. An end 30 minutes away gives
            // 1,800,000, and an end already passed gives a negative value.
            data.setTimeCurrent(admission.getEndTime().getTime() - System.currentTimeMillis());
            data.setStatusDesc("咨询中");
            // Unless the visit has been extended exactly twice, timeMax is the fixed
            // CommonConstants.TIMEMAX. After two extensions it is left unset.
            if (admission.getExtendTimes() == null || 2 != admission.getExtendTimes()) {
                data.setTimeMax(CommonConstants.TIMEMAX);
            }
        } else {
            data.setTimeCurrent(0L);
            data.setStatusDesc("已结束");
            data.setTimeMax(maxTimeDelay);
            data.setMsgMax(admission.getTotalNum());
        }
        // The limit of two extensions matches the check on extendTimes in timeDelayUpdate.
        data.setTimeDelayMax(2);
        return result.success(data);
    }

    /**
     * Reads the doctor's service configuration for the visit's app, service type and service code.
     * The organ code is always the FJF card-center code from OrganCodeEnum. It returns the
     * configured servTime, or null when no configuration row exists.
     */
    private Integer queryMaxTimeDelay(AdmissionEntity admission) {
        GetDocServiceConfigReq req = new GetDocServiceConfigReq();
        req.setDoctorId(admission.getDoctorId());
        req.setAppCode(admission.getAppCode());
        req.setType(admission.getServType());
        req.setServCode(admission.getServCode());
        req.setOrganCode(OrganCodeEnum.FJF.getCardCenterCode());

        InquiryServiceConfigEntity serviceConfig = serviceConfigMapper
                .queryServiceInfo(req);
        if (null == serviceConfig) {
            return null;
        }
        return serviceConfig.getServTime();
    }

    @Override
    public ResultData<String> timeDelayUpdate(TimeDelayUpdateReqVO param) {
        ResultData<String> result = new ResultData<>();
        AdmissionEntity admission = admissionMapper.findById(param.getAdmId());
        if (admission == null) {
            return result.error(
                    MessageUtils
                            .get(PermissionEnum.NON_EXISTENT_VISIT_RECORDS.name()));
        }
        QueryNewestOrderorAdmDTO queryDto = new QueryNewestOrderorAdmDTO();
        BeanUtils.copyProperties(admission, queryDto);
        admission = admissionMapper.getNewestAdmission(queryDto);
        if (admission == null) {
            return result.error(
                    MessageUtils
                            .get(PermissionEnum.NON_EXISTENT_VISIT_RECORDS.name()));
        }

        // An older visit of the same pair cannot be extended. The id of the newest visit must
        // equal the requested id.
        if (!admission.getxId().equals(param.getAdmId())) {
            return result.error(
                    MessageUtils
                            .get(PermissionEnum.VISIT_RECORD_VERIFICATION_FAILED.name()));
        }
        if (!StatusEnum.IN_CONSULTATION.getValue().equals(admission.getStatus())) {
            return result.error(
                    MessageUtils
                            .get(PermissionEnum.NON_EXTENDABLE_VISIT_STATUS.name()));
        }
        // A null count means no extension yet. The counter then goes from null to 1 and from 1 to
        // 2, and the third attempt is rejected here.
        if (admission.getExtendTimes() != null && admission.getExtendTimes() >= 2) {
            return result.error(
                    MessageUtils
                            .get(PermissionEnum.EXTENSION_TIMES_HAVE_REACHED_UPPER_LIMIT.name()));
        }

        // 延时就诊记录发送IM登录消息
        boolean sendLoginIm = false;
        // Hours are converted to milliseconds and added to the current end time: an end at 15:00
        // with timeIncrease 1 becomes 16:00, an addition of 3,600,000 ms.
        admission.setEndTime(new Date(admission.getEndTime().getTime() + param.getTimeIncrease() * 60 * 60 * 1000));
        log.info("1延时时间EndTime: {}" + JSON.toJSONString(admission.getEndTime().getTime()));
        log.info("1延时时间EndTime: {}" + JSON.toJSONString(admission.getEndTime()));
        // A zero or negative increase still uses up an extension and sends the delay notice, but
        // sends no IM MQ message.
        if (param.getTimeIncrease() > 0) {
            sendLoginIm = true;
        }

        admission.setExtendTimes(admission.getExtendTimes() == null ? 1 : admission.getExtendTimes() + 1);

        // Any positive row count counts as success. On zero rows nothing is sent and the try-later
        // error is returned.
        if (admissionMapper.update(admission) > 0) {
            iMInformService.delay(admission.getxId());
            if (sendLoginIm) {
                logger.info("延时就诊记录,mq推送IM登陆消息,admId={}", admission.getxId());
                imMqSendService.sendLogin(admission.getxId());
            }
            return result
                    .success(MessageUtils
                            .get(PermissionEnum.DELAY_SUCCESS.name()));
        }
        return result.error(MessageUtils
                .get(PermissionEnum.EXTENSION_FAILED_PLEASE_AGAIN_LATER.name()));
    }

    /*患者前端调用结束功能*/
    @Override
    public ResultData<String> patientEndAdm(PatientEndAdmReqVO reqVO) {
        AdmissionEntity admission = admissionMapper.findById(reqVO.getAdmId());
        if (!StatusEnum.IN_CONSULTATION.getValue().equals(admission.getStatus())) {
            return new ResultData<String>()
                    .error(MessageUtils
                            .get(PermissionEnum.NON_CLOSED_VISIT_RECORDS.name()));
        }
        admission.setEndTime(new Date());
        admission.setStatus(StatusEnum.FINISH_APPLY.getValue());
        if (DoctorTypeEnum.PERSONAL.getValue().equals(admission.getDoctorType())) {
            // Only personal-doctor visits get the count reset. Other doctor types keep their
            // currentNum.
            admission.setCurrentNum(0);
        }
        // patientFinish = 1 records that the patient, not the doctor or a timeout, closed the
        // visit. The patient detail view reads it back.
        admission.setPatientFinish(1); //设置病人结束标记

        Integer count = admissionMapper.update(admission);
        if (count > 0) {
            iMInformService.patientEndAdm(reqVO.getAdmId());
            // 发送IM注销IM-MQ
            imMqSendService.sendLogin(admission.getxId());

            //发送推送消息
            OrderEntity orderEntity = orderMapper.findById(admission.getOrderId());
            smallProgramPushService.onlineVisitsProgramCompletionPush(orderEntity.getDoctorName(),
                orderEntity.getPatientId(),
                orderEntity.getAppCode(),orderEntity.getServType());

            appPushService.onlineVisitsProgramCompletionAppPush(orderEntity.getPatientId(),reqVO.getAdmId(),orderEntity.getAppCode());
            return new ResultData<String>().success(StatusEnum.FINISH_APPLY.getValue().toString());
        }
        return new ResultData<String>().error(MessageUtils.get(
                PermissionEnum.FAILED_TO_MODIFY_VISIT_STATUS.name()));
    }

    @Override
    public BaseResponse<List<IMMsgResultVO>> getAllMsgContent(IMQueryMsgReqVO reqVO) {

        log.info("同步会话消息入参" + JSON.toJSONString(reqVO));
        BaseResponse<List<IMSingleMsgResultVO>> listBaseResponse = imSyncMsgClient.queryImMsg(reqVO);
        if (!listBaseResponse.isSuccess()) {
            log.info("imSyncMsgClient.queryImMsg: " + JSON.toJSONString(listBaseResponse));
            return BaseResponse.error(MessageUtils.get(PermissionEnum.IM_SCHEDULING_FAILED.name()));
        }
        if (listBaseResponse.getData() == null) {
            return BaseResponse.success(new ArrayList<>());
        }

        //----对象转换
        List<IMMsgResultVO> imMsgResultVOList = listBaseResponse.getData().stream().map(imSingleMsgResultVO -> {
            IMMsgResultVO imMsgResultVO = new IMMsgResultVO();
            BeanUtils.copyProperties(imSingleMsgResultVO, imMsgResultVO);
            return imMsgResultVO;
        }).collect(Collectors.toList());
        return BaseResponse.success(imMsgResultVOList);
    }


    @Override
    public BaseResponse<?> querySdkLogin(IMQueryUserLoginReqVO reqVO) {
        log.info("IM登录入参" + JSON.toJSONString(reqVO));

        BaseResponse<IMQueryUserLoginRspVO> imSysResult = imApiFeignClient.queryUserLogin(reqVO);
        log.info("IM登录出参" + JSON.toJSONString(imSysResult));
        if (imSysResult == null) {
            return BaseResponse.error(MessageUtils.get(PermissionEnum.IM_SCHEDULING_FAILED.name()));
        } else if ("0".equals(imSysResult.getCode())) {
            return BaseResponse.error(imSysResult.getMsg());
        } else {
            return BaseResponse.success(imSysResult.getData());
        }
    }

    @Override
    public BaseResponse<String> medicalOpinion(MedicalOpinionDto param){
        Integer integer = admissionMapper.medicalOpinion(param);
        if(integer != null)
        {
            iMInformService.medicalOpinion(param.getAdmId());
        }

        return BaseResponse.success();
    }


    /**
     * Extracts a birth date from an ID number. The eight characters from index 6 to 13 are read as
     * yyyyMMdd and returned as yyyy-MM-dd, so characters ABCDEFGH become ABCD-EF-GH. An ID shorter
     * than 14 characters throws StringIndexOutOfBoundsException.
     */
    public static String dataParse(String data){
        String birthDate = data.substring(6,14);

        if(null != birthDate){
            StringBuffer stringBuffer = new StringBuffer(birthDate);
            // The dash at index 6 is inserted first so that it does not shift the index 4 used for
            // the second dash.
            stringBuffer.insert(6,'-');
            stringBuffer.insert(4,'-');
            birthDate = stringBuffer.toString();
        }
        return birthDate;
    }

    @Override
    public ResultData<ImmediateConsultationVo> immediateConsultationForSinoJapaneseFriendship(ImmediateConsultationDTO immediateConsultationDTO) throws AdmissionException {
        log.info("immediateConsultationDTO: {}", JSON.toJSONString(immediateConsultationDTO));

        String serviceCode = null;
        if(immediateConsultationDTO.getServType().equals(ServiceTypeEnum.HOS.getValue())){
            serviceCode = immediateConsultationDTO.getServCode();
        }
        if(immediateConsultationDTO.getServType().equals(ServiceTypeEnum.MOS.getValue())){
            serviceCode="zxmz";
        }

        // doctorId is parsed with Long.valueOf, so it must be numeric. A doctor who does not offer
        // the service gets the remote message back as the error.
        BaseResponse<WorkServiceInfoVo> confirmServiceStatusResult =
                doctorWorkFeignClient
                        .checkDoctorServiceByCode(Long.valueOf(immediateConsultationDTO.getDoctorId()), serviceCode);
        if (!confirmServiceStatusResult.isSuccess()) {
            return new ResultData<ImmediateConsultationVo>()
                    .error(confirmServiceStatusResult.getMsg());
        }

        QueryPersonnelInfoReq queryPersonnelInfoReq=new QueryPersonnelInfoReq();
        queryPersonnelInfoReq.setDoctorId(immediateConsultationDTO.getDoctorId());
        BaseResponse<PersonnelInfo> personnelInfoBaseResponse = doctorCilent.queryPersonnelInfo(queryPersonnelInfoReq);
        log.info("req :{}",JSON.toJSONString(personnelInfoBaseResponse));
        // The name is filled only when the request lacks one. A successful response must then
        // carry data, since it is read without a check.
        if(null == immediateConsultationDTO.getDoctorName() && personnelInfoBaseResponse.isSuccess()){
            immediateConsultationDTO.setDoctorName(personnelInfoBaseResponse.getData().getDoctorName());
        }
        InternetHospitalEntity internetHospitalEntity =
            internetHospitalDetailInfoService
                .getInternetHospitalInfo(immediateConsultationDTO.getHospitalId(),
                    projProperties.getInternetHospitalUrl());

        // The hospital info must be non-null. A blank hospital app code leaves the request's own
        // appCode in place.
        if( StringUtils.isNotBlank( internetHospitalEntity.getAppCode() )){
            immediateConsultationDTO.setAppCode(internetHospitalEntity.getAppCode());
        }

        log.info("internetHospitalEntity == "+JSON.toJSONString(internetHospitalEntity));

        QueryNewestOrderorAdmDTO queryDto = bulidQueryNewestOrderorAdmDTOForSinoJapaneseFriendship(immediateConsultationDTO);

        OrderEntity order = orderMapper.getNewestOrder(queryDto);
        if (order == null) {
            return createOrderForSinoJapaneseFriendship(immediateConsultationDTO);
        }

        ResultData<ImmediateConsultationVo> result = new ResultData<>();
        // A to-pay order is returned for payment instead of creating a second order.
        if (StatusEnum.TOPAY.getValue().equals(order.getStatus())) {
            ImmediateConsultationVo vo = new ImmediateConsultationVo();

            // The order is read again by id so the full row supplies price, schedule and invite
            // fields that getNewestOrder's row is not relied on for.
            OrderEntity byId = orderMapper.findById(order.getxId());
            vo.setType(ImmediateConsultationVoTypeEnum.TOPAY.getValue());
            vo.setDealSeq(order.getDealSeq());
            vo.setMerchantSeq(order.getMerchantId());
            vo.setBizSysSeq(order.getBizSysSeq());
            vo.setOrderSeq(byId.getOrderSeq());
            vo.setXCreateTime(byId.getxCreateTime());
            vo.setPayAmount(byId.getPayAmount());
            vo.setPayPrice(byId.getPayPrice());
            vo.setPayMedical(byId.getPayMedical());
            vo.setOrderId(order.getxId());
            vo.setScheduleDate(byId.getScheduleDate());
            vo.setScheduleRange(byId.getScheduleRange());
            vo.setScheduleRange(byId.getScheduleRange());
            vo.setScheduleDate(byId.getScheduleDate());
            vo.setPatCardType(byId.getPatCardType());
            if (!"".equals(byId.getInviteCodeId()) && null !=  byId.getInviteCodeId()){
                // Group-purchase fields appear only for a non-empty invite code id. The discount
                // shown is payPrice minus payAmount, so 100.00 and 80.00 give 20.00.
                vo.setInviteCodeId(byId.getInviteCodeId());
                //计算拼团差额
                vo.setPayGroupBreaks(byId.getPayPrice().subtract(byId.getPayAmount()));
                //通过邀请码Id查询邀请码
                InviteCodeEntity inviteCodeEntity = inviteCodeMapper.getById(byId.getInviteCodeId());
                // The invite code row must exist, since its group code is read without a null
                // check.
                vo.setGroupInviteCode(inviteCodeEntity.getGroupInviteCode());
            }
            return result.success(vo);
        }
        // A paid or otherwise non-to-pay order falls through to the visit check, which decides
        // between reusing a consultation and creating a new order.
        AdmissionEntity admission = admissionMapper.getNewestAdmission(queryDto);

        if (admission == null) {
            return createOrderForSinoJapaneseFriendship(immediateConsultationDTO);
        }

        boolean inConsult =
                StatusEnum.IN_CONSULTATION.getValue().equals(admission.getStatus());
        boolean toBeReceive =
                StatusEnum.TO_BE_RECEIVED.getValue().equals(admission.getStatus());

        // Finished, refused or refunded visits do not stop a new order.
        if (!inConsult && !toBeReceive) {
            return createOrderForSinoJapaneseFriendship(immediateConsultationDTO);
        }

        ImmediateConsultationVo vo = new ImmediateConsultationVo();
        vo.setType(ImmediateConsultationVoTypeEnum.IN_CONSULTATION.getValue());
        vo.setAdmId(admission.getxId());
        ImAccountVo imAccountVo = getImAccounts(admission.getxId(), "EHOS_DOCTOR");
        vo.setDocImAccount(imAccountVo.getDocImAccount());
        vo.setPatImAccount(imAccountVo.getPatImAccount());
        return result.success(vo);
    }

    /**
     * 免支付问诊：无待支付订单分支，直接下单
     * @param immediateConsultationDTO
     * @return
     * @throws AdmissionException
     */
    @Override
    public ResultData<ImmediateConsultationVo> immediateConsultationForNoPayForSinoJapaneseFriendship(ImmediateConsultationDTO immediateConsultationDTO) throws AdmissionException {
        log.info("immediateConsultationDTO==>: {}", JSON.toJSONString(immediateConsultationDTO));

        String serviceCode = null;
        if(immediateConsultationDTO.getServType().equals(ServiceTypeEnum.HOS.getValue())){
            serviceCode = immediateConsultationDTO.getServCode();
        }
        if(immediateConsultationDTO.getServType().equals(ServiceTypeEnum.MOS.getValue())){
            serviceCode="zxmz";
        }

        BaseResponse<WorkServiceInfoVo> confirmServiceStatusResult =
                doctorWorkFeignClient
                        .checkDoctorServiceByCode(Long.valueOf(immediateConsultationDTO.getDoctorId()), serviceCode);
        if (!confirmServiceStatusResult.isSuccess()) {
            return new ResultData<ImmediateConsultationVo>()
                    .error(confirmServiceStatusResult.getMsg());
        }

        QueryPersonnelInfoReq queryPersonnelInfoReq=new QueryPersonnelInfoReq();
        queryPersonnelInfoReq.setDoctorId(immediateConsultationDTO.getDoctorId());
        BaseResponse<PersonnelInfo> personnelInfoBaseResponse = doctorCilent.queryPersonnelInfo(queryPersonnelInfoReq);
        log.info("req :{}",JSON.toJSONString(personnelInfoBaseResponse));
        if(null == immediateConsultationDTO.getDoctorName() && personnelInfoBaseResponse.isSuccess()){
            immediateConsultationDTO.setDoctorName(personnelInfoBaseResponse.getData().getDoctorName());
        }
        InternetHospitalEntity internetHospitalEntity =
                internetHospitalDetailInfoService
                        .getInternetHospitalInfo(immediateConsultationDTO.getHospitalId(),
                                projProperties.getInternetHospitalUrl());

        if( StringUtils.isNotBlank( internetHospitalEntity.getAppCode() )){
            immediateConsultationDTO.setAppCode(internetHospitalEntity.getAppCode());
        }

        log.info("internetHospitalEntity == "+JSON.toJSONString(internetHospitalEntity));

        QueryNewestOrderorAdmDTO queryDto = bulidQueryNewestOrderorAdmDTOForSinoJapaneseFriendship(immediateConsultationDTO);

        // Without any previous order there is nothing to reuse, so a new free order is created at
        // once.
        OrderEntity order = orderMapper.getNewestOrder(queryDto);
        if (order == null) {
            return createOrderForNoPayForSinoJapaneseFriendship(immediateConsultationDTO);
        }

        ResultData<ImmediateConsultationVo> result = new ResultData<>();

        // The visit lookup uses the same key as the order lookup, so an active visit with this
        // doctor for this service is reused instead of creating another order.
        AdmissionEntity admission = admissionMapper.getNewestAdmission(queryDto);

        if (admission == null) {
            return createOrderForNoPayForSinoJapaneseFriendship(immediateConsultationDTO);
        }

        boolean inConsult =
                StatusEnum.IN_CONSULTATION.getValue().equals(admission.getStatus());
        boolean toBeReceive =
                StatusEnum.TO_BE_RECEIVED.getValue().equals(admission.getStatus());

        if (!inConsult && !toBeReceive) {
            return createOrderForNoPayForSinoJapaneseFriendship(immediateConsultationDTO);
        }

        ImmediateConsultationVo vo = new ImmediateConsultationVo();
        vo.setType(ImmediateConsultationVoTypeEnum.IN_CONSULTATION.getValue());
        vo.setAdmId(admission.getxId());
        ImAccountVo imAccountVo = getImAccounts(admission.getxId(), "EHOS_DOCTOR");
        vo.setDocImAccount(imAccountVo.getDocImAccount());
        vo.setPatImAccount(imAccountVo.getPatImAccount());
        return result.success(vo);
    }

    /**
     * Creates a free consultation order through orderService's no-pay path. On success it returns
     * type OK with the order id and the response's other properties. On failure it passes the
     * service's message through.
     */
    private ResultData<ImmediateConsultationVo> createOrderForNoPayForSinoJapaneseFriendship(ImmediateConsultationDTO immediateConsultationDTO) throws AdmissionException {

        ResultData<ImmediateConsultationVo> result = new ResultData<>();

        OrderCreateDTO orderCreateDTO = new OrderCreateDTO();

        BeanUtils.copyProperties(immediateConsultationDTO, orderCreateDTO);
        orderCreateDTO.setDoctorOrTeamId(immediateConsultationDTO.getDoctorId());
        orderCreateDTO.setIdcard(immediateConsultationDTO.getIdcard());
        orderCreateDTO.setServType(immediateConsultationDTO.getServType());
        orderCreateDTO.setDeptId(immediateConsultationDTO.getDeptId());
        orderCreateDTO.setDeptName(immediateConsultationDTO.getDeptName());
        orderCreateDTO.setStdFirstDeptId(immediateConsultationDTO.getStdFirstDeptId());
        orderCreateDTO.setStdFirstDeptName(immediateConsultationDTO.getStdFirstDeptName());
        orderCreateDTO.setServCode(immediateConsultationDTO.getServCode());


        ResultData<OrderCreateResponseDTO> createOrderResult =
            orderService.createOrderForNoPayForSinoJapaneseFriendship(orderCreateDTO);

        if (createOrderResult.isSuccess()) {
            OrderCreateResponseDTO orderCreateResponseDTO = createOrderResult.getData();
            ImmediateConsultationVo vo = new ImmediateConsultationVo();
            vo.setType(ImmediateConsultationVoTypeEnum.OK.getValue());
            vo.setOrderId(orderCreateResponseDTO.getOrderId());
            // The property copy runs after type and orderId are set, so same-named properties of
            // the response take precedence over those two values.
            BeanUtils.copyProperties(orderCreateResponseDTO,vo);
            return result.success(vo);
        }
        return result.error(createOrderResult.getMsg());
    }


    @Override
    public CountAdmissionPatientResVo countAdmissionPatient(String doctorId) {
        Integer waitReceivedNumber = admissionMapper.selectCountByAdmStatusAndDoctorIdAndDate(doctorId, StatusEnum.TO_BE_RECEIVED.getValue(),LocalDate.now().toString());
        Integer inConsultationNumber = admissionMapper.selectCountByAdmStatusAndDoctorIdAndDate(doctorId, StatusEnum.IN_CONSULTATION.getValue(),LocalDate.now().toString());
        CountAdmissionPatientResVo countAdmissionPatientResVo = new CountAdmissionPatientResVo();
        countAdmissionPatientResVo.setWaitReceivedNumber(waitReceivedNumber);
        countAdmissionPatientResVo.setInConsultationNumber(inConsultationNumber);
        countAdmissionPatientResVo.setConsultingNumber(waitReceivedNumber + inConsultationNumber);
        log.info("CountAdmissionPatientResVo :{}",JSON.toJSONString(countAdmissionPatientResVo));
        return countAdmissionPatientResVo;
    }

    /**
     * 医生端是否有权限通知检查
     *
     * @param param 参数
     * @return true/false
     */
    @Override
    public ResultData<InfirmInformStatusRes> infirmInformStatus(InfirmInformStatusReq param) {
        ResultData<InfirmInformStatusRes> result = new ResultData<>();
        AdmissionEntity admission = admissionMapper.findById(param.getAdmissionId());

        CheckInformStatusInfo parameter = new CheckInformStatusInfo();
        parameter.setDoctorType(admission.getDoctorType());

        Boolean informStatus = checkInformStatus(parameter);
        if (informStatus == null) {
            result.error(MessageUtils.get(PermissionEnum.OPERATION_FAILED.name()));
        }

        InfirmInformStatusRes statusRes = new InfirmInformStatusRes();
        statusRes.setHasPermission(informStatus);

        return result.success(statusRes);
    }

    /**
     * 判断通知状态
     *
     * @param param 传入参数
     * @return true/false 允许通知
     */
    private Boolean checkInformStatus(CheckInformStatusInfo param) {
        if (param == null) {
            return null;
        }
        if (DoctorTypeEnum.PERSONAL.getValue().equals(param.getDoctorType())) {
            return true;
        }

        return null;
    }

    /**
     * 定时结束就诊记录(咨询超时)
     *
     * @param admId 就诊记录id
     * @return
     */
    @Override
    public BaseResponse<Integer> updateStatusForTimeOut(String admId) {
        AdmissionEntity admission = admissionMapper.findById(admId);
        if (!StatusEnum.IN_CONSULTATION.getValue().equals(admission.getStatus())) {
            return BaseResponse.success();
        }

        // 复诊+在线咨询统一状态
        Integer status = StatusEnum.FINISH_APPLY.getValue();

        // The update stamps now as the end time together with the finish status. The mapper's own
        // conditions decide whether any row is changed.
        Integer integer = admissionMapper.updateStatusForTimeOut(admId, new Date(), status);
        if (integer > 0) {
            // 通知IM
            iMInformService.expiredFinish(admId);
            // 发送IM注销IM-MQ
            imMqSendService.sendLogin(admId);
        }
        return BaseResponse.success();
    }

    @Override
    public BaseResponse<AdmissionEntity> findById(String xId) {

        AdmissionEntity mapperById = admissionMapper.findById(xId);

        return BaseResponse.success(mapperById);

    }

    @Override
    public BaseResponse<countDoctorOrdersVo> countDoctorOrders(countDoctorOrdersReq req) {
        log.info("==doctorScheduleDTO==>{}", JSON.toJSONString(req));

        countDoctorOrdersVo countDoctorOrdersVo = admissionMapper.countDoctorOrders(req.getAppCode(),req.getDoctorId().toString());

        log.info("==countDoctorOrdersVo==>{}", JSON.toJSONString(countDoctorOrdersVo));

        return BaseResponse.success(countDoctorOrdersVo);

    }

    /**
     * 免费图文和图文咨询
     * @param medicalRecordsVO
     * @return
     */
    @Transactional(readOnly = false,propagation = Propagation.REQUIRED,rollbackFor = Exception.class)
    @Override
    public BaseResponse<String> immediateOnlineConsultingMedicalRecords(MedicalRecordsVO medicalRecordsVO) {

        OrderEntity orderMapperById = orderMapper.findById(medicalRecordsVO.getOrderId());

        // The visit is built before the order is changed. It copies no payment fields, so the
        // zeroed amount does not affect it.
        AdmissionEntity admissionEntity = createAdmissionEntity(orderMapperById);

        //给予价格0 且 status 给予 已支付状态
        orderMapperById.setPayAmount(new BigDecimal(0.00));

        // The in-memory order with amount 0 is written back before the status update, which
        // touches only the status column by id.
        orderMapper.updateOrderEntity(orderMapperById);

        orderMapper.updateStatusById(medicalRecordsVO.getOrderId(),StatusEnum.PAID.getValue());

        if(orderMapperById.getServType().equals(ServiceTypeEnum.MOS.getValue())){
            // Only MOS orders record the invite code id from the request. Other service types
            // ignore it.
            orderMapper.updateInviteCodeIdById(medicalRecordsVO.getOrderId(),medicalRecordsVO.getInviteCodeId());
        }

        Integer insertAdmissionRes = admissionMapper.insertAdvisoryRecord(admissionEntity);

        log.info("doWhilePayCallBack insertAdmissionRes ===>{}", insertAdmissionRes);

        // 付费成功异步任务
        if (insertAdmissionRes != null && insertAdmissionRes >= 1) {
            // The async task receives the newly generated visit id. The insert must report at
            // least one row, or no task is started.
            payAsyncService.asyncTask(admissionEntity.getxId());
        }

        return BaseResponse.success();
    }

    /**
     * 构造就诊记录
     *
     * @param orderInfo orderInfo
     * @return AdmEntity
     */
    private AdmissionEntity createAdmissionEntity(
            OrderEntity orderInfo) {
        AdmissionEntity entity = new AdmissionEntity();
        entity.setAppCode(orderInfo.getAppCode());
        entity.setOrderId(orderInfo.getxId());
        entity.setPatientId(orderInfo.getPatientId());
        entity.setDoctorId(orderInfo.getDoctorId());
        entity.setDoctorType(orderInfo.getDoctorType());
        entity.setServType(orderInfo.getServType());
        entity.setStatus(StatusEnum.TO_BE_RECEIVED.getValue());
        entity.setMedicalRecordId(orderInfo.getMedicalRecordId());
        entity.setServTime(orderInfo.getServTime());
        entity.setPauseTime(0L);
        entity.setxVersion(1L);
        entity.setxId(UUIDUtil.getUUID());
        // AcceptsTimeUtil turns the current time into a date string, which
        // DateUtils.stringToFullDate parses back into a Date for the visit.
        entity.setAcceptsTime(DateUtils.stringToFullDate(AcceptsTimeUtil.acceptsTime(new Date())));
        log.info("entity==>{}", JSON.toJSONString(entity));
        return entity;
    }

    @Override
    public BaseResponse<MedicalRecordsVo> getMedicalRecords(String accessVisitId) {
        MedicalRecordsVo byOrderSeq = orderMapper.findByOrderSeq(accessVisitId);

        QueryPersonnelInfoReq queryPersonnelInfoReq=new QueryPersonnelInfoReq();
        queryPersonnelInfoReq.setDoctorId(byOrderSeq.getDoctorId());
        BaseResponse<PersonnelInfo> personnelInfoBaseResponse = doctorCilent.queryPersonnelInfo(queryPersonnelInfoReq);
        log.info("req :{}",JSON.toJSONString(personnelInfoBaseResponse));

        byOrderSeq.setDoctorPhone(personnelInfoBaseResponse.getData().getPhoneNum());

        log.info("byOrderSeq==>{}",JSON.toJSONString(byOrderSeq));

        return BaseResponse.success(byOrderSeq);
    }
}
