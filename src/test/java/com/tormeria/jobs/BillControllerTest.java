/*
 * Tests the /bill endpoints of the doctor app. Orders and settlements are written straight into
 * inquiry_order and inquiry_doctor_settlement through jdbc, then read back over rest, either as
 * the default doctor or as doctor 503. Each order carries the per-instance patientId, so clean can
 * remove exactly this test's orders and patient after every test; settlements are removed by the
 * team id. Replies are untyped maps whose code is the string "1" on success and "0" on refusal.
 * Money is compared with compareTo so that a scale difference, such as 30 against 30.00, does not
 * fail an assertion.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.tormeria.AppTestBase;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** REST handler /bill (doctor app): a doctor's (or, for its members, team's) paid orders and settlements. */
class BillControllerTest extends AppTestBase {

    /** the stand-in's team 801 (Heart Team) of doctors 501 and 502 */
    private final String team = "801";
    /**
     * Fresh for each test instance; every order written here carries it, which is what lets clean
     * delete these rows and no others.
     */
    private final String patientId = uid();

    /**
     * Writes an order of serv_type 2 whose creation and payment times are both created, and
     * returns its new id; the tests use status 1 for a paid order and 0 for an unpaid one.
     */
    private String addOrder(String doctorId, int status, String amount, String created) {
        String id = uid();
        jdbc.update("INSERT INTO inquiry_order (x_id, x_create_time, payment_time, doctor_id, patient_id, serv_type, pay_amount, status) "
                + "VALUES (?, ?, ?, ?, ?, 2, ?, ?)", id, created, created, doctorId, patientId, amount, status);
        return id;
    }

    private Map<?, ?> post(String path, Object body) {
        // Posts the body as the doctor of UserCenterTokens.DOCTOR_ID, the same doctor the first
        // test files its orders under.
        return rest.postForObject(path, UserCenterTokens.asDoctor(body), Map.class);
    }

    /** as doctor 503 (user u-doc-503), who is not of team 801 */
    private Map<?, ?> postAsOutsider(String path, Object body) {
        return rest.postForObject(path, UserCenterTokens.as("u-doc-503", body), Map.class);
    }

