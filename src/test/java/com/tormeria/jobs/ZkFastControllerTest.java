/*
 * Exercises /fastBuyDrug over HTTP and direct SQL. It covers four things: a pharmacy's
 * white-prescription store authorisations being saved, listed and deleted; a hospital's white_flag
 * being switched on and off; patients' fast drug orders; and a hospital's department list. Each
 * instance has its own pharmacy and hospital ids, and clean deletes the rows of both after each
 * test. The order test registers a service and an on-duty status for doctor 501 under a fresh app
 * code through Admissions. It collects every admission id it gets so the finally block can remove
 * them even after a failed assertion.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * REST handler /fastBuyDrug: white-prescription settings, the doctors a pharmacy's stores authorise
 * (inquiry_doctor_pool_store) and the switch of a hospital (inquiry_mch_code.white_flag); the patient's fast drug order, with
 * the card the card service (stand-in) keeps for the patient's ID card.
 */
class ZkFastControllerTest extends AppTestBase {

    /**
     * Unique per test instance, so count() and clean() see only this test's authorisation and
     * switch rows.
     */
    private final String pharma = "ph" + uid();
    private final String hospital = "h" + uid();

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_doctor_pool_store WHERE pharmaceutical_company_id = ?", pharma);
        jdbc.update("DELETE FROM inquiry_mch_code WHERE hospital_id = ?", hospital);
    }

    /**
     * Each doctor entry carries deptId and organId as numbers, unlike the string doctorId.
     */
    private static Map<String, Object> doctor(String id) {
        return Map.of("doctorId", id, "doctorName", "Dr " + id, "deptId", 201, "organId", 1001);
    }

    /**
     * One body shape serves save and delete alike. For delete, each store only needs its
     * storeCode.
     */
    private Map<String, Object> body(Object stores) {
        Map<String, Object> body = new HashMap<>();
        body.put("appCode", "NCZK");
        body.put("pharmaceuticalCompanyId", pharma);
        body.put("pharmaceuticalCompanyName", "Pharma");
        body.put("saveWhitePresStoreVos", stores);
        return body;
    }

    /**
     * Counts only rows of this test's pharmacy, one per store-doctor pair.
     */
    private int count() {
        return jdbc.queryForObject("SELECT COUNT(*) FROM inquiry_doctor_pool_store WHERE pharmaceutical_company_id = ?", Integer.class, pharma);
    }

    @Test
    void savedAuthorisationsAreListedByStoreAndDeletedByStore() {
        // Three store-doctor pairs in all: s1 with 501 and 502, s2 with 501 alone.
        List<Object> stores = List.of(
                Map.of("storeCode", "s1", "storeName", "Store 1", "saveWhitePresDoctorVos", List.of(doctor("501"), doctor("502"))),
                Map.of("storeCode", "s2", "storeName", "Store 2", "saveWhitePresDoctorVos", List.of(doctor("501"))));
        assertEquals("1", rest.postForObject("/fastBuyDrug/v2/saveWhitePresInfo", body(stores), Map.class).get("code"));
        // saving again updates the same rows
        rest.postForObject("/fastBuyDrug/v2/saveWhitePresInfo", body(stores), Map.class);
        // After two saves of the same three pairs there are still 3 rows, not 6.
        assertEquals(3, count());

        Map<?, ?> got = rest.postForObject("/fastBuyDrug/v2/getWhitePresInfo", Map.of("pharmaceuticalCompanyId", pharma), Map.class);
        List<?> pharmas = (List<?>) got.get("data");
        // All rows share one pharmacy, so the answer holds one pharmacy entry with both stores
        // grouped under it.
        assertEquals(1, pharmas.size());
        List<?> gotStores = (List<?>) ((Map<?, ?>) pharmas.get(0)).get("saveWhitePresStoreVos");
        assertEquals(2, gotStores.size());
        // The first store in the answer holds two doctors, so s1 is listed before s2.
        assertEquals(2, ((List<?>) ((Map<?, ?>) gotStores.get(0)).get("saveWhitePresDoctorVos")).size());

        Map<?, ?> del = rest.postForObject("/fastBuyDrug/v2/deleteWhitePresInfo", body(List.of(Map.of("storeCode", "s1"))), Map.class);
        assertEquals("1", del.get("code"));
        // Deleting s1 removes its two rows and leaves s2's single row.
        assertEquals(1, count());
        // A second delete of s1 finds no rows and answers with the not-found message instead of
        // success.
        Map<?, ?> none = rest.postForObject("/fastBuyDrug/v2/deleteWhitePresInfo", body(List.of(Map.of("storeCode", "s1"))), Map.class);
        assertEquals("未查询到白处方药品信息", none.get("msg"));
    }

    @Test
    void theSwitchOfAHospitalIsCreatedThenTurnedOff() {
        Map<?, ?> before = rest.postForObject("/fastBuyDrug/v2/queryWhitePres", Map.of("hospitalId", hospital), Map.class);
        // A hospital with no inquiry_mch_code row yet reads back as whiteFlag 0.
        assertEquals(0, ((Map<?, ?>) before.get("data")).get("whiteFlag"));

        // A mutable copy, so the same body can be sent again with whiteFlag 0.
        Map<String, Object> on = new HashMap<>(Map.of("hospitalId", hospital, "appCode", "NCZK", "whiteFlag", 1));
        assertEquals("开启白处方成功", rest.postForObject("/fastBuyDrug/v2/openOrCloseWhitePres", on, Map.class).get("data"));
        on.put("whiteFlag", 0);
        assertEquals("关闭白处方成功", rest.postForObject("/fastBuyDrug/v2/openOrCloseWhitePres", on, Map.class).get("data"));
        // Exactly one row with flag 0: the first call created it, the second turned it off in
        // place.
        assertEquals(List.of(0), jdbc.queryForList("SELECT white_flag FROM inquiry_mch_code WHERE hospital_id = ?", Integer.class, hospital));
    }

    /** The fast drug order of a patient; doctor 501 is the only one of the pool. */
    private Map<?, ?> fastOrder(String name, String idCard, String phone, String userId) {
        // Every order asks store s1 for one unit of drug D1. Only the patient's name, ID card,
        // phone and user differ.
        return rest.postForObject("/fastBuyDrug/v2/createOrder", Map.of("name", name, "idCard", idCard, "telphone", phone, "userId", userId,
                "storeCode", "s1", "diagnosis", "Cold", "drugs", List.of(Map.of("drugItemId", "D1", "drugName", "Drug D1", "medNumber", "1"))), Map.class);
    }

    @Test
    void fastOrdersAreMadeForTheCardOfTheIdCardAndOnlyOneAtATimeThenAgainOnceFinished() {
        // A fresh app code keeps this test's service config and duty status apart from other
        // tests.
        String app = "A" + uid();
        // Service jskf at price 0 ties doctor 501 to this test's pharmacy through
        // pharmaceuticalIds. The next call puts him on duty (officeStatus 1), which the orders
        // need to find him.
        Admissions.post(rest, "/serviceconfig/saveServiceInfo", Map.of("doctorId", "501", "organId", Admissions.ORGAN, "deptId", "201",
                "appCode", app, "serviceCode", "jskf", "status", 1, "price", "0", "pharmaceuticalIds", pharma));
        Admissions.post(rest, "/fastBuyDrug/v2/officeonlineoroffline", Map.of("doctorId", "501", "officeStatus", 1, "appCode", app));
        List<Object> adms = new ArrayList<>();
        // Admission ids are gathered as they are made so the finally block can remove whatever was
        // created.
        try {
            adms.add(fastOrder("Chen Jie", "110101199501010044", "13900000001", "u-1").get("data"));
            adms.add(fastOrder("Zhao Min", "110101199602020055", "13900000002", "u-2").get("data"));
            // Patient ids p-1 and p-2 follow the two ID cards in the order they were sent, as the
            // card service returns them.
            for (int i = 0; i < 2; i++) {
                assertEquals("p-" + (i + 1), jdbc.queryForObject("SELECT patient_id FROM inquiry_admission WHERE x_id = ?", String.class, adms.get(i)));
            }
            // A third order for the first ID card while its first order is still open is refused
            // with the already-ordering message.
            Map<?, ?> again = fastOrder("Chen Jie", "110101199501010044", "13900000001", "u-1");
            assertEquals("已有订单进行中,请勿重复下单", again.get("msg"), String.valueOf(again));

            // the H5 order of a patient with no user: its IM members get accounts, the patient's is "<orderId>_temp"'s
            adms.add(rest.postForObject("/fastBuyDrug/v1/createOrder", Map.of("name", "Wang Fang", "idCard", "110101199003030033", "telphone",
                    "13800000503", "storeCode", "s1", "diagnosis", "Cold", "drugs", List.of(Map.of("drugItemId", "D1", "drugName", "Drug D1"))), Map.class).get("data"));
            // The order id is read from the admission row because the IM account names and
            // signature are built from it.
            String orderId = jdbc.queryForObject("SELECT order_id FROM inquiry_admission WHERE x_id = ?", String.class, adms.get(2));
            Map<?, ?> im = (Map<?, ?>) rest.getForObject("/fastBuyDrug/v1/queryImInfo?admId={a}", Map.class, adms.get(2)).get("data");
            assertEquals("doc_501", im.get("docImAccount"), String.valueOf(im));
            assertEquals("pat_" + orderId + "_temp", im.get("patImAccount"));
            assertEquals("sig-" + orderId + "_temp", im.get("sig"));
            // once the prescription of the first order is made (4 = ZkPatPreOrderStatusEnum.FINISH_PRE), the patient orders again
            Admissions.post(rest, "/fastBuyDrug/v2/updatePreStatus", Map.of("admId", adms.get(0), "status", "4", "mainId", "m1"));
            // Once the first admission has reached status 4, the same patient can order again, and
            // that order also goes to doctor 501.
            adms.add(fastOrder("Chen Jie", "110101199501010044", "13900000001", "u-1").get("data"));
            assertEquals("501", jdbc.queryForObject("SELECT doctor_id FROM inquiry_admission WHERE x_id = ?", String.class, adms.get(3)));
        } finally {
            // Removes the service config, duty status and admissions of this app, whether or not
            // the assertions passed.
            Admissions.removeFastOrders(jdbc, app, adms);
        }
    }

    /** The departments of hospital 1001 as the doctor service groups them by standard department, flattened. */
    @Test
    void departmentsOfAHospitalComeFromTheDoctorService() {
        Map<?, ?> res = rest.postForObject("/fastBuyDrug/v2/queryDeptList", Map.of("organId", "1001"), Map.class);
        assertEquals("1", res.get("code"), String.valueOf(res));
        // Only id and deptName of each entry are compared, and order counts: 201 before 202.
        assertEquals(List.of(Map.of("id", 201, "deptName", "Internal Medicine"), Map.of("id", 202, "deptName", "Pediatrics")),
                ((List<?>) res.get("data")).stream().map(d -> Map.of("id", ((Map<?, ?>) d).get("id"), "deptName", ((Map<?, ?>) d).get("deptName")))
                        .collect(java.util.stream.Collectors.toList()));
        // The partial name "Pedia" matches only department 202. This answer nests its list in a
        // data map inside data.
        List<?> named = (List<?>) ((Map<?, ?>) rest.getForObject("/fastBuyDrug/v2/getDeptOrganId?organId=1001&deptName=Pedia", Map.class).get("data")).get("data");
        assertEquals(1, named.size());
        assertEquals(202, ((Map<?, ?>) named.get(0)).get("id"));
        // An organ with no departments gives an empty list. A non-numeric organ id gives code "0"
        // instead.
        assertEquals(List.of(), rest.postForObject("/fastBuyDrug/v2/queryDeptList", Map.of("organId", "9999"), Map.class).get("data"));
        assertEquals("0", rest.postForObject("/fastBuyDrug/v2/queryDeptList", Map.of("organId", "x"), Map.class).get("code"));
    }
}
