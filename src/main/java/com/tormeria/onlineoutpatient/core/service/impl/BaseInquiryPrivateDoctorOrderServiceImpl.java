/*
 * Spring service bean that gives generic MyBatis-Plus CRUD over private doctor order entities
 * through PrivateDoctorOrderMapper, and adds no methods of its own.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.tormeria.onlineoutpatient.core.dao.privatedoctor.PrivateDoctorOrderMapper;
import com.tormeria.onlineoutpatient.core.model.privatedoctor.PrivateDoctorOrderEntity;

import org.springframework.stereotype.Service;

@Service
public class BaseInquiryPrivateDoctorOrderServiceImpl extends ServiceImpl<PrivateDoctorOrderMapper, PrivateDoctorOrderEntity> {
}
