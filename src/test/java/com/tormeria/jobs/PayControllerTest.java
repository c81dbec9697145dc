/*
 * Tests post to the pay endpoints through the test base's rest client and check what they wrote by
 * reading the tables over JDBC. Each instance makes its own ids with uid(). givenUnpaidOrder seeds
 * four linked rows: a merchant config holding KEY, an unpaid bill, an order pointing at that bill,
 * and an admission pointing at the order; clean removes them after every test. signed builds a
 * notice in a sorted map, signs every field with SignUtil.createSignMl and posts it. Tests that
 * order consultations through Admissions call its clean in a finally block, and delete any
 * merchant config they made under a fixed app code.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.tormeria.AppTestBase;
import com.tormeria.onlineoutpatient.core.utils.SignUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.web.client.RestTemplate;

/**
 * REST handler /pay: the pay centre's notice of a paid order (callbackWhilePaySuccess), checked against the merchant
 * key of service_merchant_config, marks the order and its bill paid and opens the admission. The HIS pay centre
 * (sdyPayCalls, paymentResultInquiry: projprops.sdyPayCenter, stand-in seed hisInsurances) and the medicare fund order
 * (createMedicalOrder, medicalCallbackWhilePaySuccess: projprops.baseAddress, stand-in seed medicareInsureds) of a
 * consultation made through the endpoints. Hospital HYT's own notices (organ 1101): its HIS registration of a paid order
 * (/his-template/registeredSave, registrationConfirmation) and the refund written back to it (unregisterPayMethod).
 */
class PayControllerTest extends AppTestBase {

    /**
     * The same key is stored as apply_key by givenUnpaidOrder and by pricedDoctor, so notices
     * signed with KEY match either config.
     */
    private static final String KEY = Admissions.KEY;

    private final String orderId = uid();
    /**
     * Used as the bill's out_trade_no and as the order's order_seq, so one notice with this
     * outTradeNo finds both rows.
     */
    private final String orderSeq = "SEQ" + uid();
    private final String billId = uid();
    private final String admId = uid();
    private final String hospital = "H" + uid();
    /**
     * Numeric x_id of the seeded merchant config; clean deletes by this value.
     */
    private final long configId = System.nanoTime();
    /** app code of the consultations made through the endpoints */
    private final String app = "P" + uid();

    /**
     * The hospital id fills both hospital_id and organ_id of the order; the paid-notice test then
     * expects the same id as the admission's organ_id.
     */
    private void givenUnpaidOrder() {
        // serv_type 2 = ServiceTypeEnum.HOS (code zxmz); status 0 = OrderStatusEnum.TOPAY
        jdbc.update("INSERT INTO service_merchant_config (x_id, app_code, hospital_id, biz_sys_seq, apply_name, apply_key, status) VALUES (?, 'local', ?, 'zxmz', 'ALIPAY', ?, 1)",
                configId, hospital, KEY);
        // The amount 20.00 matches the order's pay_amount and the amount notice sends in the
        // success test.
        jdbc.update("INSERT INTO inquiry_service_pay_bill (id, out_trade_no, order_amount, status) VALUES (?, ?, 20.00, 0)", billId, orderSeq);
        // total_num 20 is the value the success test later expects as the admission's current_num;
        // bill_pay_id ties the order to the bill row above.
        jdbc.update("INSERT INTO inquiry_order (x_id, order_seq, pay_amount, status, app_code, hospital_id, organ_id, serv_type, pay_method, bill_pay_id, "
                + "doctor_id, doctor_name, patient_id, serv_time, total_num) VALUES (?, ?, 20.00, 0, 'local', ?, ?, 2, 'ALIPAY', ?, '501', 'Zhang Wei', 'p-1', 1440, 20)",
                orderId, orderSeq, hospital, hospital, billId);
        // status 0 = AdmissionStatusEnum.CANCEL (not paid yet)
        jdbc.update("INSERT INTO inquiry_admission (x_id, order_id, patient_id, doctor_id, serv_type, status) VALUES (?, ?, 'p-1', '501', 2, 0)", admId, orderId);
    }

