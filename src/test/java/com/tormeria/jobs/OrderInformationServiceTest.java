/*
 * Checks the queue receiver that uploads an order to a payment platform's industry-data gateway,
 * where the order status it sends comes from the order's admission. Each test seeds a paid
 * inquiry_order row through jdbc and, optionally, an admission for it. It then triggers the
 * receiver, either by publishing to the order.information.data queue or by calling the receiver
 * method directly, and reads back what the gateway recorded. clean deletes the seeded order and
 * admission after each test.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tormeria.AppTestBase;
import com.tormeria.onlineoutpatient.core.receiver.OrderInformationService;
import com.tormeria.onlineoutpatient.core.vo.DoctorMessageEventsVo;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.client.RestTemplate;

/**
 * RabbitMQ receiver of queue order.information.data: uploads an order, with the Alipay status its admission
 * stands for, to the Alipay medical platform (the Alipay gateway stand-in keeps the uploads).
 */
class OrderInformationServiceTest extends AppTestBase {

    /**
     * This is the method name under which the gateway records uploads; uploads() passes it as the
     * query filter, so uploads of other methods are not counted.
     */
    private static final String ORDER_UPLOAD = "alipay.commerce.medical.industrydata.inquiryorder.upload";

    @Autowired
    private RabbitTemplate rabbitTemplate;

    @Autowired
    private OrderInformationService receiver;

    private final String orderId = uid();
    private final String admId = uid();

    /** The order uploads the gateway stand-in received for this order. */
    private List<Map<?, ?>> uploads() {
        Map<?, ?> reply = new RestTemplate().getForObject("http://localhost:9111/uploads?method=" + ORDER_UPLOAD, Map.class);
        // Keeps only uploads whose out_biz_no equals this test's order id, so uploads from other
        // tests or earlier runs do not change the count.
        return ((List<?>) reply.get("data")).stream().map(m -> (Map<?, ?>) m)
                .filter(m -> orderId.equals(m.get("out_biz_no"))).collect(Collectors.toList());
    }

    private void givenPaidOrder() {
        // status 1 = OrderStatusEnum.PAID, serv_type 2 = ServiceTypeEnum.HOS (first consultation)
        jdbc.update("INSERT INTO inquiry_order (x_id, x_create_time, x_update_time, status, serv_type, patient_user_id, pay_amount, "
                + "doctor_id, doctor_name, dept_name, hospital_name) VALUES (?, NOW(), NOW(), 1, 2, 'u-1', 30.00, '501', 'Zhang Wei', "
                + "'Internal Medicine', 'Local First Hospital')", orderId);
    }

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_order WHERE x_id = ?", orderId);
        jdbc.update("DELETE FROM inquiry_admission WHERE x_id = ?", admId);
    }

    @Test
    void orderInConsultationIsUploadedAsInInquiry() throws InterruptedException {
        givenPaidOrder();
        // status 2 = AdmissionStatusEnum.IN_CONSULTATION
        jdbc.update("INSERT INTO inquiry_admission (x_id, order_id, status) VALUES (?, ?, 2)", admId, orderId);
        // The listener consumes the message on its own thread after the send returns, so the
        // upload may not exist yet; hence the polling below.
        rabbitTemplate.convertAndSend("order.information.data", new DoctorMessageEventsVo(orderId));
        List<Map<?, ?>> uploads = uploads();
        // Polls every 500 ms for at most 60 rounds, about 30 seconds, and stops as soon as an
        // upload appears; if none arrives, the size check fails with 0.
        for (int i = 0; i < 60 && uploads.isEmpty(); i++) {
            Thread.sleep(500);
            uploads = uploads();
        }
        assertEquals(1, uploads.size());
        Map<?, ?> order = uploads.get(0);
        // Admission status 2 is expected as IN_INQUIRY and order serv_type 2 as
        // FIRST_CONSULTATION; the amount arrives as the two-decimal string of pay_amount 30.00.
        assertEquals("IN_INQUIRY", order.get("merchant_order_status"));
        assertEquals("FIRST_CONSULTATION", order.get("inquiry_type"));
        assertEquals("30.00", order.get("amount"));
        assertEquals("u-1", order.get("merchant_user_id"));
    }

    @Test
    void orderWithoutAdmissionIsNotUploaded() {
        givenPaidOrder();
        // Calls the listener method directly on the test thread, so no polling follows: with no
        // admission row for the order, nothing has been uploaded when the call returns.
        receiver.addFollowDelayedMedicineReceiver(new DoctorMessageEventsVo(orderId));
        assertTrue(uploads().isEmpty());
    }
}
