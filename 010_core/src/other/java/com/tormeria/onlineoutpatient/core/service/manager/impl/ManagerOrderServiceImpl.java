/*
 * Serves the admin console for online consultations: it reads medical records, reviews, paged and
 * unpaged order lists, and appeal lists and details, and it reassigns an order's doctor. The list
 * queries share one pattern. The caller's user id plus a fixed prefix forms a data-permission key,
 * DataScopeClient turns that key into a hospital id string, and that string is written onto the
 * query DTO before any mapper runs. Mapper rows are then enriched with remote calls for
 * prescription status, doctor title, confirm receipts and delivery addresses, and phone or ID
 * numbers are masked before they are returned. Filter DTOs are changed in place, so queryOrderInfo
 * must fill appCode and hospitalIds before buildnewOrder reads them.
 */
package com.tormeria.onlineoutpatient.core.service.manager.impl;

import com.alibaba.fastjson.JSON;
import com.doctoruser.api.pojo.base.dto.AppealAllInfoDTO;
import com.doctoruser.api.pojo.base.dto.AppealDetailDTO;
import com.doctoruser.api.pojo.base.dto.doctor.QueryPersonnelInfoReq;
import com.doctoruser.api.pojo.base.dto.manager.UpdateDealStatusDTO;
import com.doctoruser.api.pojo.base.entity.AppealEntity;
import com.doctoruser.api.pojo.base.vo.AppealDetailVO;
import com.doctoruser.api.pojo.base.vo.DocAppealRemarkVo;
import com.doctoruser.api.pojo.base.vo.doctor.PersonnelInfo;
import com.tormeria.client.DataScopeClient;
import com.tormeria.forward.client.feignclient.DoctorAppealClient;
import com.tormeria.forward.client.feignclient.DoctorInfoClient;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.DoctorIdDTO;
import com.tormeria.onlineoutpatient.common.dto.FindDoctorAccountResDTO;
import com.tormeria.onlineoutpatient.common.dto.UpdateDealDTO;
import com.tormeria.onlineoutpatient.common.dto.manager.OrderIdAndDealSeqRes;
import com.tormeria.onlineoutpatient.common.dto.manager.QueryAppealOrderTypeDTO;
import com.tormeria.onlineoutpatient.common.dto.order.AppealAllDTO;
import com.tormeria.onlineoutpatient.common.dto.order.QueryOrderInfoDTO;
import com.tormeria.onlineoutpatient.common.dto.order.QueryOrderdetailsDTO;
import com.tormeria.onlineoutpatient.common.dto.order.QueryRecordByOrderIdDTO;
import com.tormeria.onlineoutpatient.common.dto.order.QueryReviewsByAdmIdDTO;
import com.tormeria.onlineoutpatient.common.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.common.model.BaseEntity;
import com.tormeria.onlineoutpatient.common.model.InquiryReviewsEntity;
import com.tormeria.onlineoutpatient.common.model.InviteCodeEntity;
import com.tormeria.onlineoutpatient.common.model.OrderEntity;
import com.tormeria.onlineoutpatient.common.model.PatientEntity;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.util.SystemConstants;
import com.tormeria.onlineoutpatient.common.vo.AppealAllInfoVO;
import com.tormeria.onlineoutpatient.common.vo.AppealDetailsVO;
import com.tormeria.onlineoutpatient.common.vo.AppealPushInfo;
import com.tormeria.onlineoutpatient.common.vo.PatientAccountReq;
import com.tormeria.onlineoutpatient.common.vo.PatientAdmTime;
import com.tormeria.onlineoutpatient.common.vo.PatientInfoRes;
import com.tormeria.onlineoutpatient.common.vo.QueryAppealOrderTypeVO;
import com.tormeria.onlineoutpatient.common.vo.QueryOrderInfoVo;
import com.tormeria.onlineoutpatient.common.vo.QueryOrderMapVo;
import com.tormeria.onlineoutpatient.common.vo.QueryOrderTotalVo;
import com.tormeria.onlineoutpatient.common.vo.QueryOrderdetailsVo;
import com.tormeria.onlineoutpatient.common.vo.QueryRecordByOrderIdVo;
import com.tormeria.onlineoutpatient.common.vo.QueryReviewsByAdmIdVo;
import com.tormeria.onlineoutpatient.core.common.constants.CommonConstants;
import com.tormeria.onlineoutpatient.core.common.enums.DoctorTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.PlantTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.StatusEnum;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.InquiryReviewsMapper;
import com.tormeria.onlineoutpatient.core.dao.InviteCodeMapper;
import com.tormeria.onlineoutpatient.core.dao.ManagerOrderMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMedicalPictureMapper;
import com.tormeria.onlineoutpatient.core.exception.AdmissionException;
import com.tormeria.onlineoutpatient.core.service.PayAsyncService;
import com.tormeria.onlineoutpatient.core.service.client.DoctorFeignClient;
import com.tormeria.onlineoutpatient.core.service.manager.ManagerOrderService;
import com.tormeria.onlineoutpatient.core.service.remotecall.InternetHospitalDetailInfoService;
import com.tormeria.onlineoutpatient.core.utils.HttpKit;
import com.tormeria.onlineoutpatient.core.utils.IDCardUtil;
import com.tormeria.onlineoutpatient.core.utils.JsonUtil;
import com.tormeria.onlineoutpatient.core.utils.PageUtil;
import com.tormeria.onlineoutpatient.core.utils.UserRestTemplateUtil;
import com.tormeria.onlineoutpatient.core.vo.AssignOrderReqVo;
import com.tormeria.onlineoutpatient.core.vo.DrugCostVo;
import com.tormeria.onlineoutpatient.core.vo.InternetHospitalEntity;
import com.tormeria.onlineoutpatient.core.vo.ManagerOrderVo;
import com.tormeria.onlineoutpatient.core.vo.OutAddressResVO;
import com.tormeria.onlineoutpatient.core.vo.OutpatientQueryPresVO;
import com.tormeria.onlineoutpatient.core.vo.QueryPresTypeVo;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.albelio.common.util.DateUtil;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.client.RestTemplate;

/**
 * Spring service whose only state is the injected mappers, clients and properties, so concurrent
 * calls share nothing but those collaborators.
 */
@Service
public class ManagerOrderServiceImpl implements ManagerOrderService {

    /**
     * Used by most methods; the second logger below writes to the same category and is used only
     * in queryAppealDetail.
     */
    private static final Logger log = LoggerFactory.getLogger(ManagerOrderServiceImpl.class);

    /**
     * Prefix of the appeal-management permission key; queryAppealInfos appends the user id, so
     * user "u1" gives "SSDD_u1".
     */
    public static final String APPEAL_MANAGER_KEY = "SSDD_";

    /**
     * Prefix of the online-consultation permission key, with the user id appended, in
     * queryOrderInfo, getHospitalListByKey and selectMangerOrderList.
     */
    public static final String ONLINE_OUTPATIENT_KEY = "ZXWZ_";

    @Autowired
    private ManagerOrderMapper managerOrderMapper;
    @Autowired
    private PatientMedicalPictureMapper patientMedicalPictureMapper;
    @Autowired
    private InquiryReviewsMapper reviewsMapper;
    /**
     * Used only to fetch a doctor's account phone in queryAdmStartAndEndTime; doctor titles come
     * from doctorCilent instead.
     */
    @Autowired
    private DoctorFeignClient doctorClient;

    @Autowired
    private AdmissionMapper admissionMapper;

    @Autowired
    private PatientMapper patientMapper;

    @Autowired
    private OrderMapper orderMapper;


