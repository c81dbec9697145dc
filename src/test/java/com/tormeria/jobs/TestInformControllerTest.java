/*
 * Before each test, seeds a patient, an unpaid order and a status-1 admission for doctor 501 at
 * organ 1001, and attaches a Logback ListAppender to the InformServiceImpl logger. The notice
 * tests post the bare admission or order id as the body, then poll the captured lines for the
 * exact notice text, because that text may be logged after the HTTP reply returns. The third test
 * captures the UserRestTemplateUtil logger only around its call and looks for the user-centre
 * response naming the doctor's user.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

import com.tormeria.AppTestBase;
import com.tormeria.onlineoutpatient.core.service.impl.InformServiceImpl;
import com.tormeria.onlineoutpatient.core.utils.UserRestTemplateUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;

/**
 * REST handler /testInform: builds the push texts of the payment / refund notices from the admission or order
 * (patient, doctor, organ) and the doctor basedata stand-in (doctor 501 of organ 1001: Zhang Wei, Local First
 * Hospital, Online Outpatient). Building the text is all InformServiceImpl does with it (its push is left out), so
 * the texts it logs are checked.
 */
class TestInformControllerTest extends AppTestBase {

    private final String admId = uid();
    private final String orderId = uid();
    private final String patientId = uid();

    /**
     * The cast to the Logback Logger holds only when SLF4J is bound to Logback, and it is needed
     * to add and detach appenders.
     */
    private final Logger informLog = (Logger) LoggerFactory.getLogger(InformServiceImpl.class);
    private final ListAppender<ILoggingEvent> logged = new ListAppender<>();

    @BeforeEach
    void givenAPersonalAdmission() {
        // A ListAppender discards events until it is started.
        logged.start();
        informLog.addAppender(logged);
        // user_id u-1 is the patient user that UserCenterTokens also uses.
        jdbc.update("INSERT INTO inquiry_patient (x_id, patient_name, user_id) VALUES (?, ?, 'u-1')", patientId, "Pat" + patientId);
        jdbc.update("INSERT INTO inquiry_order (x_id, patient_id, doctor_id, doctor_type, organ_id, serv_type, deal_seq, price, status)"
                + " VALUES (?, ?, '501', 1, '1001', 2, ?, '30.00', 0)", orderId, patientId, "DS" + orderId);
        jdbc.update("INSERT INTO inquiry_admission (x_id, order_id, patient_id, doctor_id, doctor_type, organ_id, serv_type, status)"
                + " VALUES (?, ?, ?, '501', 1, '1001', 2, 1)", admId, orderId, patientId);
    }

    @AfterEach
    void clean() {
        // Detaching first keeps later tests' log lines out of this instance's appender.
        informLog.detachAppender(logged);
        jdbc.update("DELETE FROM inquiry_admission WHERE x_id = ?", admId);
        jdbc.update("DELETE FROM inquiry_order WHERE x_id = ?", orderId);
        jdbc.update("DELETE FROM inquiry_patient WHERE x_id = ?", patientId);
    }

    /**
     * Returns the formatted text of every captured event so far.
     */
    private List<String> messages() {
        List<String> out = new ArrayList<>();
        // The list is copied before the loop so that an append from another thread during
        // iteration cannot break it.
        for (ILoggingEvent e : new ArrayList<>(logged.list)) {
            out.add(e.getFormattedMessage());
        }
        return out;
    }

    /**
     * Polls up to 100 times at 100 ms, about 10 seconds, and stops as soon as the text appears.
     * The final assert lists every captured line on failure.
     */
    private void awaitMessage(String expected) throws InterruptedException {
        for (int i = 0; i < 100 && !messages().contains(expected); i++) {
            Thread.sleep(100);
        }
        assertTrue(messages().contains(expected), () -> "not logged: " + expected + "\nlogged: " + messages());
    }

    @Test
    void paySuccessBuildsTheNewOrderNoticeForTheDoctor() throws InterruptedException {
        // Only HTTP 200 is checked here; the notice itself is checked in the log.
        assertEquals(HttpStatus.OK, rest.postForEntity("/testInform/paySuccessInform", admId, Void.class).getStatusCode());
        awaitMessage("INFORM COMPLETE:支付成功-医生端推送,内容:您在Local First Hospital的Online Outpatient收到一条新的订单，请您及时处理。");
    }

    @Test
    void expiredUnpaidOrderTellsThePatientFromTheOrder() throws InterruptedException {
        // The order id is sent, so the patient notice is built from the order rather than the
        // admission.
        assertEquals(HttpStatus.OK, rest.postForEntity("/testInform/needPayExpired", orderId, Void.class).getStatusCode());
        awaitMessage("INFORM COMPLETE:待支付-订单已经过期,内容:【服务信息】   您申请的Zhang Wei医生的Online Outpatient服务未在有效时间内"
                + "完成支付已自动关闭，若有需要请重新申请并及时支付。");
    }

    @Test
    void paySuccessFindsTheDoctorsUserInTheUserCentre() {
        // A separate appender captures this logger during this call only.
        Logger userLog = (Logger) LoggerFactory.getLogger(UserRestTemplateUtil.class);
        ListAppender<ILoggingEvent> calls = new ListAppender<>();
        calls.start();
        userLog.addAppender(calls);
        try {
            // There is no polling here, so the user-centre response must be logged before the post
            // returns. The appender is detached in finally even if the post throws.
            rest.postForEntity("/testInform/paySuccessInform", admId, Void.class);
        } finally {
            userLog.detachAppender(calls);
        }
        // the user centre's answer to the doctor's user id lookup (user type 1: doctor) names stand-in doctor 501's user
        assertTrue(calls.list.stream().anyMatch(e -> e.getFormattedMessage().startsWith("response :") && e.getFormattedMessage().contains("u-doc-501")),
                () -> "logged: " + calls.list);
    }
}