    /**
     * Notice for this instance's seeded order sequence.
     */
    private Map<?, ?> notice(String amount, String key) {
        return notice(orderSeq, amount, key);
    }

    private Map<?, ?> notice(String orderSeq, String amount, String key) {
        return signed("/pay/callbackWhilePaySuccess", orderSeq, amount, key);
    }

    /** The pay centre's notice at path, signed with key; more fields (name, value...) may follow. */
    private Map<?, ?> signed(String path, String orderSeq, String amount, String key, Object... more) {
        // A TreeMap iterates in key order, so the fields are signed and posted in the same fixed
        // order.
        Map<String, Object> body = new TreeMap<>();
        body.put("returnCode", "SUCCESS");
        body.put("resultCode", "SUCCESS");
        body.put("outTradeNo", orderSeq);
        body.put("totalAmount", amount);
        body.put("tradeNo", "T" + orderSeq);
        body.put("dealTradeNo", "D" + orderSeq);
        body.put("payChannel", "ALIPAY");
        // The extras are read as name/value pairs: an odd count throws
        // ArrayIndexOutOfBoundsException, and a non-String name throws ClassCastException.
        for (int i = 0; i < more.length; i += 2) {
            body.put((String) more[i], more[i + 1]);
        }
        // The signature is computed after the extras are added, so it covers them too; sign itself
        // is added last and is not part of the signed content.
        body.put("sign", SignUtil.createSignMl(key, body));
        return rest.postForObject(path, body, Map.class);
    }

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_admission WHERE x_id = ?", admId);
        jdbc.update("DELETE FROM inquiry_order WHERE x_id = ?", orderId);
        jdbc.update("DELETE FROM inquiry_service_pay_bill WHERE id = ?", billId);
        // The OR also removes the configs that payInitSynchronous registered under this instance's
        // app code in pricedDoctor.
        jdbc.update("DELETE FROM service_merchant_config WHERE x_id = ? OR app_code = ?", configId, app);
    }

    @Test
    void signedNoticeMarksTheOrderAndBillPaidAndOpensTheAdmission() {
        givenUnpaidOrder();
        // Right amount and right key: the one notice in this class expected to succeed against the
        // seeded rows.
        Map<?, ?> res = notice("20.00", KEY);
        // The whole response is the failure message, so a rejected notice shows its msg.
        assertEquals("1", res.get("code"), String.valueOf(res));
        assertEquals("success", res.get("data"));

        Map<String, Object> order = jdbc.queryForMap("SELECT * FROM inquiry_order WHERE x_id = ?", orderId);
        assertEquals(1, order.get("status"));
        // tradeNo "T"+seq and dealTradeNo "D"+seq from the notice are stored as bank_trade_no and
        // deal_seq.
        assertEquals("T" + orderSeq, order.get("bank_trade_no"));
        assertEquals("D" + orderSeq, order.get("deal_seq"));
        Map<String, Object> bill = jdbc.queryForMap("SELECT * FROM inquiry_service_pay_bill WHERE id = ?", billId);
        assertEquals(1, bill.get("status"));
        assertEquals("SUCCESS", bill.get("trade_status"));
        Map<String, Object> adm = jdbc.queryForMap("SELECT * FROM inquiry_admission WHERE x_id = ?", admId);
        // 1 = AdmissionStatusEnum.TO_BE_RECEIVED (no schedule)
        assertEquals(1, adm.get("status"));
        assertEquals(hospital, adm.get("organ_id"));
        // 20 here is the order's total_num copied onto the admission.
        assertEquals(20, adm.get("current_num"));
    }

    @Test
    void noticesWithABadSignatureOrAmountChangeNothing() {
        givenUnpaidOrder();
        // Signed with a key other than the config's apply_key, so signature checking rejects it.
        assertEquals("fail", notice("20.00", "other-key").get("msg"));
        // Correctly signed, but 0.01 differs from the order's 20.00.
        assertEquals("fail", notice("0.01", KEY).get("msg"));
        // Both statuses still 0 show that neither rejected notice left a partial write.
        assertEquals(0, jdbc.queryForObject("SELECT status FROM inquiry_order WHERE x_id = ?", Integer.class, orderId));
        assertEquals(0, jdbc.queryForObject("SELECT status FROM inquiry_admission WHERE x_id = ?", Integer.class, admId));
    }

    private Admissions pricedDoctor() {
        return pricedDoctor(app);
    }

    /** Doctor 501 at 20 yuan in the app, paid by WeChat (the merchant configuration of the app). */
    private Admissions pricedDoctor(String app) {
        // Registers a WeChat merchant config holding KEY for this app at Admissions.ORGAN, so
        // later notices for its orders verify.
        Admissions.post(rest, "/admission/payInitSynchronous", Map.of("appCode", app, "hospitalId", Admissions.ORGAN, "applyName", "WECHAT",
                "applyKey", KEY, "status", 1));
        Admissions doc = new Admissions(rest, jdbc, "501", app);
        doc.offer("20", 0);
        return doc;
    }

    /**
     * Pay-centre order request for a fixed payer with WeChat JSAPI; only the order and the fund
     * type vary.
     */
    private Map<?, ?> sdyPay(String orderId, String fundType) {
        Map<String, Object> body = new HashMap<>(Map.of("orderId", orderId, "userSign", "openid-user-1", "fundType", fundType,
                "payChannel", "WECHAT", "payType", "JSAPI"));
        return rest.postForObject("/pay/sdyPayCalls", body, Map.class);
    }

    @Test
    void payCentreOrderTakesTheInsuranceShareOfTheCardAndIsQueried() {
        Admissions doc = pricedDoctor();
        try {
            String orderId = (String) doc.consult(Admissions.PATIENT, UserCenterTokens.PATIENT_USER).get("orderId");
            // fund type 2: no share of card CARD0001 at the HIS
            assertEquals("挂号预结算失败", sdyPay(orderId, "2").get("msg"));

            // With fund type 1 the 20 yuan fee is split into 8.00 payCost, 6.00 pubCost and 6.00
            // ownCost.
            Map<?, ?> res = sdyPay(orderId, "1");
            Map<?, ?> data = (Map<?, ?>) res.get("data");
            assertEquals("8.00", data.get("payCost"), String.valueOf(res));
            assertEquals("6.00", data.get("pubCost"));
            assertEquals("6.00", data.get("ownCost"));
            Map<String, Object> order = jdbc.queryForMap("SELECT deal_seq, own_cost, fund_type FROM inquiry_order WHERE x_id = ?", orderId);
            // The pay centre's tsPayId is stored as the order's deal_seq, and the cash share as
            // own_cost.
            assertEquals(data.get("tsPayId"), order.get("deal_seq"));
            assertEquals("6.00", order.get("own_cost"));

            Map<?, ?> query = (Map<?, ?>) rest.postForObject("/pay/paymentResultInquiry", Map.of("ordNo", orderId), Map.class).get("data");
            // The inquiry is keyed on the order id, but it answers with the tsPayId stored at
            // creation.
            assertEquals(data.get("tsPayId"), query.get("tsPayId"));
            // 600 fen: the patient's cash share
            assertEquals(600, query.get("amt"));
        } finally {
            // Runs even when an assertion fails, so the consultation rows never leak into other
            // tests.
            doc.clean();
        }
    }

    @Test
    void medicareOrderSplitsTheFeeAndItsSettlementPaysTheOrder() {
        Admissions doc = pricedDoctor();
        try {
            String orderId = (String) doc.consult(Admissions.PATIENT, UserCenterTokens.PATIENT_USER).get("orderId");
            // createMedicalOrder has to come first: it returns the payOrdId and payToken that the
            // settlement call below needs.
            Map<?, ?> res = rest.postForObject("/pay/createMedicalOrder", Map.of("orderId", orderId, "payAuthNo", "AUTH1", "insutype", "310"), Map.class);
            Map<?, ?> data = (Map<?, ?>) res.get("data");
            // the insured person's shares: fund 0.6, personal account 0.2
            assertEquals("20.00", data.get("feeSumamt"), String.valueOf(res));
            // 20.00 × 0.6 = 12.00 fund, 20.00 × 0.2 = 4.00 personal account, and the remaining
            // 4.00 is the patient's own share.
            assertEquals("12.00", data.get("fundPay"));
            assertEquals("4.00", data.get("psnAcctPay"));
            assertEquals("4.00", data.get("ownPayAmt"));
            // The fund share is stored on the order as pub_cost.
            assertEquals("12.00", jdbc.queryForObject("SELECT pub_cost FROM inquiry_order WHERE x_id = ?", String.class, orderId));

            Map<?, ?> paid = rest.postForObject("/pay/medicalCallbackWhilePaySuccess",
                    Map.of("orderId", orderId, "payOrdId", data.get("payOrdId"), "payToken", data.get("payToken")), Map.class);
            assertEquals("支付成功", paid.get("data"), String.valueOf(paid));
            // After settlement the order has status 1 (paid).
            assertEquals(1, jdbc.queryForObject("SELECT status FROM inquiry_order WHERE x_id = ?", Integer.class, orderId));
            // An order id that matches no order is answered with a not-found message rather than
            // an error.
            assertEquals("未查到相关订单信息", rest.postForObject("/pay/medicalCallbackWhilePaySuccess", Map.of("orderId", uid()), Map.class).get("msg"));
            // Zhao Min (p-2) is no insured person of the medicare stand-in
            Object other = doc.consult("p-2", "u-2").get("orderId");
            // String.valueOf compares the code whatever type the JSON gives it; "0" means refused.
            assertEquals("0", String.valueOf(rest.postForObject("/pay/createMedicalOrder", Map.of("orderId", other), Map.class).get("code")));
        } finally {
            doc.clean();
        }
    }

    @Test
    void insurancePayPageOfAnOrderIsTheHissPageOfItsClinicCode() {
        Admissions doc = new Admissions(rest, jdbc, "501");
        try {
            // the number the HIS knows the order by: the clinic code of SDY's (organ 1102) number lock
            Map<?, ?> data = doc.followUp("1102", "1201", "20");
            // businessType=1 is passed as a query parameter. The page's medOrgOrd has to equal the
            // clinic code that followUp returned.
            Map<?, ?> page = (Map<?, ?>) rest.getForObject("/pay/medicalPay?orderId={o}&businessType=1", Map.class, data.get("orderId")).get("data");
            assertEquals(data.get("clinicCode"), page.get("medOrgOrd"));
            // The pay link must carry the same payOrdId that the page reports.
            assertTrue(((String) page.get("payUrl")).contains("payOrdId=" + page.get("payOrdId")), String.valueOf(page));
        } finally {
            doc.clean();
        }
    }

    /** The app push of a paid consultation (app local, whose Umeng client codes the push stand-in has) reaches its doctor's user. */
    @Test
    void paidConsultationIsPushedToItsDoctorsApp() throws InterruptedException {
        // Uses the fixed app "local", so its config is deleted in the finally block below; clean
        // only removes this instance's app.
        Admissions doc = pricedDoctor("local");
        try {
            Map<?, ?> data = doc.consult(Admissions.PATIENT, UserCenterTokens.PATIENT_USER);
            // consult returns the order id, but the notice is matched by order sequence, so the
            // sequence is read from the table.
            String seq = jdbc.queryForObject("SELECT order_seq FROM inquiry_order WHERE x_id = ?", String.class, data.get("orderId"));
            assertEquals("success", notice(seq, "20.00", KEY).get("data"));
            // doctor 501 is user u-doc-501, last logged in on Android
            assertTrue(Admissions.awaitDoctorPush("u-doc-501", data.get("admId")), "no app push of " + data.get("admId"));
        } finally {
            doc.clean();
            // Removes only the config at Admissions.ORGAN that pricedDoctor("local") created.
            jdbc.update("DELETE FROM service_merchant_config WHERE app_code = 'local' AND hospital_id = ?", Admissions.ORGAN);
        }
    }

    /** A paid consultation of app YCRMYY gets its electronic invoice (projprops.invoice), whose picture the order keeps. */
    @Test
    void paidYcrmyyOrderKeepsThePictureOfItsElectronicInvoice() {
        // The config made under YCRMYY is deleted in the finally block.
        Admissions doc = pricedDoctor("YCRMYY");
        try {
            Object orderId = doc.consult(Admissions.PATIENT, UserCenterTokens.PATIENT_USER).get("orderId");
            String seq = jdbc.queryForObject("SELECT order_seq FROM inquiry_order WHERE x_id = ?", String.class, orderId);
            assertEquals("success", notice(seq, "20.00", KEY).get("data"));
            String picture = jdbc.queryForObject("SELECT invoice_picture FROM inquiry_order WHERE x_id = ?", String.class, orderId);
            // String.valueOf turns a null picture into "null", so the assertion fails instead of
            // throwing NullPointerException.
            assertTrue(String.valueOf(picture).contains("busNo=" + orderId), picture);
        } finally {
            doc.clean();
            jdbc.update("DELETE FROM service_merchant_config WHERE app_code = 'YCRMYY'");
        }
    }

    @Test
    void paidFollowUpConsultationIsRegisteredWithTheHis() {
        Admissions doc = pricedDoctor();
        try {
            // servType 3 = ServiceTypeEnum.NOS (code 53110), at 20 yuan
            Admissions.post(rest, "/serviceconfig/saveServiceInfo", Map.of("doctorId", "501", "organId", Admissions.ORGAN, "deptId", Admissions.DEPT,
                    "appCode", app, "serviceCode", "53110", "status", 1, "price", "20", "numLimit", 0));
            // The extra pair sets servType 3, so the consultation is ordered as the follow-up
            // service saved just above.
            Map<?, ?> data = doc.consult(Admissions.PATIENT, UserCenterTokens.PATIENT_USER, "servType", 3);
            String seq = jdbc.queryForObject("SELECT order_seq FROM inquiry_order WHERE x_id = ?", String.class, data.get("orderId"));
            Map<?, ?> res = notice(seq, "20.00", KEY);
            assertEquals("success", res.get("data"), String.valueOf(res));
            // the patient number of the HIS registration of card CARD0001
            String number = jdbc.queryForObject("SELECT patient_number FROM inquiry_admission WHERE x_id = ?", String.class, data.get("admId"));
            // Only digits are accepted as the stored patient number.
            assertTrue(number.matches("\\d+"), number);
        } finally {
            doc.clean();
        }
    }

    /**
     * Doctor 501's follow-up consultation of p-1 in organ 1101 (hospital HYT: its HIS pre-settles 14.00), paid by WeChat
     * (the pay notice with its time and WeChat's own notice); answers the order's sequence.
     */
    private String paidAtHyt(Admissions doc) {
        // The order's sequence is read back from the table because the notice needs it, not the
        // id.
        Object orderId = doc.followUp("1101", Admissions.DEPT, "20").get("orderId");
        String seq = jdbc.queryForObject("SELECT order_seq FROM inquiry_order WHERE x_id = ?", String.class, orderId);
        // payTime in epoch milliseconds, the form in which the program signs a date
        Map<?, ?> res = signed("/pay/callbackWhilePaySuccess", seq, "14.00", KEY, "payTime", System.currentTimeMillis(),
                "notifyResultStr", JSON.toJSONString(Map.of("appid", "wx-hyt", "mchId", "m-hyt", "openid", "openid-user-1", "transactionId", "W" + seq)));
        // The helper asserts success itself, so callers start from a paid order.
        assertEquals("success", res.get("data"), String.valueOf(res));
        return seq;
    }

    /** A first consultation (servType 2) at hospital HYT (organ 1101), which its HIS does not register, is paid like any other. */
    @Test
    void paidFirstConsultationAtHytIsAnsweredSuccess() {
        // Config for organ 1101 under this instance's app; clean removes it through the app code.
        Admissions.post(rest, "/admission/payInitSynchronous", Map.of("appCode", app, "hospitalId", "1101", "applyName", "WECHAT", "applyKey", KEY, "status", 1));
        Admissions doc = new Admissions(rest, jdbc, "501", app);
        try {
            Admissions.post(rest, "/serviceconfig/saveServiceInfo", Map.of("doctorId", "501", "organId", "1101", "deptId", Admissions.DEPT,
                    "appCode", app, "serviceCode", "zxmz", "status", 1, "price", "20", "numLimit", 0));
            Object orderId = doc.consult(Admissions.PATIENT, UserCenterTokens.PATIENT_USER, "organId", "1101", "hospitalId", "1101").get("orderId");
            String seq = jdbc.queryForObject("SELECT order_seq FROM inquiry_order WHERE x_id = ?", String.class, orderId);
            // 20.00 is the price saved for zxmz just above; success alone is checked, followed by
            // the paid status.
            Map<?, ?> res = notice(seq, "20.00", KEY);
            assertEquals("success", res.get("data"), String.valueOf(res));
            // 1 = OrderStatusEnum.PAID
            assertEquals(1, jdbc.queryForObject("SELECT status FROM inquiry_order WHERE x_id = ?", Integer.class, orderId));
        } finally {
            doc.clean();
        }
    }

    /** The HIS stand-in's registration of this clinic code. */
    private static Map<?, ?> hisRegistration(Object clinicCode) {
        // The absolute URL reaches a separate server on port 9098, so a plain RestTemplate is used
        // instead of the test base's client.
        List<?> found = (List<?>) new RestTemplate().getForObject("http://localhost:9098/his-template/registrations?clinicCode={c}", Map.class, clinicCode).get("data");
        // Exactly one registration per clinic code is required; several would mean the order was
        // registered twice.
        assertEquals(1, found.size(), String.valueOf(found));
        return (Map<?, ?>) found.get(0);
    }

    @Test
    void hospitalHytRegistersAPaidOrderWithItsHis() {
        Admissions doc = new Admissions(rest, jdbc, "501", "HYT");
        try {
            String seq = paidAtHyt(doc);
            Map<String, Object> order = jdbc.queryForMap("SELECT clinic_code, invoice_no FROM inquiry_order WHERE order_seq = ?", seq);
            // saved (the registration of card CARD0001 of p-1) and confirmed with the pay
            Map<?, ?> his = hisRegistration(order.get("clinic_code"));
            assertEquals("CARD0001", his.get("markNO"));
            // The invoice number the order keeps must equal the one on the HIS registration.
            assertEquals(order.get("invoice_no"), his.get("invoiceNo"));
            assertEquals("1", his.get("confirmed"));
            // The cost is the 14.00 paid in paidAtHyt.
            assertEquals("14.00", his.get("cost"));
        } finally {
            doc.clean();
        }
    }

    @Test
    void hospitalHytUnregistersARefundedOrderAtItsHis() {
        Admissions doc = new Admissions(rest, jdbc, "501", "HYT");
        try {
            String seq = paidAtHyt(doc);
            // A full refund of 14.00 under refund number "R"+seq. reqInfo is JSON encoded inside
            // notifyResultStr, which is itself a JSON string, and refundFee 1400 is 14.00 in fen.
            Map<?, ?> res = signed("/pay/callbackRefundPaySuccess", seq, "14.00", KEY, "refundNo", "R" + seq, "refundMoney", "14.00",
                    "notifyResultStr", JSON.toJSONString(Map.of("appid", "wx-hyt", "reqInfo", JSON.toJSONString(Map.of("outRefundNo", "R" + seq, "refundFee", 1400)))));
            assertEquals("success", res.get("data"), String.valueOf(res));
            // 3 = OrderStatusEnum.REFUNDED
            assertEquals(3, jdbc.queryForObject("SELECT status FROM inquiry_order WHERE order_seq = ?", Integer.class, seq));
            Map<?, ?> his = hisRegistration(jdbc.queryForObject("SELECT clinic_code FROM inquiry_order WHERE order_seq = ?", String.class, seq));
            assertEquals("1", his.get("unregistered"));
            // The refund number and the fee in fen, 1400, must appear as pipe-delimited fields of
            // transInfo.
            assertTrue(String.valueOf(his.get("transInfo")).contains("|R" + seq + "||1400|"), String.valueOf(his));
        } finally {
            doc.clean();
        }
    }
}
