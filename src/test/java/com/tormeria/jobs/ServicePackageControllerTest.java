package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

import com.tormeria.AppTestBase;
import com.tormeria.onlineoutpatient.core.service.impl.InformServiceImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;
import org.springframework.web.client.RestTemplate;

/**
 * REST handler /package (service packages): a patient's review of a package admission, stored in inquiry_reviews
 * under the organ found by its code (inquiry_organization); a team package's consultation (/package/toinquiry) and the IM
 * group of the team and the patient (IM stand-in) that it answers; a medical record, shown to the user of its patient only.
 */
class ServicePackageControllerTest extends AppTestBase {

    private final String organId = "O" + uid();
    private final String organCode = "C" + uid();
    private final String admId = uid();

    @BeforeEach
    void givenTheOrgan() {
        jdbc.update("INSERT INTO inquiry_organization (x_id, organ_code, organ_name) VALUES (?, ?, 'Local First Hospital')", organId, organCode);
    }

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_reviews WHERE admid = ?", admId);
        jdbc.update("DELETE FROM inquiry_organization WHERE x_id = ?", organId);
    }

    private Map<?, ?> review(String doctorComment, int doctorScore) {
        Map<String, Object> body = new HashMap<>();
        body.put("admissionId", admId);
        body.put("organCode", organCode);
        body.put("doctorId", "501");
        body.put("patientId", "p-1");
        body.put("patientName", "Chen Jie");
        body.put("doctorComment", doctorComment);
        body.put("doctorScore", doctorScore);
        return rest.postForObject("/package/reviews/insert", body, Map.class);
    }

    /**
     * A consultation of a team package (team 801, doctor type 2) of patient p-1: its manager 501 is the current doctor, it
     * answers the IM group made for it, of the team's doctors 501 and 502 and the patient, and its new-order notice is built
     * for the team's header and its manager (InformServiceImpl logs the texts; it hands them to no push service).
     */
    @Test
    void teamPackageConsultationHasTheTeamsDoctorsAnImGroupAndNoticesForItsHeaderAndManager() {
        Logger informLog = (Logger) LoggerFactory.getLogger(InformServiceImpl.class);
        ListAppender<ILoggingEvent> logged = new ListAppender<>();
        logged.start();
        informLog.addAppender(logged);
        String pkg = uid();
        // the package item as the service-package system writes it: three consultations left
        jdbc.update("INSERT INTO inquiry_package_admission (x_id, pkg_order_id, pkg_item_id, doctor_id, doctor_type, organ_id, patient_id, serv_time, "
                + "total_num, pkg_current_num, status) VALUES (?, ?, ?, '801', 2, '1001', 'p-1', 1440, 3, 3, 1)", pkg, pkg, pkg);
        Object adm = null;
        // patient p-1 of user u-1, as a consultation stores it
        Admissions other = new Admissions(rest, jdbc, "502");
        try {
            other.order();
            Map<?, ?> res = Admissions.post(rest, "/package/toinquiry", Map.of("pkgOrderId", pkg, "pkgItemId", pkg));
            adm = res.get("admId");
            assertEquals("501", jdbc.queryForObject("SELECT current_doctor_id FROM inquiry_admission WHERE x_id = ?", String.class, adm));
            // the group that the IM stand-in made for the admission
            List<?> groups = (List<?>) new RestTemplate().getForObject("http://localhost:9102/groupList", Map.class).get("data");
            Map<?, ?> made = groups.stream().map(g -> (Map<?, ?>) g).filter(g -> res.get("admId").equals(g.get("treatmentId"))).findFirst().get();
            assertEquals(String.valueOf(made.get("groupId")), res.get("groupId"));
            assertEquals(List.of("u-doc-501", "u-doc-502", "u-1"), ((List<?>) made.get("members")).stream().map(m -> ((Map<?, ?>) m).get("userId")).collect(Collectors.toList()));
            // one notice for the header (notices on) and one for the manager, of the team's organ and name
            assertEquals(2, logged.list.stream().filter(e -> e.getFormattedMessage()
                    .equals("INFORM COMPLETE:支付成功-医生端推送,内容:您在Local First Hospital的Heart Team收到一条新的订单，请您及时处理。")).count(),
                    () -> String.valueOf(logged.list));
        } finally {
            informLog.detachAppender(logged);
            other.clean();
            jdbc.update("DELETE FROM inquiry_package_admission WHERE x_id = ?", pkg);
            jdbc.update("DELETE FROM inquiry_im_group WHERE adm_id = ?", adm);
            jdbc.update("DELETE FROM inquiry_patient_group WHERE patient_adm_id = ?", adm);
            jdbc.update("DELETE o, a, r FROM inquiry_admission a JOIN inquiry_order o ON o.x_id = a.order_id "
                    + "LEFT JOIN inquiry_patient_medical_record r ON r.x_id = a.medical_record_id WHERE a.x_id = ?", adm);
        }
    }

    /**
     * A medical record of patient p-1, whom the consultation's card check stores as user u-1's, is shown to u-1 and refused to
     * user u-2.
     */
    @Test
    void aMedicalRecordIsShownOnlyToTheUserOfItsPatient() {
        Admissions consult = new Admissions(rest, jdbc, "501");
        Object recordId = null;
        try {
            consult.order();
            recordId = Admissions.post(rest, "/medicalRecord/insert", Map.of("patientId", Admissions.PATIENT, "servType", "1",
                    "description", "cough for a week", "tags", "cough")).get("recordId");
            Map<?, ?> own = rest.postForObject("/package/medicalrecord/query", UserCenterTokens.as(UserCenterTokens.PATIENT_USER,
                    Map.of("recordId", recordId)), Map.class);
            assertEquals("cough", ((Map<?, ?>) own.get("data")).get("tags"), String.valueOf(own));
            Map<?, ?> other = rest.postForObject("/package/medicalrecord/query", UserCenterTokens.as("u-2", Map.of("recordId", recordId)), Map.class);
            assertEquals("0", other.get("code"));
            assertNull(other.get("data"));
        } finally {
            consult.clean();
            jdbc.update("DELETE FROM inquiry_patient_medical_record WHERE x_id = ?", recordId);
        }
    }

    @Test
    void reviewIsStoredUnderTheOrganOfItsCodeAndLaterUpdated() {
        Map<?, ?> res = review("very kind", 0);
        assertEquals("1", res.get("code"), String.valueOf(res.get("msg")));
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM inquiry_reviews WHERE admid = ?", admId);
        assertEquals(organId, row.get("organ_id"));
        assertEquals("501", row.get("doctor_id"));
        assertEquals("very kind", row.get("doctor_comment"));
        assertEquals(1, ((Number) row.get("doctor_score")).intValue()); // a zero score counts as one star
        assertEquals("默认好评", row.get("app_comment"));
        assertEquals(5, ((Number) row.get("app_score")).intValue());
        assertEquals(1, ((Number) row.get("display")).intValue());

        assertEquals("1", review("changed my mind", 3).get("code"));
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM inquiry_reviews WHERE admid = ?", Integer.class, admId));
        assertEquals("changed my mind", jdbc.queryForObject("SELECT doctor_comment FROM inquiry_reviews WHERE admid = ?", String.class, admId));
    }

}
