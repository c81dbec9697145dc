/*
 * REST controller under /medicalopiniontemplate for listing a doctor's opinion templates and for
 * reading, adding, updating and deleting single templates through MedicalOpinionTemplateService.
 * Listing and deleting each come in two forms. The original endpoints read the id from a request
 * parameter, and the /v1 endpoints read it from a JSON body (DoctorIdVO, DeleteIdVO). Both forms
 * end in the same service call. A null id is answered with the generic error "操作失败" without
 * reaching the service. Insert and update validate the entity first and report its first field
 * error.
 */
package com.tormeria.onlineoutpatient.core.api;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.model.MedicalOpinionTemplateEntity;
import com.tormeria.onlineoutpatient.core.service.MedicalOpinionTemplateService;
import com.tormeria.onlineoutpatient.core.vo.DeleteIdVO;
import com.tormeria.onlineoutpatient.core.vo.DoctorIdVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 诊疗意见模板表 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/medicalopiniontemplate")
@Api(tags = "诊疗意见模板相关API")
public class MedicalOpinionTemplateController {

    /**
     * The logger records the ids of list, detail and delete requests before they are delegated.
     */
    private static final Logger log = LoggerFactory.getLogger(MedicalOpinionTemplateController.class);
        /**
         * The service is field-injected and shared by every handler.
         */
        @Autowired
        private MedicalOpinionTemplateService medicalOpinionTemplateService;

    @ApiOperation(value = "根据医生id查询列表", notes = "根据医生id查询列表")
    @RequestMapping(value = "/getpatientnetinquiryorders", method = RequestMethod.POST)
    public BaseResponse<List<MedicalOpinionTemplateEntity>> getPatientNetinquiryOrders(String doctorId) {
        // With no binding annotation, doctorId comes from a query or form parameter, so an absent
        // parameter arrives as null. Only null is rejected; an empty string passes on to the
        // service.
        if (null==doctorId){
            return BaseResponse.error("操作失败");
        }
        // Logging happens after the null check, so rejected requests are not logged.
        log.info("根据医生id查询列表 :{}", doctorId);
        return medicalOpinionTemplateService.getListMedicalOpinionTemplate(doctorId);
    }
    @ApiOperation(value = "根据医生id查询列表", notes = "根据医生id查询列表")
    @PostMapping(value = "/v1/getpatientnetinquiryorders")
    public BaseResponse<List<MedicalOpinionTemplateEntity>> getPatientNetinquiryOrders(@RequestBody DoctorIdVO vo) {
        // @RequestBody is required by default, so a missing body fails before this line. Only a
        // body whose doctorId is null reaches this check.
        if (null==vo.getDoctorId()){
            return BaseResponse.error("操作失败");
        }
        log.info("根据医生id查询列表 :{}", vo.getDoctorId());
        // This is the same service call as the parameter-based list endpoint.
        return medicalOpinionTemplateService.getListMedicalOpinionTemplate(vo.getDoctorId());
    }

    @ApiOperation(value = "查询诊疗意见模板详情", notes = "查询诊疗意见模板详情")
    @RequestMapping(value = "/getById", method = RequestMethod.POST)
    public BaseResponse<MedicalOpinionTemplateEntity> getById(String id) {
        // The id is a plain request parameter, as in the first list endpoint.
        if (null==id){
            return BaseResponse.error("操作失败");
        }
        log.info("查询诊疗意见模板详情 :{}", id);
        return medicalOpinionTemplateService.getById(id);
    }

    @ApiOperation(value = "添加诊疗意见模板", notes = "添加诊疗意见模板")
    @RequestMapping(value = "/insert", method = RequestMethod.POST)
    public BaseResponse<Integer> insert(@RequestBody @Validated MedicalOpinionTemplateEntity medicalOpinionTemplateEntity,
                                        BindingResult bindingResult) {
        //返回验证错误信息
        if (bindingResult.hasErrors()) {
            // The first field error's message is returned, and the service is not called.
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Insert and update bind the same entity type under the same validation rules. Nothing
        // here requires or forbids an id for either one.
        return medicalOpinionTemplateService.insert(medicalOpinionTemplateEntity);
    }

    @ApiOperation(value = "修改诊疗意见模板", notes = "修改诊疗意见模板")
    @RequestMapping(value = "/update", method = RequestMethod.POST)
    public BaseResponse<Integer> update(@RequestBody @Validated MedicalOpinionTemplateEntity medicalOpinionTemplateEntity,
                                        BindingResult bindingResult) {
        //返回验证错误信息
        if (bindingResult.hasErrors()) {
            // The same first-error rule applies as in insert.
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // The service alone decides which row is updated from the entity's contents.
        return medicalOpinionTemplateService.update(medicalOpinionTemplateEntity);
    }

    @ApiOperation(value = "删除诊疗意见模板", notes = "删除诊疗意见模板")
    @RequestMapping(value = "/deleteById", method = RequestMethod.POST)
    public BaseResponse<Integer> deleteById(String id) {
        if (null==id){
            // A missing id parameter stops here with the generic error rather than reaching the
            // delete.
            return BaseResponse.error("操作失败");
        }
        log.info("删除诊疗意见模板 :{}", id);
        return medicalOpinionTemplateService.deleteById(id);
    }

    @ApiOperation(value = "删除诊疗意见模板", notes = "删除诊疗意见模板")
    @PostMapping(value = "/v1/deleteById")
    public BaseResponse<Integer> deleteById(@RequestBody DeleteIdVO vo) {
        // As with the v1 list endpoint, a missing body is rejected by Spring, so only a null id
        // inside the body reaches this check.
        if (null==vo.getId()){
            return BaseResponse.error("操作失败");
        }
        log.info("删除诊疗意见模板 :{}", vo.getId());
        // Both delete endpoints use the same service method, so they behave the same once the id
        // is extracted.
        return medicalOpinionTemplateService.deleteById(vo.getId());
    }

}
