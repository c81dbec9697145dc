/*
 * Writes a refund back to the hospital system. hisRefund loads the order through
 * CheckOrderService.getOrderByOrderSeq, then the patient, then the HIS config for the order's app
 * code and hospital. It calls HYTRefund only when the service type is NOS, the patient and the
 * clinic code exist, the config has a HIS URL and the config's appCode is "HYT". HYTRefund parses
 * the raw notification and its nested reqInfo JSON, joins selected fields into a pipe-delimited
 * transInfo string, and sends it with the clinic code through
 * HisTemplateService.unregisterPayMethod. Every other order returns success without any call to
 * the HIS.
 */
package com.tormeria.onlineoutpatient.core.business.callbackrefundpaysuccess.core;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.vo.pay.ResponseNotifyRestVo;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.dao.InquiryMchCodeMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.model.InquiryMchCodeEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.service.HisTemplateService;
import com.tormeria.onlineoutpatient.core.vo.PayNotifyResultVo;
import com.tormeria.onlineoutpatient.core.vo.PayReqInfoVo;
import com.tormeria.onlineoutpatient.core.vo.UnregisterPayMethodReqVo;
import com.tormeria.onlineoutpatient.core.vo.UnregisterPayMethodResVo;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HisRefundService {

    private static final Logger log = LoggerFactory.getLogger(HisRefundService.class);

    @Autowired
    private PatientMapper patientMapper;
    @Autowired
    private InquiryMchCodeMapper inquiryMchCodeMapper;
    @Autowired
    private HisTemplateService hisTemplateService;
    @Autowired
    private CheckOrderService checkOrderService;

    /**
     * This is the result code from unregisterPayMethod that HYTRefund treats as a failure.
     */
    private static final String ONE_ONE="-1";


    /**
     * No signature or amount check runs here, and the order's fields are read without a null
     * check, so an order with this outTradeNo must exist.
     */
    public BaseResponse<String> hisRefund(ResponseNotifyRestVo dto) {
        //获取订单
        OrderEntity orderInfo = checkOrderService.getOrderByOrderSeq(dto.getOutTradeNo());
        //患者基础信息
        PatientEntity patientEntity = patientMapper.selectById(orderInfo.getPatientId());

        //HIS配置信息
        InquiryMchCodeEntity inquiryEntity = getHisUrl(orderInfo.getAppCode(), orderInfo.getHospitalId());

        //医院通退款
        if (orderInfo.getServType().equals(ServiceTypeEnum.NOS.getValue()) && null != patientEntity &&
                StringUtils.isNotEmpty(orderInfo.getClinicCode()) && null != inquiryEntity && StringUtils.isNotEmpty(inquiryEntity.getHisUrl())
                 && "HYT".equals(inquiryEntity.getAppCode())) {
            // A true result means the HIS write-back returned nothing or reported ONE_ONE, and it
            // is the only path that returns an error response.
            if(HYTRefund( dto,orderInfo)){
                return BaseResponse.error("退号回写支付方式");

            }
        }
        return BaseResponse.success("success");
    }

    /**
     * The config is matched on the non-null app code and hospital fields; selectOne yields null
     * when no row matches, and hisRefund then skips the write-back.
     */
    private InquiryMchCodeEntity getHisUrl(String appCode, String hospitalId) {
        QueryWrapper wrapper = new QueryWrapper();
        InquiryMchCodeEntity inquiryMchCodeEntity = new InquiryMchCodeEntity();
        inquiryMchCodeEntity.setAppCode(appCode);
        inquiryMchCodeEntity.setHospitalId(hospitalId);
        log.info("inquiryMchCodeEntity:{}" + inquiryMchCodeEntity.toString());
        wrapper.setEntity(inquiryMchCodeEntity);
        InquiryMchCodeEntity entity = inquiryMchCodeMapper.selectOne(wrapper);
        return entity;
    }

    /**
    * 方法描述：医院通退号回写支付方式，失败时返回true
    */
    private boolean HYTRefund(ResponseNotifyRestVo dto, OrderEntity orderInfo) {
        UnregisterPayMethodReqVo unregisterPayMethodReqVo = new UnregisterPayMethodReqVo();
        // The notify string holds the whole notification as JSON, and its reqInfo field is itself
        // a JSON string, so it is parsed a second time into PayReqInfoVo to get the refund
        // details.
        PayNotifyResultVo payNotifyReqVO = JSON.parseObject(dto.getNotifyResultStr(), PayNotifyResultVo.class);
        log.info("payNotifyReqVO:" + JSON.toJSONString(payNotifyReqVO));
        PayReqInfoVo payReqInfoVo = JSON.parseObject(payNotifyReqVO.getReqInfo(), PayReqInfoVo.class);
        log.info("payReqInfoVo:" + JSON.toJSONString(payReqInfoVo));

        BigDecimal bigDecimal = new BigDecimal(orderInfo.getOwnCost());
        bigDecimal.multiply(new BigDecimal(100));

        // A missing sign becomes an empty string, which keeps its slot in transInfo instead of the
        // text "null" that StringBuilder would append.
        String sign = "";
        if (StringUtils.isNotEmpty(payNotifyReqVO.getSign())) {
            sign = payNotifyReqVO.getSign();
        }

        StringBuilder builder = new StringBuilder();
        // Each field is followed by "|", so empty values still show as consecutive pipes and every
        // field keeps its position; the inline comments label the value appended just before each
        // one.
        String transInfo = builder.append("SUCCESS").append("|").
                //返回状态码
                        append("OK").append("|").
                //返回信息
                        append("SUCCESS").append("|").
                //交易类型
                        append("|").append("|").
                //业务结果
                        append("SUCCESS").append("|").
                //交易结果
                        append(payNotifyReqVO.getAppid()).append("|").
                //公众账号ID
                        append(payNotifyReqVO.getMchId()).append("|").
                //商户号
                        append(payNotifyReqVO.getNonceStr()).append("|").
                //随机字符串
                        append(payReqInfoVo.getOutRefundNo()).append("|").
                //商户退款单号
                        append("").append("|").
                //商户订单号
                        append(payReqInfoVo.getRefundFee()).append("|").
                //退款金额
                        append(payReqInfoVo.getRefundId()).append("|").
                //微信退款单号
                        append(payReqInfoVo.getRefundRecvAccout()).append("|").
                //退款入账账户
                        append(sign).append("|").
                //签名
                        append(payReqInfoVo.getTotalFee()).append("|").
                //标价金额
                        append(payReqInfoVo.getTransactionId()).append("|").
                //微信订单号
                        append(payReqInfoVo.getOutTradeNo()).append("|")
                .append("").append("|").toString();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        simpleDateFormat.format(orderInfo.getPaymentTime());
        unregisterPayMethodReqVo.setTransInfo(transInfo);
        // The HIS call needs the clinic code together with transInfo; hisRefund has already
        // checked that the clinic code is non-empty.
        unregisterPayMethodReqVo.setClinicCode(orderInfo.getClinicCode());

        UnregisterPayMethodResVo unregisterPayMethodResVo = hisTemplateService.unregisterPayMethod(unregisterPayMethodReqVo);
        // A null response, or a result equal to ONE_ONE, counts as failure; any other result
        // counts as success.
        if(null==unregisterPayMethodResVo|| unregisterPayMethodResVo.getResult().equals(ONE_ONE)){
            log.info("退号回写支付方式失败");
            return true;
        }else {
            log.info("退号回写支付方式成功");
            return false;
        }
    }
}
