/*
 * Fetches a patient's reports, lab and imaging report details, prescription lists and details, and
 * patient card data from a hospital front-end system, and reshapes each reply into this service's
 * response types. Each public method builds a route-specific request body, wraps it with organ
 * code and channel through getGateWayParam, copies channel, channel name and body into a
 * FrontRequest that carries a new snowflake transaction id, and calls GateWayCommonUtil.requestHis
 * on one RouteEnum route. A reply code of "1" becomes a success wrapper; any other code, or any
 * exception, ends the call with BaseResponse.error. The reply body is accepted either as the
 * expected type or as a fastjson JSONObject converted to it, and a missing body gives an empty
 * success. No per-call state is kept on the instance, which holds only injected helpers and a
 * logger.
 */
package com.tormeria.onlineoutpatient.core.service.xgReport.impl;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.his.pojo.vo.base.FrontRequest;
import com.tormeria.his.pojo.vo.base.FrontResponse;
import com.tormeria.his.pojo.vo.base.GatewayRequest;
import com.tormeria.his.pojo.vo.base.GatewayResponse;
import com.tormeria.onlineoutpatient.common.dto.GetReportListsData;
import com.tormeria.onlineoutpatient.common.vo.CheckReportDetailsReq;
import com.tormeria.onlineoutpatient.common.report.CheckReportDetailsRes;
import com.tormeria.onlineoutpatient.common.vo.GetReportListsReq;
import com.tormeria.onlineoutpatient.common.vo.GetReportListsRes;
import com.tormeria.onlineoutpatient.common.vo.LisReportListReq;
import com.tormeria.onlineoutpatient.common.vo.LisReportListRes;
import com.tormeria.onlineoutpatient.common.vo.LisReportListResData;
import com.tormeria.onlineoutpatient.common.vo.LisReportListResMicData;
import com.tormeria.onlineoutpatient.common.vo.ListReportHosReq;
import com.tormeria.onlineoutpatient.common.vo.ListReportHosRes;
import com.tormeria.onlineoutpatient.common.vo.NetReportBaseRequest;
import com.tormeria.onlineoutpatient.common.vo.OutpatientPrescriptionDetailsReq;
import com.tormeria.onlineoutpatient.common.vo.OutpatientPrescriptionDetailsRes;
import com.tormeria.onlineoutpatient.common.vo.OutpatientPrescriptionListReq;
import com.tormeria.onlineoutpatient.common.vo.OutpatientPrescriptionListRes;
import com.tormeria.onlineoutpatient.common.vo.PacsReportListReq;
import his.pojo.vo.report.PacsReportListRes;
import com.tormeria.onlineoutpatient.common.vo.PatientInfoQueryReq;
import com.tormeria.onlineoutpatient.common.vo.PatientInfoQueryRes;
import com.tormeria.onlineoutpatient.common.vo.PrescriptionDetailReq;
import com.tormeria.onlineoutpatient.common.vo.PrescriptionDetailRes;
import com.tormeria.onlineoutpatient.common.vo.PrescriptionListReq;
import com.tormeria.onlineoutpatient.common.vo.PrescriptionListRes;
import com.tormeria.onlineoutpatient.common.report.ReportDetailData;
import com.tormeria.onlineoutpatient.common.report.ReportDetailMicData;
import com.tormeria.onlineoutpatient.common.vo.ReportDetailReq;
import com.tormeria.onlineoutpatient.common.report.ReportDetailRes;
import com.tormeria.onlineoutpatient.common.vo.ReportInfo;
import com.tormeria.onlineoutpatient.core.service.xgReport.NetReportService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.utils.GetCardInfoUtil;
import com.tormeria.onlineoutpatient.core.utils.SnowflakeIdWorker;
import com.tormeria.onlineoutpatient.core.utils.gateway.GateWayCommonUtil;
import com.tormeria.onlineoutpatient.core.utils.gateway.RouteEnum;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Spring-managed singleton; every method builds its own request and response objects, so
 * concurrent calls share nothing but the injected helpers.
 */
