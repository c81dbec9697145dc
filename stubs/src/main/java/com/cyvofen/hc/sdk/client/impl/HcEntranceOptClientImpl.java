// Stand-in for the outside library com.cyvofen.hc.sdk (health-card platform SDK jar): only the members this project calls.
package com.cyvofen.hc.sdk.client.impl;

import com.cyvofen.hc.sdk.client.HcEntranceOptClient;
import com.cyvofen.hc.sdk.common.exception.HcBizException;
import com.cyvofen.hc.sdk.common.exception.HcSysException;
import com.cyvofen.hc.sdk.cond.ConsultAppointCond;
import com.cyvofen.hc.sdk.cond.DiseaseAppointCond;
import com.cyvofen.hc.sdk.cond.HcAppointmentDoctorIndexCond;
import com.cyvofen.hc.sdk.cond.HcAppointmentHospitalCond;
import com.cyvofen.hc.sdk.cond.HcAppointmentListCond;
import com.cyvofen.hc.sdk.cond.HcAppointmentQueueCond;
import com.cyvofen.hc.sdk.cond.HcDoctorDetailCond;
import com.cyvofen.hc.sdk.cond.HcFeverClinicCond;
import com.cyvofen.hc.sdk.cond.HcMedicalAddressCond;
import com.cyvofen.hc.sdk.cond.HcMedicalIndexCond;
import com.cyvofen.hc.sdk.cond.HcOnlineCommunicationCond;
import com.cyvofen.hc.sdk.cond.HcOnlineDoctorIndexCond;
import com.cyvofen.hc.sdk.cond.HcOnlineHospitalIndexCond;
import com.cyvofen.hc.sdk.cond.HcOnlineServiceRecordCond;
import com.cyvofen.hc.sdk.cond.PaymentFlowCond;
import com.cyvofen.hc.sdk.cond.PersonInfoCond;
import com.cyvofen.hc.sdk.cond.PushMessageCenterDto;
import com.cyvofen.hc.sdk.cond.WechatTemplateMessage;
import com.cyvofen.hc.sdk.dto.WealthPaymentFlow;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * Calls the health-card platform over HTTP. Every operation is a JSON POST to
 * {@code <baseUrl>/hc/entrance/<operation>}; the platform answers
 * {@code {"success": true|false, "code": "...", "msg": "...", "data": ...}} (a call succeeds when
 * {@code success} is true, or, without that flag, when {@code code} is "0" or "200").
 * <p>
 * The base URL is the constructor argument, or for the no-argument constructor the system property
 * {@value #BASE_URL_PROPERTY}, else the environment variable {@value #BASE_URL_ENV}.
 */
public class HcEntranceOptClientImpl implements HcEntranceOptClient {

    public static final String BASE_URL_PROPERTY = "hc.sdk.base-url";

    public static final String BASE_URL_ENV = "HC_SDK_BASE_URL";

    private static final String PATH_PREFIX = "/hc/entrance/";

    private static final int CONNECT_TIMEOUT_MS = 5000;

    private static final int SOCKET_TIMEOUT_MS = 15000;

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private final String baseUrl;

    public HcEntranceOptClientImpl() {
        this(configuredBaseUrl());
    }

    public HcEntranceOptClientImpl(String baseUrl) {
        this.baseUrl = baseUrl == null ? null : baseUrl.trim().replaceAll("/+$", "");
    }

    private static String configuredBaseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY);
        if (url == null || url.trim().isEmpty()) {
            url = System.getenv(BASE_URL_ENV);
        }
        return url;
    }

    @Override
    public String getDoctorDetailUrl(HcDoctorDetailCond cond) throws HcSysException, HcBizException {
        return asText(call("getDoctorDetailUrl", toBody(cond)));
    }

    @Override
    public String getOnlineServiceRecordUrl(HcOnlineServiceRecordCond cond) throws HcSysException, HcBizException {
        return asText(call("getOnlineServiceRecordUrl", toBody(cond)));
    }

    @Override
    public String getOnlineHospitalIndexUrl(HcOnlineHospitalIndexCond cond) throws HcSysException, HcBizException {
        return asText(call("getOnlineHospitalIndexUrl", toBody(cond)));
    }

    @Override
    public String getOnlineCommunicationUrl(HcOnlineCommunicationCond cond) throws HcSysException, HcBizException {
        return asText(call("getOnlineCommunicationUrl", toBody(cond)));
    }

    @Override
    public String getAppointmentHospitalIndexUrl(HcAppointmentHospitalCond cond) throws HcSysException, HcBizException {
        return asText(call("getAppointmentHospitalIndexUrl", toBody(cond)));
    }

    @Override
    public String getAppointmentListUrl(HcAppointmentListCond cond) throws HcSysException, HcBizException {
        return asText(call("getAppointmentListUrl", toBody(cond)));
    }

    @Override
    public String getAppointmentQueueUrl(HcAppointmentQueueCond cond) throws HcSysException, HcBizException {
        return asText(call("getAppointmentQueueUrl", toBody(cond)));
    }

    @Override
    public String getAppointmentDoctorIndexUrl(HcAppointmentDoctorIndexCond cond) throws HcSysException, HcBizException {
        return asText(call("getAppointmentDoctorIndexUrl", toBody(cond)));
    }

    @Override
    public String getOnlineDoctorIndexUrl(HcOnlineDoctorIndexCond cond) throws HcSysException, HcBizException {
        return asText(call("getOnlineDoctorIndexUrl", toBody(cond)));
    }

    @Override
    public String getMedicineIndexUrl(HcMedicalIndexCond cond) throws HcSysException, HcBizException {
        return asText(call("getMedicineIndexUrl", toBody(cond)));
    }

    @Override
    public String getMedicineAddressUrl(HcMedicalAddressCond cond) throws HcSysException, HcBizException {
        return asText(call("getMedicineAddressUrl", toBody(cond)));
    }

    @Override
    public String getFeverClinicIndexUrl(HcFeverClinicCond cond) throws HcSysException, HcBizException {
        return asText(call("getFeverClinicIndexUrl", toBody(cond)));
    }

    @Override
    public String getConsultAppointUrl(ConsultAppointCond cond) throws HcSysException, HcBizException {
        return asText(call("getConsultAppointUrl", toBody(cond)));
    }

    @Override
    public String getDiseaseAppointUrl(DiseaseAppointCond cond) throws HcSysException, HcBizException {
        return asText(call("getDiseaseAppointUrl", toBody(cond)));
    }

    @Override
    public String getHospitalInfoByThird(String cond) throws HcSysException, HcBizException {
        return asText(call("getHospitalInfoByThird", textBody(cond, "thirdCode")));
    }

    @Override
    public String getPersonCodeByProofNum(String proofNum) throws HcSysException, HcBizException {
        return asText(call("getPersonCodeByProofNum", textBody(proofNum, "proofNum")));
    }

    @Override
    public String getDoctorCodeByProofNum(String proofNum) throws HcSysException, HcBizException {
        return asText(call("getDoctorCodeByProofNum", textBody(proofNum, "proofNum")));
    }

    @Override
    public Boolean isRealNameCertifiedByProofNum(String proofNum) throws HcSysException, HcBizException {
        JsonNode data = call("isRealNameCertifiedByProofNum", textBody(proofNum, "proofNum"));
        if (data == null || data.isNull()) {
            return Boolean.FALSE;
        }
        if (data.isBoolean()) {
            return data.booleanValue();
        }
        String text = data.asText();
        return "true".equalsIgnoreCase(text) || "1".equals(text);
    }

    @Override
    public void savePerson(PersonInfoCond cond) throws HcSysException, HcBizException {
        call("savePerson", toBody(cond));
    }

    @Override
    public WealthPaymentFlow queryPaymentFlow(PaymentFlowCond cond) throws HcSysException, HcBizException {
        JsonNode data = call("queryPaymentFlow", toBody(cond));
        if (data == null || data.isNull()) {
            return null;
        }
        try {
            return MAPPER.treeToValue(data, WealthPaymentFlow.class);
        } catch (JsonProcessingException e) {
            throw new HcSysException("平台返回的支付流水无法解析: " + e.getMessage(), e);
        }
    }

    @Override
    public void sendMessageCenter(PushMessageCenterDto cond) throws HcSysException, HcBizException {
        call("sendMessageCenter", toBody(cond));
    }

    @Override
    public void sendWechatTemplateMessage(WechatTemplateMessage cond) throws HcSysException, HcBizException {
        call("sendWechatTemplateMessage", toBody(cond));
    }

    private String toBody(Object cond) throws HcSysException {
        if (cond == null) {
            throw new HcSysException("请求条件不能为空");
        }
        try {
            return MAPPER.writeValueAsString(cond);
        } catch (JsonProcessingException e) {
            throw new HcSysException("请求条件无法序列化: " + e.getMessage(), e);
        }
    }

    /**
     * A JSON object text is sent as it is; any other text is sent as the single named field.
     */
    private String textBody(String value, String fieldName) throws HcSysException {
        if (value == null || value.trim().isEmpty()) {
            throw new HcSysException(fieldName + "不能为空");
        }
        String text = value.trim();
        try {
            if (text.startsWith("{")) {
                JsonNode node = MAPPER.readTree(text);
                if (node.isObject()) {
                    return MAPPER.writeValueAsString(node);
                }
            }
            ObjectNode body = MAPPER.createObjectNode();
            body.put(fieldName, text.startsWith("\"") ? MAPPER.readTree(text).asText() : text);
            return MAPPER.writeValueAsString(body);
        } catch (JsonProcessingException e) {
            throw new HcSysException("请求参数不是合法的JSON: " + e.getMessage(), e);
        }
    }

    private static String asText(JsonNode data) {
        if (data == null || data.isNull()) {
            return null;
        }
        return data.isValueNode() ? data.asText() : data.toString();
    }

    /**
     * POSTs the body to the operation and returns the {@code data} of a successful answer.
     */
    private JsonNode call(String operation, String body) throws HcSysException, HcBizException {
        if (baseUrl == null || baseUrl.isEmpty()) {
            throw new HcSysException("未配置健康通平台地址（系统属性 " + BASE_URL_PROPERTY + " 或环境变量 " + BASE_URL_ENV + "）");
        }
        HttpPost post = new HttpPost(baseUrl + PATH_PREFIX + operation);
        post.setConfig(RequestConfig.custom()
                .setConnectTimeout(CONNECT_TIMEOUT_MS)
                .setConnectionRequestTimeout(CONNECT_TIMEOUT_MS)
                .setSocketTimeout(SOCKET_TIMEOUT_MS)
                .build());
        post.setEntity(new StringEntity(body, ContentType.APPLICATION_JSON));
        String responseText;
        int status;
        try (CloseableHttpClient httpClient = HttpClients.createDefault();
             CloseableHttpResponse response = httpClient.execute(post)) {
            status = response.getStatusLine().getStatusCode();
            responseText = response.getEntity() == null ? null
                    : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new HcSysException("调用健康通平台失败[" + operation + "]: " + e.getMessage(), e);
        }
        if (status < 200 || status >= 300) {
            throw new HcSysException("健康通平台返回HTTP " + status + "[" + operation + "]: " + responseText);
        }
        if (responseText == null || responseText.trim().isEmpty()) {
            throw new HcSysException("健康通平台返回空响应[" + operation + "]");
        }
        JsonNode root;
        try {
            root = MAPPER.readTree(responseText);
        } catch (JsonProcessingException e) {
            throw new HcSysException("健康通平台响应无法解析[" + operation + "]: " + e.getMessage(), e);
        }
        if (root == null || !root.isObject()) {
            throw new HcSysException("健康通平台响应格式错误[" + operation + "]: " + responseText);
        }
        if (!isSuccess(root)) {
            String msg = root.hasNonNull("msg") ? root.get("msg").asText()
                    : root.hasNonNull("message") ? root.get("message").asText() : responseText;
            throw new HcBizException(msg);
        }
        return root.get("data");
    }

    private static boolean isSuccess(JsonNode root) {
        JsonNode success = root.get("success");
        if (success != null && !success.isNull()) {
            return success.asBoolean();
        }
        JsonNode code = root.get("code");
        if (code == null || code.isNull()) {
            return false;
        }
        String text = code.asText();
        return "0".equals(text) || "200".equals(text);
    }
}
