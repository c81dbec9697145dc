/*
 * Exposes follow-up plan operations as Spring REST endpoints under /api/v1/followupPlan and
 * forwards nearly every request to FollowupPlanService, wrapping the result in a BaseResponse.
 * Management-side endpoints bind their request objects from query parameters or JSON bodies and,
 * when a BindingResult is declared, return the first field error's message before the service is
 * called. Delete, save and edit turn a FollowupPlanException into an error response carrying its
 * message, and every other exception propagates to Spring. The two payment sync endpoints skip the
 * service and insert a copied entity straight through a mapper.
 */
package com.tormeria.health.management.server.api;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.health.management.server.common.exception.FollowupPlanException;
import com.tormeria.health.management.server.dto.DistributionRecordDTO;
import com.tormeria.health.management.server.dto.FollowupPlanOrderListsDTO;
import com.tormeria.health.management.server.dto.FollowupPlanOrderStatisticsDTO;
import com.tormeria.health.management.server.dto.FollowupPlanOrderToStartStatisticsDTO;
import com.tormeria.health.management.server.dto.FollowupPlanStatisticsDTO;
import com.tormeria.health.management.server.entity.FollowupPlanProvideDetailEntity;
import com.tormeria.health.management.server.entity.InquiryMchCodeEntity;
import com.tormeria.onlineoutpatient.core.model.ServiceMerchantConfigEntity;
import com.tormeria.health.management.server.mapper.InquiryMchCodeMapper;
import com.tormeria.onlineoutpatient.core.dao.ServiceMerchantConfigMapper;
import com.tormeria.health.management.server.service.FollowupPlanService;
import com.tormeria.health.management.server.vo.DistributionRecordVO;
import com.tormeria.health.management.server.vo.DocPatientRelationRepVo;
import com.tormeria.health.management.server.vo.DocRelationGroupRespVo;
import com.tormeria.health.management.server.vo.EditFollowupPlanReqVo;
import com.tormeria.health.management.server.vo.FollowupPlanIdVo;
import com.tormeria.health.management.server.vo.FollowupPlanInfoResVo;
import com.tormeria.health.management.server.vo.FollowupPlanListResVo;
import com.tormeria.health.management.server.vo.FollowupPlanOrderStatisticsVO;
import com.tormeria.health.management.server.vo.FollowupPlanOrderToStartStatisticsVO;
import com.tormeria.health.management.server.vo.FollowupPlanReqVo;
import com.tormeria.health.management.server.vo.FollowupPlanStatisticsVO;
import com.tormeria.health.management.server.vo.GetFollowupContentReqVo;
import com.tormeria.health.management.server.vo.NewFollowupPlanReqVo;
import com.tormeria.health.management.server.vo.OrderByGroupVO;
import com.tormeria.health.management.server.vo.OrderByPatientVO;
import com.tormeria.health.management.server.vo.PatientByDoctorIdVO;
import com.tormeria.health.management.server.vo.PatientByGroupVO;
import com.tormeria.health.management.server.vo.UpdateContentValueReqVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "随访计划Controller")
@RequestMapping("/api/v1/followupPlan")
public class FollowupPlanController {

    private static final Logger log = LoggerFactory
            .getLogger(FollowupPlanController.class);

    /**
     * Holds the follow-up plan logic; every endpoint except HealthpayInitSyn and
     * HealthpayInitSyncriliz delegates to it.
     */
    @Autowired
    private FollowupPlanService followupPlanService;

    /**
     * Used only by HealthpayInitSyn to persist the posted merchant code record.
     */
    @Autowired
    private InquiryMchCodeMapper inquiryMchCodeMapper;

    /**
     * Used only by HealthpayInitSyncriliz to persist the posted merchant config record.
     */
    @Autowired
    private ServiceMerchantConfigMapper serviceMerchantConfigMapper;

    @ApiOperation(value = "管理端随访计划列表", httpMethod = "GET", notes = "管理端随访计划列表")
    @RequestMapping(value = "/getFollowupPlanList", method = RequestMethod.GET)
    public BaseResponse<FollowupPlanListResVo> getFollowupPlanList(
            @Validated FollowupPlanReqVo followupPlanReqVo,
            BindingResult bindingResult) {
        // Only the first field error's default message is returned. For example, if two fields
        // fail validation, the client sees one message and the service is never called.
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        return BaseResponse.success(followupPlanService.getFollowupPlanList(followupPlanReqVo));
    }

    @ApiOperation("删除随访计划")
    @RequestMapping(value = "/deleteFollowupPlusById", method = RequestMethod.POST)
    public BaseResponse deleteFollowupPlusById(@RequestBody FollowupPlanIdVo followupPlanIdVo) {
        // Only FollowupPlanException becomes an error response with its message. Any other
        // exception leaves the method and goes to Spring's exception handling.
        try {
            followupPlanService.deleteFollowupPlusById(followupPlanIdVo);
        } catch (FollowupPlanException e) {
            return BaseResponse.error(e.getMessage());
        }
        return BaseResponse.success();
    }

