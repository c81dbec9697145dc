/*
 * Validates a refund notification against its order and, when it holds, records the refund.
 * checkOrderService loads the order by out-trade number and runs refundParams. If that passes, it
 * marks the order REFUNDED and writes the refund details onto the order's refund bill. For regLeve
 * "1" it also triggers the prescription refund through PayCallBackService. Any validation failure
 * returns a success response whose data is "fail", so callers must read the data string rather
 * than the success flag.
 */
package com.tormeria.onlineoutpatient.core.business.callbackrefundpaysuccess.core;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.vo.pay.ResponseNotifyRestVo;
import com.tormeria.onlineoutpatient.core.common.enums.OrderStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.PayBillStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.ServiceMerchantConfigMapper;
import com.tormeria.onlineoutpatient.core.dao.ServicePayBillMapper;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.ServiceMerchantConfigEntity;
import com.tormeria.onlineoutpatient.core.model.ServicePayBillEntity;
import com.tormeria.onlineoutpatient.core.service.PayCallBackService;
import com.tormeria.onlineoutpatient.core.service.impl.BaseInquiryOrderServiceImpl;
import com.tormeria.onlineoutpatient.core.utils.JsonUtil;
import com.tormeria.onlineoutpatient.core.utils.SignUtil;
import com.tormeria.onlineoutpatient.core.vo.RequestRefundVo;

import java.math.BigDecimal;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 功能描述：订单验证
 *
 * @ClassName CheckOrderService
 */
@Component
public class CheckOrderService {
    private static final Logger log = LoggerFactory.getLogger(CheckOrderService.class);
    @Autowired
    private BaseInquiryOrderServiceImpl baseInquiryOrderService;
    @Autowired
    private OrderMapper orderMapper;
    @Autowired
    private ServicePayBillMapper servicePayBillMapper;
    @Autowired
    private ServiceMerchantConfigMapper serviceMerchantConfigMapper;
    @Autowired
    private PayCallBackService payCallBackService;
    public BaseResponse<String> checkOrderService(ResponseNotifyRestVo dto) {

        log.info("退款回调doWhilePayCallBack dto :{}", JsonUtil.convertObject(dto));

        OrderEntity orderInfo = getOrderByOrderSeq(dto.getOutTradeNo());

        // refundParams returns true on failure, and this early return leaves both the order and
        // the bill untouched.
        if (refundParams(dto,orderInfo)) return BaseResponse.success("fail");
        //修改订单表 状态改为退款 修改退款时间
        log.info("退款时间:{}"+dto.getRefundTime());
        orderInfo.setStatus(OrderStatusEnum.REFUNDED.getValue());
        orderInfo.setRefundTime(dto.getRefundTime());
        orderMapper.updateOrderEntity(orderInfo);
        //修改退款专用账单的退款信息
        ServicePayBillEntity servicePayBillEntity = new ServicePayBillEntity();
        servicePayBillEntity.setRefundTime(dto.getRefundTime());
        // The bill updated is the one the order points to through billRefundId; the notice itself
        // does not identify the bill.
        servicePayBillEntity.setId(orderInfo.getBillRefundId());
        servicePayBillEntity.setRefundAmount(dto.getRefundMoney());
        servicePayBillEntity.setRefundNo(dto.getRefundNo());
        servicePayBillEntity.setStatus(PayBillStatusEnum.REFUNDED.getValue());
        servicePayBillEntity.setTradeStatus("SUCCESS");
        servicePayBillMapper.updateById(servicePayBillEntity);
        log.info("退款回调成功:{}", "success");


        //regLeve为1时调用处方退款
        if("1".equals(orderInfo.getRegLeve())) {
            RequestRefundVo vo = new RequestRefundVo();
            vo.setOrderId(orderInfo.getXId());
            payCallBackService.medicalRefynd(vo);
        }

        return BaseResponse.success("success");

    }


