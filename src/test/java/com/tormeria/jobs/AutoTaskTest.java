package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;
import com.tormeria.onlineoutpatient.core.task.AutoTask;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Scheduled task AutoTask.expiredUnpaidOrder (every minute): an order left unpaid past its 30-minute payment time
 * becomes expired; a newer unpaid order keeps waiting for its payment. AutoTask.networkOutpatientExpiredUnpaAdmission
 * (every minute): an unpaid network-outpatient booking whose schedule day has passed expires and gives its seat back.
 * AutoTask.networkOutpatientExpiredUnpaOrder: a booking left unpaid past its 30 minutes is cancelled and gives its seat back.
 * AutoTask.updateNetInquiryStatus (every minute): a checked-in network-outpatient booking whose day has passed is
 * cancelled, while ended consultations without a schedule are left to their own tasks.
 */
class AutoTaskTest extends AppTestBase {

    @Autowired
    private AutoTask task;

    private final String overdue = uid();
    private final String recent = uid();

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_order WHERE x_id IN (?, ?)", overdue, recent);
    }

    private int status(String orderId) {
        return jdbc.queryForObject("SELECT status FROM inquiry_order WHERE x_id = ?", Integer.class, orderId);
    }

    @Test
    void orderUnpaidForFortyMinutesExpires() {
        // status 0 = OrderStatusEnum.TOPAY
        jdbc.update("INSERT INTO inquiry_order (x_id, status, x_create_time) VALUES (?, 0, NOW() - INTERVAL 40 MINUTE)", overdue);
        // Five minutes is within the 30-minute payment time, so this order stays TOPAY (0).
        jdbc.update("INSERT INTO inquiry_order (x_id, status, x_create_time) VALUES (?, 0, NOW() - INTERVAL 5 MINUTE)", recent);
        task.expiredUnpaidOrder();
        // 6 = OrderStatusEnum.EXPIRED
        assertEquals(6, status(overdue));
        assertEquals(0, status(recent));
    }

    @Test
    void unpaidNetworkOutpatientBookingOfAPastDayExpiresAndGivesItsSeatBack() {
        // A fresh app code gets its own pay configuration, which finally removes again.
        String app = "A" + uid();
        Admissions one = new Admissions(rest, jdbc, "501", app);
        Admissions two = new Admissions(rest, jdbc, "502", app);
        String hospital = uid();
        try {
            // Pricing the services keeps the new orders unpaid at status 0 instead of paid at
            // once.
            priced(app, one, two);
            // an unpaid online consultation (no schedule) of another kind
            Object other = one.consult(Admissions.PATIENT, UserCenterTokens.PATIENT_USER).get("orderId");
            Map<?, ?> past = book(one, hospital, LocalDate.now());
            Map<?, ?> later = book(two, hospital, LocalDate.now().plusDays(1));
            // The seat is looked up by hospital and doctor. Each doctor has exactly one record in
            // this fresh hospital.
            long pastSeat = seat("501", hospital);
            // a day passes for today's booking (schedules are only made from today on)
            jdbc.update("UPDATE inquiry_schedule_record SET schedule_date = schedule_date - INTERVAL 1 DAY WHERE id = ?", pastSeat);
            jdbc.update("UPDATE inquiry_order SET schedule_date = schedule_date - INTERVAL 1 DAY WHERE x_id = ?", past.get("orderId"));
            long laterSeat = seat("502", hospital);
            // Five seats were offered and the booking took one: 5 − 1 = 4.
            assertEquals(4, seats(pastSeat));

            task.networkOutpatientExpiredUnpaAdmission();

            assertEquals(6, status(String.valueOf(past.get("orderId"))));
            assertEquals(5, admStatus(past.get("admId")));
            // The seat is given back: 4 + 1 = 5.
            assertEquals(5, seats(pastSeat));
            assertEquals(0, status(String.valueOf(later.get("orderId"))));
            // Tomorrow's booking keeps both its order status 0 and its seat, so the count stays 4.
            assertEquals(4, seats(laterSeat));
            assertEquals(0, status(String.valueOf(other)));
        } finally {
            one.clean();
            two.clean();
            jdbc.update("DELETE FROM inquiry_schedule_record WHERE hospital_id = ?", hospital);
            jdbc.update("DELETE FROM service_merchant_config WHERE app_code = ?", app);
        }
    }

    /**
     * The scheduler runs AutoTask.expiredUnpaidOrder, then AutoTask.networkOutpatientExpiredUnpaOrder: a booking unpaid
     * for 40 minutes is cancelled and gives its seat back, while an unpaid online consultation expires.
     */
    @Test
    void bookingUnpaidForFortyMinutesIsCancelledBesideAnUnpaidConsultation() {
        String app = "A" + uid();
        Admissions one = new Admissions(rest, jdbc, "501", app);
        String hospital = uid();
        try {
            priced(app, one);
            // an unpaid booking of today and an unpaid online consultation (no schedule)
            Map<?, ?> booking = book(one, hospital, LocalDate.now());
            Object other = one.consult(Admissions.PATIENT, UserCenterTokens.PATIENT_USER).get("orderId");
            long seat = seat("501", hospital);
            // Both orders are aged to 40 minutes, past the 30-minute payment time.
            jdbc.update("UPDATE inquiry_order SET x_create_time = NOW() - INTERVAL 40 MINUTE WHERE x_id IN (?, ?)", booking.get("orderId"), other);

            // The tasks are called in the scheduler's order. The booking must still end cancelled
            // (-1) with its seat back, not expired.
            task.expiredUnpaidOrder();
            task.networkOutpatientExpiredUnpaOrder();

            // -1 = OrderStatusEnum.CANCEL
            assertEquals(-1, status(String.valueOf(booking.get("orderId"))));
            assertEquals(5, seats(seat));
            assertEquals(6, status(String.valueOf(other)));
        } finally {
            one.clean();
            jdbc.update("DELETE FROM inquiry_schedule_record WHERE hospital_id = ?", hospital);
            jdbc.update("DELETE FROM service_merchant_config WHERE app_code = ?", app);
        }
    }

    @Test
    void checkedInNetworkOutpatientBookingOfAPastDayIsCancelledBesideAnEndedConsultation() {
        Admissions one = new Admissions(rest, jdbc, "501");
        Admissions two = new Admissions(rest, jdbc, "502");
        String hospital = uid();
        try {
            // a free online consultation (no schedule) and a free booking of today, at which the patient checks in
            String ordinary = one.order();
            Map<?, ?> booking = book(two, hospital, LocalDate.now());
            // The patient checks in, which moves the admission to status 1; the next line asserts
            // this.
            Admissions.post(rest, "/admission/patientAdmission", Map.of("admId", booking.get("admId")));
            assertEquals(1, admStatus(booking.get("admId")));
            // a day passes for both
            jdbc.update("UPDATE inquiry_admission SET end_time = end_time - INTERVAL 1 DAY WHERE x_id IN (?, ?)", ordinary, booking.get("admId"));
            jdbc.update("UPDATE inquiry_order SET schedule_date = schedule_date - INTERVAL 1 DAY WHERE x_id = ?", booking.get("orderId"));

            task.updateNetInquiryStatus();

            // 6 = AdmissionStatusEnum.REFUNDED_APPLY
            assertEquals(6, admStatus(booking.get("admId")));
        } finally {
            one.clean();
            two.clean();
            jdbc.update("DELETE FROM inquiry_schedule_record WHERE hospital_id = ?", hospital);
        }
    }

    /**
     * Priced services of the doctors with their pay configurations (online consultation zxmz, network outpatient wlmz), so
     * the orders wait for their payment.
     */
    private void priced(String app, Admissions... doctors) {
        // Adds one WECHAT pay configuration per service code for hospital ORGAN under this app
        // code.
        for (String service : List.of("zxmz", "wlmz")) {
            Admissions.post(rest, "/api/v1/followupPlan/HealthpayInitSyncriliz", Map.of("appCode", app, "hospitalId", Admissions.ORGAN,
                    "bizSysSeq", service, "applyName", "WECHAT", "status", 1));
        }
        for (Admissions doctor : doctors) {
            doctor.offer("3", 0);
        }
    }

    /** A network-outpatient booking (serv_type 17) of patient p-1 on the doctor's seat of that day, all day long. */
    private Map<?, ?> book(Admissions doctor, String hospital, LocalDate day) {
        // Five seats from 00:00 to 23:59, so the booking fits whatever time of day the test runs.
        Admissions.post(rest, "/schedulerecord/insert", Map.of("hospitalId", hospital, "hospitalName", "Local First Hospital", "organCode", "H1001",
                "servType", 2, "scheduleDate", day.toString(), "scheduleDateEnd", day.toString(), "isCycleSchedule", 0,
                "scheduleRangeAndTime", List.of(Map.of("startTime", "00:00", "endTime", "23:59", "totalCount", 5, "scheduleRange", 1)),
                "doctorInfoForScheduleVo", List.of(Map.of("doctorId", doctor.doctor, "doctorName", "Dr " + doctor.doctor, "deptId", Admissions.DEPT))));
        return doctor.consult(Admissions.PATIENT, UserCenterTokens.PATIENT_USER, "servType", 17,
                "scheduleId", String.valueOf(seat(doctor.doctor, hospital)), "scheduleDate", day.toString());
    }

    /**
     * queryForObject needs exactly one row. A second record for the same doctor and hospital would
     * make it throw.
     */
    private long seat(String doctor, String hospital) {
        return jdbc.queryForObject("SELECT id FROM inquiry_schedule_record WHERE hospital_id = ? AND doctor_id = ?", Long.class, hospital, doctor);
    }

    private int seats(long schedule) {
        return jdbc.queryForObject("SELECT available_count FROM inquiry_schedule_record WHERE id = ?", Integer.class, schedule);
    }

    private int admStatus(Object admId) {
        return jdbc.queryForObject("SELECT status FROM inquiry_admission WHERE x_id = ?", Integer.class, admId);
    }
}
