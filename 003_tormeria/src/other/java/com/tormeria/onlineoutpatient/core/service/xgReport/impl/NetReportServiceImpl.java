/*
 * Implements the report lookups by forwarding each one to the hospital HIS gateway and reshaping
 * the reply. Each public method builds a route-specific body and wraps it with getGateWayParam. It
 * sends the request through GateWayCommonUtil with a Snowflake id and a RouteEnum route, then
 * screens the reply with checkHisResponse. A gateway exception becomes an error response, while a
 * missing, failed or data-less reply becomes a success with no body. The private helpers copy
 * gateway DTOs into the VOs returned to callers, either field by field or with Spring BeanUtils.
 */
package com.tormeria.onlineoutpatient.core.service.xgReport.impl;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.his.pojo.vo.base.GatewayRequest;
import com.tormeria.his.pojo.vo.base.GatewayResponse;
import com.tormeria.onlineoutpatient.common.dto.GetReportListsData;
import com.tormeria.onlineoutpatient.common.vo.CheckReportDetailsReq;
import com.tormeria.onlineoutpatient.common.vo.CheckReportDetailsRes;
import com.tormeria.onlineoutpatient.common.vo.GetReportListsReq;
import com.tormeria.onlineoutpatient.common.vo.GetReportListsRes;
import com.tormeria.onlineoutpatient.common.vo.LisReportListReq;
import com.tormeria.onlineoutpatient.common.vo.LisReportListRes;
import com.tormeria.onlineoutpatient.common.vo.LisReportListResData;
import com.tormeria.onlineoutpatient.common.vo.LisReportListResMicData;
import com.tormeria.onlineoutpatient.common.vo.ListReportHosReq;
import com.tormeria.onlineoutpatient.common.vo.ListReportHosRes;
import com.tormeria.onlineoutpatient.common.vo.NetReportBaseRequest;
import com.tormeria.onlineoutpatient.common.vo.PacsReportListReq;
import com.tormeria.onlineoutpatient.common.vo.PacsReportListRes;
import com.tormeria.onlineoutpatient.common.vo.ReportDetailData;
import com.tormeria.onlineoutpatient.common.vo.ReportDetailMicData;
import com.tormeria.onlineoutpatient.common.vo.ReportDetailReq;
import com.tormeria.onlineoutpatient.common.vo.ReportDetailRes;
import com.tormeria.onlineoutpatient.common.vo.ReportInfo;
import com.tormeria.onlineoutpatient.core.service.xgReport.NetReportService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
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
 * The only fields are the injected id worker and the logger, so every call builds its own request,
 * response and date formatter, and concurrent calls share no mutable state here.
 */
@Service
public class NetReportServiceImpl implements NetReportService {
    /**
     * Supplies the numeric id passed as the first argument to requestHis on every call. This id is
     * separate from the UUID transaction id placed inside the request.
     */
    @Autowired
    private SnowflakeIdWorker snowflakeIdWorker;

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Fetches the patient's reports from the last three years up to today and keeps only those
     * whose returned type equals the requested type. The list is returned newest first, and it is
     * empty rather than null when nothing matches.
     */
    @Override
    public BaseResponse<ListReportHosRes> queryReportHosList(ListReportHosReq param) {
        GetReportListsReq listReportParam = new GetReportListsReq();
        listReportParam.setCardNo(param.getCardNo());
        listReportParam.setPatientId(param.getPatientId());
        listReportParam.setReportType(param.getReportType());
        // The window starts three years before today and ends today, both formatted by DateUtils.
        // Reports outside this window are not requested from the gateway.
        listReportParam.setBeginTime(DateUtils.dateToSimpleString(DateUtils.getAddYear(DateUtils.getCurrentDate(), -3)));
        listReportParam.setEndTime(DateUtils.getCurrentDateSimpleToString());
        // 构造gateway请求参数
        GatewayRequest<GetReportListsReq> gatewayRequest = getGateWayParam(param, listReportParam);
        // The initial value only makes the variable definitely assigned. On an exception the
        // method returns before reading it.
        GatewayResponse<GetReportListsRes> response = new GatewayResponse<>();
        try {
            response = new GateWayCommonUtil<GetReportListsRes>().requestHis(String.valueOf(
                            snowflakeIdWorker.nextId()), gatewayRequest.getOrganCode(),
                    RouteEnum.REPORT_LISTS.getValue(), gatewayRequest,
                    GetReportListsRes.class);
        } catch (Exception e) {
            logger.error("请求前置机失败{}", e);
            return BaseResponse.error("请求前置机失败！");
        }
        GetReportListsRes gateWayData = this.checkHisResponse(response);
        // A null result covers three cases: no reply, an unsuccessful reply, or a reply with no
        // data. All three are reported to the caller as a bodyless success, not an error.
        if (gateWayData == null) {
            return BaseResponse.success();
        }
        List<GetReportListsData> reportDataList = gateWayData.getDatas();
        if (null == reportDataList) {
            logger.error("request his gateway error - 暂无数据");
            return BaseResponse.success();
        }
        // The reply is grouped by type again, and only the bucket equal to the requested type is
        // used. For example, if the items have types A, B, A and A was requested, the map is
        // {A:[1st,3rd], B:[2nd]}, and only the two A reports are returned.
        Map<String, List<ReportInfo>> map = reportDataList.stream().map(this::matchReportData).collect(Collectors.groupingBy(ReportInfo::getReportType));
        ListReportHosRes data = new ListReportHosRes();
        List<ReportInfo> reportInfoList = map.get(param.getReportType());
        // If no item has the requested type, map.get returns null, so an empty list is substituted
        // and the response always carries a list.
        if (CollectionUtils.isEmpty(reportInfoList)) {
            reportInfoList = new ArrayList<>();
        }
        // 如果实际报告时间为空，那么排序以报告发起时间为主，否则以报告时间为主
        for (ReportInfo reportInfo : reportInfoList) {
            if (StringUtils.isBlank(reportInfo.getReportDate())) {
                reportInfo.setReportDate(reportInfo.getReportTime());
            }
        }
        // Report dates are compared as strings, so newest-first holds only while every value uses
        // the same fixed-width format. The reversed() call turns the ascending order into
        // descending.
        reportInfoList.sort(Comparator.comparing(ReportInfo::getReportDate).reversed());

        data.setReportList(reportInfoList);

        return BaseResponse.success(data);
    }

