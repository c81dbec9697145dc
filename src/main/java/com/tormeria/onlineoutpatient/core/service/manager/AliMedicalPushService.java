/*
 * Declares the three uploads sent to Alipay's medical industry-data service, one each for doctor
 * data, doctor status and an inquiry order, each returning the SDK's response object for that
 * call.
 */
package com.tormeria.onlineoutpatient.core.service.manager;

import com.alipay.api.domain.AlipayCommerceMedicalIndustrydataInquiryorderUploadModel;
import com.alipay.api.domain.InqueryDoctorData;
import com.alipay.api.domain.InqueryDoctorStatusData;
import com.alipay.api.response.AlipayCommerceMedicalIndustrydataInquirydoctorUploadResponse;
import com.alipay.api.response.AlipayCommerceMedicalIndustrydataInquirydoctorstatusUploadResponse;
import com.alipay.api.response.AlipayCommerceMedicalIndustrydataInquiryorderUploadResponse;

import java.util.List;

public interface AliMedicalPushService {

    /**
     * outRequestNo is sent alongside the doctor list; the status and order uploads take no such
     * number.
     */
    AlipayCommerceMedicalIndustrydataInquirydoctorUploadResponse doctorUpload(List<InqueryDoctorData> doctorList, String outRequestNo);

    AlipayCommerceMedicalIndustrydataInquirydoctorstatusUploadResponse doctorStatusUpload(List<InqueryDoctorStatusData> doctorStatusList);

    AlipayCommerceMedicalIndustrydataInquiryorderUploadResponse orderUpload(AlipayCommerceMedicalIndustrydataInquiryorderUploadModel order);

}
