/*
 * Tests the order endpoints using the two doctors and the patient from Admissions.TwoDoctors.
 * consult starts consultations, accept and finish move them on, and the tests read inquiry_order,
 * inquiry_admission and inquiry_schedule_record directly. A consultation is priced, and its order
 * stays unpaid (status 0), only after a merchant row is added and offer is called before consult.
 * Otherwise the order is paid at once (status 1). Schedules are created under the per-instance
 * hospital id. clean deletes those schedules and the rows of the test's app code in the pay,
 * merchant, evaluation and merchant-code tables.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.web.client.RestTemplate;

/**
 * REST handler /order: the patient's and the doctor's lists of consultations (order with its admission), cancelling an
 * unpaid order (inquiry_order, and the seat of its schedule in inquiry_schedule_record), the uses of a service package with
 * the rating of each, the bill service's reconciliation of an order (paid, or refunded).
 */
class OrderControllerTest extends Admissions.TwoDoctors {

    /**
     * Schedules created under this hospital id are the only ones clean removes.
     */
    private final String hospital = uid();

    private Integer statusOf(Object id) {
        return jdbc.queryForObject("SELECT status FROM inquiry_order WHERE x_id = ?", Integer.class, id);
    }

    /**
     * The free places left on a schedule.
     */
    private Integer seats(long schedule) {
        return jdbc.queryForObject("SELECT available_count FROM inquiry_schedule_record WHERE id = ?", Integer.class, schedule);
    }

