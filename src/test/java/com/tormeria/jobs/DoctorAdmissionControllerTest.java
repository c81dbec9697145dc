/*
 * Before each test Admissions orders a consultation for the user-center doctor, giving a waiting
 * admission with its patient, department and order, and after each test it cleans what it made.
 * One test accepts the admission and then checks the web list filtered to status 2 and the IM list
 * of the patient's admissions. Another asks for the IM list with an admission id no row has. The
 * last two add an opinion and read it back, and check that a second opinion leaves the first in
 * place.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

/**
 * REST handler /doctor_admission: the doctor's web desk on an online consultation ordered through the program
 * (Admissions): its accept, the lists of the doctor's admissions, and the treatment opinion (inquiry_admission.medical_opinion).
 */
class DoctorAdmissionControllerTest extends AppTestBase {

    private Admissions admissions;
    private String admId;

    @BeforeEach
    void givenAnOrderedConsultation() {
        admissions = new Admissions(rest, jdbc, UserCenterTokens.DOCTOR_ID);
        admId = admissions.order();
    }

    @AfterEach
    void clean() {
        admissions.clean();
    }

    private Map<?, ?> addOpinion(String opinion) {
        return rest.postForObject("/doctor_admission/addDoctorMedicalOpinion", Map.of("admId", admId, "medicalOpinion", opinion), Map.class);
    }

    private String storedOpinion() {
        return jdbc.queryForObject("SELECT medical_opinion FROM inquiry_admission WHERE x_id = ?", String.class, admId);
    }

    @Test
    void theAcceptedAdmissionIsListedWithItsPatientAndOrder() {
        // Accepting moves the admission from waiting to status 2, which the next line checks on
        // the row.
        assertEquals("1", rest.postForObject("/doctor_admission/doctorAdmission", Map.of("admId", admId), Map.class).get("code"));
        assertEquals(2, jdbc.queryForObject("SELECT status FROM inquiry_admission WHERE x_id = ?", Integer.class, admId));
        // A second admission, ordered with the arguments p-2 and u-2, is left waiting: the
        // status-2 list below must hold only the accepted one, while the IM list, asked for this
        // second admission, returns both.
        String waiting = admissions.order("p-2", "u-2");

        Map<?, ?> page = rest.postForObject("/doctor_admission/queryDoctorWebAdmission",
                Map.of("doctorId", admissions.doctor, "status", "2", "pageNum", 1, "pageSize", 10), Map.class);
        List<?> rows = (List<?>) ((Map<?, ?>) page.get("data")).get("content");
        assertEquals(1, rows.size(), String.valueOf(page));
        Map<?, ?> row = (Map<?, ?>) rows.get(0);
        assertEquals(admId, row.get("admId"));
        assertEquals("Chen Jie", row.get("patientName"));
        assertEquals("Internal Medicine", row.get("deptName"));
        assertEquals(jdbc.queryForObject("SELECT order_seq FROM inquiry_order o JOIN inquiry_admission a ON a.order_id = o.x_id WHERE a.x_id = ?",
                String.class, admId), row.get("orderSeq"));

        Map<?, ?> im = rest.exchange("/doctor_admission/getIMPatientAdmission?doctorId={d}&admId={a}&patientName=Chen Jie", HttpMethod.GET,
                UserCenterTokens.asDoctor(null), Map.class, admissions.doctor, waiting).getBody();
        List<?> ims = (List<?>) im.get("data");
        assertEquals(2, ims.size(), String.valueOf(im));
        // The accepted admission comes first in the IM list, not the one whose id was asked for.
        assertEquals(admId, ((Map<?, ?>) ims.get(0)).get("admId"));
        assertEquals(2, ((Map<?, ?>) ims.get(0)).get("admStatus"));
    }

    @Test
    void imListOfAnUnknownAdmissionStillListsThePatientsAdmissions() {
        // An admission id that no row has still yields the patient's list, found here through the
        // doctor and the patient name.
        Map<?, ?> im = rest.exchange("/doctor_admission/getIMPatientAdmission?doctorId={d}&admId={a}&patientName=Chen Jie", HttpMethod.GET,
                UserCenterTokens.asDoctor(null), Map.class, admissions.doctor, "none" + admId).getBody();
        assertEquals("1", im.get("code"), String.valueOf(im));
        List<?> ims = (List<?>) im.get("data");
        assertEquals(1, ims.size(), String.valueOf(im));
        assertEquals(admId, ((Map<?, ?>) ims.get(0)).get("admId"));
    }

    @Test
    void addedOpinionIsStoredAndReadBack() {
        Map<?, ?> res = addOpinion("drink more water");
        assertEquals("1", res.get("code"), String.valueOf(res.get("msg")));
        assertEquals("drink more water", storedOpinion());

        Map<?, ?> got = rest.postForObject("/doctor_admission/getDoctorMedicalOpinion", Map.of("admId", admId), Map.class);
        Map<?, ?> data = (Map<?, ?>) got.get("data");
        assertEquals(admId, data.get("admId"));
        assertEquals("drink more water", data.get("medicalOpinion"));
    }

    @Test
    void aGivenOpinionIsNeverOverwritten() {
        addOpinion("first");
        Map<?, ?> res = addOpinion("second");
        assertEquals("1", res.get("code"));
        // The second add still answers success but returns the first opinion, and the row keeps
        // it.
        assertEquals("first", ((Map<?, ?>) res.get("data")).get("medicalOpinion"));
        assertEquals("first", storedOpinion());
    }
}
