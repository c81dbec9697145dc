/*
 * Runs a HIS pre-settlement for an order that already exists and writes the priced result back.
 * preSettlementCheck skips the call for the HOS service type, or when no HIS URL is configured for
 * the app code and hospital. Otherwise it builds the request with preSettlementReq and sends it
 * through HisTemplateService. A failed pre-settlement deletes the order, its admission record and
 * its pay bill. A successful one copies the costs onto the returned VO and the order, gives
 * patients aged 55 or more a zero own cost when the activity is on, and for HYT NOS orders sets
 * the bill amount to the own cost.
 */
package com.tormeria.onlineoutpatient.core.business.createorder.core;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.ImmediateConsultationDTO;
import com.tormeria.onlineoutpatient.common.vo.ImmediateConsultationVo;
import com.tormeria.onlineoutpatient.core.common.enums.CardTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.InquiryMchCodeMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.dao.ServicePayBillMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.InquiryMchCodeEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.model.ServicePayBillEntity;
import com.tormeria.onlineoutpatient.core.service.HisTemplateService;
import com.tormeria.onlineoutpatient.core.service.remotecall.InternetHospitalDetailInfoService;
import com.tormeria.onlineoutpatient.core.utils.IDCardUtil;
import com.tormeria.onlineoutpatient.core.vo.HisDeptAndDocCodeVo;
import com.tormeria.onlineoutpatient.core.vo.hisreqandresvo.PatientInfoVo;
import com.tormeria.onlineoutpatient.core.vo.hisreqandresvo.PreSettlementReqVo;
import com.tormeria.onlineoutpatient.core.vo.hisreqandresvo.PreSettlementResVo;
import com.tormeria.onlineoutpatient.core.vo.hisreqandresvo.TransModelVo;

import java.math.BigDecimal;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 创建订单预结算接口公共方法
 */
@Component
public class PreSettlementCheckPublicService {

    private static final Logger log = LoggerFactory.getLogger(PreSettlementCheckPublicService.class);


    @Autowired
    private HisTemplateService hisTemplateService;

    @Autowired
    private InternetHospitalDetailInfoService internetHospitalDetailInfoService;

    @Autowired
    private InquiryMchCodeMapper inquiryMchCodeMapper;

    @Autowired
    private PatientMapper patientMapper;

    @Autowired
    private OrderMapper orderMapper;

    @Autowired
    private AdmissionMapper admissionMapper;

    @Autowired
    private ServicePayBillMapper servicePayBillMapper;


    /**
     * Result code from HIS that marks a failed pre-settlement.
     */
    private static final String ONE_ONE = "-1";

