/*
 * Stores and reads PatientAdmission rows keyed by a Long id; getByid and queryById share one
 * signature.
 */
package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.onlineoutpatient.core.model.PatientAdmission;

public interface PatientAdmissionService {

    void insert(PatientAdmission patientAdmission);

    PatientAdmission getByid(Long admissionId);

    String queryRemark(Long admissionId);

    PatientAdmission queryById(Long admissionId);
}