    private Map<?, ?> cancel(Object id) {
        // a patient-app handler: the caller carries a patient's access token
        return rest.postForObject("/order/cancelOrder", UserCenterTokens.as(UserCenterTokens.PATIENT_USER, Map.of("orderId", id)), Map.class);
    }

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_schedule_record WHERE hospital_id = ?", hospital);
        jdbc.update("DELETE FROM inquiry_service_pay_bill WHERE app_code = ?", app);
        jdbc.update("DELETE FROM service_merchant_config WHERE app_code = ?", app);
        jdbc.update("DELETE FROM inquiry_evaluation WHERE app_code = ?", app);
        jdbc.update("DELETE FROM inquiry_mch_code WHERE app_code = ?", app);
    }

    /** The patient's list of the given tab (3 waiting for the doctor, 4 in consultation). */
    private List<?> patientList(int statusNum) {
        // statusNum picks the tab; a page size of 10 covers the at most two orders a test creates.
        Map<String, Object> body = Map.of("userId", UserCenterTokens.PATIENT_USER, "patientId", Admissions.PATIENT, "appCode", app,
                "statusNum", statusNum, "pageNum", 1, "pageSize", 10);
        return (List<?>) Admissions.post(rest, "/order/patientNetinquiryList", body).get("data");
    }

    @Test
    void listsShowEachOrderWithItsAdmission() {
        Map<?, ?> accepted = one.consult(Admissions.PATIENT, UserCenterTokens.PATIENT_USER);
        Map<?, ?> waiting = two.consult(Admissions.PATIENT, UserCenterTokens.PATIENT_USER);
        // Only doctor one's consultation is accepted, so the two orders land in different tabs, 4
        // and 3.
        one.accept(accepted.get("admId"));

        List<?> ongoing = patientList(4);
        assertEquals(1, ongoing.size());
        assertEquals(accepted.get("admId"), ((Map<?, ?>) ongoing.get(0)).get("admId"));
        assertEquals(4, ((Map<?, ?>) ongoing.get(0)).get("voStatus"));
        List<?> toConsult = patientList(3);
        assertEquals(1, toConsult.size());
        assertEquals(waiting.get("orderId"), ((Map<?, ?>) toConsult.get(0)).get("orderId"));
        assertEquals(3, ((Map<?, ?>) toConsult.get(0)).get("voStatus"));

        // Doctor 502 is the doctor of the waiting consultation, and its list with admStatus 0
        // holds just that one, so the total is 1.
        Map<String, Object> query = Map.of("doctorId", "502", "appCode", app, "docterType", 1, "admStatus", 0, "servType", -1, "pageNum", 1);
        Map<?, ?> page = Admissions.post(rest, "/order/doctorNetinquiryList", query);
        assertEquals(1, page.get("total"));
        Map<?, ?> row = (Map<?, ?>) ((List<?>) page.get("list")).get(0);
        assertEquals(waiting.get("admId"), row.get("admId"));
        assertEquals("Chen Jie", row.get("patientName"));
    }

    @Test
    void cancelOrderCancelsAnUnpaidOrderAndGivesItsSeatBack() {
        // a priced consultation (no merchant endpoint: its pay configuration is a row) on a seat of tomorrow's schedule
        jdbc.update("INSERT INTO service_merchant_config (x_id, app_code, hospital_id, biz_sys_seq, apply_name, status) VALUES (?, ?, ?, 'zxmz', 'WECHAT', 1)",
                System.nanoTime(), app, Admissions.ORGAN);
        // Together with the merchant row, offer makes doctor one's consultation priced, so the
        // order is created unpaid.
        one.offer("3", 0);
        String tomorrow = LocalDate.now().plusDays(1).toString();
        // One range of 5 places tomorrow for doctor 501 at the per-instance hospital; the schedule
        // id is then read back by hospital.
        Admissions.post(rest, "/schedulerecord/insert", Map.of("hospitalId", hospital, "hospitalName", "Local First Hospital", "organCode", "H1001", "servType", 2, "scheduleDate", tomorrow, "scheduleDateEnd", tomorrow,
                "isCycleSchedule", 0, "scheduleRangeAndTime", List.of(Map.of("startTime", "08:00", "endTime", "10:00", "totalCount", 5, "scheduleRange", 1)),
                "doctorInfoForScheduleVo", List.of(Map.of("doctorId", "501", "doctorName", "Dr 501", "deptId", Admissions.DEPT))));
        long schedule = jdbc.queryForObject("SELECT id FROM inquiry_schedule_record WHERE hospital_id = ?", Long.class, hospital);
        // Booking takes a place, so available_count drops from 5 to 4. Cancelling sets order
        // status -1 and brings it back to 5.
        Object id = one.consult(Admissions.PATIENT, UserCenterTokens.PATIENT_USER, "scheduleId", String.valueOf(schedule), "scheduleDate", tomorrow)
                .get("orderId");
        assertEquals(0, statusOf(id));
        assertEquals(4, seats(schedule));
        Map<?, ?> res = cancel(id);
        assertEquals("1", res.get("code"));
        assertEquals("取消订单成功", res.get("data"));
        assertEquals(-1, statusOf(id));
        assertEquals(5, seats(schedule));
    }

    @Test
    void cancelledTabListsOnlyTheCancelledOrders() {
        // A consultation with doctor two, made before any price is set, so its order is paid at
        // once and must not appear in the cancelled tab.
        two.consult(Admissions.PATIENT, UserCenterTokens.PATIENT_USER);
        // a priced consultation stays unpaid, so it can be cancelled
        jdbc.update("INSERT INTO service_merchant_config (x_id, app_code, hospital_id, biz_sys_seq, apply_name, status) VALUES (?, ?, ?, 'zxmz', 'WECHAT', 1)",
                System.nanoTime(), app, Admissions.ORGAN);
        one.offer("3", 0);
        Object cancelled = one.consult(Admissions.PATIENT, UserCenterTokens.PATIENT_USER).get("orderId");
        assertEquals("1", cancel(cancelled).get("code"));

        // -1 = PatientNetinquiryOrderStatusEnum.CANCEL
        List<?> rows = patientList(-1);
        // Exactly the one cancelled order id is expected; the rows are printed if the check fails.
        assertEquals(List.of(cancelled), rows.stream().map(r -> ((Map<?, ?>) r).get("orderId")).collect(Collectors.toList()), String.valueOf(rows));
    }

    @Test
    void cancelOrderRefusesPaidAndUnknownOrders() {
        // Without a price the order is paid at once (status 1), so cancel refuses it and the
        // status stays 1.
        Object paid = one.consult(Admissions.PATIENT, UserCenterTokens.PATIENT_USER).get("orderId");
        assertEquals("该订单状态非待支付状态不可取消", cancel(paid).get("msg"));
        assertEquals(1, statusOf(paid));
        assertEquals("未查询到相关订单", cancel(uid()).get("msg"));
        // An unknown id and an empty id each get their own message.
        assertEquals("订单Id不能为空", cancel("").get("msg"));
    }

    @Test
    void usesOfAServicePackageShowTheRatingOfEachAdmission() {
        // A package id taken from the clock and kept below 10^9; it is sent as payType for both
        // payments.
        String pkg = String.valueOf(System.nanoTime() % 1_000_000_000L);
        Map<?, ?> first = one.consult(Admissions.PATIENT, UserCenterTokens.PATIENT_USER);
        Map<?, ?> second = two.consult(Admissions.PATIENT, UserCenterTokens.PATIENT_USER);
        Map<Object, Object> scores = Map.of(first.get("admId"), 5, second.get("admId"), 3);
        for (Map<?, ?> order : List.of(first, second)) {
            // Paying through channel PACKAGE ties each order to the package, and each admission
            // then gets its own score, 5 or 3.
            Admissions.post(rest, "/pay/paycalls", Map.of("orderId", order.get("orderId"), "payChannel", "PACKAGE", "payType", pkg));
            Admissions.post(rest, "/evaluation/addevaluation", Map.of("admId", order.get("admId"), "doctorScore", scores.get(order.get("admId"))));
        }

        List<?> uses = (List<?>) rest.getForObject("/order/getByServicepkgOrderId?servicepkgOrderId={p}", Map.class, pkg).get("data");
        assertEquals(2, uses.size());
        Map<Object, Object> comments = new HashMap<>();
        uses.forEach(u -> comments.put(((Map<?, ?>) u).get("admId"), ((Map<?, ?>) u).get("serviceComment")));
        // The scores come back as strings in serviceComment, keyed by admission id.
        assertEquals(Map.of(first.get("admId"), "5", second.get("admId"), "3"), comments);

        // An id with '0' appended matches no package and answers an empty list.
        assertEquals(List.of(), rest.getForObject("/order/getByServicepkgOrderId?servicepkgOrderId={p}", Map.class, pkg + "0").get("data"));
    }

    /**
     * Two ended consultations of patient p-1 with doctor 501: the first on a record the medical cloud keeps (written there as the
     * patient's app does, then linked to its admission), the second on a record id the cloud does not know.
     */
    @Test
    void medicalRecordListsReadTheRecordsTheCloudKeeps() {
        String cloud = "http://localhost:9105/cloud/sysinfocloud/patientDynamicMedical/insertMedical";
        // The record is written to the medical cloud first, so the consultation can name the id
        // the cloud returns.
        String recordId = (String) new RestTemplate().postForObject(cloud, Map.of("patientId", Admissions.PATIENT, "hospitalId", Admissions.ORGAN,
                "servType", 2, "tags", "cough", "description", "three days of cough", "medicalDetail", "{\"mainSuit\":\"cough\"}"), Map.class).get("data");
        String kept = (String) one.consult(Admissions.PATIENT, UserCenterTokens.PATIENT_USER, "medicalRecordId", recordId).get("admId");
        // A second post with xId and admId links the record to its admission.
        new RestTemplate().postForObject(cloud, Map.of("xId", recordId, "admId", kept), Map.class);
        one.accept(kept);
        one.finish(kept);
        // one.order() starts the second consultation, which is accepted and finished like the
        // first.
        String unknown = one.order();
        one.accept(unknown);
        one.finish(unknown);

        Map<?, ?> doctors = Admissions.post(rest, "/order/getDoctorMedicalRecords", Map.of("doctorId", "501", "patientId", Admissions.PATIENT));
        List<?> rows = (List<?>) doctors.get("data");
        // The doctor's list holds only the admission whose record the cloud returns.
        assertEquals(1, rows.size(), String.valueOf(rows));
        assertEquals(kept, ((Map<?, ?>) rows.get(0)).get("admId"));
        assertEquals(recordId, ((Map<?, ?>) rows.get(0)).get("medicalRecordId"));

        List<?> list = (List<?>) Admissions.post(rest, "/order/getMedicalRecordList", Map.of("doctorId", "501", "patientId", Admissions.PATIENT)).get("data");
        // The full list holds both ended admissions. The one with the record carries the cloud's
        // tags and description, and the mainSuit value as its first user fill.
        assertEquals(2, list.size(), String.valueOf(list));
        Map<?, ?> withRecord = (Map<?, ?>) list.stream().filter(r -> kept.equals(((Map<?, ?>) r).get("admId"))).findFirst().orElseThrow();
        assertEquals("cough", withRecord.get("tags"));
        assertEquals("three days of cough", withRecord.get("description"));
        assertNotNull(withRecord.get("updateTime"));
        assertEquals("cough", ((Map<?, ?>) ((List<?>) withRecord.get("medicalUserFills")).get(0)).get("value"));
    }

    /**
     * The hospitals' own offline records (organs 1101 hyt to 1112 yc of factory.properties) list the registrations with the doctor
     * that the hospital's HIS (its merchant row's his_url) answers for the patient's card: Sun Li's (p-1150) two of the last 72
     * hours not yet seen (stand-in seed), none for Zhou Tao (p-1151). yc asks without the card: its HIS answers the doctor's.
     */
    @Test
    void hospitalsOfflineRecordsListTheRegistrationsOfTheirHis() {
        // the card checks keep the patients (the default hospital asks no HIS)
        Admissions.followUpCheck(rest, Admissions.ORGAN, app, "1150");
        // Both patients are checked at the default organ before any HIS organ is set up.
        Admissions.followUpCheck(rest, Admissions.ORGAN, app, "1151");
        for (String organ : List.of("1101", "1103", "1104", "1105", "1107", "1108", "1109", "1110", "1111", "1112")) {
            // Each organ gets its HIS merchant setup before its records are read.
            Admissions.hisMerchant(rest, organ, app);
            // 1112 is the one organ that asks without the card, so its cardNo is null and patient
            // p-1151 gets the same two registrations.
            boolean yc = organ.equals("1112");
            List<?> sunLi = records(organ, "p-1150");
            assertEquals(List.of("MZ1150", "MZ1151"), Admissions.clinicNos(sunLi), organ);
            assertEquals(yc ? null : "CARD1150", ((Map<?, ?>) sunLi.get(0)).get("cardNo"), organ);
            // Every other organ answers no registrations for p-1151.
            assertEquals(yc ? List.of("MZ1150", "MZ1151") : List.of(), Admissions.clinicNos(records(organ, "p-1151")), organ);
        }
    }

    private List<?> records(String organ, String patient) {
        // The request is sent with a doctor's token, and any code other than '1' fails with the
        // organ and the full answer.
        Map<?, ?> res = rest.postForObject("/order/medicalRecordsToHT", UserCenterTokens.asDoctor(Map.of("appCode", app, "hospitalId", organ,
                "doctorId", "501", "patientId", patient)), Map.class);
        assertEquals("1", res.get("code"), organ + ": " + res);
        return (List<?>) res.get("data");
    }

    @Test
    void reconciliationMarksTheOrderPaidOrRefundedAsTheBillSays() {
        // Sets up the organ's pay merchant for zxmz, which together with offer makes both
        // consultations priced and unpaid.
        Admissions.post(rest, "/api/v1/followupPlan/HealthpayInitSyncriliz", Map.of("appCode", app, "hospitalId", Admissions.ORGAN,
                "bizSysSeq", "zxmz", "applyName", "WECHAT", "status", 1));
        one.offer("3", 0);
        two.offer("3", 0);
        // Each order is addressed in the reconciliation by its dealSeq.
        Map<?, ?> paid = one.consult(Admissions.PATIENT, UserCenterTokens.PATIENT_USER);
        Map<?, ?> refunded = two.consult(Admissions.PATIENT, UserCenterTokens.PATIENT_USER);
        // type 2: the order's status, by the bill's value
        Admissions.post(rest, "/order/updateOrderForReconciliation", Map.of("dealSeq", paid.get("dealSeq"), "type", 2, "value", "SUCCESS"));
        Admissions.post(rest, "/order/updateOrderForReconciliation", Map.of("dealSeq", refunded.get("dealSeq"), "type", 2, "value", "REFUND"));
        // The bill value SUCCESS gives order status 1, and REFUND gives status 3.
        assertEquals(1, statusOf(paid.get("orderId")));
        assertEquals(3, statusOf(refunded.get("orderId")));
        // 6 = AdmissionStatusEnum.REFUNDED_APPLY
        assertEquals(6, jdbc.queryForObject("SELECT status FROM inquiry_admission WHERE x_id = ?", Integer.class, refunded.get("admId")));
    }
}
