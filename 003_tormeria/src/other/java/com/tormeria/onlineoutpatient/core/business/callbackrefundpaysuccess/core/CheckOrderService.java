/*
 * Handles a refund notification from the payment side. It looks up the order by the callback's
 * outTradeNo and validates the callback in refundParams. Only when every check passes does it mark
 * the order and its refund pay bill as refunded. refundParams uses the merchant config that
 * matches the order to get the key for checking the signature, then compares the order number, the
 * amount and the status. Any failed check stops the work before anything is written, and the
 * response is still built with BaseResponse.success but carries the body "fail", so callers tell
 * the outcomes apart by the body. getOrderByOrderSeq is also called by HisRefundService to fetch
 * the same order.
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
import com.tormeria.onlineoutpatient.core.service.impl.BaseInquiryOrderServiceImpl;
import com.tormeria.onlineoutpatient.core.utils.JsonUtil;
import com.tormeria.onlineoutpatient.core.utils.SignUtil;

import java.math.BigDecimal;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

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

    /**
     * 方法描述：退款回调处理问诊单订单,校验通过后更新订单状态及支付账单
     */
    public BaseResponse<String> checkOrderService(ResponseNotifyRestVo dto) {

        log.info("退款回调doWhilePayCallBack dto :{}", JsonUtil.convertObject(dto));

        //获取订单
        OrderEntity orderInfo = this.getOrderByOrderSeq(dto.getOutTradeNo());

        // refundParams returns true for any failed check, including a missing order, so a null
        // orderInfo never reaches the writes below.
        if (refundParams(dto, orderInfo)) return BaseResponse.success("fail");

        log.info("退款时间:{}"+dto.getRefundTime());

        // REFUNDED is written even when the order already had that status, because refundParams
        // accepts both PAID and REFUNDED; a repeated callback simply writes the same values again.
        orderInfo.setStatus(OrderStatusEnum.REFUNDED.getValue());
        orderInfo.setRefundTime(dto.getRefundTime());
        orderMapper.updateOrderEntity(orderInfo);


        // A new entity holding only the id and the refund fields goes to updateById, so under
        // MyBatis-Plus's default field strategy the null columns are left as they are; the row
        // updated is the order's billRefundId, not one taken from the callback.
        ServicePayBillEntity servicePayBillEntity = new ServicePayBillEntity();
        servicePayBillEntity.setRefundTime(dto.getRefundTime());
        servicePayBillEntity.setId(orderInfo.getBillRefundId());
        servicePayBillEntity.setRefundAmount(dto.getRefundMoney());
        servicePayBillEntity.setRefundNo(dto.getRefundNo());
        servicePayBillEntity.setStatus(PayBillStatusEnum.REFUNDED.getValue());
        // The trade status is fixed to SUCCESS because this point is reached only after every
        // check in refundParams has passed.
        servicePayBillEntity.setTradeStatus("SUCCESS");
        servicePayBillMapper.updateById(servicePayBillEntity);

        log.info("退款回调成功:{}", "success");

        return BaseResponse.success("success");
    }


    /**
     * The probe entity's non-null orderSeq becomes the WHERE condition, and "limit 1" makes getOne
     * see at most one row even if order sequences repeat; the result is null when nothing matches.
     */
    public OrderEntity getOrderByOrderSeq(String orderSeq) {
        QueryWrapper<OrderEntity> queryWrapper = new QueryWrapper<>();
        // 查询条件赋值
        OrderEntity wrapperEntity = new OrderEntity();
        wrapperEntity.setOrderSeq(orderSeq);
        queryWrapper.setEntity(wrapperEntity);
        // 只取一条
        queryWrapper.last("limit 1");
        OrderEntity orderEntity = baseInquiryOrderService.getOne(queryWrapper);
        if (null == orderEntity) {
            return null;
        }
        return orderEntity;
    }

    /**
    * 方法描述：退款支付回调单据批核，校验不通过时返回true
     * @param orderInfo
    */
    private boolean refundParams(ResponseNotifyRestVo dto, OrderEntity orderInfo) {
        // A missing order counts as a failed check, so the caller answers with the body "fail".
        if (orderInfo == null) {
            log.error("未查询到该订单,支付系统交易编号={},业务系统交易编号={}",
                    dto.getOutTradeNo());
            return true;
        }
        //签名校验
        Map<String,String> map = SignUtil.getKeyAndValue(dto);

        // The config row is matched on four values from the order: app code, hospital, the code
        // ServiceTypeEnum gives for the service type, and the pay method, which is stored as
        // applyName.
        QueryWrapper wrapper = new QueryWrapper();
        ServiceMerchantConfigEntity serviceMerchantConfigEntity = new ServiceMerchantConfigEntity();
        serviceMerchantConfigEntity.setAppCode(orderInfo.getAppCode());
        serviceMerchantConfigEntity.setHospitalId(orderInfo.getHospitalId());
        serviceMerchantConfigEntity.setBizSysSeq(ServiceTypeEnum.getCode(orderInfo.getServType()));
        serviceMerchantConfigEntity.setApplyName(orderInfo.getPayMethod());
        wrapper.setEntity(serviceMerchantConfigEntity);

        log.info("查询支付配置表入参:{}" + serviceMerchantConfigEntity.toString());
        ServiceMerchantConfigEntity serviceMerchantConfig = serviceMerchantConfigMapper.selectOne(wrapper);
        //未获取key,返回失败
        if (serviceMerchantConfig == null) {
            log.info("未在数据库中配置支付应用code");
            return true;
        }
        log.info("查询支付配置表出参serviceMerchantConfigEntity:{}" + serviceMerchantConfigEntity.toString());

        // The signature is checked against the map built from the callback, using the matched
        // config's applyKey, before any field of the order is compared.
        if (!SignUtil.checkSign(map, serviceMerchantConfig.getApplyKey())) {
            log.info("回调中该订单的签名不正确,订单信息:{}", orderInfo.toString());
            return true;
        }

        //orderNo是否相等
        if (!orderInfo.getOrderSeq().equals(dto.getOutTradeNo())) {
            log.error("订单信息与回调参数不匹配,订单={},回调参数={}", orderInfo.toString(), dto.toString());
            return true;
        }
        //订单金额是否相等
        if (orderInfo.getServType().equals(ServiceTypeEnum.NOS.getValue()) && StringUtils.isNotEmpty(orderInfo.getOwnCost())) {
            BigDecimal bigDecimal = new BigDecimal(orderInfo.getOwnCost());
            if (0 != bigDecimal.compareTo(dto.getTotalAmount())) {
                log.error("订单金额与退款金额不匹配,订单={},回调参数={}", orderInfo.toString(), dto.toString());
                return true;
            }
        } else {
            if (0 != orderInfo.getPayAmount().compareTo(dto.getTotalAmount())) {
                log.error("订单金额与退款金额不匹配,订单={},回调参数={}", orderInfo.toString(), dto.toString());
                return true;
            }

        }
        //订单当前状态是否为已支付 || 已退款
        if (!OrderStatusEnum.PAID.getValue().equals(orderInfo.getStatus())
                && !OrderStatusEnum.REFUNDED.getValue().equals(orderInfo.getStatus())) {
            log.error("----------doWhilePayCallBack 订单状态异常,订单非已支付或者退款中状态!-------------:{}", orderInfo);
            return true;
        }
        return false;
    }

}
