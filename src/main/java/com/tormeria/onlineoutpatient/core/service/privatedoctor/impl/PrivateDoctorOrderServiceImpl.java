/*
 * Serves private-doctor subscription orders to admin screens, patients and refund flows: admin
 * listing with totals, single-order detail, Excel export, patient order lists, visit-card
 * filtering, cancellation and prorated refunds. Admin queries first turn the caller's user id into
 * a data-permission key and narrow the hospital scope before any order query runs. Stored PAID
 * orders are never shown as PAID: each read path compares the current time with the order's start
 * and end times and reports UNDER_WAY inside that window and OFF_THE_STOCKS outside it. Doctor
 * names, titles and departments come from remote clients, and merchant-code rows tie an app code
 * and hospital to a HIS URL.
 */
package com.tormeria.onlineoutpatient.core.service.privatedoctor.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.elrivia.basedata.api.vo.DoctorPostRepVO;
import com.elrivia.basedata.api.vo.GetStandDeptVo;
import com.doctoruser.api.common.enums.DoctorTypeEnum;
import com.doctoruser.api.pojo.base.dto.FeignQueryDocAndTeamInfoDTO;
import com.doctoruser.api.pojo.base.dto.doctor.QueryPersonnelInfoReq;
import com.doctoruser.api.pojo.base.dto.verify.DocAllInfoDto;
import com.doctoruser.api.pojo.base.vo.DoctorAllInfoVo;
import com.doctoruser.api.pojo.base.vo.DoctorIdVo;
import com.doctoruser.api.pojo.base.vo.DoctorNameAndOrganNameRes;
import com.doctoruser.api.pojo.base.vo.FeignQueryDocAndTeamInfoVo;
import com.doctoruser.api.pojo.base.vo.doctor.PersonnelInfo;
import com.tormeria.client.DataScopeClient;
import com.tormeria.common.pojo.vo.card.UcCardListReqVO;
import com.tormeria.common.pojo.vo.card.UserPatientListRespVO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.QueryPatientNetinquiryOrdersDTO;
import com.tormeria.onlineoutpatient.common.dto.QuiryPatientNetinquiryOrderDTO;
import com.tormeria.onlineoutpatient.common.dto.manager.SrysMangerRefundReq;
import com.tormeria.onlineoutpatient.common.dto.order.OrderCreateDTO;
import com.tormeria.onlineoutpatient.common.dto.order.OrderCreateResponseDTO;
import com.tormeria.onlineoutpatient.common.dto.order.QueryOrderInfoDTO;
import com.tormeria.onlineoutpatient.common.dto.privatedoctor.PrivateDoctorOrderQueryDTO;
import com.tormeria.onlineoutpatient.common.dto.privatedoctor.QueryCardListByCardListDTO;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.CancelOrderReqVO;
import com.tormeria.onlineoutpatient.common.vo.PatientInfoRes;
import com.tormeria.onlineoutpatient.common.vo.PatientNetinquiryOrderListVo;
import com.tormeria.onlineoutpatient.common.vo.QueryOrderTotalVo;
import com.tormeria.onlineoutpatient.common.vo.doctor.HosDeptIdVo;
import com.tormeria.onlineoutpatient.core.common.constants.CommonConstants;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.OrderStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.PayChannelEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.EvaluationMapper;
import com.tormeria.onlineoutpatient.core.dao.InquiryMchCodeMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.dao.ServicePayBillMapper;
import com.tormeria.onlineoutpatient.core.dao.privatedoctor.PrivateDoctorOrderMapper;
import com.tormeria.onlineoutpatient.core.exception.BusinessException;
import com.tormeria.onlineoutpatient.core.model.EvaluationEntity;
import com.tormeria.onlineoutpatient.core.model.InquiryMchCodeEntity;
import com.tormeria.onlineoutpatient.core.model.ServicePayBillEntity;
import com.tormeria.onlineoutpatient.core.model.privatedoctor.PrivateDoctorOrderEntity;
import com.tormeria.onlineoutpatient.core.service.PayCallBackService;
import com.tormeria.onlineoutpatient.core.service.client.DepartmentFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.DoctorBaseFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.DoctorInfofeignClient;
import com.tormeria.onlineoutpatient.core.service.privatedoctor.PrivateDoctorOrderService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.utils.ExcelUtils;
import com.tormeria.onlineoutpatient.core.utils.HttpKit;
import com.tormeria.onlineoutpatient.core.utils.IDCardUtil;
import com.tormeria.onlineoutpatient.core.utils.DataScopeUtil;
import com.tormeria.onlineoutpatient.core.utils.PageUtil;
import com.tormeria.onlineoutpatient.core.utils.RedisUtil;
import com.tormeria.onlineoutpatient.core.vo.ExportSRYSOrderExcel;
import com.tormeria.onlineoutpatient.core.vo.ExportSRYSOrderExcelVo;
import com.tormeria.onlineoutpatient.core.vo.MedicineCloudReqVo;
import com.tormeria.onlineoutpatient.core.vo.OutExportResVo;
import com.tormeria.onlineoutpatient.core.vo.QueryOrderInfoVo;
import com.tormeria.onlineoutpatient.core.vo.QueryOrderMapVo;
import com.tormeria.onlineoutpatient.core.vo.QueryOrderdetailsVo;
import com.tormeria.onlineoutpatient.core.vo.RequestManageOrderListVo;
import com.tormeria.onlineoutpatient.core.vo.RequestRefundVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.DrugMainVO;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.GetDrugStatusVO;
import com.tormeria.usercenter.client.CardClient;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;

/**
 * 私人医生
 */
@Service
public class PrivateDoctorOrderServiceImpl implements PrivateDoctorOrderService {

    /**
     * Prefix for the data-permission key: queryOrderInfo and exportOrderExcelByIds append the
     * caller's user id, so user id 42 gives the key "ZXWZ_42" that is passed to
     * dataScopeClient.getPermissionsByKey.
     */
    public static final String ONLINE_OUTPATIENT_KEY = "ZXWZ_";
    /**
     * Start of every export file name; exportOrderExcelByIds appends a yyyyMMddHHmmss timestamp,
     * so names are "srys" followed by 14 digits.
     */
    public static final String FILE_NAME = "srys";
    /**
     * 已失效状态
     */
    public static final String INVALID_STATUS_DESC = "已失效";
    public static final String STATUS_DESC = "已转诊";
    
    @Autowired
    private PrivateDoctorOrderMapper privateDoctorOrderMapper;
    /**
     * Used for the batch doctor-and-team lookup in getPatientNetinquiryOrders.
     */
    @Autowired
    private DoctorInfofeignClient doctorCilent;
    /**
     * Supplies doctor post records with HIS employee codes, queried in batches of up to ten ids
     * during export.
     */
    @Autowired
    private DoctorBaseFeignClient doctorBaseApi;
    @Autowired
    private InquiryMchCodeMapper inquiryMchCodeMapper;
    /**
     * Carries out the actual refund in managerRefund; this class only looks up the order and
     * passes the refund type and amount on.
     */
    @Autowired
    private PayCallBackService payCallBackService;

    /**
     * This service's own Spring bean, so the findById calls from queryOrderDetails and
     * managerRefund go through the managed bean rather than through this.
     */
    @Autowired
    private PrivateDoctorOrderService privateDoctorOrderService;
    @Autowired
    private ProjProperties projProperties;
    @Autowired
    private PatientMapper patientMapper;
    @Autowired
    private DepartmentFeignClient departmentFeignClient;
    /**
     * Returns the hospital ids a user may see, keyed by ONLINE_OUTPATIENT_KEY plus user id.
     */
    @Autowired
    private DataScopeClient dataScopeClient;
    @Autowired
    private EvaluationMapper evaluationMapper;
    /**
     * Used for per-doctor lookups (bank display name, personnel details) in the detail view and
     * list decoration.
     */
    @Autowired
    private DoctorInfofeignClient doctorClient;
    @Autowired
    private CardClient cardClient;
    @Autowired
    private RedisUtil redisUtil;

    private final Logger log = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private ServicePayBillMapper servicePayBillMapper;

    /**
     * 根据id查询实体
     *
     * @param orderId
     * @return
     */
    @Override
    public PrivateDoctorOrderEntity findById(String orderId) {
        // Matches on the entity's non-null fields, so only XId filters the query; selectOne
        // expects at most one row and gives null when none matches.
        QueryWrapper wrapper = new QueryWrapper();
        PrivateDoctorOrderEntity order = new PrivateDoctorOrderEntity();
        order.setXId(orderId);
        wrapper.setEntity(order);
        PrivateDoctorOrderEntity entity = (PrivateDoctorOrderEntity) privateDoctorOrderMapper.selectOne(wrapper);
        log.info("entity出参:{}"+ JSON.toJSONString(entity));
        return entity;
    }

