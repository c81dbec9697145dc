/*
 * Handles a payment platform's refund notification for an order. The notice is accepted only when
 * both codes are SUCCESS or the message says TRADE_FINISHED. The order is found by the notice's
 * out-trade number, and its organ id picks an organ-specific handler from the factory. That
 * handler first validates the notice and updates the refund records, then notifies HIS. Only when
 * both steps pass is the refund SMS queued on a background thread and success returned.
 */
package com.tormeria.onlineoutpatient.core.business.callbackrefundpaysuccess;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.vo.pay.ResponseNotifyRestVo;
import com.tormeria.onlineoutpatient.core.business.callbackrefundpaysuccess.service.CallbackRefundPaySuccess;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.service.AliSmsPushService;
import com.tormeria.onlineoutpatient.core.service.electronicInvoice.InvoiceService;
import com.tormeria.onlineoutpatient.core.service.impl.BaseInquiryOrderServiceImpl;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 类描述：退款回调请求
 *
 * @ClassName CallbackRefundPaySuccessManage
 */
@Component
public class CallbackRefundPaySuccessManage {
    private static final Logger log = LoggerFactory.getLogger(CallbackRefundPaySuccessManage.class);
    @Autowired
    private AdmissionMapper admissionMapper;
    @Autowired
    private CallbackRefundPaySuccessFactory callbackRefundPaySuccessFactory;
    @Autowired
    private AliSmsPushService aliSmsPushService;
    @Autowired
    private BaseInquiryOrderServiceImpl baseInquiryOrderService;
    /**
     * This pool is shared by every callback on this singleton component; it creates threads on
     * demand and reuses idle ones, so SMS pushes never hold up the callback response.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();
    @Autowired
    private InvoiceService invoiceService;

    public BaseResponse<String> callbackRefundPaySuccess(ResponseNotifyRestVo dto) {
        // Both return and result codes must be SUCCESS, or the trade must be reported finished.
        if (("SUCCESS".equals(dto.getReturnCode()) && "SUCCESS".equals(dto.getResultCode())) || "TRADE_FINISHED".equals(dto.getReturnMsg())) {
            QueryWrapper queryWrapper = new QueryWrapper();
            OrderEntity wrapperEntity = new OrderEntity();
            wrapperEntity.setOrderSeq(dto.getOutTradeNo());
            queryWrapper.setEntity(wrapperEntity);
            // limit 1 keeps getOne to a single row even if several orders share the sequence
            // number.
            queryWrapper.last("limit 1");
            OrderEntity order = (OrderEntity) baseInquiryOrderService.getOne(queryWrapper);
            if (null == order) {
                return BaseResponse.error("fail");
            } else {
                log.info("order:{}", order.toString());
            }

            // 按机构取对应实现，校验订单并更新退款状态
            CallbackRefundPaySuccess callbackRefundPaySuccess = callbackRefundPaySuccessFactory.get(order.getOrganId());
            BaseResponse<String> response1 = callbackRefundPaySuccess.checkOrderService(dto);
            log.info("response1:{}", JSON.toJSONString(response1));
            // The data string decides here, not the success flag: a response built as
            // success("fail") is still rejected, and null data also fails.
            if (!"success".equals(response1.getData())) {
                return BaseResponse.error("fail");
            }

            // 通知HIS退款
            BaseResponse<String> response2 = callbackRefundPaySuccess.hisRefund(dto);
            log.info("response2:{}" + JSON.toJSONString(response2));
            // A null HIS response lets the flow continue, while a non-null one must carry
            // "success" as its data.
            if (response2 != null) {
                if (!"success".equals(response2.getData())) {
                    return BaseResponse.error("fail");
                }
            }

            // The SMS push is fire-and-forget: any exception, including a null admission for the
            // order, is only logged, and the callback still returns success.
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        AdmissionEntity admissionEntity = admissionMapper.queryAdmByOrderId(order.getXId());
                        aliSmsPushService.onlineChargeBackAliSmsPush(admissionEntity.getXId());
                    } catch (Exception e) {
                        log.error("调用推送异常"+e.toString());
                        e.printStackTrace();
                    }
                }
            });
        } else {
            return BaseResponse.error("退款回调失败");
        }
        return BaseResponse.success("success");
    }
}
