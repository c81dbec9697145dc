/*
 * Calls the Feign client against this program's reconciliation query. Two consultations are
 * started today, one with each doctor set up by Admissions.TwoDoctors. The query by today's date
 * and the test's app code must answer both, the later one first. Yesterday's date, or another app
 * code, answers an empty list.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.cilent.OrderCilent;
import com.tormeria.onlineoutpatient.common.dto.admission.OrderInfoDTO;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** Feign client OrderCilent ("byh-online-outpatient", i.e. this program): the reconciliation query /order/bystatusdesc. */
class OrderCilentTest extends Admissions.TwoDoctors {

    @Autowired
    private OrderCilent orderCilent;

    @Test
    void getByTimeAndAppCodeAnswersTheOrdersOfThatDayAndApp() {
        Map<?, ?> first = one.consult(Admissions.PATIENT, UserCenterTokens.PATIENT_USER);
        Map<?, ?> second = two.consult(Admissions.PATIENT, UserCenterTokens.PATIENT_USER);
        String today = LocalDate.now().toString();
        BaseResponse<List<OrderInfoDTO>> res = orderCilent.getByTimeAndAppCode(today, app);
        assertEquals("1", res.getCode());
        List<OrderInfoDTO> orders = res.getData();
        assertEquals(2, orders.size());
        // second was created after first and comes at index 0, so the orders come back newest
        // first.
        assertEquals(second.get("dealSeq"), orders.get(0).getDealSeq());
        assertEquals(first.get("dealSeq"), orders.get(1).getDealSeq());
        assertEquals(app, orders.get(0).getAppCode());

        assertEquals(0, orderCilent.getByTimeAndAppCode(LocalDate.now().minusDays(1).toString(), app).getData().size());
        assertEquals(0, orderCilent.getByTimeAndAppCode(today, app + "x").getData().size());
    }
}
