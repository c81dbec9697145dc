/*
 * Exposes the fast drug-purchase features as REST endpoints under /fastBuyDrug, and every handler
 * delegates to the one injected ZkFastBuyDrugService. Some handlers return the service's
 * BaseResponse untouched, so success or failure is decided entirely by the service. Others build
 * the envelope here: they check bean validation through a trailing BindingResult, call the service
 * inside a try/catch that turns any exception into BaseResponse.error with its message, and wrap
 * the value in BaseResponse.success. A few return bare values or null instead of an envelope. The
 * controller holds no request state of its own, so handlers can run concurrently and in any order.
 */
package com.tormeria.onlineoutpatient.core.api.nczk;

import com.alibaba.fastjson.JSONObject;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.vo.serviceconfig.RequestGetDoctorOfficeStatus;
import com.tormeria.onlineoutpatient.common.vo.serviceconfig.RequestOnlineOrOfflineVo;
import com.tormeria.onlineoutpatient.core.model.DoctorPoolEntity;
import com.tormeria.onlineoutpatient.core.model.InquiryMchCodeEntity;
import com.tormeria.onlineoutpatient.core.model.MedicalAdmissionRefEntity;
import com.tormeria.onlineoutpatient.core.service.nczk.ZkFastBuyDrugService;
import com.tormeria.onlineoutpatient.core.vo.ICDSearchVo.ICDSearchNameReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.DoctorListForWhitePresReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.FastCreateOrderReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.FastDoctorScheduleReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.FastPharmaceuticalCompanyReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.FastPharmaceuticalCompanyResVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.GetDeptListReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.GetWhitePresPharReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.GetWhitePresPharResVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.MyPage;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.QueryPatOrderDetailResVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.QueryPatOrderListReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.QueryPatOrderListResVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.QueryWhitePresReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.SaveWhitePresPharReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.UpdatePreStatusReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZKfbImInfoResVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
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

/**
 * 众康快速购药相关操作，用于H5以及小程序端
 *
 */
@Api(tags = "众康快速购药相关API")
@RestController
@RequestMapping("/fastBuyDrug")
public class ZkFastController {

    private static final Logger log = LoggerFactory.getLogger(ZkFastController.class);

    /**
     * The only collaborator; all business logic, persistence and error decisions for these
     * endpoints live behind this service.
     */
    @Autowired
    private ZkFastBuyDrugService zkFastBuyDrugService;

    /**
     * 创建处方订单，供H5快速购药创建订单使用
     *
     * @param param
     * @return
     */
    @ApiOperation(value = "创建订单v1", notes = "用于H5")
    @PostMapping(value = "/v1/createOrder")
    public BaseResponse<String> createOrder(@RequestBody FastCreateOrderReqVo param) {
        // The service's BaseResponse is passed back as is, so the error envelope is built inside
        // creatOrderV1 (note its spelling), and any exception it throws escapes to Spring's
        // handling rather than being caught here.
        return zkFastBuyDrugService.creatOrderV1(param);
    }

    /**
     * 创建处方订单，供小程序快速购药创建订单使用
     *
     * @param param
     * @return
     */
    @ApiOperation(value = "创建订单v2", notes = "用于小程序")
    @PostMapping(value = "/v2/createOrder")
    public BaseResponse<String> createOrderV2(@RequestBody FastCreateOrderReqVo param) {
        // Takes the same FastCreateOrderReqVo body as v1; the two endpoints differ only in which
        // service method builds the order.
        return zkFastBuyDrugService.createOrderV2(param);
    }


    /**
     * 创建中药处方订单
     *
     * @param param
     * @return
     */
    @ApiOperation(value = "创建订单v3", notes = "用于中药开具")
    @PostMapping(value = "/v3/createOrder")
    public BaseResponse<String> createOrderV3(@RequestBody FastCreateOrderReqVo param) {
        // Also takes FastCreateOrderReqVo, so one request type carries the fields for all three
        // order flows, and each service method reads the subset it needs.
        return zkFastBuyDrugService.createOrderV3(param);
    }






