package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.client.RestTemplate;

/**
 * Online consultations (serv_type 2, code zxmz) made through the program's own endpoints: the doctor's free service
 * (/serviceconfig/saveServiceInfo), the patient's card check (/admission/allowBuyCheck), the order
 * (/admission/immediateConsultation, which writes a paid order and a waiting admission), the doctor's accept
 * (/admission/docReceiveOrder) and end (/admission/updateFinisheAdm). Patient p-1 and user u-1 are the stand-in user
 * center's (seed.json, like p-2 of u-2), organ 1001 and department 201 the stand-in basedata's.
 */
final class Admissions {

    /**
     * Organ, department and patient of every order made here, unless followUp overrides them.
     */
    static final String ORGAN = "1001";
    static final String DEPT = "201";
    static final String PATIENT = "p-1";
    /** the merchant key of the pay configurations made here */
    static final String KEY = "merchant-key";

    private final TestRestTemplate rest;
    private final JdbcTemplate jdbc;
    final String doctor;
    private final String app;
    /** the organ whose HIS the back office set for the app (followUp) */
    private String hisOrgan;

    Admissions(TestRestTemplate rest, JdbcTemplate jdbc, String doctor) {
        this(rest, jdbc, doctor, "local");
    }

    /**
     * A doctor (numeric id, as the order checks need; the IM notices need one the stand-in knows, like 501 or 502) offering
     * free online consultations in the app, with no orders left from before.
     */
    Admissions(TestRestTemplate rest, JdbcTemplate jdbc, String doctor, String app) {
        this.rest = rest;
        this.jdbc = jdbc;
        this.doctor = doctor;
        this.app = app;
        // Removes rows of earlier runs with this doctor before the offer. hisOrgan is still null,
        // and "= NULL" matches no row, so no merchant rows go.
        clean();
        // Free, with the default limit of 999 messages.
        offer("0", 0);
    }

    /** The doctor's service at this price, with at most numLimit messages an admission (0: the default, 999). */
    void offer(String price, int numLimit) {
        post(rest, "/serviceconfig/saveServiceInfo", Map.of("doctorId", doctor, "organId", ORGAN, "deptId", DEPT, "appCode", app,
                "serviceCode", "zxmz", "status", 1, "price", price, "numLimit", numLimit));
    }

    /** The order of patient p-1 (user u-1); answers the admission id (status 1, waiting for the doctor). */
    String order() {
        return order(PATIENT, UserCenterTokens.PATIENT_USER);
    }

    String order(String patient, String user) {
        return (String) consult(patient, user).get("admId");
    }

