/*
 * Serves patient lookups under /patient for other services and the doctor app. These cover base
 * info, a patient record by id, whether a card has an ongoing online consultation, whether a user
 * must log in, and mappings between card numbers and patient ids. Methods with @Validated and
 * BindingResult return the first field error as a ResultData error before calling PatientService.
 * The rest pass their input straight to the service.
 */
package com.tormeria.onlineoutpatient.core.api;

import com.tormeria.onlineoutpatient.common.dto.QueryPatientDetailsDTO;
import com.tormeria.onlineoutpatient.common.dto.patient.CardNoDto;
import com.tormeria.onlineoutpatient.common.dto.patient.FindOneByPatientIdDTO;
import com.tormeria.onlineoutpatient.common.dto.patient.PatientIdListQueryRequestDTO;
import com.tormeria.onlineoutpatient.common.dto.patient.PatientIdQueryRequestDTO;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.PatientBaseInfoVo;
import com.tormeria.onlineoutpatient.core.config.annotation.DoctorAppTag;
import com.tormeria.onlineoutpatient.core.service.PatientService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description 患者Api
 */
@RestController
@RequestMapping("/patient")
@Api(tags = "患者API")
public class PatientController {

    @Resource
    private PatientService patientService;

    @ApiOperation(value = "获取患者基本信息", notes = "获取患者基本信息")
    @RequestMapping(value = "/baseInfo", method = RequestMethod.POST)
    @DoctorAppTag
    public ResultData<PatientBaseInfoVo> getBaseInfo(@RequestBody @Validated QueryPatientDetailsDTO queryPatientDetailsDTO,
                                              BindingResult bindingResult) {
        if (bindingResult.hasErrors()){
            return new ResultData<PatientBaseInfoVo>().error(bindingResult.getFieldError().getDefaultMessage());
        }
        return patientService.getBaseInfo(queryPatientDetailsDTO);
    }

    @ApiOperation(value = "查询病人信息", notes = "查询病人信息，药品医嘱服务调用")
    @RequestMapping(value = "/findOneByPatientId", method = RequestMethod.POST)
    public ResultData<PatientEntity> findOneByPatientId(@RequestBody @Validated FindOneByPatientIdDTO dto,
                                              BindingResult bindingResult) {
        // This instance is returned only on the validation-error path. On success the service's
        // own ResultData is returned.
        ResultData<PatientEntity> resultData = new ResultData<>();
        if (bindingResult.hasErrors()){
            return  resultData.error(bindingResult.getFieldError().getDefaultMessage());
        }
        return patientService.findOneByPatientId(dto);
    }

    /**
     * Its notes name the card center as the feign caller, which uses it when unbinding a visit
     * card.
     */
    @ApiOperation(value = "通过就诊卡号判断是否有正在进行的在线咨询/在线门诊" , notes = "卡中心解绑就诊卡feign调用")
    @RequestMapping(value = "/isCalling",method = RequestMethod.POST)
    public ResultData<Boolean> isCalling(@RequestBody @Validated CardNoDto req
            , BindingResult bindingResult){
        if (bindingResult.hasErrors()){
            return new ResultData<Boolean>().error(bindingResult.getFieldError().getDefaultMessage());
        }
        return patientService.isCalling(req);
    }

    @ApiOperation(value = "通过userId判断是否需要登录" , notes = "通过userId判断是否需要登录")
    @RequestMapping(value = "/needLogin",method = RequestMethod.GET)
    public Object queryNeedLogin(@RequestParam Long userId){
        return patientService.queryNeedLogin(userId);
    }

    @ApiOperation(value = "根据就诊卡号查询患者ID" , notes = "根据就诊卡号查询患者ID")
    @RequestMapping(value = "/query/id", method = RequestMethod.POST)
    public ResultData<String> queryPatientIdByCardNo(@RequestBody PatientIdQueryRequestDTO requestDTO){
        // No validation here. Only the card number is taken from the DTO and passed on as a plain
        // string.
        return patientService.queryPatientIdByCardNo(requestDTO.getCardNo());
    }

    @ApiOperation(value = "根据就诊卡号查询患者ID列表" , notes = "根据就诊卡号查询患者ID列表")
    @RequestMapping(value = "/query/id/list", method = RequestMethod.POST)
    public ResultData<List<String>> queryPatientIdListByCardNo(@RequestBody PatientIdListQueryRequestDTO requestDTO){
        // Passes the card number list from the DTO straight through. Any empty or null list is
        // handled by the service.
        return patientService.queryPatientIdListByCardNo(requestDTO.getCardNoList());
    }

    @ApiOperation(value = "批量-根据病人id查询病人就诊卡号" , notes = "提供给后台feign")
    @RequestMapping(value = "/queryCardNoByIds",method = RequestMethod.POST)
    public ResultData<?> queryCardNoByIds(@RequestBody List<String> param){
        return patientService.queryCardNoByIds(param);
    }

}
