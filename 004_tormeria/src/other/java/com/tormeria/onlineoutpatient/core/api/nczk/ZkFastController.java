/*
 * Exposes the fast drug-purchase endpoints under /fastBuyDrug, each handing its request body or
 * admId parameter to ZkFastBuyDrugService. Order creation has two entry points that share one
 * request type but call different service methods, with v1 marked for H5 pages and v2 for the mini
 * program. The order, prescription-status, diagnosis and IM queries return the service's
 * BaseResponse unchanged. The independent-scheduling and online/offline endpoints instead wrap the
 * service's plain return value in a success response. The three scheduling endpoints run bean
 * validation first and stop with the first field error's message before the service is called.
 */
package com.tormeria.onlineoutpatient.core.api.nczk;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.vo.serviceconfig.RequestGetDoctorOfficeStatus;
import com.tormeria.onlineoutpatient.common.vo.serviceconfig.RequestOnlineOrOfflineVo;
import com.tormeria.onlineoutpatient.core.model.DoctorPoolEntity;
import com.tormeria.onlineoutpatient.core.service.nczk.ZkFastBuyDrugService;
import com.tormeria.onlineoutpatient.core.vo.ICDSearchVo.ICDSearchNameReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.FastCreateOrderReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.FastDoctorScheduleReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.MyPage;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.QueryPatOrderDetailResVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.QueryPatOrderListReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.QueryPatOrderListResVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.UpdatePreStatusReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZKfbImInfoResVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "众康快速购药相关API")
@RestController
@RequestMapping("/fastBuyDrug")
public class ZkFastController {


    private static final Logger log = LoggerFactory.getLogger(ZkFastController.class);

    /**
     * Every endpoint in this class delegates its work to this single service.
     */
    @Autowired
    private ZkFastBuyDrugService zkFastBuyDrugService;

    @ApiOperation(value = "创建订单v1",notes = "用于H5")
    @PostMapping(value = "/v1/createOrder")
    public BaseResponse<String> createOrder(@RequestBody FastCreateOrderReqVo param){
        return zkFastBuyDrugService.creatOrderV1(param);
    }

    @ApiOperation(value = "创建订单v2", notes = "用于小程序")
    @PostMapping(value = "/v2/createOrder")
    public BaseResponse<String> createOrderV2(@RequestBody FastCreateOrderReqVo param) {
        return zkFastBuyDrugService.createOrderV2(param);
    }

    @ApiOperation("查询IM相关信息")
    @GetMapping(value = "/v1/queryImInfo")
    public BaseResponse<ZKfbImInfoResVo> queryImInfo(@RequestParam("admId") String admId) {
        return zkFastBuyDrugService.queryImInfo(admId);
    }

    @ApiOperation(value = "查询诊断")
    @PostMapping("/v2/searchIcdName")
    public BaseResponse<List<String>> searchIcdName(@RequestBody ICDSearchNameReqVo param) {
        return zkFastBuyDrugService.searchIcdName(param);
    }

    @ApiOperation("修改处方状态")
    @PostMapping("/v2/updatePreStatus")
    public BaseResponse<String> updatePreStatus(@RequestBody UpdatePreStatusReqVo param) {
        return zkFastBuyDrugService.updatePreStatus(param);
    }

    @ApiOperation("查询小程序订单列表")
    @PostMapping("/v2/queryPatOrderList")
    public BaseResponse<MyPage<QueryPatOrderListResVo>> queryPatOrderList(@RequestBody QueryPatOrderListReqVo param) {
        return zkFastBuyDrugService.queryPatOrderList(param);
    }

    @ApiOperation("查询小程序订单详情")
    @GetMapping("/v2/queryPatOrderDetail")
    public BaseResponse<QueryPatOrderDetailResVo> queryPatOrderDetail(@RequestParam("admId") String admId) {
        return zkFastBuyDrugService.queryPatOrderDetail(admId);
    }

