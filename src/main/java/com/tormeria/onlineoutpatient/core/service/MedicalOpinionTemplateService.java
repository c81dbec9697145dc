/*
 * Declares storage of doctors' custom follow-up opinion templates: insert, update, delete and load
 * by string id, and list by doctor id. Each write answers with an Integer inside a BaseResponse,
 * and reads return entities wrapped the same way.
 */
package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.model.MedicalOpinionTemplateEntity;

import java.util.List;

/**
 * 复诊意见自定义模板服务类
 */
public interface MedicalOpinionTemplateService {


    BaseResponse<Integer> deleteById( String id);


    BaseResponse<Integer> insert( MedicalOpinionTemplateEntity opinionTemplateEntity);

    /**
     * Loads one template by its id.
     */
    BaseResponse<MedicalOpinionTemplateEntity> getById(String id);
    BaseResponse<Integer> update(MedicalOpinionTemplateEntity opinionTemplateEntity);


    BaseResponse<List<MedicalOpinionTemplateEntity>> getListMedicalOpinionTemplate(String doctorId);
}
