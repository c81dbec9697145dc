/*
 * Creates, reads, updates and deletes diagnosis opinion templates and lists a doctor's templates.
 * Each method delegates to MedicalOpinionTemplateMapper and wraps the result in a BaseResponse.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.dao.MedicalOpinionTemplateMapper;
import com.tormeria.onlineoutpatient.core.model.MedicalOpinionTemplateEntity;
import com.tormeria.onlineoutpatient.core.service.MedicalOpinionTemplateService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Description: 诊疗意见模板
 */
@Service
public class MedicalOpinionTemplateServiceImpl implements MedicalOpinionTemplateService {
    private static final Logger log = LoggerFactory.getLogger(MedicalOpinionTemplateServiceImpl.class);

    @Autowired
    private MedicalOpinionTemplateMapper medicalOpinionTemplateMapper;

    /**
     * The mapper's affected-row count has to be exactly 1. Zero, meaning no row with that id, or
     * more than 1 both return the error response.
     */
    @Override
    public BaseResponse<Integer> deleteById(String id) {
        Integer integer = medicalOpinionTemplateMapper.deleteById(id);
        if (integer != 1) {
            return  BaseResponse.error("操作失败");
        }
        return BaseResponse.success();
    }

    @Override
    public BaseResponse<Integer> insert(MedicalOpinionTemplateEntity medicalOpinionTemplateEntity) {
        // Applies the same one-row rule as deleteById to the insert count.
        Integer insert = medicalOpinionTemplateMapper.insert(medicalOpinionTemplateEntity);
        if (insert != 1) {
            return  BaseResponse.error("操作失败");
        }
        return BaseResponse.success();
    }

    /**
     * Always returns a success response, even when no row matches; the data is then whatever the
     * mapper returns.
     */
    @Override
    public BaseResponse<MedicalOpinionTemplateEntity> getById(String id) {
        return BaseResponse.success( medicalOpinionTemplateMapper.getById(id) );
    }

    @Override
    public BaseResponse<Integer> update(MedicalOpinionTemplateEntity medicalOpinionTemplateEntity) {
        // Applies the same one-row rule to the update count, so an entity matching no row gives
        // the error response.
        Integer update = medicalOpinionTemplateMapper.update(medicalOpinionTemplateEntity);
        if (update != 1) {
            return  BaseResponse.error("操作失败");
        }
        return BaseResponse.success();
    }

    @Override
    public BaseResponse<List<MedicalOpinionTemplateEntity>> getListMedicalOpinionTemplate(String doctorId) {
        // Always returns a success response holding the templates the mapper finds for that doctor
        // id.
        return BaseResponse.success( medicalOpinionTemplateMapper.getListMedicalOpinionTemplate(doctorId));
    }
}
