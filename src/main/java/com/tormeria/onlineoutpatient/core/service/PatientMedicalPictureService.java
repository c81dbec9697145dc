package com.tormeria.onlineoutpatient.core.service;

import java.util.List;

/**
 * Stores the picture addresses attached to a medical record. Insert and update take the same
 * arguments and report the outcome only as a boolean.
 */
public interface PatientMedicalPictureService {

    /**
     * 通过病历录入接口上传病历图片
     * @param msArrUrl 图片地址
     * @param recordId 病历id
     * @return
     */
    boolean insertPatientMedicalPicture(List<String> msArrUrl,String recordId);

    /**
     * 通过病历录入接口修改病历图片
     * @param msArrUrl 图片地址
     * @param recordId 病历id
     * @return
     */
    boolean updatePatientMedicalPicture(List<String> msArrUrl,String recordId);
}
