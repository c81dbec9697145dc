package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * REST handler /fastBuyDrug: white-prescription settings, the doctors a pharmacy's stores authorise
 * (inquiry_doctor_pool_store) and the switch of a hospital (inquiry_mch_code.white_flag).
 */
class ZkFastControllerTest extends AppTestBase {

    private final String pharma = "ph" + uid();
    private final String hospital = "h" + uid();

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_doctor_pool_store WHERE pharmaceutical_company_id = ?", pharma);
        jdbc.update("DELETE FROM inquiry_mch_code WHERE hospital_id = ?", hospital);
    }

    private static Map<String, Object> doctor(String id) {
        return Map.of("doctorId", id, "doctorName", "Dr " + id, "deptId", 201, "organId", 1001);
    }

    private Map<String, Object> body(Object stores) {
        Map<String, Object> body = new HashMap<>();
        body.put("appCode", "NCZK");
        body.put("pharmaceuticalCompanyId", pharma);
        body.put("pharmaceuticalCompanyName", "Pharma");
        body.put("saveWhitePresStoreVos", stores);
        return body;
    }

    private int count() {
        return jdbc.queryForObject("SELECT COUNT(*) FROM inquiry_doctor_pool_store WHERE pharmaceutical_company_id = ?", Integer.class, pharma);
    }

    @Test
    void savedAuthorisationsAreListedByStoreAndDeletedByStore() {
        List<Object> stores = List.of(
                Map.of("storeCode", "s1", "storeName", "Store 1", "saveWhitePresDoctorVos", List.of(doctor("501"), doctor("502"))),
                Map.of("storeCode", "s2", "storeName", "Store 2", "saveWhitePresDoctorVos", List.of(doctor("501"))));
        assertEquals("1", rest.postForObject("/fastBuyDrug/v2/saveWhitePresInfo", body(stores), Map.class).get("code"));
        // saving again updates the same rows
        rest.postForObject("/fastBuyDrug/v2/saveWhitePresInfo", body(stores), Map.class);
        assertEquals(3, count());

        Map<?, ?> got = rest.postForObject("/fastBuyDrug/v2/getWhitePresInfo", Map.of("pharmaceuticalCompanyId", pharma), Map.class);
        List<?> pharmas = (List<?>) got.get("data");
        assertEquals(1, pharmas.size());
        List<?> gotStores = (List<?>) ((Map<?, ?>) pharmas.get(0)).get("saveWhitePresStoreVos");
        assertEquals(2, gotStores.size());
        assertEquals(2, ((List<?>) ((Map<?, ?>) gotStores.get(0)).get("saveWhitePresDoctorVos")).size());

        Map<?, ?> del = rest.postForObject("/fastBuyDrug/v2/deleteWhitePresInfo", body(List.of(Map.of("storeCode", "s1"))), Map.class);
        assertEquals("1", del.get("code"));
        assertEquals(1, count());
        Map<?, ?> none = rest.postForObject("/fastBuyDrug/v2/deleteWhitePresInfo", body(List.of(Map.of("storeCode", "s1"))), Map.class);
        assertEquals("未查询到白处方药品信息", none.get("msg"));
    }

    @Test
    void theSwitchOfAHospitalIsCreatedThenTurnedOff() {
        Map<?, ?> before = rest.postForObject("/fastBuyDrug/v2/queryWhitePres", Map.of("hospitalId", hospital), Map.class);
        assertEquals(0, ((Map<?, ?>) before.get("data")).get("whiteFlag"));

        Map<String, Object> on = new HashMap<>(Map.of("hospitalId", hospital, "appCode", "NCZK", "whiteFlag", 1));
        assertEquals("开启白处方成功", rest.postForObject("/fastBuyDrug/v2/openOrCloseWhitePres", on, Map.class).get("data"));
        on.put("whiteFlag", 0);
        assertEquals("关闭白处方成功", rest.postForObject("/fastBuyDrug/v2/openOrCloseWhitePres", on, Map.class).get("data"));
        assertEquals(List.of(0), jdbc.queryForList("SELECT white_flag FROM inquiry_mch_code WHERE hospital_id = ?", Integer.class, hospital));
    }

    /** The departments of hospital 1001 as the doctor service groups them by standard department, flattened. */
    @Test
    void departmentsOfAHospitalComeFromTheDoctorService() {
        Map<?, ?> res = rest.postForObject("/fastBuyDrug/v2/queryDeptList", Map.of("organId", "1001"), Map.class);
        assertEquals("1", res.get("code"), String.valueOf(res));
        assertEquals(List.of(Map.of("id", 201, "deptName", "Internal Medicine"), Map.of("id", 202, "deptName", "Pediatrics")),
                ((List<?>) res.get("data")).stream().map(d -> Map.of("id", ((Map<?, ?>) d).get("id"), "deptName", ((Map<?, ?>) d).get("deptName")))
                        .collect(java.util.stream.Collectors.toList()));
        List<?> named = (List<?>) ((Map<?, ?>) rest.getForObject("/fastBuyDrug/v2/getDeptOrganId?organId=1001&deptName=Pedia", Map.class).get("data")).get("data");
        assertEquals(1, named.size());
        assertEquals(202, ((Map<?, ?>) named.get(0)).get("id"));
        assertEquals(List.of(), rest.postForObject("/fastBuyDrug/v2/queryDeptList", Map.of("organId", "9999"), Map.class).get("data"));
        assertEquals("0", rest.postForObject("/fastBuyDrug/v2/queryDeptList", Map.of("organId", "x"), Map.class).get("code"));
    }
}
