package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.doctoruser.api.common.enums.DoctorTypeEnum;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.his.pojo.vo.base.FrontResponse;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.ServiceConfigVo;
import com.tormeria.onlineoutpatient.core.business.doctorreceive.vo.LockedNumDTO;
import com.tormeria.onlineoutpatient.core.business.doctorreceive.vo.LockedNumVO;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.dao.ReferralInfoMapper;
import com.tormeria.onlineoutpatient.core.exception.AdmissionException;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.model.ReferralInfoEntity;
import com.tormeria.onlineoutpatient.core.sender.OrderSender;
import com.tormeria.onlineoutpatient.core.service.AliSmsPushService;
import com.tormeria.onlineoutpatient.core.service.AlipaySmallProgramPushService;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.InquiryServiceConfigService;
import com.tormeria.onlineoutpatient.core.service.PayAsyncService;
import com.tormeria.onlineoutpatient.core.service.ReferralInfoService;
import com.tormeria.onlineoutpatient.core.service.SmallProgramPushService;
import com.tormeria.onlineoutpatient.core.service.UmAppPushService;
import com.tormeria.onlineoutpatient.core.service.remotecall.InternetHospitalDetailInfoService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.utils.HttpKit;
import com.tormeria.onlineoutpatient.core.utils.id.UUIDUtil;
import com.tormeria.onlineoutpatient.core.vo.HisDeptAndDocCodeVo;
import com.tormeria.onlineoutpatient.core.vo.OrderTaskVo;
import com.tormeria.onlineoutpatient.core.vo.ReqPageReferralVo;
import com.tormeria.onlineoutpatient.core.vo.ReqReferralVerifyVo;
import com.tormeria.onlineoutpatient.core.vo.ReqReferralVo;
import com.tormeria.onlineoutpatient.core.vo.workservice.GetDocServiceConfigReq;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.github.pagehelper.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.transaction.support.TransactionSynchronizationAdapter;
import org.springframework.transaction.support.TransactionSynchronizationManager;

@Service
public class ReferralInfoServiceImpl extends ServiceImpl<ReferralInfoMapper, ReferralInfoEntity> implements ReferralInfoService {

    private static final Logger log = LoggerFactory.getLogger(ReferralInfoServiceImpl.class);
    @Resource
    AdmissionMapper admissionMapper;

    @Resource
    private ProjProperties projProperties;

    @Resource
    private PatientMapper patientMapper;

    @Resource
    private InternetHospitalDetailInfoService internetHospitalDetailInfoService;

    @Resource
    OrderMapper orderMapper;

    @Resource
    private InquiryServiceConfigService inquiryServiceConfigService;

    @Resource
    private OrderSender orderSender;

    @Autowired
    private SmallProgramPushService smallProgramPushService;

    @Autowired
    private AlipaySmallProgramPushService alipaySmallProgramPushService;

    @Autowired
    private UmAppPushService umAppPushService;

    @Autowired
    private PayAsyncService payAsyncService;

    @Autowired
    private AliSmsPushService aliSmsPushService;

    @Resource
    private IMInformService imInformService;

    private ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Marks the order's admission as being referred and stores a new referral record. Only an
     * admission still waiting to be received may be referred. Any exception is logged and turned
     * into an error response rather than rethrown.
     */
    @Override
    public BaseResponse saveReferral(ReqReferralVo reqReferralVo) {
        try {
            QueryWrapper<AdmissionEntity> admissionQueryWrapper = new QueryWrapper<>();
            AdmissionEntity queryAdmissionEntity = new AdmissionEntity();
            queryAdmissionEntity.setOrderId(reqReferralVo.getOrderId());
            admissionQueryWrapper.setEntity(queryAdmissionEntity);
            AdmissionEntity admissionEntity = admissionMapper.selectOne(admissionQueryWrapper);
            if(null != admissionEntity) {
                if(AdmissionStatusEnum.TO_BE_RECEIVED.getValue() != admissionEntity.getStatus()){
                    return BaseResponse.error("该订单非待接诊状态，不可转诊");
                }
            }
            // The in-referral flag is written before the duplicate check below, so a rejected
            // repeat request still leaves the flag at 1.
            admissionEntity.setInReferral(1);
            admissionMapper.update(admissionEntity);

            QueryWrapper queryWrapper = new QueryWrapper();
            ReferralInfoEntity qre=new ReferralInfoEntity();
            qre.setOrderId(reqReferralVo.getOrderId());
            queryWrapper.setEntity(qre);
            // At most one referral record may exist per order id. A second request for the same
            // order is refused here.
            ReferralInfoEntity referralInfo=this.getOne(queryWrapper);
            if(Objects.nonNull(referralInfo)){
                return BaseResponse.error("该订单已转诊，不可重复转诊");
            }

            ReferralInfoEntity entity=new ReferralInfoEntity();
            BeanUtils.copyProperties(reqReferralVo,entity);
            entity.setCreateTime(new Date());
            // The verify time stays empty until the referral is approved in verify.
            entity.setVerifyTime(null);
            this.save(entity);
        } catch (Exception e) {
            log.info("新增转诊信息失败:\n{}",e);
            return BaseResponse.error("新增转诊信息失败");
        }
        return BaseResponse.success();
    }

