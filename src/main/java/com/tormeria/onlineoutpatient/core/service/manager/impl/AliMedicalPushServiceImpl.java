/*
 * Pushes doctor lists, doctor status lists and inquiry orders to Alipay's medical industry-data
 * API through the Alipay SDK. Each public method first builds an AlipayClient from the injected
 * AliMedicalPushConfig, then has a private builder wrap the payload in an SDK model that also
 * carries the configured platform code, and executes the request synchronously. The SDK response
 * goes back to the caller unchanged, and any exception along the way is logged and rethrown
 * unchecked. The only state is the config bean and a static client field rewritten on each call.
 */
package com.tormeria.onlineoutpatient.core.service.manager.impl;

import com.alibaba.fastjson.JSONObject;
import com.alipay.api.AlipayClient;
import com.alipay.api.DefaultAlipayClient;
import com.alipay.api.domain.AlipayCommerceMedicalIndustrydataInquirydoctorUploadModel;
import com.alipay.api.domain.AlipayCommerceMedicalIndustrydataInquirydoctorstatusUploadModel;
import com.alipay.api.domain.AlipayCommerceMedicalIndustrydataInquiryorderUploadModel;
import com.alipay.api.domain.InqueryDoctorData;
import com.alipay.api.domain.InqueryDoctorStatusData;
import com.alipay.api.request.AlipayCommerceMedicalIndustrydataInquirydoctorUploadRequest;
import com.alipay.api.request.AlipayCommerceMedicalIndustrydataInquirydoctorstatusUploadRequest;
import com.alipay.api.request.AlipayCommerceMedicalIndustrydataInquiryorderUploadRequest;
import com.alipay.api.response.AlipayCommerceMedicalIndustrydataInquirydoctorUploadResponse;
import com.alipay.api.response.AlipayCommerceMedicalIndustrydataInquirydoctorstatusUploadResponse;
import com.alipay.api.response.AlipayCommerceMedicalIndustrydataInquiryorderUploadResponse;
import com.tormeria.onlineoutpatient.core.common.config.AliMedicalPushConfig;
import com.tormeria.onlineoutpatient.core.service.manager.AliMedicalPushService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AliMedicalPushServiceImpl implements AliMedicalPushService {

    private static final Logger log = LoggerFactory.getLogger(AliMedicalPushServiceImpl.class);

    /**
     * Supplies every client setting and the platform code; it is field-injected, so on an instance
     * not built by Spring it is null and the first getter call throws inside the try, surfacing as
     * a RuntimeException.
     */
    @Autowired
    private AliMedicalPushConfig aliMedicalPushConfig;

    /**
     * Static, so one slot is shared by all instances; getalipayClient overwrites it on every call,
     * and each public method uses the returned reference instead.
     */
    static AlipayClient alipayClient;

    private static final String KEY = "ws_service_url";
    private static final String VALUE = "iblib-229.gz00b.dev.alipay.net:12200";
    private static final String Order_VALUE = "isasp-1066.rz01b.dev.alipay.net:12200";

    // Builds a fresh client from the current configuration on every call
    private AlipayClient getalipayClient() {
        // Arguments follow the SDK constructor order: gateway URL, app id, app private key,
        // format, charset, Alipay public key, sign type; swapping the two keys would break request
        // signing and response verification.
        alipayClient = new DefaultAlipayClient(
                aliMedicalPushConfig.getServerUrl(),
                aliMedicalPushConfig.getAppId(),
                aliMedicalPushConfig.getAppPrivateKey(),
                aliMedicalPushConfig.getFormat(),
                aliMedicalPushConfig.getCharset(),
                aliMedicalPushConfig.getAlipayPublicKey(),
                aliMedicalPushConfig.getSignType());
        return alipayClient;
    }

    @Override
    public AlipayCommerceMedicalIndustrydataInquirydoctorUploadResponse doctorUpload(List<InqueryDoctorData> doctorList, String outRequestNo) {
        try {
            AlipayClient alipayClient = getalipayClient();
            AlipayCommerceMedicalIndustrydataInquirydoctorUploadRequest request = doctorUploadRequest(doctorList, outRequestNo);
            // execute signs, sends and parses the reply; a business-level rejection comes back as
            // a response whose isSuccess() is false, not as an exception, so callers must check
            // it.
            return alipayClient.execute(request);
        } catch (Exception e) {
            log.info("医生上传调用遭遇异常，原因：" + e.getMessage());
            // Wraps any checked or unchecked failure, keeping the original as the cause and its
            // message as the new message; the log line above records only the message.
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    @Override
    public AlipayCommerceMedicalIndustrydataInquirydoctorstatusUploadResponse doctorStatusUpload(List<InqueryDoctorStatusData> doctorStatusList) {
        try {
            AlipayClient alipayClient = getalipayClient();
            AlipayCommerceMedicalIndustrydataInquirydoctorstatusUploadRequest request = doctorStatusUploadRequest(doctorStatusList);
            return alipayClient.execute(request);
        } catch (Exception e) {
            log.info("医生状态上传调用遭遇异常，原因：" + e.getMessage());
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    @Override
    public AlipayCommerceMedicalIndustrydataInquiryorderUploadResponse orderUpload(AlipayCommerceMedicalIndustrydataInquiryorderUploadModel order) {
        try {
            AlipayClient alipayClient = getalipayClient();
            AlipayCommerceMedicalIndustrydataInquiryorderUploadRequest request = orderUploadRequest(order);
            return alipayClient.execute(request);
        } catch (Exception e) {
            log.info("订单上传调用遭遇异常，原因：" + e.getMessage());
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Passes the list and outRequestNo through as given, adding only the configured platform code.
     */
    private AlipayCommerceMedicalIndustrydataInquirydoctorUploadRequest doctorUploadRequest(List<InqueryDoctorData> doctorList, String outRequestNo) {
        AlipayCommerceMedicalIndustrydataInquirydoctorUploadRequest request = new AlipayCommerceMedicalIndustrydataInquirydoctorUploadRequest();
        AlipayCommerceMedicalIndustrydataInquirydoctorUploadModel model = new AlipayCommerceMedicalIndustrydataInquirydoctorUploadModel();
        model.setDoctorList(doctorList);
        model.setOutRequestNo(outRequestNo);
        model.setPlatformCode(aliMedicalPushConfig.getPlatformCode());
        request.setBizModel(model);
        return request;
    }

    private AlipayCommerceMedicalIndustrydataInquirydoctorstatusUploadRequest doctorStatusUploadRequest(List<InqueryDoctorStatusData> doctorStatusList) {
        AlipayCommerceMedicalIndustrydataInquirydoctorstatusUploadRequest request = new AlipayCommerceMedicalIndustrydataInquirydoctorstatusUploadRequest();
        AlipayCommerceMedicalIndustrydataInquirydoctorstatusUploadModel model = new AlipayCommerceMedicalIndustrydataInquirydoctorstatusUploadModel();
        model.setDoctorStatusList(doctorStatusList);
        model.setPlatformCode(aliMedicalPushConfig.getPlatformCode());
        request.setBizModel(model);
        return request;
    }

    private AlipayCommerceMedicalIndustrydataInquiryorderUploadRequest orderUploadRequest(AlipayCommerceMedicalIndustrydataInquiryorderUploadModel order) {
        AlipayCommerceMedicalIndustrydataInquiryorderUploadRequest request = new AlipayCommerceMedicalIndustrydataInquiryorderUploadRequest();
        AlipayCommerceMedicalIndustrydataInquiryorderUploadModel model = new AlipayCommerceMedicalIndustrydataInquiryorderUploadModel();
        // Copies matching properties from the caller's model into a fresh one, leaving the
        // caller's object unmodified; platform code is set afterwards because copyProperties also
        // copies nulls and would otherwise overwrite it with the caller's value.
        BeanUtils.copyProperties(order,model);
        model.setPlatformCode(aliMedicalPushConfig.getPlatformCode());
        // The body is sent as a biz model, so the SDK serializes the copy under its API field
        // names.
        request.setBizModel(model);
        return request;
    }

}