    /**
     * Fetches one lab report by its report number and copies the top-level fields. It maps each
     * data row, including its nested mic rows, and derives the patient's age from the date of
     * birth.
     */
    @Override
    public BaseResponse<ReportDetailRes> queryReportDetail(ReportDetailReq param) {
        LisReportListReq lisReportListReq = new LisReportListReq();
        lisReportListReq.setReportNo(param.getReportNo());
        // 构造gateway请求参数
        GatewayRequest<LisReportListReq> gatewayRequest = getGateWayParam(param, lisReportListReq);
        GatewayResponse<LisReportListRes> response = new GatewayResponse<>();
        try {
            response = new GateWayCommonUtil<LisReportListRes>().requestHis(String.valueOf(
                            snowflakeIdWorker.nextId()), gatewayRequest.getOrganCode(),
                    RouteEnum.LIS_REPORT_LIST.getValue(), gatewayRequest,
                    LisReportListRes.class);
        } catch (Exception e) {
            logger.error("请求前置机失败{}", e);
            return BaseResponse.error("请求前置机失败！");
        }
        LisReportListRes gateWayData = this.checkHisResponse(response);
        if (null == gateWayData) {
            return BaseResponse.success();
        }
        ReportDetailRes reportDetail = new ReportDetailRes();
        // 实体复制
        BeanUtils.copyProperties(gateWayData, reportDetail);
        List<LisReportListResData> lisReportListResDataList = gateWayData.getDatas();
        // When the reply has no data list, the fields already copied are discarded and a bodyless
        // success is returned.
        if (null == lisReportListResDataList) {
            logger.error("request his gateway error - 暂无数据");
            return BaseResponse.success();
        }
        List<ReportDetailData> reportDetailDataList = lisReportListResDataList.stream().map(this::matchJyReportDetail).collect(Collectors.toList());
        reportDetail.setDatas(reportDetailDataList);
        try {
            // Age is derived only when a date of birth is present. A value that does not parse as
            // yyyy-MM-dd raises ParseException, which fails the whole call with an error even
            // though the report itself was fetched.
            if (StringUtils.isNotEmpty(reportDetail.getPatientDOB())) {
                // A new formatter is created on each call because SimpleDateFormat keeps internal
                // state and must not be shared across threads of this singleton.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date birthday = simpleDateFormat.parse(reportDetail.getPatientDOB());
                String age = String.valueOf(DateUtils.getAgeByBirth(birthday));
                reportDetail.setAge(age);
            }
        } catch (ParseException e) {
            logger.info(e.toString());
            return BaseResponse.error("转换时间异常");
        }
        return BaseResponse.success(reportDetail);
    }

