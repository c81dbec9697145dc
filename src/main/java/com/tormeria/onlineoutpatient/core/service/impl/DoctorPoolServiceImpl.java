/*
 * Spring service for doctor pool rows. It inherits the MyBatis-Plus CRUD methods and adds three
 * pass-throughs to custom DoctorPoolMapper queries, two grouped lists and a batch update, each
 * returning whatever the mapper returns.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.tormeria.onlineoutpatient.core.dao.DoctorPoolMapper;
import com.tormeria.onlineoutpatient.core.model.DoctorPoolEntity;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 医生池实现类
 */
@Service
public class DoctorPoolServiceImpl extends ServiceImpl<DoctorPoolMapper, DoctorPoolEntity> {
    @Autowired
    DoctorPoolMapper doctorPoolMapper;

    public List<DoctorPoolEntity> getDoctorPoolGroupByDoctorId(){
        return doctorPoolMapper.getDoctorPoolGroupByDoctorId();
    }

    /**
     * Returns the mapper's count unchanged; no transaction or chunking is added here.
     */
    public Integer updateBatch(List<DoctorPoolEntity> doctorPoolEntities){
        return doctorPoolMapper.updateBatch(doctorPoolEntities);
    }

    public List<DoctorPoolEntity> getChineseMedicalDoctorPoolGroupByDoctorId(){
        return doctorPoolMapper.getChineseMedicalDoctorPoolGroupByDoctorId();
    }
}