    @Override
    public BaseResponse<PageInfo<ReferralInfoEntity>> pageListReferral(ReqPageReferralVo reqPageReferralVo) {
        // PageHelper pages only the next query run on this thread, so the list call must stay the
        // first query after this line.
        PageHelper.startPage(reqPageReferralVo.getPageNum(), reqPageReferralVo.getPageSize());
        QueryWrapper<ReferralInfoEntity> queryWrapper=new QueryWrapper<>();
        ReferralInfoEntity referralInfoEntity=new ReferralInfoEntity();
        if(null!=reqPageReferralVo.getStatus()){
            referralInfoEntity.setStatus(reqPageReferralVo.getStatus());
        }
        queryWrapper.setEntity(referralInfoEntity);
        if(StringUtil.isNotEmpty(reqPageReferralVo.getSearchParams())){
            // The search term is matched against doctor, patient and referral doctor names.
            queryWrapper.like("doctor_name",reqPageReferralVo.getSearchParams()).
                    or().like("patient_name",reqPageReferralVo.getSearchParams()).
                    or().like("referral_doctor_name",reqPageReferralVo.getSearchParams());
        }
        queryWrapper.orderByDesc("update_time");
        List<ReferralInfoEntity> infoEntityList=this.list(queryWrapper);

        // The verify time is shown only for status 2 records. All others have it cleared in the
        // response.
        for (ReferralInfoEntity list :infoEntityList) {
            if (list.getStatus()!=2){
                list.setVerifyTime(null);
            }
        }

        PageInfo<ReferralInfoEntity> pageInfo = new PageInfo<>(infoEntityList);
        return BaseResponse.success(pageInfo);
    }