    /**
     * 更新订单状态
     *
     * @param id
     * @param status
     */
    @Override
    public void updateStatusById(String id, Integer status) {
        // Writes the status straight through the mapper with no check of the current status.
        privateDoctorOrderMapper.updateStatusById(id, status);
    }

    /**
     * 订单查询接口
     *
     * @param vo
     * @return
     */
    @Override
    public ResultData<PageUtil<QueryOrderMapVo>> queryOrderInfo(RequestManageOrderListVo vo) {
        // Admin order list: fix the hospital scope, copy filters into the DTO, run one paged query
        // plus four aggregate queries over the same filters, derive display statuses, then
        // decorate rows.
        ResultData<PageUtil<QueryOrderMapVo>> resultData = new ResultData<>();
        QueryOrderInfoDTO dto = new QueryOrderInfoDTO();
        log.info("入参vo:{}", JSON.toJSONString(vo));
        //查询私人医生数据权限key
        String key = ONLINE_OUTPATIENT_KEY + vo.getUserId();
        log.info("查询私人医生数据权限key: ", key);
        // setHospitalIds returns true on failure, either when the permission lookup fails or when
        // the chosen hospital is outside the permitted set; the request then stops before any
        // order query.
        if (setHospitalIds(vo, dto, key)) return resultData.error("私人医生数据权限查询失败");

        // The date range only applies when a date type is sent; day strings are widened to whole
        // days by appending 00:00:00 to the start and 23:59:59 to the end.
        if (null != vo.getDateType()) {
            dto.setDateType(vo.getDateType());
            dto.setCreateTimeStart(vo.getTimeStart() + " 00:00:00");
            dto.setCreateTimeEnd(vo.getTimeEnd() + " 23:59:59");
        }
        dto.setStatus(vo.getStatus());
        dto.setRightsAndInterests(vo.getRightsAndInterests());
        dto.setAppCode(vo.getAppCode());
        // Escapes the SQL LIKE wildcards _ and % with a backslash so a search for "a_b" matches
        // that literal text; a null searchParams throws NullPointerException here, so callers must
        // send at least an empty string.
        dto.setSearchParams(vo.getSearchParams().replace("_", "\\_").replace("%", "\\%"));
        dto.setDoctorType(vo.getDoctorType());
        dto.setDeptId(vo.getDeptId());
        dto.setServType(vo.getServType());
        dto.setFundType(vo.getFundType());
        dto.setPageNum(vo.getPageNum());
        dto.setPageSize(vo.getPageSize());
        dto.setOrderSouce(vo.getOrderSouce());
        dto.setSmallProgramSource(vo.getSmallProgramSource());
        dto.setKeepOrder(vo.getKeepOrder());
        dto.setPharmaceuticalCompanyId(vo.getPharmaceuticalCompanyId());
        dto.setStoreCode(vo.getStoreCode());
        dto.setPreStatus(vo.getPreStatus());
        log.info("dto:{}" + dto.toString());
        List<InquiryMchCodeEntity> entityIn = new ArrayList<>();
        // With one hospital chosen, its single merchant-code row is read; otherwise all rows for
        // the app code and permitted hospitals are read. Either way only rows with a non-empty HIS
        // URL end up in entityIn.
        if (StringUtils.isNotEmpty(vo.getHospitalId())) {
            QueryWrapper wrapperQ = new QueryWrapper();
            InquiryMchCodeEntity inquiryMchCode = new InquiryMchCodeEntity();
            inquiryMchCode.setAppCode(vo.getAppCode());
            inquiryMchCode.setHospitalId(vo.getHospitalId());
            log.info("inquiryMchCodeEntity:{}" + inquiryMchCode.toString());
            wrapperQ.setEntity(inquiryMchCode);
            InquiryMchCodeEntity entityI = (InquiryMchCodeEntity) inquiryMchCodeMapper.selectOne(wrapperQ);
            if (null == entityI) {
                log.info("该医院的商户号未配置，请在数据库中配置商户号");
            } else {
                if (StringUtils.isNotEmpty(entityI.getHisUrl())) {
                    entityIn.add(entityI);
                }
            }
        } else {
            List<InquiryMchCodeEntity> inquiryMchCodeEntities = inquiryMchCodeMapper.selectLists(vo.getAppCode(),
                    dto.getHospitalIds());
            entityIn = inquiryMchCodeEntities.stream()
                    .filter(inquiryMchCodeEntity -> {
                        if (null != inquiryMchCodeEntity && StringUtils.isNotEmpty(inquiryMchCodeEntity.getHisUrl())) {
                            return true;
                        }
                        return false;
                    }).collect(Collectors.toList());
        }
        log.info("entityIn:" + JSON.toJSONString(entityIn));
        QueryOrderTotalVo queryOrderTotalVo = new QueryOrderTotalVo();
        // PageHelper pages only the next mapper query, so queryOrderInfo must come straight after
        // startPage; the four aggregate queries that follow run unpaged over the full filter.
        PageHelper.startPage(dto);
        Page<QueryOrderInfoVo> result = privateDoctorOrderMapper.queryOrderInfo(dto);
        log.info("result:{}" + JSONObject.toJSONString(result));
        log.info("size:{}" + result.size());
        QueryOrderTotalVo sumPayAmount = privateDoctorOrderMapper.countSumPayAmount(dto);
        log.info("sumPayAmount:{}" + sumPayAmount.toString());
        queryOrderTotalVo.setSumPayAmount(sumPayAmount.getSumPayAmount());
        QueryOrderTotalVo countPayAmount = privateDoctorOrderMapper.countPayAmount(dto);
        queryOrderTotalVo.setCountPayAmount(countPayAmount.getCountPayAmount());
        log.info("countPayAmount:{}" + countPayAmount.toString());
        QueryOrderTotalVo disabledCountNums = privateDoctorOrderMapper.disabledCountNums(dto);
        queryOrderTotalVo.setDisabledCounts(disabledCountNums.getDisabledCounts());
        log.info("disabledCountNums:{}" + disabledCountNums.toString());
        QueryOrderTotalVo countNums = privateDoctorOrderMapper.countNums(dto);
        // counts is the number of rows on the current page, not the filtered total; the total
        // comes from result.getTotal() below.
        queryOrderTotalVo.setCounts(result.size());
        log.info("countNums:{}" + countNums.toString());
        QueryOrderMapVo queryOrderMapVo = new QueryOrderMapVo();
        // A sum over no rows gives null and is shown as 0.00; otherwise the sum is rounded half-up
        // to two places, so 12.345 becomes 12.35.
        if (null == queryOrderTotalVo.getSumPayAmount()) {
            queryOrderTotalVo.setSumPayAmount(new BigDecimal("0.00"));
        } else {
            BigDecimal bigDecimal1 = queryOrderTotalVo.getSumPayAmount().setScale(2, RoundingMode.HALF_UP);
            queryOrderTotalVo.setSumPayAmount(bigDecimal1);
        }
        //修改orderstatus
        for (QueryOrderInfoVo queryOrderInfoVo : result) {
            // PAID orders are reported as UNDER_WAY while the current time lies strictly between
            // start and end time and as OFF_THE_STOCKS otherwise. The derived value changes only
            // the returned row; the entity passed to updateOrderEntity carries PAID.
            if (null != queryOrderInfoVo.getStatus() &&
                    (queryOrderInfoVo.getStatus().equals(OrderStatusEnum.PAID.getValue()))) {
                boolean isInRange = new Date().after(DateUtils.stringToFullDate(queryOrderInfoVo.getOrderStartTime())) &&
                        new Date().before(DateUtils.stringToFullDate(queryOrderInfoVo.getOrderEndTime()));
                //已结束
                if (!isInRange) {
                    queryOrderInfoVo.setStatus(OrderStatusEnum.OFF_THE_STOCKS.getValue());
                    PrivateDoctorOrderEntity orderEntity = new PrivateDoctorOrderEntity();
                    orderEntity.setXId(queryOrderInfoVo.getOrderId());
                    orderEntity.setStatus(OrderStatusEnum.PAID.getValue());
                    log.info("手动更新订单表订单状态入参:{}", JSONObject.toJSONString(orderEntity));
                    Integer updated = privateDoctorOrderMapper.updateOrderEntity(orderEntity);
                    log.info("影响行数:{}", updated);
                } else {//进行中
                    queryOrderInfoVo.setStatus(OrderStatusEnum.UNDER_WAY.getValue());
                    PrivateDoctorOrderEntity orderEntity = new PrivateDoctorOrderEntity();
                    orderEntity.setXId(queryOrderInfoVo.getOrderId());
                    orderEntity.setStatus(OrderStatusEnum.PAID.getValue());
                    log.info("手动更新订单表订单状态入参:{}", JSONObject.toJSONString(orderEntity));
                    Integer updated = privateDoctorOrderMapper.updateOrderEntity(orderEntity);
                    log.info("影响行数:{}", updated);
                }
            }
        }
        queryOrderMapVo.setOrderTotalVo(queryOrderTotalVo);
        List<QueryOrderInfoVo> orderInfoVOs = new ArrayList<>();
        // The JSON round trip copies the Page into a plain List that keeps the statuses set in the
        // loop above; the Page's total is not carried over, so result.getTotal() is read
        // separately.
        orderInfoVOs = JSONObject.parseObject(JSONObject.toJSONString(result), new
                TypeReference<List<QueryOrderInfoVo>>() {
                }, new Feature[0]);
        log.info("orderInfoVOs:{}", JSONObject.toJSONString(orderInfoVOs));
        queryOrderMapVo.setOrderInfoVos(orderInfoVOs);
        log.info("queryOrderMapVo:{}", JSONObject.toJSONString(queryOrderMapVo));
        // Non-empty pages go through getPageUtilResultData for per-row decoration; an empty page
        // returns just the totals and the Page's total count.
        if (null != orderInfoVOs && orderInfoVOs.size() > 0) {
            return getPageUtilResultData(resultData, queryOrderTotalVo, result, queryOrderMapVo);
        }

        PageUtil<QueryOrderMapVo> pageUtil = new PageUtil<>();
        pageUtil.setTotal(result.getTotal());
        queryOrderMapVo.setOrderTotalVo(queryOrderTotalVo);
        pageUtil.setObject(queryOrderMapVo);
        log.info("pageUtil:{}" + JSONObject.toJSONString(pageUtil));
        return resultData.success(pageUtil);
    }

