package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.elrivia.basedata.api.vo.ServiceCheckReqVo;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ConsultationStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.OrderStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMedicalPictureMapper;
import com.tormeria.onlineoutpatient.core.dao.ScheduleRecordMapper;
import com.tormeria.onlineoutpatient.core.exception.AdmissionException;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.PatientMedicalPictureEntity;
import com.tormeria.onlineoutpatient.core.model.ScheduleRecordEntity;
import com.tormeria.onlineoutpatient.core.sender.AliMedicalInformationSender;
import com.tormeria.onlineoutpatient.core.service.AdmissionService;
import com.tormeria.onlineoutpatient.core.service.AlipaySmallProgramPushService;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.OrderService;
import com.tormeria.onlineoutpatient.core.service.PayCallBackService;
import com.tormeria.onlineoutpatient.core.service.SmallProgramPushService;
import com.tormeria.onlineoutpatient.core.service.UmAppPushService;
import com.tormeria.onlineoutpatient.core.service.client.DoctorWorkingServiceClient;
import com.tormeria.onlineoutpatient.core.vo.DoctorMessageEventsVo;
import com.tormeria.onlineoutpatient.core.vo.PatientAdmissionVoReq;
import com.tormeria.onlineoutpatient.core.vo.ReqMgrWebAdmissionDetailInfoVo;
import com.tormeria.onlineoutpatient.core.vo.RequestDoctorServiceCheckVo;
import com.tormeria.onlineoutpatient.core.vo.RequestRefundVo;
import com.tormeria.onlineoutpatient.core.vo.ResMgrWebAdmissionDetailInfoVo;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AdmissionServiceImpl implements AdmissionService{

    private static final Logger log = LoggerFactory.getLogger(AdmissionServiceImpl.class);
    @Autowired
    private AdmissionMapper admissionMapper;

    @Autowired
    private OrderMapper orderMapper;

    @Resource
    private PatientMedicalPictureMapper medicalPictureMapper;

    @Resource
    private OrderService orderService;

    @Resource
    private DoctorWorkingServiceClient doctorWorkingServiceClient;

    @Autowired
    private IMInformService imInformService;

    @Autowired
    private ScheduleRecordMapper scheduleRecordMapper;
    @Autowired
    private PayCallBackService payCallBackService;

    @Autowired
    private SmallProgramPushService smallProgramPushService;

    @Autowired
    private AlipaySmallProgramPushService alipaySmallProgramPushService;

    @Autowired
    private UmAppPushService umAppPushService;

    private ExecutorService executor = Executors.newCachedThreadPool();
    @Autowired
    AliMedicalInformationSender aliMedicalInformationSender;


    @Override
    public BaseResponse<String> patientStartConsultation(PatientAdmissionVoReq patientAdmissionVoReq) throws AdmissionException {
        log.info("患者开始问诊:{}"+ JSON.toJSONString(patientAdmissionVoReq));
        AdmissionEntity admission = admissionMapper.findById(patientAdmissionVoReq.getAdmId());
        OrderEntity orderEntity = orderMapper.findByAdmId(patientAdmissionVoReq.getAdmId());
        if (null == admission) {
            log.info("患者开始问诊  未查询到就诊记录  问诊失败");
            return BaseResponse.error("未查询到就诊记录 ，确认问诊失败");
        }
        if (!AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admission.getStatus())) {
            log.info("患者开始问诊,状态不为IN_CONSULTATION 进行中"+admission.toString());
            return BaseResponse.error("当前状态不为进行中，无法进行问诊确认");
        }

        boolean isCanAdmission=isCanAdmission(orderEntity);
        if (!isCanAdmission){
            log.info("未到候诊时间，无法进行候诊报到");
            return BaseResponse.error("未到候诊时间，无法进行问诊确认");

        }
        log.info("修改问诊确认状态"+admission.toString());
        admission.setConsultationStatus(ConsultationStatusEnum.CONSULTATION_NOT_CONFIRMED.getValue());
        admission.setXUpdateTime(new Date());
        admissionMapper.update(admission);
        return BaseResponse.success("确认问诊成功");
    }
    private boolean isCanAdmission(OrderEntity orderEntity){

        Date admissionStartTime =null;
        Date admissionEndTime=null;


        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String scheduleDate=simpleDateFormat.format(orderEntity.getScheduleDate());
        admissionStartTime=convertStrToDate(scheduleDate+" "+orderEntity.getScheduleStartTime()+":00");
        admissionEndTime=convertStrToDate(scheduleDate+" "+orderEntity.getScheduleEndTime()+":00");
        log.info("预约时间：开始时间{},结束时间{}",admissionStartTime,admissionEndTime);
        if( (admissionStartTime.getTime()<System.currentTimeMillis())
                && (admissionEndTime.getTime()>System.currentTimeMillis())){
            return true;
        }else {
            return false;
        }

    }

    private Date convertStrToDate(String dateStr){
        try {
            SimpleDateFormat   sDateFormat   =   new   SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sDateFormat.parse(dateStr);
            return date;
        }catch (Exception px){
            px.printStackTrace();
            return null;
        }
    }


    //19950926
    //将日期转换格式
    public static String dataParse(String data){
        //截取
        String birthDate = data.substring(6,14);
        //将日期进行拼接
        if (null != birthDate){
            StringBuffer stringBuffer = new StringBuffer(birthDate);
            stringBuffer.insert(6,"-");
            stringBuffer.insert(4,"-");
            birthDate = stringBuffer.toString();
        }
        return birthDate;
    }

    @Override
    public BaseResponse<String> patientBackSource(PatientAdmissionVoReq patientAdmissionVoReq) {
        OrderEntity orderEntity = orderMapper.findByAdmId(patientAdmissionVoReq.getAdmId());
        log.info("orderEntity{}",JSON.toJSONString(orderEntity));
        if (null == orderEntity) {
            log.error("=======未查询到改订单=======就诊id" + patientAdmissionVoReq.getAdmId());
            return BaseResponse.error("未查询到订单");
        }
        AdmissionEntity admissionEntity=admissionMapper.findById(patientAdmissionVoReq.getAdmId());
        //判断支付订单的金额
        if (orderEntity.getPayAmount().compareTo(BigDecimal.ZERO)==0){

            if (StringUtils.isNotEmpty(orderEntity.getScheduleId())) {
                QueryWrapper<ScheduleRecordEntity> queryWrapper = new QueryWrapper<>();
                ScheduleRecordEntity scheduleRecordEntity = new ScheduleRecordEntity();
                scheduleRecordEntity.setId(Long.valueOf(orderEntity.getScheduleId()));
                queryWrapper.setEntity(scheduleRecordEntity);
                ScheduleRecordEntity scheduleOne = scheduleRecordMapper.selectOne(queryWrapper);
                if (null != scheduleOne) {
                    scheduleRecordMapper.addAvailableCount(scheduleOne.getId());
                }
            }
            //修改订单状态
            orderService.updateStatusById(orderEntity.getXId(), OrderStatusEnum.REFUNDED.getValue());
            //im退号
            imInformService.patientZeroCancel(patientAdmissionVoReq.getAdmId());


            admissionEntity.setStatus(AdmissionStatusEnum.RETIRED.getValue());
            admissionEntity.setXRemark("患者退号");
            admissionEntity.setMessage("患者退号");

            admissionMapper.update(admissionEntity);

            aliMedicalInformationSender.sendOrderInformationData(new DoctorMessageEventsVo(admissionEntity.getOrderId()));
            return BaseResponse.success("退号成功");
        }

        if (StringUtils.isNotEmpty(orderEntity.getScheduleId())) {
            QueryWrapper<ScheduleRecordEntity> queryWrapper = new QueryWrapper<>();
            ScheduleRecordEntity scheduleRecordEntity = new ScheduleRecordEntity();
            scheduleRecordEntity.setId(Long.valueOf(orderEntity.getScheduleId()));
            queryWrapper.setEntity(scheduleRecordEntity);
            ScheduleRecordEntity scheduleOne = scheduleRecordMapper.selectOne(queryWrapper);
            if (null != scheduleOne) {
                scheduleRecordMapper.addAvailableCount(scheduleOne.getId());
            }
        }
        RequestRefundVo requestRefundVo = new RequestRefundVo();
        requestRefundVo.setOrderId(orderEntity.getXId());
        BaseResponse baseResponse =payCallBackService.refundCalls(requestRefundVo);
        if (Objects.nonNull(baseResponse)&&!baseResponse.isSuccess()){
            return BaseResponse.success("退款失败");
        }
        //修改订单状态
        orderService.updateStatusById(orderEntity.getXId(), OrderStatusEnum.REFUNDED.getValue());
        admissionEntity.setStatus(AdmissionStatusEnum.RETIRED.getValue());
        admissionEntity.setXRemark("患者退号");
        admissionEntity.setMessage("患者退号");
        admissionMapper.update(admissionEntity);
        aliMedicalInformationSender.sendOrderInformationData(new DoctorMessageEventsVo(admissionEntity.getOrderId()));
        executor.submit(new Runnable() {
            @Override
            public void run() {
                imInformService.patientBackSource(patientAdmissionVoReq.getAdmId());
                smallProgramPushService.onlineVisitsProgramRefundPush(orderEntity.getDoctorName(),orderEntity.getPatientId(),patientAdmissionVoReq.getAdmId(), orderEntity.getServType());
                //支付宝小程序退号推送
                alipaySmallProgramPushService.onlineVisitsProgramRefundPush(orderEntity.getDoctorName(),orderEntity.getPatientId(),patientAdmissionVoReq.getAdmId(), orderEntity.getServType() );
            }
        });
        return BaseResponse.success("退号成功");
    }


    @Override
    public BaseResponse<String> updateStatusByReview(String admid) {
        AdmissionEntity admissionEntity =getAdmissionEntityById(admid);
        if (null==admissionEntity){
            return BaseResponse.error("不存在该订单");
        }
        Integer flag= admissionMapper.updateStatusByAdmId(admid, AdmissionStatusEnum.FINISH_APPLY_REVIEWED.getValue());
        if (flag==1){
            return BaseResponse.success("更新状态成功");
        }
        return BaseResponse.error("更新状态失败！");
    }

    @Override
    public BaseResponse<String> updateStatusForTimeOut(String admId) {

        AdmissionEntity admissionEntity =admissionMapper.findById(admId);
        OrderEntity orderEntity =orderMapper.findByAdmId(admId);
        if (admissionEntity.getStatus().equals(AdmissionStatusEnum.IN_CONSULTATION.getValue())){

            if (admissionEntity.getConsultationStatus().equals(ConsultationStatusEnum.CONFIRMED_CONSULTATION.getValue())){
                return BaseResponse.success();
            }

            Integer flag= admissionMapper.updateStatusByAdmId(admId,AdmissionStatusEnum.FINISH_TIME_OUT.getValue());
            if(flag==1){
                //超时结束推送im
                imInformService.expiredFinish(admId);
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        //超时结束推送小程序
                        smallProgramPushService.onlineVisitsProgramCompletionPush(orderEntity.getDoctorName(),orderEntity.getPatientId(),admissionEntity.getXId(), admissionEntity.getServType());
                        alipaySmallProgramPushService.onlineVisitsProgramCompletionPush(orderEntity.getDoctorName(),orderEntity.getPatientId(),admissionEntity.getXId(), admissionEntity.getServType());

                        log.info("++++++超时结束APP给患者消息推送++++++");
                        //超时结束APP给患者消息推送
                        umAppPushService.onlineCompletionAppPush(admissionEntity.getXId());
                    }});

                    return BaseResponse.success();
                }
        }

        return BaseResponse.success();
    }

    @Override
    public BaseResponse<String> doctorServiceCheck(RequestDoctorServiceCheckVo vo) {
        if (StringUtils.isEmpty(vo.getDoctorId())){
            return BaseResponse.error("传入的医生id为空");
        }
        String serviceCode="";
        if (ServiceTypeEnum.HOS.getValue().equals(vo.getServType())){
            serviceCode= ServiceTypeEnum.HOS.getCode();
        }

        if (ServiceTypeEnum.BMMZ.getValue().equals(vo.getServType())){
            serviceCode=ServiceTypeEnum.BMMZ.getCode();
        }

        if (ServiceTypeEnum.NOS.getValue().equals(vo.getServType())){
            serviceCode=ServiceTypeEnum.NOS.getCode();
        }

        ServiceCheckReqVo serviceCheckReqVo=new ServiceCheckReqVo();
        serviceCheckReqVo.setDeptId(Long.parseLong(vo.getDeptId()));
        serviceCheckReqVo.setDoctorId(Long.parseLong(vo.getDoctorId()));
        serviceCheckReqVo.setOrganId(Long.parseLong(vo.getOrganId()));
        serviceCheckReqVo.setServiceCode(serviceCode);
        log.info("serviceCheckReqVo"+JSON.toJSONString(serviceCheckReqVo));
        BaseResponse<Boolean> baseResponse= doctorWorkingServiceClient.checkDoctorServiceByCode(serviceCheckReqVo);
        log.info("baseResponse:{}"+baseResponse.getData().toString());
        log.info("baseResponse:{}"+JSON.toJSONString(baseResponse.getData()));

        if (false==baseResponse.getData()){
            return BaseResponse.error("");
        }
        return BaseResponse.success();
    }

    @Override
    public ResMgrWebAdmissionDetailInfoVo getMgrWebAdmissionDetailInfo(ReqMgrWebAdmissionDetailInfoVo reqMgrWebAdmissionDetailInfoVo) {

        log.info("输入参数：{}",reqMgrWebAdmissionDetailInfoVo.toString());
        ResMgrWebAdmissionDetailInfoVo mgrWebAdmissionDetailInfo = admissionMapper.getMgrWebAdmissionDetailInfo(reqMgrWebAdmissionDetailInfoVo);
        log.info("获取到的就诊记录详情：{admissionMapper.getMgrWebAdmissionDetailInfo}",
                mgrWebAdmissionDetailInfo.toString());
        List<PatientMedicalPictureEntity> allPatientMedicalPictureList = medicalPictureMapper.findByRecordIdAllPatientMedicalPicture(mgrWebAdmissionDetailInfo.getMedicalRecordId());
        log.info("获取到的就诊附件资料信息：{medicalPictureMapper.findByRecordIdAllPatientMedicalPicture}",
                allPatientMedicalPictureList.toString());

        List<String> pictureList =new ArrayList<>();

        if (null != allPatientMedicalPictureList){
            for (PatientMedicalPictureEntity pictureEntity:allPatientMedicalPictureList){
                pictureList.add(pictureEntity.getPicUrl());
            }
            mgrWebAdmissionDetailInfo.setAdmissionPictureList(pictureList);
        }
        log.info("返回数据：{}",mgrWebAdmissionDetailInfo.toString());
        return mgrWebAdmissionDetailInfo;
    }
}
