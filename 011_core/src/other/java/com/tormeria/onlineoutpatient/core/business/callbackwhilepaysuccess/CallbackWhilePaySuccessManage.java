/*
 * Handles a payment notification. It checks the status fields, loads the order by its trade
 * number, picks a per-organization strategy from the factory, and runs that strategy in three
 * steps: order lookup, record update and medical-insurance payment. Any of the three steps can end
 * the flow with "fail". Only after all three pass does it queue the SMS and order-information
 * pushes on a background pool and answer "success", so the pushes never delay or change the reply.
 */
package com.tormeria.onlineoutpatient.core.business.callbackwhilepaysuccess;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.vo.pay.ResponseNotifyRestVo;
import com.tormeria.onlineoutpatient.core.business.callbackwhilepaysuccess.service.CallbackWhilePaySuccess;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.sender.AliMedicalInformationSender;
import com.tormeria.onlineoutpatient.core.sender.OrderSender;
import com.tormeria.onlineoutpatient.core.service.AliSmsPushService;
import com.tormeria.onlineoutpatient.core.service.electronicInvoice.InvoiceService;
import com.tormeria.onlineoutpatient.core.service.impl.BaseInquiryOrderServiceImpl;
import com.tormeria.onlineoutpatient.core.vo.DoctorMessageEventsVo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CallbackWhilePaySuccessManage {
    private static final Logger log = LoggerFactory.getLogger(CallbackWhilePaySuccessManage.class);
    @Autowired
    private CallbackWhilePaySuccessFactory callbackWhilePaySuccessFactory;
    @Autowired
    private AliSmsPushService aliSmsPushService;
    @Autowired
    private BaseInquiryOrderServiceImpl baseInquiryOrderService;

    /**
     * Cached pool shared by every callback; it creates threads as needed, and each successful
     * payment adds one short push task here.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

    @Autowired
    private InvoiceService invoiceService;
    @Autowired
    private OrderSender orderSender;

    @Autowired
    AliMedicalInformationSender aliMedicalInformationSender;

    public BaseResponse<String> callbackWhilePaySuccess(ResponseNotifyRestVo dto){
        // The notification passes when both returnCode and resultCode are "SUCCESS", or when
        // returnMsg is "TRADE_FINISHED" whatever the codes say. For example, returnCode "FAIL"
        // with returnMsg "TRADE_FINISHED" still continues.
        if ((!"SUCCESS".equals(dto.getReturnCode()) || !"SUCCESS".equals(dto.getResultCode())) && !"TRADE_FINISHED".equals(dto.getReturnMsg())) {
            return BaseResponse.error("支付回调失败");
        }
        //查询订单信息
        QueryWrapper queryWrapper = new QueryWrapper();
        OrderEntity wrapperEntity = new OrderEntity();
        wrapperEntity.setOrderSeq(dto.getOutTradeNo());
        queryWrapper.setEntity(wrapperEntity);
        // The order is loaded here only to learn its organId, which selects the strategy; an
        // unknown outTradeNo stops with "fail" before any strategy runs.
        OrderEntity order = baseInquiryOrderService.getOne(queryWrapper);

        if (null == order) {
            return BaseResponse.error("fail");
        }
        log.info("order:{}" + order.toString());
        CallbackWhilePaySuccess callbackWhilePaySuccess = callbackWhilePaySuccessFactory.get(order.getOrganId());

        BaseResponse<OrderEntity> response1 = callbackWhilePaySuccess.inquireOrder(dto);
        log.info("response1:{}" + JSON.toJSONString(response1));
        OrderEntity orderEntity = response1.getData();
        // An order with an empty XId counts as a failed lookup, so the update and payment steps
        // only run for an order that has one.
        if (StringUtils.isEmpty(orderEntity.getXId())) {
            return BaseResponse.error("fail");
        }

        BaseResponse<AdmissionEntity> response2 = callbackWhilePaySuccess.updateOrderRecord(dto, orderEntity);
        log.info("response2:{}" + JSON.toJSONString(response2));
        AdmissionEntity admissionEntity = response2.getData();
        if (admissionEntity == null) {
            return BaseResponse.error("fail");
        }
        //由于前面已经验过签名了，所以这里不再验签
        // 医保支付
        BaseResponse<String> response3 = callbackWhilePaySuccess.medicarePayment(dto, orderEntity, admissionEntity);
        log.info("response3:{}" + JSON.toJSONString(response3));

        // A null response3 is treated as success; only data equal to "fail" stops the flow.
        if (response3 != null && "fail".equals(response3.getData())) {
            return BaseResponse.error("fail");
        }
        //调用推送接口
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    aliSmsPushService.onlinepaymentCompletedAliSmsPush(admissionEntity.getXId());
                    aliMedicalInformationSender.sendOrderInformationData(new DoctorMessageEventsVo(orderEntity.getXId(), orderEntity.getAppCode()));

                } catch (Exception e) {
                    log.error("调用推送异常" + e.toString());
                    e.printStackTrace();
                }
            }
        });
        return BaseResponse.success("success");

    }

}