    /**
     * Remote appeal service; the appeal list, appeal detail and deal-status update all go through
     * it.
     */
    @Autowired
    private DoctorAppealClient appealFeignClient;

    /**
     * Remote doctor-info client; queryPersonnelInfo supplies titles for order rows and details,
     * and the doctor record used by assignOrder.
     */
    @Autowired
    private DoctorInfoClient doctorCilent;

    /**
     * Maps a permission key to a hospital id string; the list methods refuse the request or return
     * nothing when that answer fails or is empty.
     */
    @Autowired
    private DataScopeClient dataScopeClient;

    /**
     * Source of every remote URL used here: internet hospital info, prescription type, hospital
     * list, confirm receipt and delivery address.
     */
    @Autowired
    private ProjProperties projProperties;

    /**
     * Its asyncTask is started on a new thread at the end of assignOrder.
     */
    @Autowired
    private PayAsyncService payAsyncService;

    /**
     * Resolves an organ id to an InternetHospitalEntity whose appCode narrows the order queries.
     */
    @Autowired
    private InternetHospitalDetailInfoService internetHospitalDetailInfoService;

    /**
     * Used once per order row to turn an invite code id into its group name.
     */
    @Autowired
    private InviteCodeMapper inviteCodeMapper;

    private static final Logger logger = LoggerFactory.getLogger(ManagerOrderServiceImpl.class);

    /**
     * Returns one order's medical record with its picture URLs. StringUtils.isEmpty on a DTO is
     * true only for null, so the guard is a null check; a null dto gives the parameter error and a
     * missing record gives the not-found error.
     */
    @Override
    public ResultData<QueryRecordByOrderIdVo> queryRecordByOrderId(QueryRecordByOrderIdDTO dto) {
        ResultData<QueryRecordByOrderIdVo> resultData = new ResultData<>();
        if (!(StringUtils.isEmpty(dto))) {
            QueryRecordByOrderIdVo recordVo = managerOrderMapper.queryRecordByOrderId(dto);
            if (null != recordVo) {
                // The mapper fills idCard while callers read cardNo, so the value is copied
                // across.
                recordVo.setCardNo(recordVo.getIdCard());
                // Pictures are keyed by the record's own id, not the order id; an empty list
                // leaves picUrls at the VO's default.
                List<String> list = patientMedicalPictureMapper.queryRecordPictures(recordVo.getRecordId());
                if (!list.isEmpty()) {
                    recordVo.setPicUrls(list);
                }
                return resultData.success(recordVo);
            }
            return resultData.error("查询病历信息失败,没有该订单的病历");
        }

        return resultData.error("请求参数为空");
    }

    /**
     * Looks up the review of one admission for the back office. A null dto is the only error; an
     * admission without a review still succeeds with null data, so callers must handle an empty
     * payload.
     */
    @Override
    public ResultData<QueryReviewsByAdmIdVo> queryReviewsByAdmId(QueryReviewsByAdmIdDTO dto) {
        InquiryReviewsEntity entity = null;
        QueryReviewsByAdmIdVo vo = new QueryReviewsByAdmIdVo();
        ResultData<QueryReviewsByAdmIdVo> resultData = new ResultData<>();
        if (!(StringUtils.isEmpty(dto))) {
            entity = reviewsMapper.getCommentByAdmidForBack(dto.getAdmId());
            if (!StringUtils.isEmpty(entity)) {
                // BeanUtils copies only properties whose names and types match between the entity
                // and the VO.
                BeanUtils.copyProperties(entity, vo);
                return resultData.success(vo);
            }
            return resultData.success(null);
        }
        return resultData.error("查询评价失败");
    }

    /**
     * Entry point for the paged order list. The DTO is filled in a fixed order: the appCode of the
     * hospital that owns organId, then the permitted hospital ids, and then buildnewOrder
     * normalises the remaining filters and runs the queries.
     */
    @Override
    public ResultData<PageUtil<QueryOrderMapVo>> queryOrderInfo(QueryOrderInfoDTO dto) {
        ResultData<PageUtil<QueryOrderMapVo>> resultData = new ResultData<>();
        String key = ONLINE_OUTPATIENT_KEY + dto.getUserId();
        log.info("入参dto:{}", JSON.toJSONString(dto));
        log.info("查询在线问诊数据权限key: " + key);
        // 根据organId判断appCode是哪一个
        InternetHospitalEntity internetHospitalEntity = internetHospitalDetailInfoService.getInternetHospitalInfo(dto.getOrganId(), projProperties.getInternetHospitalUrl());
        // A blank appCode from the hospital service leaves whatever the caller sent in place.
        if (org.apache.commons.lang3.StringUtils.isNotBlank(internetHospitalEntity.getAppCode())) {
            dto.setAppCode(internetHospitalEntity.getAppCode());
        }
        BaseResponse<String> hospitalIds = dataScopeClient.getPermissionsByKey(key);
        log.info("permissionsByKey :{}", JSON.toJSONString(hospitalIds));
        // The permission answer must be successful and non-empty; otherwise the list is refused
        // with an error and no query runs.
        if (hospitalIds.isSuccess() && org.apache.commons.lang3.StringUtils.isNotEmpty(hospitalIds.getData())) {
            dto.setHospitalIds(hospitalIds.getData());
        } else {
            return resultData.error("在线问诊数据权限查询失败");
        }

        PageUtil<QueryOrderMapVo> pageUtil = null;
        if (!(StringUtils.isEmpty(dto))) {
            pageUtil = buildnewOrder(dto);

            if (null != pageUtil) {
                return resultData.success(pageUtil);
            }
        }
        log.info("参数错误:");
        // Reached when buildnewOrder returns null, which happens only for a completion-date search
        // that also names a status; the caller gets success with no data rather than an error.
        return resultData.success();
    }

