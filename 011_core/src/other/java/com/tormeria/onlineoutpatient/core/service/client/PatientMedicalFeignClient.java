/*
 * Exposes the inherited PatientDynamicMedicalClient calls as an OpenFeign client aimed at a fixed
 * URL written into the annotation, not at a configuration property.
 */
package com.tormeria.onlineoutpatient.core.service.client;

import com.tormeria.sysinfocloudclient.PatientDynamicMedicalClient;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(name = "sysinfo-cloud-server", url = "https://hospital-portal.example/api/cloud/sysinfocloud/patientDynamicMedical")
public interface PatientMedicalFeignClient extends PatientDynamicMedicalClient {
}