    /**
     * 查询IM相关信息
     *
     * @param admId
     * @return
     */
    @ApiOperation("查询IM相关信息")
    @GetMapping(value = "/v1/queryImInfo")
    public BaseResponse<ZKfbImInfoResVo> queryImInfo( @RequestParam("admId") String admId) {
        // admId is a required query parameter by default, so a request without it is rejected by
        // Spring before this line runs; an empty value still reaches the service.
        return zkFastBuyDrugService.queryImInfo(admId);
    }

    /**
     * 查询诊断
     *
     * @param param
     * @return
     */
    @ApiOperation("查询诊断")
    @PostMapping(value = "/v2/searchIcdName")
    public BaseResponse<List<String>> searchIcdName(@RequestBody ICDSearchNameReqVo param) {
        // Pass-through; the list of matching diagnosis names and any failure come straight from
        // the service.
        return zkFastBuyDrugService.searchIcdName(param);
    }

    /**
     * 查询中药诊断
     *
     * @param param
     * @return
     */
    @ApiOperation("查询中药诊断")
    @PostMapping(value = "/v2/searchTcmIcdName")
    public BaseResponse<List<String>> searchTcmIcdName(@RequestBody ICDSearchNameReqVo param) {
        // Same request type as searchIcdName but routed to the TCM diagnosis search, so callers
        // choose the catalogue by URL, not by a field in the body.
        return zkFastBuyDrugService.searchTcmIcdName(param);
    }


    /**
     * 更新处方状态
     *
     * @param param
     * @return
     */
    @ApiOperation("修改处方状态")
    @PostMapping(value = "/v2/updatePreStatus")
    public BaseResponse<String> updatePreStatus(@RequestBody UpdatePreStatusReqVo param) {
        // Pass-through with no validation here; whatever checks apply to UpdatePreStatusReqVo
        // happen in the service.
        return zkFastBuyDrugService.updatePreStatus(param);
    }


    /**
     * 更新中药处方状态
     *
     * @param param
     * @return
     */
    @ApiOperation("修改中药处方状态")
    @PostMapping(value = "/v2/updateChineseMedicalPreStatus")
    public BaseResponse<String> updateChineseMedicalPreStatus(@RequestBody UpdatePreStatusReqVo param) {
        // Shares UpdatePreStatusReqVo with updatePreStatus; only the service method differs.
        return zkFastBuyDrugService.updateChineseMedicalPreStatus(param);
    }

    /**
     * 查询处方订单列表
     *
     */
    @ApiOperation("查询小程序订单列表")
    @PostMapping(value = "/v2/queryPatOrderList")
    public BaseResponse<MyPage<QueryPatOrderListResVo>> queryPatOrderList(@RequestBody QueryPatOrderListReqVo param) {
        // The service returns the page already wrapped in MyPage, so paging values come from
        // QueryPatOrderListReqVo as interpreted by the service.
        return zkFastBuyDrugService.queryPatOrderList(param);
    }


    /**
     * 查询订单详情
     *
     */
    @ApiOperation("查询小程序订单详情")
    @GetMapping(value = "/v2/queryPatOrderDetail")
    public BaseResponse<QueryPatOrderDetailResVo> queryPatOrderDetail(@RequestParam("admId") String admId) {
        // Looked up by the visit id (admId), the same key used by queryImInfo and
        // queryOrderRecord.
        return zkFastBuyDrugService.queryPatOrderDetail(admId);
    }

    /**
     * 重新下单,病历回显
     *
     */
    @ApiOperation("重新下单,病历回显")
    @GetMapping(value = "/v2/queryOrderRecord")
    public BaseResponse<FastCreateOrderReqVo> queryOrderRecord(@RequestParam("admId") String admId) {
        // Returns a FastCreateOrderReqVo, the same type the createOrder endpoints accept, so a
        // client can prefill the form from a past visit and post it back to re-order.
        return zkFastBuyDrugService.queryOrderRecord(admId);
    }


