/*
 * Tests /commonPhrases for one doctor code per test instance, always in division "1". edit posts
 * add or edit bodies, phrases lists phrases by content, and clean deletes all of the doctor's rows
 * after each test. A phrase is added with type 0 and read back by the id the answer returns. It is
 * then found by a word of its content and edited with type 1 and that id.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** REST handler /commonPhrases: a doctor's common phrases on inquiry_common_phrases (type 0 adds, type 1 edits). */
class commonPhrasesControllerTest extends AppTestBase {

    private final String docCode = "D" + uid();

    /**
     * A HashMap, because id is null when adding and Map.of rejects null values.
     */
    private Map<?, ?> edit(Integer type, String id, String title, String content) {
        Map<String, Object> body = new HashMap<>();
        body.put("type", type);
        body.put("id", id);
        body.put("docCode", docCode);
        body.put("division", "1");
        body.put("title", title);
        body.put("content", content);
        return rest.postForObject("/commonPhrases/EditCommonPhrases", body, Map.class);
    }

    /**
     * Division is always sent. The refusal test shows getCommonPhrases answers with an error
     * without it.
     */
    private List<?> phrases(String content) {
        Map<String, Object> body = new HashMap<>();
        body.put("docCode", docCode);
        body.put("division", "1");
        body.put("content", content);
        return (List<?>) rest.postForObject("/commonPhrases/getCommonPhrases", body, Map.class).get("data");
    }

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_common_phrases WHERE doc_code = ?", docCode);
    }

    @Test
    void addedPhraseIsListedAndCanBeEdited() {
        Map<?, ?> res = edit(0, null, "greeting", "Hello, how can I help?");
        assertEquals("1", res.get("code"), String.valueOf(res));
        String id = (String) ((Map<?, ?>) res.get("data")).get("id");
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM inquiry_common_phrases WHERE id = ?", id);
        assertEquals("Hello, how can I help?", row.get("content"));
        // A new phrase is stored with status 1.
        assertEquals(1, row.get("status"));

        // "help" is only part of the content, and it still finds the phrase.
        List<?> found = phrases("help");
        assertEquals(1, found.size());
        assertEquals("greeting", ((Map<?, ?>) found.get(0)).get("title"));

        assertEquals("1", edit(1, id, "greeting", "Good morning").get("code"));
        assertEquals("Good morning", jdbc.queryForObject("SELECT content FROM inquiry_common_phrases WHERE id = ?", String.class, id));
    }

    @Test
    void requestsWithoutDoctorOrWithAnUnknownTypeAreRefused() {
        // A body with a type but no docCode is refused before any other check.
        Map<String, Object> noDoctor = new HashMap<>();
        noDoctor.put("type", 0);
        assertEquals("医生编码不能为空", rest.postForObject("/commonPhrases/EditCommonPhrases", noDoctor, Map.class).get("msg"));
        // Type 5 is neither 0 nor 1, so it gets the type error message.
        assertEquals("请检查type字段", edit(5, null, "t", "c").get("msg"));
        assertEquals("数据类型不能为空", rest.postForObject("/commonPhrases/getCommonPhrases", Map.of("docCode", docCode), Map.class).get("msg"));
    }

    @Test
    void aSeventeenthPhraseInADivisionIsRefused() {
        // Sixteen rows with status 1 in division "1" are written straight into the table, with ids
        // made from the doctor code. The add that would be the seventeenth is refused with the
        // limit message.
        for (int i = 0; i < 16; i++) {
            jdbc.update("INSERT INTO inquiry_common_phrases (id, doc_code, division, status, content) VALUES (?, ?, '1', 1, 'c')", docCode + i, docCode);
        }
        assertEquals("数量超过15条", edit(0, null, "t", "c").get("msg"));
    }
}