    /**
     * Approves a referral. The transfer in referral runs first, and status 2 and the verify time
     * are persisted only if it succeeds, so a failed transfer leaves the stored record unchanged.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public BaseResponse verify(ReqReferralVerifyVo reqReferralVerifyVo) {
        try {
            ReferralInfoEntity referralInfoEntity=this.getById(reqReferralVerifyVo.getId());
            referralInfoEntity.setStatus(2);
            referralInfoEntity.setVerifier(reqReferralVerifyVo.getVerifier());
            // The target department and doctor on the record are replaced only when all four
            // values are non-empty. A partial set leaves the stored target as it was.
            if(StringUtil.isNotEmpty(reqReferralVerifyVo.getReferralDeptId()) && StringUtil.isNotEmpty(reqReferralVerifyVo.getReferralDeptName())
            && StringUtil.isNotEmpty(reqReferralVerifyVo.getReferralDoctorId()) && StringUtil.isNotEmpty(reqReferralVerifyVo.getReferralDoctorName()) ) {
                referralInfoEntity.setReferralDeptId(reqReferralVerifyVo.getReferralDeptId());
                referralInfoEntity.setReferralDeptName(reqReferralVerifyVo.getReferralDeptName());
                referralInfoEntity.setReferralDoctorId(reqReferralVerifyVo.getReferralDoctorId());
                referralInfoEntity.setReferralDoctorName(reqReferralVerifyVo.getReferralDoctorName());
                referralInfoEntity.setReason(reqReferralVerifyVo.getReason());
            }
            BaseResponse referral=referral(reqReferralVerifyVo);
            if(!referral.isSuccess()){
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                return referral;
            }
            referralInfoEntity.setVerifyTime(new Date());
            this.updateById(referralInfoEntity);
        } catch (Exception e) {
            log.info("复诊转诊审核失败：\n{}",e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return BaseResponse.error("复诊转诊审核失败");
        }
        return BaseResponse.success();
    }

    /**
     * 复诊转诊办理
     * @param reqReferralVerifyVo
     * @return
     */
    public BaseResponse referral(ReqReferralVerifyVo reqReferralVerifyVo){
        log.info("复诊转诊reqReferralVerifyVo：{}", JSON.toJSONString(reqReferralVerifyVo));
        ReferralInfoEntity referralInfoEntity=this.getById(reqReferralVerifyVo.getId());

        QueryWrapper<AdmissionEntity> queryWrapper = new QueryWrapper<>();
        AdmissionEntity queryAdmissionEntity = new AdmissionEntity();
        queryAdmissionEntity.setOrderId(referralInfoEntity.getOrderId());
        queryWrapper.setEntity(queryAdmissionEntity);
        AdmissionEntity admissionEntity = admissionMapper.selectOne(queryWrapper);
        log.info("复诊转诊admissionEntity：{}", JSON.toJSONString(admissionEntity));
        OrderEntity orderEntity = orderMapper.findById(referralInfoEntity.getOrderId());
        if (null == admissionEntity) {
            return BaseResponse.error("查询就诊信息失败");
        }
        log.info("admissionEntity:{}", JSON.toJSONString(admissionEntity));
        if (null == orderEntity) {
            return BaseResponse.error("查询订单信息失败");
        }
        log.info("orderEntity:{}", JSON.toJSONString(orderEntity));

        // Referral is allowed only while the original admission is still waiting to be received.
        if (!AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(admissionEntity.getStatus())) {
            return BaseResponse.error("该订单状态不可转诊");
        }

        // A doctor id given in the request overrides the one stored on the referral record.
        String doctorId = referralInfoEntity.getReferralDoctorId();
        if (StringUtil.isNotEmpty(reqReferralVerifyVo.getReferralDoctorId())) {
            doctorId = reqReferralVerifyVo.getReferralDoctorId();
        }

        //患者已有该医生进行中的问诊时不可转诊
        List<AdmissionEntity> queryAdmissionList = admissionMapper.queryIngOrders(doctorId, admissionEntity.getPatientId());
        log.info("复诊转诊queryAdmissionList：{}" , JSON.toJSONString(queryAdmissionList));
        // A non-empty result means the patient already has an ongoing consultation with the target
        // doctor.
        if (null != queryAdmissionList && queryAdmissionList.size() > 0) {
            return BaseResponse.error("该患者已经下单了该医生");
        }

        // Clears the in-referral flag set by saveReferral and closes the original admission with
        // status REFERRAL and an end time.
        admissionEntity.setInReferral(0);
        admissionEntity.setStatus(AdmissionStatusEnum.REFERRAL.getValue());
        admissionEntity.setXUpdateTime(new Date());
        admissionEntity.setEndTime(new Date());
        Integer t = admissionMapper.update(admissionEntity);
        // The update must touch exactly one row, or the referral stops here.
        if (t != 1) {
            return BaseResponse.error("更新就诊记录为已转诊失败");
        }

        final AdmissionEntity admissionEntityNew = new AdmissionEntity();

        admissionEntityNew.setXId(UUIDUtil.getUUID());

        OrderEntity orderEntityNew = insertOrderEntity(reqReferralVerifyVo, referralInfoEntity, orderEntity);

        // Whether the department id is present in the request decides the source. The same test
        // picks the doctor at 274 and at 337, so the department and doctor always come from the
        // same place.
        if(StringUtil.isNotEmpty(reqReferralVerifyVo.getReferralDeptId())) {
            // Long.valueOf throws NumberFormatException on a non-numeric id. The exception reaches
            // the catch block in verify.
            orderEntityNew.setDeptId(Long.valueOf(reqReferralVerifyVo.getReferralDeptId()));
            orderEntityNew.setDeptName(reqReferralVerifyVo.getReferralDeptName());
        }else {
            orderEntityNew.setDeptId(Long.valueOf(referralInfoEntity.getReferralDeptId()));
            orderEntityNew.setDeptName(referralInfoEntity.getReferralDeptName());
        }
        // 获取复诊医生的咨询配置
        ServiceConfigVo serviceConfig = calculateOrderPrice(orderEntityNew.getOrganId(), orderEntityNew.getDoctorId(), orderEntityNew.getServType(),orderEntityNew.getDeptId());
        if(serviceConfig == null){
            return BaseResponse.error("获取医生在线问诊服务信息失败");
        }
        orderEntityNew.setServTime(serviceConfig.getServTime());
        orderEntityNew.setTotalNum(serviceConfig.getNumLimit());

        admissionEntityNew.setXCreateTime(new Date());
        admissionEntityNew.setXUpdateTime(new Date());
        admissionEntityNew.setOrderId(orderEntityNew.getXId());

        if(StringUtil.isNotEmpty(reqReferralVerifyVo.getReferralDeptId())) {
            admissionEntityNew.setDoctorId(reqReferralVerifyVo.getReferralDoctorId());
            admissionEntityNew.setDoctorName(reqReferralVerifyVo.getReferralDoctorName());
        }else {
            admissionEntityNew.setDoctorId(referralInfoEntity.getReferralDoctorId());
            admissionEntityNew.setDoctorName(referralInfoEntity.getReferralDoctorName());
        }

        admissionEntityNew.setStatus(AdmissionStatusEnum.TO_BE_RECEIVED.getValue());
        admissionEntityNew.setPackageId(admissionEntity.getPackageId());
        admissionEntityNew.setServTime(serviceConfig.getServTime());
        admissionEntityNew.setTotalNum(orderEntityNew.getTotalNum());
        // A new admission starts with its full message allowance, so current equals total.
        admissionEntityNew.setCurrentNum(orderEntityNew.getTotalNum());
        admissionEntityNew.setPatientId(admissionEntity.getPatientId());
        admissionEntityNew.setMedicalRecordId(orderEntityNew.getMedicalRecordId());
        admissionEntityNew.setServType(orderEntityNew.getServType());
        admissionEntityNew.setOrganId(admissionEntity.getOrganId());
        admissionEntityNew.setDoctorType(DoctorTypeEnum.PERSONAL.getValue());

        log.info("admissionEntityNew:{}", JSON.toJSONString(admissionEntityNew));

        // The admission is inserted before the order. Each insert must report exactly one row.
        Integer r = admissionMapper.insert(admissionEntityNew);
        if (r != 1) {
            return BaseResponse.error("新增就记录失败");
        }
        Integer l = orderMapper.insert(orderEntityNew);
        if (l != 1) {
            return BaseResponse.error("新增订单记录失败");
        }

        // The new order copied this order's deal and order sequence values. Appending "ZZ" to the
        // old order keeps the two rows distinct, so "A100" on the old order becomes "A100ZZ" while
        // the new order keeps "A100".
        orderEntity.setDealSeq(orderEntity.getDealSeq() + "ZZ");
        orderEntity.setOrderSeq(orderEntity.getOrderSeq() + "ZZ");
        orderMapper.updateById(orderEntity);
        //开启一个单独的线程
        final Runnable pushTask = new Runnable() {
            @Override
            public void run() {
                try {

                    //延时任务
                    OrderTaskVo orderTaskVo = new OrderTaskVo();
                    // Type 2 delay task, keyed by the new order id.
                    orderTaskVo.setType(2);
                    orderTaskVo.setId(admissionEntityNew.getOrderId());
                    orderSender.sendDelay(orderTaskVo);
                    aliSmsPushService.onlineApplicationSuccessfulAliSmsPush(orderEntityNew.getDoctorId(), orderEntityNew.getPatientId(), admissionEntityNew.getXId());
                    //im推送
                    imInfromPush(admissionEntity, reqReferralVerifyVo, referralInfoEntity, admissionEntityNew, orderEntityNew);

                } catch (Exception e) {
                    log.error("调用推送异常" + e.toString());
                    e.printStackTrace();
                }
            }
        };
        if (TransactionSynchronizationManager.isSynchronizationActive()) {
            TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
                @Override
                public void afterCommit() {
                    executor.submit(pushTask);
                }
            });
        } else {
            executor.submit(pushTask);
        }

        return BaseResponse.success();
    }

    /**
     * Builds the new order from a full property copy of the original, with a fresh id and the
     * target doctor. The caller inserts it. The row is not saved here.
     */
    private OrderEntity insertOrderEntity(ReqReferralVerifyVo reqReferralVerifyVo, ReferralInfoEntity referralInfoEntity, OrderEntity orderEntity) {
        OrderEntity orderEntityNew = new OrderEntity();
        BeanUtils.copyProperties(orderEntity, orderEntityNew);
        orderEntityNew.setXId(UUIDUtil.getUUID());

        if(StringUtil.isNotEmpty(reqReferralVerifyVo.getReferralDeptId())) {
            orderEntityNew.setDoctorId(reqReferralVerifyVo.getReferralDoctorId());
            orderEntityNew.setDoctorName(reqReferralVerifyVo.getReferralDoctorName());
        }else {
            orderEntityNew.setDoctorId(referralInfoEntity.getReferralDoctorId());
            orderEntityNew.setDoctorName(referralInfoEntity.getReferralDoctorName());
        }

        orderEntityNew.setHospitalId(orderEntity.getHospitalId());
        orderEntityNew.setHospitalName(orderEntity.getHospitalName());
        orderEntityNew.setDealSeq(orderEntity.getDealSeq());
        orderEntityNew.setBankTradeNo(orderEntity.getBankTradeNo());
        orderEntityNew.setOrderSeq(orderEntity.getOrderSeq());
        orderEntityNew.setPayMethod(orderEntity.getPayMethod());
        orderEntityNew.setPatientUserId(orderEntity.getPatientUserId());
        orderEntityNew.setPatientId(orderEntity.getPatientId());
        orderEntityNew.setPaymentTime(orderEntity.getPaymentTime());
        orderEntityNew.setPayAmount(orderEntity.getPayAmount());
        orderEntityNew.setStatus(orderEntity.getStatus());
        orderEntityNew.setOrganId(orderEntity.getOrganId());
        orderEntityNew.setDoctorType(orderEntity.getDoctorType());
        orderEntityNew.setServType(orderEntity.getServType());
        orderEntityNew.setAppCode(orderEntity.getAppCode());
        orderEntityNew.setIdCard(orderEntity.getIdCard());
        orderEntityNew.setMedicalRecordId(orderEntity.getMedicalRecordId());
        orderEntityNew.setAdmType(orderEntity.getAdmType());
        orderEntityNew.setPayCost(orderEntity.getPayCost());
        orderEntityNew.setTotCost(orderEntity.getTotCost());
        orderEntityNew.setPubCost(orderEntity.getPubCost());
        orderEntityNew.setOwnCost(orderEntity.getOwnCost());
        // Replaces the doctor type copied at 357, so referred orders are always personal.
        orderEntityNew.setDoctorType(DoctorTypeEnum.PERSONAL.getValue());
        orderEntityNew.setClinicCode(orderEntity.getClinicCode());
        orderEntityNew.setInvoiceNo(orderEntity.getInvoiceNo());
        orderEntityNew.setMerchantId(orderEntity.getMerchantId());
        log.info("orderEntityNew:{}",JSON.toJSONString(orderEntityNew));
        orderEntityNew.setInsuSettlement(orderEntity.getInsuSettlement());
        return orderEntityNew;
    }


    /**
     * 获取 在线问诊的价格
     *
     * */
    private ServiceConfigVo calculateOrderPrice(String organId, String doctorId, Integer servType, Long deptId) {

        GetDocServiceConfigReq getServiceConfigReq = new GetDocServiceConfigReq();
        getServiceConfigReq.setDoctorId(doctorId);
        getServiceConfigReq.setOrganId(organId);
        getServiceConfigReq.setServType(servType);
        getServiceConfigReq.setDeptId(deptId.toString());
        ResultData<ServiceConfigVo> resultData = inquiryServiceConfigService.getDoctorServiceInfo(getServiceConfigReq);
        log.info("医生服务信息:{}",resultData);

        if (resultData == null || !resultData.isSuccess()) {
            log.info("查询医生服务信息失败");
            return null;
        }

        return resultData.getData();
    }

    /**
     * 复诊转诊挂号锁号
     */
    private BaseResponse<LockedNumVO> LockedNum(ServiceConfigVo serviceConfigVo,
                                                ReqReferralVerifyVo reqReferralVerifyVo,ReferralInfoEntity referralInfoEntity) {
        HisDeptAndDocCodeVo hisDeptAndDocCod;
        if (StringUtil.isNotEmpty(reqReferralVerifyVo.getReferralDeptId())) {
            hisDeptAndDocCod = internetHospitalDetailInfoService.getHisDeptAndDocCode(reqReferralVerifyVo.getReferralDeptId(),reqReferralVerifyVo.getReferralDoctorId());
        } else {
            hisDeptAndDocCod = internetHospitalDetailInfoService.getHisDeptAndDocCode(referralInfoEntity.getReferralDeptId(),referralInfoEntity.getReferralDoctorId());
        }
        if (null == hisDeptAndDocCod) {
            return BaseResponse.error("医生服务调用出错");
        }
        PatientEntity patientEntity = patientMapper.findOneByPatientId(referralInfoEntity.getPatientId());


        LockedNumDTO dto = new LockedNumDTO();
        // A new SimpleDateFormat on each call, because that class is not thread-safe. The format
        // gives values such as 2024-03-05 for today's schedule date.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String format = simpleDateFormat.format(new Date());
        dto.setDeptCode(hisDeptAndDocCod.getDeptCode());
        dto.setDrCode(hisDeptAndDocCod.getDoctorCode());
        dto.setScheduleDate(format);
        dto.setPatnId(patientEntity.getMedicalNO());
        dto.setPsnNo(patientEntity.getCardNo());
        // toPlainString avoids exponent notation, so a price of 25.5 is sent as "25.5".
        dto.setRegFee(serviceConfigVo.getPrice().toPlainString());
        dto.setRgstDate(DateUtils.getCurrentDateToString());

        String result = null;
        try {
            String url = projProperties.getSdyPayCenter() + "/appoint/register/occupancySign";
            result = HttpKit.jsonPost(url, JSON.toJSONString(dto));

        } catch (Exception e) {
            e.printStackTrace();
        }
        FrontResponse frontResponse = JSON.parseObject(result, FrontResponse.class);
        // A code of "0" from the pay center is treated as a failure to lock the number.
        if ("0".equals(frontResponse.getCode())) {
            log.error("锁号失败：" + frontResponse.getMessage());
            log.info("删除账单记录成功");
            return BaseResponse.error(frontResponse.getMessage());
        }
        LockedNumVO vo = JSON.parseObject(JSON.toJSONString(frontResponse.getBody()), LockedNumVO.class);
        return BaseResponse.success(vo);
    }


    /**
     * im推送
     *
     * @param admissionEntity
     * @param reqReferralVerifyVo
     * @param referralInfoEntity
     * @throws AdmissionException
     */
    private void imInfromPush(AdmissionEntity admissionEntity, ReqReferralVerifyVo reqReferralVerifyVo, ReferralInfoEntity referralInfoEntity, AdmissionEntity admissionEntityNew, OrderEntity orderEntityNew) throws AdmissionException {
        //拉新建群，直接反转诊的时候，建立群IM聊天室，系统推送消息，医生向患者打招呼看诊。
        payAsyncService.createPersonalImSession(orderEntityNew, admissionEntityNew.getXId());

        //复诊转诊将拉新患者推送给新医生卡片提醒 医生端卡片消息推送，包括转接医生
        imInformService.admissionDoctor(referralInfoEntity, admissionEntityNew);

        imInformService.admissionDoctorNew(referralInfoEntity, admissionEntity);

        //3.	复诊转诊推送给被转诊医生患者的病例单卡   小卡片消息
        imInformService.referralCardNew(referralInfoEntity.getId(), admissionEntityNew.getXId());
        log.info("================医生端转诊医生转诊单小卡片推送结束============");
        //2.	复诊转诊推送转诊医生结束看诊消息  系统消息推送
        imInformService.referralCardNew(referralInfoEntity.getId(), admissionEntity.getXId());
        //复诊转诊，向医生和患者推送本次已结束单卡。
        imInformService.toReferralDoctorTwo(admissionEntity, admissionEntityNew, referralInfoEntity);
        //1.	复诊转诊推送消息给复诊医生  IM聊天室系统消息推送
        imInformService.doctorReferralMsgNew(admissionEntity.getXId(), "您好,我因诊疗方向不合适,已将您的复诊申请转诊给" + admissionEntityNew.getDoctorName() + "医生。", "user");
        //2.	复诊转诊推送患者转诊结果卡片  小卡片消息
        imInformService.doctorReferralCard(referralInfoEntity.getId().toString(), admissionEntity.getXId());
        imInformService.doctorReferralCardNew(referralInfoEntity.getId().toString(), admissionEntity.getXId());
        //3.	复诊转诊推送患者消息通知
        imInformService.doctorReferralMsgNew(admissionEntity.getXId(), "您好,可以直接在诊疗页进行咨询!", "user");

        imInformService.patientMedicalRecordTime(admissionEntityNew.getXId());
        log.info("=======新订单患者端病例推送时间，推送结束=====");
        imInformService.paySuccess(admissionEntityNew.getXId());
        log.info("=======新订单患者端病例推送，包括患者卡片下单推送结束=====");

        //复诊转诊，推送患者结果卡片。
        imInformService.referralCard(reqReferralVerifyVo.getId(), admissionEntityNew.getXId());
        log.info("================医生端转诊医生转诊单小卡片推送============");
        //复诊转诊，向医生推送结束通知
        imInformService.admissionDoctorOver(referralInfoEntity, admissionEntity);
        imInformService.doctorMedicalRecord(admissionEntityNew.getXId());
    }

}