    private static BigDecimal money(Object value) {
        // Goes through toString so any value type the reply map holds for an amount can be parsed
        // the same way.
        return new BigDecimal(value.toString());
    }

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_order WHERE patient_id = ?", patientId);
        jdbc.update("DELETE FROM inquiry_patient WHERE x_id = ?", patientId);
        // Settlements are deleted by the team id, so this also removes any other settlement row of
        // team 801.
        jdbc.update("DELETE FROM inquiry_doctor_settlement WHERE doctor_id = ?", team);
    }

    @Test
    void theDoctorsBillListsPaidOrdersWithThePatientName() {
        jdbc.update("INSERT INTO inquiry_patient (x_id, patient_name) VALUES (?, ?)", patientId, "Pat" + patientId);
        String paid = addOrder(UserCenterTokens.DOCTOR_ID, 1, "30.00", "2024-03-05 09:00:00");
        String unpaid = addOrder(UserCenterTokens.DOCTOR_ID, 0, "40.00", "2024-03-06 09:00:00");

        Map<?, ?> res = post("/bill/findBydoctorIdBill", null);
        assertEquals("1", res.get("code"));
        // The bill may list other orders of the same doctor, so only this test's two orders are
        // kept; toMap throws on a duplicate key, so an order listed twice would also fail the
        // test.
        Map<Object, Map<?, ?>> mine = ((List<?>) res.get("data")).stream().map(b -> (Map<?, ?>) b)
                .filter(b -> List.of(paid, unpaid).contains(b.get("orderId"))).collect(Collectors.toMap(b -> b.get("orderId"), b -> b));
        // Of the two orders only the paid one, status 1, may be billed.
        assertEquals(List.of(paid), List.copyOf(mine.keySet()));
        assertEquals("Pat" + patientId, mine.get(paid).get("patientName"));
        assertEquals(0, new BigDecimal("30").compareTo(money(mine.get(paid).get("payAmount"))));
    }

    @Test
    void theMonthlyDetailPagesTheTeamsPaidOrdersOfThatMonth() {
        // Only the two paid orders at the first and last hour of the requested month should match:
        // the next one falls in the following month and the last one is unpaid.
        String early = addOrder(team, 1, "10.00", "2024-03-01 00:00:00");
        String late = addOrder(team, 1, "20.00", "2024-03-31 23:00:00");
        addOrder(team, 1, "30.00", "2024-04-01 00:00:00");
        addOrder(team, 0, "40.00", "2024-03-10 00:00:00");

        // With pageSize 1 the two matches are split over two pages, while total still counts both.
        Map<?, ?> res = post("/bill/findByDoctorIdDetail", Map.of("teamId", team, "monthTime", "2024-03", "pageNum", 1, "pageSize", 1));
        assertEquals("1", res.get("code"));
        Map<?, ?> page = (Map<?, ?>) res.get("data");
        assertEquals(2, ((Number) page.get("total")).intValue());
        List<?> list = (List<?>) page.get("list");
        assertEquals(1, list.size());
        // Page one holds the later of the two orders, so the detail is listed newest first, and
        // page two then holds the earlier one.
        assertEquals(late, ((Map<?, ?>) list.get(0)).get("orderId"));
        assertEquals(0, new BigDecimal("20").compareTo(money(((Map<?, ?>) list.get(0)).get("payAmount"))));

        Map<?, ?> second = (Map<?, ?>) post("/bill/findByDoctorIdDetail", Map.of("teamId", team, "monthTime", "2024-03", "pageNum", 2, "pageSize", 1)).get("data");
        assertEquals(early, ((Map<?, ?>) ((List<?>) second.get("list")).get(0)).get("orderId"));
    }

    @Test
    void settlementsAreAnsweredAsDeductions() {
        // One settlement stored with positive amounts, 100.00 settled and 8.00 tax, under the team
        // id.
        jdbc.update("INSERT INTO inquiry_doctor_settlement (x_id, doctor_id, order_id, settlement_money, tax_money, settlement_time) "
                + "VALUES (?, ?, 'o1', 100.00, 8.00, '2024-03-05 09:00:00')", uid(), team);

        Map<?, ?> res = post("/bill/findStatementDetails", Map.of("teamId", team));
        assertEquals("1", res.get("code"));
        Map<?, ?> row = (Map<?, ?>) ((List<?>) res.get("data")).get(0);
        assertEquals("o1", row.get("orderId"));
        // Both amounts come back negated, -100 and -8: the endpoint shows settlements as
        // deductions.
        assertEquals(0, new BigDecimal("-100").compareTo(money(row.get("settlementMoney"))));
        assertEquals(0, new BigDecimal("-8").compareTo(money(row.get("taxMoney"))));

        // doctor 501's own settlements: none
        assertEquals("该医生无结算明细", post("/bill/findStatementDetails", Map.of()).get("msg"));
    }

    @Test
    void aTeamsBillAndSettlementsAreRefusedToADoctorOutsideTheTeam() {
        addOrder(team, 1, "10.00", "2024-03-01 00:00:00");
        jdbc.update("INSERT INTO inquiry_doctor_settlement (x_id, doctor_id, order_id, settlement_money, tax_money, settlement_time) "
                + "VALUES (?, ?, 'o1', 100.00, 8.00, '2024-03-05 09:00:00')", uid(), team);

        // Doctor 503 is outside team 801, so both endpoints answer code 0 with no data, although
        // the team has an order and a settlement.
        Map<?, ?> detail = postAsOutsider("/bill/findByDoctorIdDetail", Map.of("teamId", team, "monthTime", "2024-03", "pageNum", 1, "pageSize", 10));
        assertEquals("0", detail.get("code"));
        assertNull(detail.get("data"));
        Map<?, ?> settlements = postAsOutsider("/bill/findStatementDetails", Map.of("teamId", team));
        assertEquals("0", settlements.get("code"));
        assertNull(settlements.get("data"));
    }
}