    /**
     * Normalises the filter fields on the caller's DTO, counts totals, runs the paged query and
     * enriches each row before wrapping everything in a PageUtil.
     */
    private PageUtil<QueryOrderMapVo> buildnewOrder(QueryOrderInfoDTO dto) {
        PageUtil<QueryOrderMapVo> pageUtil = null;
        Integer status = null;
        status = dto.getStatus();
        List<Integer> list = new ArrayList<>();
        // A requested FINISH_APPLY becomes the list [FINISH_APPLY, FINISH_TIME_OUT]; any other
        // status becomes a one-element list.
        if (status != null) { // 这里延时获取算是已完成
            if (status.equals(StatusEnum.FINISH_APPLY.getValue())) {
                list.add(StatusEnum.FINISH_APPLY.getValue());
                list.add(StatusEnum.FINISH_TIME_OUT.getValue());
                dto.setStatusList(list);
            } else {
                list.add(status);
                dto.setStatusList(list);
            }
        }

        // dateType chooses which column the generic timeStart/timeEnd range filters: 1 filters by
        // creation time and 2 by comment time. Type 2 also appends both finished statuses to the
        // same list, so with no status given the list is exactly those two values.
        if (dto.getDateType() != null) {
            if (dto.getDateType() == 1) { // 接单时间
                dto.setCreateTimeEnd(dto.getTimeEnd());
                dto.setCreateTimeStart(dto.getTimeStart());
            }
            if (dto.getDateType() == 2) { // 完成时间
                dto.setCommentEndTime(dto.getTimeEnd());
                dto.setCommentStartTime(dto.getTimeStart());
                list.add(StatusEnum.FINISH_APPLY.getValue());
                list.add(StatusEnum.FINISH_TIME_OUT.getValue());
                dto.setStatusList(list);
            }
            // A completion-date search combined with an explicit status returns null without
            // touching the database; queryOrderInfo turns that into a success with no data.
            if (2 == dto.getDateType() && null != status) {
                return pageUtil;
            }
        }
        // Each end date that is present is passed through DateUtil.getNextDayToString before the
        // query; a null end date is left null.
        if (dto.getCreateTimeEnd() != null) {
            dto.setCreateTimeEnd(DateUtil.getNextDayToString(dto.getCreateTimeEnd()));
        }
        if (dto.getCommentEndTime() != null) {
            dto.setCommentEndTime(DateUtil.getNextDayToString(dto.getCommentEndTime()));
        }
        // Choosing a practice organization replaces a concrete permission list with "-1"; an empty
        // list or one that is already "-1" is left alone.
        if (org.apache.commons.lang3.StringUtils.isNotBlank(dto.getPracticeOrganId())) {
            if (!"".equals(dto.getHospitalIds()) && !"-1".equals(dto.getHospitalIds()) && !"".equals(dto.getPracticeOrganId())) {
                dto.setHospitalIds("-1");
            }

        }
        // The select-all service type reaches the mapper as a null servType plus servTypeStatus
        // set to ServiceTypeEnum.NOS.
        if (SystemConstants.SELECT_ALL_OPTION_INTEGER_VALUE.equals(dto.getServType())) {
            dto.setServTypeStatus(ServiceTypeEnum.NOS.getValue());
            dto.setServType(null);
        }
        // Totals are counted before PageHelper.startPage, so this query is not paged; PageHelper
        // limits the next MyBatis query on the thread, which must stay queryOrderInfo below.
        QueryOrderTotalVo queryOrderTotalVo = orderMapper.countsAmount(dto.getServType(), dto.getHospitalIds(), dto.getPracticeOrganId(), dto.getAppCode(), dto.getServCode(), dto.getServTypeStatus());
        log.info("queryOrderTotalVo出参 :{}", JSON.toJSONString(queryOrderTotalVo));
        PageHelper.startPage(dto);
        log.info("queryOrderInfo入参 :{}", JSON.toJSONString(dto));
        // The returned Page carries the total row count across all pages, which is used below for
        // pageUtil.
        Page<QueryOrderInfoVo> result = managerOrderMapper.queryOrderInfo(dto);
        log.info("queryOrderInfo出参 :{}", JSON.toJSONString(result));
        QueryOrderMapVo queryOrderMapVo = new QueryOrderMapVo();
        queryOrderMapVo.setOrderTotalVo(queryOrderTotalVo);
        queryOrderMapVo.setOrderInfoVos(result);
        // Enrichment runs only when the page has rows; otherwise the same wrapper is returned with
        // the total.
        if (null != result && result.size() > 0) {

            List<String> collect = queryOrderMapVo.getOrderInfoVos().stream().map(QueryOrderInfoVo::getAdmId).collect(Collectors.toList());
            // The page's admission ids are joined, for example "a1,a2,a3", and sent in one request
            // for prescription status.
            String admIds = collect.stream().collect(Collectors.joining(","));

            List<QueryPresTypeVo> queryPresType = UserRestTemplateUtil.getQueryPresType(admIds, projProperties.getQueryPresType());
            // toMap throws IllegalStateException if the prescription service returns the same
            // admId twice; rows with no entry keep presStatus unset.
            Map<String, QueryPresTypeVo> queryPresTypeVoMap = queryPresType.stream().collect(Collectors.toMap(k -> k.getAdmId(), k -> k));
            queryOrderMapVo.getOrderInfoVos().stream().forEach(e -> {

                QueryPresTypeVo presTypeVo = queryPresTypeVoMap.get(e.getAdmId());
                if (null != presTypeVo) {
                    e.setPresStatus(presTypeVo.getPresStatus());
                }

                // 补充  待确认的就诊状态 计算
                Integer orderStatus = e.getOrderStatus();
                Integer admStatus = e.getStatus();
                // attachStatusDesc is derived by StatusEnum.getPatientVoStatus from both the order
                // status and the admission status.
                Integer attachStatusDesc = StatusEnum.getPatientVoStatus(orderStatus, admStatus);
                e.setAttachStatusDesc(attachStatusDesc);
                // chargePrice is set only when the paid amount differs from the price: payAmount
                // 50.00 with payPrice 30.00 gives 20.00. BigDecimal.equals also compares scale, so
                // 30.0 against 30.00 counts as different and yields 0.00.
                if (!e.getPayPrice().equals(e.getPayAmount())) {
                    if (null != e.getPayAmount()) {
                        e.setChargePrice(e.getPayAmount().subtract(e.getPayPrice()));
                    }
                }
                // 服务类型
                e.setServTypeDesc(ServiceTypeEnum.getDesc(e.getServType()));
                // 咨询类型
                e.setDoctorTypeDesc(DoctorTypeEnum.getDesc(e.getDoctorType()));
                // For HOS rows servCode holds a numeric code that is parsed and replaced by its
                // ServiceTypeEnum description; a non-numeric code throws NumberFormatException.
                if (e.getServType().equals(ServiceTypeEnum.HOS.getValue())) {
                    e.setServCode(ServiceTypeEnum.getDesc(Integer.valueOf(e.getServCode())));
                }

                // An empty or null invite code id leaves inviteCodeName unset; otherwise one
                // lookup per row fills it from the code's group name.
                if ("".equals(e.getInviteCodeId()) || null == e.getInviteCodeId()) {

                } else {
                    InviteCodeEntity codeMapperById = inviteCodeMapper.getById(e.getInviteCodeId());
                    e.setInviteCodeName(codeMapperById.getGroupName());
                }

                //脱敏
                e.setAccountPhone(IDCardUtil.idMask(e.getAccountPhone(), 3, 4));

                //个人医生才会有职称不然都是科室
                if (DoctorTypeEnum.PERSONAL.getValue().equals(e.getDoctorType())) {
                    // One remote call per personal-doctor row; a failed or null response leaves
                    // titleId and title unset rather than failing the page.
                    QueryPersonnelInfoReq docAllInfoDto = new QueryPersonnelInfoReq();
                    docAllInfoDto.setDoctorId(e.getDoctorId());
                    BaseResponse<PersonnelInfo> personnelInfoBaseResponse = doctorCilent.queryPersonnelInfo(docAllInfoDto);
                    if (null != personnelInfoBaseResponse && personnelInfoBaseResponse.isSuccess()) {
                        e.setTitleId(personnelInfoBaseResponse.getData().getTitleId());
                        e.setTitle(personnelInfoBaseResponse.getData().getTitle());
                    }
                }
            });
            pageUtil = new PageUtil<>();
            // The total is the full count from the Page, not the size of this page.
            pageUtil.setTotal(result.getTotal());
            pageUtil.setObject(queryOrderMapVo);
            log.info("查询在线问诊数据权限出参01: " + JSON.toJSONString(pageUtil));
            return pageUtil;
        }

        // With an empty page, the totals from countsAmount are still returned alongside the empty
        // row list.
        pageUtil = new PageUtil<>();
        pageUtil.setTotal(result.getTotal());
        pageUtil.setObject(queryOrderMapVo);
        log.info("查询在线问诊数据权限出参02: " + JSON.toJSONString(pageUtil));
        return pageUtil;
    }

