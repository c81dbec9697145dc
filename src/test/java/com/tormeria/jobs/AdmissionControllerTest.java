/*
 * Drives the consultation endpoints end to end through the shared rest and jdbc of AppTestBase.
 * Each test checks both the JSON answer (code "1" on success, msg on refusal) and the rows left
 * behind. Most tests put an Admissions helper into the doc field, which clean() removes after each
 * test; tests needing two helpers use locals and clean them in finally. The accepted, timeDelay
 * and row helpers give the delay tests a common start: one accepted consultation with 998 of 999
 * messages left.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tormeria.AppTestBase;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.web.client.RestTemplate;

/**
 * REST handler /admission: extension of an online consultation made through /admission (inquiry_admission), and the
 * automatic replies (inquiry_auto_reply_messages) sent to its patient in the doctor's name, and its IM accounts.
 */
class AdmissionControllerTest extends AppTestBase {

    /**
     * Cleaned in clean(). JUnit makes a new instance per test, so this field stays null in tests
     * that only use local helpers.
     */
    private Admissions doc;

    /**
     * An online consultation accepted by the doctor, one message used: the service's defaults give 999 messages and
     * 1440 minutes, so it ends a day after the accept.
     */
    private String accepted() {
        // The prefix 7 gives this test its own doctor instead of the seeded 501.
        doc = new Admissions(rest, jdbc, "7" + uid().substring(9));
        String admId = doc.order();
        assertEquals("1", doc.accept(admId).get("code"));
        // The consume call, made with the doctor's token, uses the one message. This is why
        // current_num reads 998 and msgCurrent reads 998 in the delay tests.
        rest.postForObject("/admprocess/consume", UserCenterTokens.asDoctor(Map.of("admId", admId)), Map.class);
        return admId;
    }

    /**
     * Returns the whole response, because callers read code and data on success and msg on
     * refusal. doctorId comes from the helper, so the delay is asked for by the consultation's own
     * doctor.
     */
    private Map<?, ?> timeDelay(String admId, int minutes, int messages) {
        Map<String, Object> body = new HashMap<>();
        body.put("admId", admId);
        body.put("timeIncrease", minutes);
        body.put("msgIncrease", messages);
        body.put("doctorId", doc.doctor);
        return rest.postForObject("/admission/timeDelay", body, Map.class);
    }

    private Map<String, Object> row(String admId) {
        // These are the three columns a successful delay changes: messages left, delays used, and
        // the end time.
        return jdbc.queryForMap("SELECT current_num, extend_times, end_time FROM inquiry_admission WHERE x_id = ?", admId);
    }

    @AfterEach
    void clean() {
        // Null when the test built only local helpers, which clean themselves in finally.
        if (doc != null) {
            doc.clean();
        }
    }

    @Test
    void freeFollowUpConsultationIsRegisteredWithTheHis() {
        // servType 3 = ServiceTypeEnum.NOS (code 53110), offered free by doctor 501 (HIS employee code D501)
        doc = new Admissions(rest, jdbc, "501");
        // Registers the free 53110 service for doctor 501 before the consultation, so consult can
        // find it.
        Admissions.post(rest, "/serviceconfig/saveServiceInfo", Map.of("doctorId", "501", "organId", Admissions.ORGAN, "deptId", Admissions.DEPT,
                "appCode", "local", "serviceCode", "53110", "status", 1, "price", "0", "numLimit", 0));
        Map<?, ?> data = doc.consult(Admissions.PATIENT, UserCenterTokens.PATIENT_USER, "servType", 3);
        Map<String, Object> adm = jdbc.queryForMap("SELECT serv_type, status, patient_number FROM inquiry_admission WHERE x_id = ?", data.get("admId"));
        assertEquals(3, adm.get("serv_type"));
        // the patient number of the HIS registration (stand-in: the card CARD0001 of p-1 is known to it)
        assertTrue(String.valueOf(adm.get("patient_number")).matches("\\d+"), String.valueOf(adm));
    }

