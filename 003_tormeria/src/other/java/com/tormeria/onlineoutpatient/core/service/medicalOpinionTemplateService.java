/*
 * Service contract for a doctor's consultation opinion templates: delete, insert, fetch and update
 * by id, plus a per-doctor list, each result wrapped in a BaseResponse.
 */
package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.model.medicalOpinionTemplateEntity;

import java.util.List;

/**
 * 在线咨询医嘱意见模板
 */
public interface medicalOpinionTemplateService {

    BaseResponse<Integer> deleteById(Long id);

    BaseResponse<Integer> insert(medicalOpinionTemplateEntity medicalOpinionTemplateEntity);

    BaseResponse<medicalOpinionTemplateEntity> getById(Long id);

    BaseResponse<Integer> update(medicalOpinionTemplateEntity medicalOpinionTemplateEntity);

    /**
     * Takes only a doctor id, while the mapper's list query also takes a service type.
     */
    BaseResponse<List<medicalOpinionTemplateEntity>> getListMedicalOpinionTemplate(String doctorId);
}