    /**
     * Builds one order's detail view. Status, charge and service code are derived as in the list,
     * and ID and phone numbers are masked. Unlike the list, the doctor title is fetched for every
     * doctor type, not only personal doctors.
     */
    @Override
    public ResultData<QueryOrderdetailsVo> queryOrderDetails(QueryOrderdetailsDTO dto) {
        ResultData<QueryOrderdetailsVo> resultData = new ResultData<>();
        log.info("dto:{}", JSON.toJSONString(dto));
        QueryOrderdetailsVo queryOrderdetailsVo = managerOrderMapper.queryOrderDetails(dto);
        if (null != queryOrderdetailsVo) {
            Integer admStatus = queryOrderdetailsVo.getAdmStatus();
            Integer orderStatus = queryOrderdetailsVo.getOrderStatus();
            Integer status = StatusEnum.getPatientVoStatus(orderStatus, admStatus);
            queryOrderdetailsVo.setStatus(status);
            BigDecimal payPrice = queryOrderdetailsVo.getPayPrice();
            BigDecimal payAmount = queryOrderdetailsVo.getPayAmount();
            // chargePrice is payAmount minus payPrice whenever payAmount is present, even when the
            // difference is zero, for example 30.00 - 30.00 = 0.00.
            if (null != payAmount) {
                BigDecimal chargePrice = payAmount.subtract(payPrice);
                queryOrderdetailsVo.setChargePrice(chargePrice);
            }

            // HOS orders get a servCode description, and those whose patCardType differs from
            // CommonConstants.STATUS_VALID also get fundTypeName from PlantTypeEnum by their
            // numeric fundType.
            if (queryOrderdetailsVo.getServType().equals(ServiceTypeEnum.HOS.getValue())) {
                queryOrderdetailsVo.setServCode(ServiceTypeEnum.getDesc(Integer.valueOf(queryOrderdetailsVo.getServCode())));
                if (!Integer.valueOf(queryOrderdetailsVo.getPatCardType().intValue()).equals(CommonConstants.STATUS_VALID)) {
                    queryOrderdetailsVo.setFundTypeName(PlantTypeEnum.getDesc(Integer.valueOf(queryOrderdetailsVo.getFundType())));
                }
            }
            //脱敏
            queryOrderdetailsVo.setIdcard(IDCardUtil.idMask(queryOrderdetailsVo.getIdcard(), 6, 3));
            // The ID number is masked with IDCardUtil.idMask arguments 6 and 3, while both phone
            // numbers use 3 and 4.
            queryOrderdetailsVo.setAccountPhone(IDCardUtil.idMask(queryOrderdetailsVo.getAccountPhone(), 3, 4));
            queryOrderdetailsVo.setTelphone(IDCardUtil.idMask(queryOrderdetailsVo.getTelphone(), 3, 4));

            QueryPersonnelInfoReq docAllInfoDto = new QueryPersonnelInfoReq();
            docAllInfoDto.setDoctorId(queryOrderdetailsVo.getDoctorId());
            BaseResponse<PersonnelInfo> personnelInfoBaseResponse = doctorCilent.queryPersonnelInfo(docAllInfoDto);
            log.info("personnelInfoBaseResponse出参:{}", JSON.toJSONString(personnelInfoBaseResponse));
            // A failed doctor lookup leaves the title empty, but the detail still succeeds.
            if (null != personnelInfoBaseResponse && personnelInfoBaseResponse.isSuccess()) {
                queryOrderdetailsVo.setTitleId(personnelInfoBaseResponse.getData().getTitleId());
                queryOrderdetailsVo.setTitle(personnelInfoBaseResponse.getData().getTitle());
            }
            return resultData.success(queryOrderdetailsVo);

        }
        return resultData.error("未查询到详情");
    }

    /**
     * Returns the start and end times of an admission plus the patient's and doctor's account
     * phones. An unknown admId still succeeds with an empty PatientAdmTime.
     */
    @Override
    public ResultData<PatientAdmTime> queryAdmStartAndEndTime(QueryReviewsByAdmIdDTO dto) {
        ResultData<PatientAdmTime> result = new ResultData<>();
        PatientAdmTime admDate = new PatientAdmTime();
        AdmissionEntity admissionEntity = admissionMapper.findById(dto.getAdmId());
        if (null != admissionEntity) {
            admDate.setStartDate(admissionEntity.getStartTime());
            admDate.setEndDate(admissionEntity.getEndTime());

            PatientEntity patient = patientMapper.findOneByPatientId(admissionEntity.getPatientId());
            admDate.setPatientAccount(patient.getAccountPhone());

            DoctorIdDTO params = new DoctorIdDTO();
            params.setDoctorId(admissionEntity.getDoctorId());

            // doctorClient supplies the doctor's phone; it is copied only when non-null, so
            // doctorAccount stays unset otherwise.
            ResultData<FindDoctorAccountResDTO> accountInfo = doctorClient.queryAccountInfo(params);
            if (null != accountInfo.getData().getPhoneNum()) {
                admDate.setDoctorAccount(accountInfo.getData().getPhoneNum());
            }

        }
        return result.success(admDate);
    }

    /**
     * Finds a patient by account phone and card number; a miss still returns success with null
     * data.
     */
    @Override
    public ResultData<PatientInfoRes> selectPatientNameByPhone(PatientAccountReq req) {
        ResultData<PatientInfoRes> result = new ResultData<>();
        PatientInfoRes patientName = patientMapper.selectPatientNameByPhone(req.getPatientAccount(), req.getCardNo());
        return result.success(patientName);
    }

