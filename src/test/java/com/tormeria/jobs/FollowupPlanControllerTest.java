/*
 * Tests /api/v1/followupPlan: saving a plan template with its items, reading it back, providing it
 * to patients listed directly or through a doctor's groups, the unique-name and in-use delete
 * rules, and storing pay configurations. Every plan and config row carries this instance's
 * hospital value. clean() deletes each plan's provide details, provides, orders and items before
 * the plans and configs, child rows first.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cn.hutool.core.date.DateUtil;

import com.tormeria.AppTestBase;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * REST handler /api/v1/followupPlan: follow-up plan templates and their provision to patients; a hospital's pay
 * configuration (service_merchant_config) synchronised in.
 */
class FollowupPlanControllerTest extends AppTestBase {

    /**
     * Per-instance hospital id that all plans and configs are stored under and cleaned by.
     */
    private final String hospital = "H" + uid();

    /**
     * Saves a plan with two items, one on day 0 at 09:30 and one on day 7 at 10:00. It asserts
     * success and returns the new plan id.
     */
    private String savePlan(String name) {
        Map<String, Object> body = Map.of("appCode", "app", "hospitalId", hospital, "planName", name, "purpose", "check", "followupDays", 30,
                "detailList", List.of(Map.of("intervalDay", 0, "sendTime", "09:30", "type", 1, "formName", "form", "content", "{}"),
                        Map.of("intervalDay", 7, "sendTime", "10:00", "type", 2, "articleId", "12", "contentName", "article")));
        Map<?, ?> res = rest.postForObject("/api/v1/followupPlan/saveFollowupPlus", body, Map.class);
        assertEquals("1", res.get("code"), String.valueOf(res.get("msg")));
        return (String) ((Map<?, ?>) res.get("data")).get("id");
    }

    @AfterEach
    void clean() {
        // Plan ids are collected first because the child tables are keyed by plan id, not by
        // hospital.
        List<String> plans = jdbc.queryForList("SELECT id FROM followup_plan WHERE hospital_id = ?", String.class, hospital);
        for (String plan : plans) {
            // Details hang off provide rows, so they go before the provides they point to.
            jdbc.update("DELETE FROM followup_plan_provide_detail WHERE followup_provide_id IN (SELECT id FROM followup_plan_provide WHERE followup_plan_id = ?)", plan);
            jdbc.update("DELETE FROM followup_plan_provide WHERE followup_plan_id = ?", plan);
            jdbc.update("DELETE FROM followup_plan_order WHERE follewup_plan_id = ?", plan);
            jdbc.update("DELETE FROM followup_plan_detail WHERE followup_plan_id = ?", plan);
        }
        jdbc.update("DELETE FROM followup_plan WHERE hospital_id = ?", hospital);
        jdbc.update("DELETE FROM service_merchant_config WHERE hospital_id = ?", hospital);
    }

    @Test
    void savedPlanIsReadBackAndProvidedToPatientsAsDatedItems() {
        String planId = savePlan("plan");
        Map<?, ?> info = (Map<?, ?>) rest.getForObject("/api/v1/followupPlan/getfollowupPlusInfoById?id={id}", Map.class, planId).get("data");
        assertEquals("plan", info.get("planName"));
        assertEquals(2, ((List<?>) info.get("detailList")).size());

        // Patient p1 is listed twice, and patient_count 2 shows that the duplicate collapses to
        // one patient.
        Map<String, Object> order = Map.of("followupPlanId", planId, "doctorId", "d1", "doctorUserId", "101",
                "patientList", List.of(Map.of("patientId", "p1", "patientName", "A"), Map.of("patientId", "p1", "patientName", "A"),
                        Map.of("patientId", "p2", "patientName", "B")));
        Map<?, ?> res = rest.postForObject("/api/v1/followupPlan/saveFollowupPlanOrderByPatient", order, Map.class);
        String provideId = (String) res.get("data");
        assertEquals(2, jdbc.queryForObject("SELECT patient_count FROM followup_plan_provide WHERE id = ?", Integer.class, provideId));
        // one item per patient and plan item; the send time is today plus the interval, at the item's time
        List<String> times = jdbc.queryForList("SELECT send_date_time FROM followup_plan_provide_detail WHERE followup_provide_id = ? AND patient_id = 'p1' AND send_status = 1 ORDER BY send_date_time", String.class, provideId);
        // For p1, 0 days after today at 09:30, and today plus 7 days at 10:00.
        assertEquals(List.of(DateUtil.today() + " 09:30:00", DateUtil.formatDate(DateUtil.offsetDay(DateUtil.date(), 7)) + " 10:00:00"), times);
        // 2 patients times 2 plan items gives 4 detail rows.
        assertEquals(4, jdbc.queryForObject("SELECT COUNT(*) FROM followup_plan_provide_detail WHERE followup_provide_id = ?", Integer.class, provideId));
    }