    @Test
    void oneNumberThreeDaysConsultationIsNamedAfterItsService() {
        // servType 6 = ServiceTypeEnum.YHST (code yhst), which a service code on the order selects
        doc = new Admissions(rest, jdbc, "501");
        Admissions.post(rest, "/serviceconfig/saveServiceInfo", Map.of("doctorId", "501", "organId", Admissions.ORGAN, "deptId", Admissions.DEPT,
                "appCode", "local", "serviceCode", "yhst", "status", 1, "price", "0", "numLimit", 0));
        // The service code travels on the order next to servType. The test checks both the name
        // returned to the caller and the type stored on inquiry_order.
        Map<?, ?> data = doc.consult(Admissions.PATIENT, UserCenterTokens.PATIENT_USER, "servType", 6, "serviceCode", "yhst");
        assertEquals("一号三天", data.get("serviceName"), String.valueOf(data));
        assertEquals(6, jdbc.queryForObject("SELECT serv_type FROM inquiry_order WHERE x_id = ?", Integer.class, data.get("orderId")));
    }

    @Test
    void hospitalHytPreSettlesTheOrderWithItsHis() {
        // organ 1101 has hospital HYT's own create-order (factory.properties); its HIS charges an internet follow-up (level 16) 14.00
        doc = new Admissions(rest, jdbc, "501", "HYT");
        Map<?, ?> data = doc.followUp("1101", Admissions.DEPT, "20");
        assertEquals("14.00", data.get("totCost"), String.valueOf(data));
        Map<String, Object> order = jdbc.queryForMap("SELECT o.pay_amount, o.own_cost, b.deal_amount FROM inquiry_order o "
                + "JOIN inquiry_service_pay_bill b ON b.id = o.bill_pay_id WHERE o.x_id = ?", data.get("orderId"));
        // compareTo instead of equals, because BigDecimal.equals also compares scale, so 14 and
        // 14.00 would differ.
        assertEquals(0, new BigDecimal("14").compareTo((BigDecimal) order.get("pay_amount")), String.valueOf(order));
        assertEquals("14.00", order.get("own_cost"));
        assertEquals(0, new BigDecimal("14").compareTo((BigDecimal) order.get("deal_amount")));
    }

    @Test
    void hospitalSdyLocksANumberOfItsHisForTheOrder() {
        // organ 1102 has hospital SDY's own create-order: a number of D501's daily HIS clinic in department IC01 (1201)
        doc = new Admissions(rest, jdbc, "501");
        Map<?, ?> data = doc.followUp("1102", "1201", "20");
        Map<String, Object> order = jdbc.queryForMap("SELECT clinic_code, invoice_no FROM inquiry_order WHERE x_id = ?", data.get("orderId"));
        // The stored clinic code must be the HIS number (prefix LK) and must match the one
        // returned to the caller. invoice_no holds the HIS department IC01 for department 1201.
        assertTrue(String.valueOf(order.get("clinic_code")).startsWith("LK"), String.valueOf(order));
        assertEquals(order.get("clinic_code"), data.get("clinicCode"));
        assertEquals("IC01", order.get("invoice_no"));
    }

    @Test
    void queryImAccountAnswersThePatientsAccountOfTheConsultation() {
        doc = new Admissions(rest, jdbc, "7" + uid().substring(9));
        String admId = doc.order();
        // the doctor's app asks for the other side's (the patient's) account
        Map<?, ?> res = rest.postForObject("/admission/queryImAccount", Map.of("admissionId", admId, "imAppCode", "EHOS_DOCTOR"), Map.class);
        // The ordering patient is user u-1, whose IM account is pat_u-1.
        assertEquals("pat_u-1", ((Map<?, ?>) res.get("data")).get("patImAccount"), String.valueOf(res));
    }