    /**
     * 查询订单详情
     *
     * @param orderId
     * @return
     */
    @Override
    public ResultData<QueryOrderdetailsVo> queryOrderDetails(String orderId) {
        // Builds the detail view of one order; a blank id or an unknown order both return the same
        // "not found" error.
        QueryOrderdetailsVo vo = new QueryOrderdetailsVo();
        ResultData<QueryOrderdetailsVo> resultData = new ResultData<>();
        if (StringUtils.isNotBlank(orderId)) {
            // Goes through the injected service bean so any proxy around findById applies.
            PrivateDoctorOrderEntity orderEntity = privateDoctorOrderService.findById(orderId);
            if (null != orderEntity) {
                //已支付
                if (null != orderEntity.getStatus()) {
                    // Same derivation as the list: PAID becomes UNDER_WAY inside the start-to-end
                    // window and OFF_THE_STOCKS outside it; other statuses pass through unchanged.
                    // With a null status the whole payment block, including times and trade
                    // number, is skipped.
                    if (orderEntity.getStatus().equals(OrderStatusEnum.PAID.getValue())) {
                        //时间判断 小于当前时间 进行中  大于当前 已结束
                        //开始时间 结束时间
                        boolean isInRange = new Date().after(DateUtils.stringToFullDate(orderEntity.getOrderStartTime())) &&
                                new Date().before(DateUtils.stringToFullDate(orderEntity.getOrderEndTime()));
                        //已结束
                        if (!isInRange) {
                            vo.setStatus(OrderStatusEnum.OFF_THE_STOCKS.getValue());
                        } else {//进行中
                            vo.setStatus(OrderStatusEnum.UNDER_WAY.getValue());
                        }
                    } else {
                        vo.setStatus(orderEntity.getStatus());
                    }
                    vo.setOrderStartTime(orderEntity.getOrderStartTime());
                    vo.setOrderEndTime(orderEntity.getOrderEndTime());
                    // For refunded orders the shown end time becomes the refund time, and the
                    // refund serial number is read from the pay bill referenced by billRefundId.
                    if (orderEntity.getStatus().equals(OrderStatusEnum.REFUNDED.getValue())) {
                        vo.setOrderEndTime(DateUtils.dateToFullString(orderEntity.getRefundTime()));
                        vo.setRefundTime(orderEntity.getRefundTime());
                        //退款流水号
                        ServicePayBillEntity billEntity = servicePayBillMapper.selectById(orderEntity.getBillRefundId());
                        if (null != billEntity) {
                            vo.setRefundNo(billEntity.getRefundNo());
                        }
                    }
                    vo.setBankTradeNo(orderEntity.getBankTradeNo());
                    vo.setPayTime(orderEntity.getPaymentTime());
                }
                vo.setServTime(orderEntity.getServTime());
                vo.setDoctorId(orderEntity.getDoctorId());
                vo.setAppCode(orderEntity.getAppCode());
                vo.setOrderId(orderEntity.getXId());
                vo.setDealSeq(orderEntity.getDealSeq());
                vo.setAccountPhone(orderEntity.getUserPhone());
                vo.setHospitalId(orderEntity.getHospitalId());
                vo.setRightsAndInterests(orderEntity.getRightsAndInterests());
                DoctorIdVo req = new DoctorIdVo();
                req.setDoctorId(vo.getDoctorId());
                log.info("req:{}" + JSONObject.toJSONString(req));
                // Doctor name and organisation name come from this call; the personnel call below
                // then adds practice organisation, phone, title and portrait.
                BaseResponse<DoctorNameAndOrganNameRes> queryDoctorInfoForBank = doctorClient.queryDoctorInfoForBank(req);
                log.info("queryDoctorInfoForBank:{}" + JSONObject.toJSONString(queryDoctorInfoForBank.getData()));
                if (null != queryDoctorInfoForBank && queryDoctorInfoForBank.isSuccess()) {
                    vo.setDoctorName(queryDoctorInfoForBank.getData().getDoctorName());
                    vo.setPersonnelOrganName(queryDoctorInfoForBank.getData().getOrganName());
                }

                QueryPersonnelInfoReq docAllInfoDto = new QueryPersonnelInfoReq();
                docAllInfoDto.setDoctorId(vo.getDoctorId());
                BaseResponse<PersonnelInfo> personnelInfoBaseResponse = doctorClient.queryPersonnelInfo(docAllInfoDto);
                if (null != personnelInfoBaseResponse && personnelInfoBaseResponse.isSuccess() && null != personnelInfoBaseResponse.getData()) {
                    vo.setPracticeOrganName(personnelInfoBaseResponse.getData().getOrganName());
                    vo.setDoctorTelephone(personnelInfoBaseResponse.getData().getPhoneNum());
                    vo.setDoctorTitle(personnelInfoBaseResponse.getData().getTitle());
                    vo.setDoctorPortrait(personnelInfoBaseResponse.getData().getPortrait());
                }
                // 第一个参数给长整型 医院编号
                GetStandDeptVo deptVo = new GetStandDeptVo();
                // The hospital id is stored as a string but the department service takes a long,
                // so a non-numeric hospital id throws NumberFormatException here.
                deptVo.setOrganId(Long.parseLong(vo.getHospitalId()));
                //一级科室 1
                deptVo.setDeptLevel(1);
                // Asks for the level-1 department that contains the order's hospital department;
                // the response data is converted via JSON into HosDeptIdVo to read its id and
                // display name.
                deptVo.setHosDeptId(orderEntity.getDeptId());
                BaseResponse baseResponse = departmentFeignClient.getByOrganIdAndHosDeptId(deptVo);
                log.info("查询一级科室信息为：{}", JSON.toJSONString(baseResponse));
                if (null != baseResponse && baseResponse.isSuccess()) {
                    if (null != baseResponse.getData()) {
                        HosDeptIdVo hosDeptIdVo = JSON.parseObject(JSON.toJSONString(baseResponse.getData()), HosDeptIdVo.class);
                        log.info("hosDeptIdVo:{}", JSON.toJSONString(hosDeptIdVo));
                        vo.setFirstDeptId(hosDeptIdVo.getXId());
                        vo.setFirstDeptName(hosDeptIdVo.getDisplayName());
                    }
                }
                QueryWrapper<InquiryMchCodeEntity> queryMchCodeWrapper = new QueryWrapper<>();
                InquiryMchCodeEntity inquiryMchCodeEntity = new InquiryMchCodeEntity();
                inquiryMchCodeEntity.setAppCode(vo.getAppCode());
                inquiryMchCodeEntity.setHospitalId(vo.getHospitalId());
                queryMchCodeWrapper.setEntity(inquiryMchCodeEntity);
                InquiryMchCodeEntity inquiryMchCode = inquiryMchCodeMapper.selectOne(queryMchCodeWrapper);
                // isHis is "1" only when the app-and-hospital merchant row exists, has a HIS URL
                // and the order's service type is NOS; every other case gives "2".
                if (null != inquiryMchCode
                        && StringUtils.isNotEmpty(inquiryMchCode.getHisUrl())
                        && ServiceTypeEnum.NOS.getValue().equals(orderEntity.getServType())) {
                    vo.setIsHis("1");
                } else {
                    vo.setIsHis("2");
                }

                // deptId is required here; a null department id throws NullPointerException.
                vo.setDeptId(orderEntity.getDeptId().toString());
                vo.setDeptName(orderEntity.getDeptName());
                log.info("orderEntity.getCredNoList()：{}", JSON.toJSONString(orderEntity.getCredNoList()));
                log.info("orderEntity.getPatientName()：{}", JSON.toJSONString(orderEntity.getPatientName()));
                // Patients are stored as two parallel lists, ID numbers split on "," and names
                // split on "、", paired by position. For example names "A、B" with "id1,id2" give
                // two patients; the loop runs over names, so there must be at least as many ID
                // numbers as names.
                List<String> idNoList = Arrays.asList(orderEntity.getCredNoList().split(","));
                List<String> nameList = Arrays.asList(orderEntity.getPatientName().split("、"));
                log.info("idNoList：{}", JSON.toJSONString(idNoList));
                log.info("nameList：{}", JSON.toJSONString(nameList));
                List<PatientInfoRes> patientList = new ArrayList<>();
                for (int i = 0; i < nameList.size(); i++) {
                    PatientInfoRes infoRes = new PatientInfoRes();
                    infoRes.setIdcard(idNoList.get(i));
                    infoRes.setCardNo(idNoList.get(i));
                    // Gender and age are both derived from the ID number by IDCardUtil, and the
                    // same number fills both idcard and cardNo.
                    infoRes.setGender(IDCardUtil.getGenderForInteger(idNoList.get(i)));
                    infoRes.setPatientName(nameList.get(i));
                    infoRes.setAge(IDCardUtil.getAge(idNoList.get(i)));
                    patientList.add(infoRes);
                }
                vo.setPatientList(patientList);

                return resultData.success(vo);
            }
        }
        return resultData.error("未查询到详情");
    }

