/*
 * Exports a team's orders as an .xls and checks the file. It checks the URL-decoded FileName
 * header, the header row, and one row per order sorted by payment_time newest first. Orders are
 * inserted with the team value as doctor_id, and clean() removes them by it.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.io.ByteArrayInputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.ResponseEntity;

/** REST handler /manager/export/teamShareInfo: the orders of a team (team id as doctor id) as an .xls download. */
class ExportControllerTest extends AppTestBase {

    private final String team = "T" + uid();

    private void addOrder(String seq, String paymentTime) {
        // Status 1 and a payment time are set on each order so it can be placed by payment_time in
        // the export.
        jdbc.update("INSERT INTO inquiry_order (x_id, doctor_id, doctor_name, order_seq, status, pay_amount, payment_time)"
                + " VALUES (?, ?, 'Heart Team', ?, 1, 30.00, ?)", uid(), team, seq, paymentTime);
    }

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_order WHERE doctor_id = ?", team);
    }

    @Test
    void teamOrdersAreExportedNewestFirst() throws Exception {
        addOrder("S-old", "2024-03-01 10:00:00");
        addOrder("S-new", "2024-03-02 10:00:00");

        // Reads the body as raw bytes so POI can parse the workbook.
        ResponseEntity<byte[]> res = rest.postForEntity("/manager/export/teamShareInfo", Map.of("doctorId", team), byte[].class);
        assertEquals("团队二维码分享记录.xls", URLDecoder.decode(res.getHeaders().getFirst("FileName"), StandardCharsets.UTF_8));
        try (HSSFWorkbook book = new HSSFWorkbook(new ByteArrayInputStream(res.getBody()))) {
            Sheet sheet = book.getSheetAt(0);
            assertEquals("订单号", sheet.getRow(0).getCell(0).getStringCellValue());
            // getLastRowNum is zero-based, so 2 means a header and two orders.
            assertEquals(2, sheet.getLastRowNum());
            // S-new was paid a day later, so it comes first.
            assertEquals("S-new", sheet.getRow(1).getCell(0).getStringCellValue());
            assertEquals("S-old", sheet.getRow(2).getCell(0).getStringCellValue());
            assertEquals("Heart Team", sheet.getRow(1).getCell(1).getStringCellValue());
        }
    }
}
