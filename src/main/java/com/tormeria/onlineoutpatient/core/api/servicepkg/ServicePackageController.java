/*
 * Exposes patient-app HTTP endpoints under "package" for saving reviews, reading one medical
 * record and opening a service-package inquiry session. Each handler validates its input, then
 * delegates to ServicePackageService or PatientMedicalRecordService and returns that result. The
 * record and inquiry handlers read the caller's identity from a "tokenValues" map, which must
 * already be stored as an attribute on the current servlet request before they run. The record
 * handler also uses the two mappers directly to check that the record's patient belongs to that
 * user.
 */
package com.tormeria.onlineoutpatient.core.api.servicepkg;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.framework.response.IError;
import com.tormeria.onlineoutpatient.common.dto.QueryPatientMedicalRecordDetailsDTO;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.MedicalRecordQueryReqVO;
import com.tormeria.onlineoutpatient.common.vo.MedicalRecordQueryRespVO;
import com.tormeria.onlineoutpatient.common.vo.QueryPatientMedicalRecordDetailsVO;
import com.tormeria.onlineoutpatient.common.vo.ServicePackageAdmReqVO;
import com.tormeria.onlineoutpatient.common.vo.ServicePackageAdmRespVO;
import com.tormeria.onlineoutpatient.common.vo.servpkg.InsertReviewInfo;
import com.tormeria.onlineoutpatient.core.config.annotation.PatientAppTag;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMedicalRecordMapper;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.model.PatientMedicalRecordEntity;
import com.tormeria.onlineoutpatient.core.service.PatientMedicalRecordService;
import com.tormeria.onlineoutpatient.core.service.servicepkg.ServicePackageService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.HashMap;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 服务包
 */

@RestController
@Api(tags = "服务包 API")
@RequestMapping("package")
public class ServicePackageController {

    /**
     * Handles both review inserts and the creation of inquiry sessions.
     */
    @Resource
    private ServicePackageService packageService;

    @Resource
    private PatientMedicalRecordService patientMedicalRecordService;

    /**
     * Used, with the patient mapper below, only for the ownership check in queryMedicalRecord.
     */
    @Resource
    private PatientMedicalRecordMapper patientMedicalRecordMapper;

    @Resource
    private PatientMapper patientMapper;

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * 保存评论
     */
    @ApiOperation(value = "保存评论", notes = "")
    @RequestMapping(value = "/reviews/insert", method = RequestMethod.POST)
    public BaseResponse<Object> insertReviews(@RequestBody InsertReviewInfo param){
        //入参校验
        if (StringUtils.isBlank(param.getAdmissionId())) {
            // Reached for a null, empty or whitespace-only admission id, so the service never sees
            // a blank id.
            logger.error("insertReviews-> param err: 本次服务id不能为空");
            return BaseResponse.error(IError.PARAM_CHECK_FAILD);
        }

        // The service's response is returned to the client unchanged.
        return packageService.insertReviews(param);
    }

    /**
     * 查询病历
     */
    @ApiOperation(value = "查询病历")
    @PatientAppTag
    @RequestMapping(value = "/medicalrecord/query", method = RequestMethod.POST)
    public BaseResponse<MedicalRecordQueryRespVO> queryMedicalRecord(@RequestBody MedicalRecordQueryReqVO param) {
        // Rejecting a blank id here avoids a database lookup with an empty key.
        if (StringUtils.isBlank(param.getRecordId())) {
            return BaseResponse.error("病历ID不能为空");
        }
        //病历须属于当前登录用户的就诊人
        HttpServletRequest request = ((ServletRequestAttributes)RequestContextHolder.getRequestAttributes()).getRequest();
        // The map is read for the key "userId" in this handler and for "userId" and "accountCode"
        // in createPkgAdmission.
        HashMap<String, String> valuesMap = (HashMap)request.getAttribute("tokenValues");
        PatientMedicalRecordEntity record = patientMedicalRecordMapper.findById(param.getRecordId());
        // The patient is looked up only when the record exists.
        PatientEntity patient = record == null ? null : patientMapper.findOneByPatientId(record.getPatientId());
        // Denied when the record's patient is missing or has a different user id; for example, a
        // record of a patient owned by U1 requested with token userId U2 is refused. If no record
        // has this id, the check is skipped and the details service decides the outcome.
        if (record != null && (patient == null || !valuesMap.get("userId").equals(patient.getUserId()))) {
            return BaseResponse.error("无权查看该病历");
        }

        //复用查询病历详情接口
        QueryPatientMedicalRecordDetailsDTO queryDTO = new QueryPatientMedicalRecordDetailsDTO();
        queryDTO.setRecordId(param.getRecordId());
        // The details service runs its own lookup by record id, independent of the record fetched
        // above.
        ResultData<QueryPatientMedicalRecordDetailsVO> resultData = patientMedicalRecordService.queryRecordDetails(queryDTO);

        // On failure, the service's message is passed through as the error text.
        if(resultData.isSuccess()){
            MedicalRecordQueryRespVO respVO = new MedicalRecordQueryRespVO();
            QueryPatientMedicalRecordDetailsVO detailsVO = resultData.getData();
            // Spring copies only properties whose names and types match, so details fields with no
            // counterpart in the response VO are dropped.
            BeanUtils.copyProperties(detailsVO, respVO);
            return BaseResponse.success(respVO);
        }else {
            //失败
            return BaseResponse.error(resultData.getMsg());
        }
    }

    /**
     * 创建服务包问诊会话
     */
    @ApiOperation(value = "前往在线诊疗会话")
    @PatientAppTag
    @RequestMapping(value = "/toinquiry", method = RequestMethod.POST)
    public BaseResponse<ServicePackageAdmRespVO> createPkgAdmission(@RequestBody ServicePackageAdmReqVO reqVO) {
        ServletRequestAttributes servletRequestAttributes = (ServletRequestAttributes)RequestContextHolder.getRequestAttributes();
        HttpServletRequest request = servletRequestAttributes.getRequest();
        //读取请求中的token解析结果
        HashMap<String, String> valuesMap = (HashMap)request.getAttribute("tokenValues");
        String userId = valuesMap.get("userId");
        String accountNo = valuesMap.get("accountCode");
        // Only userId is required; accountCode may still be null when passed on.
        if (userId == null){
            return BaseResponse.error("登陆信息有误,请重新登陆");
        }

        // The service receives the identity from the token, not from the request body.
        return packageService.createPkgAdmission(reqVO, userId, accountNo);
    }

}
