/*
 * Declares a Spring Cloud OpenFeign client for the outpatient service named on the annotation, so
 * callers invoke remote HTTP endpoints as plain Java methods. Each call sends JSON request bodies
 * or query parameters and gets the answer wrapped in the framework's BaseResponse envelope. The
 * methods share no state and need no call order.
 */
package com.tormeria.onlineoutpatient.cilent;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.PatAdvisoryDetailDTO;
import com.tormeria.onlineoutpatient.common.dto.manager.OrderIdAndDealSeqRes;
import com.tormeria.onlineoutpatient.common.vo.QueryMedicalRecordsVo;
import com.tormeria.onlineoutpatient.common.vo.doctor.RequestCountDoctorOrders;
import com.tormeria.onlineoutpatient.common.vo.doctor.ResponseCountDoctorOrders;
import com.tormeria.onlineoutpatient.common.vo.serviceconfig.RequestServiceConfigListNewVo;
import com.tormeria.onlineoutpatient.common.vo.serviceconfig.RequestServiceConfigListVo;
import com.tormeria.onlineoutpatient.common.vo.serviceconfig.RequestServiceConfigVo;

import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Only the service name is set, with no contextId; the other client for this same service sets its
 * own contextId so the two bean registrations stay distinct.
 */
@FeignClient("byh-online-outpatient")
public interface AdmissionCilent {

    /**
     * Sends the patient advisory detail as a POST body and receives medical-record results.
     */
    @ApiOperation("云端调用在线问诊就诊记录")
    @RequestMapping(value = "/admission/querymedicalrecordslist", method = RequestMethod.POST)
    BaseResponse<QueryMedicalRecordsVo> queryMedicalRecordsList(@RequestBody PatAdvisoryDetailDTO patAdvisoryDetailDTO);



    /**
     * The payload comes back as Object, so callers must cast or inspect it themselves.
     */
    @ApiOperation(value = "添加/修改医生服务信息", notes = "医生服务feign调用")
    @RequestMapping(value = "/serviceconfig/saveServiceInfo", method = RequestMethod.POST)
    BaseResponse<Object> saveServiceInfo(@RequestBody RequestServiceConfigVo requestServiceConfigVo);


    /**
     * Batch save of service configuration, sent as one JSON body.
     */
    @RequestMapping(value = "/serviceconfig/saveconfiginfolist", method = RequestMethod.POST)
    BaseResponse<Object> saveConfigInfoList(@RequestBody RequestServiceConfigListVo requestServiceConfigListVo);

    /**
     * Differs from the batch save above only in its path and request type; the return envelope is
     * the same.
     */
    @RequestMapping(value = "/serviceconfig/saveConfigInfoListNew", method = RequestMethod.POST)
    BaseResponse<Object> saveConfigInfoListNew(@RequestBody RequestServiceConfigListNewVo requestServiceConfigListNewVo);

    /**
     * Uses POST so the count criteria travel as a JSON body rather than as query parameters.
     */
    @RequestMapping(value = "/doctor/countDoctorOrders", method = RequestMethod.POST)
    BaseResponse<ResponseCountDoctorOrders> countDoctorOrders(@RequestBody RequestCountDoctorOrders requestCountDoctorOrders);

    /**
     * A GET request, so patientId goes as a query parameter named after the Java parameter, since
     * no explicit name is given.
     */
    @ApiOperation("获取患者订单列表")
    @GetMapping(value = "/manager/order/getOrderListBypatientId")
    BaseResponse<List<OrderIdAndDealSeqRes>> getOrderListBypatientId(@RequestParam String patientId);

}
