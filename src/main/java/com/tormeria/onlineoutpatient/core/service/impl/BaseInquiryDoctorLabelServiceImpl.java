/*
 * Spring service giving MyBatis-Plus generic CRUD over DoctorLabelEntity through
 * DoctorLabelMapper, with no added logic.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.tormeria.onlineoutpatient.core.dao.DoctorLabelMapper;
import com.tormeria.onlineoutpatient.core.model.DoctorLabelEntity;

import org.springframework.stereotype.Service;

@Service
public class BaseInquiryDoctorLabelServiceImpl  extends ServiceImpl<DoctorLabelMapper, DoctorLabelEntity> {

}
