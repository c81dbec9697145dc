/*
 * Tests /commonIcd/editorIcd and /commonIcd/searchCommonName against common_icd_item. Each test
 * uses its own organ code, and clean deletes that code's rows afterwards. editor sends the same
 * body shape for adding and updating: a null xid adds an entry and an existing xid updates it.
 * Status 0 marks an entry deleted, so tests add with status 1 and delete by editing the same id
 * with status 0.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.tormeria.AppTestBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** REST handler /commonIcd: common ICD entries of an organ in common_icd_item. */
class ZkicdControllerTest extends AppTestBase {

    private final String organ = "O" + uid();

    /**
     * The ICD code is "C-" plus the name, so every distinct name also has a distinct code.
     */
    private Map<?, ?> editor(Integer id, String name, Integer status) {
        // A HashMap, because xid is null when adding and Map.of rejects null values.
        Map<String, Object> body = new HashMap<>();
        body.put("xid", id);
        body.put("organCode", organ);
        body.put("icdCode", "C-" + name);
        body.put("icdName", name);
        body.put("status", status);
        return rest.postForObject("/commonIcd/editorIcd", body, Map.class);
    }

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM common_icd_item WHERE organ_code = ?", organ);
    }

    @Test
    void editorAddsAnEntryThenUpdatesItById() {
        String name = "flu" + uid();
        Map<?, ?> added = editor(null, name, 1);
        assertEquals("1", added.get("code"));
        // The new entry's xid comes back in the answer's data and is then used to find and update
        // the row.
        Integer id = (Integer) ((Map<?, ?>) added.get("data")).get("xid");
        assertNotNull(id);
        assertEquals(name, jdbc.queryForObject("SELECT icd_name FROM common_icd_item WHERE x_id = ? AND organ_code = ?", String.class, id, organ));

        Map<?, ?> deleted = editor(id, name, 0);
        assertEquals("1", deleted.get("code"));
        assertEquals(0, ((Map<?, ?>) deleted.get("data")).get("status"));
        // A deleted entry keeps its row, with status 0.
        assertEquals(0, jdbc.queryForObject("SELECT status FROM common_icd_item WHERE x_id = ?", Integer.class, id));
    }

    @Test
    void aSecondValidEntryOfTheSameNameIsRefusedButADeletedOneIsNot() {
        String name = "cold" + uid();
        Integer id = (Integer) ((Map<?, ?>) editor(null, name, 1).get("data")).get("xid");
        // A second valid entry of the same name in the same organ is refused with code "0".
        Map<?, ?> again = editor(null, name, 1);
        assertEquals("0", again.get("code"));
        assertEquals("已存在该诊断", again.get("msg"));

        editor(id, name, 0);
        // Once the first entry has status 0, the name can be added again. Both rows remain, giving
        // a count of 2.
        assertEquals("1", editor(null, name, 1).get("code"));
        assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM common_icd_item WHERE organ_code = ?", Integer.class, organ));
    }

    @Test
    void searchFindsValidEntriesByNameOrCodeAndPages() {
        String key = "k" + uid();
        editor(null, key + "a", 1);
        editor(null, key + "b", 1);
        // The third entry is added and then deleted, so the search must leave it out.
        Integer gone = (Integer) ((Map<?, ?>) editor(null, key + "c", 1).get("data")).get("xid");
        editor(gone, key + "c", 0);

        Map<String, Object> q = new HashMap<>();
        q.put("pageNum", 1);
        // With pageSize 1 and two valid matches (a and b), total is 2 and totalPages is 2.
        q.put("pageSize", 1);
        q.put("keyword", key);
        Map<?, ?> res = rest.postForObject("/commonIcd/searchCommonName", q, Map.class);
        assertEquals("1", res.get("code"));
        Map<?, ?> page = (Map<?, ?>) res.get("data");
        assertEquals(2, ((Number) page.get("total")).intValue());
        assertEquals(2, ((Number) page.get("totalPages")).intValue());
        List<?> content = (List<?>) page.get("content");
        assertEquals(1, content.size());
        // The first page holds the "a" entry, so a comes before b in the results.
        assertEquals(key + "a", ((Map<?, ?>) content.get(0)).get("icdName"));
    }
}