    /**
     * 新增独立排班医生信息
     *
     */
    @ApiOperation("新增独立排班医生信息")
    @PostMapping(value = "/v2/saveDoctorScheduleIndependently")
    public BaseResponse<String> saveDoctorScheduleIndependently(@RequestBody @Validated DoctorPoolEntity doctorPoolEntity
            , BindingResult bindingResult) {
        // Because a BindingResult directly follows the @Validated body, Spring does not throw on
        // constraint failures; they are checked here and only the first field error's default
        // message is returned.
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // The empty default is never returned, because success is reached only after the service
        // call assigns result.
        String result = "";
        try {
            result = zkFastBuyDrugService.saveDoctorScheduleIndependently(doctorPoolEntity);
        } catch (Exception e) {
            // Any exception from the service, checked or not, becomes an error response carrying
            // only its message; nothing is logged or rethrown here.
            return BaseResponse.error(e.getMessage());
        }
        return BaseResponse.success(result);
    }


    /**
     * 新增中药独立排班医生信息
     *
     */
    @ApiOperation("新增中药独立排班医生信息")
    @PostMapping(value = "/v2/saveDoctorScheduleIndependentlyChineseMedical")
    public BaseResponse<String> saveDoctorScheduleIndependentlyChineseMedical(@RequestBody @Validated DoctorPoolEntity doctorPoolEntity
            , BindingResult bindingResult) {
        // Same validation gate as the non-TCM save, applied to the same DoctorPoolEntity type.
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        String result = "";
        try {
            // Only the service method differs from saveDoctorScheduleIndependently; the request
            // shape and error handling are identical.
            result = zkFastBuyDrugService.saveDoctorScheduleIndependentlyChineseMedical(doctorPoolEntity);
        } catch (Exception e) {
            return BaseResponse.error(e.getMessage());
        }
        return BaseResponse.success(result);
    }


    /**
     * 删除独立排班医生信息
     *
     */
    @ApiOperation("删除独立排班医生信息")
    @PostMapping(value = "/v2/deleteDoctorScheduleIndependently")
    public BaseResponse<String> deleteDoctorScheduleIndependently(@RequestBody @Validated DoctorPoolEntity doctorPoolEntity
            , BindingResult bindingResult) {
        // Deletion validates the full DoctorPoolEntity with the same constraints as saving, so a
        // delete body must satisfy them too.
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        String result = "";
        try {
            result = zkFastBuyDrugService.deleteDoctorScheduleIndependently(doctorPoolEntity);
        } catch (Exception e) {
            return BaseResponse.error(e.getMessage());
        }
        return BaseResponse.success(result);
    }

    /**
     * TCM counterpart of deleteDoctorScheduleIndependently, using the same validation and
     * try/catch envelope.
     */
    @ApiOperation("删除中药独立排班医生信息")
    @PostMapping(value = "/v2/deleteChineseMedicalDoctorScheduleIndependently")
    public BaseResponse<String> deleteChineseMedicalDoctorScheduleIndependently(@RequestBody @Validated DoctorPoolEntity doctorPoolEntity
            , BindingResult bindingResult) {
        // First field error only; if several constraints fail, the client sees one message per
        // request.
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        String result = "";
        try {
            result = zkFastBuyDrugService.deleteChineseMedicalDoctorScheduleIndependently(doctorPoolEntity);
        } catch (Exception e) {
            return BaseResponse.error(e.getMessage());
        }
        return BaseResponse.success(result);
    }
    /**
     * 获取独立排班医生信息
     *
     */
    @ApiOperation("获取独立排班医生信息")
    @PostMapping(value = "/v2/getDoctorScheduleIndependently")
    public BaseResponse<List<DoctorPoolEntity>> getDoctorScheduleIndependently(@RequestBody @Validated FastDoctorScheduleReqVo  fastDoctorScheduleReqVo
            , BindingResult bindingResult) {
        // Validation runs against FastDoctorScheduleReqVo, not DoctorPoolEntity, even though the
        // response is a list of DoctorPoolEntity.
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // The empty list is replaced by the service result before success is returned, so it never
        // reaches the client.
        List<DoctorPoolEntity> doctorPoolEntities = new ArrayList<>();
        try {
            // If the service returns null, the success envelope carries null rather than an empty
            // list.
            doctorPoolEntities = zkFastBuyDrugService.getDoctorScheduleIndependently(fastDoctorScheduleReqVo);
        } catch (Exception e) {
            return BaseResponse.error(e.getMessage());
        }
        return BaseResponse.success(doctorPoolEntities);
    }