    /**
     * Returns the first order with this sequence, or null when none matches.
     */
    public OrderEntity getOrderByOrderSeq(String orderSeq) {
        QueryWrapper<OrderEntity> queryWrapper = new QueryWrapper<>();
        OrderEntity wrapperEntity = new OrderEntity();
        wrapperEntity.setOrderSeq(orderSeq);
        queryWrapper.setEntity(wrapperEntity);
        queryWrapper.last("limit 1");
        OrderEntity orderEntity = (OrderEntity) baseInquiryOrderService.getOne(queryWrapper);
        if (null == orderEntity) {
            return null;
        }
        return orderEntity;
    }



    /**
     * Returns true when the notice must be rejected. The checks run in order: the order exists, a
     * merchant config is found, the signature is valid, the sequence matches, the amount matches
     * and the status is allowed. The first failure logs and stops.
     */
    private boolean refundParams(ResponseNotifyRestVo dto,OrderEntity orderInfo) {
        //验证回调
        if (orderInfo == null) {
            log.error("未查询到该订单,支付系统交易编号={},业务系统交易编号={}", dto.getOutTradeNo());
            return true;
        }

        Map<String, String> map = SignUtil.getKeyAndValue(dto);
        QueryWrapper wrapper = new QueryWrapper();
        ServiceMerchantConfigEntity serviceMerchantConfigEntity = new ServiceMerchantConfigEntity();
        serviceMerchantConfigEntity.setAppCode(orderInfo.getAppCode());
        serviceMerchantConfigEntity.setHospitalId(orderInfo.getHospitalId());
        // The merchant config is looked up by the order's app code, its hospital id and the code
        // ServiceTypeEnum gives for its service type; that row's applyKey is the signing key.
        serviceMerchantConfigEntity.setBizSysSeq(ServiceTypeEnum.getCode(orderInfo.getServType()));
        wrapper.setEntity(serviceMerchantConfigEntity);
        log.info("查询支付配置表入参:{}" + serviceMerchantConfigEntity.toString());
        ServiceMerchantConfigEntity serviceMerchantConfig =  (ServiceMerchantConfigEntity)serviceMerchantConfigMapper.selectOne(wrapper);
        if(serviceMerchantConfig == null){
            log.info("未在数据库中配置支付应用code");
            return true;
        }
        log.info("查询支付配置表出参serviceMerchantConfigEntity:{}" + serviceMerchantConfigEntity.toString());
        //验证签名
        if (!SignUtil.checkSign(map, serviceMerchantConfig.getApplyKey())) {
            log.info("回调中该订单的签名不正确,订单信息:{}", orderInfo.toString());
            return true;
        }

        if (!orderInfo.getOrderSeq().equals(dto.getOutTradeNo())) {
            log.error("订单信息与回调参数不匹配,订单={},回调参数={}", orderInfo.toString(), dto.toString());
            return true;
        }
        //线下处方订单按自费金额校验
        if (orderInfo.getServType().equals(ServiceTypeEnum.NOS.getValue()) && StringUtils.isNotEmpty(orderInfo.getOwnCost())) {
            BigDecimal bigDecimal =  new BigDecimal(orderInfo.getOwnCost());
            // compareTo ignores scale: an ownCost of "30" against a totalAmount of 30.00 gives 0
            // and passes, where equals would fail.
            if (0 != bigDecimal.compareTo(dto.getTotalAmount())) {
                log.error("订单金额与退款金额不匹配,订单={},回调参数={}", orderInfo.toString(), dto.toString());
                return true;
            }
        }else if (0 != orderInfo.getPayAmount().compareTo(dto.getTotalAmount())) {
            log.error("订单金额与退款金额不匹配,订单={},回调参数={}", orderInfo.toString(), dto.toString());
            return true;
        }

        // An order already REFUNDED also passes, so a repeated notice rewrites the same refund
        // data and reaches the regLeve step again.
        if (!OrderStatusEnum.PAID.getValue().equals(orderInfo.getStatus()) &&
                !OrderStatusEnum.REFUNDED.getValue().equals(orderInfo.getStatus())) {
            log.error("----------doWhilePayCallBack 订单状态异常,订单非已支付或者退款中状态!-------------:{}", orderInfo);
            return true;
        }
        return false;
    }

}
