package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * REST handler /xgReport: report list and details asked of the HIS front-end gateway (setting his.front.gateway.url,
 * answered by the HIS stand-in from its seed: card RC9001, reports L001, L002, P001).
 */
class XgReportControllerTest extends AppTestBase {

    @Test
    void reportListGivesTheReportsOfTheTypeNewestFirst() {
        // For type "1" only the card's two L reports come back, so P001 is left out of this list.
        Map<?, ?> res = rest.postForObject("/xgReport/list/getReport", Map.of("cardNo", "RC9001", "reportType", "1"), Map.class);
        // The gateway's message serves as the failure text, so a refused call shows its reason.
        assertEquals("1", res.get("code"), String.valueOf(res.get("msg")));
        List<?> reports = (List<?>) ((Map<?, ?>) res.get("data")).get("reportList");
        assertEquals(2, reports.size());
        Map<?, ?> newest = (Map<?, ?>) reports.get(0);
        assertEquals("L002", newest.get("reportNo"));
        // no report date: the report time stands in for it
        assertEquals("2024-03-05 10:00:00", newest.get("reportDate"));
        assertEquals("L001", ((Map<?, ?>) reports.get(1)).get("reportNo"));
    }

    @Test
    void inspectionAndCheckDetailsComeWithTheirItemsAndImages() {
        Map<?, ?> lis = (Map<?, ?>) rest.postForObject("/xgReport/detail/inspect", Map.of("reportNo", "L001"), Map.class).get("data");
        assertEquals("Chen Jie", lis.get("patientName"));
        assertEquals("6.5", ((Map<?, ?>) ((List<?>) lis.get("datas")).get(0)).get("itmRes"));

        // The check detail is asked with the card number as well as the report number, and the age
        // comes back as a string.
        Map<?, ?> pacs = (Map<?, ?>) rest.postForObject("/xgReport/detail/check", Map.of("reportNo", "P001", "cardNo", "RC9001"), Map.class).get("data");
        assertEquals("No abnormality", pacs.get("checkResult"));
        assertEquals("29", pacs.get("age"));
        // Image addresses come back whole, with the host and port the gateway gave.
        assertEquals(List.of("http://localhost:9098/images/P001-1.png"), pacs.get("checkImages"));
    }
}