    /**
     *  查询his配置的接口地址，进行预结算
     * @param orderCreateDTO 入参
     * @param immediateConsultationVo 返回值
     * @return 返回
     */
    public BaseResponse<ImmediateConsultationVo> preSettlementCheck(ImmediateConsultationDTO orderCreateDTO, ImmediateConsultationVo immediateConsultationVo) {
        log.info("入参immediateConsultationVo{}", JSON.toJSONString(immediateConsultationVo));
        log.info("入参orderCreateDTO{}", JSON.toJSONString(orderCreateDTO));
        // HOS orders skip pre-settlement and get the VO back untouched.
        if(ServiceTypeEnum.HOS.getValue().equals(orderCreateDTO.getServType())){
            return BaseResponse.success(immediateConsultationVo);
        }
        //根据appcode和医院id查询配置
        QueryWrapper wrapper = new QueryWrapper();
        InquiryMchCodeEntity inquiryMchCodeEntity = new InquiryMchCodeEntity();
        inquiryMchCodeEntity.setAppCode(immediateConsultationVo.getAppCode());
        inquiryMchCodeEntity.setHospitalId(orderCreateDTO.getOrganId());
        log.info("inquiryMchCodeEntity:{}"+inquiryMchCodeEntity.toString());
        wrapper.setEntity(inquiryMchCodeEntity);
        // Finds the configuration row whose app code and hospital id both match; selectOne expects
        // at most one such row.
        InquiryMchCodeEntity inquiryMchCode = (InquiryMchCodeEntity) inquiryMchCodeMapper.selectOne(wrapper);
        log.info("inquiryMchCode:{}"+JSON.toJSONString(inquiryMchCode));
        //如果没有配置，就不走预结算接口
        if(null==inquiryMchCode || StringUtils.isEmpty(inquiryMchCode.getHisUrl())){
            log.info("没有配置his");
            return BaseResponse.success(immediateConsultationVo);
        }
        //调用接口
        //查询互联网医院 his科室代码和医生代码
        HisDeptAndDocCodeVo hisDeptAndDocCode = internetHospitalDetailInfoService.getHisDeptAndDocCode(orderCreateDTO.getDeptId(), orderCreateDTO.getDoctorId());
        // The request needs the HIS department and doctor codes; without them an error is returned
        // and the order records are left as they are.
        if(null==hisDeptAndDocCode){
            return BaseResponse.error("医生服务调用出错");
        }

        PatientEntity patientEntity = patientMapper.selectById(orderCreateDTO.getPatientId());
        log.info("patientEntity{}", JSON.toJSONString(patientEntity));

        // The registration level sent to HIS is chosen inside preSettlementReq.
        PreSettlementReqVo preSettlementReqVo = preSettlementReq(inquiryMchCode, patientEntity, orderCreateDTO, hisDeptAndDocCode);

        log.info("挂号预结算入参{}", JSON.toJSONString(preSettlementReqVo));
        //预结算
        PreSettlementResVo preSettlementResVo = hisTemplateService.preSettlement(preSettlementReqVo);

        //如果预结算失败，就不进行下单
        if(null==preSettlementResVo || preSettlementResVo.getResult().equals(ONE_ONE)) {
                //删除订单
                orderMapper.deleteById(immediateConsultationVo.getOrderId());
                log.info("删除预结算失败订单成功");
                //删除就诊记录表
                AdmissionEntity admissionEntity1 = admissionMapper.queryAdmByOrderId(immediateConsultationVo.getOrderId());
                if(null!=admissionEntity1){
                    QueryWrapper<AdmissionEntity> queryWrapper = new QueryWrapper();
                    AdmissionEntity admissionEntity = new AdmissionEntity();
                    admissionEntity.setOrderId(immediateConsultationVo.getOrderId());
                    queryWrapper.setEntity(admissionEntity);
                    admissionMapper.delete(queryWrapper);
                    log.info("删除预结算失败就诊记录成功");
                }
                //删除账单记录
        QueryWrapper<ServicePayBillEntity> queryWrapperTemp = new QueryWrapper();
        ServicePayBillEntity servicePayBillEntity = new ServicePayBillEntity();
        servicePayBillEntity.setOutTradeNo(immediateConsultationVo.getOrderSeq());
        queryWrapperTemp.setEntity(servicePayBillEntity);
        servicePayBillMapper.delete(queryWrapperTemp);
        log.info("删除账单记录成功");
        return BaseResponse.error("预结算失败,请勿下单");
        }
        //封装返回值
        OrderEntity order = new OrderEntity();
        order.setXId(immediateConsultationVo.getOrderId());
        // The HIS cost strings are copied to the VO so the caller sees the priced amounts.
        immediateConsultationVo.setPayCost(preSettlementResVo.getPayCost());
        immediateConsultationVo.setTotCost(preSettlementResVo.getTotCost());
        immediateConsultationVo.setPubCost(preSettlementResVo.getPubCost());
        immediateConsultationVo.setOwnCost(preSettlementResVo.getOwnCost());
        // 封装预结算后金额及其他数据信息至订单实体
        order.setHospFlag(orderCreateDTO.getHospFlag());
        order.setPayCost(preSettlementResVo.getPayCost()); // 支付金额
        order.setPubCost(preSettlementResVo.getPubCost()); // 基本医保支付
        order.setOwnCost(preSettlementResVo.getOwnCost()); // 个人自费
        order.setTotCost(preSettlementResVo.getTotCost()); // 诊疗费用总额
        order.setFundType(patientEntity.getFundType());// 支付方式取自患者信息
        // 已经确定本次订单金额，保存
        BigDecimal bigDecimal = new BigDecimal(preSettlementResVo.getTotCost());
        order.setPayAmount(bigDecimal);

        /**
         * 判断是否开启该活动
         */
        if(StringUtils.isNotEmpty(inquiryMchCode.getIsStartActivity())) {
        if(CardTypeEnum.ACTIVE.getValue().equals(inquiryMchCode.getIsStartActivity())){
                        Integer age = 0;
                // If the ID card can't be parsed, age stays 0 and the patient gets no discount.
                try {
                    age = IDCardUtil.getAge(patientEntity.getIdcard());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The bound is inclusive: age 55 qualifies and 54 does not. The whole own cost
                // becomes the discount, so ownCost "25.00" gives discount "25.00" and ownCost
                // "0.00" on both the order and the VO.
                if (55 <= age) {
                        // preSettlementReq tested the same condition on the same ID card, so this
                        // records level "17".
                        order.setRegLeve(preSettlementReqVo.getRegLeve());
                        order.setDiscount(preSettlementResVo.getOwnCost());
                            order.setOwnCost("0.00");
                            order.setXRemark("活动订单");
                    //返回值，折扣多少，
                    immediateConsultationVo.setDiscount(preSettlementResVo.getOwnCost());
                    immediateConsultationVo.setOwnCost("0.00");
                    immediateConsultationVo.setRegLeve(order.getRegLeve());
                    immediateConsultationVo.setFundType(order.getFundType());
                }
            }
        }
        // Saved before the re-read below, so the bill update sees the own cost after any discount.
        orderMapper.updateById(order);
        //HYT的NOS类型订单，按个人自费金额更新账单金额
        OrderEntity orderEntity = orderMapper.selectById(immediateConsultationVo.getOrderId());
        if(ServiceTypeEnum.NOS.getValue().equals(orderEntity.getServType())){
            // Only HYT orders of NOS type sync the bill; with the activity applied, the bill's
            // deal amount becomes 0.00.
            if("HYT".equals(orderEntity.getAppCode())){
                ServicePayBillEntity servicePayBillEntity = new ServicePayBillEntity();
                servicePayBillEntity.setId(orderEntity.getBillPayId());
                servicePayBillEntity.setDealAmount(new BigDecimal(orderEntity.getOwnCost()));
                servicePayBillMapper.updateById(servicePayBillEntity);
            }
        }
        return BaseResponse.success(immediateConsultationVo);
    }

    /**
     * 封装预结算请求参数
     */
    private PreSettlementReqVo preSettlementReq(InquiryMchCodeEntity inquiryMchCode,PatientEntity patientEntity,
                                ImmediateConsultationDTO orderCreateDTO, HisDeptAndDocCodeVo hisDeptAndDocCode){
        //封装入参
        PreSettlementReqVo preSettlementReqVo = new PreSettlementReqVo();
        PatientInfoVo patientInfoVo = new PatientInfoVo();
        //患者生日
        patientInfoVo.setBirthDay(patientEntity.getBirthDates());
        //患者身份编号
        patientInfoVo.setCardNO(patientEntity.getMedicalNO());
        //患者性别
        patientInfoVo.setSex(patientEntity.getGender().toString());
        //联系方式
        patientInfoVo.setPhone(patientEntity.getAccountPhone());
        //姓名
        patientInfoVo.setName(patientEntity.getPatientName());
        //结算方式编码
        patientInfoVo.setPactCode(patientEntity.getPactCode());
        // The ID number sent to HIS comes from the DTO's credNo, while the activity age is read
        // from the patient record's idcard.
        patientInfoVo.setIdCard(orderCreateDTO.getCredNo());
        patientInfoVo.setAddress(patientEntity.getAddress());
        TransModelVo transModelVo = new TransModelVo();

        // Fixed machine number; both transaction numbers are sent empty.
        transModelVo.setMachineNO("byhl");
        transModelVo.setTransNO("");
        transModelVo.setBankTransNO("");

        preSettlementReqVo.setTransModelVo(transModelVo);
        preSettlementReqVo.setPatientInfoVo(patientInfoVo);
        preSettlementReqVo.setDeptCode(hisDeptAndDocCode.getDeptCode());
        preSettlementReqVo.setDoctCode(hisDeptAndDocCode.getDoctorCode());
        preSettlementReqVo.setRegLeve("16");
        preSettlementReqVo.setRegLeveName("互联网复诊号");
        //开启活动且年满55岁时使用义诊号
        if(StringUtils.isNotEmpty(inquiryMchCode.getIsStartActivity())) {
        if(CardTypeEnum.ACTIVE.getValue().equals(inquiryMchCode.getIsStartActivity())){
            Integer age = 0;
            // Same age rule as in preSettlementCheck: a parse failure leaves age at 0 and keeps
            // level "16".
            try {
                age = IDCardUtil.getAge(patientEntity.getIdcard());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (55 <= age) {
                preSettlementReqVo.setRegLeve("17");
                preSettlementReqVo.setRegLeveName("互联网复诊义诊号");
            }
        }
        }
        preSettlementReqVo.setRegType("0");
        preSettlementReqVo.setFundType(patientEntity.getFundType());
        // hospFlag must be non-null, as toString is called on it.
        preSettlementReqVo.setHospFlag(orderCreateDTO.getHospFlag().toString());
        preSettlementReqVo.setMarkNO(patientEntity.getCardNo());
        preSettlementReqVo.setMarkType(patientEntity.getFundType());
        preSettlementReqVo.setNoonID("0");
        preSettlementReqVo.setOrderID("");
        preSettlementReqVo.setSchemaID("");
        preSettlementReqVo.setDeptName(hisDeptAndDocCode.getDeptName());
        preSettlementReqVo.setDoctName(hisDeptAndDocCode.getDoctorName());
        return preSettlementReqVo;
    }
}
