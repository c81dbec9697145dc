/*
 * Tests the endpoints the mobile platform calls. push posts a one-element list of benefit orders
 * for the per-instance mobile number, and the stored row is read back. Login takes a DES-encrypted
 * JSON token built with the service's own secret, so the test can make tokens the endpoint
 * decrypts. A successful login binds the patient id carried in the token, and the phone lookup
 * then answers that id. The token test fetches an access token and looks up its refresh token from
 * the token listing. It renews once and checks that a second renewal with the same refresh token
 * answers null. clean deletes the benefit rows of the number.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.tormeria.AppTestBase;
import com.tormeria.onlineoutpatient.core.service.impl.MobileBenefitPackageServiceImpl;
import com.tormeria.onlineoutpatient.core.utils.Mobile.DESUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.web.client.RestTemplate;

/**
 * REST handler /mobile/v1.0.0: benefit orders pushed by the mobile platform (inquiry_mobile_benefit_package) and the
 * login of their holder, which registers a visiting card (card-service stand-in) and binds the patient to the benefit.
 */
class MobileBenefitPackageControllerTest extends AppTestBase {

    /**
     * Prefixed with 139 and used as the mobile of every benefit row, so clean removes only this
     * test's rows.
     */
    private final String mobile = "139" + uid();

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_mobile_benefit_package WHERE mobile = ?", mobile);
    }

    private Map<?, ?> push(String activateOrderId) {
        Map<String, Object> vo = new HashMap<>();
        vo.put("mobile", mobile);
        vo.put("activateOrderId", activateOrderId);
        // orderId is the activateOrderId with an 'o' in front, so 'a1' is stored as 'oa1'.
        vo.put("orderId", "o" + activateOrderId);
        vo.put("productId", "prod-1");
        // timeLimit is stored unchanged as time_limit.
        vo.put("timeLimit", 5);
        return rest.postForObject("/mobile/v1.0.0/benefit/add", List.of(vo), Map.class);
    }

    @Test
    void pushedBenefitOrdersAreStored() {
        Map<?, ?> res = push("a1");
        assertEquals(true, res.get("success"));
        // The push answers success true, with an orderStatus of 'OOS' in data.
        assertEquals("OOS", ((Map<?, ?>) res.get("data")).get("orderStatus"));
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM inquiry_mobile_benefit_package WHERE mobile = ?", mobile);
        assertEquals("a1", row.get("activate_order_id"));
        assertEquals("oa1", row.get("order_id"));
        assertEquals("prod-1", row.get("product_id"));
        assertEquals(5, row.get("time_limit"));
    }

    @Test
    void loginRegistersACardAndBindsThePatientFoundAfterwardsByPhone() {
        push("a2");
        JSONObject claims = new JSONObject();
        claims.put("mobile", mobile);
        claims.put("activateOrderId", "a2");
        claims.put("patientName", "Benefit Holder");
        claims.put("card_no", "110101199001010077");
        claims.put("patient_id", "pat-" + mobile);
        // The claims must match a pushed benefit by mobile and activateOrderId ('a2'). Their
        // patient_id is what the phone lookup returns afterwards.
        String token = DESUtils.encrypt(claims.toJSONString(), MobileBenefitPackageServiceImpl.DES_SECRET);

        Map<?, ?> res = rest.getForObject("/mobile/v1.0.0/h5/login?token={t}", Map.class, token);
        assertEquals("1", res.get("code"), String.valueOf(res.get("msg")));
        Map<?, ?> data = (Map<?, ?>) res.get("data");
        assertEquals("a2", data.get("activateOrderId"));
        assertEquals("Benefit Holder", ((Map<?, ?>) data.get("patientInfo")).get("patientName"));

        // Only phone is sent, and the answer is the list of patient ids the login bound.
        List<?> ids = rest.getForObject("/mobile/v1.0.0/getPatientIdsByPhoneAndOrderId?phone={p}", List.class, mobile);
        assertEquals(List.of("pat-" + mobile), ids);
    }

    @Test
    void loginWithoutABenefitIsRefused() {
        JSONObject claims = new JSONObject();
        claims.put("mobile", mobile);
        // 'none' matches no pushed benefit, so the login is refused even though the token
        // decrypts.
        claims.put("activateOrderId", "none");
        String token = DESUtils.encrypt(claims.toJSONString(), MobileBenefitPackageServiceImpl.DES_SECRET);
        Map<?, ?> res = rest.getForObject("/mobile/v1.0.0/h5/login?token={t}", Map.class, token);
        assertEquals("没有查询到有关权益", res.get("msg"));
    }

    /** The platform's access token (tokenType and token), renewed with the refresh token it was issued with. */
    @Test
    void tokenIsFetchedAndRenewedWithItsRefreshToken() {
        String token = (String) rest.getForObject("/mobile/v1.0.0/getToken", Map.class).get("data");
        // getToken answers 'Bearer ' followed by the access token, and the prefix is cut off
        // before the lookup.
        String accessToken = token.substring("Bearer ".length());
        // A separate RestTemplate calls the token listing directly, and its first entry is taken
        // as the one issued with this access token.
        Map<?, ?> kept = (Map<?, ?>) ((List<?>) new RestTemplate().getForObject("http://localhost:9098/mobile-benefit/tokens?accessToken={a}",
                Map.class, accessToken).get("data")).get(0);
        String renewed = (String) rest.getForObject("/mobile/v1.0.0/refreshToken?refreshToken={r}", Map.class, kept.get("refreshToken")).get("data");
        assertTrue(renewed.startsWith("Bearer "), renewed);
        // The renewed value keeps the Bearer prefix but differs from the first token.
        assertNotEquals(token, renewed);
        // a refresh token is good once
        assertNull(rest.getForObject("/mobile/v1.0.0/refreshToken?refreshToken={r}", Map.class, kept.get("refreshToken")).get("data"));
    }
}