    /**
     * TCM counterpart of getDoctorScheduleIndependently with identical request handling.
     */
    @ApiOperation("获取中药独立排班医生信息")
    @PostMapping(value = "/v2/getChineseMedicalDoctorScheduleIndependently")
    public BaseResponse<List<DoctorPoolEntity>> getChineseMedicalDoctorScheduleIndependently(@RequestBody @Validated FastDoctorScheduleReqVo  fastDoctorScheduleReqVo
            , BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        List<DoctorPoolEntity> doctorPoolEntities = new ArrayList<>();
        try {
            doctorPoolEntities = zkFastBuyDrugService.getChineseMedicalDoctorScheduleIndependently(fastDoctorScheduleReqVo);
        } catch (Exception e) {
            return BaseResponse.error(e.getMessage());
        }
        return BaseResponse.success(doctorPoolEntities);
    }

    /**
     * 医生上下线操作
     *
     * @param requestOnlineOrOfflineVo
     */
    @ApiOperation(value = "医生上下线", notes = "医生上线下线操作")
    @RequestMapping(value = "/v2/officeonlineoroffline", method = RequestMethod.POST)
    public BaseResponse<RequestOnlineOrOfflineVo> officeOnlineOrOffline(@RequestBody RequestOnlineOrOfflineVo requestOnlineOrOfflineVo) {
        // No validation step here; the request body goes to the service as received, and this
        // placeholder is overwritten on success.
        RequestOnlineOrOfflineVo onlineOrOfflineVo = new RequestOnlineOrOfflineVo();
        try {
            // The service returns a RequestOnlineOrOfflineVo that is echoed back, so the client
            // gets the resulting state in the same shape it sent.
            onlineOrOfflineVo = zkFastBuyDrugService.officeOnlineOrOffline(requestOnlineOrOfflineVo);
        } catch (Exception e) {
            return BaseResponse.error(e.getMessage());
        }
        return BaseResponse.success(onlineOrOfflineVo);
    }

    /**
     * 中药审核医生上下线操作
     *
     * @param requestOnlineOrOfflineVo
     */
    @ApiOperation(value = "中药审核医生上下线", notes = "中药审核医生上线下线操作")
    @RequestMapping(value = "/v2/chineseMedicalOfficeOnlineOrOffline", method = RequestMethod.POST)
    public BaseResponse<RequestOnlineOrOfflineVo> chineseMedicalOfficeOnlineOrOffline(@RequestBody RequestOnlineOrOfflineVo requestOnlineOrOfflineVo) {
        RequestOnlineOrOfflineVo onlineOrOfflineVo = new RequestOnlineOrOfflineVo();
        try {
            // Same flow as officeOnlineOrOffline but for TCM reviewing doctors.
            onlineOrOfflineVo = zkFastBuyDrugService.chineseMedicalOfficeOnlineOrOffline(requestOnlineOrOfflineVo);
        } catch (Exception e) {
            return BaseResponse.error(e.getMessage());
        }
        return BaseResponse.success(onlineOrOfflineVo);
    }