    /**
     * Lists appeals within the hospitals the user may manage. The remote appeal service pages and
     * filters the list, and each row then gets a masked phone plus the dealSeq and orderId of its
     * admission. When the remote search finds nothing, the list is fetched again without
     * searchParams, and a local order search on the same searchParams keeps only rows whose
     * dealSeq matches. Paging fields and totals always come from the first remote response.
     */
    @Override
    public BaseResponse<Map> queryAppealInfos(AppealAllDTO reqVo) {
        /**
         * 挑选出具有管理申诉权限的医院并通过接口查出申诉单数据
         */
        String key = APPEAL_MANAGER_KEY + reqVo.getUserId();
        log.info("获取申请管理的数据权限key: " + key);
        BaseResponse<String> hospitalIds = dataScopeClient.getPermissionsByKey(key);
        log.info("permissionsByKey :{}", JSON.toJSONString(hospitalIds));
        if (hospitalIds.isSuccess() && org.apache.commons.lang3.StringUtils.isNotEmpty(hospitalIds.getData())) {
            AppealAllInfoDTO appealAllInfoDTO = new AppealAllInfoDTO();
            BeanUtils.copyProperties(reqVo, appealAllInfoDTO);
            appealAllInfoDTO.setHospitalIds(hospitalIds.getData());
            BaseResponse<Map> mapBaseResponse = appealFeignClient.queryAppealAllInfo(appealAllInfoDTO);
            log.info("mapBaseResponse==>{}", JSON.toJSONString(mapBaseResponse));
            // Null data from the appeal service ends the call with an empty success.
            if (mapBaseResponse.getData() == null) {
                return BaseResponse.success();
            }
            // The payload's "result" entry is itself a page map holding "content", "pageNum",
            // "pageSize", "totalPages" and "total".
            Map result = (Map) mapBaseResponse.getData().get("result");

            //获取到全部数据  并 匹配订单号
            List<AppealAllInfoVO> appealInfolist = JsonUtil.json2ListBean(JsonUtil.toJson(result.get("content")), AppealAllInfoVO.class);

            for (AppealAllInfoVO appealInfo : appealInfolist) {
                String admId = appealInfo.getAdmissionId();
                appealInfo.setTelphone(IDCardUtil.idMask(appealInfo.getTelphone(), 3, 4));
                // One query per row; an admission with no order leaves dealSeq and orderId null.
                OrderIdAndDealSeqRes res = managerOrderMapper.queryOrderId(admId);
                if(res != null){
                    appealInfo.setDealSeq(res.getDealSeq());
                    appealInfo.setOrderId(res.getOrderId());
                }

            }

            //判断是否根据模糊查询 有则替换
            List<AppealAllInfoVO> appealInfoList = new ArrayList<>();


            //判断应该获取全部的数据！！！！！！
            if (CollectionUtils.isEmpty(appealInfolist)) {

                //判断是否根据模糊查询 有则替换
                appealAllInfoDTO.setSearchParams(null);
                // Fallback with searchParams cleared, so appealInfoList holds the unfiltered page
                // while appealInfolist stays empty; from here at most one of the two lists is
                // non-empty.
                BaseResponse<Map> mapBaseRespons = appealFeignClient.queryAppealAllInfo(appealAllInfoDTO);
                Map resultList = (Map) mapBaseRespons.getData().get("result");
                //获取到全部数据  并 匹配订单号
                appealInfoList = JsonUtil.json2ListBean(JsonUtil.toJson(resultList.get("content")), AppealAllInfoVO.class);
                for (AppealAllInfoVO appealInfo : appealInfoList) {
                    String admId = appealInfo.getAdmissionId();
                    appealInfo.setTelphone(IDCardUtil.idMask(appealInfo.getTelphone(), 3, 4));
                    OrderIdAndDealSeqRes res = managerOrderMapper.queryOrderId(admId);
                    if(res != null){
                        appealInfo.setDealSeq(res.getDealSeq());
                        appealInfo.setOrderId(res.getOrderId());
                    }

                }
            }
            List<AppealAllInfoVO> appealInfoVoList = new ArrayList<>();
            List<OrderIdAndDealSeqRes> orderIdAndDealSeqResList = new ArrayList<>();

            // With searchParams, orders matching them locally are fetched, and their dealSeq
            // values filter whichever list is non-empty. Example: the remote search finds 0 rows,
            // the fallback returns 10, and the local search matches 2 orders whose dealSeq appear
            // among those 10, so content holds those 2.
            if (reqVo.getSearchParams() != null) {

                orderIdAndDealSeqResList = managerOrderMapper.getByAdmIdAndSearchParams(reqVo.getSearchParams());

                if (!CollectionUtils.isEmpty(orderIdAndDealSeqResList)) {
                    if (!CollectionUtils.isEmpty(appealInfolist)) {
                        log.info("appealInfolist不为空" + appealInfolist.toString());
                        // toMap throws IllegalStateException if two matching orders share a
                        // dealSeq.
                        Map<String, OrderIdAndDealSeqRes> orderIdAndDealSeqResMap = orderIdAndDealSeqResList.stream().
                                collect(Collectors.toMap(OrderIdAndDealSeqRes::getDealSeq, orderIdAndDealSeqRes -> orderIdAndDealSeqRes));

                        appealInfoVoList = appealInfolist.stream().filter(appealAllInfoVO ->
                                orderIdAndDealSeqResMap.get(appealAllInfoVO.getDealSeq()) != null
                        ).collect(Collectors.toList());
                    }

                    if (!CollectionUtils.isEmpty(appealInfoList)) {

                        log.info("appealInfoList不为空" + appealInfoList.toString());
                        Map<String, OrderIdAndDealSeqRes> orderIdAndDealSeqResMap = orderIdAndDealSeqResList.stream().
                                collect(Collectors.toMap(OrderIdAndDealSeqRes::getDealSeq, orderIdAndDealSeqRes -> orderIdAndDealSeqRes));
                        appealInfoVoList = appealInfoList.stream().filter(appealAllInfoVO ->
                                orderIdAndDealSeqResMap.get(appealAllInfoVO.getDealSeq()) != null
                        ).collect(Collectors.toList());

                    }
                }

            }

            Map hashMap1 = new HashMap();
            HashMap<String, Object> hashMap = new HashMap<>();
            // Without searchParams, content is the first list as it is, possibly empty. With
            // searchParams and local matches, content is the filtered list. With no local matches,
            // content is whichever list is non-empty, and the key is absent when both are empty.
            if (reqVo.getSearchParams() == null) {
                hashMap.put("content", appealInfolist);
            }
            if (reqVo.getSearchParams() != null) {
                if (!CollectionUtils.isEmpty(orderIdAndDealSeqResList)) {
                    hashMap.put("content", appealInfoVoList);

                }
                if (CollectionUtils.isEmpty(orderIdAndDealSeqResList)) {
                    if (!CollectionUtils.isEmpty(appealInfolist)) {
                        hashMap.put("content", appealInfolist);
                    }
                    if (!CollectionUtils.isEmpty(appealInfoList)) {
                        hashMap.put("content", appealInfoList);
                    }
                }
            }

            // Paging values come from the first response even when content came from the fallback
            // or was filtered, so total can exceed the rows shown.
            hashMap.put("pageNum", result.get("pageNum"));
            hashMap.put("pageSize", result.get("pageSize"));
            hashMap.put("totalPages", result.get("totalPages"));
            hashMap.put("total", result.get("total"));
            // The totals block is passed through unchanged from the first response.
            hashMap1.put("queryAppealTotalVo", mapBaseResponse.getData().get("queryAppealTotalVo"));
            hashMap1.put("result", hashMap);
            return BaseResponse.success(hashMap1);
        } else {
            return BaseResponse.error("申诉管理数据权限查询失败");
        }
    }

    /**
     * Copies the request onto UpdateDealStatusDTO, forwards it to the appeal service and returns
     * success whatever the remote call reported.
     */
    @Override
    public ResultData<String> appealCompleta(@RequestBody UpdateDealDTO updateDealDTO) {
        ResultData<String> result = new ResultData<>();
        UpdateDealStatusDTO updateDealStatusDTO = new UpdateDealStatusDTO();
        BeanUtils.copyProperties(updateDealDTO, updateDealStatusDTO);
        BaseResponse<AppealEntity> listResultData = appealFeignClient.updateDealStatus(updateDealStatusDTO);
        if (listResultData.getData() != null) {
            AppealPushInfo pushInfo = new AppealPushInfo();
            pushInfo.setAdmissionId(updateDealDTO.getAdmissionId());
            pushInfo.setContent(listResultData.getData().getReply());
            pushInfo.setUserId(listResultData.getData().getUserId());
        }
        return result.success();
    }

