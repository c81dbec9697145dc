/*
 * Resolves a payment notification to its stored order and checks that the notification matches it.
 * inquireOrder loads the order by outTradeNo and hands it to vaildParams, which returns true when
 * any check fails. The checks are: a merchant config exists, the signature is valid under that
 * config's applyKey, the trade number is equal, the amount is equal, and the order is awaiting
 * payment. A failed check yields a blank OrderEntity rather than an error, so callers must look at
 * the returned entity's fields to tell a match from a rejection.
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
     * @param dto
     * @description 查询订单信息
     * @return com.tormeria.framework.response.BaseResponse<com.tormeria.onlineoutpatient.core.model.OrderEntity>
     */
    public BaseResponse<OrderEntity> inquireOrder(ResponseNotifyRestVo dto) {
        //查询订单信息
        QueryWrapper<OrderEntity> queryWrapper = new QueryWrapper();
        OrderEntity wrapperEntity = new OrderEntity();
        wrapperEntity.setOrderSeq(dto.getOutTradeNo());
        queryWrapper.setEntity(wrapperEntity);
        OrderEntity orderInfo = baseInquiryOrderService.getOne(queryWrapper);
        // A missing order is still returned as success, with null data.
        if (orderInfo == null) {
            return BaseResponse.success(orderInfo);
        }

        log.info("支付回调查询订单信息:{}", orderInfo.toString());
        // true from vaildParams means rejection; the blank entity returned then has no fields set.
        if (vaildParams(dto, orderInfo)) {
            OrderEntity orderEntity = new OrderEntity();
            return BaseResponse.success(orderEntity);
        }
        return BaseResponse.success(orderInfo);
    }

    /**
     * @param dto
     * @param orderInfo
     * @description 校验入参的准确性
     * @return boolean
     */
    public boolean vaildParams(ResponseNotifyRestVo dto, OrderEntity orderInfo) {
        //将参数转为map
        Map<String, String> map = SignUtil.getKeyAndValue(dto);

        // The merchant config is matched on appCode, hospitalId and the business code for the
        // order's servType; its applyKey is the signing key used in the signature check below.
        QueryWrapper wrapper = new QueryWrapper();
        ServiceMerchantConfigEntity serviceMerchantConfigEntity = new ServiceMerchantConfigEntity();
        serviceMerchantConfigEntity.setAppCode(orderInfo.getAppCode());
        serviceMerchantConfigEntity.setHospitalId(orderInfo.getHospitalId());
        serviceMerchantConfigEntity.setBizSysSeq(ServiceTypeEnum.getCode(orderInfo.getServType()));
        wrapper.setEntity(serviceMerchantConfigEntity);
        log.info("查询支付配置表入参:{}" + serviceMerchantConfigEntity.toString());
        ServiceMerchantConfigEntity serviceMerchantConfig = serviceMerchantConfigMapper.selectOne(wrapper);
        if (serviceMerchantConfig == null) {
            log.info("未在数据库中配置支付应用code");
            return true;
        }
        log.info("serviceMerchantConfig appCode:{}", serviceMerchantConfig.getAppCode());
        // The signature is checked over the notification's fields as converted to a map above. A
        // missing config or a bad signature both reject before any field comparison.
        if (!SignUtil.checkSign(map, serviceMerchantConfig.getApplyKey())) {
            log.info("回调中该订单的签名不正确,订单信息:{}", orderInfo.toString());
            return true;
        }
        if (orderInfo == null) {
            log.error("未查询到该订单,支付系统交易编号={},业务系统交易编号={}", dto.getOutTradeNo());
            return true;
        }

        //对比数据库数据
        if (!orderInfo.getOrderSeq().equals(dto.getOutTradeNo())) {
            log.error("订单信息与回调参数不匹配,订单={},回调参数={}", orderInfo.toString(), dto.toString());
            return true;
        }
        // For NOS orders that carry an ownCost string, the paid total is compared with ownCost
        // instead of payAmount. compareTo ignores scale, so ownCost "50.00" matches a total of
        // 50.0, while "50.01" does not.
        if (orderInfo.getServType().equals(ServiceTypeEnum.NOS.getValue()) && StringUtils.isNotEmpty(orderInfo.getOwnCost())) {
            BigDecimal bigDecimal = new BigDecimal(orderInfo.getOwnCost());
            if (0 != bigDecimal.compareTo(dto.getTotalAmount())) {
                log.error("订单金额与支付金额不匹配,订单={},回调参数={}", orderInfo.toString(), dto.toString());
                return true;
            }
        } else {
            if (0 != orderInfo.getPayAmount().compareTo(dto.getTotalAmount())) {
                log.error("订单金额与支付金额不匹配,订单={},回调参数={}", orderInfo.toString(), dto.toString());
                return true;
            }
        }

        // Only orders in the TOPAY status pass, with one exception: NOS orders of organ 2291 that
        // have a scheduleId pass in any status, because the empty branch skips the rejection.
        if (OrderStatusEnum.TOPAY.getValue().intValue() != orderInfo.getStatus().intValue()) {
            // 机构2291的已排班NOS订单不校验待支付状态
            if (("2291".equals(orderInfo.getOrganId())) && (ServiceTypeEnum.NOS.getValue().equals(orderInfo.getServType())) && (StringUtils.isNotEmpty(orderInfo.getScheduleId()))) {
            } else {
                log.error("doWhilePayCallBack 订单状态异常,订单非待支付状态!:{}", orderInfo.getStatus());
                return true;
            }
        }

        // false means every check above passed.
        return false;
    }
}