    @ApiOperation("重新下单,病历回显")
    @GetMapping("/v2/queryOrderRecord")
    public BaseResponse<FastCreateOrderReqVo> queryOrderRecord(@RequestParam("admId") String admId) {
        return zkFastBuyDrugService.queryOrderRecord(admId);
    }

    @ApiOperation("新增独立排班医生信息")
    @PostMapping(value = "/v2/saveDoctorScheduleIndependently")
    public BaseResponse<String> saveDoctorScheduleIndependently(@Validated @RequestBody DoctorPoolEntity doctorPoolEntity,
                                                                BindingResult bindingResult){
        // With a BindingResult parameter, @Validated records errors instead of throwing, so this
        // explicit check is what blocks invalid input; only the first field error's default
        // message is sent back.
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        String result = "";
        // The service's string result becomes the success payload. Once validation passes, this
        // endpoint answers with success unless an exception is thrown, so any failure the service
        // reports must travel in that string or as an exception.
        result = zkFastBuyDrugService.saveDoctorScheduleIndependently(doctorPoolEntity);
        return BaseResponse.success(result);
    }

    @ApiOperation("删除独立排班医生信息")
    @PostMapping(value = "/v2/deleteDoctorScheduleIndependently")
    public BaseResponse<String> deleteDoctorScheduleIndependently(@Validated @RequestBody DoctorPoolEntity doctorPoolEntity,
                                                                BindingResult bindingResult){
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        String result = "";
        // This mirrors the save endpoint, with the same entity and the same validation, and the
        // service's string becomes the success payload.
        result = zkFastBuyDrugService.deleteDoctorScheduleIndependently(doctorPoolEntity);
        return BaseResponse.success(result);
    }

    @ApiOperation("获取独立排班医生信息")
    @PostMapping(value = "/v2/getDoctorScheduleIndependently")
    public BaseResponse<List<DoctorPoolEntity>> getDoctorScheduleIndependently(@Validated @RequestBody FastDoctorScheduleReqVo fastDoctorScheduleReqVo,
                                                                           BindingResult bindingResult){
        // Validation runs on the query request; on failure the typed list response carries only
        // the error message.
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        List<DoctorPoolEntity> doctorPoolEntities = new ArrayList<>();
        doctorPoolEntities = zkFastBuyDrugService.getDoctorScheduleIndependently(fastDoctorScheduleReqVo);
        return BaseResponse.success(doctorPoolEntities);
    }

    @ApiOperation(value = "医生上下线", notes = "医生上线下线操作")
    @RequestMapping(value = "/v2/officeonlineoroffline",method = RequestMethod.POST)
    public BaseResponse<RequestOnlineOrOfflineVo> officeOnlineOrOffline(@RequestBody RequestOnlineOrOfflineVo requestOnlineOrOfflineVo){
        RequestOnlineOrOfflineVo onlineOrOfflineVo = new RequestOnlineOrOfflineVo();
        onlineOrOfflineVo = zkFastBuyDrugService.officeOnlineOrOffline(requestOnlineOrOfflineVo);
        return BaseResponse.success(onlineOrOfflineVo);
    }

    @ApiOperation(value = "查询医生上下线状态", notes = "查询医生上下线状态")
    @RequestMapping(value ="/v2/getdoctorofficestatus",method = RequestMethod.POST)
    public BaseResponse<RequestOnlineOrOfflineVo> getDoctorOfficeStatus(@RequestBody RequestGetDoctorOfficeStatus requestGetDoctorOfficeStatus){
        // This takes a status query body but answers with the same RequestOnlineOrOfflineVo type
        // that the online/offline toggle endpoint returns.
        RequestOnlineOrOfflineVo onlineOrOfflineVo = new RequestOnlineOrOfflineVo();
        onlineOrOfflineVo = zkFastBuyDrugService.getDoctorOfficeStatus(requestGetDoctorOfficeStatus);
        return BaseResponse.success(onlineOrOfflineVo);
    }

}
