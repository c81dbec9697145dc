/*
 * Looks up the order named by a payment callback and checks the callback against that order and
 * against the merchant payment configuration. inquireOrder finds the order by out trade number and
 * calls vaildParams, where a true result means the callback is rejected. A rejection is reported
 * as a success response wrapping a new, empty OrderEntity, while a callback that passes returns
 * the stored order. vaildParams reads the merchant config that matches the order's app code,
 * hospital, service type code and pay method. It then checks, in order, the signature using that
 * config's key, the order sequence, the paid amount and the order status, and stops at the first
 * failure.
 */
package com.tormeria.onlineoutpatient.core.business.callbackwhilepaysuccess.core;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.vo.pay.ResponseNotifyRestVo;
import com.tormeria.onlineoutpatient.core.common.enums.OrderStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.dao.ServiceMerchantConfigMapper;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.ServiceMerchantConfigEntity;
import com.tormeria.onlineoutpatient.core.service.impl.BaseInquiryOrderServiceImpl;
import com.tormeria.onlineoutpatient.core.utils.SignUtil;

import java.math.BigDecimal;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class InquireOrderService {

    private static final Logger log = LoggerFactory.getLogger(InquireOrderService.class);
    @Autowired
    private BaseInquiryOrderServiceImpl baseInquiryOrderService;
    @Autowired
    private ServiceMerchantConfigMapper serviceMerchantConfigMapper;

    /**
     * 查询订单record表中一条数据情况
     * @param dto
     * @return
     */
    public BaseResponse<OrderEntity> inquireOrder(ResponseNotifyRestVo dto) {

        QueryWrapper<OrderEntity> queryWrapper = new QueryWrapper<>();
        OrderEntity wrapperEntity = new OrderEntity();
        wrapperEntity.setOrderSeq(dto.getOutTradeNo());
        queryWrapper.setEntity(wrapperEntity);
        OrderEntity orderInfo = baseInquiryOrderService.getOne(queryWrapper);
        // A missing order still produces a success response, but with null data, so callers must
        // check the data rather than the status.
        if (orderInfo==null) {
            return BaseResponse.success(orderInfo);
        }else{
            log.info("支付回调查询订单信息:{}",orderInfo.toString());

            // vaildParams returns true on failure, so this branch is the rejection path.
            if(vaildParams(dto,orderInfo)){
                OrderEntity orderEntity=new OrderEntity();
                return BaseResponse.success(orderEntity);
            }else{
                return BaseResponse.success(orderInfo);
            }
        }
    }

    public boolean vaildParams(ResponseNotifyRestVo dto,OrderEntity orderInfo) {
        // checkSign verifies the map built here from the callback's fields.
        Map<String,String> map = SignUtil.getKeyAndValue(dto);
        QueryWrapper wrapper =new QueryWrapper();
        ServiceMerchantConfigEntity serviceMerchantConfigEntity =new ServiceMerchantConfigEntity();
        serviceMerchantConfigEntity.setAppCode(orderInfo.getAppCode());
        serviceMerchantConfigEntity.setHospitalId(orderInfo.getHospitalId());
        // The service type is mapped to its code through ServiceTypeEnum so it matches the
        // config's business system field.
        serviceMerchantConfigEntity.setBizSysSeq(ServiceTypeEnum.getCode(orderInfo.getServType()));
        serviceMerchantConfigEntity.setApplyName(orderInfo.getPayMethod());
        wrapper.setEntity(serviceMerchantConfigEntity);
        log.info("查询支付配置表入参:{}"+serviceMerchantConfigEntity.toString());
        ServiceMerchantConfigEntity serviceMerchantConfig = serviceMerchantConfigMapper.selectOne(wrapper);
        // With no matching merchant configuration there is no key to verify the signature, so the
        // callback is rejected.
        if(serviceMerchantConfig==null){
            log.info("未在数据库中配置支付应用code");
            return true;
        }else{
            log.info("serviceMerchantConfig:{}" + serviceMerchantConfig.toString());

            // 验证签名
            if (!SignUtil.checkSign(map,serviceMerchantConfig.getApplyKey())) {
                log.info("回调中该订单的签名不正确,订单信息:{}",orderInfo.toString());
                return true;
            }
            // 检查订单是否存在

            if (orderInfo == null) {
                log.error("未查询到该订单,支付系统交易编号={},业务系统交易编号={}",dto.getOutTradeNo());
                return true;
            }

            // 验证内容及订单金额是否一致
            if(!orderInfo.getOrderSeq().equals(dto.getOutTradeNo())){
                log.error("订单信息与回调参数不匹配,订单={},回调参数={}",orderInfo.toString(),dto.toString());
                return true;
            }

            // For NOS orders that have an own-cost value, that string is parsed and compared
            // instead of payAmount. compareTo ignores scale, so an own cost of "10.0" matches a
            // total of 10.00, while "9.90" against 10.00 is rejected.
            if(orderInfo.getServType().equals(ServiceTypeEnum.NOS.getValue()) && StringUtils.isNotEmpty(orderInfo.getOwnCost())){
                BigDecimal bigDecimal = new BigDecimal(orderInfo.getOwnCost());
                if(0 != bigDecimal.compareTo(dto.getTotalAmount())){
                    log.error("订单金额与支付金额不匹配,订单={},回调参数={}",orderInfo.toString(),dto.toString());
                    return true;
                }
            }else if(0 != orderInfo.getPayAmount().compareTo(dto.getTotalAmount())){
                log.error("订单金额与支付金额不匹配,订单={},回调参数={}",orderInfo.toString(),dto.toString());
                return true;
            }
            // 检查订单状态
            if(OrderStatusEnum.TOPAY.getValue().intValue()!=orderInfo.getStatus().intValue()){
                    // A status other than to-pay is accepted only when all three conditions hold:
                    // organ id 2291, NOS service type and a non-empty schedule id. If any one is
                    // missing, the callback is rejected.
                    if(!"2291".equals(orderInfo.getOrganId())||!ServiceTypeEnum.NOS.getValue().equals(orderInfo.getServType())||!StringUtils.isNotEmpty(orderInfo.getScheduleId())){

                        log.error("doWhilePayCallBack 订单状态异常,订单非待支付状态!:{}",orderInfo.getStatus());
                        return true;

                    }else{
                        return false;
                    }
            }else{
                // To-pay orders that passed every earlier check are accepted.
                return false;
            }

        }

    }

}
