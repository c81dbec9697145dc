/*
 * Exposes /doctorTeam endpoints for team referrals. They look up a patient's information by id,
 * create a referral or a follow-up referral from a ReqTeamReferralVo, and fetch referral details
 * by referral id or by admission id. Every method delegates to DoctorTeamService and returns its
 * BaseResponse. The two create endpoints validate first and return the first field error instead
 * of calling the service.
 */
package com.tormeria.onlineoutpatient.core.api;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.service.DoctorTeamService;
import com.tormeria.onlineoutpatient.core.vo.ReqTeamReferralVo;
import com.tormeria.onlineoutpatient.core.vo.ResPatientInformationVo;
import com.tormeria.onlineoutpatient.core.vo.ResReferralDetailsVo;
import com.tormeria.onlineoutpatient.core.vo.ResTeamReferralVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description 医生团队相关
 */
@RestController
@RequestMapping("/doctorTeam")
@Api(tags = "医生团队API")
public class DoctorTeamController {
    /**
     * This single service carries all of the logic, and each endpoint is a thin pass-through.
     */
    @Autowired
    private DoctorTeamService doctorTeamService;
    /**
     * 团队转诊根据患者id获取患者信息
     */
    @ApiOperation(value="团队转诊根据患者id获取患者信息", notes="团队转诊根据患者id获取患者信息")
    @RequestMapping(value = "/getPatientById", method = RequestMethod.GET)
    public BaseResponse<ResPatientInformationVo> getPatientById(@RequestParam("patientId") String patientId){
        // Spring requires the patientId query parameter, so a request without it is rejected
        // before this call.
        return doctorTeamService.getPatientById(patientId);
    }

    /**
     * 申请团队转诊
     */
    @ApiOperation(value="申请团队转诊", notes="申请团队转诊")
    @RequestMapping(value="/insertDoctorTeam",method = RequestMethod.POST)
    public BaseResponse<ResTeamReferralVo> insertDoctorTermRecords(
            @RequestBody @Validated ReqTeamReferralVo reqTeamReferralVo, BindingResult bindingResult){
        // The BindingResult keeps validation failures from throwing. The first field error's
        // default message is returned as BaseResponse.error, and no referral is created.
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        return doctorTeamService.insertDoctorTermRecords(reqTeamReferralVo);
    }

    @ApiOperation(value = "查询转诊单详情",notes = "查询转诊单详情")
    @RequestMapping(value = "/selectReferralDetails",method = RequestMethod.GET)
    public BaseResponse<ResReferralDetailsVo> selectReferralDetails(@RequestParam("id") String id){
        // The lookup here is by referral id, while the endpoint below looks up the same details by
        // admission id.
        return doctorTeamService.selectReferralDetails(id);
    }

    @ApiOperation(value = "根据就诊id查询转诊单详情（管理端）",notes = "根据就诊id查询转诊单详情")
    @RequestMapping(value = "/selectReferralDetailsByAdmId",method = RequestMethod.GET)
    public BaseResponse<ResReferralDetailsVo> selectReferralDetailsByAdmId(@RequestParam("admId") String admId){
        // Both detail endpoints return ResReferralDetailsVo, so callers get the same shape
        // whichever key they use.
        return doctorTeamService.selectReferralDetailsByAdmId(admId);
    }

    /**
     * 复诊转诊
     */
    @ApiOperation(value="复诊转诊", notes="复诊转诊")
    @RequestMapping(value="/insertDoctorTeamAfresh",method = RequestMethod.POST)
    public BaseResponse<ResTeamReferralVo> insertDoctorTeamAfresh(
            @RequestBody @Validated ReqTeamReferralVo reqTeamReferralVo, BindingResult bindingResult){
        // The request type and validation are the same as in insertDoctorTermRecords. Only the
        // service method that handles the request differs.
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        return doctorTeamService.insertDoctorTeamAfresh(reqTeamReferralVo);
    }

}
