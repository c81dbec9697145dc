/*
 * Spring service bean that supplies the MyBatis-Plus generic CRUD operations for
 * DoctorPoolStoreEntity through DoctorPoolStoreMapper and adds nothing of its own.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.tormeria.onlineoutpatient.core.dao.DoctorPoolStoreMapper;
import com.tormeria.onlineoutpatient.core.model.DoctorPoolStoreEntity;

import org.springframework.stereotype.Service;

@Service
public class DoctorPoolStoreServiceImpl extends ServiceImpl<DoctorPoolStoreMapper, DoctorPoolStoreEntity> {
}
