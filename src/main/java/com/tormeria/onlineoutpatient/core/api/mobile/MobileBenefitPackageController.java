/*
 * Exposes the benefit-package integration as REST endpoints under /mobile/v1.0.0. Each handler
 * hands its request parameter or JSON body to MobileBenefitPackageService and returns the result,
 * so all business rules live in that service. There are three response shapes: getToken and
 * refreshToken wrap a plain string in BaseResponse.success, login returns the service's
 * BaseResponse unchanged, the three push endpoints return the service's Result, and the patient
 * lookup returns a bare list.
 */
package com.tormeria.onlineoutpatient.core.api.mobile;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.service.mobile.MobileBenefitPackageService;
import com.tormeria.onlineoutpatient.core.vo.mobile.MobileBenefitPackageVo;
import com.tormeria.onlineoutpatient.core.vo.mobile.MobileBenefitResp;
import com.tormeria.onlineoutpatient.core.vo.mobile.NotifyConsultDataVo;
import com.tormeria.onlineoutpatient.core.vo.mobile.NotifyConsultDeductVo;
import com.tormeria.onlineoutpatient.core.vo.mobile.RegistPatientVo;
import com.tormeria.onlineoutpatient.core.vo.mobile.Result;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 权益包接口控制器
 */

@RestController
@RequestMapping("/mobile/v1.0.0")
@Api(tags = "众康移动对接相关API")
public class MobileBenefitPackageController {

    private static final Logger log = LoggerFactory.getLogger(MobileBenefitPackageController.class);

    /**
     * Injected by Spring. It is the only collaborator, and every endpoint below delegates to it.
     */
    @Autowired
    private MobileBenefitPackageService mobileBenefitPackageService;

    /**
     * 获取accessToken
     * @return
     */
    @GetMapping("/getToken")
    @ApiOperation(value = "获取accessToken")
    public BaseResponse<String> getToken(){
        // Always reports success; any failure inside the service surfaces as an exception rather
        // than an error BaseResponse. The service method is named getAssessToken.
        return BaseResponse.success(mobileBenefitPackageService.getAssessToken());
    }

    /**
     * 刷新accessToken
     * @return
     */
    @GetMapping("/refreshToken")
    @ApiOperation(value = "刷新accessToken")
    public BaseResponse<String> refreshToken(@RequestParam("refreshToken") String refreshToken){
        // The refreshToken query parameter is required, so Spring rejects a request without it
        // before this line runs.
        return BaseResponse.success(mobileBenefitPackageService.refreshToken(refreshToken));
    }

    /**
     * 登陆并注册就诊卡
     * @param token
     * @return
     */
    @GetMapping("/h5/login")
    @ApiOperation(value = "登陆并注册就诊卡")
    public BaseResponse<RegistPatientVo> login(@RequestParam("token") String token){
        // The service builds the whole BaseResponse here, unlike getToken, so it can return its
        // own error codes for a bad token.
        return mobileBenefitPackageService.regist(token);
    }

    /**
     * 根据订单生成权益或者归属关系
     * @param vos
     * @return
     */
    @PostMapping("/benefit/add")
    @ApiOperation(value = "生成权益订单同步推送")
    public Result<MobileBenefitResp> addBenefitPackage(@RequestBody List<MobileBenefitPackageVo> vos){
        // The whole JSON array goes to the service in one call. How an empty array or a duplicate
        // order is handled is decided there.
        return mobileBenefitPackageService.addBenefitPackage(vos);

    }

    /**
     * 权益订单-同步
     * @param vo
     * @return
     */
    @PostMapping("/notify/consult")
    @ApiOperation(value = "权益订单-同步")
    public Result<MobileBenefitResp> notifyConsultData(@RequestBody NotifyConsultDataVo vo){
        // The body is bound to NotifyConsultDataVo, and the service's Result is returned as is.
        return mobileBenefitPackageService.notifyConsultData(vo);

    }

    /**
     * 权益次数核销接口
     * @param vo
     * @return
     */
    @PostMapping("/notify/deduct")
    @ApiOperation(value = "权益次数核销")
    public Result<MobileBenefitResp> notifyDeduct(@RequestBody NotifyConsultDeductVo vo){
        // This deducts benefit uses. The service decides what happens on a repeated or over-limit
        // deduction.
        return mobileBenefitPackageService.notifyDeduct(vo);

    }

    /**
     * 根据权益手机号查询患者id
     * @param phone
     * @return
     */
    @GetMapping("/getPatientIdsByPhoneAndOrderId")
    @ApiOperation(value = "根据权益手机号和订单查询患者id")
    public List<String> getPatientIdsByPhoneAndOrderId(@RequestParam("phone") String phone){
        // Only the phone number is passed to the service, even though the path mentions an order.
        // The list is returned unwrapped, with no BaseResponse or Result envelope.
        return mobileBenefitPackageService.getPatientIdsByPhoneAndOrderId(phone);
    }


}
