package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.web.client.RestTemplate;

/**
 * REST handler /inform: IM video state of an admission in team consultations, kept in inquiry_imvideo_status; the follow-up
 * record card, whose record an SDFYY order gets as a PDF kept in object storage (OSS stand-in on 9113); the notices of a
 * video request.
 */
class InformControllerTest extends AppTestBase {

    /**
     * The admission id serves as inquiry_admission.x_id and as the key clean() deletes by;
     * consultations from Admissions use their own ids.
     */
    private final String admId = uid();

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_imvideo_status WHERE adm_id = ?", admId);
        jdbc.update("DELETE FROM inquiry_admission WHERE x_id = ?", admId);
    }

    private Map<?, ?> update(String status) {
        return rest.postForObject("/inform/updateImVideoStatus", Map.of("admId", admId, "status", status), Map.class);
    }

    private String videoStatus() {
        return jdbc.queryForObject("SELECT video_status FROM inquiry_imvideo_status WHERE adm_id = ?", String.class, admId);
    }

    @Test
    void videoStatusIsStoredOncePerAdmissionAndOverwritten() {
        // The admission row must exist first, or the update is refused, as the next test shows.
        jdbc.update("INSERT INTO inquiry_admission (x_id, order_id, status) VALUES (?, 'o', 2)", admId);
        assertEquals("1", update("1").get("code"));
        assertEquals("1", videoStatus());
        // The second update overwrites the stored state, and the count of 1 proves no second row
        // was added.
        assertEquals("1", update("0").get("code"));
        assertEquals("0", videoStatus());
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM inquiry_imvideo_status WHERE adm_id = ?", Integer.class, admId));
    }

    @Test
    void videoStatusOfAnUnknownAdmissionIsNotStored() {
        // With no admission row, the refusal leaves inquiry_imvideo_status empty for this id.
        assertEquals("未查到就诊记录", update("1").get("msg"));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM inquiry_imvideo_status WHERE adm_id = ?", Integer.class, admId));
    }

    @Test
    void followUpRecordOfAnSdfyyOrderIsRenderedToPdfOnTheOrder() throws InterruptedException {
        // The extra "SDFYY" argument makes the consultation's order the kind whose follow-up
        // record is rendered to a PDF.
        Admissions consult = new Admissions(rest, jdbc, "501", "SDFYY");
        // the diagnosis, whose ICD code the diagnosis push to the HIS reads
        String diagnosis = "急性支气管炎" + uid();
        // The row id is random in [1,000,000, 2,000,000,000); nextInt excludes the upper bound.
        jdbc.update("INSERT INTO mos_icd_item (x_id, icd_code, icd_name, icd_mnemonic, status) VALUES (?, 'J20.9', ?, 'jxzqgy', 1)",
                ThreadLocalRandom.current().nextInt(1_000_000, 2_000_000_000), diagnosis);
        try {
            // order() runs inside the try so that consult.clean() still runs if ordering or a
            // later step fails.
            String adm = consult.order();
            // the admission's cloud record, as the patient app leaves it with the sysinfo cloud service, then the doctor's record
            new RestTemplate().postForObject("http://localhost:9105/cloud/sysinfocloud/patientDynamicMedical/insertMedical",
                    Map.of("admId", adm, "servType", 2), Map.class);
            // The same detail JSON is sent as both medicalDetail and medicalUserFills, and its
            // primaryDiagno matches the ICD item inserted above.
            String detail = "{\"patientName\": \"陈杰\", \"clinicDepartment\": \"内科\", \"patientSex\": \"男\", \"patientAge\": \"35\","
                    + " \"clinicDate\": \"2024-03-02 10:20:00\", \"mainSuit\": \"咳嗽一周\", \"primaryDiagno\": \"" + diagnosis + "\"}";
            assertEquals("1", rest.postForObject("/api/prescase/v1/updateMedicalRecord", Map.of("admId", adm, "medicalDetail", detail,
                    "medicalUserFills", detail, "mainSuit", "咳嗽一周", "primaryDiagno", diagnosis), Map.class).get("code"));

            Map<?, ?> res = rest.postForObject("/inform/treatmentCard", Map.of("admId", adm), Map.class);
            assertEquals("1", res.get("code"), String.valueOf(res));
            // the HIS pushes and the PDF follow the answer
            String url = "https://cdn2019.oss-cn-beijing.aliyuncs.com/medical" + adm + ".pdf";
            String sql = "SELECT o.his_doc_code FROM inquiry_order o JOIN inquiry_admission a ON a.order_id = o.x_id WHERE a.x_id = ?";
            // The loop stops at the first non-null his_doc_code, or after 300 × 100 ms = 30 s.
            for (int i = 0; i < 300 && jdbc.queryForObject(sql, String.class, adm) == null; i++) {
                Thread.sleep(100);
            }
            // If the wait timed out, the column is still null and this assertion fails.
            assertEquals(url, jdbc.queryForObject(sql, String.class, adm));
            byte[] pdf = new RestTemplate().getForObject("http://localhost:9113/cdn2019/medical{adm}.pdf", byte[].class, adm);
            // The first four bytes are decoded as ISO-8859-1, which maps each byte to one
            // character, and must be the PDF signature.
            assertEquals("%PDF", new String(pdf, 0, 4, StandardCharsets.ISO_8859_1));
        } finally {
            consult.clean();
            jdbc.update("DELETE FROM mos_icd_item WHERE icd_name = ?", diagnosis);
        }
    }

    @Test
    void firstQueryStartsTheAdmissionWithoutVideo() {
        // No status row exists yet for this admission id; the first query answers "0" and stores
        // it, and without that row videoStatus() would throw.
        Map<?, ?> res = rest.postForObject("/inform/queryImVideoStatus", Map.of("admId", admId), Map.class);
        assertEquals("1", res.get("code"), String.valueOf(res));
        assertEquals("0", ((Map<?, ?>) res.get("data")).get("videoStatus"));
        assertEquals("0", videoStatus());
    }

    /** The notices that reached the push stand-in at path (/sms/logs?phone=, /wechat/logs?openId=). */
    private static List<?> pushes(String query) {
        return (List<?>) new RestTemplate().getForObject("http://localhost:9110" + query, Map.class).get("data");
    }

    /** Waits up to 30 s for a notice beyond the {@code before} ones; answers the newest. */
    private static Map<?, ?> awaitPush(String query, int before) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            List<?> found = pushes(query);
            // Comparing with before, instead of testing for emptiness, ignores notices that
            // earlier tests left for the same phone or openId.
            if (found.size() > before) {
                return (Map<?, ?>) found.get(found.size() - 1);
            }
            Thread.sleep(100);
        }
        // After 30 s with no new notice, the test fails and names the query it waited on.
        throw new AssertionError("no notice at " + query);
    }

    @Test
    void videoRequestSendsThePatientAnSmsAndASmallProgramNotice() throws InterruptedException {
        // a consultation of patient p-1 (user u-1, phone 13900000001) with doctor 501 of organ 1001 (a type 1 hospital), app "local"
        Admissions doc = new Admissions(rest, jdbc, "501");
        try {
            String adm = doc.order();
            // Both counts are taken before the request, so the waits below only accept notices it
            // caused.
            int sms = pushes("/sms/logs?phone=13900000001").size();
            int wechat = pushes("/wechat/logs?openId=openid-user-1").size();

            // Type "1" asks for the SMS as well as the other notices.
            assertEquals("1", rest.postForObject("/inform/videoInterrogation", Map.of("admId", adm, "type", "1"), Map.class).get("code"));

            Map<?, ?> text = awaitPush("/sms/logs?phone=13900000001", sms);
            // The SMS goes out under the patient-side app, signature and video-call template.
            assertEquals("sms-client-1", text.get("smsAppCode"));
            assertEquals("SIGN-PATIENT", text.get("signCode"));
            assertEquals("SMS_VIDEO_CALL_FOR_HOS", text.get("templateCode"));
            Map<?, ?> notice = awaitPush("/wechat/logs?openId=openid-user-1", wechat);
            assertEquals("wx-client-1", notice.get("clientCode"));
            assertEquals("WX_TEMPLATE", notice.get("templateCode"));
            // Each template field maps to an object with a value; here the field 提示说明 carries the
            // reminder title.
            assertEquals("视频通话提醒", ((Map<?, ?>) ((Map<?, ?>) notice.get("data")).get("提示说明")).get("value"));
        } finally {
            doc.clean();
        }
    }

    @Test
    void videoRequestWithoutATypeStillSendsTheSmallProgramNotice() throws InterruptedException {
        Admissions doc = new Admissions(rest, jdbc, "501");
        try {
            String adm = doc.order();
            int wechat = pushes("/wechat/logs?openId=openid-user-1").size();
            // no type: no SMS, but the IM, app and small-program notices are still sent
            assertEquals("1", rest.postForObject("/inform/videoInterrogation", Map.of("admId", adm), Map.class).get("code"));
            assertEquals("WX_TEMPLATE", awaitPush("/wechat/logs?openId=openid-user-1", wechat).get("templateCode"));
        } finally {
            doc.clean();
        }
    }

    @Test
    void doctorWithoutAReplyForTwoHoursIsSentAnSmsAtHisNumber() throws InterruptedException {
        Admissions doc = new Admissions(rest, jdbc, "501");
        try {
            String adm = doc.order();
            // The admission is accepted first; the SMS count is taken after that and before the
            // no-response request.
            doc.accept(adm);
            // doctor 501's number (phoneNum) at the doctor service: 13800000501
            int sms = pushes("/sms/logs?phone=13800000501").size();
            // Type "2" sends the SMS to the doctor's number, signed SIGN-DOCTOR, and not to the
            // patient's.
            assertEquals("1", rest.postForObject("/inform/doctorNoResponse", Map.of("admId", adm, "type", "2"), Map.class).get("code"));
            assertEquals("SIGN-DOCTOR", awaitPush("/sms/logs?phone=13800000501", sms).get("signCode"));
        } finally {
            doc.clean();
        }
    }
}