@Service
public class NetReportServiceImpl implements NetReportService {

    /**
     * Supplies the numeric transaction id put on each FrontRequest; it is separate from the UUID
     * that getGateWayParam generates and logs.
     */
    @Autowired
    private SnowflakeIdWorker snowflakeIdWorker;
    @Autowired
    private GetCardInfoUtil getCardInfoUtil;

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * Lists the patient's reports from the last three years, keeps only those whose type equals
     * the requested report type, and returns them newest first.
     */
    @Override
    public BaseResponse<ListReportHosRes> queryReportHosList(ListReportHosReq param) {

        GetReportListsReq listReportParam = new GetReportListsReq();
        listReportParam.setCardNo(param.getCardNo());
        listReportParam.setPatientId(param.getPatientId());
        listReportParam.setReportType(param.getReportType());
        // The caller gives no dates: the window always runs from today minus three years to today,
        // both formatted by DateUtils, so a call made in year Y covers the same calendar day of
        // Y-3 through today.
        listReportParam.setBeginTime(DateUtils.dateToSimpleString(DateUtils.getAddYear(DateUtils.getCurrentDate(), -3)));
        listReportParam.setEndTime(DateUtils.getCurrentDateSimpleToString());
        listReportParam.setQueryType(param.getQueryType());
        //前置机入参封装
        GatewayRequest<GetReportListsReq> gatewayRequest = getGateWayParam(param, listReportParam);
        // Assigned up front so the variable is definitely set before the try block; it is replaced
        // by a fresh wrapper once the HIS replies.
        GatewayResponse<GetReportListsRes> response = new GatewayResponse();
        try {
            FrontRequest frontRequest = new FrontRequest();
            // A new snowflake id per call; the UUID set on gatewayRequest is not carried over,
            // only channel, channel name and body are.
            frontRequest.setTransactionId(String.valueOf(snowflakeIdWorker.nextId()));
            frontRequest.setChannel(gatewayRequest.getChannel());
            frontRequest.setChannelName(gatewayRequest.getChannelName());
            frontRequest.setBody(gatewayRequest.getBody());
            FrontResponse<GetReportListsRes> frontResponse =
                    new GateWayCommonUtil<GetReportListsRes>().requestHis(RouteEnum.REPORT_LISTS.getValue(),
                            frontRequest, GetReportListsRes.class);
            response = new GatewayResponse<>();
            // Only the code "1" counts as success; a null code or a null frontResponse throws
            // NullPointerException here, which the catch below turns into the generic front-end
            // failure error.
            if (frontResponse.getCode().equals("1")) {
                response = response.specialSuccess(frontResponse.getBody(), frontResponse.getTransactionId());
            } else {
                response = response.specialError(frontResponse.getMessage(), frontResponse.getTransactionId());
                // A non-success reply returns the HIS message to the caller unchanged, so the
                // empty-success path further down is reached only after a "1" reply.
                return BaseResponse.error(frontResponse.getMessage());
            }
        } catch (Exception e) {
            logger.error("请求前置机失败{}", e);
            // Any exception, including transport or deserialisation failures inside requestHis,
            // yields the same fixed error text; the detail exists only in the log.
            return BaseResponse.error("请求前置机失败！");
        }
        
        // Data stays null when the response has no data or is null, and the method then returns
        // an empty success. A HIS error has already been returned above as an error.
        GetReportListsRes gateWayData = null;
        // A success reply with a null body skips conversion entirely, leaving gateWayData null.
        if (response != null && response.isSuccess() && response.getData() != null) {
            Object responseData = response.getData();
            
            // 如果是JSONObject，需要转换为对象
            if (responseData instanceof GetReportListsRes) {
                // Used when requestHis already produced the typed object, so no conversion is
                // needed.
                gateWayData = (GetReportListsRes) responseData;
            } else if (responseData instanceof com.alibaba.fastjson.JSONObject) {
                com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) responseData;
                // toJavaObject maps the JSON keys onto GetReportListsRes bean properties; keys
                // with no matching property are dropped.
                gateWayData = jsonObject.toJavaObject(GetReportListsRes.class);
            } else {
                // Any other body type, such as a plain String or a JSON array, is reported as a
                // format error rather than treated as an empty result.
                logger.error("响应数据类型不匹配: {}", responseData.getClass().getName());
                return BaseResponse.error("响应数据格式错误");
            }
        }
        
