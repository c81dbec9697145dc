package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.cilent.AdmissionCilent;
import com.tormeria.onlineoutpatient.common.dto.manager.OrderIdAndDealSeqRes;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** Feign client AdmissionCilent ("byh-online-outpatient", i.e. this program): a patient's orders from /manager/order. */
class AdmissionCilentTest extends AppTestBase {

    @Autowired
    private AdmissionCilent admissionCilent;

    private final String appCode = "A" + uid();

    @AfterEach
    void clean() {
        Inquiries.clean(jdbc, appCode);
    }

    @Test
    void getOrderListBypatientIdAnswersThePatientsOrdersNewestFirst() {
        Map<?, ?> first = Inquiries.consult(rest, "501", appCode);
        Map<?, ?> second = Inquiries.consult(rest, "502", appCode);
        BaseResponse<List<OrderIdAndDealSeqRes>> res = admissionCilent.getOrderListBypatientId(Inquiries.PATIENT);
        assertEquals("1", res.getCode());
        List<Object> mine = res.getData().stream().map(OrderIdAndDealSeqRes::getOrderId)
                .filter(id -> id.equals(first.get("orderId")) || id.equals(second.get("orderId"))).collect(Collectors.toList());
        assertEquals(List.of(second.get("orderId"), first.get("orderId")), mine);
        assertEquals(second.get("dealSeq"), res.getData().stream().filter(o -> o.getOrderId().equals(second.get("orderId")))
                .findFirst().get().getDealSeq());
        assertEquals(0, admissionCilent.getOrderListBypatientId("P" + uid()).getData().size());
    }
}
