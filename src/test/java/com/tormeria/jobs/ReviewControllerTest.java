/*
 * Tests the review endpoints against the running application and its database. The reviewed helper
 * builds one Admissions fixture for doctor 502 on first use. It then orders and accepts a
 * consultation and posts a patient review through comment, so every review in a test belongs to
 * that fixture's doctor. clean relies on this to delete all of the test's reviews by doctor before
 * the fixture removes its own rows. The tests check the stored row, the admission's end state, a
 * repeated review, the tag list, an unknown admission and the ordering of the doctor's list.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.tormeria.AppTestBase;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** REST handler /review: a patient's review of an admission (inquiry_reviews) and the doctor's review list. */
class ReviewControllerTest extends AppTestBase {

    /**
     * Set on the first call to reviewed and still null in tests that make no review, which is why
     * clean checks it before deleting.
     */
    private Admissions admissions;

    private Map<?, ?> comment(String admId, int doctorScore, String text) {
        // appScore is sent as 0, yet the first test expects 5 in the stored row, so the stored app
        // score does not come from this field.
        Map<String, Object> body = Map.of("admid", admId, "doctorScore", doctorScore, "appScore", 0, "doctorComment", text, "tagsName", "kind");
        // The response's code is "1" on success and "0" on error in these tests.
        return rest.postForObject("/review/addComment", UserCenterTokens.as(UserCenterTokens.PATIENT_USER, body), Map.class);
    }

    /**
     * An accepted consultation of patient p-1 with doctor 502 (the review's IM notice needs a doctor the stand-in knows),
     * reviewed with the text (which ends it).
     */
    private String reviewed(String text) {
        if (admissions == null) {
            admissions = new Admissions(rest, jdbc, "502");
        }
        String admId = admissions.order();
        // The consultation must be accepted first; the review that follows is what ends it.
        assertEquals("1", admissions.accept(admId).get("code"));
        Map<?, ?> res = comment(admId, 4, text);
        // The whole response is the failure message, so a refusal shows the server's msg.
        assertEquals("1", res.get("code"), String.valueOf(res));
        return admId;
    }

    @AfterEach
    void clean() {
        if (admissions != null) {
            // Deleting by doctor rather than by admission removes every review the test made
            // through the shared fixture, before the fixture deletes the admissions themselves.
            jdbc.update("DELETE FROM inquiry_reviews WHERE doctor_id = ?", admissions.doctor);
            admissions.clean();
        }
    }

    @Test
    void aReviewIsStoredOnceAndEndsTheAdmission() {
        String admId = reviewed("good");
        // organ_id 1001 and the patient name come from the fixture's consultation, since the
        // review body carries neither.
        Map<String, Object> row = jdbc.queryForMap("SELECT doctor_id, organ_id, patient_name, doctor_score, app_score, tags_name"
                + " FROM inquiry_reviews WHERE admid = ?", admId);
        assertEquals(admissions.doctor, row.get("doctor_id"));
        assertEquals("1001", row.get("organ_id"));
        assertEquals("Chen Jie", row.get("patient_name"));
        assertEquals(4, ((Number) row.get("doctor_score")).intValue());
        assertEquals(5, ((Number) row.get("app_score")).intValue());
        assertEquals("kind", row.get("tags_name"));
        Map<String, Object> adm = jdbc.queryForMap("SELECT status, end_time FROM inquiry_admission WHERE x_id = ?", admId);
        // Status 8 with an end_time shows that posting the review closed the admission.
        assertEquals(8, ((Number) adm.get("status")).intValue());
        assertNotNull(adm.get("end_time"));

        // A second review of the same admission succeeds and leaves exactly one row carrying the
        // new text, so the row is updated rather than added.
        assertEquals("1", comment(admId, 3, "changed").get("code"));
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
        // A fresh uid matches no admission, so the handler answers code "0" and writes no row.
        String admId = uid();
        assertEquals("0", comment(admId, 4, "none").get("code"));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM inquiry_reviews WHERE admid = ?", Integer.class, admId));
    }

    @Test
    void theDoctorsListShowsDisplayedReviewsTopFirst() {
        // no endpoint pins or hides a review: the columns are set on the reviews made, the pinned one a day older
        String pinned = reviewed("pinned");
        reviewed("newer");
        String hidden = reviewed("hidden");
        // Pinning the review and moving it a day back makes it the oldest, so its coming first
        // shows that top outranks recency; its commentDateStr must then be yesterday.
        jdbc.update("UPDATE inquiry_reviews SET top = 1, comment_time = comment_time - INTERVAL 1 DAY WHERE admid = ?", pinned);
        jdbc.update("UPDATE inquiry_reviews SET display = 0 WHERE admid = ?", hidden);

        Map<?, ?> res = rest.postForObject("/review/getDoctorCommentList",
                Map.of("doctorId", admissions.doctor, "organId", "1001", "pageNum", 1, "pageSize", 10), Map.class);
        assertEquals("1", res.get("code"));
        Map<?, ?> data = (Map<?, ?>) res.get("data");
        // Three reviews exist but the count is 2, so the hidden one is left out of both the count
        // and the list.
        assertEquals(2, ((Number) data.get("totalCount")).intValue());
        List<?> list = (List<?>) data.get("commentList");
        assertEquals("pinned", ((Map<?, ?>) list.get(0)).get("doctorComment"));
        assertEquals(LocalDate.now().minusDays(1).toString(), ((Map<?, ?>) list.get(0)).get("commentDateStr"));
        assertEquals("newer", ((Map<?, ?>) list.get(1)).get("doctorComment"));
    }
}
