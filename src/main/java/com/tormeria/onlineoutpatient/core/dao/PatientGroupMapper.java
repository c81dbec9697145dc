/*
 * Tracks which of a doctor's groups a patient belongs to. deleteAllPatientGroup clears the
 * patient's memberships under one doctor, insertPatientGroup adds one membership, and
 * patientInDoctorGroupIds reads the group ids back. Parameter order differs: delete takes doctorId
 * first, while the read takes patientAdmId first.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.common.model.PatientGroupEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface PatientGroupMapper extends BaseMapper<PatientGroupEntity> {

    /**
     * 删除患者在医生下的全部分组关系
     */
    Integer deleteAllPatientGroup(@Param("doctorId") String doctorId, @Param("patientAdmId") String patientAdmId);

    /**
     * 新增患者分组关系
     */
    Integer insertPatientGroup(PatientGroupEntity entity);

    /**
     * 患者所在的该医生的分组 id
     */
    List<String> patientInDoctorGroupIds(@Param("patientAdmId") String patientAdmId, @Param("doctorId") String doctorId);
}