    /**
     * 查询医生的上下线状态
     *
     * @param requestGetDoctorOfficeStatus
     */
    @ApiOperation(value = "查询医生上下线状态", notes = "查询医生上下线状态")
    @RequestMapping(value = "/v2/getdoctorofficestatus", method = RequestMethod.POST)
    public BaseResponse<RequestOnlineOrOfflineVo> getDoctorOfficeStatus(@RequestBody RequestGetDoctorOfficeStatus requestGetDoctorOfficeStatus) {
        RequestOnlineOrOfflineVo onlineOrOfflineVo = new RequestOnlineOrOfflineVo();
        try {
            // Takes a RequestGetDoctorOfficeStatus but answers with the same
            // RequestOnlineOrOfflineVo type the online/offline switch returns.
            onlineOrOfflineVo = zkFastBuyDrugService.getDoctorOfficeStatus(requestGetDoctorOfficeStatus);
        } catch (Exception e) {
            return BaseResponse.error(e.getMessage());
        }
        return BaseResponse.success(onlineOrOfflineVo);
    }

    /**
     * 查询中药审核医生的上下线状态
     *
     * @param requestGetDoctorOfficeStatus
     */
    @ApiOperation(value = "查询中药审核医生上下线状态", notes = "查询医生上下线状态")
    @RequestMapping(value = "/v2/getChineseMedicalDoctorOfficeStatus", method = RequestMethod.POST)
    public BaseResponse<RequestOnlineOrOfflineVo> getChineseMedicalDoctorOfficeStatus(@RequestBody RequestGetDoctorOfficeStatus requestGetDoctorOfficeStatus) {
        RequestOnlineOrOfflineVo onlineOrOfflineVo = new RequestOnlineOrOfflineVo();
        try {
            // TCM variant of the status query; the same catch-all turns failures into an error
            // message.
            onlineOrOfflineVo = zkFastBuyDrugService.getChineseMedicalDoctorOfficeStatus(requestGetDoctorOfficeStatus);
        } catch (Exception e) {
            return BaseResponse.error(e.getMessage());
        }
        return BaseResponse.success(onlineOrOfflineVo);
    }


    /**
     * 获取药商信息
     *
     */
    @ApiOperation("获取药商信息")
    @PostMapping(value = "/v2/getPharmaceuticalCompanyInfo")
    public BaseResponse<List<FastPharmaceuticalCompanyResVo>> getPharmaceuticalCompanyInfo(@RequestBody @Validated FastPharmaceuticalCompanyReqVo fastPharmaceuticalCompanyReqVo
            , BindingResult bindingResult) {
        // Validation failures return early; past this point the body is known to meet
        // FastPharmaceuticalCompanyReqVo's constraints.
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        List<FastPharmaceuticalCompanyResVo> fastPharmaceuticalCompanyResVos = new ArrayList<>();
        // Unlike most validated endpoints here there is no try/catch, so a service exception
        // propagates to Spring's error handling instead of becoming BaseResponse.error.
        fastPharmaceuticalCompanyResVos = zkFastBuyDrugService.getPharmaceuticalCompanyInfo(fastPharmaceuticalCompanyReqVo);
        return BaseResponse.success(fastPharmaceuticalCompanyResVos);
    }


    /**
     * 通过就诊id获取药商id和药店id
     */
    @ApiOperation("通过就诊id获取药商id和药店id")
    @GetMapping(value = "/v2/getStoreInfoByAdmId")
    public BaseResponse<String> getStoreInfoByAdmId(@RequestParam("admId") String admId) {
        // The service returns the combined store information as one string, for example a
        // serialized pair of supplier id and store id, or nothing if none is found.
        String storeInfo = zkFastBuyDrugService.getStoreInfoByAdmId(admId);
        // Both null and "" count as not found, so an admId with no stored record gives this error
        // response instead of success with an empty string.
        if(StringUtils.isEmpty(storeInfo)){
            return BaseResponse.error("查询药商id和药店id失败");
        }
        return BaseResponse.success(storeInfo);
    }

