/*
 * CRUD service for medical-opinion templates that wraps medicalOpinionTemplateMapper calls in
 * BaseResponse results. Each write counts affected rows: exactly one means success, and any other
 * count, including zero when no row matches, yields an error response with the message 操作失败.
 * Inserts are stamped with the HOS service type and the list query filters on that same type,
 * while getById and update pass entities and ids through unchanged.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.model.medicalOpinionTemplateEntity;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.dao.medicalOpinionTemplateMapper;
import com.tormeria.onlineoutpatient.core.service.medicalOpinionTemplateService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class medicalOpinionTemplateServiceImpl implements medicalOpinionTemplateService {

    private static final Logger log = LoggerFactory.getLogger(medicalOpinionTemplateServiceImpl.class);

    @Autowired
    private medicalOpinionTemplateMapper medicalOpinionTemplateMapper;

    /**
     * 根据id删除医疗意见模板
     * @param id
     * @return
     */
    @Override
    public BaseResponse<Integer> deleteById(Long id) {
        // A delete of an id that matches no row returns 0 and so is reported as an error, not a
        // success.
        Integer integer = medicalOpinionTemplateMapper.deleteById(id);
        if (integer != 1) {
            return BaseResponse.error("操作失败");
        } else {
            return BaseResponse.success();
        }
    }

    /**
     * 新增医疗意见模板
     * @param medicalOpinionTemplateEntity
     * @return
     */
    @Override
    public BaseResponse<Integer> insert(medicalOpinionTemplateEntity medicalOpinionTemplateEntity) {
        //设置业务标识
        medicalOpinionTemplateEntity.setServType(ServiceTypeEnum.HOS.getValue());
        // servType was overwritten just before this insert, so any value the caller set on the
        // entity is discarded.
        Integer insert = medicalOpinionTemplateMapper.insert(medicalOpinionTemplateEntity);
        if (insert != 1) {
            return BaseResponse.error("操作失败");
        } else {
            return BaseResponse.success();
        }
    }

    /**
     * 根据Id获取当前的信息
     * @param id
     * @return
     */
    @Override
    public BaseResponse<medicalOpinionTemplateEntity> getById(Long id) {
        // The mapper result is not checked and is always returned inside a success response.
        return BaseResponse.success(medicalOpinionTemplateMapper.getById(id));
    }

    /**
     * 更新医疗意见模板
     * @param medicalOpinionTemplateEntity 医疗意见模板
     * @return
     */
    @Override
    public BaseResponse<Integer> update(medicalOpinionTemplateEntity medicalOpinionTemplateEntity) {
        Integer update = medicalOpinionTemplateMapper.update(medicalOpinionTemplateEntity);
        // A count of 0, for example when the entity's id matches no row, is reported with the same
        // error message as delete and insert.
        if (update != 1) {
            return BaseResponse.error("操作失败");
        } else {
            return BaseResponse.success();
        }
    }

    /**
     * 查询医疗意见模板
     * @param doctorId 医生id
     * @return
     */
    @Override
    public BaseResponse<List<medicalOpinionTemplateEntity>> getListMedicalOpinionTemplate(String doctorId) {
        // Only HOS-typed templates for the given doctor are listed, which matches the type that
        // insert stamps on new rows.
        return BaseResponse.success(medicalOpinionTemplateMapper.getListMedicalOpinionTemplate(doctorId, ServiceTypeEnum.HOS.getValue()));
    }
}