    @Test
    void nameMustBeUniqueAndAPlanInUseCannotBeDeleted() {
        String planId = savePlan("same");
        // A plan with a name already used in the hospital is refused, even with no items.
        Map<String, Object> again = Map.of("appCode", "app", "hospitalId", hospital, "planName", "same");
        assertEquals("随访计划名称已存在", rest.postForObject("/api/v1/followupPlan/saveFollowupPlus", again, Map.class).get("msg"));

        // An order row with followup_status 2 leaves the plan in use, so the delete is refused and
        // the plan keeps status 1.
        jdbc.update("INSERT INTO followup_plan_order (id, follewup_plan_id, followup_status) VALUES (?, ?, 2)", uid(), planId);
        Map<?, ?> del = rest.postForObject("/api/v1/followupPlan/deleteFollowupPlusById", Map.of("id", planId), Map.class);
        assertEquals("该随访计划有未结束的随访订单，不能删除", del.get("msg"));
        assertEquals(1, jdbc.queryForObject("SELECT status FROM followup_plan WHERE id = ?", Integer.class, planId));
    }

    @Test
    void planSentByGroupReachesThePatientsOfTheDoctorsGroup() {
        String planId = savePlan("group");
        // stand-in relation: patient p-1 (Chen Jie) is in doctor 501's group g-501-1 of hospital 1001
        Map<String, Object> order = Map.of("followupPlanId", planId, "doctorId", "501", "doctorUserId", "u-doc-501",
                "hospitalId", "1001", "groupIds", List.of("g-501-1"));
        // The handler resolves group g-501-1 into its patients before building the items.
        Map<?, ?> res = rest.postForObject("/api/v1/followupPlan/saveFollowupPlanOrderByGroup", order, Map.class);
        String provideId = (String) res.get("data");
        // One patient in the group, so the count is 1.
        assertEquals(1, jdbc.queryForObject("SELECT patient_count FROM followup_plan_provide WHERE id = ?", Integer.class, provideId));
        // Two plan items give two rows for p-1, each with the patient name from the group
        // relation.
        assertEquals(List.of("Chen Jie", "Chen Jie"), jdbc.queryForList(
                "SELECT patient_name FROM followup_plan_provide_detail WHERE followup_provide_id = ? AND patient_id = 'p-1'", String.class, provideId));
    }

    @Test
    void payConfigurationsAreStoredWithTheirFields() {
        // One configuration per app code, each sent and checked separately.
        for (String app : List.of("WX", "ALI")) {
            Map<String, Object> config = Map.of("appCode", app, "hospitalId", hospital, "organName", "Local First Hospital", "merchantSeq", "M-" + app,
                    "bizSysSeq", "JKGL", "applyId", "id-" + app, "applyKey", "key-" + app, "applyName", app + " pay", "status", 1);
            assertEquals("1", rest.postForObject("/api/v1/followupPlan/HealthpayInitSyncriliz", config, Map.class).get("code"), app);
        }
        // ORDER BY app_code puts ALI before WX, matching the order of the expected list.
        List<Map<String, Object>> rows = jdbc.queryForList("SELECT app_code, organ_name, merchant_seq, biz_sys_seq, apply_id, apply_key, apply_name, status"
                + " FROM service_merchant_config WHERE hospital_id = ? ORDER BY app_code", hospital);
        assertEquals(List.of(
                Map.of("app_code", "ALI", "organ_name", "Local First Hospital", "merchant_seq", "M-ALI", "biz_sys_seq", "JKGL", "apply_id", "id-ALI",
                        "apply_key", "key-ALI", "apply_name", "ALI pay", "status", 1),
                Map.of("app_code", "WX", "organ_name", "Local First Hospital", "merchant_seq", "M-WX", "biz_sys_seq", "JKGL", "apply_id", "id-WX",
                        "apply_key", "key-WX", "apply_name", "WX pay", "status", 1)), rows);
    }
}