    /**
     * The patient's card check (which stores the patient of the user), then the order with this doctor; answers the data
     * of the reply (orderId, admId, dealSeq). More fields of the order may follow (name, value...).
     */
    Map<?, ?> consult(String patient, String user, Object... kv) {
        // A mutable copy, because the order below adds fields to the same body and kv may override
        // any of them.
        Map<String, Object> body = new HashMap<>(Map.of("organId", ORGAN, "patientId", patient, "doctorId", doctor, "servType", 2,
                "deptId", DEPT, "appCode", app, "doctorType", 1, "userId", user, "cardId", "c-1", "cardNo", "CARD0001"));
        // The reply is not checked. What the order needs is the check's side effect: storing the
        // user's patient.
        rest.postForObject("/admission/allowBuyCheck", UserCenterTokens.as(user, body), Map.class);
        // Added after the check, so only the order gets them; medicalRecordId is new for each
        // order.
        body.putAll(Map.of("hospitalId", ORGAN, "hospitalName", "Local First Hospital", "deptName", "Internal Medicine",
                "medicalRecordId", "mr" + System.nanoTime(), "doctorName", "Doc " + doctor, "smallProgramSource", "WX"));
        // The pairs come last, so they override the defaults (followUp sets servType 3). An odd
        // count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) {
            body.put((String) kv[i], kv[i + 1]);
        }
        Map<?, ?> res = rest.postForObject("/admission/immediateConsultation", UserCenterTokens.as(user, body), Map.class);
        assertEquals("1", res.get("code"), String.valueOf(res));
        return (Map<?, ?>) res.get("data");
    }

    /**
     * A hospital's organ set as the back office does (the app's merchant rows: its HIS, his_url the HIS stand-in, and WeChat
     * pay with KEY), and the doctor's follow-up consultations (servType 3, code 53110) there in the department at this price;
     * answers the data of patient p-1's order (campus hospFlag 1).
     */
    Map<?, ?> followUp(String organ, String dept, String price) {
        // Set before clean(), so clean() also removes this organ's merchant rows left by an
        // earlier run.
        hisOrgan = organ;
        clean();
        hisMerchant(rest, organ, app);
        post(rest, "/admission/payInitSynchronous", Map.of("appCode", app, "hospitalId", organ, "applyName", "WECHAT", "applyKey", KEY, "status", 1));
        post(rest, "/serviceconfig/saveServiceInfo", Map.of("doctorId", doctor, "organId", organ, "deptId", dept, "appCode", app,
                "serviceCode", "53110", "status", 1, "price", price, "numLimit", 0));
        return consult(PATIENT, UserCenterTokens.PATIENT_USER, "servType", 3, "organId", organ, "hospitalId", organ, "deptId", dept, "hospFlag", 1);
    }

    /** The doctor accepts the admission (status 2). */
    Map<?, ?> accept(Object admId) {
        return rest.postForObject("/admission/docReceiveOrder", Map.of("admId", admId, "currentDoctorId", doctor), Map.class);
    }

    /** The doctor ends the accepted admission (status 7), so the patient may order again. */
    Map<?, ?> finish(String admId) {
        return rest.postForObject("/admission/updateFinisheAdm", Map.of("admId", admId), Map.class);
    }

    /** Removes fast drug orders (each admission with its platform link, order, medical record and patient) and the app's doctor settings. */
    static void removeFastOrders(JdbcTemplate jdbc, String app, List<?> adms) {
        for (Object admId : adms) {
            // Order matters: the ref row goes first, the joined delete needs the admission row, so
            // the admission goes last.
            jdbc.update("DELETE FROM medical_admission_ref WHERE admission_id = ?", admId);
            // A multi-table MySQL DELETE: the patient, order and record reached from the admission
            // go in one statement.
            jdbc.update("DELETE p, o, r FROM inquiry_admission a JOIN inquiry_patient p ON p.x_id = a.patient_id JOIN inquiry_order o "
                    + "ON o.x_id = a.order_id JOIN inquiry_patient_medical_record r ON r.x_id = a.medical_record_id WHERE a.x_id = ?", admId);
            jdbc.update("DELETE FROM inquiry_admission WHERE x_id = ?", admId);
        }
        // Covers the whole app, so rows of other tests in the same app go too.
        jdbc.update("DELETE FROM inquiry_doctor_pool WHERE app_code = ?", app);
        jdbc.update("DELETE FROM inquiry_service_config WHERE app_code = ?", app);
    }

    /** Posts as patient user u-1 and checks the reply's code; answers its data where that is an object, else the reply. */
    static Map<?, ?> post(TestRestTemplate rest, String path, Object body) {
        Map<?, ?> res = rest.postForObject(path, UserCenterTokens.as(UserCenterTokens.PATIENT_USER, body), Map.class);
        // String.valueOf lets a numeric and a string code compare alike.
        assertEquals("1", String.valueOf(res.get("code")), path + ": " + res);
        // Where data is a list or text, callers get the whole reply.
        return res.get("data") instanceof Map ? (Map<?, ?>) res.get("data") : res;
    }

    /** The first page (10 rows) of a doctor's list at path, for doctor 501 and the given fields (name, value...). */
    static List<?> firstPage(TestRestTemplate rest, String path, String... kv) {
        // A HashMap, since a keyword may be null and Map.of rejects nulls.
        Map<String, Object> body = new HashMap<>(Map.of("doctorId", UserCenterTokens.DOCTOR_ID, "pageNum", 1, "pageSize", 10));
        for (int i = 0; i < kv.length; i += 2) {
            body.put(kv[i], kv[i + 1]);
        }
        return (List<?>) post(rest, path, body).get("list");
    }

    /** The hospital's merchant row (inquiry_mch_code) as the back office makes it, its HIS the stand-in's registration query. */
    static void hisMerchant(TestRestTemplate rest, String hospital, String app) {
        post(rest, "/admission/payInitSynchronousMchCode", Map.of("hospitalId", hospital, "appCode", app, "mchCode", "M" + hospital,
                "hisUrl", "http://localhost:9098/his-template/queryRegister"));
    }

    /** The card check of a follow-up (servType 3) with doctor 501 at the organ, for patient p-N of the seed (user u-N, card c-N, CARDN). */
    static Map<?, ?> followUpCheck(TestRestTemplate rest, String organ, String app, String n) {
        return rest.postForObject("/admission/allowBuyCheck", Map.of("organId", organ, "appCode", app, "patientId", "p-" + n, "userId", "u-" + n,
                "cardId", "c-" + n, "cardNo", "CARD" + n, "doctorId", "501", "deptId", DEPT, "servType", 3, "isMedicare", 0), Map.class);
    }

    /** The clinic numbers (clinicNO) of HIS registration records, in their order. */
    static List<Object> clinicNos(Object records) {
        return ((List<?>) records).stream().map(r -> ((Map<?, ?>) r).get("clinicNO")).collect(java.util.stream.Collectors.toList());
    }

    /** Waits up to 10 s for a doctor's app push (push stand-in, Android) of the admission to reach the user. */
    static boolean awaitDoctorPush(String user, Object admId) throws InterruptedException {
        // {u} takes the user; records without extra never match.
        return awaitLogged("http://localhost:9110/umeng/logs?userId={u}&path=/umeng/android/unicast",
                p -> p.get("extra") != null && admId.equals(((Map<?, ?>) p.get("extra")).get("admId")), user);
    }

    /** Waits up to 10 s for a record of a stand-in's log (a list at url, with its variables) that matches. */
    static boolean awaitLogged(String url, Predicate<Map<?, ?>> match, Object... vars) throws InterruptedException {
        // 100 polls 100 ms apart: about 10 s, plus the time of the requests.
        for (int i = 0; i < 100; i++) {
            // The URL variables fill the template in order.
            List<?> logged = (List<?>) new RestTemplate().getForObject(url, Map.class, vars).get("data");
            if (logged.stream().anyMatch(r -> match.test((Map<?, ?>) r))) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    /**
     * Removes every row of this doctor, not only this instance's; admissions go before orders.
     */
    void clean() {
        jdbc.update("DELETE FROM inquiry_admission WHERE doctor_id = ?", doctor);
        jdbc.update("DELETE FROM inquiry_order WHERE doctor_id = ?", doctor);
        jdbc.update("DELETE FROM inquiry_service_config WHERE doctor_id = ?", doctor);
        jdbc.update("DELETE FROM inquiry_doctor_office WHERE doctor_id = ?", doctor);
        // Only the organ followUp set; while hisOrgan is null, these two match nothing.
        jdbc.update("DELETE FROM inquiry_mch_code WHERE app_code = ? AND hospital_id = ?", app, hisOrgan);
        jdbc.update("DELETE FROM service_merchant_config WHERE app_code = ? AND hospital_id = ?", app, hisOrgan);
    }

    /**
     * Fast drug orders of the e-commerce platforms (stand-in 9108: BG1001 of the first, EL2001 of the new one, both of pharmacy
     * company pc-1, store st-1) made through /zkbg: the medical record of an order, then the order, which goes to doctor 501 on
     * duty in an app of the test's own and registers the order's pharmacy in inquiry_drugstore; clean() removes what they made.
     */
    static final class PlatformOrders {

        /**
         * A new patient id per instance, so the card registration makes a patient this program has
         * not seen.
         */
        final String patient = "pz" + System.nanoTime();
        private final TestRestTemplate rest;
        private final JdbcTemplate jdbc;
        final String app;
        private final boolean madeStore;
        private boolean madeMchCode;

        /** With a patient known to the card service (stand-in) but not yet to this program. */
        PlatformOrders(TestRestTemplate rest, JdbcTemplate jdbc, String app) {
            this.rest = rest;
            this.jdbc = jdbc;
            this.app = app;
            // Evaluated once, at construction: a pc-1 store that was present before is left in
            // place by clean().
            madeStore = jdbc.queryForObject("SELECT COUNT(*) FROM inquiry_drugstore WHERE pharmaceutical_company_id = 'pc-1'", Integer.class) == 0;
            Map<String, Object> card = new HashMap<>(Map.of("patientId", patient, "cardNo", "C" + patient, "name", "Zhao Min",
                    "patientName", "Zhao Min", "gender", 2, "credTypeCode", "01", "credNo", "110101199602020055"));
            card.put("contactMobile", "13900000002");
            rest.postForObject("http://localhost:9109/card/registerOrBindCard", card, Map.class);
        }

        Map<?, ?> insertRecord(String uniqueId) {
            Map<String, Object> body = new HashMap<>(Map.of("uniqueId", uniqueId, "patientId", patient, "userId", "u-2",
                    "cardNo", "C" + patient, "diagnose", "cough", "conditionDescription", "three days of cough", "regDate", "2024-01-01",
                    "isOfflineRecord", "1", "isUsedDrug", "0"));
            body.put("uploadData", List.of("http://localhost/pic/" + uniqueId + ".png"));
            return rest.postForObject("/zkbg/insertMedicalRecord", body, Map.class);
        }

        /** Hospital 1001 (the NCZK hospital) has its settings row, and doctor 501 offers fast prescriptions for pc-1, online. */
        void doctorOnDuty() {
            // True only when no settings row of 1001 exists, so clean() deletes only a row this
            // run made.
            madeMchCode = jdbc.queryForObject("SELECT COUNT(*) FROM inquiry_mch_code WHERE hospital_id = '1001'", Integer.class) == 0;
            if (madeMchCode) {
                post(rest, "/fastBuyDrug/v2/openOrCloseWhitePres", Map.of("hospitalId", "1001", "appCode", "NCZK", "whiteFlag", 1));
            }
            post(rest, "/serviceconfig/saveServiceInfo", Map.of("doctorId", "501", "organId", "1001", "deptId", "201", "appCode", app,
                    "serviceCode", "jskf", "status", 1, "price", "0", "pharmaceuticalIds", "pc-1"));
            post(rest, "/fastBuyDrug/v2/officeonlineoroffline", Map.of("doctorId", "501", "officeStatus", 1, "appCode", app));
        }

        Map<?, ?> createOrder(String uniqueId, String orderSource) {
            Map<String, Object> body = new HashMap<>();
            body.put("uniqueId", uniqueId);
            body.put("orderSource", orderSource);
            return rest.postForObject("/zkbg/createOrder", body, Map.class);
        }

        /** Removes the records, orders and admissions of the unique ids, the patient, the app's settings, and what was made here. */
        void clean(String... uniqueIds) {
            for (String id : uniqueIds) {
                // Pictures go before their record, and records before the ref row that finds them.
                for (String record : jdbc.queryForList("SELECT medical_record_id FROM medical_admission_ref WHERE unique_id = ?", String.class, id)) {
                    jdbc.update("DELETE FROM inquiry_patient_medical_picture WHERE record_id = ?", record);
                    jdbc.update("DELETE FROM inquiry_patient_medical_record WHERE x_id = ?", record);
                }
                // Admissions are found through their order before the order itself goes; deal_seq
                // holds the unique id.
                jdbc.update("DELETE a FROM inquiry_admission a JOIN inquiry_order o ON o.x_id = a.order_id WHERE o.deal_seq = ?", id);
                jdbc.update("DELETE FROM inquiry_order WHERE deal_seq = ?", id);
                jdbc.update("DELETE FROM medical_admission_ref WHERE unique_id = ?", id);
            }
            jdbc.update("DELETE FROM inquiry_patient WHERE x_id = ?", patient);
            jdbc.update("DELETE FROM inquiry_doctor_pool WHERE app_code = ?", app);
            jdbc.update("DELETE FROM inquiry_service_config WHERE app_code = ?", app);
            jdbc.update("DELETE FROM inquiry_doctor_office WHERE app_code = ?", app);
            if (madeMchCode) {
                jdbc.update("DELETE FROM inquiry_mch_code WHERE hospital_id = '1001'");
            }
            if (madeStore) {
                jdbc.update("DELETE FROM inquiry_drugstore WHERE pharmaceutical_company_id = 'pc-1'");
            }
        }
    }

    /** Tests whose consultations are with doctors 501 (one) and 502 (two), in an app code of the test's own. */
    abstract static class TwoDoctors extends AppTestBase {

        /**
         * An app code per test instance, so the app-wide deletes hit only this test's rows.
         */
        protected final String app = "A" + uid();
        protected Admissions one;
        protected Admissions two;

        @BeforeEach
        void offerBoth() {
            // Made before each test; each constructor clears that doctor's old rows.
            one = new Admissions(rest, jdbc, "501", app);
            two = new Admissions(rest, jdbc, "502", app);
        }

        @AfterEach
        void cleanBoth() {
            // @AfterEach also runs after a failed test, so both doctors' rows go either way.
            one.clean();
            two.clean();
        }
    }
}
