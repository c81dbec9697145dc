/*
 * Declares three operations keyed by order, patient, or patient, doctor and order ids, each
 * returning an untyped BaseResponse.
 */
package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.framework.response.BaseResponse;

public interface XzrcBusinessService {

    BaseResponse buildUrl(String orderId);

    BaseResponse getPtDeviceToken(String patientId);

    BaseResponse sendvideoCall(String patientId,String doctorId,String orderId);

}
