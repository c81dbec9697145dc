/*
 * Tests the paged review list of the back office. addReview inserts a review for the per-instance
 * organ, with its comment time set some hours back. query posts a page request of size 2, checks
 * the answer's code and returns its data. The tests check the total, newest-first order and the
 * start-time filter. clean deletes every review of the organ.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.tormeria.AppTestBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** REST handler /manager/reviews/queryReviewsList: the back office's paged list of patient reviews (inquiry_reviews). */
class ManagerReviewsControllerTest extends AppTestBase {

    /**
     * One day in milliseconds: 24 * 3600 * 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 3600 * 1000;

    private final String organ = "O" + uid();

    /**
     * Returns the admid, so a test can tell which review the list puts first.
     */
    private String addReview(int hoursAgo) {
        String admId = uid();
        jdbc.update("INSERT INTO inquiry_reviews (x_id, organ_id, admid, doctor_name, patient_name, doctor_comment, doctor_score, comment_time)"
                + " VALUES (?, ?, ?, 'Zhang Wei', 'Chen Jie', 'good', 5, NOW() - INTERVAL ? HOUR)", uid(), organ, admId, hoursAgo);
        return admId;
    }

    private Map<?, ?> query(Long commentStartTime) {
        Map<String, Object> body = new HashMap<>();
        body.put("organId", organ);
        body.put("pageNum", 1);
        body.put("pageSize", 2);
        // Epoch milliseconds. With null, all three reviews count, so null sets no lower bound.
        body.put("commentStartTime", commentStartTime);
        Map<?, ?> res = rest.postForObject("/manager/reviews/queryReviewsList", body, Map.class);
        assertEquals("1", res.get("code"), String.valueOf(res.get("msg")));
        return (Map<?, ?>) res.get("data");
    }

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_reviews WHERE organ_id = ?", organ);
    }

    @Test
    void reviewsArePagedNewestFirstWithTheirCommentTime() {
        String newest = addReview(1);
        addReview(2);
        addReview(240);
        Map<?, ?> page = query(null);
        // All three reviews count in the total even though the page holds only 2.
        assertEquals(3, ((Number) page.get("total")).intValue());
        List<?> list = (List<?>) page.get("list");
        assertEquals(2, list.size());
        Map<?, ?> first = (Map<?, ?>) list.get(0);
        assertEquals(newest, first.get("admid"));
        assertEquals("Chen Jie", first.get("patientName"));
        assertNotNull(first.get("createTime"));
    }

    @Test
    void startTimeLeavesOutOlderReviews() {
        addReview(1);
        addReview(240);
        // Three days back: the review from 1 hour ago falls inside and the one from 240 hours (10
        // days) ago falls outside, so the total is 1.
        assertEquals(1, ((Number) query(System.currentTimeMillis() - 3 * DAY).get("total")).intValue());
    }
}
