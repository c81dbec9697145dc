/*
 * Tests the paged diagnosis search over the western and TCM tables. icd inserts a row into the
 * named table. search posts page 1 of size 2 with the test's unique keyword and returns the data
 * page. clean() deletes every row whose name contains the keyword.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** REST handler /ICD: paged fuzzy search of diagnoses in mos_icd_item (western) and mos_icd_item_tcm (TCM). */
class ICDControllerTest extends AppTestBase {

    /**
     * The unique keyword keeps other rows out of the matches and lets clean() find this test's
     * rows.
     */
    private final String word = "Zq" + uid();

    private void icd(String table, Object id, String code, String name, int status) {
        // The table name is concatenated because SQL parameters cannot bind identifiers. Only the
        // two literal table names are passed.
        jdbc.update("INSERT INTO " + table + " (x_id, icd_code, icd_name, icd_mnemonic, status) VALUES (?, ?, ?, 'mn', ?)", id, code, name, status);
    }

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM mos_icd_item WHERE icd_name LIKE ?", "%" + word + "%");
        jdbc.update("DELETE FROM mos_icd_item_tcm WHERE icd_name LIKE ?", "%" + word + "%");
    }

    private Map<?, ?> search(String path) {
        Map<?, ?> res = rest.postForObject("/ICD/" + path, Map.of("pageNum", 1, "pageSize", 2, "keyword", word), Map.class);
        assertEquals("1", res.get("code"), String.valueOf(res.get("msg")));
        return (Map<?, ?>) res.get("data");
    }

    @Test
    void searchNamePagesTheValidMatchesInCodeOrder() {
        // The upper bound keeps base + 3 below Integer.MAX_VALUE, for example 1,999,999,999 + 3 =
        // 2,000,000,002.
        int base = ThreadLocalRandom.current().nextInt(1_000_000, 2_000_000_000);
        // Here the keyword is at the end of the name and in the other rows at the start, so
        // matching is not limited to prefixes.
        icd("mos_icd_item", base, "B02", "acute " + word, 1);
        icd("mos_icd_item", base + 1, "A01", word + " chronic", 1);
        icd("mos_icd_item", base + 2, "C03", word + " unspecified", 1);
        // status 0 excludes this row even though its code A00 would sort first.
        icd("mos_icd_item", base + 3, "A00", word + " retired", 0);
        Map<?, ?> page = search("searchName");
        // There are 3 valid matches, and with page size 2 that makes ceil(3/2) = 2 pages.
        assertEquals(3, page.get("total"));
        assertEquals(2, page.get("totalPages"));
        List<?> content = (List<?>) page.get("content");
        assertEquals(2, content.size());
        // Rows sort by icd_code, so A01 precedes B02, and C03 falls on page 2.
        assertEquals("A01", ((Map<?, ?>) content.get(0)).get("icdCode"));
        assertEquals("B02", ((Map<?, ?>) content.get(1)).get("icdCode"));
    }

    @Test
    void searchTcmNameReadsTheTcmTable() {
        // The TCM table's x_id is given as a String.
        icd("mos_icd_item_tcm", String.valueOf(ThreadLocalRandom.current().nextInt(1_000_000, 2_000_000_000)), "TCM1", word + " qi deficiency", 1);
        Map<?, ?> page = search("searchTcmName");
        assertEquals(1, page.get("total"));
        assertEquals("TCM1", ((Map<?, ?>) ((List<?>) page.get("content")).get(0)).get("icdCode"));
    }
}