        // An empty success means the HIS returned no data.
        if (gateWayData == null) {
            return BaseResponse.success();
        }

        List<GetReportListsData> reportDataList = gateWayData.getDatas();
        // A null list gives an empty success (logged at error level); an empty list continues and
        // produces an empty reportList instead.
        if (null == reportDataList) {
            logger.error("request his gateway error - 暂无数据");
            return BaseResponse.success();
        }

        // Converts each HIS item to a ReportInfo and groups by report type; an item whose report
        // type is null makes groupingBy throw NullPointerException, since it rejects null keys.
        Map<String, List<ReportInfo>> map = reportDataList
                .stream()
                .map(this::matchReportData)
                .collect(Collectors.groupingBy(ReportInfo::getReportType));

        ListReportHosRes data = new ListReportHosRes();
        // Only the group for the requested type is kept; e.g. items of types A, B, A with a
        // request for A give two entries, while a type with no group, including a null type, gives
        // an empty list.
        List<ReportInfo> reportInfoList = map.get(param.getReportType());
        if (CollectionUtils.isEmpty(reportInfoList)) {
            reportInfoList = new ArrayList<>();
        }

        for (ReportInfo reportInfo : reportInfoList) {
            // Fills a blank report date from the report time so every entry has a sort key; when
            // both are null the sort below throws NullPointerException.
            if (StringUtils.isBlank(reportInfo.getReportDate())) {
                reportInfo.setReportDate(reportInfo.getReportTime());
            }
        }
        // Sorts by string comparison, descending, so the order matches time order only when all
        // values share one zero-padded layout such as yyyy-MM-dd HH:mm:ss.
        reportInfoList.sort(Comparator.comparing(ReportInfo::getReportDate).reversed());
        data.setReportList(reportInfoList);
        return BaseResponse.success(data);
    }

    /**
     * Fetches one lab report by report number, with an optional report date, and returns its
     * header fields, result rows and any nested mic rows.
     */
    @Override
    public BaseResponse<ReportDetailRes> queryReportDetail(ReportDetailReq param) {
        LisReportListReq lisReportListReq = new LisReportListReq();
        lisReportListReq.setReportNo(param.getReportNo());
        // The report date is copied only when the caller supplied one.
        if (param.getReportDate() != null) {
            lisReportListReq.setReportDate(param.getReportDate());
        }

        GatewayRequest<LisReportListReq> gatewayRequest = getGateWayParam(param, lisReportListReq);
        // Same gateway round trip and reply handling as queryReportHosList, on the LIS report
        // route.
        GatewayResponse<LisReportListRes> response = new GatewayResponse();
        try {
            FrontRequest frontRequest = new FrontRequest();
            frontRequest.setTransactionId(String.valueOf(snowflakeIdWorker.nextId()));
            frontRequest.setChannel(gatewayRequest.getChannel());
            frontRequest.setChannelName(gatewayRequest.getChannelName());
            frontRequest.setBody(gatewayRequest.getBody());
            FrontResponse<LisReportListRes> frontResponse =
                    new GateWayCommonUtil<LisReportListRes>().requestHis(RouteEnum.LIS_REPORT_LIST.getValue(),
                            frontRequest, LisReportListRes.class);
            response = new GatewayResponse<>();
            if (frontResponse.getCode().equals("1")) {
                response = response.specialSuccess(frontResponse.getBody(), frontResponse.getTransactionId());
            } else {
                response = response.specialError(frontResponse.getMessage(), frontResponse.getTransactionId());
                return BaseResponse.error(frontResponse.getMessage());
            }
        } catch (Exception e) {
            logger.error("请求前置机失败{}", e);
            return BaseResponse.error("请求前置机失败！");
        }
        
        LisReportListRes gateWayData = null;
        if (response != null && response.isSuccess() && response.getData() != null) {
            Object responseData = response.getData();
            
            // 如果是JSONObject，需要转换为对象
            if (responseData instanceof LisReportListRes) {
                gateWayData = (LisReportListRes) responseData;
            } else if (responseData instanceof com.alibaba.fastjson.JSONObject) {
                com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) responseData;
                gateWayData = jsonObject.toJavaObject(LisReportListRes.class);
            } else {
                // Any body that is neither the expected type nor a JSONObject is reported as a
                // format error.
                logger.error("LIS报告详情响应数据类型不匹配: {}", responseData.getClass().getName());
                return BaseResponse.error("响应数据格式错误");
            }
        }
        
        if (null == gateWayData) {
            return BaseResponse.success();
        }
        ReportDetailRes reportDetail = new ReportDetailRes();
        // Copies same-named, type-compatible properties from the gateway reply onto the detail
        // result; the datas list is set explicitly below from converted items.
        BeanUtils.copyProperties(gateWayData, reportDetail);

        List<LisReportListResData> lisReportListResDataList = gateWayData.getDatas();
        // With no datas list the already copied header is discarded and an empty success is
        // returned.
        if (null == lisReportListResDataList) {
            logger.error("request his gateway error - 暂无数据");
            return BaseResponse.success();
        }
        // Each result row is converted by matchJyReportDetail, which also converts its nested mic
        // rows.
        List<ReportDetailData> reportDetailDataList = lisReportListResDataList.stream()
                .map(this::matchJyReportDetail)
                .collect(Collectors.toList());
        reportDetail.setDatas(reportDetailDataList);

      try {
          // Age is derived only when a date of birth is present; an empty value leaves age as
          // copyProperties set it.
          if(StringUtils.isNotEmpty(reportDetail.getPatientDOB())){
              // A local formatter per call, because SimpleDateFormat holds mutable parse state and
              // cannot be shared between threads.
              SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
              // parse reads from the start of the string and ignores trailing text, so a value
              // with a time part after the yyyy-MM-dd date still parses; the formatter is lenient,
              // so an out-of-range month rolls into the next year instead of failing.
              Date birthday = simpleDateFormat.parse(reportDetail.getPatientDOB());
              String age = String.valueOf(DateUtils.getAgeByBirth(birthday));
              reportDetail.setAge(age);
          }
      }catch (ParseException e){
          // A date of birth that cannot be parsed turns the whole response into an error, even
          // though the report data was fetched.
          logger.info(e.toString());
          return BaseResponse.error("转换时间异常");
      }
        return BaseResponse.success(reportDetail);
    }

    /**
     * Fetches one imaging report by report number and returns its fields, age without its unit
     * suffix, and its image list.
     */
    @Override
    public BaseResponse<CheckReportDetailsRes> queryCheckReportDetail(CheckReportDetailsReq param) {
        PacsReportListReq pacsReportListReq = new PacsReportListReq();
        pacsReportListReq.setReportNo(param.getReportNo());
        // Patient id and query type are copied only when the caller supplied them.
        if (param.getPatientId() != null) {
            pacsReportListReq.setPatientId(param.getPatientId());
        }
        if (param.getQueryType() != null) {
            pacsReportListReq.setQueryType(param.getQueryType());

        }

        GatewayRequest<PacsReportListReq> gatewayRequest = getGateWayParam(param, pacsReportListReq);
        // Same gateway round trip and reply handling as the other methods, on the PACS report
        // route.
        GatewayResponse<PacsReportListRes> response = new GatewayResponse();
        try {
            FrontRequest frontRequest = new FrontRequest();
            frontRequest.setTransactionId(String.valueOf(snowflakeIdWorker.nextId()));
            frontRequest.setChannel(gatewayRequest.getChannel());
            frontRequest.setChannelName(gatewayRequest.getChannelName());
            frontRequest.setBody(gatewayRequest.getBody());
            FrontResponse<PacsReportListRes> frontResponse =
                    new GateWayCommonUtil<PacsReportListRes>().requestHis(RouteEnum.PACS_REPORT_LIST.getValue(),
                            frontRequest, PacsReportListRes.class);
            response = new GatewayResponse<>();
            if (frontResponse.getCode().equals("1")) {
                response = response.specialSuccess(frontResponse.getBody(), frontResponse.getTransactionId());
            } else {
                response = response.specialError(frontResponse.getMessage(), frontResponse.getTransactionId());
                return BaseResponse.error(frontResponse.getMessage());
            }
        } catch (Exception e) {
            logger.error("请求前置机失败{}", e);
            return BaseResponse.error("请求前置机失败！");
        }
        
        PacsReportListRes gateWayData = null;
        if (response != null && response.isSuccess() && response.getData() != null) {
            Object responseData = response.getData();
            
            // 如果是JSONObject，需要转换为对象
            if (responseData instanceof PacsReportListRes) {
                gateWayData = (PacsReportListRes) responseData;
            } else if (responseData instanceof com.alibaba.fastjson.JSONObject) {
                com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) responseData;
                gateWayData = jsonObject.toJavaObject(PacsReportListRes.class);
            } else {
                // Any body that is neither the expected type nor a JSONObject is reported as a
                // format error.
                logger.error("PACS报告详情响应数据类型不匹配: {}", responseData.getClass().getName());
                return BaseResponse.error("响应数据格式错误");
            }
        }
        
        if (null == gateWayData) {
            return BaseResponse.success();
        }
        CheckReportDetailsRes reportDetail = new CheckReportDetailsRes();
        BeanUtils.copyProperties(gateWayData, reportDetail);
        // With a single argument isNoneBlank behaves like isNotBlank; replace removes every 岁
        // character, so an age of "35岁" becomes "35" and a value without it is unchanged.
        if(StringUtils.isNoneBlank(reportDetail.getAge()) )
        {
        	reportDetail.setAge(reportDetail.getAge().replace("岁", ""));
        }
        // Assigns the image list directly from the gateway reply, overriding whatever
        // copyProperties put in this property.
        reportDetail.setCheckImages(gateWayData.getCheckImages());

        return BaseResponse.success(reportDetail);
    }

    /**
     * Lists outpatient prescriptions for a card over the caller's date range, passed through
     * unchanged.
     */
    @Override
    public BaseResponse<PrescriptionListRes> queryPrescriptionList(PrescriptionListReq param) {
        OutpatientPrescriptionListReq outpatientPrescriptionListReq = new OutpatientPrescriptionListReq();
        outpatientPrescriptionListReq.setCardNo(param.getCardNo());
        outpatientPrescriptionListReq.setStartDate(param.getStartDate());
        outpatientPrescriptionListReq.setEndDate(param.getEndDate());

        GatewayRequest<OutpatientPrescriptionListReq> gatewayRequest = getGateWayParam(param, outpatientPrescriptionListReq);
        // Same gateway round trip and reply handling as the other methods, on the outpatient
        // prescription list route.
        GatewayResponse<OutpatientPrescriptionListRes> response = new GatewayResponse();
        try {
            FrontRequest frontRequest = new FrontRequest();
            frontRequest.setTransactionId(String.valueOf(snowflakeIdWorker.nextId()));
            frontRequest.setChannel(gatewayRequest.getChannel());
            frontRequest.setChannelName(gatewayRequest.getChannelName());
            frontRequest.setBody(gatewayRequest.getBody());
            FrontResponse<OutpatientPrescriptionListRes> frontResponse =
                    new GateWayCommonUtil<OutpatientPrescriptionListRes>().requestHis(RouteEnum.OUTPATIENT_PRESCRIPTION_LIST.getValue(),
                            frontRequest, OutpatientPrescriptionListRes.class);
            response = new GatewayResponse<>();
            if (frontResponse.getCode().equals("1")) {
                response = response.specialSuccess(frontResponse.getBody(), frontResponse.getTransactionId());
            } else {
                response = response.specialError(frontResponse.getMessage(), frontResponse.getTransactionId());
                return BaseResponse.error(frontResponse.getMessage());
            }
        } catch (Exception e) {
            logger.error("请求前置机失败{}", e);
            return BaseResponse.error("请求前置机失败！");
        }
        
        OutpatientPrescriptionListRes gateWayData = null;
        if (response != null && response.isSuccess() && response.getData() != null) {
            Object responseData = response.getData();
            
            // 如果是JSONObject，需要转换为对象
            if (responseData instanceof OutpatientPrescriptionListRes) {
                gateWayData = (OutpatientPrescriptionListRes) responseData;
            } else if (responseData instanceof com.alibaba.fastjson.JSONObject) {
                com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) responseData;
                gateWayData = jsonObject.toJavaObject(OutpatientPrescriptionListRes.class);
            } else {
                // Any body that is neither the expected type nor a JSONObject is reported as a
                // format error.
                logger.error("处方列表响应数据类型不匹配: {}", responseData.getClass().getName());
                return BaseResponse.error("响应数据格式错误");
            }
        }
        
        if (gateWayData == null) {
            return BaseResponse.success();
        }
        
        PrescriptionListRes prescriptionListRes = new PrescriptionListRes();
        // Only the item list is carried over; any other fields of the gateway reply are dropped.
        prescriptionListRes.setItems(gateWayData.getItems());
        return BaseResponse.success(prescriptionListRes);
    }

    /**
     * Fetches the items of one prescription identified by billing time, recipe state and voucher
     * code.
     */
    @Override
    public BaseResponse<PrescriptionDetailRes> queryPrescriptionDetail(PrescriptionDetailReq param) {
        OutpatientPrescriptionDetailsReq outpatientPrescriptionDetailsReq = new OutpatientPrescriptionDetailsReq();
        outpatientPrescriptionDetailsReq.setBillingTime(param.getBillingTime());
        outpatientPrescriptionDetailsReq.setRecipeState(param.getRecipeState());
        outpatientPrescriptionDetailsReq.setVoucherCode(param.getVoucherCode());

        GatewayRequest<OutpatientPrescriptionDetailsReq> gatewayRequest = getGateWayParam(param, outpatientPrescriptionDetailsReq);
        // Same gateway round trip and reply handling as the other methods, on the outpatient
        // prescription details route.
        GatewayResponse<OutpatientPrescriptionDetailsRes> response = new GatewayResponse();
        try {
            FrontRequest frontRequest = new FrontRequest();
            frontRequest.setTransactionId(String.valueOf(snowflakeIdWorker.nextId()));
            frontRequest.setChannel(gatewayRequest.getChannel());
            frontRequest.setChannelName(gatewayRequest.getChannelName());
            frontRequest.setBody(gatewayRequest.getBody());
            FrontResponse<OutpatientPrescriptionDetailsRes> frontResponse =
                    new GateWayCommonUtil<OutpatientPrescriptionDetailsRes>().requestHis(RouteEnum.OUTPATIENT_PRESCRIPTION_DETAILS.getValue(),
                            frontRequest, OutpatientPrescriptionDetailsRes.class);
            response = new GatewayResponse<>();
            if (frontResponse.getCode().equals("1")) {
                response = response.specialSuccess(frontResponse.getBody(), frontResponse.getTransactionId());
            } else {
                response = response.specialError(frontResponse.getMessage(), frontResponse.getTransactionId());
                return BaseResponse.error(frontResponse.getMessage());
            }
        } catch (Exception e) {
            logger.error("请求前置机失败{}", e);
            return BaseResponse.error("请求前置机失败！");
        }
        
        OutpatientPrescriptionDetailsRes gateWayData = null;
        if (response != null && response.isSuccess() && response.getData() != null) {
            Object responseData = response.getData();
            
            // 如果是JSONObject，需要转换为对象
            if (responseData instanceof OutpatientPrescriptionDetailsRes) {
                gateWayData = (OutpatientPrescriptionDetailsRes) responseData;
            } else if (responseData instanceof com.alibaba.fastjson.JSONObject) {
                com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) responseData;
                gateWayData = jsonObject.toJavaObject(OutpatientPrescriptionDetailsRes.class);
            } else {
                // Any body that is neither the expected type nor a JSONObject is reported as a
                // format error.
                logger.error("处方详情响应数据类型不匹配: {}", responseData.getClass().getName());
                return BaseResponse.error("响应数据格式错误");
            }
        }
        
        if (gateWayData == null) {
            return BaseResponse.success();
        }
        
        PrescriptionDetailRes prescriptionDetailRes = new PrescriptionDetailRes();
        // As with the list query, only the item list reaches the caller.
        prescriptionDetailRes.setItems(gateWayData.getItems());
        return BaseResponse.success(prescriptionDetailRes);
    }

    /**
     * Looks up a patient by card number and credential number and returns the gateway's record
     * with fixed type codes and the HIS patient id moved to patientNo.
     */
    @Override
    public BaseResponse<PatientInfoQueryRes> queryPatientInfo(PatientInfoQueryReq param) {
        // A fresh request object is used as the body so only the card and credential numbers go
        // into it; organ code and channel travel through getGateWayParam instead.
        PatientInfoQueryReq patientInfoQueryReq = new PatientInfoQueryReq();
        patientInfoQueryReq.setCardNo(param.getCardNo());
        patientInfoQueryReq.setCredNo(param.getCredNo());

        GatewayRequest<PatientInfoQueryReq> gatewayRequest = getGateWayParam(param, patientInfoQueryReq);
        // Same gateway round trip and reply handling as the other methods, on the card info route.
        GatewayResponse<PatientInfoQueryRes> response = new GatewayResponse();
        try {
            FrontRequest frontRequest = new FrontRequest();
            frontRequest.setTransactionId(String.valueOf(snowflakeIdWorker.nextId()));
            frontRequest.setChannel(gatewayRequest.getChannel());
            frontRequest.setChannelName(gatewayRequest.getChannelName());
            frontRequest.setBody(gatewayRequest.getBody());
            FrontResponse<PatientInfoQueryRes> frontResponse =
                    new GateWayCommonUtil<PatientInfoQueryRes>().requestHis(RouteEnum.QUERY_CARD_INFO.getValue(),
                            frontRequest, PatientInfoQueryRes.class);
            response = new GatewayResponse<>();
            if (frontResponse.getCode().equals("1")) {
                response = response.specialSuccess(frontResponse.getBody(), frontResponse.getTransactionId());
            } else {
                response = response.specialError(frontResponse.getMessage(), frontResponse.getTransactionId());
                return BaseResponse.error(frontResponse.getMessage());
            }
        } catch (Exception e) {
            logger.error("请求前置机失败{}", e);
            return BaseResponse.error("请求前置机失败！");
        }
        
        PatientInfoQueryRes gateWayData = null;
        if (response != null && response.isSuccess() && response.getData() != null) {
            Object responseData = response.getData();
            
            // 如果是JSONObject，需要转换为对象
            if (responseData instanceof PatientInfoQueryRes) {
                gateWayData = (PatientInfoQueryRes) responseData;
            } else if (responseData instanceof com.alibaba.fastjson.JSONObject) {
                com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) responseData;
                gateWayData = jsonObject.toJavaObject(PatientInfoQueryRes.class);
            } else {
                // Any body that is neither the expected type nor a JSONObject is reported as a
                // format error.
                logger.error("患者信息查询响应数据类型不匹配: {}", responseData.getClass().getName());
                return BaseResponse.error("响应数据格式错误");
            }
        }
        
        if (gateWayData == null) {
            return BaseResponse.success();
        }
        
        // These two fixed codes are written on every returned record, overwriting whatever the
        // gateway sent.
        gateWayData.setCardType("1702");
        gateWayData.setCredType("01");
        // The HIS patient id is exposed only as patientNo: it is copied there first and then
        // cleared, so reversing these two lines would lose it.
        gateWayData.setPatientNo(gateWayData.getPatientId());
        gateWayData.setPatientId(null);
        return BaseResponse.success(gateWayData);
    }


    /**
     * Converts one lab result row by property copy and then converts its nested mic rows one by
     * one through matchJyReportData.
     */
    private ReportDetailData matchJyReportDetail(LisReportListResData lisReportListResData) {
        ReportDetailData reportDetailData = new ReportDetailData();
        BeanUtils.copyProperties(lisReportListResData, reportDetailData);

        List<LisReportListResMicData> micDataList = lisReportListResData.getMicDatas();
        // When the source row has no mic list, micDatas is left as copyProperties set it.
        if (micDataList != null) {
            List<ReportDetailMicData> detailMicDataList = micDataList.stream()
                    .map(this::matchJyReportData)
                    .collect(Collectors.toList());
            reportDetailData.setMicDatas(detailMicDataList);
        }

        return reportDetailData;
    }

    /**
     * Flat property copy of one mic row; only same-named, type-compatible properties carry over.
     */
    private ReportDetailMicData matchJyReportData(LisReportListResMicData lisReportListResMicData) {
        ReportDetailMicData reportDetailMicData = new ReportDetailMicData();
        BeanUtils.copyProperties(lisReportListResMicData, reportDetailMicData);
        return reportDetailMicData;
    }

    /**
     * Explicit mapping of exactly seven fields; any other field of the HIS item is not carried
     * into the ReportInfo.
     */
    private ReportInfo matchReportData(GetReportListsData hisReportData) {
        ReportInfo reportData = new ReportInfo();
        reportData.setReportNo(hisReportData.getReportNo());
        reportData.setReportName(hisReportData.getReportName());
        reportData.setReportType(hisReportData.getReportType());
        reportData.setReportDate(hisReportData.getReportDate());
        reportData.setReportTime(hisReportData.getReportTime());
        reportData.setTsName(hisReportData.getTsName());
        reportData.setTsCode(hisReportData.getTsCode());
        return reportData;
    }

    /**
     * Wraps any request body with the organ code, channel and channel name taken from the caller's
     * base request; callers read back only channel, channel name and body when building the
     * FrontRequest.
     */
    private <T> GatewayRequest<T> getGateWayParam(NetReportBaseRequest baseRequest, T body) {
        GatewayRequest<T> gatewayRequest = new GatewayRequest<>();
        gatewayRequest.setOrganCode(baseRequest.getOrganCode());
        gatewayRequest.setBody(body);
        gatewayRequest.setChannel(baseRequest.getChannel());
        gatewayRequest.setChannelName(baseRequest.getChannelName());

        // A random UUID per call, written to the info log so one gateway request can be matched to
        // its log line.
        String transactionId = UUID.randomUUID().toString();
        gatewayRequest.setTransactionId(transactionId);
        logger.info("his gateway - transactionId:{}", transactionId);
        return gatewayRequest;
    }
}
