/*
 * Looks up inpatient admission records by card number and an inpatient fee list for one admission
 * and date. It fetches both from the HIS through GateWayCommonUtil.requestHis. Each public method
 * has a private builder fill a GatewayRequest stamped with a snowflake transaction id, then a
 * private fetch method sends it on a fixed route and checks the response. The admission path turns
 * every failure into an empty list. The fee path gives an empty result only when the call throws,
 * and throws on a non-"1" code or missing data. The fee result is totalled and grouped by fee
 * type. The only shared state is the injected id worker.
 */
package com.tormeria.health.management.server.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.tormeria.health.management.server.common.enums.RouteEnum;
import com.tormeria.health.management.server.service.InHospitalService;
import com.tormeria.onlineoutpatient.core.utils.gateway.GateWayCommonUtil;
import com.tormeria.onlineoutpatient.core.utils.SnowflakeIdWorker;
import com.tormeria.health.management.server.vo.GetIhHospitalOrderItemsReqVo;
import com.tormeria.health.management.server.vo.GetIhHospitalOrderItemsResVo;
import com.tormeria.health.management.server.vo.GetInpAdmissionReqVO;
import com.tormeria.health.management.server.vo.GetOrdItemsReqVo;
import com.tormeria.health.management.server.vo.IhHospitalOrderFreeTypeVo;
import com.tormeria.his.pojo.vo.base.FrontRequest;
import com.tormeria.his.pojo.vo.base.GatewayRequest;
import com.tormeria.his.pojo.vo.base.GatewayResponse;
import com.tormeria.his.pojo.vo.hospitalization.GetInpAdmissionReq;
import com.tormeria.his.pojo.vo.hospitalization.GetInpAdmissionRes;
import com.tormeria.his.pojo.vo.hospitalization.GetOrdItemsRes;
import com.tormeria.his.pojo.vo.hospitalization.items.GetInpAdmissionResItems;
import com.tormeria.his.pojo.vo.hospitalization.items.GetOrdItemsResItems;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * @Description: 住院数据实现类
 */
@Service
public class InHospitalServiceImpl implements InHospitalService {

    private static final Logger log = LoggerFactory.getLogger(InHospitalServiceImpl.class);

    /**
     * Each gateway round trip draws two ids from this worker: one as the request's transaction id
     * in the builder, another as the first argument of requestHis.
     */
    @Autowired
    SnowflakeIdWorker snowflakeIdWorker;

    /**
     * Callers never receive null here, so they cannot tell a failed lookup from a card with no
     * admissions.
     */
    @Override
    public List<GetInpAdmissionResItems> getInpAdmissionItems(GetInpAdmissionReqVO getInpAdmissionReqVO) {

        //1.通过卡号获取住院记录列表
        GatewayRequest<GetInpAdmissionReq> gatewayRequest = this.buildGetInpAdmissionReq(getInpAdmissionReqVO);
        List<GetInpAdmissionResItems> getInpAdmissionResItemsList = this.getInpAdmission(gatewayRequest);
        // A null from getInpAdmission stands for any failure or an empty record list; both become
        // a new empty list.
        if (CollectionUtils.isEmpty(getInpAdmissionResItemsList)) {
            return new ArrayList<>();
        }
        return getInpAdmissionResItemsList;
    }

