/*
 * Runs the pre-settlement step for an online consultation order: it fills in a default schedule
 * date, checks the patient's card record with the pay center, and then either prices an order that
 * already has a clinic code or locks a registration slot and stores the returned codes on the
 * order. preSettlementCheck is the entry point and calls LockedNum only when the incoming view
 * object has no clinic code. LockedNum talks to the pay center's slot-lock endpoint and, on a
 * failed lock, deletes the order, its admission record and its pay bill before returning an error.
 * Both methods fill the same ImmediateConsultationVo in place.
 */
package com.tormeria.onlineoutpatient.core.business.createorder.core;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.framework.utils.HttpUtils;
import com.tormeria.his.pojo.vo.base.FrontRequest;
import com.tormeria.his.pojo.vo.base.FrontResponse;
import com.tormeria.his.pojo.vo.card.QueryCardInfoReqVO;
import com.tormeria.onlineoutpatient.common.dto.ImmediateConsultationDTO;
import com.tormeria.onlineoutpatient.common.vo.ImmediateConsultationVo;
import com.tormeria.onlineoutpatient.core.business.doctorreceive.vo.LockedNumDTO;
import com.tormeria.onlineoutpatient.core.business.doctorreceive.vo.LockedNumVO;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.dao.ServicePayBillMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.model.ServicePayBillEntity;
import com.tormeria.onlineoutpatient.core.service.remotecall.InternetHospitalDetailInfoService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.utils.HttpKit;
import com.tormeria.onlineoutpatient.core.utils.RedisUtil;
import com.tormeria.onlineoutpatient.core.vo.HisDeptAndDocCodeVo;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SdySettlementCheckPublicService {

    private static final Logger log = LoggerFactory.getLogger(SdySettlementCheckPublicService.class);

    @Autowired
    private InternetHospitalDetailInfoService internetHospitalDetailInfoService;

    @Autowired
    RedisUtil redisUtil;

    @Autowired
    private PatientMapper patientMapper;

    @Autowired
    private OrderMapper orderMapper;

    @Autowired
    private AdmissionMapper admissionMapper;

    @Autowired
    private ServicePayBillMapper servicePayBillMapper;

    @Autowired
    private ProjProperties projProperties;


    /**
     * The view object is changed in place and also returned in the success response. An existing
     * clinic code skips slot locking entirely, while a missing one leads to a lock call and an
     * order update.
     */
    public BaseResponse<ImmediateConsultationVo> preSettlementCheck(ImmediateConsultationDTO orderCreateDTO, ImmediateConsultationVo immediateConsultationVo) {
        log.info("入参immediateConsultationVo{}", JSON.toJSONString(immediateConsultationVo));
        log.info("入参orderCreateDTO{}", JSON.toJSONString(orderCreateDTO));
        // Service type 3 with neither a schedule id nor a date is booked for today, formatted as
        // yyyy-MM-dd (for example 2024-03-05). Any other case with an empty date falls through to
        // the next default, so scheduleDate is never empty after these two checks.
        if (StringUtils.isBlank(orderCreateDTO.getScheduleId()) && StringUtils.isBlank(orderCreateDTO.getScheduleDate()) && orderCreateDTO.getServType().equals(3)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String format = simpleDateFormat.format(new Date());
            orderCreateDTO.setScheduleDate(format);
        }
        if (StringUtils.isEmpty(orderCreateDTO.getScheduleDate())) {
            orderCreateDTO.setScheduleDate(DateUtils.getCurrentDateSimpleToString());
        }
        PatientEntity patientEntity = patientMapper.selectById(orderCreateDTO.getPatientId());
        //校验就诊人档案
        FrontRequest frontRequest = new FrontRequest();
        QueryCardInfoReqVO queryCardInfoReqVO = new QueryCardInfoReqVO();
        // The patient's ID card number is sent with credential type "0".
        queryCardInfoReqVO.setCredNo(patientEntity.getIdcard());
        queryCardInfoReqVO.setCredType("0");
        frontRequest.setBody(queryCardInfoReqVO);
        try {
            // The response body is not read here, so only a thrown exception stops the flow with
            // the patient record check error.
            HttpUtils.post(projProperties.getSdyPayCenter() + "/card/newQuery",JSON.toJSONString(frontRequest));
        } catch (Exception e) {
            e.printStackTrace();
            return BaseResponse.error("就诊人档案校验失败");
        }
        log.info("patientEntity{}", JSON.toJSONString(patientEntity));
        // A clinic code that is already present means the slot needs no new lock. The whole pay
        // amount is then counted as own cost, with paid and public cost at zero; for example, a
        // payAmount of 25.50 gives totCost and ownCost "25.50".
        if (null != immediateConsultationVo.getClinicCode()) {
            immediateConsultationVo.setPayCost("0.00");
            immediateConsultationVo.setTotCost(immediateConsultationVo.getPayAmount().toPlainString());
            immediateConsultationVo.setPubCost("0.00");
            immediateConsultationVo.setOwnCost(immediateConsultationVo.getPayAmount().toPlainString());
            immediateConsultationVo.setClinicCode(immediateConsultationVo.getClinicCode());
            return BaseResponse.success(immediateConsultationVo);
        }
        // If the lock fails, this response has no data, and its error message is returned instead.
        BaseResponse<LockedNumVO> res = this.LockedNum(orderCreateDTO, immediateConsultationVo, patientEntity);
        LockedNumVO lockedNumVO=res.getData();
        if (null == lockedNumVO) {
            // A success response that carries no data is reported with the generic lock failure
            // text, and any other case passes on the message from LockedNum.
            return BaseResponse.error(res.isSuccess() ? "锁号失败" : res.getMsg());
        }
        // Only the id and the fields set below are filled on this fresh entity, so the update
        // writes the lock results into the existing order row.
        OrderEntity order = new OrderEntity();
        order.setXId(immediateConsultationVo.getOrderId());
        immediateConsultationVo.setTotCost(immediateConsultationVo.getPayAmount().toPlainString());
        immediateConsultationVo.setClinicCode(lockedNumVO.getResponseType());
        //把院区编码保存
        order.setHospFlag(orderCreateDTO.getHospFlag());
        order.setClinicCode(lockedNumVO.getResponseType());
        // Invoice number and merchant id both receive the deptCode value from the lock response,
        // and the clinic code comes from its responseType.
        order.setInvoiceNo(lockedNumVO.getDeptCode());
        order.setMerchantId(lockedNumVO.getDeptCode());
        orderMapper.updateById(order);
        return BaseResponse.success(immediateConsultationVo);
    }

    /**
     * Resolves the HIS department and doctor codes, posts a slot-lock request to the pay center
     * and turns the reply into a LockedNumVO. A code of "0" is treated as a failed lock and
     * triggers the clean-up of the order's records.
     */
    private BaseResponse<LockedNumVO> LockedNum(ImmediateConsultationDTO orderCreateDTO, ImmediateConsultationVo immediateConsultationVo, PatientEntity patientEntity) {
        //获取科室和医生编码
        HisDeptAndDocCodeVo hisDeptAndDocCod = internetHospitalDetailInfoService.getHisDeptAndDocCode(orderCreateDTO.getDeptId(), orderCreateDTO.getDoctorId());

        // Without HIS codes no lock request can be built, so the method stops before any remote
        // call.
        if (null == hisDeptAndDocCod) {
            return BaseResponse.error("医生服务调用出错");
        }
        LockedNumDTO dto =new LockedNumDTO();
        dto.setDeptCode(hisDeptAndDocCod.getDeptCode());
        dto.setDrCode(hisDeptAndDocCod.getDoctorCode());
        dto.setScheduleDate(orderCreateDTO.getScheduleDate());
        // The patient's medical number becomes patnId and the card number becomes psnNo; the
        // registration fee is the pay amount as a plain string.
        dto.setPatnId(patientEntity.getMedicalNO());
        dto.setPsnNo(patientEntity.getCardNo());
        dto.setRegFee(immediateConsultationVo.getPayAmount().toPlainString());
        dto.setRgstDate(DateUtils.getCurrentDateToString());
        String result = null;
        try {
            String url =projProperties.getSdyPayCenter() + "/appoint/register/occupancySign";
            // A failed call is reported as an error.
            result = HttpKit.jsonPost(url,JSON.toJSONString(dto));
        } catch (Exception e) {
            e.printStackTrace();
            return BaseResponse.error("锁号服务调用出错");
        }
        FrontResponse frontResponse = JSON.parseObject(result,FrontResponse.class);
        // In this reply a code of "0" marks a failed lock, and every record created for the order
        // is removed before the error message is returned.
        if ("0".equals(frontResponse.getCode())) {
            log.error("锁号失败：" + frontResponse.getMessage());

            orderMapper.deleteById(immediateConsultationVo.getOrderId());

            log.info("删除锁号失败订单成功");

            // The admission row is deleted only if one exists for the order, and the delete
            // matches on orderId through the entity condition.
            AdmissionEntity admissionEntity1 = admissionMapper.queryAdmByOrderId(immediateConsultationVo.getOrderId());
            if(null!=admissionEntity1){
                QueryWrapper<AdmissionEntity> queryWrapper = new QueryWrapper<>();
                AdmissionEntity admissionEntity = new AdmissionEntity();
                admissionEntity.setOrderId(immediateConsultationVo.getOrderId());
                queryWrapper.setEntity(admissionEntity);
                admissionMapper.delete(queryWrapper);
                log.info("删除锁号失败就诊记录成功");
            }

            QueryWrapper<ServicePayBillEntity> queryWrapperTemp = new QueryWrapper<>();
            ServicePayBillEntity servicePayBillEntity = new ServicePayBillEntity();
            // The pay bill is matched on outTradeNo equal to the order sequence, not the order id.
            servicePayBillEntity.setOutTradeNo(immediateConsultationVo.getOrderSeq());
            queryWrapperTemp.setEntity(servicePayBillEntity);
            servicePayBillMapper.delete(queryWrapperTemp);
            log.info("删除账单记录成功");

            return BaseResponse.error(frontResponse.getMessage());
        }
        // The body is serialized and parsed again to turn the untyped payload into a LockedNumVO.
        LockedNumVO vo =JSON.parseObject(JSON.toJSONString(frontResponse.getBody()),LockedNumVO.class);
        return BaseResponse.success(vo);
    }

}
