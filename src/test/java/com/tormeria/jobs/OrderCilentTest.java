package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.cilent.OrderCilent;
import com.tormeria.onlineoutpatient.common.dto.admission.OrderInfoDTO;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** Feign client OrderCilent ("byh-online-outpatient", i.e. this program): the reconciliation query /order/bystatusdesc. */
class OrderCilentTest extends AppTestBase {

    @Autowired
    private OrderCilent orderCilent;

    private final String appCode = "A" + uid();

    private void order(String dealSeq, String createTime) {
        jdbc.update("INSERT INTO inquiry_order (x_id, x_create_time, app_code, deal_seq, status) VALUES (?,?,?,?,1)",
                uid(), createTime, appCode, dealSeq);
    }

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_order WHERE app_code = ?", appCode);
    }

    @Test
    void getByTimeAndAppCodeAnswersTheOrdersOfThatDayAndApp() {
        order("before", "2031-03-03 23:00:00");
        order("morning", "2031-03-04 08:00:00");
        order("evening", "2031-03-04 20:00:00");
        order("after", "2031-03-05 10:00:00");
        BaseResponse<List<OrderInfoDTO>> res = orderCilent.getByTimeAndAppCode("2031-03-04", appCode);
        assertEquals("1", res.getCode());
        List<OrderInfoDTO> orders = res.getData();
        assertEquals(2, orders.size());
        assertEquals("evening", orders.get(0).getDealSeq());
        assertEquals("morning", orders.get(1).getDealSeq());
        assertEquals(appCode, orders.get(0).getAppCode());
    }
}