    /**
     * Exceptions thrown by getInHospFeeDetail for a non-"1" code or missing data propagate to the
     * caller unchanged.
     */
    @Override
    public GetIhHospitalOrderItemsResVo getIhHospitalOrderItems(GetIhHospitalOrderItemsReqVo getHospitalOrderItemsReqVo) throws Exception {

        // 获取住院费用清单
        GatewayRequest<GetOrdItemsReqVo> getOrdItemsReqVoFrontRequest = this.buildGetInHospitalOrderItemDetailReq(getHospitalOrderItemsReqVo);
        // A null here means the gateway call itself threw; it is replaced by an empty result, so a
        // transport failure yields a response with no total and no grouped list rather than an
        // error. Failed codes throw from the helper instead; an empty item list is returned as is.
        GetOrdItemsRes getOrdItemsRes = this.getInHospFeeDetail(getOrdItemsReqVoFrontRequest);
        if (null == getOrdItemsRes) {
            getOrdItemsRes = new GetOrdItemsRes();
        }
        GetIhHospitalOrderItemsResVo getIhHospitalOrderItemsResVo = new GetIhHospitalOrderItemsResVo();
        // Same-named properties are copied from the HIS response into the result; total and
        // grouped list are filled in afterwards, and only when items exist.
        BeanUtils.copyProperties(getOrdItemsRes,getIhHospitalOrderItemsResVo);
        List<GetOrdItemsResItems> getOrdItemsResItemsList = getOrdItemsRes.getOrdItem();

        // 本次住院记录某天住院费用清单为空在此情况下总费用和按医嘱分类的列表皆为空，不返回错误
        if (CollectionUtils.isEmpty(getOrdItemsResItemsList)) {
            return getIhHospitalOrderItemsResVo;
        } else {
            // 获取金额
            List<BigDecimal> amountList = getOrdItemsResItemsList.stream().map(getOrdItemsResItems -> new BigDecimal(getOrdItemsResItems.getAmount())).collect(Collectors.toList());
            log.info("处理后住院费用清单返回值为:{}", getOrdItemsResItemsList);

            // 赋值总金额
            BigDecimal totalMoney = new BigDecimal("0");
            // Sums exactly from zero; amounts 12.50 and 3.25 give 15.75, the scale being the
            // larger of the operands' scales.
            for (BigDecimal amount : amountList) {totalMoney = totalMoney.add(amount);}

            // 按医嘱类型做集合
            Map<String, List<GetOrdItemsResItems>> getOrdItemsResItemsMap = getOrdItemsResItemsList.stream().collect(Collectors.groupingBy(GetOrdItemsResItems::getFeeType, Collectors.toList()));
            log.info("处理后住院费用清单返回值的医嘱集合为:{}", getOrdItemsResItemsMap);

            // 赋值按医嘱费用类型分类List
            List<IhHospitalOrderFreeTypeVo> ihHospitalOrderFreeTypeVoList = new ArrayList<>();
            // groupingBy rejects a null fee type with an exception, and its map defines no key
            // order, so the groups need not follow input order. Fee types A, B, A yield two
            // entries, A holding two items.
            getOrdItemsResItemsMap.keySet().forEach(freeType -> {
                IhHospitalOrderFreeTypeVo ihHospitalOrderFreeTypeVo = new IhHospitalOrderFreeTypeVo();
                ihHospitalOrderFreeTypeVo.setFreeType(freeType);
                ihHospitalOrderFreeTypeVo.setGetOrdItemsResItemsList(getOrdItemsResItemsMap.get(freeType));
                ihHospitalOrderFreeTypeVoList.add(ihHospitalOrderFreeTypeVo);
            });

            // Set only on this non-empty path; the empty path leaves the total as copied or unset.
            getIhHospitalOrderItemsResVo.setTotalMoney(totalMoney);
            getIhHospitalOrderItemsResVo.setIhHospitalOrderFreeTypeVoList(ihHospitalOrderFreeTypeVoList);
            return getIhHospitalOrderItemsResVo;
        }
    }


    /**
     * 获取住院费用清单
     * @param gatewayRequest
     * @return
     */
    private GetOrdItemsRes getInHospFeeDetail(GatewayRequest<GetOrdItemsReqVo> gatewayRequest) throws Exception {
        log.info("获取住院费用清单：,请求his参数 gatewayRequest:{}",gatewayRequest);
        // Placeholder only; the call result replaces it, or the method returns before it is used.
        GatewayResponse<GetOrdItemsRes> gatewayResponse = new GatewayResponse<>();
        try {
            // The route constant selects the fee-list service, and the class argument tells the
            // utility how to read the response data.
            gatewayResponse = new GateWayCommonUtil<GetOrdItemsRes>().requestHis(String.valueOf(snowflakeIdWorker.nextId()), gatewayRequest.getOrganCode()
                    , RouteEnum.GET_ORD_ITEMS.getValue(),gatewayRequest,GetOrdItemsRes.class);
        }catch(Exception e){
            // A transport or utility exception is swallowed and reported as null, which the caller
            // turns into an empty result.
            log.error("请求前置机失败{}",e);
            return null;
        }
        log.info("获取住院费用清单：,请求his出参 gatewayResponse:{}", JSON.toJSONString(gatewayResponse, SerializerFeature.WriteMapNullValue));
        if (null== gatewayResponse) {
            log.error("获取住院费用清单 getInHospFeeDetail -> his请求无响应");
            throw new Exception(gatewayResponse.getMsg());
        }
        // Success is only the string "1"; calling equals on the literal also counts a null code as
        // failure.
        if (!"1".equals(gatewayResponse.getCode())) {
            log.error("获取住院费用清单 getInHospFeeDetail -> his查询失败 err_code:{},mag:{}", gatewayResponse.getErrCode(), gatewayResponse.getMsg());
            throw new Exception(gatewayResponse.getMsg());
        }
        GetOrdItemsRes getOrdItemsRes = gatewayResponse.getData();
        // A successful code with no data is treated as an error and thrown with the gateway
        // message.
        if (null == getOrdItemsRes) {
            log.error("获取住院费用清单 getInHospFeeDetail -> his响应实体异常");
            throw new Exception(gatewayResponse.getMsg());
        }
        // An empty fee list is not an error here; it is returned so the caller can build an
        // empty result.
        if (null == getOrdItemsRes.getOrdItem() || getOrdItemsRes.getOrdItem().isEmpty()) {
            log.info("获取住院费用清单 getInHospFeeDetail -> his无费用清单明细列表");
            return getOrdItemsRes;
        }
        log.info("获取住院费用清单：,返回his住院费用清单 OrdItems:{}",getOrdItemsRes);
        return getOrdItemsRes;
    }