    /**
     * 导出excel
     *
     * @param vo
     * @param response
     * @return
     */
    @Override
    public BaseResponse exportOrderExcelByIds(RequestManageOrderListVo vo, HttpServletResponse response) {
        // Export uses the same scope and filter rules as queryOrderInfo but without paging, then
        // enriches rows with HIS job numbers and writes an Excel file straight to the HTTP
        // response.
        QueryOrderInfoDTO dto = new QueryOrderInfoDTO();
        String key = ONLINE_OUTPATIENT_KEY + vo.getUserId();
        log.info("下载入参vo:{}", JSON.toJSONString(vo));
        log.info("查询私人医生数据权限key:{} ", key);
        // Unlike setHospitalIds, an empty permission string is also treated as failure here, not
        // only a null one.
        if (StringUtils.isEmpty(vo.getHospitalId())) {
            BaseResponse<String> hospitalIds = dataScopeClient.getPermissionsByKey(key);
            log.info("permissionsByKey :{}", JSON.toJSONString(hospitalIds));
            if (!hospitalIds.isSuccess() || StringUtils.isEmpty(hospitalIds.getData())) {
                return BaseResponse.error("私人医生数据权限查询失败");
            }
            dto.setHospitalIds(hospitalIds.getData());
        } else {
            //所选医院须在数据权限内
            BaseResponse<String> hospitalIds = dataScopeClient.getPermissionsByKey(key);
            if (!hospitalIds.isSuccess() || !DataScopeUtil.covers(hospitalIds.getData(), vo.getHospitalId())) {
                return BaseResponse.error("私人医生数据权限查询失败");
            }
            dto.setHospitalIds(vo.getHospitalId());
        }
        if (null != vo.getDateType()) {
            dto.setDateType(vo.getDateType());
            dto.setCreateTimeStart(vo.getTimeStart() + " 00:00:00");
            dto.setCreateTimeEnd(vo.getTimeEnd() + " 23:59:59");
        }
        dto.setStatus(vo.getStatus());
        dto.setAppCode(vo.getAppCode());
        dto.setRightsAndInterests(vo.getRightsAndInterests());
        dto.setSearchParams(vo.getSearchParams().replace("_", "\\_").replace("%", "\\%"));
        dto.setDoctorType(vo.getDoctorType());
        dto.setServType(vo.getServType());
        dto.setDeptId(vo.getDeptId());
        dto.setFundType(vo.getFundType());
        dto.setSmallProgramSource(vo.getSmallProgramSource());
        // selectOrderListByIds returns every matching order, not one page.
        List<ExportSRYSOrderExcelVo> orderList = privateDoctorOrderMapper.selectOrderListByIds(dto);
        List<Long> doctorIdList = new ArrayList<>();
        orderList.forEach(item -> doctorIdList.add(Long.valueOf(item.getDoctorId())));
        // The map removes duplicate doctor ids so each doctor is looked up only once.
        Map<String, String> map = new HashMap<>(100);
        orderList.forEach(item -> {
            map.put(item.getDoctorId(), item.getDoctorId());
        });
        List<String> list = new ArrayList<>(map.keySet());

        List<DoctorPostRepVO> doctorInfoList = new ArrayList<>();
        if (!orderList.isEmpty()) {
            List<String> sortList = null;
            // Ids are sent ten at a time. With 23 distinct ids frequency is 2, so i runs 0, 1, 2
            // and sends groups of 10, 10 and 3; with exactly 20 ids the third group is empty and
            // is skipped by the isEmpty check.
            int frequency = list.size() / 10;
            for (int i = 0; i <= frequency; i++) {
                sortList = new ArrayList<>();
                for (int j = i * 10; j < (i * 10) + 10; j++) {
                    if (j < list.size()) {
                        sortList.add(list.get(j));
                    }
                }
                if (!CollectionUtils.isEmpty(sortList)) {
                    log.info("批量查询医生信息：医生编号{}，医院编号：{}", sortList, orderList.get(0).getOrganId());
                    BaseResponse<List<DoctorPostRepVO>> doctorInfoListResponse = doctorBaseApi.getDoctorPostByDoctorIds(sortList);
                    log.info("批量查询医生信息结果：{}", doctorInfoListResponse);
                    // The response's data is added without a success check, so a batch call must
                    // return a list.
                    doctorInfoList.addAll(doctorInfoListResponse.getData());
                }
            }
        }

        if (!CollectionUtils.isEmpty(doctorInfoList)) {
            // Builds doctor id to HIS employee code, skipping blank codes and keeping the later
            // code when an id repeats; orders whose doctor has no code get a null job number.
            Map<Long, String> collect = doctorInfoList.stream().filter(doctorInfo -> StringUtils.isNotBlank(doctorInfo.getEmplCode()))
                    .collect(Collectors.toMap(DoctorPostRepVO::getId, DoctorPostRepVO::getEmplCode, (key1, key2) -> key2));
            for (ExportSRYSOrderExcelVo exportOrderExcelVo : orderList) {
                exportOrderExcelVo.setDocHisJobNumber(collect.get(Long.valueOf(exportOrderExcelVo.getDoctorId())));
            }
        }

        // Only for date type 3 with both bounds set is the list re-sorted, with the latest order
        // start time first.
        if (Objects.nonNull(vo.getDateType())) {
            if (vo.getDateType().equals(3)) {
                if (StringUtils.isNotEmpty(vo.getTimeStart()) && StringUtils.isNotEmpty(vo.getTimeEnd())) {
                    orderList = orderList.stream().sorted(Comparator.comparing(ExportSRYSOrderExcelVo::getOrderStartTime).thenComparing(ExportSRYSOrderExcelVo::getOrderStartTime).reversed()).collect(Collectors.toList());
                }
            }
        }

        log.info("查询到的记录为：{}" + JSON.toJSONString(orderList));
        // The medicine-cloud call is keyed by the app code header and the order ids of the
        // exported rows; it returns null on any failure.
        MedicineCloudReqVo medicineCloudReqVo = new MedicineCloudReqVo();
        medicineCloudReqVo.setAppCode(vo.getAppCode());
        List<String> orderIds = new ArrayList<>();
        for (ExportSRYSOrderExcelVo orderExcelVo : orderList) {
            orderIds.add(orderExcelVo.getOrderId());
        }
        medicineCloudReqVo.setOrderIds(orderIds);
        List<OutExportResVo> outExportResVoList = getMedicineCloudExcel(medicineCloudReqVo);

        List<ExportSRYSOrderExcel> exportOrderExcelList = new ArrayList<>();
        for (ExportSRYSOrderExcelVo exportOrderExcelVo : orderList) {
            ExportSRYSOrderExcel exportOrderExcel = new ExportSRYSOrderExcel();
            // Each exported row turns codes into display text: pay channel, card type and
            // duration, admission display, status and refund details.
            exportOrderExcel.setPayMethod(PayChannelEnum.getDescValue(exportOrderExcelVo.getPayMethod()));
            // Payment, start and end times are formatted only for paid orders; unpaid rows get
            // empty strings for all three.
            if (null != exportOrderExcelVo.getPaymentTime()) {
                String payTime = DateUtils.dateToString(exportOrderExcelVo.getPaymentTime(), "yyyy-MM-dd HH:mm:ss");
                exportOrderExcel.setPaymentTime(payTime);
                String startTime = DateUtils.dateToString(exportOrderExcelVo.getOrderStartTime(), "yyyy-MM-dd HH:mm:ss");
                exportOrderExcel.setOrderStartTime(startTime);
                String endTime = DateUtils.dateToString(exportOrderExcelVo.getOrderEndTime(), "yyyy-MM-dd HH:mm:ss");
                exportOrderExcel.setOrderEndTime(endTime);
            } else {
                exportOrderExcel.setPaymentTime("");
                exportOrderExcel.setOrderStartTime("");
                exportOrderExcel.setOrderEndTime("");
            }
            exportOrderExcel.setDeptName(exportOrderExcelVo.getDeptName());
            exportOrderExcel.setDoctorName(exportOrderExcelVo.getDoctorName());
            exportOrderExcel.setHospitalName(exportOrderExcelVo.getHospitalName());
            exportOrderExcel.setPatientName(exportOrderExcelVo.getPatientName());
            // The amount is shown through double's toString with a yen sign, so 99.50 appears as
            // "¥99.5" and 100 as "¥100.0".
            double amount = exportOrderExcelVo.getPayAmount().doubleValue();
            String payAmount = "¥" + amount;
            exportOrderExcel.setPayPrice(payAmount);
            exportOrderExcel.setOrderId(exportOrderExcelVo.getOrderId());
            exportOrderExcel.setAccountPhone(exportOrderExcelVo.getAccountPhone());
            //权益和支持时效 问诊卡 1:月 2: 季 3: 半年 4: 年
            switch (exportOrderExcelVo.getRightsAndInterests()) {
                // Card code maps to its label and length: 1 month, 2 quarter of three months, 3
                // half year of six months, 4 year of twelve months; any other code leaves both
                // cells empty.
                case 1:
                    exportOrderExcel.setRightsAndInterests("月问诊卡");
                    exportOrderExcel.setServiceTime("1个月");
                    break;
                case 2:
                    exportOrderExcel.setRightsAndInterests("季问诊卡");
                    exportOrderExcel.setServiceTime("3个月");
                    break;
                case 3:
                    exportOrderExcel.setRightsAndInterests("半年问诊卡");
                    exportOrderExcel.setServiceTime("6个月");
                    break;
                case 4:
                    exportOrderExcel.setRightsAndInterests("年问诊卡");
                    exportOrderExcel.setServiceTime("12个月");
                    break;
                default:
                    break;
            }
            Integer admStatus = exportOrderExcelVo.getStatus();
            exportOrderExcel.setDisplay(AdmissionStatusEnum.getDisplay(admStatus));
            // For orders with a zero pay amount the "已退款，" prefix is removed from the display
            // text, since nothing was paid to refund.
            if (0 == new BigDecimal("0.00").compareTo(exportOrderExcelVo.getPayAmount())) {
                exportOrderExcel.setDisplay(exportOrderExcel.getDisplay().replace("已退款，", ""));
            }
            //流水号
            exportOrderExcel.setBankTradeNo(exportOrderExcelVo.getBankTradeNo());
            //当前医生在his系统中的工号
            exportOrderExcel.setDocHisJobNumber(exportOrderExcelVo.getDocHisJobNumber());
            // Applies the same PAID-to-UNDER_WAY or OFF_THE_STOCKS rule as the list, writing the
            // description text instead of the code; other statuses use their own description.
            if (null != exportOrderExcelVo.getStatus() && exportOrderExcelVo.getStatus().equals(OrderStatusEnum.PAID.getValue())) {
                //时间判断 小于当前时间 进行中  大于当前 已结束
                boolean isInRange = new Date().after(exportOrderExcelVo.getOrderStartTime()) &&
                        new Date().before(exportOrderExcelVo.getOrderEndTime());
                //已结束
                if (!isInRange) {
                    exportOrderExcel.setStatus(OrderStatusEnum.OFF_THE_STOCKS.getDesc());
                } else {//进行中
                    exportOrderExcel.setStatus(OrderStatusEnum.UNDER_WAY.getDesc());
                }
            } else {
                exportOrderExcel.setStatus(OrderStatusEnum.getDesc(exportOrderExcelVo.getStatus()));
            }

            // Refunded rows show the refund time as both the end time and the refund time, plus
            // the refund serial number from the pay bill when one exists.
            if (exportOrderExcelVo.getStatus().equals(OrderStatusEnum.REFUNDED.getValue())) {
                String refundTime = DateUtils.dateToString(exportOrderExcelVo.getRefundTime(), "yyyy-MM-dd HH:mm:ss");
                exportOrderExcel.setOrderEndTime(refundTime);
                exportOrderExcel.setRefundTime(refundTime);
                ServicePayBillEntity billEntity = servicePayBillMapper.selectById(exportOrderExcelVo.getBillRefundId());
                if (null != billEntity) {
                    exportOrderExcel.setRefundNo(billEntity.getRefundNo());
                }
            }
            if (null != outExportResVoList && !outExportResVoList.isEmpty()) {
                exportOrderExcelList.add(exportOrderExcel);
            } else {
                exportOrderExcelList.add(exportOrderExcel);
            }
        }

        log.info("私人医生的导出excel为:{}" + JSON.toJSONString(exportOrderExcelList));
        // The timestamp suffix keeps successive exports from sharing a file name.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String dateTime = simpleDateFormat.format(new Date());
        String fileName = FILE_NAME + dateTime;
        ExcelUtils.exportExcel(exportOrderExcelList, null, null, ExportSRYSOrderExcel.class, fileName, true, response);
        return BaseResponse.success();
    }

