/*
 * Provides POST endpoints to list, read, add, change and delete treatment-opinion templates. Each
 * method runs one guard and then delegates to the template service, which builds the BaseResponse
 * that is returned. The lookups and the delete take a bare parameter and reject null. Insert and
 * update take a JSON body that is checked by bean validation. The controller keeps no state of its
 * own beyond the injected service and a logger.
 */
package com.tormeria.onlineoutpatient.core.api;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.model.medicalOpinionTemplateEntity;
import com.tormeria.onlineoutpatient.core.service.medicalOpinionTemplateService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 *  诊疗意见模板 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/medicalopiniontemplate")
@Api(tags = "诊疗意见模板相关API")
public class medicalOpinionTemplateController {

    private static final Logger log = LoggerFactory.getLogger(medicalOpinionTemplateController.class);

    @Autowired
    private medicalOpinionTemplateService medicalOpinionTemplateService;

    @ApiOperation(value="根据医生id查询列表", notes="根据医生id查询列表")
    @RequestMapping(value = "/getpatientnetinquiryorders", method = RequestMethod.POST)
    public BaseResponse<List<medicalOpinionTemplateEntity>> getPatientNetinquiryOrders(
            String doctorId){
        if (null==doctorId){
            return  BaseResponse.error("操作失败");
        }
        log.info("根据医生id查询列表 :{}"+doctorId);

        return medicalOpinionTemplateService.getListMedicalOpinionTemplate(doctorId);
    }

    @ApiOperation(value="查询诊疗意见模板详情", notes="查询诊疗意见模板详情")
    @RequestMapping(value = "/getById", method = RequestMethod.POST)
    public BaseResponse<medicalOpinionTemplateEntity> getById(
            Long id){
        if (null==id){
            return  BaseResponse.error("操作失败");
        }
        log.info("查询诊疗意见模板详情 :{}"+id);

        return medicalOpinionTemplateService.getById(id);
    }

    @ApiOperation(value="添加诊疗意见模板", notes="添加诊疗意见模板")
    @RequestMapping(value = "/insert",method = RequestMethod.POST)
    public BaseResponse<Integer> insert(@RequestBody @Validated medicalOpinionTemplateEntity medicalOpinionTemplateEntity, BindingResult bindingResult){
        if (bindingResult.hasErrors()){
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }

        return medicalOpinionTemplateService.insert(medicalOpinionTemplateEntity);
    }

    @ApiOperation(value="修改诊疗意见模板", notes="修改诊疗意见模板")
    @RequestMapping(value = "/update",method = RequestMethod.POST)
    public BaseResponse<Integer> update(@RequestBody  @Validated medicalOpinionTemplateEntity medicalOpinionTemplateEntity, BindingResult bindingResult){
        if (bindingResult.hasErrors()){
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        return medicalOpinionTemplateService.update(medicalOpinionTemplateEntity);
    }

    @ApiOperation(value="删除诊疗意见模板", notes="删除诊疗意见模板")
    @RequestMapping(value = "/deleteById",method = RequestMethod.POST)
    public BaseResponse<Integer> deleteById(Long id){
        if (null==id){
            return  BaseResponse.error("操作失败");
        }
        log.info("删除诊疗意见模板 :{}"+id);
        return medicalOpinionTemplateService.deleteById(id);
    }

}