    /**
     * 获取住院费用清单请求入参
     * @param getHospitalOrderItemsReqVo
     * @return
     */
    private GatewayRequest<GetOrdItemsReqVo> buildGetInHospitalOrderItemDetailReq(GetIhHospitalOrderItemsReqVo getHospitalOrderItemsReqVo) {

        GatewayRequest<GetOrdItemsReqVo> gatewayRequest = new GatewayRequest<>();

        GetOrdItemsReqVo getOrdItemsReq = new GetOrdItemsReqVo();
        // The admission number passes straight through to the HIS request.
        getOrdItemsReq.setInHospNo(getHospitalOrderItemsReqVo.getInHospNo());
        // The request's freeDate becomes the HIS billDate, so the fee list is for that single day.
        getOrdItemsReq.setBillDate(getHospitalOrderItemsReqVo.getFreeDate());
        // patientId is renamed to patientID for the HIS body.
        getOrdItemsReq.setPatientID(getHospitalOrderItemsReqVo.getPatientId());


        gatewayRequest.setBody(getOrdItemsReq);
        gatewayRequest.setChannel(getHospitalOrderItemsReqVo.getChannelCode());
        // Fresh id per request; it is distinct from the id passed to requestHis in
        // getInHospFeeDetail.
        gatewayRequest.setTransactionId(String.valueOf(snowflakeIdWorker.nextId()));

        return gatewayRequest;
    }

    /**
     * 获取住院就诊记录列表
     * @param gatewayRequest
     * @return
     */
    private List<GetInpAdmissionResItems> getInpAdmission(GatewayRequest<GetInpAdmissionReq> gatewayRequest) {

        log.info("获取住院就诊记录：,请求his参数 gatewayRequest:{}",gatewayRequest);

        GetInpAdmissionReq body = gatewayRequest.getBody();

        FrontRequest<GetInpAdmissionReq> frontRequest=new FrontRequest<>();
        frontRequest.setBody(body);
        frontRequest.setTransactionId(gatewayRequest.getTransactionId());
        GatewayResponse<GetInpAdmissionRes> inpAdmission = new GatewayResponse<>();

        try{
            // Sent on the admission route; the organ code comes from the request as the builder
            // left it.
            inpAdmission = new GateWayCommonUtil<GetInpAdmissionRes>().requestHis(String.valueOf(snowflakeIdWorker.nextId()), gatewayRequest.getOrganCode()
                    , RouteEnum.GET_ADMISSION.getValue(),gatewayRequest,GetInpAdmissionRes.class);
        }catch(Exception e){
            log.error("请求前置机失败{}",e);
            return null;
        }

        // Unlike the fee path, every failure below returns null instead of throwing, and
        // getInpAdmissionItems maps that null to an empty list.
        if (null== inpAdmission) {
            log.error("获取住院就诊记录列表 getInpAdmission -> his请求无响应");
            return null;
        }
        // Only code "1" counts as success; the error code and message are logged before giving up.
        if (!"1".equals(inpAdmission.getCode())) {
            log.error("获取住院就诊记录列表 getInpAdmission -> his查询失败 err_code:{},mag:{}", inpAdmission.getErrCode(), inpAdmission.getMsg());
            return null;
        }
        GetInpAdmissionRes getInpAdmissionRes = inpAdmission.getData();
        if (null == getInpAdmissionRes) {
            log.error("获取住院就诊记录列表 getInpAdmission -> his响应实体异常");
            return null;
        }
        // An empty item list is handled like a failure and returns null, not the empty list.
        if (CollectionUtils.isEmpty(getInpAdmissionRes.getItems())) {
            log.error("获取住院就诊记录列表 getInpAdmission -> his无住院记录信息信息");
            return null;
        }
        return getInpAdmissionRes.getItems();
    }

    /**
     * 获取住院就诊记录列表BUILD
     * @param getInpAdmissionReqVO
     * @return
     */
    private GatewayRequest<GetInpAdmissionReq> buildGetInpAdmissionReq(GetInpAdmissionReqVO getInpAdmissionReqVO) {

        GatewayRequest<GetInpAdmissionReq> gatewayRequest = new GatewayRequest<>();
        GetInpAdmissionReq getInpAdmissionReq = new GetInpAdmissionReq();
        // The card number is the only lookup criterion sent.
        getInpAdmissionReq.setCardNo(getInpAdmissionReqVO.getCardNo());
        gatewayRequest.setBody(getInpAdmissionReq);
        // Fixed keyword tagging this request as the admission lookup.
        gatewayRequest.setKeyWord("GetInpAdmissionItems");
        // Snowflake id used as transaction id; it differs from the id passed separately to
        // requestHis.
        gatewayRequest.setTransactionId(String.valueOf(snowflakeIdWorker.nextId()));

        return gatewayRequest;
    }
}
