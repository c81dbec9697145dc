/*
 * Adds no fields, so it carries exactly the parent's data. Because it inherits the parent's Lombok
 * equals, it equals a parent instance that has the same values.
 */
package com.tormeria.onlineoutpatient.common.bo.patient;

/**
 * 患者校验请求（服务包下单处使用的名称）；与 PatientCheckRequestBo 是同一请求，
 * 继承它以便直接交给 PatientService.checkPatient(PatientCheckRequestBo)。
 */
public class PatientCheckRequestBO extends PatientCheckRequestBo {

    private static final long serialVersionUID = 1L;
}
