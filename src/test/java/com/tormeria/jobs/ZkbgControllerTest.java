/*
 * Tests /zkbg through Admissions.PlatformOrders, which registers a patient under a fresh app code
 * before each test and writes records and orders for platform order ids. Records are made for this
 * instance's unique id or for the fixed ids BG1001, BG1002 and EL2001. clean hands all four ids to
 * orders.clean after every test. The order tests follow a set sequence: put the doctor on duty,
 * insert a record for the order id, then create the order. Results are checked in the answers, in
 * medical_admission_ref and inquiry_patient, and in the platform's own order endpoint.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.tormeria.AppTestBase;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.web.client.RestTemplate;

/**
 * REST handler /zkbg: a medical record written for an outside order (uniqueId): the record goes to the cloud
 * (stand-in), then into inquiry_patient_medical_record, its pictures and medical_admission_ref, and is read back; the
 * order made from it, with the doctor's new-order alerts (web end and app).
 */
class ZkbgControllerTest extends AppTestBase {

    /**
     * Unique per test instance, so record rows of one test are not found by another.
     */
    private final String unique = "u" + uid();
    private Admissions.PlatformOrders orders;

    /**
     * Runs before each test, so every test works with its own app code and registered patient.
     */
    @BeforeEach
    void registerPatient() {
        orders = new Admissions.PlatformOrders(rest, jdbc, "A" + uid());
    }

    @AfterEach
    void clean() {
        // The fixed platform ids are cleaned after every test, including tests that never use
        // them.
        orders.clean(unique, "BG1001", "BG1002", "EL2001");
    }

    private Map<?, ?> insertRecord() {
        return orders.insertRecord(unique);
    }

    @Test
    void insertedMedicalRecordIsStoredAndFoundByItsUniqueId() {
        Map<?, ?> res = insertRecord();
        assertEquals("1", res.get("code"), String.valueOf(res.get("msg")));
        String recordId = (String) res.get("data");
        assertNotNull(recordId);
        // The link row maps the unique id to the record id the insert answered with.
        assertEquals(recordId, jdbc.queryForObject("SELECT medical_record_id FROM medical_admission_ref WHERE unique_id = ?", String.class, unique));
        assertEquals("cough", jdbc.queryForObject("SELECT tags FROM inquiry_patient_medical_record WHERE x_id = ?", String.class, recordId));
        assertEquals("1,0", jdbc.queryForObject("SELECT visite_msg FROM inquiry_patient_medical_record WHERE x_id = ?", String.class, recordId));
        // The patient registered for this test now carries the name, ID card and user u-2 of the
        // record.
        Map<String, Object> stored = jdbc.queryForMap("SELECT patient_name, idcard, gender, user_id FROM inquiry_patient WHERE x_id = ?", orders.patient);
        assertEquals("Zhao Min", stored.get("patient_name"));
        assertEquals("110101199602020055", stored.get("idcard"));
        assertEquals("u-2", stored.get("user_id"));

        Map<?, ?> found = rest.postForObject("/zkbg/findMedicalRecord", Map.of("uniqueId", unique), Map.class);
        Map<?, ?> record = (Map<?, ?>) found.get("data");
        assertEquals("cough", record.get("diagnose"));
        assertEquals("Zhao Min", record.get("patientName"));
        assertEquals("女", record.get("patientSex"));
        // The only picture is the address built from the unique id.
        assertEquals(List.of("http://localhost/pic/" + unique + ".png"), record.get("uploadData"));

        // One known and one unknown id give a single record, so unknown ids are skipped rather
        // than refused.
        List<?> list = (List<?>) rest.postForObject("/zkbg/findMedicalRecordList", List.of(unique, "none" + unique), Map.class).get("data");
        assertEquals(1, list.size());
    }

    @Test
    void aSecondRecordForTheSameUniqueIdReplacesTheLinkAndAnUnknownIdFindsNothing() {
        String first = (String) insertRecord().get("data");
        String second = (String) insertRecord().get("data");
        // Only the second record stays linked: the link of the unique id was replaced, not added
        // to.
        assertEquals(List.of(second), jdbc.queryForList("SELECT medical_record_id FROM medical_admission_ref WHERE unique_id = ?", String.class, unique));
        // The first record, no longer linked, is removed here directly together with its pictures.
        jdbc.update("DELETE FROM inquiry_patient_medical_picture WHERE record_id = ?", first);
        jdbc.update("DELETE FROM inquiry_patient_medical_record WHERE x_id = ?", first);

        // An unknown id is not an error: the answer is code "1" with null data.
        Map<?, ?> none = rest.postForObject("/zkbg/findMedicalRecord", Map.of("uniqueId", "none" + unique), Map.class);
        assertEquals("1", none.get("code"));
        assertEquals(null, none.get("data"));
    }

    /**
     * Reads the order columns that createOrder fills on the link row of a platform order id.
     */
    private Map<String, Object> ref(String uniqueId) {
        return jdbc.queryForMap("SELECT admission_id, drugs, store_code, store_name, pharmaceutical_company_name, elec_source, pre_status "
                + "FROM medical_admission_ref WHERE unique_id = ?", uniqueId);
    }