    /**
     * 私人医生咨询就诊卡列表查询
     *
     * @param vo
     * @return
     */
    @Override
    public BaseResponse<List<UserPatientListRespVO>> queryCardListByCardList(QueryCardListByCardListDTO vo) {
        // Returns the caller's visit cards that belong to a current private-doctor subscription
        // with the given doctor at the given organisation.
        log.info("私人医生咨询单就诊卡列表查询入参：{}", JSON.toJSONString(vo));
        PrivateDoctorOrderQueryDTO queryDTO = new PrivateDoctorOrderQueryDTO();
        queryDTO.setPatientUserId(vo.getUserId());
        queryDTO.setStatus(OrderStatusEnum.PAID.getValue());
        // The organ code must be numeric; Integer.parseInt throws on anything else.
        queryDTO.setOrganId(Integer.parseInt(vo.getOrganCode()));
        queryDTO.setServType(ServiceTypeEnum.SRYY.getValue());
        //查询订单历史是否是这个医生的
        queryDTO.setDoctorId(vo.getDoctorId());
        // Looks for a PAID order of the SRYY service type for this user, organisation and doctor.
        PrivateDoctorOrderEntity entity = privateDoctorOrderMapper.queryOrderQueryDTO(queryDTO);
        log.info("查询订单：{}", JSON.toJSONString(entity));

        UcCardListReqVO reqVO = new UcCardListReqVO();
        BeanUtils.copyProperties(vo, reqVO);
        // The card list is fetched before the order checks below, so the card service is called
        // even when no subscription exists.
        BaseResponse<List<UserPatientListRespVO>> userCardList = cardClient.getUserCardList(reqVO);

        log.info("查询就诊卡列表：{}", JSON.toJSONString(entity));

        // Three outcomes come before filtering: no order gives "not opened", an order outside its
        // start-to-end window gives "expired".
        if (ObjectUtils.isEmpty(entity)) {
            return BaseResponse.error("未开通私人医生权益服务");
        }
        boolean isInRange = new Date().after(DateUtils.stringToFullDate(entity.getOrderStartTime())) &&
                new Date().before(DateUtils.stringToFullDate(entity.getOrderEndTime()));
        //已结束
        if (!isInRange) {
            return BaseResponse.error("私人医生权益已过期");
        }
        // The order's patientId holds a comma-separated list of patient ids; only cards whose
        // patient id equals one of them are returned, and an empty card list gives the "no card
        // bound" error.
        String[] patientIds = entity.getPatientId().split(",");
        //过滤出就诊卡id在组内的卡片
        if (!ObjectUtils.isEmpty(userCardList.getData()) && !ObjectUtils.isEmpty(patientIds)) {
            List<UserPatientListRespVO> cards = userCardList.getData().stream()
                    .filter(userPatientListRespVO -> Arrays.stream(patientIds).anyMatch(id -> Objects.equals(userPatientListRespVO.getPatientId(), id)))
                    .collect(Collectors.toList());
            return BaseResponse.success(cards);
        }
        return BaseResponse.error("未绑定就诊卡！");
    }