    /**
     * Builds the appeal detail for one admission. Each remark fills its missing time from the
     * other: status 2 takes appealTime from processTime, status 1 takes processTime from
     * appealTime, and other or null statuses are left alone. appealType comes from
     * queryAppealOrderType and appealId from the order's dealSeq.
     */
    @Override
    public ResultData<AppealDetailsVO> queryAppealDetail(AppealDetailDTO appealDetailDTO) {
        ResultData<AppealDetailsVO> objectResultData = new ResultData<>();
        //接口返回的中转数据
        BaseResponse<AppealDetailVO> appealDetailVOResultData = appealFeignClient.queryAppealDetailInfo(appealDetailDTO);
        //将返回的中转list数据进行修改
        for (DocAppealRemarkVo appealDetailVO : appealDetailVOResultData.getData().getRemark()) {
            if (appealDetailVO.getStatus() != null) {
                if (appealDetailVO.getStatus() == 2) {
                    appealDetailVO.setAppealTime(appealDetailVO.getProcessTime());
                }
            }
            if (appealDetailVO.getStatus() != null) {
                if (appealDetailVO.getStatus() == 1) {
                    appealDetailVO.setProcessTime(appealDetailVO.getAppealTime());
                }
            }
        }
        //实际对外的vo
        AppealDetailsVO appealDetailsVO = new AppealDetailsVO();
        // After copyProperties, appealTime and processTime are set explicitly from the remote
        // data, so they hold those values whatever the copy did.
        BeanUtils.copyProperties(appealDetailVOResultData.getData(), appealDetailsVO);
        QueryAppealOrderTypeDTO queryAppealOrderTypeDTO = new QueryAppealOrderTypeDTO();
        queryAppealOrderTypeDTO.setAdmissionId(appealDetailsVO.getAdmissionId());
        appealDetailsVO.setAppealType(this.queryAppealOrderType(queryAppealOrderTypeDTO));
        appealDetailsVO.setAppealTime(appealDetailVOResultData.getData().getAppealTime());
        appealDetailsVO.setProcessTime(appealDetailVOResultData.getData().getProcessTime());

        try {
            List<AppealAllInfoVO> queryList = new ArrayList<>(1);
            AppealAllInfoVO queryVO = new AppealAllInfoVO();
            queryVO.setAdmissionId(appealDetailDTO.getAdmissionId());
            queryList.add(queryVO);
            // Reuses queryAppealInfo with a one-element list to read the dealSeq. Any exception,
            // including one from an admission with no order row, is caught below, and the detail
            // is still returned.
            ResultData<List<AppealAllInfoVO>> appeal = this.queryAppealInfo(queryList);

            if (appeal != null && appeal.isSuccess()) {
                List<AppealAllInfoVO> resList = appeal.getData();
                if (resList != null && resList.size() > 0) {
                    AppealAllInfoVO resVO = resList.get(0);
                    appealDetailsVO.setAppealId(resVO.getDealSeq());
                }
            }

        } catch (Exception e) {
            logger.error("查询申诉订单号 - 查询失败 - admId:{}", appealDetailDTO.getAdmissionId());
            // appealId then carries a fixed message instead of a sequence number.
            appealDetailsVO.setAppealId("订单号查询超时");
        }

        return objectResultData.success(appealDetailsVO);
    }

    /**
     * Describes an admission's order type as the DoctorTypeEnum description followed by the
     * ServiceTypeEnum description, so descriptions "X" and "Y" give "XY"; an unknown admission
     * gives a fixed message instead.
     */
    public String queryAppealOrderType(QueryAppealOrderTypeDTO param) {
        ResultData<String> objectResultData = new ResultData<>();
        AdmissionEntity admissionEntity = admissionMapper.findById(param.getAdmissionId());
        if (admissionEntity == null) {
            return "没有此条就诊记录";
        } else {
            String doctorType = DoctorTypeEnum.getDesc(admissionEntity.getDoctorType());
            String serviceType = ServiceTypeEnum.getDesc(admissionEntity.getServType());
            QueryAppealOrderTypeVO queryAppealOrderTypeVO = new QueryAppealOrderTypeVO(doctorType + serviceType);
            if (queryAppealOrderTypeVO == null) {
                return null;
            }
            return queryAppealOrderTypeVO.getAppealOrderType();
        }
    }

    /**
     * Fills dealSeq and orderId on each element of the given list in place and returns that same
     * list inside a success result. Precondition: every admissionId must resolve to an order row,
     * since res is read directly.
     */
    public ResultData<List<AppealAllInfoVO>> queryAppealInfo(List<AppealAllInfoVO> reqVo) {
        /**
         * 根据admissionId比对出订单号赋回
         */
        ResultData<List<AppealAllInfoVO>> result = new ResultData<>();
        for (AppealAllInfoVO appealInfo : reqVo) {
            String admId = appealInfo.getAdmissionId();
            OrderIdAndDealSeqRes res = managerOrderMapper.queryOrderId(admId);
            appealInfo.setDealSeq(res.getDealSeq());
            appealInfo.setOrderId(res.getOrderId());

        }
        result.success(reqVo);
        return result;
    }

    /**
     * Fetches the hospital list for the user's permitted hospitals from a configured URL. The URL
     * is a MessageFormat pattern with {0} as appCode and {1} as the hospital id string, and "-1"
     * becomes an empty {1}. Any result, including null when the permission lookup fails, is
     * wrapped in a success.
     */
    @Override
    public BaseResponse<?> getHospitalListByKey(String userId, String appCode) {
        String key = ONLINE_OUTPATIENT_KEY + userId;
        BaseResponse<String> permissionsByKey = dataScopeClient.getPermissionsByKey(key);
        log.info("permissionsByKey :{}", JSON.toJSONString(permissionsByKey));
        BaseResponse response = null;
        if (permissionsByKey.isSuccess() && null != permissionsByKey.getData()) {
            RestTemplate restTemplate = new RestTemplate();
            String url = projProperties.getHospitalListUrl();
            if ("-1".equals(permissionsByKey.getData())) {
                // MessageFormat treats single quotes and braces in the pattern specially, so the
                // configured URL must escape any literal ones.
                url = MessageFormat.format(url, appCode, "");
            }
            if (!"-1".equals(permissionsByKey.getData())) {
                url = MessageFormat.format(url, appCode, permissionsByKey.getData());
            }
            log.info("url :{}", JSON.toJSONString(url));
            response = restTemplate.getForObject(url, BaseResponse.class);


        }
        return BaseResponse.success(response);
    }