    /** An order of the platform's first form (BG1001, two drugs): its drugs and pharmacy go with the admission made for doctor 501. */
    @Test
    void createOrderTakesTheDrugsOfThePlatformsOrder() throws InterruptedException {
        orders.doctorOnDuty();
        orders.insertRecord("BG1001");
        // A null orderSource takes the first platform form. The new platform is asked for with
        // "2".
        Map<?, ?> res = orders.createOrder("BG1001", null);
        assertEquals("1", res.get("code"), String.valueOf(res));
        Map<String, Object> ref = ref("BG1001");
        assertEquals(res.get("data"), ref.get("admission_id"));
        assertEquals("st-1", ref.get("store_code"));
        assertEquals("Local Pharmacy", ref.get("store_name"));
        assertEquals("Local Pharma Co", ref.get("pharmaceutical_company_name"));
        // elec_source records the form: 1 here, 2 for the new platform.
        assertEquals(1, ref.get("elec_source"));
        // For this form the drugs column holds a JSON array; for the new platform it holds an
        // object with a skuList.
        JSONArray drugs = JSON.parseArray((String) ref.get("drugs"));
        assertEquals(2, drugs.size());
        assertEquals("Amoxicillin", drugs.getJSONObject(0).getString("drugName"));
        assertEquals("501", jdbc.queryForObject("SELECT doctor_id FROM inquiry_admission WHERE x_id = ?", String.class, res.get("data")));
        // doctor 501 (user u-doc-501) gets the web end's new-order alert and the app push (app NCZK) of the admission
        assertTrue(Admissions.awaitDoctorPush("u-doc-501", res.get("data")), "no app push of " + res.get("data"));
        // The web alert is found in the push log of user u-doc-501 by matching the id in its JSON
        // body to the admission id.
        assertTrue(Admissions.awaitLogged("http://localhost:9105/cloud/push/goeasy/logs?userId={u}",
                a -> res.get("data").equals(JSON.parseObject((String) a.get("body")).get("id")), "u-doc-501"), "no web alert of " + res.get("data"));

        // A record under this test's own unique id has no platform order behind it, so creating an
        // order fails with the drug-lookup error.
        insertRecord();
        assertEquals("电商获取药品信息异常", orders.createOrder(unique, null).get("msg"));
    }

    /** A second order of the same user at the same pharmacy company finds no doctor but the one of the first (501). */
    @Test
    void aSecondOrderOfTheUserAtTheSameCompanyFindsNoOtherDoctor() {
        orders.doctorOnDuty();
        orders.insertRecord("BG1001");
        assertEquals("1", orders.createOrder("BG1001", null).get("code"));
        orders.insertRecord("BG1002");
        // BG1002 belongs to the same user and company. Doctor 501 is still handling BG1001, so the
        // order is refused with the doctor-busy message.
        assertEquals("医生正在处理开方订单，请稍后提交申请", orders.createOrder("BG1002", null).get("msg"));
    }

    /**
     * An order of the new platform (EL2001, orderSource 2): its pharmacy goes with the admission and the platform hears of the
     * prescription (status 1); the doctor's refusal tells it the prescription failed (status 3).
     */
    @Test
    void createOrderOfTheNewPlatformAndItsRefusalUpdateThePlatformsOrder() {
        orders.doctorOnDuty();
        orders.insertRecord("EL2001");
        Map<?, ?> res = orders.createOrder("EL2001", "2");
        assertEquals("1", res.get("code"), String.valueOf(res));
        Map<String, Object> ref = ref("EL2001");
        assertEquals(res.get("data"), ref.get("admission_id"));
        assertEquals("st-1", ref.get("store_code"));
        assertEquals("Local Pharma Co", ref.get("pharmaceutical_company_name"));
        assertEquals(2, ref.get("elec_source"));
        assertEquals("DRUG001", JSON.parseObject((String) ref.get("drugs")).getJSONArray("skuList").getJSONObject(0).getString("skuCode"));
        // Creating the order sets the platform's order to status 1.
        assertEquals(1, platformOrder("EL2001").get("status"));

        // Status "2" sent to /zkbg/refund is the doctor's refusal. It sets the platform order to 3
        // and pre_status on the link row to "3".
        Map<?, ?> refused = rest.postForObject("/zkbg/refund", Map.of("admId", res.get("data"), "status", "2"), Map.class);
        assertEquals("拒绝开方成功", refused.get("data"), String.valueOf(refused));
        assertEquals(3, platformOrder("EL2001").get("status"));
        assertEquals("3", ref("EL2001").get("pre_status"));

        insertRecord();
        // The new-platform form fails the same way for an id with no platform order, with its own
        // error message.
        assertEquals("新电商获取药品信息异常", orders.createOrder(unique, "2").get("msg"));
    }

    /** The order as the platform keeps it. */
    private static Map<?, ?> platformOrder(String orderId) {
        // A plain RestTemplate, because the order lives on the platform at port 9108 rather than
        // in the application under test.
        return (Map<?, ?>) new RestTemplate().getForObject("http://localhost:9108/elec/prescription/getOrder?orderId={o}", Map.class, orderId).get("data");
    }
}
