/*
 * Delegates directly to the admission mapper, with no validation, caching or transformation: one
 * insert, two lookups by id, and a remark lookup by sequence id. Any null results or exceptions
 * from the mapper reach the caller unchanged.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.tormeria.onlineoutpatient.core.dao.PatientAdmissionMapper;
import com.tormeria.onlineoutpatient.core.model.PatientAdmission;
import com.tormeria.onlineoutpatient.core.service.PatientAdmissionService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PatientAdmissionServiceImpl implements PatientAdmissionService {
    @Autowired
    private PatientAdmissionMapper patientAdmissionMapper;

    @Override
    public void insert(PatientAdmission patientAdmission) {
        patientAdmissionMapper.insert(patientAdmission);
    }

    /**
     * This lookup and queryById call different mapper statements (selectById versus querybyid), so
     * a change to either does not affect the other.
     */
    @Override
    public PatientAdmission getByid(Long id) {
        return patientAdmissionMapper.selectById(id);
    }

    @Override
    public String queryRemark(Long seqId) {
        return patientAdmissionMapper.queryRemark(seqId);
    }

    @Override
    public PatientAdmission queryById(Long id) {
        return patientAdmissionMapper.querybyid(id);
    }
}