    @Test
    void cardCheckOfAnOngoingConsultationGivesBothImAccounts() {
        doc = new Admissions(rest, jdbc, "501");
        // The order leaves the admission waiting, so the check below matches an ongoing
        // consultation instead of allowing a new one.
        String admId = doc.order();
        // the same card check again, while the admission waits for the doctor
        Map<?, ?> res = rest.postForObject("/admission/allowBuyCheck", UserCenterTokens.as(UserCenterTokens.PATIENT_USER, Map.of("organId", Admissions.ORGAN,
                "patientId", Admissions.PATIENT, "doctorId", "501", "servType", 2, "deptId", Admissions.DEPT, "appCode", "local", "doctorType", 1,
                "userId", UserCenterTokens.PATIENT_USER, "cardId", "c-1", "cardNo", "CARD0001")), Map.class);
        Map<?, ?> data = (Map<?, ?>) res.get("data");
        // The answer points back at the existing admission instead of a new one.
        assertEquals(admId, data.get("admId"), String.valueOf(res));
        assertEquals("doc_501", data.get("docImAccount"), String.valueOf(res));
        assertEquals("pat_u-1", data.get("patImAccount"), String.valueOf(res));
    }

    @Test
    void timeDelayQueryTellsWhatIsLeftOfAConsultation() {
        String admId = accepted();
        // Pinning end_time 30 minutes ahead makes the remaining time, and so timeMax, predictable.
        jdbc.update("UPDATE inquiry_admission SET end_time = NOW() + INTERVAL 30 MINUTE WHERE x_id = ?", admId);
        Map<?, ?> res = rest.postForObject("/admission/timeDelayQuery", Map.of("admId", admId), Map.class);
        assertEquals("1", res.get("code"));
        Map<?, ?> data = (Map<?, ?>) res.get("data");
        assertEquals(admId, data.get("admId"));
        assertEquals("进行中", data.get("statusDesc"));
        // 999 messages less the one consumed in accepted().
        assertEquals(998, data.get("msgCurrent"));
        assertEquals(1, data.get("msgMax"));
        assertEquals(0, data.get("timeDelayCurrent"));
        // 1440 minutes of service less the 29 whole minutes left, less one
        assertEquals(1410, data.get("timeMax"));
        // Two delays are allowed. timeDelayRefusalsLeaveTheRowAlone sees the third one refused.
        assertEquals(2, data.get("timeDelayMax"));
    }

    @Test
    void timeDelayMovesTheEndAndAddsMessages() {
        String admId = accepted();
        // Read before the delay so that the shift is measured, not the absolute end time.
        Timestamp endBefore = (Timestamp) row(admId).get("end_time");

        Map<?, ?> res = timeDelay(admId, 5, 1);
        assertEquals("1", res.get("code"));
        assertEquals("延时成功", res.get("data"));
        Map<String, Object> after = row(admId);
        // 998 left after accepted(), plus the one message added, is 999.
        assertEquals(999, after.get("current_num"));
        assertEquals(1, after.get("extend_times"));
        // 5 minutes is 5 × 60 000 = 300 000 ms.
        assertEquals(5 * 60_000L, ((Timestamp) after.get("end_time")).getTime() - endBefore.getTime());
    }

    @Test
    void timeDelayRefusalsLeaveTheRowAlone() {
        String admId = accepted();
        // The refusals are checked first, and none of them may count as a delay. The 2-message ask
        // exceeds the 1-message maximum, and 1441 minutes exceeds the 1440-minute service.
        assertEquals("消息条数与时间不可同时为0", timeDelay(admId, 0, 0).get("msg"));
        assertEquals("延长的消息条数超过医生单次服务的最大消息条数，延长失败", timeDelay(admId, 5, 2).get("msg"));
        assertEquals("延长的时间超过医生单次服务的最长时间，延长失败", timeDelay(admId, 1441, 1).get("msg"));
        // Zero added messages are accepted when minutes are given. The two successes use up both
        // allowed delays.
        assertEquals("延时成功", timeDelay(admId, 5, 0).get("data"));
        assertEquals("延时成功", timeDelay(admId, 5, 0).get("data"));
        assertEquals("延长次数已经达到上限，延时失败", timeDelay(admId, 5, 1).get("msg"));
        // Still 998: neither the refusals nor the zero-message delays changed the message count.
        assertEquals(998, row(admId).get("current_num"));
        // Finishing must come after the count checks, since the status refusal then applies to
        // every later call.
        doc.finish(admId);
        assertEquals("不可延长的就诊状态", timeDelay(admId, 5, 1).get("msg"));
        // A fresh uid() matches no admission.
        assertEquals("就诊记录不存在", timeDelay(uid(), 5, 1).get("msg"));
    }

