/*
 * Receives an order by registering and settling it with a pay-center service over HTTP, then
 * recording the outcome in the database. receiveOrder delegates to register, which loads the
 * patient and builds a RegRecipeJsReqVO from the order, adding insurance settlement data for
 * insured orders, then posts it as JSON. When the reply code is "0" it requests a refund, marks
 * the order refunded and retires the admission. Otherwise it stores the returned register number
 * on the order.
 */
package com.tormeria.onlineoutpatient.core.business.doctorreceive.service.impl;

import com.alibaba.fastjson.JSON;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.his.pojo.vo.base.FrontResponse;
import com.tormeria.onlineoutpatient.core.business.doctorreceive.service.ReceiveOrderService;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.OrderStatusEnum;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.MedicalPayNotifyMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.sender.OrderSender;
import com.tormeria.onlineoutpatient.core.service.OrderService;
import com.tormeria.onlineoutpatient.core.service.PayCallBackService;
import com.tormeria.onlineoutpatient.core.utils.HttpKit;
import com.tormeria.onlineoutpatient.core.vo.InsuSettlementReqDTO;
import com.tormeria.onlineoutpatient.core.vo.RegRecipeJsReqVO;
import com.tormeria.onlineoutpatient.core.vo.RegRecipeJsResVO;
import com.tormeria.onlineoutpatient.core.vo.RegRecipeYjsResVO;
import com.tormeria.onlineoutpatient.core.vo.RequestRefundVo;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SdyReceiveOrderServiceImpl implements ReceiveOrderService {

    private static final Logger log = LoggerFactory.getLogger(SdyReceiveOrderServiceImpl.class);

    @Autowired
    private ProjProperties projProperties;

    @Autowired
    private AdmissionMapper admissionMapper;
    @Autowired
    private OrderService orderService;
    @Autowired
    private MedicalPayNotifyMapper medicalPayNotifyMapper;
    @Autowired
    private OrderMapper orderMapper;

    @Autowired
    private OrderSender orderSender;

    @Autowired
    private PayCallBackService payCallBackService;

    @Autowired
    private PatientMapper patientMapper;


    @Override
    public BaseResponse receiveOrder(OrderEntity orderEntity, AdmissionEntity admissionEntity) {
        // Whatever message register returns, whether the pay center's message or the refund
        // failure text, is replaced here by one fixed error.
        BaseResponse baseResponse = register(orderEntity, admissionEntity);
        if (!baseResponse.isSuccess()) {
            return BaseResponse.error("挂号失败");
        }
        return BaseResponse.success();
    }

    /**
     * Only the code "0" branch changes stored state on failure; the exception and refund-failure
     * paths return before any update.
     */
    private BaseResponse register(OrderEntity order,
                                  AdmissionEntity admission) {

        // The patient's card number and ID number go into the request, so the order's patient id
        // must resolve to a row.
        PatientEntity patient = patientMapper.selectById(order.getPatientId());

        RegRecipeJsReqVO dto = new RegRecipeJsReqVO();
        dto.setRegType("4");
        dto.setHospitalCode("pj");
        dto.setPid(patient.getCardNo());
        dto.setCertNo(patient.getIdcard());
        // Fund type "1" or "4" gives response type "1", and any other value gives "9". For
        // example, fund type "2" gives "9", which adds the insurance settlement block below.
        // getFundType() must not be null.
        dto.setResponseType(order.getFundType().equals("1") ? "1" : "9");
        if (order.getFundType().equals("4")) {
            dto.setResponseType("1");
        }
        dto.setTradeType("");
        dto.setOrderNo(order.getClinicCode());
        dto.setOwnCost(order.getOwnCost());
        dto.setOwnPayType("3");//默认传3
        dto.setOwnPayTransNo(order.getDealSeq());

        dto.setPaymentSerialNo(order.getOrderSeq());
        if (dto.getResponseType().equals("9")) {

            InsuSettlementReqDTO insuSettlementReqDTO = new InsuSettlementReqDTO();

            String insuSettlement = order.getInsuSettlement();
            // The order's stored settlement JSON is parsed and its properties are copied by
            // matching name into the request DTO. This runs outside the try below, so an exception
            // here reaches the caller.
            RegRecipeYjsResVO regRecipeYjsResVO = JSON.parseObject(insuSettlement, RegRecipeYjsResVO.class);

            BeanUtils.copyProperties(regRecipeYjsResVO, insuSettlementReqDTO);
            // Set after the copy, so "0.00" always replaces any copied psnSetlway value.
            insuSettlementReqDTO.setPsnSetlway("0.00");

            dto.setInsuSettlement(insuSettlementReqDTO);
        }

        // If the POST throws, the failure is returned as a registration error.
        String result = null;
        try {
            String url = projProperties.getSdyPayCenter() + "/medicalOrder/register/regRecipeJs";
            result = HttpKit.jsonPost(url, JSON.toJSONString(dto));
        } catch (Exception e) {
            e.printStackTrace();
            log.error("挂号结算请求异常", e);
            return BaseResponse.error("挂号失败");
        }
        // The generic body is written back to JSON and parsed again to turn it into a typed
        // RegRecipeJsResVO.
        FrontResponse frontResponse = JSON.parseObject(result, FrontResponse.class);
        RegRecipeJsResVO regRecipeJsResVO = JSON.parseObject(JSON.toJSONString(frontResponse.getBody()), RegRecipeJsResVO.class);


        // Only the code "0" is handled as a settlement failure; any other code, including null,
        // takes the success path below.
        if ("0".equals(frontResponse.getCode())) {
            log.error("挂号结算失败：{}", JSON.toJSONString(frontResponse));
            RequestRefundVo requestRefundVo = new RequestRefundVo();
            requestRefundVo.setOrderId(order.getXId());
            BaseResponse baseResponse = payCallBackService.refundCalls(requestRefundVo);
            // A null refund response counts as success. Only a non-null unsuccessful one stops
            // here, before the order or admission is changed.
            if (Objects.nonNull(baseResponse) && !baseResponse.isSuccess()) {
                return BaseResponse.error("退款失败");
            }
            // After the refund the order becomes REFUNDED and the admission RETIRED with a remark
            // and message, and the pay center's own message is returned as the error.
            orderService.updateStatusById(order.getXId(), OrderStatusEnum.REFUNDED.getValue());
            admission.setStatus(AdmissionStatusEnum.RETIRED.getValue());
            admission.setXRemark("挂号失败");
            admission.setMessage("挂号失败");
            admissionMapper.update(admission);
            return BaseResponse.error(frontResponse.getMessage());
        }

        // The pay center's register number becomes the invoice number and regLeve is set to "1"
        // before the whole order is written back.
        order.setInvoiceNo(regRecipeJsResVO.getRegisterSn());
        order.setRegLeve("1");
        orderMapper.updateById(order);
        return BaseResponse.success();
    }
}
