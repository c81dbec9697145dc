/*
 * Issues an electronic invoice for a paid consultation order, or reverses one, by posting JSON to
 * an external invoice service. The branch is picked by a flag. The service URL is a configured
 * base with the operation name appended. For issuing, the order and its patient are read from the
 * database, and the request carries a single charge line, one list line and one payment channel,
 * each set to the order's full pay amount. A reply whose code is "1" counts as success, and the
 * returned picture URL is then saved onto the order, in a different field for each operation.
 */
package com.tormeria.onlineoutpatient.core.service.electronicInvoice.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tormeria.card.common.CardServiceApi;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.service.electronicInvoice.InvoiceService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.utils.HttpKit;
import com.tormeria.onlineoutpatient.core.utils.IDCardUtil;
import com.tormeria.onlineoutpatient.core.vo.electronicInvoice.InvoiceRequestBodyVO;
import com.tormeria.onlineoutpatient.core.vo.electronicInvoice.InvoiceRequestChargeDetailVO;
import com.tormeria.onlineoutpatient.core.vo.electronicInvoice.InvoiceRequestListDetailVO;
import com.tormeria.onlineoutpatient.core.vo.electronicInvoice.InvoiceRequestPayChannelDetailVO;
import com.tormeria.onlineoutpatient.core.vo.electronicInvoice.InvoiceResponseBaseDto;
import com.tormeria.onlineoutpatient.core.vo.electronicInvoice.InvoiceResponseVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class InvoiceServiceImpl implements InvoiceService {

    private static final Logger log = LoggerFactory.getLogger(InvoiceServiceImpl.class);

    //开具发票
    private static final String CREATEINVOICE="createInvoice";
    //冲红发票
    private static final String WRITEOFFINVOICE="writeOffInvoice";

    @Autowired
    private PatientMapper patientMapper;

    @Autowired
    private CardServiceApi cardServiceApi;


    @Autowired
    private OrderMapper orderMapper;

    @Autowired
    private ProjProperties projProperties;

    /**
     * Only the id of the passed order is used, because the full order is re-read at once and
     * replaces the argument. Both the order and its patient must exist, since both are
     * dereferenced without checks. Issuing stores the picture URL in invoicePicture and reversing
     * stores it in redInvoicePicture. Any failure, whether a bad reply code, a network error or a
     * parse error, becomes an error response carrying the operation's failure message.
     */
    @Override
    public BaseResponse<String> operaInvoice(OrderEntity record,String asAgainFlag) {

        //查询订单信息
        record = orderMapper.selectById(record.getXId());
        //发票接口URL
        String url = projProperties.getInvoice();
        // The patient's card number is sent twice in the issuing request, once as patientId and
        // once as patientNo; the reversal request sends it only as patientId.
        PatientEntity patientEntity = patientMapper.findOneByPatientId(record.getPatientId());
        String patientNo = patientEntity.getCardNo();

        // Only the exact string "1" issues an invoice. Any other value, including null, which
        // equals() handles without throwing, goes to the reversal branch.
        if ("1".equals(asAgainFlag)) {
            asAgainFlag = CREATEINVOICE;
            // The operation name is concatenated straight onto the configured base, so the base
            // must already end where the name belongs, with no separator added here.
            url = url + asAgainFlag;

            String date;
            InvoiceRequestBodyVO invoiceRequestBodyVO = new InvoiceRequestBodyVO();

            List<InvoiceRequestChargeDetailVO> chargeDetail = new ArrayList<>();
            // There is one charge line with quantity "1", so the unit price, line amount and
            // self-paid amount are all the order's pay amount; a pay amount of 30 gives "30" in
            // each of the three fields.
            InvoiceRequestChargeDetailVO invoiceRequestChargeDetailVO = new InvoiceRequestChargeDetailVO();
            invoiceRequestChargeDetailVO.setSortNo("1");
            invoiceRequestChargeDetailVO.setNumber("1");
            invoiceRequestChargeDetailVO.setUnit("次");
            invoiceRequestChargeDetailVO.setStd(record.getPayAmount().toString());
            invoiceRequestChargeDetailVO.setAmt(record.getPayAmount().toString());
            invoiceRequestChargeDetailVO.setSelfAmt(record.getPayAmount().toString());
            invoiceRequestChargeDetailVO.setChargeName("诊查费");
            invoiceRequestChargeDetailVO.setChargeCode("44702");
            chargeDetail.add(invoiceRequestChargeDetailVO);
            invoiceRequestBodyVO.setChargeDetail(chargeDetail);
            invoiceRequestBodyVO.setAppCode(record.getAppCode());
            invoiceRequestBodyVO.setHospitalId(record.getHospitalId());
            invoiceRequestBodyVO.setServiceName("ZXFZ");
            invoiceRequestBodyVO.setPatientId(patientNo);
            invoiceRequestBodyVO.setPayer(patientEntity.getPatientName());
            invoiceRequestBodyVO.setCardNo(patientEntity.getCardNo());
            invoiceRequestBodyVO.setSelfCashPay(record.getPayAmount().toString());
            invoiceRequestBodyVO.setTel(patientEntity.getTelphone());
            invoiceRequestBodyVO.setMedicalCareType("自费");
            invoiceRequestBodyVO.setBusType("02");
            invoiceRequestBodyVO.setPatientNo(patientNo);
            // The timestamp is taken once and reused as both the business time and the
            // consultation date, so the two always match.
            date = DateUtils.dateToFullString(new Date());
            invoiceRequestBodyVO.setBusDateTime(date);
            invoiceRequestBodyVO.setTotalAmt(record.getPayAmount().toString());
            // The department id must be non-null, because toString() is called on it directly.
            invoiceRequestBodyVO.setPatientCategoryCode(record.getDeptId().toString());
            invoiceRequestBodyVO.setIdCardNo(patientEntity.getIdcard());
            invoiceRequestBodyVO.setPatientCategory(record.getDeptName());
            // A single payment channel carries the whole pay amount, which agrees with selfCashPay
            // and totalAmt set above.
            List<InvoiceRequestPayChannelDetailVO> payChannelDetail = new ArrayList<>();
            InvoiceRequestPayChannelDetailVO invoiceRequestPayChannelDetailVO = new InvoiceRequestPayChannelDetailVO();
            invoiceRequestPayChannelDetailVO.setPayChannelCode("02");
            invoiceRequestPayChannelDetailVO.setPayChannelValue(record.getPayAmount().toString());
            payChannelDetail.add(invoiceRequestPayChannelDetailVO);
            invoiceRequestBodyVO.setPayChannelDetail(payChannelDetail);

            // The list detail repeats the charge line's amount, sort number, quantity and charge
            // code, with an additional code and name of its own.
            List<InvoiceRequestListDetailVO> listDetail = new ArrayList<>();
            InvoiceRequestListDetailVO invoiceRequestListDetailVO = new InvoiceRequestListDetailVO();
            invoiceRequestListDetailVO.setStd(record.getPayAmount().toString());
            invoiceRequestListDetailVO.setCode("30006");
            invoiceRequestListDetailVO.setAmt(record.getPayAmount().toString());
            invoiceRequestListDetailVO.setSortNo("1");
            invoiceRequestListDetailVO.setNumber("1");
            invoiceRequestListDetailVO.setName("急诊诊查费");
            invoiceRequestListDetailVO.setSelfAmt(record.getPayAmount().toString());
            invoiceRequestListDetailVO.setChargeName("诊查费");
            invoiceRequestListDetailVO.setChargeCode("44702");
            listDetail.add(invoiceRequestListDetailVO);
            invoiceRequestBodyVO.setListDetail(listDetail);

            // A gender value of exactly 1 maps to the first label, and every other value maps to
            // the second.
            invoiceRequestBodyVO.setSex(patientEntity.getGender() == 1 ? "男" : "女");
            invoiceRequestBodyVO.setCardType("1101");
            // The whole amount is reported as self-paid and the other-fund portion as "0", which
            // matches the self-pay care type set earlier.
            invoiceRequestBodyVO.setOwnPay(record.getPayAmount().toString());
            invoiceRequestBodyVO.setOtherfundPay("0");
            invoiceRequestBodyVO.setPayerType("1");
            invoiceRequestBodyVO.setConsultationDate(date);
            // The order id serves as the business number, and the reversal branch sends the same
            // value, so both requests refer to the same order.
            invoiceRequestBodyVO.setBusNo(record.getXId());

            // Age comes from the ID card number. If it cannot be computed, the error is logged,
            // age is left unset and the request is still sent.
            try {
                Integer age = IDCardUtil.getAge(patientEntity.getIdcard());
                invoiceRequestBodyVO.setAge(age.toString());
            } catch (Exception e) {
                log.error("身份证号获取患者年龄失败，身份证号码={}", e);
            }

            try {

                // The body is serialized, posted, parsed into a generic JSON object and then
                // mapped to the base reply type. A parse failure or a network failure lands in the
                // catch below.
                String result = HttpKit.jsonPost(url, JSON.toJSONString(invoiceRequestBodyVO));
                JSONObject jsonObject = JSONObject.parseObject(result);
                InvoiceResponseBaseDto invoiceResponseBaseDto = JSONObject.toJavaObject(jsonObject, InvoiceResponseBaseDto.class);
                log.info("invoiceResponseBaseDto:{}", JSON.toJSONString(invoiceResponseBaseDto));
                if (null == invoiceResponseBaseDto || !"1".equals(invoiceResponseBaseDto.getCode())) {
                    log.info("开具发票失败");
                    return BaseResponse.error("开具发票失败");
                }

                // The reply's data payload is turned back into a JSON string and parsed again to
                // get the typed response object.
                InvoiceResponseVO invoiceResponseVO =JSON.parseObject(JSON.toJSONString(invoiceResponseBaseDto.getData()), InvoiceResponseVO.class);


                // The whole re-read order is written back with the new picture URL; success is
                // reported only after this update has run.
                record.setInvoicePicture(invoiceResponseVO.getPictureNetUrl());
                orderMapper.updateOrderEntity(record);

            } catch (Exception e) {
                log.info("开具发票出错" + e);
                return BaseResponse.error("开具发票失败");
            }
            log.info("开具发票成功");
            return BaseResponse.success("开具发票成功");
        } else {
            // The reversal request carries only identifiers (business number, patient, app,
            // hospital, service name and business type), with no amounts or line items.
            asAgainFlag = WRITEOFFINVOICE;

            url = url + asAgainFlag;
            InvoiceRequestBodyVO invoiceRequestBodyVO = new InvoiceRequestBodyVO();
            invoiceRequestBodyVO.setBusNo(record.getXId());
            invoiceRequestBodyVO.setPatientId(patientNo);
            invoiceRequestBodyVO.setAppCode(record.getAppCode());
            invoiceRequestBodyVO.setHospitalId(record.getHospitalId());
            invoiceRequestBodyVO.setServiceName("ZXFZ");
            invoiceRequestBodyVO.setBusType("02");

            try {
                String result = HttpKit.jsonPost(url, JSON.toJSONString(invoiceRequestBodyVO));
                JSONObject jsonObject = JSONObject.parseObject(result);

                InvoiceResponseBaseDto invoiceResponseBaseDto = JSONObject.toJavaObject(jsonObject, InvoiceResponseBaseDto.class);
                log.info("invoiceResponseBaseDto:{}", JSON.toJSONString(invoiceResponseBaseDto));
                // This uses the same success rule as issuing: a reply that is missing or has a
                // code other than "1" counts as failure.
                if (null == invoiceResponseBaseDto || !"1".equals(invoiceResponseBaseDto.getCode())) {
                    log.info("冲红发票失败");
                    return BaseResponse.error("冲红发票失败");
                }

                InvoiceResponseVO invoiceResponseVO =JSON.parseObject(JSON.toJSONString(invoiceResponseBaseDto.getData()), InvoiceResponseVO.class);
                // The reversal picture is kept in its own field, so the picture URL of the issued
                // invoice stays on the order.
                record.setRedInvoicePicture(invoiceResponseVO.getPictureNetUrl());
                orderMapper.updateOrderEntity(record);
            } catch (Exception e) {
                log.info("冲红发票出错" + e);
                return BaseResponse.error("冲红发票失败");
            }
            log.info("冲红发票成功");
            return BaseResponse.success("冲红发票成功");
        }
    }
}