    /**
     * 计算私人医生退款金额
     *
     * @param param 退款参数
     * @return /
     */
    @Override
    public ResultData<Object> getRefundAmount(SrysMangerRefundReq param) {
        // Reports both the prorated refund the rules allow and the amount paid, so an admin can
        // choose a refund between them.
        ResultData<Object> result = new ResultData<>();
        if (param.getOrderId() == null) {
            throw new BusinessException("订单id不能为空");
        }
        PrivateDoctorOrderEntity orderEntity = privateDoctorOrderMapper.selectById(param.getOrderId());
        if (orderEntity == null) {
            throw new BusinessException("订单不存在");
        }

        BigDecimal refundAmount = getRefundAmount(orderEntity);
        BigDecimal payAmount = orderEntity.getPayAmount();
        HashMap<String, BigDecimal> map = new HashMap<>();
        map.put("refundAmount", refundAmount);
        map.put("payAmount", payAmount);
        return result.success(map);
    }

    /**
     * Checks an admin-entered refund amount against what was paid: more than paid throws, exactly
     * equal returns 1, anything smaller returns 2.
     */
    @Override
    public Integer getRefundType(SrysMangerRefundReq param) {
        if (param.getOrderId() == null) {
            throw new BusinessException("订单id不能为空");
        }
        PrivateDoctorOrderEntity orderEntity = privateDoctorOrderMapper.selectById(param.getOrderId());
        if (orderEntity == null) {
            throw new BusinessException("订单不存在");
        }
        BigDecimal refundAmount = param.getRefundAmount();
        BigDecimal payAmount = orderEntity.getPayAmount();
        log.info("退款金额：{}，支付金额：{}", refundAmount, payAmount);
        if (refundAmount.compareTo(payAmount) > 0) {
            throw new BusinessException("退款金额不能大于支付金额");
        }
        if (refundAmount.compareTo(payAmount) == 0) {
            return 1;
        }
        return 2;
    }

    /**
     * 按照天数计算退款金额
     *
     * @param orderEntity 订单信息
     * @return / 退款金额
     */
    private BigDecimal getRefundAmount(PrivateDoctorOrderEntity orderEntity) {
        // Refunds the unused share of the paid amount, counted in whole days between the order's
        // start and end times.
        String orderStartTime = orderEntity.getOrderStartTime();
        String orderEndTime = orderEntity.getOrderEndTime();
        //判断如果这两个时间有空的话
        if (StringUtils.isEmpty(orderStartTime) || StringUtils.isEmpty(orderEndTime)) {
            throw new BusinessException("订单开始时间和结束时间不能为空");
        }
        BigDecimal payAmount = orderEntity.getPayAmount();
        Date startDate = DateUtils.stringToFullDate(orderStartTime);
        Date endDate = DateUtils.stringToFullDate(orderEndTime);
        // Day counts are whole days by truncating millisecond differences divided by 86,400,000.
        // Example: pay 300.00, total 90 days, used 30 days gives unused 60 and refund 300 × 60 /
        // 90 = 200.00. Past the end time unused is clamped to 0, so the refund is 0.00. A start
        // and end less than one day apart give totalDays 0, and divide then throws
        // ArithmeticException.
        Date nowDate = new Date();
        //计算总天数和已使用天数  # 1. 总权益时长（天） = 有效期结束日期 - 有效期起始日期
        long totalDays = (endDate.getTime() - startDate.getTime()) / (1000 * 60 * 60 * 24);
        // 2. 已使用时长（天） = 退款日期 - 有效期起始日期
        long usedDays = (nowDate.getTime() - startDate.getTime()) / (1000 * 60 * 60 * 24);
        //3. 未使用天数 = 总天数 - 已使用天数
        long unusedDays = Math.max(0, totalDays - usedDays);
        //4. 保留两位小数
        BigDecimal refundAmount = payAmount.multiply(new BigDecimal(unusedDays)).divide(new BigDecimal(totalDays), 2, RoundingMode.HALF_UP);
        log.info("totalDays: {}, usedDays: {}, unusedDays: {}, divide:{}", totalDays, usedDays, unusedDays, refundAmount);
        // The check comes after the division; a current time more than one full day before the
        // start time yields negative usedDays and throws here.
        if (usedDays < 0) {
            throw new BusinessException("权益使用天数计算错误！" + usedDays);
        }
        // 退款金额不能大于订单金额
        if (refundAmount.compareTo(payAmount) > 0) {
            throw new BusinessException("退款金额不能大于订单金额");
        }

        return refundAmount;
    }


    /**
     * 请求医药云接口，导出excel内容
     *
     * @param medicineCloudReqVo
     * @return
     */
    private List<OutExportResVo> getMedicineCloudExcel(MedicineCloudReqVo medicineCloudReqVo) {
        // Posts the order ids to the configured medicine-cloud export URL with the app code as a
        // header; any failure, including a bad response body, is logged and gives null rather than
        // an exception.
        log.info("请求医药云导出excel字段接口入参:{}" + medicineCloudReqVo.toString());

        try {
            Map<String, String> headerMap = new HashMap<>(10);
            headerMap.put("appCode", medicineCloudReqVo.getAppCode());
            String result = HttpKit.jsonPost(projProperties.getMedicineCloudExcel(),
                    JSON.toJSONString(medicineCloudReqVo), headerMap);
            BaseResponse<List<OutExportResVo>> baseResponse = JSONObject.toJavaObject(JSONObject.parseObject(result), BaseResponse.class);
            // The response's data is serialised and re-parsed because the BaseResponse conversion
            // leaves the list elements untyped.
            List<OutExportResVo> outExportResVoList = JSON.parseArray(JSON.toJSONString(baseResponse.getData()), OutExportResVo.class);
            log.info("医药云导出excel返回值是:{} " + outExportResVoList.toString());
            return outExportResVoList;
        } catch (Exception e) {
            log.error("调用医药云接口失败" + e.getMessage());
            return null;
        }
    }

    /**
     * Writes the allowed hospital scope into dto and returns true on failure. With no hospital
     * chosen the whole permitted list is used; with one chosen, it must be covered by the
     * permitted list and becomes the only scope.
     */
    private boolean setHospitalIds(RequestManageOrderListVo vo, QueryOrderInfoDTO dto, String key) {
        if (StringUtils.isEmpty(vo.getHospitalId())) {
            BaseResponse<String> hospitalIds = dataScopeClient.getPermissionsByKey(key);
            log.info("permissionsByKey :{}", JSON.toJSONString(hospitalIds.getData()));
            if (!hospitalIds.isSuccess() || hospitalIds.getData() == null) {
                return true;
            }
            dto.setHospitalIds(hospitalIds.getData());
        } else {
            //所选医院须在数据权限内
            BaseResponse<String> hospitalIds = dataScopeClient.getPermissionsByKey(key);
            if (!hospitalIds.isSuccess() || !DataScopeUtil.covers(hospitalIds.getData(), vo.getHospitalId())) {
                return true;
            }
            dto.setHospitalIds(vo.getHospitalId());
        }
        return false;
    }

