/*
 * Calls the AdmissionCilent Feign client, which targets this same running program, after two
 * consultations by patient p-1 with doctors 501 and 502. It checks that the patient's order list
 * holds both, newest first, with a matching dealSeq and admission id, and that an unknown patient
 * id yields an empty list.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.cilent.AdmissionCilent;
import com.tormeria.onlineoutpatient.common.dto.manager.OrderIdAndDealSeqRes;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** Feign client AdmissionCilent ("byh-online-outpatient", i.e. this program): a patient's orders from /manager/order. */
class AdmissionCilentTest extends Admissions.TwoDoctors {

    @Autowired
    private AdmissionCilent admissionCilent;

    @Test
    void getOrderListBypatientIdAnswersThePatientsOrdersNewestFirst() {
        // Both orders come from the same patient and user, after the TwoDoctors setup cleared each
        // doctor's earlier admissions and orders.
        Map<?, ?> first = one.consult(Admissions.PATIENT, UserCenterTokens.PATIENT_USER);
        Map<?, ?> second = two.consult(Admissions.PATIENT, UserCenterTokens.PATIENT_USER);
        BaseResponse<List<OrderIdAndDealSeqRes>> res = admissionCilent.getOrderListBypatientId(Admissions.PATIENT);
        assertEquals("1", res.getCode());
        // p-1 may have orders left by other tests, so only the two made here are kept, in the
        // order returned.
        List<Object> mine = res.getData().stream().map(OrderIdAndDealSeqRes::getOrderId)
                .filter(id -> id.equals(first.get("orderId")) || id.equals(second.get("orderId"))).collect(Collectors.toList());
        // second was made after first, so newest-first puts it at index 0.
        assertEquals(List.of(second.get("orderId"), first.get("orderId")), mine);
        OrderIdAndDealSeqRes newest = res.getData().stream().filter(o -> o.getOrderId().equals(second.get("orderId"))).findFirst().get();
        assertEquals(second.get("dealSeq"), newest.getDealSeq());
        assertEquals(second.get("admId"), newest.getAdmissionId());
        // A fresh id of P plus nanoTime has no orders, and the data must be an empty list, since
        // size() is called on it.
        assertEquals(0, admissionCilent.getOrderListBypatientId("P" + uid()).getData().size());
    }
}
