/*
 * Registers a Spring service that gets its generic create, read, update and delete operations from
 * MyBatis-Plus, using DoctorSectionRelMapper for DoctorSectionRelEntity rows.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.tormeria.onlineoutpatient.core.dao.DoctorSectionRelMapper;
import com.tormeria.onlineoutpatient.core.model.DoctorSectionRelEntity;

import org.springframework.stereotype.Service;

@Service
public class BaseDoctorSectionRelServiceImpl extends ServiceImpl<DoctorSectionRelMapper, DoctorSectionRelEntity> {

}