    /**
     * Decorates each row of a non-empty page in place and wraps it with the totals and the full
     * filtered count from the Page.
     */
    private ResultData<PageUtil<QueryOrderMapVo>> getPageUtilResultData(ResultData<PageUtil<QueryOrderMapVo>>
                                                                                resultData, QueryOrderTotalVo queryOrderTotalVo,
                                                                        Page<QueryOrderInfoVo> result, QueryOrderMapVo queryOrderMapVo) {
        // One personnel lookup per row fills doctor name and practice organisation, so a page of
        // 20 rows makes 20 remote calls.
        queryOrderMapVo.getOrderInfoVos().forEach(e -> {
            e.setStartTime(e.getPaymentTime());
            e.setChargePrice(new BigDecimal("0.00"));
            e.setServTypeDesc(ServiceTypeEnum.getDesc(e.getServType()));
            e.setDoctorTypeDesc(DoctorTypeEnum.getDesc(e.getDoctorType()));
            e.setStatusDesc(OrderStatusEnum.getDesc(e.getStatus()));
            if (OrderStatusEnum.PAID.getValue().equals(e.getStatus())) {
                QueryWrapper<EvaluationEntity> evaluationWrapper = new QueryWrapper<>();
                EvaluationEntity evaluationEntity = new EvaluationEntity();
                evaluationEntity.setAdmId(e.getAdmId());
                evaluationEntity.setDisplay(new Integer(1).byteValue());
                evaluationWrapper.setEntity(evaluationEntity);
            }
            // Admin refunds recorded with the admission value are shown with the plain
            // admin-refunded status.
            if (AdmissionStatusEnum.ADMIN_REFUNDED_ADMISSION.getValue().equals(e.getStatus())) {
                e.setStatus(AdmissionStatusEnum.ADMIN_REFUNDED.getValue());
            }
            QueryPersonnelInfoReq docAllInfoDto = new QueryPersonnelInfoReq();
            docAllInfoDto.setDoctorId(e.getDoctorId());
            BaseResponse<PersonnelInfo> personnelInfoBaseResponse = doctorClient.queryPersonnelInfo(docAllInfoDto);
            if (null != personnelInfoBaseResponse && personnelInfoBaseResponse.isSuccess() && null != personnelInfoBaseResponse.getData()) {
                e.setDoctorName(personnelInfoBaseResponse.getData().getDoctorName());
                e.setPracticeOrganName(personnelInfoBaseResponse.getData().getOrganName());
            }
            QueryWrapper wrapper = new QueryWrapper();
            InquiryMchCodeEntity inquiryMchCodeEntity = new InquiryMchCodeEntity();
            inquiryMchCodeEntity.setAppCode(e.getAppCode());
            inquiryMchCodeEntity.setHospitalId(e.getHospitalId());
            wrapper.setEntity(inquiryMchCodeEntity);

            // For free orders a refunded attach status keeps only the part after the full-width
            // comma, so "已退款，延续中" becomes "延续中".
            if (0 == BigDecimal.ZERO.compareTo(e.getPayAmount())) {
                //免费，,已退款的显示状态  如果总金额为0，延续中不显示已退款
                String[] split = StringUtils.split(e.getAttachStatusDesc(), "，");
                if ("已退款".equals(split[0])) {
                    // 截取已退款内的延续中字段
                    e.setAttachStatusDesc(split[1]);
                }
            }

            // Refunded rows show the refund time as their end time; this runs before the trimming
            // below, so the refund time is trimmed too.
            if (e.getStatus().equals(OrderStatusEnum.REFUNDED.getValue())) {
                e.setOrderEndTime(e.getRefundTime());
            }

            // Times are cut to 19 characters, the length of "yyyy-MM-dd HH:mm:ss", dropping any
            // fractional seconds; non-empty times shorter than that throw
            // StringIndexOutOfBoundsException.
            if (StringUtils.isNotEmpty(e.getOrderStartTime())) {
                e.setOrderStartTime(e.getOrderStartTime().substring(0, 19));
            }
            if (StringUtils.isNotEmpty(e.getOrderEndTime())) {
                e.setOrderEndTime(e.getOrderEndTime().substring(0, 19));
            }
        });

        PageUtil<QueryOrderMapVo> pageUtil = new PageUtil<>();
        pageUtil.setTotal(result.getTotal());
        queryOrderMapVo.setOrderTotalVo(queryOrderTotalVo);
        pageUtil.setObject(queryOrderMapVo);
        log.info("page:{}", JSONObject.toJSONString(pageUtil));

        return resultData.success(pageUtil);
    }

    /**
     * Posts the request to the configured prescription-status URL and returns the parsed list; an
     * unsuccessful response or any exception gives null.
     */
    public List<DrugMainVO> GetDrugStatusByAdmissionIdAndAppCode(GetDrugStatusVO getDrugStatusVO) {
        try {
            log.info("查询处方入参:{} ", JSONObject.toJSONString(getDrugStatusVO));
            log.info("url: " + projProperties.getGetDrugStatusByAdmissionIdAndAppCode());
            String body = HttpKit.jsonPost(projProperties.getGetDrugStatusByAdmissionIdAndAppCode(),
                    JSON.toJSONString(getDrugStatusVO));
            BaseResponse<List<DrugMainVO>> baseResponse = JSONObject.toJavaObject(JSONObject.parseObject(body), BaseResponse.class);
            log.info("查询处方出参:{}", JSONObject.toJSONString(baseResponse));
            if (!baseResponse.isSuccess()) {
                return null;
            }
            // Re-parses the data because the BaseResponse conversion leaves list elements as
            // generic JSON objects.
            List<DrugMainVO> data = JSON.parseArray(JSON.toJSONString(baseResponse.getData()), DrugMainVO.class);
            log.info("查询处方出参data:{}", JSONObject.toJSONString(data));
            return data;
        } catch (Exception e) {
            log.error("查询处方" + e.getMessage());
            return null;
        }

    }

    @Override
    public BaseResponse<OrderCreateResponseDTO> createOrder(OrderCreateDTO orderCreateDTO) {
        return null;
    }

