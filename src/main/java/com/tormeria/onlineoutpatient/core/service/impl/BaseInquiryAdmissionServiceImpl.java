/*
 * Spring service giving MyBatis-Plus generic CRUD over AdmissionEntity through AdmissionMapper,
 * with no added logic.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;

import org.springframework.stereotype.Service;

@Service
public class BaseInquiryAdmissionServiceImpl  extends ServiceImpl<AdmissionMapper, AdmissionEntity> {
}
