/*
 * Handles interaction requests for disease partitions, partition doctors and messages by checking
 * each validated JSON body and then calling the interact service. All seven handlers follow one
 * pattern. @Validated binds and validates the body, the BindingResult after it collects errors
 * instead of throwing, and the first field error's default message is returned as an error
 * response. The first three handlers wrap the service's raw result in BaseResponse.success
 * themselves. The remaining four return the BaseResponse that the service builds.
 */
package com.tormeria.health.management.server.api;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.health.management.server.entity.InteractDoctors;
import com.tormeria.health.management.server.entity.InteractPartition;
import com.tormeria.health.management.server.service.InteractService;
import com.tormeria.health.management.server.vo.InteractDoctorsDetailsReqVo;
import com.tormeria.health.management.server.vo.InteractDoctorsReqVo;
import com.tormeria.health.management.server.vo.InteractDoctorsSaveReq;
import com.tormeria.health.management.server.vo.InteractMessageListReqVo;
import com.tormeria.health.management.server.vo.InteractMessageReqVo;
import com.tormeria.health.management.server.vo.InteractMessageResVo;
import com.tormeria.health.management.server.vo.InteractPartitionVo;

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
import org.springframework.web.bind.annotation.RestController;

/**
 * 互动交流
 */
@Api(tags = "互动交流")
@RestController
@RequestMapping("/api/v1/interact")
public class InteractController {
    /**
     * 日志打印
     */
    private static final Logger log = LoggerFactory.getLogger(InteractController.class);
    /**
     * The only dependency, shared by all seven handlers.
     */
    @Autowired
    private InteractService interactService;

    @PostMapping("/diseasePartition")
    @ApiOperation(value = "查询疾病分区")
    public BaseResponse<List<InteractPartition>> diseasePartition(@Validated @RequestBody InteractPartitionVo interactPartitionVo, BindingResult bindingResult){
        // Only the first field error is reported; a body with two invalid fields still yields a
        // single message.
        if(bindingResult.hasErrors()){
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // The service returns the partition list directly, and this handler wraps it as the
        // success payload.
        return BaseResponse.success(interactService.diseasePartition(interactPartitionVo));
    }

    @PostMapping("/diseaseDoctorDetails")
    @ApiOperation(value = "互动交流-查询医生详情")
    public BaseResponse<InteractDoctors> diseaseDoctorDetails(@Validated @RequestBody InteractDoctorsDetailsReqVo interactDoctorsDetailsReqVo, BindingResult bindingResult){
        if(bindingResult.hasErrors()){
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Wrapped here like the partition lookup; the service returns the bare InteractDoctors
        // record.
        return BaseResponse.success(interactService.diseaseDoctorDetails(interactDoctorsDetailsReqVo));
    }
    @PostMapping("/diseasePartitionDoctor")
    @ApiOperation(value = "互动交流-查询医生列表")
    public BaseResponse<IPage<InteractDoctors>> diseasePartitionDoctor(@Validated @RequestBody InteractDoctorsReqVo interactDoctorsReqVo, BindingResult bindingResult){
        if(bindingResult.hasErrors()){
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        return BaseResponse.success(interactService.diseasePartitionDoctor(interactDoctorsReqVo));
    }

    @PostMapping("/addPartitionDoctor")
    @ApiOperation(value = "互动交流-分区医生新增")
    public BaseResponse addPartitionDoctor(@Validated @RequestBody List<InteractDoctorsSaveReq> interactDoctorsSaveReq, BindingResult bindingResult){
        if(bindingResult.hasErrors()){
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // The service's own BaseResponse is returned, so success or failure of the insert is
        // decided there.
        return interactService.addPartitionDoctor(interactDoctorsSaveReq);
    }

    @PostMapping("/delPartitionDoctor")
    @ApiOperation(value = "互动交流-分区医生删除")
    public BaseResponse<Integer> delPartitionDoctor(@Validated @RequestBody InteractDoctors interactDoctors, BindingResult bindingResult){
        if(bindingResult.hasErrors()){
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // The Integer payload is produced by the service and is returned unchanged.
        return interactService.delPartitionDoctor(interactDoctors);
    }
    @PostMapping("/addedMessage")
    @ApiOperation(value = "互动交流-新增留言")
    public BaseResponse<Integer> addedMessage(@Validated @RequestBody InteractMessageReqVo interactMessageReqVo, BindingResult bindingResult){
        if(bindingResult.hasErrors()){
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        return interactService.addedMessage(interactMessageReqVo);
    }
    @PostMapping("/viewMessage")
    @ApiOperation(value = "互动交流-查看留言")
    public BaseResponse<List<InteractMessageResVo>> viewMessage(@Validated @RequestBody InteractMessageListReqVo interactMessageListReqVo, BindingResult bindingResult){
        if(bindingResult.hasErrors()){
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // The list of message views and its response status both come from the service untouched.
        return interactService.viewMessage(interactMessageListReqVo);
    }
}