    @Test
    void patientRecordListShowsTheNewestAdmissionWithEachDoctorOfTheUser() {
        // Two helpers with different doctors, for the same patient user, so the list must show one
        // record per doctor.
        Admissions one = new Admissions(rest, jdbc, "9" + uid().substring(9));
        Admissions two = new Admissions(rest, jdbc, "8" + uid().substring(9));
        try {
            String accepted = one.order();
            assertEquals("1", one.accept(accepted).get("code"));
            String waiting = two.order();

            Map<String, Object> statusByAdm = new HashMap<>();
            for (Object o : records(UserCenterTokens.PATIENT_USER)) {
                statusByAdm.put((String) ((Map<?, ?>) o).get("admId"), ((Map<?, ?>) o).get("statusDesc"));
            }
            assertEquals("进行中", statusByAdm.get(accepted));
            assertEquals("待接诊", statusByAdm.get(waiting));
            // Another user sees none of u-1's admissions.
            assertEquals(List.of(), records("u-2"));
        } finally {
            one.clean();
            two.clean();
        }
    }

    @Test
    void doctorsSessionListShowsHisPatientsFoundByName() {
        // A local that hides the field. DOCTOR_ID is the doctor whose session list is queried.
        Admissions doc = new Admissions(rest, jdbc, UserCenterTokens.DOCTOR_ID);
        try {
            String accepted = doc.order();
            doc.accept(accepted);
            // A second patient, so the name search has one record to drop.
            String waiting = doc.order("p-2", "u-2");

            // A null keyWord lists every session of the doctor.
            List<?> all = sessions(null);
            assertEquals(2, all.size(), String.valueOf(all));
            Map<String, Object> nameByAdm = new HashMap<>();
            all.forEach(o -> nameByAdm.put((String) ((Map<?, ?>) o).get("admId"), ((Map<?, ?>) o).get("patientName")));
            assertEquals(Map.of(accepted, "Chen Jie", waiting, "Zhao Min"), nameByAdm);
            // Searching "Zhao" keeps only Zhao Min's still-waiting admission.
            List<?> found = sessions("Zhao");
            assertEquals(1, found.size());
            assertEquals("待接诊", ((Map<?, ?>) found.get(0)).get("statusDesc"));
        } finally {
            doc.clean();
        }
    }

    @Test
    void autoSendMessageSendsTheReplyOfTheGivenTurn() {
        // Unique ids also make the reply texts unique, so the IM search below cannot match an
        // older message.
        String first = uid();
        String second = uid();
        // no endpoint writes the automatic replies
        jdbc.update("INSERT INTO inquiry_auto_reply_messages (x_id, message, sort_order) VALUES (?, ?, 1), (?, ?, 2)",
                first, "reply one " + first, second, "reply two " + second);
        try {
            doc = new Admissions(rest, jdbc, "501");
            String admId = doc.order();
            List<String> replies = List.of("reply one " + first, "reply two " + second);
            for (int turn = 1; turn <= 2; turn++) {
                // msgTimes picks the reply whose sort_order equals the turn: turn 1 sends reply
                // one, turn 2 sends reply two.
                Map<?, ?> res = rest.postForObject("/admission/autoSendMessage", Map.of("admId", admId, "msgTimes", turn, "isContinue", true), Map.class);
                assertEquals("1", res.get("code"), String.valueOf(res));
                // A separate RestTemplate reads the IM service on port 9102 directly, by admission
                // id, to see what was actually sent.
                List<?> sent = (List<?>) new RestTemplate().postForObject("http://localhost:9102/queryImMsg",
                        Map.of("appointmentId", List.of(admId)), Map.class).get("data");
                // each message's content is the IM message as JSON, its text in data.text
                String text = "\"text\":\"" + replies.get(turn - 1) + "\"";
                assertTrue(sent.stream().anyMatch(m -> String.valueOf(((Map<?, ?>) m).get("msgContent")).contains(text)), String.valueOf(sent));
            }
        } finally {
            // doc.clean() does not remove these rows, so they are deleted here.
            jdbc.update("DELETE FROM inquiry_auto_reply_messages WHERE x_id IN (?, ?)", first, second);
        }
    }

