/*
 * Registers a Spring service that gets its generic create, read, update and delete operations from
 * MyBatis-Plus, using DoctorSectionMapper for DoctorSectionEntity rows.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.tormeria.onlineoutpatient.core.dao.DoctorSectionMapper;
import com.tormeria.onlineoutpatient.core.model.DoctorSectionEntity;

import org.springframework.stereotype.Service;

@Service
public class BaseDoctorSectionServiceImpl extends ServiceImpl<DoctorSectionMapper, DoctorSectionEntity> {

}