    @ApiOperation("通过就诊id获取处方剂数")
    @GetMapping(value = "/v2/getDosageByAdmissionId")
    public Integer  getDosageByAdmissionId(@RequestParam("admId")String admId) {
       // The number is returned bare, not in a BaseResponse, so the response body is just the
       // integer, or empty if the service returns null.
       return zkFastBuyDrugService.getDosageByAdmissionId(admId);
    }

    @ApiOperation("通过就诊id查询就诊时间")
    @PostMapping(value = "/v2/getAdmissionTimeByAdmIds")
    Map<String, String> getAdmissionTimeByAdmIds(@RequestParam("admIds")String admIds) {
        // A present but empty admIds gives a null map and an empty body rather than an error
        // envelope.
        if (StringUtils.isEmpty(admIds)) {
            return null;
        }
        // admIds must be a JSON array string: ["A1","A2"] parses to a two-element list; a
        // malformed string makes fastjson throw, and nothing here catches it.
        List<String> admIdList = JSONObject.parseArray(admIds, String.class);
        // The map is returned unwrapped; its keys and values are the service's visit ids and time
        // strings.
        return zkFastBuyDrugService.getAdmissionTimeByAdmIds(admIdList);
    }

    @ApiOperation("通过就诊id查询创建订单时保存的关联药品信息")
    @PostMapping(value = "/v1/getAdmissionRefByAdmId")
    BaseResponse<MedicalAdmissionRefEntity> getAdmissionRefByAdmId(@RequestParam("admId")String admId) {
        // An empty admId returns null, so the client gets no envelope at all, while a missing
        // parameter is rejected earlier by Spring.
        if (StringUtils.isEmpty(admId)) {
            return null;
        }
        MedicalAdmissionRefEntity ref = zkFastBuyDrugService.getAdmissionRefByAdmId(admId);
        // Success is reported even when no reference is found, in which case the envelope carries
        // null data.
        return BaseResponse.success(ref);
    }

    /**
     * 查询开方白名单信息
     * @param queryWhitePresReqVo
     * @param bindingResult
     * @return
     */
    @ApiOperation("查询开方白名单信息")
    @PostMapping(value = "/v2/queryWhitePres")
    public BaseResponse<InquiryMchCodeEntity> queryWhitePres(@RequestBody @Validated QueryWhitePresReqVo queryWhitePresReqVo, BindingResult bindingResult) {
        // Checks the whitelist query body first; the first field error is returned and the service
        // is not called.
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        InquiryMchCodeEntity inquiryMchCodeEntity = new InquiryMchCodeEntity();
        try {
            // The InquiryMchCodeEntity created above is only a default; the service result
            // replaces it, including a null result.
            inquiryMchCodeEntity = zkFastBuyDrugService.queryWhitePres(queryWhitePresReqVo);
        } catch (Exception e) {
            return BaseResponse.error(e.getMessage());
        }
        return BaseResponse.success(inquiryMchCodeEntity);
    }


    /**
     * 开启或者关闭开方白名单
     * @param InquiryMchCodeEntity
     * @param bindingResult
     * @return
     */
    @ApiOperation("开启或者关闭开方白名单")
    @PostMapping(value = "/v2/openOrCloseWhitePres")
    public BaseResponse<String> openOrCloseWhitePres(@RequestBody @Validated InquiryMchCodeEntity InquiryMchCodeEntity, BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        String result = "";
        try {
            // Whether whitelisting is switched on or off is carried in the posted entity; the
            // returned string is the service's message.
            result = zkFastBuyDrugService.openOrCloseWhitePres(InquiryMchCodeEntity);
        } catch (Exception e) {
            return BaseResponse.error(e.getMessage());
        }
        return BaseResponse.success(result);
    }


