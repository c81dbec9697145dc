/*
 * Handles a payment-success notification from start to finish. The payload is accepted unless its
 * return code, result code and return message all miss their success values. The order is then
 * found by its out trade number, and a hospital-specific CallbackWhilePaySuccess is taken from the
 * factory by organ id. That handler runs three steps in a fixed order, each feeding the next:
 * inquireOrder gives the order to use, updateOrderRecord gives the admission, and medicarePayment
 * settles the charge. If any step fails, a fail response is returned and the remaining steps are
 * skipped. After settlement, YCRMYY orders get a delayed task and an invoice, and each order that
 * gets this far is published to the medical information queue.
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
import com.tormeria.onlineoutpatient.core.service.electronicInvoice.InvoiceService;
import com.tormeria.onlineoutpatient.core.service.impl.BaseInquiryOrderServiceImpl;
import com.tormeria.onlineoutpatient.core.vo.DoctorMessageEventsVo;
import com.tormeria.onlineoutpatient.core.vo.OrderTaskVo;

import java.util.Objects;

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
    private BaseInquiryOrderServiceImpl baseInquiryOrderService;

    @Autowired
    private InvoiceService invoiceService;

    @Autowired
    private OrderSender orderSender;
    @Autowired
    AliMedicalInformationSender aliMedicalInformationSender;

    public BaseResponse<String> callbackWhilePaySuccess(ResponseNotifyRestVo dto) {

        // 判断是否支付成功
        if(!"SUCCESS".equals(dto.getReturnCode()) && !"SUCCESS".equals(dto.getResultCode()) && !"TRADE_FINISHED".equals(dto.getReturnMsg())){
            // 返回失败
            return BaseResponse.error("支付回调失败");
        }

        // 根据业务系统交易编号(会员系统交易编号)查询订单信息
        QueryWrapper queryWrapper = new QueryWrapper();
        // The query matches only on the order sequence, which is taken from the callback's
        // outTradeNo.
        OrderEntity wrapperEntity =new OrderEntity();
        wrapperEntity.setOrderSeq(dto.getOutTradeNo());
        queryWrapper.setEntity(wrapperEntity);
        OrderEntity order = baseInquiryOrderService.getOne(queryWrapper);
        if(null==order){
            //未查询到订单
            return BaseResponse.error("fail");
        }
        log.info("order:{}" + order.toString());

        // 根据不同医院不同的服务类型处理回调结果
        CallbackWhilePaySuccess callbackWhilePaySuccess = callbackWhilePaySuccessFactory.get(order.getOrganId());

        /**
         * 查询订单record表中一条数据情况
         */
        BaseResponse<OrderEntity> response1 = callbackWhilePaySuccess.inquireOrder(dto);
        log.info("response1:{}" +  JSON.toJSONString(response1));
        // The later steps use the handler's own inquiry result, not the order read above.
        OrderEntity orderEntity = response1.getData();

        // An unset XId counts as failure; InquireOrderService, for one, returns a new blank
        // OrderEntity when its checks reject the callback.
        if(StringUtils.isEmpty(orderEntity.getXId())){
            // 返回失败
            return BaseResponse.error("fail");
        }

        /**
         * 更新订单record表中一条数据
         */
        BaseResponse<AdmissionEntity> response2 = callbackWhilePaySuccess.updateOrderRecord(dto,orderEntity);
        log.info("response2:{}" +  JSON.toJSONString(response2));
        AdmissionEntity admissionEntity = response2.getData();
        if(admissionEntity == null){
            // 返回失败
            return BaseResponse.error("fail");
        }

        /**
         * 医保结算
         */
        BaseResponse<String> response3 = callbackWhilePaySuccess.medicarePayment(dto,orderEntity,admissionEntity);
        log.info("response3:{}" +  JSON.toJSONString(response3));
        // A null settlement response is treated as success; only an explicit non-success result
        // stops the flow.
        if(response3 != null && !response3.isSuccess()){
            // 返回失败
            return BaseResponse.error("fail");
        }
        //回调延时推送、开电子发票
        if("YCRMYY".equals(orderEntity.getAppCode())){
            // This is a type 8 task keyed by the order's XId. It is queued for delayed sending
            // only when the service type is 3.
            OrderTaskVo orderTaskVo3 = new OrderTaskVo();
            orderTaskVo3.setType(8);
            orderTaskVo3.setId(orderEntity.getXId());
            if (Objects.equals(orderEntity.getServType(),Integer.valueOf(3))) {
                orderSender.sendDelay(orderTaskVo3);
            }

            // The invoice result is only logged, so a failed invoice does not change the success
            // reply.
            BaseResponse<String> response4 = invoiceService.operaInvoice(orderEntity, "1");
            log.info("response4:{}" +  JSON.toJSONString(response4));;
        }

        //阿里云医疗使用，向队列中发消息
        aliMedicalInformationSender.sendOrderInformationData(new DoctorMessageEventsVo(orderEntity.getXId(),orderEntity.getAppCode()));
        return BaseResponse.success("success");
    }

}
