/*
 * Reads and updates patient medical records by posting JSON to a remote medical-record service,
 * with the addresses taken from ProjProperties. Reads turn any failure or empty data into null.
 * Updates are refused while a Redis flag keyed by admission id is set, and other failures are
 * raised as BusinessException.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.framework.utils.HttpKit;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.exception.BusinessException;
import com.tormeria.onlineoutpatient.core.service.MedicalService;
import com.tormeria.onlineoutpatient.core.service.RedisTemplateService;
import com.tormeria.onlineoutpatient.core.vo.MedicalAdmId;
import com.tormeria.onlineoutpatient.core.vo.PatientCaseDetail;
import com.tormeria.onlineoutpatient.core.vo.UpdateMedicalRecordReqVo;
import com.tormeria.sysinfocloudcommon.vo.medical.PatientDynamicMedicalEntityVo;
import com.tormeria.sysinfocloudcommon.vo.medical.PatientDynamicMedicalIdByAdmIdVo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MedicalServiceImpl implements MedicalService {

    private static final Logger log = LoggerFactory.getLogger(MedicalServiceImpl.class);

    @Autowired
    private ProjProperties projProperties;

    @Autowired
    private RedisTemplateService redisTemplateService;

    /**
     * Returns null both when the service has no data and when any exception occurs, such as a null
     * argument, a network error or unparseable JSON. Callers cannot tell these cases apart.
     */
    @Override
    public PatientCaseDetail getMedicalInfoByAdmId(MedicalAdmId admId) {
        log.info("根据就诊id查病例详情入参: " + admId);

        try {
            PatientDynamicMedicalIdByAdmIdVo patientDynamicMedicalIdByAdmIdVo = new PatientDynamicMedicalIdByAdmIdVo();
            patientDynamicMedicalIdByAdmIdVo.setAdmId(admId.getAdmId());
            String body = HttpKit.jsonPost(projProperties.getMedicalInfoByAdmId(), JSON.toJSONString(patientDynamicMedicalIdByAdmIdVo));

            // Parsing into the raw BaseResponse leaves data as a generic JSON object. It is
            // therefore serialized again and parsed into PatientDynamicMedicalEntityVo to get a
            // typed value.
            BaseResponse<PatientDynamicMedicalEntityVo> baseResponse = JSON.parseObject(body, BaseResponse.class);
            if (baseResponse.getData() == null) {
                return null;
            }

            PatientDynamicMedicalEntityVo patientDynamicMedicalEntityVo = JSON.parseObject(JSON.toJSONString(baseResponse.getData()), PatientDynamicMedicalEntityVo.class);
            log.info("根据就诊id查病例详情返回值: " + patientDynamicMedicalEntityVo.toString());
            PatientCaseDetail patientCaseDetail = new PatientCaseDetail();
            // copyProperties copies only properties whose names and types match. Fields of
            // PatientCaseDetail with no counterpart keep their defaults.
            BeanUtils.copyProperties(patientDynamicMedicalEntityVo, patientCaseDetail);
            return patientCaseDetail;
        } catch (Exception e) {
            log.error("根据就诊id查病例详情调用失败" + e.getMessage());
            return null;
        }
    }

    @Override
    public BaseResponse updateMedicalRecord(UpdateMedicalRecordReqVo param) {
        // The throttle key is the admission id plus "_FZBL", for example admission 123 gives
        // "123_FZBL". Only a stored true blocks the update.
        String redisKey = param.getAdmId() + "_FZBL";
        Boolean flag = redisTemplateService.get(redisKey);
        String url = projProperties.getBaseAddress() + "/cloud/sysinfocloud/patientDynamicMedical/updateMedicalNew";
        // A missing Redis key returns null and is treated as not set.
        if (Boolean.TRUE.equals(flag)) {
            log.info("病历提交过频繁，请稍等后重新提交");
            return BaseResponse.error("病历提交过频繁，请稍等后重新提交");
        }
        try {
            log.info("修改病历入参:{} ", JSONObject.toJSONString(param));
            log.info("url::{}", url);
            String body = HttpKit.jsonPost(url, JSON.toJSONString(param));
            // The remote reply is returned as is, so a remote error code reaches the caller inside
            // BaseResponse rather than as an exception.
            BaseResponse baseResponse = (BaseResponse) JSONObject.toJavaObject(JSONObject.parseObject(body), BaseResponse.class);
            log.info("修改病历出参:{}", JSONObject.toJSONString(baseResponse));
            return baseResponse;
        } catch (Exception e) {
            // Network or parsing failures surface as BusinessException carrying the cause's
            // message, not as an error BaseResponse.
            throw new BusinessException("修改病历失败:{}", e.getMessage());
        }
    }

}
