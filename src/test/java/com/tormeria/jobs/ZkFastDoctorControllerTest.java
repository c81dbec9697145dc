/*
 * Tests post to the doctor's drug-editing endpoints and read the admission's drugs column back as
 * a JSON array with fastjson. seed inserts a medical_admission_ref row with pharmacy ph1 and store
 * s1 under a per-instance admission id, and clean deletes it, so addDrug and storedDrugs both act
 * on that one row. The last test instead creates real fast orders through the Admissions helpers,
 * puts the doctor online for a unique app code, and removes those orders in its finally block.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tormeria.AppTestBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * REST handler /zkFast/doctor: the doctor edits the drug list of an admission (medical_admission_ref.drugs) and lists the
 * drug orders of his patients.
 */
class ZkFastDoctorControllerTest extends AppTestBase {

    private final String adm = "adm" + uid();

    @BeforeEach
    void seed() {
        // The row is inserted without drugs, so the first addDrug starts the list.
        jdbc.update("INSERT INTO medical_admission_ref (admission_id, pharmaceutical_company_id, pharmaceutical_company_name, store_code, store_name) "
                + "VALUES (?, 'ph1', 'Pharma One', 's1', 'Store One')", adm);
    }

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM medical_admission_ref WHERE admission_id = ?", adm);
    }

    /**
     * admId is a parameter so a test can target an admission that has no row; the price is fixed
     * at 3.50 and the name follows the item id.
     */
    private Map<?, ?> addDrug(String admId, String drugItemId, String number) {
        Map<String, Object> body = new HashMap<>();
        body.put("admissionId", admId);
        body.put("drugItemId", drugItemId);
        body.put("drugName", "Drug " + drugItemId);
        body.put("medNumber", number);
        body.put("price", "3.50");
        return rest.postForObject("/zkFast/doctor/v2/doctorAddDrug", body, Map.class);
    }

    private JSONArray storedDrugs() {
        return JSON.parseArray(jdbc.queryForObject("SELECT drugs FROM medical_admission_ref WHERE admission_id = ?", String.class, adm));
    }

    @Test
    void addDrugStoresItWithTheStoreOfTheAdmissionAndAddsUpTheSameDrug() {
        assertEquals("1", addDrug(adm, "D1", "2").get("code"));
        JSONObject drug = storedDrugs().getJSONObject(0);
        assertEquals("D1", drug.getString("drugItemId"));
        // Store and company are not in the request; they must be copied from the admission's ref
        // row.
        assertEquals("s1", drug.getString("storeCode"));
        assertEquals("ph1", drug.getString("pharmaceuticalCompanyId"));

        // Adding D1 again with 3 must merge into the existing entry, 2 + 3 = 5, while D2 becomes a
        // second entry; D1 keeps index 0.
        addDrug(adm, "D1", "3");
        addDrug(adm, "D2", "1");
        JSONArray drugs = storedDrugs();
        assertEquals(2, drugs.size());
        assertEquals("5", drugs.getJSONObject(0).getString("medNumber"));
    }

    @Test
    void delDrugRemovesItAndRefusesAnUnknownDrug() {
        addDrug(adm, "D1", "1");
        addDrug(adm, "D2", "1");
        Map<?, ?> del = rest.postForObject("/zkFast/doctor/v2/doctorDelDrug", Map.of("admId", adm, "drugId", "D1"), Map.class);
        assertEquals("1", del.get("code"));
        JSONArray drugs = storedDrugs();
        assertEquals(1, drugs.size());
        assertEquals("D2", drugs.getJSONObject(0).getString("drugItemId"));

        // A second delete of D1 finds nothing and must return the not-found message.
        Map<?, ?> again = rest.postForObject("/zkFast/doctor/v2/doctorDelDrug", Map.of("admId", adm, "drugId", "D1"), Map.class);
        assertEquals("药品不存在", again.get("msg"));
    }

    @Test
    void addDrugForAnUnknownAdmissionIsAnError() {
        // The prefixed fresh id has no ref row, so the call must fail with code "0".
        Map<?, ?> res = addDrug("none" + uid(), "D1", "1");
        assertEquals("0", res.get("code"));
        assertEquals("未查询到订单信息", res.get("msg"));
    }

    /** The patient's fast drug order (a card is registered for the patient); doctor 501 is the pool's only one. Answers the admId. */
    private String fastOrder(String name, String idCard, String userId) {
        // The phone number is made unique per call; each order carries one unit of D1 from store
        // s1.
        Map<String, Object> body = Map.of("name", name, "idCard", idCard, "telphone", "139" + uid(), "userId", userId,
                "storeCode", "s1", "diagnosis", "Cold", "drugs", List.of(Map.of("drugItemId", "D1", "drugName", "Drug D1", "medNumber", "1")));
        // The returned data field is the new admission id.
        return (String) Admissions.post(rest, "/fastBuyDrug/v2/createOrder", body).get("data");
    }

    @Test
    void imListHasOneRowPerPatientOfTheDoctorFilteredByQueryTypeAndNameAndCountsPatients() {
        // A unique app code keeps this test's service config and orders apart from others and is
        // the key removeFastOrders uses.
        String app = "A" + uid();
        // doctor 501 offers fast prescriptions for a pharmacy (a pool row, offline) and goes online
        Admissions.post(rest, "/serviceconfig/saveServiceInfo", Map.of("doctorId", UserCenterTokens.DOCTOR_ID, "organId", Admissions.ORGAN,
                "deptId", "201", "appCode", app, "serviceCode", "jskf", "status", 1, "price", "0", "pharmaceuticalIds", "ph1"));
        Admissions.post(rest, "/fastBuyDrug/v2/officeonlineoroffline", Map.of("doctorId", UserCenterTokens.DOCTOR_ID, "officeStatus", 1, "appCode", app));
        // Ids are appended as each order is created, so the finally block also removes orders made
        // before a failure.
        List<String> adms = new ArrayList<>();
        try {
            // Chen Jie's first order is refused by the doctor (pre_status 3), then she orders again
            String refused = fastOrder("Chen Jie", "110101199501010044", "u-1");
            adms.add(refused);
            Admissions.post(rest, "/zkFast/doctor/v1/doctorRefund", Map.of("admId", refused, "refundReason", "No stock"));
            adms.add(fastOrder("Chen Jie", "110101199501010044", "u-1"));
            String second = fastOrder("Zhao Min", "110101199602020055", "u-2");
            adms.add(second);
            // the pharmacist sends the second prescription back for changes (5)
            Admissions.post(rest, "/fastBuyDrug/v2/updatePreStatus", Map.of("admId", second, "status", "5"));

            List<?> all = imList(0, null);
            // Three orders from two patients must yield two rows, one per patient.
            assertEquals(2, all.size(), String.valueOf(all));
            assertEquals(Set.of("Chen Jie", "Zhao Min"), all.stream().map(r -> ((Map<?, ?>) r).get("patientName")).collect(Collectors.toSet()));
            Map<?, ?> onePerPage = Admissions.post(rest, "/zkFast/doctor/v1/queryImInfoList",
                    Map.of("doctorId", UserCenterTokens.DOCTOR_ID, "queryType", "0", "pageNum", 1, "pageSize", 1));
            // With one row per page, total is still 2, so it counts patients, not orders or rows
            // on the page.
            assertEquals(2, ((Number) onePerPage.get("total")).intValue(), String.valueOf(onePerPage));
            assertEquals(1, ((List<?>) onePerPage.get("list")).size());
            // Query type 2 must return only the order the pharmacist sent back with status 5.
            List<?> toModify = imList(2, null);
            assertEquals(1, toModify.size());
            assertEquals(second, ((Map<?, ?>) toModify.get(0)).get("admId"));
            // The keyword "Chen" must match only Chen Jie, as one row despite her two orders.
            assertEquals("Chen Jie", ((Map<?, ?>) imList(0, "Chen").get(0)).get("patientName"));
            assertEquals(1, imList(0, "Chen").size());
        } finally {
            Admissions.removeFastOrders(jdbc, app, adms);
        }
    }

    private List<?> imList(int queryType, String keyWord) {
        // The query type is sent as a string; a null keyword leaves the name filter unset.
        return Admissions.firstPage(rest, "/zkFast/doctor/v1/queryImInfoList", "queryType", String.valueOf(queryType), "keyWord", keyWord);
    }
}
