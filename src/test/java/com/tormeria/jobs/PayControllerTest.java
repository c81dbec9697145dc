package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;
import com.tormeria.onlineoutpatient.core.utils.SignUtil;

import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * REST handler /pay: the pay centre's notice of a paid order (callbackWhilePaySuccess), checked against the merchant
 * key of service_merchant_config, marks the order and its bill paid and opens the admission.
 */
class PayControllerTest extends AppTestBase {

    private static final String KEY = "merchant-key";

    private final String orderId = uid();
    private final String orderSeq = "SEQ" + uid();
    private final String billId = uid();
    private final String admId = uid();
    private final String hospital = "H" + uid();
    private final long configId = System.nanoTime();

    private void givenUnpaidOrder() {
        // serv_type 2 = ServiceTypeEnum.HOS (code zxmz); status 0 = OrderStatusEnum.TOPAY
        jdbc.update("INSERT INTO service_merchant_config (x_id, app_code, hospital_id, biz_sys_seq, apply_name, apply_key, status) VALUES (?, 'local', ?, 'zxmz', 'ALIPAY', ?, 1)",
                configId, hospital, KEY);
        jdbc.update("INSERT INTO inquiry_service_pay_bill (id, out_trade_no, order_amount, status) VALUES (?, ?, 20.00, 0)", billId, orderSeq);
        jdbc.update("INSERT INTO inquiry_order (x_id, order_seq, pay_amount, status, app_code, hospital_id, organ_id, serv_type, pay_method, bill_pay_id, "
                + "doctor_id, doctor_name, patient_id, serv_time, total_num) VALUES (?, ?, 20.00, 0, 'local', ?, ?, 2, 'ALIPAY', ?, '501', 'Zhang Wei', 'p-1', 1440, 20)",
                orderId, orderSeq, hospital, hospital, billId);
        // status 0 = AdmissionStatusEnum.CANCEL (not paid yet)
        jdbc.update("INSERT INTO inquiry_admission (x_id, order_id, patient_id, doctor_id, serv_type, status) VALUES (?, ?, 'p-1', '501', 2, 0)", admId, orderId);
    }

    private Map<?, ?> notice(String amount, String key) {
        Map<String, String> body = new TreeMap<>();
        body.put("returnCode", "SUCCESS");
        body.put("resultCode", "SUCCESS");
        body.put("outTradeNo", orderSeq);
        body.put("totalAmount", amount);
        body.put("tradeNo", "T" + orderSeq);
        body.put("dealTradeNo", "D" + orderSeq);
        body.put("payChannel", "ALIPAY");
        body.put("sign", SignUtil.createSignMl(key, body));
        return rest.postForObject("/pay/callbackWhilePaySuccess", body, Map.class);
    }

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_admission WHERE x_id = ?", admId);
        jdbc.update("DELETE FROM inquiry_order WHERE x_id = ?", orderId);
        jdbc.update("DELETE FROM inquiry_service_pay_bill WHERE id = ?", billId);
        jdbc.update("DELETE FROM service_merchant_config WHERE x_id = ?", configId);
    }

    @Test
    void signedNoticeMarksTheOrderAndBillPaidAndOpensTheAdmission() {
        givenUnpaidOrder();
        Map<?, ?> res = notice("20.00", KEY);
        assertEquals("1", res.get("code"), String.valueOf(res));
        assertEquals("success", res.get("data"));

        Map<String, Object> order = jdbc.queryForMap("SELECT * FROM inquiry_order WHERE x_id = ?", orderId);
        assertEquals(1, order.get("status"));
        assertEquals("T" + orderSeq, order.get("bank_trade_no"));
        assertEquals("D" + orderSeq, order.get("deal_seq"));
        Map<String, Object> bill = jdbc.queryForMap("SELECT * FROM inquiry_service_pay_bill WHERE id = ?", billId);
        assertEquals(1, bill.get("status"));
        assertEquals("SUCCESS", bill.get("trade_status"));
        Map<String, Object> adm = jdbc.queryForMap("SELECT * FROM inquiry_admission WHERE x_id = ?", admId);
        // 1 = AdmissionStatusEnum.TO_BE_RECEIVED (no schedule)
        assertEquals(1, adm.get("status"));
        assertEquals(hospital, adm.get("organ_id"));
        assertEquals(20, adm.get("current_num"));
    }

    @Test
    void noticesWithABadSignatureOrAmountChangeNothing() {
        givenUnpaidOrder();
        assertEquals("fail", notice("20.00", "other-key").get("msg"));
        assertEquals("fail", notice("0.01", KEY).get("msg"));
        assertEquals(0, jdbc.queryForObject("SELECT status FROM inquiry_order WHERE x_id = ?", Integer.class, orderId));
        assertEquals(0, jdbc.queryForObject("SELECT status FROM inquiry_admission WHERE x_id = ?", Integer.class, admId));
    }
}
