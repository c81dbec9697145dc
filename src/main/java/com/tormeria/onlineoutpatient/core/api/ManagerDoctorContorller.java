/*
 * Lets the back office add, update and query a doctor's service configuration and add default
 * service settings, all as POST endpoints under /manager/doctor. Every method follows the same
 * pattern. The body is validated with @Validated, and any constraint failure returns the first
 * field error's message as a ResultData error. Otherwise the request goes to ManagerDoctorService,
 * whose ResultData is returned unchanged.
 */
package com.tormeria.onlineoutpatient.core.api;

import com.tormeria.onlineoutpatient.common.dto.manager.doctor.DoctorServiceConfigReq;
import com.tormeria.onlineoutpatient.common.dto.manager.doctor.DoctorServiceConfigRes;
import com.tormeria.onlineoutpatient.common.dto.workService.GetDocServiceConfigReq;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.core.service.ManagerDoctorService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 后台管理医生接口
 */
@RestController
@RequestMapping("/manager/doctor")
@Api(tags = "医生后台管理API")
public class ManagerDoctorContorller {

    @Autowired
    private ManagerDoctorService managerDoctorService;



    /**
     * 后台管理新增医生价格信息
     */
    @ApiOperation(value="后台管理新增医生价格信息", notes="后台管理新增医生价格,服务时间等信息")
    @RequestMapping(value = "/addDoctorServiceConfig",method = RequestMethod.POST)
    public ResultData<String> addDoctorServiceConfig(@RequestBody @Validated DoctorServiceConfigReq req
            , BindingResult bindingResult){
        // A failed check returns here before the service runs, so no configuration is written.
        if (bindingResult.hasErrors()){
            return new ResultData<String>().error(bindingResult.getFieldError().getDefaultMessage());
        }
        return managerDoctorService.addDoctorServiceConfig(req);
    }



    /**
     * 后台管理修改医生价格信息
     */
    @ApiOperation(value="后台管理修改医生价格信息", notes="后台管理修改医生价格,服务时间等信息")
    @RequestMapping(value = "/updateDoctorServiceConfig",method = RequestMethod.POST)
    public ResultData<String> updateDoctorServiceConfig(@RequestBody @Validated DoctorServiceConfigReq req
            , BindingResult bindingResult){
        if (bindingResult.hasErrors()){
            return new ResultData<String>().error(bindingResult.getFieldError().getDefaultMessage());
        }
        return managerDoctorService.updateDoctorServiceConfig(req);
    }


    /**
     * 后台管理查询医生价格信息
     */
    @ApiOperation(value="后台管理查询医生价格信息", notes="后台管理查询医生价格信息")
    @RequestMapping(value = "/queryDoctorServiceConfig",method = RequestMethod.POST)
    public ResultData<DoctorServiceConfigRes> queryDoctorServiceConfig(@RequestBody @Validated GetDocServiceConfigReq req
            , BindingResult bindingResult){
        if (bindingResult.hasErrors()){
            return new ResultData<DoctorServiceConfigRes>().error(bindingResult.getFieldError().getDefaultMessage());
        }
        return managerDoctorService.queryDoctorServiceConfig(req);

    }


    /**
     * 新增默认价格
     */
    @ApiOperation(value="新增在线门诊/在线咨询默认价格,每日限制量等信息", notes="新增询默认价格,每日限制量等信息")
    @RequestMapping(value = "/addDefuleServiceConfig",method = RequestMethod.POST)
    public ResultData<String> addDefuleServiceConfig(@RequestBody @Validated GetDocServiceConfigReq req
            ,BindingResult bindingResult){
        if (bindingResult.hasErrors()){
            return new ResultData<String>().error(bindingResult.getFieldError().getDefaultMessage());
        }
        return  managerDoctorService.addDefuleServiceConfig(req);

    }
}
