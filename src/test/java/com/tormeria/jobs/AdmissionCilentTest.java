package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.cilent.AdmissionCilent;
import com.tormeria.onlineoutpatient.common.dto.manager.OrderIdAndDealSeqRes;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** Feign client AdmissionCilent ("byh-online-outpatient", i.e. this program): a patient's orders from /manager/order. */
class AdmissionCilentTest extends AppTestBase {

    @Autowired
    private AdmissionCilent admissionCilent;

    private final String patient = "P" + uid();

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_order WHERE patient_id = ?", patient);
    }

    @Test
    void getOrderListBypatientIdAnswersThePatientsOrdersNewestFirst() {
        jdbc.update("INSERT INTO inquiry_order (x_id, x_create_time, patient_id, deal_seq) VALUES (?, NOW() - INTERVAL 1 DAY, ?, 'old')", uid(), patient);
        String newest = uid();
        jdbc.update("INSERT INTO inquiry_order (x_id, x_create_time, patient_id, deal_seq) VALUES (?, NOW(), ?, 'new')", newest, patient);
        jdbc.update("INSERT INTO inquiry_order (x_id, x_create_time, patient_id, deal_seq) VALUES (?, NOW(), ?, 'other')", uid(), patient + "x");
        try {
            BaseResponse<List<OrderIdAndDealSeqRes>> res = admissionCilent.getOrderListBypatientId(patient);
            assertEquals("1", res.getCode());
            List<OrderIdAndDealSeqRes> orders = res.getData();
            assertEquals(2, orders.size());
            assertEquals(newest, orders.get(0).getOrderId());
            assertEquals("new", orders.get(0).getDealSeq());
            assertEquals("old", orders.get(1).getDealSeq());
        } finally {
            jdbc.update("DELETE FROM inquiry_order WHERE patient_id = ?", patient + "x");
        }
    }
}
