package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.tormeria.AppTestBase;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** REST handler /review: a patient's review of an admission (inquiry_reviews) and the doctor's review list. */
class ReviewControllerTest extends AppTestBase {

    private final String doctor = "doc" + uid();
    private final String admId = uid();
    private final String orderId = uid();
    private final String patientId = uid();

    private Map<?, ?> comment(int doctorScore, String text) {
        Map<String, Object> body = Map.of("admid", admId, "doctorScore", doctorScore, "appScore", 0, "doctorComment", text, "tagsName", "kind");
        return rest.postForObject("/review/addComment", UserCenterTokens.as(UserCenterTokens.PATIENT_USER, body), Map.class);
    }

    private void addReview(int display, long top, String text, String time) {
        jdbc.update("INSERT INTO inquiry_reviews (x_id, x_create_time, doctor_id, organ_id, admid, doctor_comment, doctor_score, display, top, comment_time) "
                + "VALUES (?, ?, ?, '1001', ?, ?, 5, ?, ?, ?)", uid(), time, doctor, uid(), text, display, top, time);
    }

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_reviews WHERE doctor_id = ? OR admid = ?", doctor, admId);
        jdbc.update("DELETE FROM inquiry_admission WHERE x_id = ?", admId);
        jdbc.update("DELETE FROM inquiry_order WHERE x_id = ?", orderId);
        jdbc.update("DELETE FROM inquiry_patient WHERE x_id = ?", patientId);
    }

    @Test
    void aReviewIsStoredOnceAndEndsTheAdmission() {
        jdbc.update("INSERT INTO inquiry_patient (x_id, patient_name, telphone) VALUES (?, ?, '13900000001')", patientId, "Pat" + patientId);
        jdbc.update("INSERT INTO inquiry_order (x_id, doctor_id, doctor_name, hospital_id, serv_type, status) VALUES (?, ?, 'Zhang Wei', '1001', 2, 1)", orderId, UserCenterTokens.DOCTOR_ID);
        jdbc.update("INSERT INTO inquiry_admission (x_id, order_id, patient_id, doctor_id, doctor_type, serv_type, status, app_code) VALUES (?, ?, ?, ?, 1, 2, 2, 'local')",
                admId, orderId, patientId, UserCenterTokens.DOCTOR_ID);

        Map<?, ?> res = comment(4, "good");
        assertEquals("1", res.get("code"));
        Map<String, Object> row = jdbc.queryForMap("SELECT doctor_id, organ_id, patient_name, doctor_score, app_score, doctor_comment, display FROM inquiry_reviews WHERE admid = ?", admId);
        assertEquals(UserCenterTokens.DOCTOR_ID, row.get("doctor_id"));
        assertEquals("1001", row.get("organ_id"));
        assertEquals("Pat" + patientId, row.get("patient_name"));
        assertEquals(4, ((Number) row.get("doctor_score")).intValue());
        assertEquals(5, ((Number) row.get("app_score")).intValue());
        Map<String, Object> adm = jdbc.queryForMap("SELECT status, end_time FROM inquiry_admission WHERE x_id = ?", admId);
        assertEquals(8, ((Number) adm.get("status")).intValue());
        assertNotNull(adm.get("end_time"));

        assertEquals("1", comment(3, "changed").get("code"));
        assertEquals(List.of("changed"), jdbc.queryForList("SELECT doctor_comment FROM inquiry_reviews WHERE admid = ?", String.class, admId));
    }

    @Test
    void theTagListHoldsEachTag() {
        Map<?, ?> res = rest.postForObject("/review/getCommentTagList", UserCenterTokens.as(UserCenterTokens.PATIENT_USER, Map.of()), Map.class);
        assertEquals("1", res.get("code"));
        List<?> tags = (List<?>) res.get("data");
        assertEquals(5, tags.size(), String.valueOf(tags));
        assertEquals("回复及时", tags.get(1));
    }

    @Test
    void reviewOfAnUnknownAdmissionIsAnError() {
        Map<?, ?> res = comment(4, "none");
        assertEquals("0", res.get("code"));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM inquiry_reviews WHERE admid = ?", Integer.class, admId));
    }

    @Test
    void theDoctorsListShowsDisplayedReviewsTopFirst() {
        addReview(1, 0, "newer", "2024-03-02 10:00:00");
        addReview(1, 1, "pinned", "2024-03-01 10:00:00");
        addReview(0, 0, "hidden", "2024-03-03 10:00:00");

        Map<?, ?> res = rest.postForObject("/review/getDoctorCommentList",
                Map.of("doctorId", doctor, "organId", "1001", "pageNum", 1, "pageSize", 10), Map.class);
        assertEquals("1", res.get("code"));
        Map<?, ?> data = (Map<?, ?>) res.get("data");
        assertEquals(2, ((Number) data.get("totalCount")).intValue());
        List<?> list = (List<?>) data.get("commentList");
        assertEquals("pinned", ((Map<?, ?>) list.get(0)).get("doctorComment"));
        assertEquals("2024-03-01", ((Map<?, ?>) list.get(0)).get("commentDateStr"));
        assertEquals("newer", ((Map<?, ?>) list.get(1)).get("doctorComment"));
    }
}