    @ApiOperation("新增随访计划")
    @RequestMapping(value = "/saveFollowupPlus", method = RequestMethod.POST)
    public BaseResponse<FollowupPlanIdVo> saveFollowupPlus(@RequestBody @Validated NewFollowupPlanReqVo newFollowupPlanReqVo, BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Starts as null so the variable is definitely assigned after the try. On the success path
        // it holds the id object the service returned.
        FollowupPlanIdVo followupPlanIdVo = null;
        try {
            followupPlanIdVo = followupPlanService.saveFollowupPlus(newFollowupPlanReqVo);
        } catch (FollowupPlanException e) {
            return BaseResponse.error(e.getMessage());
        }
        return BaseResponse.success(followupPlanIdVo);
    }

    @ApiOperation("编辑随访计划")
    @RequestMapping(value = "/editFollowupPlus", method = RequestMethod.POST)
    public BaseResponse editFollowupPlus(@RequestBody @Validated EditFollowupPlanReqVo editFollowupPlanReqVo, BindingResult bindingResult) {
        // Same validation short-circuit as in saveFollowupPlus: the edit is never attempted when
        // any field fails.
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        try {
            followupPlanService.editFollowupPlus(editFollowupPlanReqVo);
        } catch (FollowupPlanException e) {
            return BaseResponse.error(e.getMessage());
        }
        return BaseResponse.success();
    }

    @ApiOperation("查看随访计划详情")
    @RequestMapping(value = "/getfollowupPlusInfoById", method = RequestMethod.GET)
    public BaseResponse<FollowupPlanInfoResVo> getFollowupPlusInfoById(String id) {
        // id is an unannotated simple type, so Spring binds it from an optional query parameter
        // named id. If the parameter is absent, null is passed to the service.
        return BaseResponse.success(followupPlanService.getFollowupPlusInfoById(id));
    }
    /**
     * Bypasses the service layer and writes the posted record directly through
     * InquiryMchCodeMapper, with no validation.
     */
    @ApiOperation("咨询专家支付初始化同步")
    @RequestMapping(value = "/HealthpayInitSyn", method = RequestMethod.POST)
    public BaseResponse<Integer> HealthpayInitSyn(@RequestBody InquiryMchCodeEntity inquiryMchCodeEntity) {
        InquiryMchCodeEntity inquiry =new InquiryMchCodeEntity();
        // copyProperties copies matching readable/writable properties by name, shallowly, so the
        // insert works on a fresh instance rather than the deserialized request object.
        BeanUtils.copyProperties(inquiryMchCodeEntity,inquiry);
        // The insert's return value is not read, and the response carries no data even though the
        // declared payload type is Integer.
        inquiryMchCodeMapper.insert(inquiry);
        return BaseResponse.success();
    }

    @ApiOperation("医生服务配置支付初始化同步")
    @RequestMapping(value = "/HealthpayInitSyncriliz", method = RequestMethod.POST)
    public BaseResponse<Integer> HealthpayInitSyncriliz(@RequestBody ServiceMerchantConfigEntity serviceMerchantConfigEntity){
        ServiceMerchantConfigEntity serviceMerchantConfigEntityeach = new ServiceMerchantConfigEntity();
        // Same shallow property copy as in HealthpayInitSyn, here onto a new
        // ServiceMerchantConfigEntity.
        BeanUtils.copyProperties(serviceMerchantConfigEntity,serviceMerchantConfigEntityeach);
        // Only null triggers the fixed default before the insert. An empty string sent by the
        // client is kept and inserted as is.
        if (serviceMerchantConfigEntityeach.getBizSysSeq() == null) {
            serviceMerchantConfigEntityeach.setBizSysSeq("JKGL");
        }
        serviceMerchantConfigMapper.insert(serviceMerchantConfigEntityeach);
        return BaseResponse.success();
    }


    /**
     * The APP endpoints from here on take a JSON body, run no validation, and wrap whatever the
     * service returns in a success response.
     */
    @ApiOperation("APP-工作台-随访计划")
    @PostMapping(value ="/getFollowupPlanOrderStatistics")
    public BaseResponse<FollowupPlanOrderStatisticsDTO> getFollowupPlanOrderStatistics(@RequestBody FollowupPlanOrderStatisticsVO followupPlanOrderStatisticsVO){
        return BaseResponse.success(followupPlanService.getFollowupPlanOrderStatistics(followupPlanOrderStatisticsVO));
    }

    @ApiOperation("APP-发放记录")
    @PostMapping(value ="/getDistributionRecord")
    public BaseResponse<DistributionRecordDTO> getDistributionRecord(@RequestBody DistributionRecordVO distributionRecordVO){
        return BaseResponse.success(followupPlanService.getDistributionRecord(distributionRecordVO));
    }