    /**
     * Fetches one examination report by its report number, copies its matching fields, strips the
     * age suffix, and attaches the image list from the gateway reply.
     */
    @Override
    public BaseResponse<CheckReportDetailsRes> queryCheckReportDetail(CheckReportDetailsReq param) {
        PacsReportListReq pacsReportListReq = new PacsReportListReq();
        pacsReportListReq.setReportNo(param.getReportNo());
        // 构造gateway请求参数
        GatewayRequest<PacsReportListReq> gatewayRequest = getGateWayParam(param, pacsReportListReq);
        GatewayResponse<PacsReportListRes> response = new GatewayResponse<>();
        try {
            response = new GateWayCommonUtil<PacsReportListRes>().requestHis(String.valueOf(
                            snowflakeIdWorker.nextId()), gatewayRequest.getOrganCode(),
                    RouteEnum.PACS_REPORT_LIST.getValue(), gatewayRequest,
                    PacsReportListRes.class);
        } catch (Exception e) {
            logger.error("请求前置机失败{}", e);
            return BaseResponse.error("请求前置机失败！");
        }
        PacsReportListRes gateWayData = this.checkHisResponse(response);
        if (null == gateWayData) {
            return BaseResponse.success();
        }
        CheckReportDetailsRes reportDetail = new CheckReportDetailsRes();
        // 实体复制
        BeanUtils.copyProperties(gateWayData, reportDetail);
        // 年龄去掉“岁”字
        if (StringUtils.isNoneBlank(reportDetail.getAge())) {
            reportDetail.setAge(reportDetail.getAge().replace("岁", ""));
        }
        // The image list is set explicitly after the copy, so the result always holds the
        // gateway's checkImages value.
        reportDetail.setCheckImages(gateWayData.getCheckImages());
        return BaseResponse.success(reportDetail);
    }

    /**
     * Converts one lab data row by copying its matching properties, then maps each nested mic row
     * through matchJyReportData. When the nested list is null, this method does not set micDatas.
     */
    private ReportDetailData matchJyReportDetail(LisReportListResData lisReportListResData) {
        ReportDetailData reportDetailData = new ReportDetailData();
        // 实体复制
        BeanUtils.copyProperties(lisReportListResData, reportDetailData);
        List<LisReportListResMicData> micDataList = lisReportListResData.getMicDatas();
        if (micDataList != null) {
            List<ReportDetailMicData> detailMicDataList = micDataList.stream().map(this::matchJyReportData).collect(Collectors.toList());
            reportDetailData.setMicDatas(detailMicDataList);
        }
        return reportDetailData;
    }

    private ReportDetailMicData matchJyReportData(LisReportListResMicData lisReportListResMicData) {
        ReportDetailMicData reportDetailMicData = new ReportDetailMicData();
        // 实体复制
        BeanUtils.copyProperties(lisReportListResMicData, reportDetailMicData);
        return reportDetailMicData;
    }

    /**
     * Only these seven fields are carried into the list entry, and any other field of the gateway
     * item is dropped.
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
     * GatewayResponse replies are passed in here, so a single generic check serves every route.
     * The null test comes first so that isSuccess is never called on a missing reply. The method
     * logs which check failed and returns null, which each caller turns into a bodyless success.
     */
    private <T> T checkHisResponse(BaseResponse<T> response) {
        if (response == null) {
            logger.error("request his gateway error - 无响应");
            return null;
        }
        if (!response.isSuccess()) {
            logger.error("request his gateway error - 请求结果-失败");
            return null;
        }
        if (response.getData() == null) {
            logger.error("request his gateway error - 返回实体数据异常");
            return null;
        }
        return response.getData();
    }

    /**
     * Builds the gateway envelope by copying the organ code and channel fields from the caller's
     * request and attaching the route-specific body. Each call gets a fresh random UUID as its
     * transaction id, which is logged for tracing. The organ code is also passed separately to
     * requestHis by the callers.
     */
    private <T> GatewayRequest<T> getGateWayParam(NetReportBaseRequest baseRequest, T body) {
        GatewayRequest<T> gatewayRequest = new GatewayRequest<>();
        gatewayRequest.setOrganCode(baseRequest.getOrganCode());
        gatewayRequest.setBody(body);
        gatewayRequest.setChannel(baseRequest.getChannel());
        gatewayRequest.setChannelName(baseRequest.getChannelName());
        String transactionId = UUID.randomUUID().toString();
        gatewayRequest.setTransactionId(transactionId);
        logger.info("his gateway - transactionId:{}", transactionId);
        return gatewayRequest;
    }
}
