/*
 * Tests saving a doctor's service settings and online state over HTTP and checks the
 * inquiry_service_config and inquiry_doctor_office rows directly. The first save creates both rows
 * and a later save updates the config. The online switch only works once that office row exists.
 * The export test builds its own pharmacy order through Admissions.PlatformOrders and cleans it up
 * in finally.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * REST handler /serviceconfig: a doctor's service settings (inquiry_service_config) and online state
 * (inquiry_doctor_office).
 */
class InquiryServiceConfigControllerTest extends AppTestBase {

    private final String doctorId = uid();
    private final String organId = uid();

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_service_config WHERE doctor_id = ?", doctorId);
        jdbc.update("DELETE FROM inquiry_doctor_office WHERE doctor_id = ?", doctorId);
    }

    /**
     * Uses a HashMap because numLimit may be null, which Map.of would reject.
     */
    private Map<?, ?> save(Integer numLimit, String price) {
        Map<String, Object> body = new HashMap<>();
        body.put("doctorId", doctorId);
        body.put("organId", organId);
        body.put("appCode", "app");
        body.put("serviceCode", "zxmz");
        body.put("status", 1);
        body.put("price", price);
        body.put("numLimit", numLimit);
        body.put("notice", "online every morning");
        return rest.postForObject("/serviceconfig/saveServiceInfo", body, Map.class);
    }

    private Map<String, Object> config() {
        return jdbc.queryForMap("SELECT * FROM inquiry_service_config WHERE doctor_id = ?", doctorId);
    }

    @Test
    void saveCreatesTheConfigWithDefaultsAndTheOfficeRowThenUpdatesIt() {
        // A null numLimit is stored as 999, with serve time 1440 and daily limit 120 filled in as
        // defaults.
        assertEquals("新增医生服务信息成功", save(null, "20.00").get("data"));
        Map<String, Object> row = config();
        assertEquals(999, ((Number) row.get("num_limit")).intValue());
        assertEquals(1440, ((Number) row.get("serv_time")).intValue());
        assertEquals(120, ((Number) row.get("daily_limit")).intValue());
        // The first save also writes the office row: serve type 2, online (1).
        Map<String, Object> office = jdbc.queryForMap("SELECT * FROM inquiry_doctor_office WHERE doctor_id = ?", doctorId);
        assertEquals(2, ((Number) office.get("serv_type")).intValue());
        assertEquals(1, ((Number) office.get("office_status")).intValue());

        // The notice stored by save is read back through the service info query for serve type 2.
        Map<?, ?> info = rest.postForObject("/serviceconfig/getdoctorserviceinfo",
                Map.of("doctorId", doctorId, "organId", organId, "servType", 2), Map.class);
        assertEquals("online every morning", ((Map<?, ?>) info.get("data")).get("notice"));

        // A second save for the same doctor updates the row, answers a different message and keeps
        // the row count at 1.
        assertEquals("修改医生服务信息成功", save(30, "35.50").get("data"));
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM inquiry_service_config WHERE doctor_id = ?", Integer.class, doctorId));
        assertEquals(30, ((Number) config().get("num_limit")).intValue());
        // toString of the stored value keeps both decimals, so "35.50" is compared as text.
        assertEquals("35.50", config().get("price").toString());
    }

    @Test
    void fastPrescriptionDoctorsAreExported() throws Exception {
        // The fresh "J" prefixed app code limits the export to this test's data.
        Admissions.PlatformOrders orders = new Admissions.PlatformOrders(rest, jdbc, "J" + uid());
        try {
            // doctor 501 of the fast-prescription hospital (zkOrganId 1001) offers western-drug fast prescriptions for pharmacy
            // company pc-1, whose pharmacy the platform's order BG1001 registers
            orders.doctorOnDuty();
            orders.insertRecord("BG1001");
            assertEquals("1", orders.createOrder("BG1001", null).get("code"));
            // The export answers a workbook as raw bytes.
            byte[] file = rest.getForObject("/serviceconfig/exportJSKFService?appCode=" + orders.app, byte[].class);
            // WorkbookFactory picks the workbook format from the bytes, and try-with-resources
            // closes it; row 0 of each sheet is the header.
            try (Workbook book = WorkbookFactory.create(new ByteArrayInputStream(file))) {
                assertEquals("Local Pharma Co", book.getSheetAt(0).getRow(1).getCell(0).getStringCellValue());
                assertEquals("Zhang Wei", book.getSheetAt(0).getRow(1).getCell(1).getStringCellValue());
                assertEquals("医生维度", book.getSheetName(1));
                // getLastRowNum is zero-based, so 1 means the header plus exactly one doctor row.
                assertEquals(1, book.getSheetAt(1).getLastRowNum());
                assertEquals("Zhang Wei", book.getSheetAt(1).getRow(1).getCell(0).getStringCellValue());
                assertEquals("Local Pharma Co", book.getSheetAt(1).getRow(1).getCell(1).getStringCellValue());
            }
        } finally {
            orders.clean("BG1001");
        }
    }

    @Test
    void offlineSwitchIsStoredAndReadBack() {
        // save runs first so the office row exists; without it the switch is refused like the
        // unknown doctor below.
        save(null, "20.00");
        // hospitalId carries the same organ id that save used.
        Map<String, Object> req = Map.of("doctorId", doctorId, "hospitalId", organId, "appCode", "app", "officeStatus", 0);
        assertEquals("1", rest.postForObject("/serviceconfig/officeonlineoroffline", req, Map.class).get("code"));
        Map<?, ?> status = rest.postForObject("/serviceconfig/getdoctorofficestatus",
                Map.of("doctorId", doctorId, "hospitalId", organId, "appCode", "app"), Map.class);
        assertEquals(0, ((Map<?, ?>) status.get("data")).get("officeStatus"));

        // A fresh doctor id has no office row, so the switch is refused.
        Map<?, ?> unknown = rest.postForObject("/serviceconfig/officeonlineoroffline",
                Map.of("doctorId", uid(), "hospitalId", organId, "appCode", "app", "officeStatus", 1), Map.class);
        assertEquals("未查询到该医生上下线配置信息！", unknown.get("msg"));
    }
}