    /**
     * 新增开方白名单信息
     */
    @ApiOperation("新增开方白名单信息")
    @PostMapping(value = "/v2/saveWhitePresInfo")
    public BaseResponse<String> saveWhitePresInfo(@RequestBody @Validated SaveWhitePresPharReqVo saveWhitePresPharReqVo
            , BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        String result = "";
        try {
            // Save and delete take the same SaveWhitePresPharReqVo, so one set of constraints
            // governs both operations.
            result = zkFastBuyDrugService.saveWhitePresInfo(saveWhitePresPharReqVo);
        } catch (Exception e) {
            return BaseResponse.error(e.getMessage());
        }
        return BaseResponse.success(result);
    }


    /**
     * 删除开方白名单信息
     */
    @ApiOperation("删除开方白名单信息")
    @PostMapping(value = "/v2/deleteWhitePresInfo")
    public BaseResponse<String> deleteWhitePresInfo(@RequestBody @Validated SaveWhitePresPharReqVo saveWhitePresPharReqVo
            , BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        String result = "";
        try {
            // Deletion uses the same catch-all; a failure inside the service returns only its
            // exception message.
            result = zkFastBuyDrugService.deleteWhitePresInfo(saveWhitePresPharReqVo);
        } catch (Exception e) {
            return BaseResponse.error(e.getMessage());
        }
        return BaseResponse.success(result);
    }


    /**
     * 获取开方白名单信息
     */
    @ApiOperation("获取开方白名单信息")
    @PostMapping(value = "/v2/getWhitePresInfo")
    public BaseResponse<List<GetWhitePresPharResVo>> getWhitePresInfo(@RequestBody @Validated GetWhitePresPharReqVo getWhitePresPharReqVo
            , BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        List<GetWhitePresPharResVo> getWhitePresPharResVos = new ArrayList<>();
        try {
            // Empty or null lists from the service are passed through unchanged inside the success
            // envelope.
            getWhitePresPharResVos = zkFastBuyDrugService.getWhitePresInfo(getWhitePresPharReqVo);
        } catch (Exception e) {
            return BaseResponse.error(e.getMessage());
        }
        return BaseResponse.success(getWhitePresPharResVos);
    }


    /**
     * 获取开方医生信息
     */
    @ApiOperation("获取开方医生信息")
    @PostMapping(value = "/v2/getDoctorListForWhitePres")
    public BaseResponse<List<DoctorPoolEntity>> getDoctorListForWhitePres(
            @RequestBody @Validated DoctorListForWhitePresReqVo doctorListForWhitePresReqVo
            , BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        List<DoctorPoolEntity> doctorPoolEntities = new ArrayList<>();
        try {
            // Returns DoctorPoolEntity records, the same type used by the schedule endpoints,
            // filtered by the whitelist request.
            doctorPoolEntities = zkFastBuyDrugService.getDoctorListForWhitePres(doctorListForWhitePresReqVo);
        } catch (Exception e) {
            return BaseResponse.error(e.getMessage());
        }
        return BaseResponse.success(doctorPoolEntities);
    }

    /**
     * 通过医院id获取科室列表
     * @param organId
     * @param deptName
     * @return
     */
    @ApiOperation("通过医院id获取科室列表")
    @GetMapping("/v2/getDeptOrganId")
    public BaseResponse<Object> getDeptOrganId(@RequestParam("organId") String organId, @RequestParam(value = "deptName", required = false) String deptName) {
        // deptName is optional and may be null; both arguments go to the service, and the result
        // is always wrapped as success with no error path here.
        return BaseResponse.success(zkFastBuyDrugService.getDeptOrganId(organId, deptName));
    }

    @ApiOperation("获取科室列表")
    @PostMapping("/v2/queryDeptList")
    public BaseResponse<Object> queryDeptList(@RequestBody @Validated GetDeptListReqVo reqVo) {
        // @Validated without a BindingResult means constraint failures throw before this line and
        // are handled by Spring outside this class, not returned as BaseResponse.error.
        return BaseResponse.success(zkFastBuyDrugService.queryDeptList(reqVo));
    }

}
