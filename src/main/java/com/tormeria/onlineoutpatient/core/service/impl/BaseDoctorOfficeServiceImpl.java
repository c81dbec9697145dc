/*
 * Spring service giving MyBatis-Plus generic CRUD over DoctorOfficeEntity through
 * DoctorOfficeMapper, with no added logic.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.tormeria.onlineoutpatient.core.dao.DoctorOfficeMapper;
import com.tormeria.onlineoutpatient.core.model.DoctorOfficeEntity;

import org.springframework.stereotype.Service;

@Service
public  class BaseDoctorOfficeServiceImpl  extends ServiceImpl<DoctorOfficeMapper, DoctorOfficeEntity> {
}