    /**
     * Reuses DistributionRecordVO, the same request type as getDistributionRecord, but returns the
     * plan's order lists.
     */
    @ApiOperation("APP-随访计划详情")
    @PostMapping(value ="/getFollowupPlanOrderLists")
    public BaseResponse<FollowupPlanOrderListsDTO> getFollowupPlanOrderLists(@RequestBody DistributionRecordVO distributionRecordVO){
        return BaseResponse.success(followupPlanService.getFollowupPlanOrderLists(distributionRecordVO));
    }

    @ApiOperation("APP-随访计划模版库")
    @PostMapping(value ="/getFollowupPlanStatistics")
    public BaseResponse<List<FollowupPlanStatisticsDTO>> getFollowupPlanStatistics(@RequestBody FollowupPlanStatisticsVO followupPlanStatisticsVO){
        return BaseResponse.success(followupPlanService.getFollowupPlanStatistics(followupPlanStatisticsVO));
    }

    /**
     * Shares FollowupPlanStatisticsVO with getFollowupPlanStatistics and returns the same DTO type
     * as getFollowupPlanOrderLists.
     */
    @ApiOperation("APP-随访计划模版库详情")
    @PostMapping(value ="/getFollowupPlanDetail")
    public BaseResponse<FollowupPlanOrderListsDTO> getFollowupPlanDetail(@RequestBody FollowupPlanStatisticsVO followupPlanStatisticsVO){
        return BaseResponse.success(followupPlanService.getFollowupPlanDetail(followupPlanStatisticsVO));
    }


    @ApiOperation("APP-查询医生管理的患者")
    @PostMapping(value ="/getPatientByDoctorId")
    public BaseResponse<List<DocPatientRelationRepVo>> getPatientByDoctorId(@RequestBody PatientByDoctorIdVO patientByDoctorId){
        return BaseResponse.success(followupPlanService.getPatientByDoctorId(patientByDoctorId));
    }


    /**
     * Takes a PatientByGroupVO body and returns the doctor's relation groups as a list.
     */
    @ApiOperation("APP-查询医生关注分组集合")
    @PostMapping(value ="/getDocRelationGroupList")
    public BaseResponse<List<DocRelationGroupRespVo>> getDocRelationGroupList(@RequestBody PatientByGroupVO patientByDoctorId){
        return BaseResponse.success(followupPlanService.getDocRelationGroupList(patientByDoctorId));
    }

    /**
     * The String produced by the service for a group send is returned as the response data.
     */
    @ApiOperation("APP-发送随访计划-选择分组群发")
    @PostMapping(value ="/saveFollowupPlanOrderByGroup")
    public BaseResponse<String> saveFollowupPlanOrderByGroup(@RequestBody OrderByGroupVO orderByGroupVO){
        return BaseResponse.success(followupPlanService.saveFollowupPlanOrderByGroup(orderByGroupVO));
    }


    /**
     * Same shape as the group send, but the target is chosen per patient through OrderByPatientVO.
     */
    @ApiOperation("APP-发送随访计划-选择患者发送")
    @PostMapping(value ="/saveFollowupPlanOrderByPatient")
    public BaseResponse<String> saveFollowupPlanOrderByPatient(@RequestBody OrderByPatientVO orderByPatientVO){
        return BaseResponse.success(followupPlanService.saveFollowupPlanOrderByPatient(orderByPatientVO));
    }

    /**
     * Differs from getFollowupPlanOrderStatistics by taking FollowupPlanOrderToStartStatisticsVO
     * and returning a list of DTOs rather than a single one.
     */
    @ApiOperation("APP-工作台-随访计划-1")
    @PostMapping(value ="/getFollowupPlanOrderToStartStatistics")
    public BaseResponse<List<FollowupPlanOrderToStartStatisticsDTO>> getFollowupPlanOrderToStartStatistics(@RequestBody FollowupPlanOrderToStartStatisticsVO followupPlanOrderStatisticsVO){
        return BaseResponse.success(followupPlanService.getFollowupPlanOrderToStartStatistics(followupPlanOrderStatisticsVO));
    }




    /**
     * Patient-side read. The request object is bound from query parameters with no validation, and
     * the service's entity is returned directly as the data.
     */
    @ApiOperation(value = "患者端查看随访计划表单或健康宣教详细信息", httpMethod = "GET", notes = "患者端查看随访计划表单健康宣教详细信息")
    @RequestMapping(value = "/getFollowupContent", method = RequestMethod.GET)
    public BaseResponse<FollowupPlanProvideDetailEntity> getFollowupContent(GetFollowupContentReqVo getFollowupContentReqVo) {
        return BaseResponse.success(followupPlanService.getFollowupContent(getFollowupContentReqVo));
    }

    @ApiOperation(value = "患者端提交表单", httpMethod = "POST", notes = "患者端提交表单")
    @RequestMapping(value = "/updateContentValue", method = RequestMethod.POST)
    public BaseResponse updateContentValue(
            @RequestBody UpdateContentValueReqVo updateContentValueReqVo,
            BindingResult bindingResult) {
        // Returns the first binding error message if one was recorded; otherwise the submitted
        // values go to the service.
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        followupPlanService.updateContentValue(updateContentValueReqVo);
        return BaseResponse.success();
    }
}
