/*
 * Drives the /xzrcBusiness endpoints over HTTP and checks their answers: page addresses built from
 * an order or a doctor code, a video-call message for an order, and a patient's device data. The
 * tests write inquiry_patient and inquiry_order rows straight through jdbc, because the handlers
 * read the patient and the order from those tables. givenOrder must run before the request that
 * needs the order, and clean deletes both rows after every test. In tests that never call
 * givenOrder, those deletes match nothing.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tormeria.AppTestBase;

import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * REST handler /xzrcBusiness: pages and messages of the health-card platform (SDK client; the platform is the
 * stand-in on port 9112, which answers page addresses made of the operation and the fields sent).
 */
class XzrcBusinessControllerTest extends AppTestBase {

    /**
     * With JUnit's default per-method lifecycle each test gets a new instance, so these ids are
     * fresh for every test and clean only touches that test's rows.
     */
    private final String orderId = uid();
    private final String patientId = uid();

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_order WHERE x_id = ?", orderId);
        jdbc.update("DELETE FROM inquiry_patient WHERE x_id = ?", patientId);
    }

    /**
     * The patient goes in first because the order's patient_id points at it. User u-1 is what the
     * device-token test expects back, and doctor 501 is what the service-record address must
     * carry.
     */
    private void givenOrder() {
        jdbc.update("INSERT INTO inquiry_patient (x_id, patient_name, idcard, user_id) VALUES (?, 'Pat', '110101199501010044', 'u-1')", patientId);
        jdbc.update("INSERT INTO inquiry_order (x_id, patient_id, doctor_id, doctor_name, hospital_id, id_card) VALUES (?, ?, '501', 'Zhang Wei', '1001', '110101199501010044')",
                orderId, patientId);
    }

    @Test
    void businessInterfaceAnswersTheServiceRecordPageOfTheOrder() {
        givenOrder();
        // The body is a hand-built JSON string. The answer's data is the page address the platform
        // returns for the order.
        Map<?, ?> res = rest.postForObject("/xzrcBusiness/businessInterface", "{\"orderId\":\"" + orderId + "\"}", Map.class);
        assertEquals("1", res.get("code"), String.valueOf(res));
        String url = (String) res.get("data");
        assertTrue(url.startsWith("http://localhost:9112/h5/getOnlineServiceRecordUrl?"), url);
        // Order id, doctor id from the order row and channel 09 must all appear as query fields of
        // the address.
        assertTrue(url.contains("orderId=" + orderId) && url.contains("doctorId=501") && url.contains("channel=09"), url);

        // A random id sent as the whole body matches no order, so the answer carries the error
        // message instead of an address.
        assertEquals("未查询到订单信息", rest.postForObject("/xzrcBusiness/businessInterface", uid(), Map.class).get("msg"));
    }

    @Test
    void doctorDetailUrlIsAskedOnChannel09() {
        Map<?, ?> res = rest.postForObject("/xzrcBusiness/doctorDetailUrl", Map.of("doctorCode", "D501"), Map.class);
        String url = (String) res.get("data");
        assertTrue(url.contains("/h5/getDoctorDetailUrl?") && url.contains("channel=09") && url.contains("doctorCode=D501"), String.valueOf(res));
    }

    @Test
    void videoCallMessageIsSentForTheOrderGivenFirst() {
        givenOrder();
        // The patient's x_id is passed as patientCardId. A successful send answers with the order
        // id as data.
        Map<?, ?> res = rest.getForObject("/xzrcBusiness/sendVideoCall?orderId={o}&doctorCardId=501&patientCardId={p}", Map.class, orderId, patientId);
        assertEquals("1", res.get("code"), String.valueOf(res));
        assertEquals(orderId, res.get("data"));
    }

    @Test
    void deviceTokenOfThePatientComesFromTheUserCenter() {
        givenOrder();
        // userId comes from the patient row (u-1), and the device number and type come back from
        // the user center for that user.
        Map<?, ?> res = rest.getForObject("/xzrcBusiness/getPtDeviceToken?patientCardId={p}", Map.class, patientId);
        assertEquals("1", res.get("code"), String.valueOf(res));
        assertEquals("u-1", ((Map<?, ?>) res.get("data")).get("userId"));
        assertEquals("dev-u-1", ((Map<?, ?>) res.get("data")).get("deviceNumber"));
        assertEquals("ANDROID", ((Map<?, ?>) res.get("data")).get("deviceType"));
        // "none" matches no patient row, so the handler stops with its not-found message.
        assertEquals("未查询到患者信息", rest.getForObject("/xzrcBusiness/getPtDeviceToken?patientCardId=none", Map.class).get("msg"));
    }
}