    /**
     * Unpaged order list with receipt and delivery details. Filters are normalised as in
     * buildnewOrder, with these differences: appCode is filled only when the caller left it null,
     * a completion-date search with a status is not cut short, select-all clears servType without
     * setting servTypeStatus, and missing permission gives an empty list. Orders are found in two
     * steps: matching admission ids first, then the rows for those ids.
     */
    @Override
    public List<ManagerOrderVo> selectMangerOrderList(QueryOrderInfoDTO dto) {
        // 先根据条件查询处admid
        String key = ONLINE_OUTPATIENT_KEY + dto.getUserId();
        log.info("入参dto:{}", JSON.toJSONString(dto));
        log.info("查询在线问诊数据权限key: " + key);
        // 根据organId判断appCode是哪一个
        InternetHospitalEntity internetHospitalEntity = internetHospitalDetailInfoService.getInternetHospitalInfo(dto.getOrganId(), projProperties.getInternetHospitalUrl());
        // AppCode不为空且传入为空
        if (org.apache.commons.lang3.StringUtils.isNotBlank(internetHospitalEntity.getAppCode()) && null == dto.getAppCode()) {
            dto.setAppCode(internetHospitalEntity.getAppCode());
        }
        BaseResponse<String> hospitalIds = dataScopeClient.getPermissionsByKey(key);
        log.info("permissionsByKey :{}", JSON.toJSONString(hospitalIds));
        if (hospitalIds.isSuccess() && org.apache.commons.lang3.StringUtils.isNotEmpty(hospitalIds.getData())) {
            dto.setHospitalIds(hospitalIds.getData());
        } else {
            return new ArrayList<>();
        }
        Integer status = dto.getStatus();
        List<Integer> list = new ArrayList<>();
        if (status != null) { // 这里延时获取算是已完成
            if (status.equals(StatusEnum.FINISH_APPLY.getValue())) {
                list.add(StatusEnum.FINISH_APPLY.getValue());
                list.add(StatusEnum.FINISH_TIME_OUT.getValue());
                dto.setStatusList(list);
            } else {
                list.add(status);
                dto.setStatusList(list);
            }
        }

        if (dto.getDateType() != null) {
            if (dto.getDateType() == 1) { // 接单时间
                dto.setCreateTimeEnd(dto.getTimeEnd());
                dto.setCreateTimeStart(dto.getTimeStart());
            }
            if (dto.getDateType() == 2) { // 完成时间
                dto.setCommentEndTime(dto.getTimeEnd());
                dto.setCommentStartTime(dto.getTimeStart());
                list.add(StatusEnum.FINISH_APPLY.getValue());
                list.add(StatusEnum.FINISH_TIME_OUT.getValue());
                dto.setStatusList(list);
            }
        }
        if (dto.getCreateTimeEnd() != null) {
            dto.setCreateTimeEnd(DateUtil.getNextDayToString(dto.getCreateTimeEnd()));
        }
        if (dto.getCommentEndTime() != null) {
            dto.setCommentEndTime(DateUtil.getNextDayToString(dto.getCommentEndTime()));
        }
        if (org.apache.commons.lang3.StringUtils.isNotBlank(dto.getPracticeOrganId())) { // 多个机构的情况
            if (!"".equals(dto.getHospitalIds()) && !"-1".equals(dto.getHospitalIds()) && !"".equals(dto.getPracticeOrganId())) {
                dto.setHospitalIds("-1");
            }

        }

        // The requested service type is kept before servType is cleared, because later steps must
        // still know whether HOS or select-all was chosen.
        Integer type = dto.getServType();
        if (SystemConstants.SELECT_ALL_OPTION_INTEGER_VALUE.equals(dto.getServType())) {
            dto.setServType(null);
        }
        // An empty id list returns early, so selectManagerOrderList is never called with an empty
        // list.
        List<String> admissionIdList = managerOrderMapper.queryAdmissionIds(dto);
        log.info("admissionIdList==>{}", JSON.toJSONString(admissionIdList.size()));
        if (CollectionUtils.isEmpty(admissionIdList)) {
            return new ArrayList<>();
        }
        List<ManagerOrderVo> managerOrderVoList = managerOrderMapper.selectManagerOrderList(admissionIdList);
        List<String> admissionList = new ArrayList<>();
        List<String> orderIdList = new ArrayList<>();
        // Only HOS rows contribute admission and order ids to the receipt and address lookups.
        managerOrderVoList.stream().forEach(managerOrderVo -> {
            if (managerOrderVo.getServType().equals(ServiceTypeEnum.HOS.getValue())) {
                admissionList.add(managerOrderVo.getAdmId());
                orderIdList.add(managerOrderVo.getOrderId());
            }
        });
        log.info("type==>{}", JSON.toJSONString(type));
        List<DrugCostVo> confirmReceipt = null;
        // Receipts are fetched only when the filter was HOS or select-all; for other types
        // confirmReceipt stays null and drugCostVos is left unset.
        if (Objects.equals(type, ServiceTypeEnum.HOS.getValue())) {
            String admIds = admissionList.stream().collect(Collectors.joining(","));
            OutpatientQueryPresVO outpatientQueryPresVO = new OutpatientQueryPresVO();
            outpatientQueryPresVO.setAdmissionId(admIds);
            confirmReceipt = UserRestTemplateUtil.getConfirmReceipt(outpatientQueryPresVO, projProperties.getConfirmReceipt());
        }
        if (Objects.equals(type, SystemConstants.SELECT_ALL_OPTION_INTEGER_VALUE) && null != admissionList) { // 查全部
            String admIds = admissionList.stream().collect(Collectors.joining(","));
            OutpatientQueryPresVO outpatientQueryPresVO = new OutpatientQueryPresVO();
            outpatientQueryPresVO.setAdmissionId(admIds);
            confirmReceipt = UserRestTemplateUtil.getConfirmReceipt(outpatientQueryPresVO, projProperties.getConfirmReceipt());
        }
        log.info("==confirmReceipt==>{}", JSON.toJSONString(confirmReceipt));
        for (ManagerOrderVo managerOrderVo : managerOrderVoList) {
            if (null != confirmReceipt) {
                // Receipts are matched to rows by admissionId with one scan per row; when
                // confirmReceipt is set, a row without receipts gets an empty list. payTimeStr
                // uses the pattern yyyy-MM-dd HH:mm:ss.
                List<DrugCostVo> collect = confirmReceipt.stream().filter(ele -> ele.getAdmissionId().equals(managerOrderVo.getAdmId())).map(drugCostVo -> {
                    if (Objects.nonNull(drugCostVo.getPayTime())) {
                        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        drugCostVo.setPayTimeStr(sdf1.format(drugCostVo.getPayTime()));
                    }
                    return drugCostVo;
                }).collect(Collectors.toList());
                managerOrderVo.setDrugCostVos(collect);
            }
            if (managerOrderVo.getServType().equals(ServiceTypeEnum.HOS.getValue())) {

                // For HOS rows, patCardType is parsed with Integer.valueOf; a value equal to
                // CommonConstants.FAMALE_KEY gets the first label and any other value the second.
                if (CommonConstants.FAMALE_KEY.equals(Integer.valueOf(managerOrderVo.getPatCardType()))) {
                    managerOrderVo.setPatCardTypeName("医保");
                }
                if (!CommonConstants.FAMALE_KEY.equals(Integer.valueOf(managerOrderVo.getPatCardType()))) {
                    managerOrderVo.setPatCardTypeName("自费");
                }
            }
            // noTestPatiact is compared with the same constant to choose between the test and
            // non-test labels.
            if (CommonConstants.FAMALE_KEY.equals(managerOrderVo.getNoTestPatiact().intValue())) {
                managerOrderVo.setTestData("测试");
            }
            if (!CommonConstants.FAMALE_KEY.equals(managerOrderVo.getNoTestPatiact().intValue())) {
                managerOrderVo.setTestData("非测试");
            }
        }

        // An empty row list returns here, before the patient and address lookups.
        if (CollectionUtils.isEmpty(managerOrderVoList)) {
            return new ArrayList<>();
        }
        // 患者姓名信息
        List<String> patientIdList = managerOrderVoList.stream().map(ManagerOrderVo::getPatientId).distinct().collect(Collectors.toList());
        // Names for the distinct patient ids come from one query; if none is found the whole
        // result is empty, even though orders exist.
        List<PatientEntity> patientList = patientMapper.queryPatientInfoByIds(patientIdList);
        if (CollectionUtils.isEmpty(patientList)) {
            return new ArrayList<>();
        }
        // 患者信息  kv结构
        Map<String, String> patientNameMap = patientList.stream().collect(Collectors.toMap(BaseEntity::getxId, PatientEntity::getPatientName));

        Map<String, OutAddressResVO> outAddressResVOMap = null;
        log.info("==orderIdList==>{}", JSON.toJSONString(orderIdList));
        // 配送信息
        if (null != orderIdList) {
            // getDeliveryAddress never throws; on failure its data is null, so the isSuccess check
            // passes and the empty check skips building the map.
            BaseResponse<List<OutAddressResVO>> outAddressResVOBaseResponse = this.getDeliveryAddress(orderIdList);
            List<OutAddressResVO> outAddressResVOList = outAddressResVOBaseResponse.getData();
            if (outAddressResVOBaseResponse.isSuccess() && !CollectionUtils.isEmpty(outAddressResVOList)) {
                // Only addresses with both a distance and an area string are kept, keyed by
                // orderId; duplicate orderIds make toMap throw IllegalStateException.
                outAddressResVOMap = outAddressResVOList.stream().filter(outAddressResVO -> {
                    if (org.apache.commons.lang3.StringUtils.isNotBlank(outAddressResVO.getDeliveryDistance())
                            && org.apache.commons.lang3.StringUtils.isNotBlank(outAddressResVO.getCommaAreaInfo())) {

                        return true;
                    }

                    return false;
                }).collect(Collectors.toMap(OutAddressResVO::getOrderId, outAddressResVO -> outAddressResVO));
                log.info("过滤后的配送地址->{}", outAddressResVOMap.toString());
            }

        }
        for (int i = 0; i < managerOrderVoList.size(); i++) {
            ManagerOrderVo managerOrderVo = managerOrderVoList.get(i);
            // 1、设置订单状态
            Integer admissionStatus = managerOrderVo.getStatus();
            managerOrderVo.setStatusStr(StatusEnum.getDesc(admissionStatus));
            // updateTimeStr is filled from xUpdateTime only for the two finished statuses, while
            // createTimeStr is filled for every row with a creation time.
            if (StatusEnum.FINISH_APPLY.getValue().equals(admissionStatus) || StatusEnum.FINISH_TIME_OUT.getValue().equals(admissionStatus)) {
                Date xUpdateTime = managerOrderVo.getXUpdateTime();
                if (Objects.nonNull(xUpdateTime)) {
                    SimpleDateFormat xUpdateTimeSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    managerOrderVo.setUpdateTimeStr(xUpdateTimeSDF.format(xUpdateTime));
                }
            }
            Date xCreateTime = managerOrderVo.getXCreateTime();
            if (Objects.nonNull(xCreateTime)) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                managerOrderVo.setCreateTimeStr(sdf.format(xCreateTime));
            }
            if (Objects.nonNull(outAddressResVOMap) && !outAddressResVOMap.isEmpty()) {
                OutAddressResVO outAddressResVO = outAddressResVOMap.get(managerOrderVo.getOrderId());
                if (Objects.nonNull(outAddressResVO)) {
                    // The distance is divided by 1000 and formatted with two decimals, so "1234"
                    // becomes "1.23"; a non-numeric value throws NumberFormatException.
                    String deliveryDistance = outAddressResVO.getDeliveryDistance();
                    // 转成千米
                    double deliveryDistanceDouble = Double.valueOf(deliveryDistance) / 1000;
                    deliveryDistance = String.format("%.2f", deliveryDistanceDouble);
                    log.info("计算距离deliveryDistance: " + deliveryDistance);
                    managerOrderVo.setDeliveryDistance(deliveryDistance);

                    String commaAreaInfo = outAddressResVO.getCommaAreaInfo();
                    log.info("省市地区commaAreaInfo: " + commaAreaInfo);
                    // The area string must have at least two comma-separated parts; the first goes
                    // to province and the second to county.
                    String[] commaAreaInfoArray = commaAreaInfo.split(",");
                    // 省
                    managerOrderVo.setProvince(commaAreaInfoArray[0]);
                    // 市
                    managerOrderVo.setCounty(commaAreaInfoArray[1]);
                }
            }
            // The mapper's own patient name is kept when the lookup gives a blank one.
            String patientName = patientNameMap.get(managerOrderVo.getPatientId());
            log.info("患者姓名patientName: " + patientName);
            if (org.apache.commons.lang3.StringUtils.isNotBlank(patientName)) {
                managerOrderVo.setPatientName(patientName);
            }
        }
        return managerOrderVoList;
    }

    /**
     * Reassigns an admission to another doctor. The doctor is checked remotely first, then the
     * admission and its order are updated with the doctor id from the remote record, and finally
     * payAsyncService.asyncTask is started on a new thread.
     */
    @Override
    public void assignOrder(AssignOrderReqVo assignOrderReqVo) throws AdmissionException {
        QueryPersonnelInfoReq queryPersonnelInfoReq = new QueryPersonnelInfoReq();
        queryPersonnelInfoReq.setDoctorId(assignOrderReqVo.getDoctorId());
        BaseResponse<PersonnelInfo> personnelInfoBaseResponse = doctorCilent.queryPersonnelInfo(queryPersonnelInfoReq);
        log.info("personnelInfoBaseResponse->{}", JSON.toJSONString(personnelInfoBaseResponse));
        PersonnelInfo personnelInfo = personnelInfoBaseResponse.getData();
        // A failed call or null data stops the change before anything is written.
        if(!personnelInfoBaseResponse.isSuccess() || Objects.isNull(personnelInfo)){
            throw new AdmissionException("查询医生信息失败， 请重试");
        }
        AdmissionEntity admissionEntity = admissionMapper.findById(assignOrderReqVo.getAdmId());
        // Reassigning to the current doctor is rejected; the ids are compared case-insensitively.
        if(admissionEntity.getDoctorId().equalsIgnoreCase(assignOrderReqVo.getDoctorId())){
            throw new AdmissionException("该医生已是此订单的接诊医生");
        }

        // The admission is updated before the order, and both use the doctor id returned by the
        // doctor service, not the id in the request.
        admissionEntity.setDoctorId(personnelInfo.getDoctorId());
        admissionMapper.update(admissionEntity);

        OrderEntity orderEntity = orderMapper.findById(admissionEntity.getOrderId());
        log.info("orderEntity->{}", orderEntity.toString());
        orderEntity.setxId(admissionEntity.getOrderId());
        orderEntity.setDeptId(orderEntity.getDeptId());
        orderEntity.setDeptName(orderEntity.getDeptName());
        orderEntity.setDoctorId(personnelInfo.getDoctorId());
        orderEntity.setDoctorName(personnelInfo.getDoctorName());
        // updateDoctorInfo writes the doctor id and name onto the order found through the
        // admission's orderId.
        orderMapper.updateDoctorInfo(orderEntity);

        // 异步执行任务
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a plain thread after both updates, so assignOrder returns without
                // waiting and an exception here never reaches its caller.
                payAsyncService.asyncTask(admissionEntity.getxId());
            }
        }).start();
    }

    /**
     * Posts the order id list as a JSON array to the configured delivery-address URL. The response
     * data is re-serialised and parsed as OutAddressResVO so that generic maps become typed
     * objects. Any exception is logged and turned into a success with null data.
     */
    public BaseResponse<List<OutAddressResVO>> getDeliveryAddress(List<String> orderIdList) {
        try {
            String body = HttpKit.jsonPost(projProperties.getDeliveryAddressUrl(), JSON.toJSONString(orderIdList));
            log.info("查询收获地址->{}", body);
            BaseResponse<List<OutAddressResVO>> baseResponse = JSON.parseObject(body, BaseResponse.class);
            List<OutAddressResVO> outAddressResVOList = JSON.parseArray(JSON.toJSONString(baseResponse.getData()), OutAddressResVO.class);
            return BaseResponse.success(outAddressResVOList);
        } catch (Exception e) {
            log.error("查询收获地址异常->", e);
        }

        return BaseResponse.success();
    }

    /**
     * Returns the order and deal-sequence pairs for one patient, wrapped in a success even when
     * the list is empty.
     */
    @Override
    public BaseResponse<List<OrderIdAndDealSeqRes>> getOrderListBypatientId(String patientId) {
        log.info("==入参patientId==>{}", JSON.toJSONString(patientId));
        List<OrderIdAndDealSeqRes> orderListBypatientId = managerOrderMapper.getOrderListBypatientId(patientId);

        log.info("==出参orderListBypatientId==>{}", JSON.toJSONString(orderListBypatientId));
        return BaseResponse.success(orderListBypatientId);
    }


}