    /**
     * The hospitals' own allow checks (organs 1101 hyt to 1108 nds of factory.properties, each hospital in its app) ask the
     * hospital's HIS (its merchant row's his_url) for the patient's registrations with the doctor in the last 72 hours, not yet
     * seen: Sun Li (p-1150) has two (stand-in seed), so she may follow up on them; Zhou Tao (p-1151) none (type 4, a first visit).
     * The default check asks no HIS. HYT's card check also keeps the contract of the patient's HIS card.
     */
    @Test
    void hospitalsAllowChecksAskTheirHisForRecentRegistrations() {
        doc = new Admissions(rest, jdbc, "501");
        // 1102 is left out. Map.of has no fixed order, so each organ's checks stand alone.
        Map<String, String> apps = Map.of("1101", "HYT", "1103", "JE", "1104", "JY", "1105", "LYT", "1106", "MZJH", "1107", "FC", "1108", "NDS");
        try {
            apps.forEach((organ, app) -> {
                // Each organ first gets a merchant row pointing at its HIS. Without it, the allow
                // check has no HIS to ask.
                Admissions.hisMerchant(rest, organ, app);
                Admissions.post(rest, "/serviceconfig/saveServiceInfo", Map.of("doctorId", "501", "organId", organ, "deptId", Admissions.DEPT,
                        "appCode", app, "serviceCode", "53110", "status", 1, "price", "0"));
                Map<?, ?> seen = (Map<?, ?>) Admissions.followUpCheck(rest, organ, app, "1150").get("data");
                // Type 1 with both recent clinic numbers for p-1150. p-1151 has no recent
                // registrations and gets type 4.
                assertEquals(1, seen.get("type"), organ + ": " + seen);
                assertEquals(List.of("MZ1150", "MZ1151"), Admissions.clinicNos(seen.get("registeredRecords")), organ);
                assertEquals(4, ((Map<?, ?>) Admissions.followUpCheck(rest, organ, app, "1151").get("data")).get("type"), organ);
            });
            // Checked after the loop: the patient row holds the HIS card's number, contract and
            // address.
            assertEquals(Map.of("medical_n_o", "CARD1150", "pact_name", "Self-pay", "address", "1150 Oak Street"),
                    jdbc.queryForMap("SELECT medical_n_o, pact_name, address FROM inquiry_patient WHERE x_id = 'p-1150'"));
        } finally {
            // Removes the merchant rows written by hisMerchant, which the helper's clean() does
            // not cover.
            apps.keySet().forEach(organ -> jdbc.update("DELETE FROM inquiry_mch_code WHERE hospital_id = ?", organ));
        }
    }

    private List<?> sessions(String keyWord) {
        return Admissions.firstPage(rest, "/admission/queryDocAdvisoryRecord", "keyWord", keyWord);
    }

    private List<?> records(String userId) {
        // Sent with the given user's token, so the list is that user's own records.
        Map<?, ?> res = rest.postForObject("/admission/queryPatAdvisoryRecord",
                UserCenterTokens.as(userId, Map.of("userId", userId, "appCode", "local")), Map.class);
        // Checked before unwrapping, so that a failed call reports the whole response.
        assertEquals("1", res.get("code"), String.valueOf(res));
        return (List<?>) ((Map<?, ?>) res.get("data")).get("list");
    }

    @Test
    void patientIsGivenTheImAccountOfTheAdmissionsDoctor() {
        doc = new Admissions(rest, jdbc, "501");
        String admId = doc.order();
        // the patient app asks for the doctor's account: doctor 501 is user u-doc-501 of the IM service
        Map<?, ?> res = rest.postForObject("/admission/queryImAccount", Map.of("admissionId", admId, "imAppCode", "EHOS_PATIENT"), Map.class);
        // Asked by the patient app, the same call answers the doctor's account, doc_501.
        assertEquals("doc_501", ((Map<?, ?>) res.get("data")).get("docImAccount"), String.valueOf(res));
    }
}