    /**
     * Patient-side order list: one paged query, one batch doctor lookup for all rows, then per-row
     * status derivation.
     */
    @Override
    public ResultData<List<PatientNetinquiryOrderListVo>> getPatientNetinquiryOrders
            (QueryPatientNetinquiryOrdersDTO dto) {
        log.info("dto:{}" + dto.toString());
        PrivateDoctorOrderQueryDTO queryDTO = getQueryCondition(dto);
        ResultData<List<PatientNetinquiryOrderListVo>> result = new ResultData<>();
        log.info("queryDTO:{}" + JSONObject.toJSONString(queryDTO));
        List<QuiryPatientNetinquiryOrderDTO> dtoList = privateDoctorOrderMapper.getPatientNetinquiryOrders(queryDTO);
        log.info("dtoList:{}" + JSONObject.toJSONString(dtoList));
        //调用医生基础服务，获取医生相关信息
        FeignQueryDocAndTeamInfoDTO req = buildFeignQueryDocAndTeamInfoReqForPatient(dtoList);
        log.info("从医生基础服务获取医生相关信息，入参：" + JSON.toJSONString(req));
        BaseResponse<FeignQueryDocAndTeamInfoVo> getInfos = doctorCilent.feignQueryDocAndTeamInfo(req);
        log.info("从医生基础服务获取医生相关信息，出参：" + JSON.toJSONString(getInfos));
        FeignQueryDocAndTeamInfoVo res = null;
        if (null != getInfos && getInfos.isSuccess()) {
            res = getInfos.getData();
        }
        List<PatientNetinquiryOrderListVo> voList = new ArrayList<>();
        for (QuiryPatientNetinquiryOrderDTO patientNetinquiryOrderDTO : dtoList) {
            PatientNetinquiryOrderListVo vo = new PatientNetinquiryOrderListVo();
            BeanUtils.copyProperties(patientNetinquiryOrderDTO, vo);
            log.info("vo:{}" + vo.toString());
            QueryWrapper wrapper = new QueryWrapper();
            InquiryMchCodeEntity inquiryMchCodeEntity = new InquiryMchCodeEntity();
            inquiryMchCodeEntity.setAppCode(dto.getAppCode());
            inquiryMchCodeEntity.setHospitalId(patientNetinquiryOrderDTO.getOrganId());
            wrapper.setEntity(inquiryMchCodeEntity);
            InquiryMchCodeEntity entity = (InquiryMchCodeEntity) inquiryMchCodeMapper.selectOne(wrapper);
            log.info("entity出参:{}" + JSON.toJSONString(entity));
            vo.setPayPrice(patientNetinquiryOrderDTO.getPayAmount());
            vo.setFundType(patientNetinquiryOrderDTO.getFundType());
            vo.setRightsAndInterests(patientNetinquiryOrderDTO.getRightsAndInterests());
            vo.setCount(1);
            // If the doctor lookup failed or returned no doctor list, the whole request fails with
            // "doctor info query failed" as soon as it reaches the first row.
            if (res != null && res.getDoctorInfos() != null) {
                List<DoctorAllInfoVo> doctorInfoList = res.getDoctorInfos();
                for (DoctorAllInfoVo doctorAllInfoVo : doctorInfoList) {
                    if (patientNetinquiryOrderDTO.getDoctorId().equals(doctorAllInfoVo.getDoctorId())
                            && patientNetinquiryOrderDTO.getOrganId().equals(doctorAllInfoVo.getOrganId())) {
                        vo.setDoctorName(doctorAllInfoVo.getDoctorName());
                        vo.setPortrait(doctorAllInfoVo.getPortrait());
                        vo.setTitleName(doctorAllInfoVo.getHospitalTitle()); //职称
                        break;
                    }
                }
                vo.setVoStatus(patientNetinquiryOrderDTO.getOrderStatus());
                //待支付会留30分钟
                if (OrderStatusEnum.TOPAY.getValue().equals(vo.getVoStatus())) {
                    // Unpaid orders expire 30 minutes after creation; the server's current time is
                    // sent with the expiry so the client can count down.
                    vo.setExpiredTime(DateUtils.dateAddMinutes(patientNetinquiryOrderDTO.getOrderCreateTime(), 30));
                    vo.setNowTime(new Date());
                }
                // PAID orders become UNDER_WAY inside their start-to-end window and OFF_THE_STOCKS
                // outside it, as in the admin paths.
                if (OrderStatusEnum.PAID.getValue().equals(vo.getVoStatus())) {
                    boolean isInRange = new Date().after(DateUtils.stringToFullDate(patientNetinquiryOrderDTO.getStartTime())) &&
                            new Date().before(DateUtils.stringToFullDate(patientNetinquiryOrderDTO.getEndTime()));
                    if (isInRange) {
                        vo.setVoStatus(OrderStatusEnum.UNDER_WAY.getValue());
                    } else {
                        vo.setVoStatus(OrderStatusEnum.OFF_THE_STOCKS.getValue());
                    }
                }

                voList.add(vo);
            } else {
                return result.error("医生信息查询失败");
            }
        }
        return result.success(voList);
    }

    /**
     * Only orders still awaiting payment can be cancelled; the whole loaded entity is written back
     * with status CANCEL.
     */
    @Override
    public ResultData<Object> cancelOrder(CancelOrderReqVO param) {
        ResultData<Object> result = new ResultData<>();
        QueryWrapper wrapper = new QueryWrapper();
        PrivateDoctorOrderEntity privateDoctorOrder = new PrivateDoctorOrderEntity();
        privateDoctorOrder.setXId(param.getOrderId());
        wrapper.setEntity(privateDoctorOrder);
        PrivateDoctorOrderEntity order = (PrivateDoctorOrderEntity) privateDoctorOrderMapper.selectOne(wrapper);
        if (null == order) return result.error("未查询到相关订单");
        log.info("取消该订单：" + order.toString());
        if (!order.getStatus().equals(OrderStatusEnum.TOPAY.getValue())) {
            return result.error("该订单状态非待支付状态不可取消");
        }
        order.setStatus(OrderStatusEnum.CANCEL.getValue());
        privateDoctorOrderMapper.updateOrderEntity(order);
        return result.success("取消订单成功");
    }

    /**
     * 退款
     *
     * @param param 退款请求参数
     * @return / 退款信息
     */
    @Override
    public ResultData<Object> managerRefund(SrysMangerRefundReq param, Integer refundType) {
        // Passes the refund to payCallBackService after checking that the order exists; refundType
        // is passed through unchanged, and getRefundType in this class produces such a value (1
        // when the amount equals the payment, 2 when it is smaller).
        ResultData<Object> result = new ResultData<>();
        PrivateDoctorOrderEntity order = privateDoctorOrderService.findById(param.getOrderId());
        if (order == null) {
            return result.error("订单不存在");
        }
        log.info("order===>:{}", JSON.toJSONString(order));

        QueryWrapper<InquiryMchCodeEntity> wrapper = new QueryWrapper<>();
        InquiryMchCodeEntity inquiryMchCodeEntity = new InquiryMchCodeEntity();
        inquiryMchCodeEntity.setAppCode(order.getAppCode());
        inquiryMchCodeEntity.setHospitalId(order.getHospitalId());
        log.info("inquiryMchCodeEntity===》:{}", inquiryMchCodeEntity.toString());
        wrapper.setEntity(inquiryMchCodeEntity);
        InquiryMchCodeEntity entity = inquiryMchCodeMapper.selectOne(wrapper);

        // A missing merchant row is only logged; the refund call still goes ahead.
        if (null == entity) {
            log.info("没有配置商户号或his");
        }
        RequestRefundVo requestRefundVo = new RequestRefundVo();
        requestRefundVo.setOrderId(order.getXId());
        BaseResponse baseResponse = payCallBackService.srysRefundCalls(requestRefundVo, refundType, param.getRefundAmount());
        // The payment service's message is passed back as the error text when it reports failure.
        if (!baseResponse.isSuccess()) return result.error(baseResponse.getMsg());
        return result.success("退款成功");
    }

    /**
     * Adds one doctor entry per order row, keeping duplicates, and always sends an empty team id
     * list.
     */
    private FeignQueryDocAndTeamInfoDTO buildFeignQueryDocAndTeamInfoReqForPatient(List<QuiryPatientNetinquiryOrderDTO> dtoList) {
        FeignQueryDocAndTeamInfoDTO req = new FeignQueryDocAndTeamInfoDTO();
        List<DocAllInfoDto> doctorDTOs = new ArrayList<>();
        List<String> teamIds = new ArrayList<>();
        req.setDoctorDTOs(doctorDTOs);
        req.setTeamIds(teamIds);
        DocAllInfoDto request = null;
        QuiryPatientNetinquiryOrderDTO dto = null;
        for (int index = 0, length = dtoList.size(); index < length; index++) {
            dto = dtoList.get(index);
            request = new DocAllInfoDto();
            request.setDoctorId(dto.getDoctorId());
            request.setOrganId(dto.getOrganId());
            doctorDTOs.add(request);
        }
        return req;
    }

    /**
     * Turns page number and size into a row offset: page 3 with size 10 gives (3 − 1) × 10 = 20,
     * and without a size CommonConstants.PAGE_SIZE is used. A null page number throws when
     * unboxed.
     */
    private PrivateDoctorOrderQueryDTO getQueryCondition(QueryPatientNetinquiryOrdersDTO dto) {
        PrivateDoctorOrderQueryDTO queryDTO = new PrivateDoctorOrderQueryDTO();
        Integer startRow = 20;
        if (null != dto.getPageSize()) {
            startRow = (dto.getPageNum() - 1) * dto.getPageSize();
        } else {
            startRow = (dto.getPageNum() - 1) * CommonConstants.PAGE_SIZE;
        }
        queryDTO.setPatientUserId(dto.getUserId());
        queryDTO.setStatus(dto.getStatusNum());
        queryDTO.setStartRow(startRow);
        queryDTO.setCredNo(dto.getCredNo());
        queryDTO.setPageSize(dto.getPageSize());
        // The organ id must be numeric; Integer.parseInt throws otherwise.
        queryDTO.setOrganId(Integer.parseInt(dto.getOrganId()));
        queryDTO.setPatientUserId(dto.getUserId());
        // The current time goes into the query so the mapper can compare orders with now.
        queryDTO.setCurrentTime(DateUtils.getCurrentDateToString());
        return queryDTO;
    }
}
