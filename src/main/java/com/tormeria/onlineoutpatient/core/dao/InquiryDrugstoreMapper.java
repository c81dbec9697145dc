/*
 * Drugstore mapper that adds one list query to the generic BaseMapper CRUD.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.core.model.InquiryDrugstoreEntity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface InquiryDrugstoreMapper extends BaseMapper<InquiryDrugstoreEntity> {

    /**
     * Uses the entity itself as the filter, and its properties are read by name.
     */
    List<InquiryDrugstoreEntity> getDrugPharmaceuticalCompany(InquiryDrugstoreEntity entity );
}
