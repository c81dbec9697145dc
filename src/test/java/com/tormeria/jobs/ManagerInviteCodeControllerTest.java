/*
 * Tests the back-office invite-code endpoints. add posts a group name and a percentage, and the
 * tests read the stored row back by the id it returns. That row is then found on the first page of
 * the list, or its percentage is edited. Every group name starts with the per-instance prefix, so
 * clean removes all of them with one LIKE pattern.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tormeria.AppTestBase;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** REST handler /manager/inviteCode: group invite codes of the back office (inquiry_invite_code). */
class ManagerInviteCodeControllerTest extends AppTestBase {

    /**
     * Every group name a test creates must begin with this prefix, or clean leaves the row behind.
     */
    private final String prefix = "G" + uid();

    private Map<?, ?> add(String name, int percentage) {
        return rest.postForObject("/manager/inviteCode/addInviteCode", Map.of("groupName", name, "groupPercentage", percentage), Map.class);
    }

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_invite_code WHERE group_name LIKE ?", prefix + "%");
    }

    @Test
    void addedCodeIsStoredEnabledAndListedNewestFirst() {
        Map<?, ?> res = add(prefix + "a", 80);
        assertEquals("1", res.get("code"), String.valueOf(res.get("msg")));
        // The add answers the new row's id as data.
        long id = ((Number) res.get("data")).longValue();
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM inquiry_invite_code WHERE id = ?", id);
        assertEquals(prefix + "a", row.get("group_name"));
        assertEquals(1, ((Number) row.get("status")).intValue());
        // The generated code is checked only for its length of 8 characters.
        assertEquals(8, row.get("group_invite_code").toString().length());

        // With page 1 and page size 1, only the newest row comes back. It must be the row just
        // added, which holds only while no other row is created after it.
        Map<?, ?> page = (Map<?, ?>) rest.postForObject("/manager/inviteCode/getPageMgrInviteCodeList",
                Map.of("pageNum", 1, "pageSize", 1), Map.class).get("data");
        Map<?, ?> newest = (Map<?, ?>) ((List<?>) page.get("content")).get(0);
        assertEquals(id, ((Number) newest.get("id")).longValue());
        assertEquals(row.get("group_invite_code"), newest.get("inviteCode"));
        assertNotNull(newest.get("createTime"));
        // Rows from elsewhere can raise the total, so only a lower bound of 1 is checked.
        assertTrue(((Number) page.get("total")).intValue() >= 1);
    }

    @Test
    void anEnabledNameCannotBeAddedTwiceButAPercentageAloneCanBeEdited() {
        add(prefix + "a", 80);
        long id = ((Number) add(prefix + "b", 70).get("data")).longValue();

        // Reusing the name of an enabled group is refused with code '0', whatever the percentage.
        Map<?, ?> again = add(prefix + "a", 50);
        assertEquals("0", again.get("code"));
        assertEquals("不能添加相同的分组名称", again.get("msg"));

        // Only id and groupPercentage are sent. The percentage changes from 70 to 60, and group b
        // keeps its name.
        Map<?, ?> edited = rest.postForObject("/manager/inviteCode/editInviteCode", Map.of("id", id, "groupPercentage", 60), Map.class);
        assertEquals("1", edited.get("code"), String.valueOf(edited.get("msg")));
        assertEquals(60, jdbc.queryForObject("SELECT group_percentage FROM inquiry_invite_code WHERE id = ?", Integer.class, id));
        assertEquals(prefix + "b", jdbc.queryForObject("SELECT group_name FROM inquiry_invite_code WHERE id = ?", String.class, id));
    }
}
