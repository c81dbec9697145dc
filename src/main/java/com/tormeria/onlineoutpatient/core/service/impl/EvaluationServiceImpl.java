/*
 * Records a patient's evaluation of a finished visit. It looks the visit up by admission and order
 * id and returns early if a visible evaluation already exists. Otherwise it builds one evaluation
 * DTO from the visit and the request and sends it to the remote evaluation service through the
 * Feign client. Only after that call succeeds does it save a local copy, mark the visit as
 * reviewed and push an IM notice, in that order. Failures come back as BaseResponse.error rather
 * than exceptions, except where a null is unboxed.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.elrivia.basedata.api.dto.UcUserEvaluationDTO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.model.EvaluationEntity;
import com.tormeria.onlineoutpatient.core.service.AdmissionService;
import com.tormeria.onlineoutpatient.core.service.EvaluationService;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.client.DoctorUserEvaluationFeignClient;
import com.tormeria.onlineoutpatient.core.utils.id.UUIDUtil;
import com.tormeria.onlineoutpatient.core.vo.AdmissionInfoParam;
import com.tormeria.onlineoutpatient.core.vo.AdmissionInfoVo;
import com.tormeria.onlineoutpatient.core.vo.RequestEvaluationVo;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class EvaluationServiceImpl implements EvaluationService {

    private static final Logger log = LoggerFactory.getLogger(EvaluationServiceImpl.class);
    @Autowired
    private DoctorUserEvaluationFeignClient evaluationFeignClient;
    @Autowired
    private AdmissionService admissionService;
    @Autowired
    ProjProperties projProperties;
    @Autowired
    private IMInformService imInformService;
    /**
     * Injected as the concrete implementation; it serves both the duplicate check and the local
     * save.
     */
    @Autowired
    private BaseEvaluationServiceImpl baseEvaluationService;

    @Override
    public BaseResponse addEvaluation(RequestEvaluationVo requestEvaluationVo) throws Exception {
        AdmissionInfoParam admissionInfoParam = new AdmissionInfoParam();
        // Both ids from the request go into the lookup; a null result means no matching order, and
        // the method ends before anything is sent or written.
        admissionInfoParam.setAdmId(requestEvaluationVo.getAdmId());
        admissionInfoParam.setOrderId(requestEvaluationVo.getOrderId());
        AdmissionInfoVo admissionInfoVo = admissionService.findInfo(admissionInfoParam);
        log.info("admissionInfoVo:{}", JSON.toJSONString(admissionInfoVo));
        if (null == admissionInfoVo) {
            return BaseResponse.error("新增评价失败，未查询到订单信息");
        }
        QueryWrapper<EvaluationEntity> evaluationWrapper = new QueryWrapper<>();
        EvaluationEntity evaluation = new EvaluationEntity();
        evaluation.setAdmId(admissionInfoVo.getAdmId());
        evaluation.setDisplay(new Integer(1).byteValue());
        // The wrapper queries by example: the entity's non-null fields become equality conditions,
        // so this matches rows with this admId and display 1.
        evaluationWrapper.setEntity(evaluation);
        // A visible evaluation already stored for this visit makes the call a no-op success, so
        // repeat submissions are not sent again.
        List<EvaluationEntity> list = baseEvaluationService.list(evaluationWrapper);
        if (!CollectionUtils.isEmpty(list)) {
            log.info("list{}", JSON.toJSONString(list));
            return BaseResponse.success();
        }
        //组装主表
        UcUserEvaluationDTO evaluationDTO = new UcUserEvaluationDTO();
        evaluationDTO.setAdmId(admissionInfoVo.getAdmId());
        evaluationDTO.setAppCode(admissionInfoVo.getAppCode());
        // Only a servType equal to the NOS value gets the NOS code; every other value falls
        // through to the HOS code.
        if(ServiceTypeEnum.NOS.getValue().equals(admissionInfoVo.getServType())){
            evaluationDTO.setServCode(ServiceTypeEnum.NOS.getCode());
        }else{
            evaluationDTO.setServCode(ServiceTypeEnum.HOS.getCode());
        }
        evaluationDTO.setRemark(requestEvaluationVo.getRemark());
        evaluationDTO.setOrganId(admissionInfoVo.getOrganId());
        evaluationDTO.setDoctorId(admissionInfoVo.getDoctorId());
        evaluationDTO.setDoctorName(admissionInfoVo.getDoctorName());
        // getDoctorType is unboxed, so a null doctor type throws here.
        evaluationDTO.setEvalType(admissionInfoVo.getDoctorType().byteValue());
        evaluationDTO.setPatientName(admissionInfoVo.getPatientName());
        evaluationDTO.setPaitientId(admissionInfoVo.getPatientId());
        //组装子表
        BeanUtils.copyProperties(requestEvaluationVo,evaluationDTO,"admId");
        List<UcUserEvaluationDTO> ucUserEvaluationDtoS = new ArrayList<>();
        // The remote API takes a list, but this call always sends exactly one evaluation.
        ucUserEvaluationDtoS.add(evaluationDTO);
        log.info("评价同步入参:{}", JSON.toJSONString(ucUserEvaluationDtoS));
        //同步到云上
        BaseResponse result = evaluationFeignClient.saveEvaluationMsg(ucUserEvaluationDtoS);
        log.info("同步评价到云上返回结果：{}", JSON.toJSONString(result));
        // A null result from the cloud call throws here instead of returning an error.
        if(!result.isSuccess()){
            log.error("同步评价到云上失败");
            return BaseResponse.error("评价失败");
        }
        //新增评价表
        EvaluationEntity evaluationEntity = new EvaluationEntity();
        // The entity takes the DTO's matching properties, then gets a new view id and display 1,
        // which is what the duplicate check above matches on a later submission.
        BeanUtils.copyProperties(evaluationDTO,evaluationEntity);
        evaluationEntity.setId(UUIDUtil.generateViewId());
        evaluationEntity.setDisplay(new Integer(1).byteValue());
        log.info("evaluationEntity{}", evaluationEntity.toString());
        baseEvaluationService.save(evaluationEntity);

        //修改就诊记录
        admissionService.updateStatusByReview(admissionInfoVo.getAdmId());
        // The Boolean is unboxed by the check below, so a null return throws instead of reaching
        // either response.
        Boolean flag = imInformService.pushEvaluationMessage(evaluationDTO);
        // The evaluation is already saved and the visit updated when this error is returned.
        if(!flag){
            return BaseResponse.error("评价失败");
        }
        return BaseResponse.success();

    }
}
