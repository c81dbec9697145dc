/*
 * Saves a patient's medical record for an order placed on an external drug e-commerce platform,
 * then creates a no-charge order and admission for a randomly chosen pool doctor, opening an IM
 * session and sending pushes and a delayed close task. A medical-admission reference row, keyed by
 * the platform's unique order id, is the shared state that links record, admission, store and drug
 * snapshot across insertMedicalRecord, createOrder, queryImInfo and refund. insertMedicalRecord
 * must run before createOrder, which refuses a unique id whose reference row has no record id. The
 * four e-commerce helpers (refund, getDrugList, getNewDrugList, pushPrescriptionFailed) each sign
 * a map of configured credentials plus a timestamp, and each throws BusinessException on any
 * failure.
 */
package com.tormeria.onlineoutpatient.core.service.nczk.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.elrivia.basedata.api.vo.DoctorPostRepVO;
import com.doctoruser.api.pojo.base.dto.doctor.QueryPersonnelInfoReq;
import com.doctoruser.api.pojo.base.vo.doctor.PersonnelInfo;
import com.tormeria.card.client.PatientServiceClient;
import com.tormeria.card.common.vo.PatientInfoReqVO;
import com.tormeria.card.common.vo.PatientInfoRespVO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.imforward.client.vo.IMQueryMsgReqVO;
import com.tormeria.imforward.client.vo.IMQueryTargetSdkAccountRspVO;
import com.tormeria.onlineoutpatient.common.vo.inform.IMMsgResultVO;
import com.tormeria.onlineoutpatient.core.common.constants.CommonConstants;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.PayChannelEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ZkPatPreOrderStatusEnum;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.DoctorPoolMapper;
import com.tormeria.onlineoutpatient.core.dao.InquiryDrugstoreMapper;
import com.tormeria.onlineoutpatient.core.dao.InquiryMchCodeMapper;
import com.tormeria.onlineoutpatient.core.dao.MedicalAdmissionRefMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMedicalPictureMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMedicalRecordMapper;
import com.tormeria.onlineoutpatient.core.dao.ScheduleRecordMapper;
import com.tormeria.onlineoutpatient.core.exception.BusinessException;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.DoctorPoolEntity;
import com.tormeria.onlineoutpatient.core.model.InquiryDrugstoreEntity;
import com.tormeria.onlineoutpatient.core.model.InquiryMchCodeEntity;
import com.tormeria.onlineoutpatient.core.model.MedicalAdmissionRefEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.model.PatientMedicalRecordEntity;
import com.tormeria.onlineoutpatient.core.sender.OrderSender;
import com.tormeria.onlineoutpatient.core.service.AdmissionService;
import com.tormeria.onlineoutpatient.core.service.GoEasyPushService;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.ImAccountService;
import com.tormeria.onlineoutpatient.core.service.PatientMedicalPictureService;
import com.tormeria.onlineoutpatient.core.service.PatientMedicalRecordService;
import com.tormeria.onlineoutpatient.core.service.PayAsyncService;
import com.tormeria.onlineoutpatient.core.service.SmallProgramPushService;
import com.tormeria.onlineoutpatient.core.service.UmAppPushService;
import com.tormeria.onlineoutpatient.core.service.client.DoctorBaseFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.DoctorInfofeignClient;
import com.tormeria.onlineoutpatient.core.service.client.PatientMedicalFeignClient;
import com.tormeria.onlineoutpatient.core.service.nczk.ZkFastBuyDrugService;
import com.tormeria.onlineoutpatient.core.service.nczk.ZkbgService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.utils.HttpKit;
import com.tormeria.onlineoutpatient.core.utils.HttpUtils;
import com.tormeria.onlineoutpatient.core.utils.IDCardUtil;
import com.tormeria.onlineoutpatient.core.utils.SignUtil;
import com.tormeria.onlineoutpatient.core.utils.id.UUIDUtil;
import com.tormeria.onlineoutpatient.core.vo.DrugReqDto;
import com.tormeria.onlineoutpatient.core.vo.OrderScanDetailVO;
import com.tormeria.onlineoutpatient.core.vo.OrderScanSkuVO;
import com.tormeria.onlineoutpatient.core.vo.OrderScanVO;
import com.tormeria.onlineoutpatient.core.vo.OrderTaskVo;
import com.tormeria.onlineoutpatient.core.vo.SnapshotVO;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.FastPharmaceuticalCompanyReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.FastPharmaceuticalCompanyResVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.FastStoreReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.FastStoreResVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.MedicalDetailVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.OnlinePharmaceOrStoreResVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkbgCreateOrderReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkbgFindMedicalRecordVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkbgMedicalRecordReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkbgQueryImInfoReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkbgQueryImInfoResVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkbgRefundVo;
import com.tormeria.sysinfocloudcommon.vo.medical.SavePatientDynamicMedicalReqVo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.apache.http.entity.ContentType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Spring service bean whose only state is its injected collaborators and static constants.
 */
@Service
public class ZkbgServiceImpl implements ZkbgService {
    private static final Logger log = LoggerFactory.getLogger(ZkbgServiceImpl.class);

    @Autowired
    private PatientMedicalFeignClient patientDynamicMedicalClient;
    @Autowired
    private PatientMedicalRecordMapper patientMedicalRecordMapper;
    @Autowired
    private PatientMedicalPictureService pictureService;
    @Autowired
    private PatientMedicalPictureMapper patientMedicalPictureMapper;
    @Autowired
    private MedicalAdmissionRefMapper medicalAdmissionRefMapper;
    @Autowired
    private PatientServiceClient patientServiceFeignClient;
    @Autowired
    private PatientMapper patientMapper;
    @Autowired
    private ScheduleRecordMapper scheduleRecordMapper;
    @Autowired
    private OrderMapper orderMapper;
    @Autowired
    private AdmissionMapper admissionMapper;
    @Autowired
    private PayAsyncService payAsyncService;
    @Autowired
    private OrderSender orderSender;
    @Autowired
    private IMInformService iMInformService;
    @Autowired
    private PatientMedicalRecordService patientMedicalRecordService;
    @Autowired
    private  AdmissionService admissionService ;
    @Autowired
    private ImAccountService imAccountService;
    @Autowired
    private DoctorInfofeignClient doctorClient;
    @Autowired
    private GoEasyPushService goEasyPushService;
    @Autowired
    private SmallProgramPushService smallProgramPushService;
    @Autowired
    private InquiryDrugstoreMapper inquiryDrugstoreMapper;
    @Autowired
    private ZkFastBuyDrugService zkFastBuyDrugService;
    /**
     * Supplies the organ id used as hospital, organ and drugstore owner throughout, the base
     * addresses and credential sets of the two e-commerce platforms, and the prescription-flow
     * store address.
     */
    @Autowired
    private ProjProperties projProperties;
    @Autowired
    private DoctorPoolMapper doctorPoolMapper;
    @Autowired
    private DoctorBaseFeignClient doctorBaseClient;
    @Autowired
    private InquiryMchCodeMapper inquiryMchCodeMapper;
    @Autowired
    private UmAppPushService umAppPushService;
    /**
     * Success code expected from the e-commerce platforms. refund, getNewDrugList and
     * pushPrescriptionFailed compare it as an Integer, while getDrugList compares its string form
     * "200" with the response code.
     */
    private static final Integer PUSH_RES_CODE = 200;
    private static final String ORGAN_CODE= "NCZK";
    /**
     * Written as the order status and as the doctor type on both the order and the admission that
     * createOrder builds.
     */
    private static final Integer STATUS= 1;

    /**
     * Saves a record in stages and returns the record id issued by the cloud medical service. That
     * id becomes the local record's xId and the reference row's medicalRecordId, so the cloud
     * upload must succeed first. An error return after the upload leaves the earlier steps in
     * place. For example, a failed picture insert still leaves the cloud record, the patient row
     * and the local record saved.
     */
    @Override
    public BaseResponse<String> insertMedicalRecord(ZkbgMedicalRecordReqVo param){
        //JSON格式病历上传
        MedicalDetailVo medicalDetailVo = new MedicalDetailVo();
        // The property copy depends on matching names between the request and MedicalDetailVo. The
        // resulting JSON is sent as both the medical detail and the user-filled content.
        BeanUtils.copyProperties(param,medicalDetailVo);
        String s = JSON.toJSONString(medicalDetailVo);
        //调用云端上传病历
        SavePatientDynamicMedicalReqVo patientDynamicMedical = new SavePatientDynamicMedicalReqVo();
        patientDynamicMedical.setAppCode("NCZK");
        patientDynamicMedical.setHospitalId(projProperties.getZkOrganId());
        // The same service type 3 is written on the local record below and on the order and
        // admission that createOrder makes.
        patientDynamicMedical.setServType(3);
        patientDynamicMedical.setPatientId(param.getPatientId());
        patientDynamicMedical.setDescription(param.getConditionDescription());
        patientDynamicMedical.setMedicalDetail(s);
        patientDynamicMedical.setMedicalUserFills(s);
        BaseResponse<String> baseResponse =patientDynamicMedicalClient.insertMedical(patientDynamicMedical);
        log.info("上传病历到云端返回值:{}",JSON.toJSONString(baseResponse));
        // The cloud-issued id in data is required because it is reused as the local primary key
        // below, so a success reply without data is treated as a failure.
        if(!baseResponse.isSuccess() || Objects.isNull(baseResponse.getData())){
            return BaseResponse.error("上传病历到云端失败");
        }
        //获取患者信息
        PatientInfoReqVO patientInfoReqVO = new PatientInfoReqVO();
        patientInfoReqVO.setPatientId(param.getPatientId());
        patientInfoReqVO.setHospitalId(projProperties.getZkOrganId());
        // The card-service lookup uses its own app and channel codes, which differ from the NCZK
        // code used for the cloud upload.
        patientInfoReqVO.setAppCode("BYCS");
        patientInfoReqVO.setChannelCode("DOCTOR_NETINQUIRY");
        BaseResponse<PatientInfoRespVO> response = patientServiceFeignClient.getPatientInfo(patientInfoReqVO);
        log.info("卡服务获取患者信息返回值:{}",JSON.toJSONString(response));
        if(!response.isSuccess() || Objects.isNull(response.getData())){
            return BaseResponse.error("获取患者信息失败");
        }
        PatientInfoRespVO patientInfoRespVO = response.getData();
        //更新患者信息，保存病历以及病历图片
        updatePatientInfo(param,patientInfoRespVO);
        PatientMedicalRecordEntity patientMedicalRecord = new PatientMedicalRecordEntity();
        patientMedicalRecord.setXCreateTime(new Date());
        patientMedicalRecord.setXUpdateTime(new Date());
        patientMedicalRecord.setXVersion(0L);
        patientMedicalRecord.setServType(3);
        patientMedicalRecord.setIllnessTime(param.getRegDate());
        patientMedicalRecord.setPatientId(param.getPatientId());
        patientMedicalRecord.setTags(param.getDiagnose());
        patientMedicalRecord.setDescription(param.getConditionDescription());
        // Stores the offline-record flag and the used-drug flag as one comma-joined string, in
        // that order. A reader must split on the comma to get them back.
        patientMedicalRecord.setVisiteMsg(param.getIsOfflineRecord() + ","+ param.getIsUsedDrug());
        patientMedicalRecord.setXId(baseResponse.getData());
        // The request's card number is kept as the record number here, and updatePatientInfo also
        // writes it to the patient row.
        patientMedicalRecord.setMedicalRecordNo(param.getCardNo());
        Integer integer  = patientMedicalRecordMapper.insertPatientMedicalRecord(patientMedicalRecord);
        if(integer < 1){
            return BaseResponse.error("保存病历失败");
        }
        // Pictures are optional. A null or empty list skips the picture insert, and the record is
        // saved without them.
        if(!CollectionUtils.isEmpty(param.getUploadData())){
            List<String> urls=param.getUploadData();
            boolean b = pictureService.insertPatientMedicalPicture(urls, patientMedicalRecord.getXId());
            if(!b){
                return BaseResponse.error("保存病历图片失败");
            }
        }
        //保存病历关联表
        MedicalAdmissionRefEntity medicalAdmissionRefEntity = medicalAdmissionRefMapper.selectOne(new QueryWrapper<MedicalAdmissionRefEntity>().lambda().eq(MedicalAdmissionRefEntity::getUniqueId,param.getUniqueId()));
        if(Objects.isNull(medicalAdmissionRefEntity)){
            log.info("病历不存在新增");
            MedicalAdmissionRefEntity entity=new MedicalAdmissionRefEntity();
            entity.setMedicalRecordId(patientMedicalRecord.getXId());
            entity.setUniqueId(param.getUniqueId());
            medicalAdmissionRefMapper.insert(entity);
            if(integer < 1){
                return BaseResponse.error("保存病历失败");
            }
        }else {
            log.info("病历存在更新");
            // A re-submission keeps any admission id already on the row. Once createOrder has run
            // for this unique id, it keeps returning that admission instead of creating a new
            // order for the new record.
            medicalAdmissionRefEntity.setUniqueId(param.getUniqueId());
            medicalAdmissionRefEntity.setMedicalRecordId(baseResponse.getData());
            medicalAdmissionRefMapper.updateById(medicalAdmissionRefEntity);
        }
        return BaseResponse.success(baseResponse.getData());
    }


    /**
     * Creates the order, admission, IM session and notifications for a platform unique id and
     * returns the admission id. The steps run in this order: resolve drugs and store from the
     * platform, pick a doctor, insert the order and admission, link the admission on the reference
     * row, then open the IM session and send pushes. The link is written before the IM call, so a
     * later call with the same unique id returns the stored admission id at the early check even
     * if the IM session failed.
     */
    @Override
    public BaseResponse<String> createOrder(ZkbgCreateOrderReqVo param) {
        //判断是否填写病历
        MedicalAdmissionRefEntity medicalAdmissionRefEntity=medicalAdmissionRefMapper.selectOne(new QueryWrapper<MedicalAdmissionRefEntity>().lambda().eq(MedicalAdmissionRefEntity::getUniqueId,param.getUniqueId()));
        if(Objects.isNull(medicalAdmissionRefEntity)||StringUtils.isEmpty(medicalAdmissionRefEntity.getMedicalRecordId())){
            return BaseResponse.error("未填写病历");
        }
        // Idempotency check: an admission already linked to this unique id is returned as it is,
        // so a repeated submission does not create a second order.
        if(StringUtils.isNotBlank(medicalAdmissionRefEntity.getAdmissionId())){
            return BaseResponse.success(medicalAdmissionRefEntity.getAdmissionId());
        }
        //根据病历查询患者id
        PatientMedicalRecordEntity medicalRecordEntity =patientMedicalRecordMapper.findById(medicalAdmissionRefEntity.getMedicalRecordId());
        // The patient is found by the record's patient id. Its user id drives the
        // previously-consulted-doctor filter and is stored as the order's patient user id.
        PatientEntity patientEntity= patientMapper.findOneByPatientId(medicalRecordEntity.getPatientId());
        //生成保供医生订单，并给保供医生创建im会话，推送服药及消息回访
        String admId = UUIDUtil.getUUID();
        // Stays empty when the platform returns no usable drug data. In that case the reference
        // row stores an empty drug snapshot and no store fields are set.
        String drugs = "";

        //是否是新电商标识
         if (StringUtils.isNotEmpty(param.getOrderSource()) && "2".equals(param.getOrderSource())){
             OrderScanDetailVO orderScanDetailVO = this.getNewDrugList(param.getUniqueId());
             log.info("新电商返回药品信息:{}",JSON.toJSONString(orderScanDetailVO));
             if(Objects.nonNull(orderScanDetailVO)){
                 String pharmaceuticalCompanyId = orderScanDetailVO.getPharmaceuticalCompanyId();
                 String tenantName = orderScanDetailVO.getTenantName();
                 OrderScanVO orderScanVO = orderScanDetailVO.getOrderScanVo();
                 if(Objects.nonNull(orderScanVO)){
                     String shopId = orderScanVO.getShopId();
                     String shopName = orderScanVO.getShopName();
                     //查询是否已经保存过电商对应的药店信息
                     QueryWrapper<InquiryDrugstoreEntity> inquiryDrugstoreQueryWrapper = new QueryWrapper<>();
                     InquiryDrugstoreEntity inquiryDrugstoreEntity = new InquiryDrugstoreEntity();
                     if(StringUtils.isNotEmpty(pharmaceuticalCompanyId)){
                         inquiryDrugstoreEntity.setPharmaceuticalCompanyId(pharmaceuticalCompanyId);
                     }
                     if(StringUtils.isNotEmpty(shopId)){
                         inquiryDrugstoreEntity.setStoreCode(shopId);
                     }
                     inquiryDrugstoreQueryWrapper.setEntity(inquiryDrugstoreEntity);
                     InquiryDrugstoreEntity inquiryDrugstore = inquiryDrugstoreMapper.selectOne(inquiryDrugstoreQueryWrapper);
                     // A store seen for the first time is registered under the configured organ,
                     // which makes it appear in the local part of getOnlineStoreInfo results.
                     if(Objects.isNull(inquiryDrugstore)){
                         InquiryDrugstoreEntity drugstoreEntity = new InquiryDrugstoreEntity();
                         drugstoreEntity.setOrganId(projProperties.getZkOrganId());
                         drugstoreEntity.setPharmaceuticalCompanyId(pharmaceuticalCompanyId);
                         drugstoreEntity.setPharmaceuticalCompanyName(tenantName);
                         drugstoreEntity.setStoreCode(shopId);
                         drugstoreEntity.setStoreName(shopName);
                         inquiryDrugstoreMapper.insert(drugstoreEntity);
                     }
                     // These fields are only set on the in-memory row. They are persisted together
                     // with the drugs and the admission id by the updateById after the admission
                     // insert.
                     medicalAdmissionRefEntity.setPharmaceuticalCompanyId(pharmaceuticalCompanyId);
                     medicalAdmissionRefEntity.setStoreCode(shopId);
                     medicalAdmissionRefEntity.setPharmaceuticalCompanyName(tenantName);
                     medicalAdmissionRefEntity.setStoreName(shopName);
                     medicalAdmissionRefEntity.setElecSource(2);
                     // The whole detail object, including its SKU list, is saved so that
                     // queryImInfo can rebuild drug lines from it.
                     drugs = JSON.toJSONString(orderScanDetailVO);
                 }
             }
         }else {
             List<DrugReqDto> drugList = this.getDrugList(param.getUniqueId());
             log.info("电商返回药品信息:{}",JSON.toJSONString(drugList));
             if(drugList.size() >0){
                 // Makes a separate DrugReqDto copy of the first entry. Only that entry supplies
                 // the merchant, shop, company id and store code for the store record.
                 DrugReqDto drugReqDto= JSON.parseObject(JSON.toJSONString(drugList.get(0)), DrugReqDto.class);
                 String drugMerchant = drugReqDto.getDrugMerchant();
                 String drugShop = drugReqDto.getDrugShop();
                 String pharmaceuticalCompanyId = drugReqDto.getPharmaceuticalCompanyId();
                 String storeCode = drugReqDto.getStoreCode();
                 //查询是否已经保存过电商对应的药店信息
                 QueryWrapper<InquiryDrugstoreEntity> inquiryDrugstoreQueryWrapper = new QueryWrapper<>();
                 InquiryDrugstoreEntity inquiryDrugstoreEntity = new InquiryDrugstoreEntity();
                 if(StringUtils.isNotEmpty(pharmaceuticalCompanyId)){
                     inquiryDrugstoreEntity.setPharmaceuticalCompanyId(pharmaceuticalCompanyId);
                 }
                 if(StringUtils.isNotEmpty(storeCode)){
                     inquiryDrugstoreEntity.setStoreCode(storeCode);
                 }
                 inquiryDrugstoreQueryWrapper.setEntity(inquiryDrugstoreEntity);
                 InquiryDrugstoreEntity inquiryDrugstore = inquiryDrugstoreMapper.selectOne(inquiryDrugstoreQueryWrapper);
                 if(Objects.isNull(inquiryDrugstore)){
                     InquiryDrugstoreEntity drugstoreEntity = new InquiryDrugstoreEntity();
                     drugstoreEntity.setOrganId(projProperties.getZkOrganId());
                     drugstoreEntity.setPharmaceuticalCompanyId(pharmaceuticalCompanyId);
                     drugstoreEntity.setPharmaceuticalCompanyName(drugMerchant);
                     drugstoreEntity.setStoreCode(storeCode);
                     drugstoreEntity.setStoreName(drugShop);
                     inquiryDrugstoreMapper.insert(drugstoreEntity);
                 }
                 medicalAdmissionRefEntity.setPharmaceuticalCompanyId(pharmaceuticalCompanyId);
                 medicalAdmissionRefEntity.setStoreCode(storeCode);
                 medicalAdmissionRefEntity.setPharmaceuticalCompanyName(drugMerchant);
                 medicalAdmissionRefEntity.setStoreName(drugShop);
                 medicalAdmissionRefEntity.setElecSource(1);
                 // The full list is saved, not only the first entry, so the drug count shown by
                 // queryImInfo covers every item.
                 drugs = JSON.toJSONString(drugList);
             }
         }
        DateUtils.dateToSimpleString(new Date());
        DateUtils.getHourAndSecond();
        //获取当前患者已问诊过的保供医生
        List<String> doctorIdsBg = orderMapper.findDoctorIdsBg(patientEntity.getUserId(),medicalAdmissionRefEntity.getPharmaceuticalCompanyId());
        //获取医院上线的医生
        List<DoctorPoolEntity> initList = doctorPoolMapper.selectList(new LambdaQueryWrapper<DoctorPoolEntity>()
                .eq(DoctorPoolEntity::getOrganId, projProperties.getZkOrganId())
                .eq(DoctorPoolEntity::getDeleted, CommonConstants.STATUS_VALID)
                .eq(DoctorPoolEntity::getDrugType,0)
                .eq(DoctorPoolEntity::getPharmaceuticalCompanyId,medicalAdmissionRefEntity.getPharmaceuticalCompanyId()));
        List<DoctorPoolEntity> list = getExistDoctorPoolInfo(initList);
        //查询医生接单上限配置，过滤已达上限的医生
        QueryWrapper<InquiryMchCodeEntity>  wrapper= new QueryWrapper<>();
        InquiryMchCodeEntity inquiryMchCodeEntity = new InquiryMchCodeEntity();
        inquiryMchCodeEntity.setHospitalId(projProperties.getZkOrganId());
        log.info("inquiryMchCodeEntity:{}"+inquiryMchCodeEntity.toString());
        wrapper.setEntity(inquiryMchCodeEntity);
        InquiryMchCodeEntity entity = inquiryMchCodeMapper.selectOne(wrapper);
        // Doctors returned here have reached the threshold and are dropped. If that empties the
        // list, a BusinessException is thrown, whereas an empty list after the consulted-doctor
        // filter returns an error response instead.
        List<String> doctorIdsOrderMaxNum = orderMapper.findDoctorIdByOrderMaxNum(3, entity.getDoctorPushNumber(), null);
        if (!CollectionUtils.isEmpty(doctorIdsOrderMaxNum)) {
            list = list.stream().filter(v->!doctorIdsOrderMaxNum.contains(v.getDoctorId())).collect(Collectors.toList());
        }
        if (CollectionUtils.isEmpty(list)) {
            throw new BusinessException("医生正在处理开方订单，请稍后提交申请");
        }
        if(!CollectionUtils.isEmpty(doctorIdsBg)){
            list=list.stream().filter(v->!doctorIdsBg.contains(v.getDoctorId())).collect(Collectors.toList());
        }
        if(CollectionUtils.isEmpty(list)){
            return BaseResponse.error("医生正在处理开方订单，请稍后提交申请");
        }
        // nextInt(size + 1) yields 0 to size, and a draw of 0 is raised to 1, so list.get(i - 1)
        // always reads an index from 0 to size - 1. With three candidates, the draw is 0 to 3 and
        // the index read is 0 to 2.
        Random random = new Random();
        int i = random.nextInt(list.size() + 1);
        if(i==0){
            i=i+1;
        }
        DoctorPoolEntity doctorPoolEntity= list.get(i-1);
        log.info("当前排班的医生:{}",JSON.toJSONString(doctorPoolEntity));


        //创建保供订单
        OrderEntity orderEntity = new OrderEntity();
        // The order gets its own view id, while the platform unique id is stored as both the deal
        // sequence and the order sequence. This links the order back to the platform order.
        String orderId = UUIDUtil.generateViewId();
        orderEntity.setXId(orderId);
        orderEntity.setDealSeq(param.getUniqueId());
        orderEntity.setOrderSeq(param.getUniqueId());
        // No payment is taken: pay method NOPAY, amount 0, and the payment time is stamped at
        // creation.
        orderEntity.setPayMethod(PayChannelEnum.NOPAY.getPayChannel());
        orderEntity.setPayAmount(new BigDecimal(0));
        orderEntity.setStatus(STATUS);
        orderEntity.setOrganId(projProperties.getZkOrganId());
        orderEntity.setPatientId(medicalRecordEntity.getPatientId());
        orderEntity.setDoctorId(doctorPoolEntity.getDoctorId());
        orderEntity.setDoctorName(doctorPoolEntity.getDoctorName());
        orderEntity.setDoctorType(STATUS);
        orderEntity.setServType(3);
        orderEntity.setServTime(720);
        orderEntity.setTotalNum(999);
        orderEntity.setMedicalRecordId(medicalAdmissionRefEntity.getMedicalRecordId());
        // keepOrder 1 sends this order into the second branch of refund(ZkbgRefundVo), which
        // handles keepOrder 1, 2 and 3 without calling the platform refund.
        orderEntity.setKeepOrder(1);
        orderEntity.setIdCard(patientEntity.getIdcard());
        orderEntity.setPaymentTime(new Date());
        // The schedule date and schedule id are taken from the pool entry (its creation time and
        // numeric id), not from a schedule record.
        orderEntity.setScheduleDate(doctorPoolEntity.getCreateTime());
        orderEntity.setScheduleId(doctorPoolEntity.getId().toString());
        orderEntity.setDeptId(doctorPoolEntity.getDeptId());
        orderEntity.setDeptName(doctorPoolEntity.getDeptName());
        orderEntity.setHospitalId(projProperties.getZkOrganId());
        orderEntity.setHospitalName("惠民供药");
        orderEntity.setAppCode("NCZK");
        orderEntity.setPatientUserId(patientEntity.getUserId());
        log.info("保供新增订单记录:{}",JSON.toJSONString(orderEntity));
        orderMapper.insert(orderEntity);
        //创建就诊单
        AdmissionEntity admissionEntity = new AdmissionEntity();
        admissionEntity.setXId(admId);
        admissionEntity.setOrderId(orderId);
        admissionEntity.setOrganId(projProperties.getZkOrganId());
        // The admission stores the local patient row's id. queryImInfo later loads the patient by
        // this value with selectById.
        admissionEntity.setPatientId(patientEntity.getXId());
        admissionEntity.setDoctorId(doctorPoolEntity.getDoctorId());
        admissionEntity.setDoctorType(STATUS);
        admissionEntity.setServType(3);
        admissionEntity.setMedicalRecordId(medicalRecordEntity.getXId());
        admissionEntity.setStartTime(new Date());
        admissionEntity.setReceptionTime(new Date());
        // The end time is 12 hours after creation; the start and reception times are both now.
        admissionEntity.setEndTime(DateUtils.dateAddHours(new Date(),12));
        admissionEntity.setServTime(720);
        admissionEntity.setTotalNum(999);
        admissionEntity.setCurrentNum(999);
        admissionEntity.setStatus(2);
        admissionEntity.setReceptionTime(new Date());
        admissionEntity.setDoctorName(doctorPoolEntity.getDoctorName());
        admissionEntity.setSign("bg");
        log.info("保供新增就诊记录:{}",JSON.toJSONString(admissionEntity));
        admissionMapper.insert(admissionEntity);
        //同步状态
        medicalAdmissionRefEntity.setDrugs(drugs);
        medicalAdmissionRefEntity.setAdmissionId(admId);
        medicalAdmissionRefEntity.setPreStatus(ZkPatPreOrderStatusEnum.NO_PRE.getValue());
        medicalAdmissionRefMapper.updateById(medicalAdmissionRefEntity);
        //创建IM回话
        BaseResponse createImResponse =payAsyncService.createImSession(orderEntity,admissionEntity);
        if(!createImResponse.isSuccess()){
            log.info("创建IM失败");
            return BaseResponse.error(createImResponse.getMsg());
        }
        //发送延迟关闭订单任务
        OrderTaskVo orderTaskVo = new OrderTaskVo();
        // Queues a delayed task of type 7 for this order id. It is only reached after the IM
        // session succeeds.
        orderTaskVo.setType(7);
        orderTaskVo.setId(orderId);
        orderSender.sendDelay(orderTaskVo);
        //推送IM卡片及新订单通知
        try {
            iMInformService.zkbgIMpushCard(admId);
            Thread.sleep(1000);
            //发送保供电商处方底单
            iMInformService.zkbgIMpush(medicalAdmissionRefEntity);
            //给医生端推送新增订单
            goEasyPushService.newOrderToReceive(admId);
            umAppPushService.doctorOnlineJskfVisitsAppPush(patientEntity.getPatientName(),admId);
        }catch (Exception e){
            log.info("推送IM消息出错:{}",e);
        }

        //通知电商为开方成功
        if(StringUtils.isNotEmpty(param.getOrderSource()) && "2".equals(param.getOrderSource())){
            this.pushPrescriptionFailed(param.getUniqueId(),1);
        }
        return BaseResponse.success(admId);
    }

    /**
     * 根据医生池中的医生，筛选出基础服务中存在的医生
     * @param initDoctorPoolEntities 医生池中的医生
     * @return
     */
    public List<DoctorPoolEntity> getExistDoctorPoolInfo(List<DoctorPoolEntity> initDoctorPoolEntities){
        // Starts empty, so an empty pool or a failed or empty base-service reply yields an empty
        // list rather than the unfiltered pool.
        List<DoctorPoolEntity> resDoctorPoolEntity = new ArrayList<>();
        if (initDoctorPoolEntities.size() > 0) {
            List<String> doctorIds = new ArrayList<>();
            initDoctorPoolEntities.forEach(doctorPoolEntity -> {
                doctorIds.add(doctorPoolEntity.getDoctorId());
            });
            log.info("请求基础服务权限入参:{}", JSON.toJSONString(doctorIds));
            // One batch call covers all ids. The returned numeric ids are compared as strings with
            // the pool's doctor ids, so the two formats must match exactly.
            BaseResponse<List<DoctorPostRepVO>> doctorInfos = doctorBaseClient.getDoctorPostByDoctorIds(doctorIds);
            log.info("根据医院organ查询医生列表数据信息:{}", JSON.toJSONString(doctorInfos));
            List<String> exitDoctorIds = new ArrayList<>();
            if (doctorInfos.isSuccess() && !CollectionUtils.isEmpty(doctorInfos.getData())) {
                List<DoctorPostRepVO> datas = doctorInfos.getData();
                datas.forEach(data -> {
                    exitDoctorIds.add(String.valueOf(data.getId()));
                });
                // The filter keeps the pool's order and entries and drops only doctors the base
                // service did not return. Repeated pool entries stay repeated.
                resDoctorPoolEntity = initDoctorPoolEntities.stream().filter(vo -> exitDoctorIds.contains(vo.getDoctorId())).collect(Collectors.toList());
            }
        }
        log.info("查询上线并在医生池中的医生信息:{}", JSON.toJSONString(resDoctorPoolEntity));
        return resDoctorPoolEntity;
    }
    /**
     * Builds the chat view for one admission: patient age and sex, doctor name and portrait, a
     * one-line drug summary, both IM accounts and a page of messages. The admission, the patient
     * and the reference row are each used without a null check, so they are expected to exist for
     * the given id. Only a failed doctor lookup returns an error; a failed message query just
     * leaves the message list unset.
     */
    @Override
    public BaseResponse<ZkbgQueryImInfoResVo> queryImInfo(ZkbgQueryImInfoReqVo param) {
        ZkbgQueryImInfoResVo  resVo = new ZkbgQueryImInfoResVo();
        AdmissionEntity admissionEntity = admissionMapper.findById(param.getAdmId());
        //获取患者信息
        PatientEntity patientEntity = patientMapper.selectById(admissionEntity.getPatientId());
        //获取药品信息
        MedicalAdmissionRefEntity medicalAdmissionRefEntity = medicalAdmissionRefMapper.selectOne(new QueryWrapper<MedicalAdmissionRefEntity>().lambda().eq(MedicalAdmissionRefEntity::getAdmissionId,param.getAdmId()));
        resVo.setDoctorName(admissionEntity.getDoctorName());
        Integer age =0;
        String gender="";
        // Age and sex are derived from the stored ID number, whereas findMedicalRecord takes the
        // sex from the patient's gender field.
        age= IDCardUtil.getAge(patientEntity.getIdcard());
        gender=IDCardUtil.getGender(patientEntity.getIdcard());
        resVo.setPatientAge(age.toString());
        resVo.setPatientSex(gender);
        resVo.setPatientName(patientEntity.getPatientName());
        //远程查询医生头像
        QueryPersonnelInfoReq queryPersonnelInfoReq = new QueryPersonnelInfoReq();
        queryPersonnelInfoReq.setDoctorId(admissionEntity.getDoctorId());
        // The portrait is the only field taken from this lookup, yet a failed lookup fails the
        // whole view.
        BaseResponse<PersonnelInfo> doctorDetailsVOBaseResponse = doctorClient.queryPersonnelInfo(queryPersonnelInfoReq);
        if(!doctorDetailsVOBaseResponse.isSuccess()||null == doctorDetailsVOBaseResponse.getData()){
            return BaseResponse.error("查询医生信息出错");
        }
        resVo.setDoctorPortrait(doctorDetailsVOBaseResponse.getData().getPortrait());
        //获取电商药品
        Integer  elecSource = medicalAdmissionRefEntity.getElecSource();
        List<DrugReqDto> drugReqDtos;
        if(Objects.equals(elecSource, 2)){
            OrderScanDetailVO orderScanDetailVO = JSON.parseObject(medicalAdmissionRefEntity.getDrugs(),OrderScanDetailVO.class);
            List<OrderScanSkuVO> skuList = orderScanDetailVO.getSkuList();
            drugReqDtos = new ArrayList<>();
            // Each SKU is converted into the older DrugReqDto shape so one summary works for both
            // sources. The SKU code becomes the item id, num becomes the quantity and
            // totalOriginalPrice becomes the price. Name, spec, unit and first image come from the
            // parsed snapshot JSON, with an empty string when there is no image.
            skuList.forEach(bean->{
                SnapshotVO snapshotVO = JSON.parseObject(bean.getSnapshot(),SnapshotVO.class);
                DrugReqDto drugReqDto = new DrugReqDto();
                drugReqDto.setDrugItemId(bean.getSkuCode());
                drugReqDto.setMedNumber(String.valueOf(bean.getNum()));
                drugReqDto.setPrice(bean.getTotalOriginalPrice().toString());
                drugReqDto.setDrugName(snapshotVO.getGoodsName());
                String drugPicture = CollectionUtils.isEmpty(snapshotVO.getImageList()) ? "": snapshotVO.getImageList().get(0);
                drugReqDto.setDrugPicture(drugPicture);
                drugReqDto.setDrugSpecs(snapshotVO.getGoodsSpecifications());
                drugReqDto.setUnitName(snapshotVO.getRetailUnitName());
                drugReqDtos.add(drugReqDto);
            });
        }else {
            drugReqDtos = JSON.parseArray(medicalAdmissionRefEntity.getDrugs(),DrugReqDto.class);
        }


        if(!CollectionUtils.isEmpty(drugReqDtos)){
            // With a first drug named X and three drugs, the summary reads 包含【 X】等3种药品. No summary
            // is set when the list is null or empty.
            resVo.setDrugs("包含【 "+drugReqDtos.get(0).getDrugName()+"】等"+drugReqDtos.size()+"种药品");
        }
        //开方时间
        resVo.setOrderTime(DateUtils.dateToFullString(admissionEntity.getXCreateTime()));
        //获取IM账户信息
        IMQueryTargetSdkAccountRspVO docImAccount = imAccountService.queryImAccount( param.getAdmId(),"EHOS_DOCTOR",admissionEntity.getDoctorId());
        IMQueryTargetSdkAccountRspVO patImAccount = imAccountService.queryImAccount( param.getAdmId(),"EHOS_PATIENT",admissionEntity.getDoctorId());
        resVo.setDocImAccount(docImAccount.getSdkAccount());
        resVo.setPatImAccount(patImAccount.getSdkAccount());
        resVo.setRoomNum(docImAccount.getRoomNum());
        //获取IM消息list
        IMQueryMsgReqVO imQueryMsgReqVO =new IMQueryMsgReqVO();
        imQueryMsgReqVO.setAppCode("EHOS_PATIENT");
        imQueryMsgReqVO.setUserId(patientEntity.getUserId());
        imQueryMsgReqVO.setBusinessCode("zxzx");
        imQueryMsgReqVO.setMsgType("1");
        imQueryMsgReqVO.setPageSize(param.getPageSize());
        imQueryMsgReqVO.setPage(param.getPageNum());
        List<String> appointmentId=new ArrayList<>();
        appointmentId.add(param.getAdmId());
        imQueryMsgReqVO.setAppointmentId(appointmentId);
        BaseResponse<List<IMMsgResultVO>> allMsgContent = admissionService.getAllMsgContent(imQueryMsgReqVO);
        if(allMsgContent.isSuccess()&& Objects.nonNull(allMsgContent.getData())){
            resVo.setIMMsgVo(allMsgContent.getData());
        }
        return BaseResponse.success(resVo);
    }

    /**
     * Returns the saved record for a platform unique id in the same shape insertMedicalRecord
     * accepts. No reference row gives a success with no data; once a row exists, the record and
     * patient are read without null checks. Sex maps gender 1 to 男 and any other value to 女, and
     * the age comes from the ID number.
     */
    @Override
    public BaseResponse<ZkbgMedicalRecordReqVo> findMedicalRecord(ZkbgFindMedicalRecordVo param) {
        //查询病例是否存在
        MedicalAdmissionRefEntity medicalAdmissionRefEntity=medicalAdmissionRefMapper.selectOne(new QueryWrapper<MedicalAdmissionRefEntity>().lambda().eq(MedicalAdmissionRefEntity::getUniqueId,param.getUniqueId()));
        if(Objects.isNull(medicalAdmissionRefEntity)){
            return BaseResponse.success();
        }
        //获取病历信息
        PatientMedicalRecordEntity patientMedicalRecordEntity =patientMedicalRecordMapper.findById(medicalAdmissionRefEntity.getMedicalRecordId());
        //获取病历图列表
        List<String> list=patientMedicalPictureMapper.queryRecordPictures(medicalAdmissionRefEntity.getMedicalRecordId());
        //获取患者信息
        PatientEntity patientEntity=patientMapper.selectById(patientMedicalRecordEntity.getPatientId());
        //返回给前端
        ZkbgMedicalRecordReqVo zkbgMedicalRecordReqVo=new ZkbgMedicalRecordReqVo();
        zkbgMedicalRecordReqVo.setRegDate(patientMedicalRecordEntity.getIllnessTime());
        zkbgMedicalRecordReqVo.setConditionDescription(patientMedicalRecordEntity.getDescription());
        zkbgMedicalRecordReqVo.setDiagnose(patientMedicalRecordEntity.getTags());
        zkbgMedicalRecordReqVo.setUploadData(list);
        zkbgMedicalRecordReqVo.setPatientId(patientMedicalRecordEntity.getPatientId());
        zkbgMedicalRecordReqVo.setUserId(patientEntity.getUserId());
        zkbgMedicalRecordReqVo.setPatientName(patientEntity.getPatientName());
        zkbgMedicalRecordReqVo.setPatientSex(Objects.equals(patientEntity.getGender(),1)? "男" : "女" );
        zkbgMedicalRecordReqVo.setPatientAge(IDCardUtil.getAge(patientEntity.getIdcard()).toString());
        zkbgMedicalRecordReqVo.setCardNo(patientEntity.getCardNo());
        zkbgMedicalRecordReqVo.setUniqueId(param.getUniqueId());
        return BaseResponse.success(zkbgMedicalRecordReqVo);
    }

    /**
     * Batch existence check: returns the reference rows for the given unique ids that already have
     * a record id. Rows without a record id are dropped. When nothing qualifies, success is
     * returned with no data, so callers must treat null data as an empty result.
     */
    @Override
    public BaseResponse<List<MedicalAdmissionRefEntity>> findMedicalRecordList(List<String> list) {
        QueryWrapper<MedicalAdmissionRefEntity> qw = new QueryWrapper<>();
        qw.in("unique_id", list);

        List<MedicalAdmissionRefEntity> refEntities = medicalAdmissionRefMapper.selectList(qw);
        if(CollectionUtils.isEmpty(refEntities)){
            return BaseResponse.success();
        }
        List<MedicalAdmissionRefEntity> collect = refEntities.stream().filter(i -> StringUtils.isNotEmpty(i.getMedicalRecordId())).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(collect)) {
            return BaseResponse.success();
        }

        return BaseResponse.success(collect);
    }

    /**
     * Ends an admission as reasonable (status "1") or not, choosing the branch by the order's
     * keepOrder. Orders made by createOrder carry keepOrder 1 and so take the second branch, where
     * no platform refund is called. In the first branch, a status other than "1" calls the
     * platform refund before anything is saved; if that throws, the admission keeps its old
     * status.
     */
    @Override
    public BaseResponse<String> refund(ZkbgRefundVo param) {
        String result ="";
        //查询订单是否存在
        AdmissionEntity admissionEntity = admissionMapper.findById(param.getAdmId());
        if(Objects.isNull(admissionEntity)){
            return BaseResponse.error("订单不存在");
        }
        // The finish status is set in memory here, and both branches below save it with the
        // admission update.
        admissionEntity.setStatus(AdmissionStatusEnum.FINISH_APPLY.getValue());
        MedicalAdmissionRefEntity medicalAdmissionRefEntity = medicalAdmissionRefMapper.selectOne(new QueryWrapper<MedicalAdmissionRefEntity>().lambda().eq(MedicalAdmissionRefEntity::getAdmissionId,param.getAdmId()));
        OrderEntity orderEntity = orderMapper.findByAdmId(param.getAdmId());
        // Trace: keepOrder 0 with status "2" refunds through the platform, sets the 不合理 remark and
        // pushes the refunded card. keepOrder 1 with status "2" takes the lower branch instead.
        if(!Objects.equals(orderEntity.getKeepOrder(), 1) && !Objects.equals(orderEntity.getKeepOrder(),2) &&!Objects.equals(orderEntity.getKeepOrder(),3)){
            if(Objects.equals("1",param.getStatus())){
                admissionEntity.setXRemark("保供订单合理结束");
                //推送药品卡片给用户
                iMInformService.zkbgIMpushDrugCard(param.getAdmId(),"待出货");
            }else {
                this.refund(medicalAdmissionRefEntity.getUniqueId());
                admissionEntity.setXRemark("保供订单不合理结束");
                iMInformService.zkbgIMpushDrugCard(param.getAdmId(),"已退款");
            }
            admissionMapper.update(admissionEntity);
            return BaseResponse.success();
        }

        //判断是否合理
        String resutl;
        // Only "1" counts as reasonable; any other status, including "2", produces the 不合理 remark.
        if(Objects.equals(param.getStatus(),"1")){
            resutl="合理";
        }else {
            resutl="不合理";
        }
        admissionEntity.setXRemark(String.format("极速购药订单%s结束",resutl));
        admissionMapper.update(admissionEntity);
        // Only status "2" marks the reference row as refused, notifies the patient through the
        // mini program and, for elecSource 2, sends status 3 to the newer platform. Any other
        // non-"1" value changes only the remark and returns an empty result string.
        if(Objects.equals(param.getStatus(),"2")){
            //将处方单修改为拒绝开方
            medicalAdmissionRefEntity.setPreStatus(ZkPatPreOrderStatusEnum.REFUND_PRE.getValue());
            //极速购药消息推送给用户
            smallProgramPushService.zkDoctorRefund(param.getAdmId());
            result ="拒绝开方成功";
            if(medicalAdmissionRefEntity.getElecSource()!=null && medicalAdmissionRefEntity.getElecSource() ==2){
                this.pushPrescriptionFailed(medicalAdmissionRefEntity.getUniqueId(),3);
            }
        }
        // The reference row is written on every call through this branch, even when only the
        // admission remark changed.
        medicalAdmissionRefMapper.updateById(medicalAdmissionRefEntity);
        return  BaseResponse.success(result);
    }

    /**
     * Pre-check before createOrder that tells whether a doctor would be available for this unique
     * id, without creating anything. It applies the company, base-service and previously-consulted
     * filters, but not the drug-type condition or the per-doctor order threshold that createOrder
     * adds, so passing here does not guarantee that createOrder finds a doctor. A unique id with
     * no reference row passes with success.
     */
    @Override
    public BaseResponse<String> findScheduleDoctor(ZkbgCreateOrderReqVo param) {
        DateUtils.dateToSimpleString(new Date());
        DateUtils.getHourAndSecond();
        MedicalAdmissionRefEntity medicalAdmissionRefEntity=medicalAdmissionRefMapper.selectOne(new QueryWrapper<MedicalAdmissionRefEntity>().lambda().eq(MedicalAdmissionRefEntity::getUniqueId,param.getUniqueId()));
        if(Objects.isNull(medicalAdmissionRefEntity)){
            return BaseResponse.success();
        }
        //获取医院上线的医生和配置的厂家信息
        List<DoctorPoolEntity> initList = doctorPoolMapper.selectList(new LambdaQueryWrapper<DoctorPoolEntity>()
                .eq(DoctorPoolEntity::getOrganId, projProperties.getZkOrganId())
                .eq(DoctorPoolEntity::getDeleted, CommonConstants.STATUS_VALID)
                .eq(DoctorPoolEntity::getPharmaceuticalCompanyId,medicalAdmissionRefEntity.getPharmaceuticalCompanyId()));
        List<DoctorPoolEntity> list = getExistDoctorPoolInfo(initList);
        if(CollectionUtils.isEmpty(list)){
            return BaseResponse.error("当前没有可问诊的排班医生");
        }
        //根据病历查询患者id
        PatientMedicalRecordEntity medicalRecordEntity =patientMedicalRecordMapper.findById(medicalAdmissionRefEntity.getMedicalRecordId());
        PatientEntity patientEntity= patientMapper.findOneByPatientId(medicalRecordEntity.getPatientId());
        //获取当前患者已问诊过的保供医生
        List<String> doctorIdsBg = orderMapper.findDoctorIdsBg(patientEntity.getUserId(),medicalAdmissionRefEntity.getPharmaceuticalCompanyId());
        if(!CollectionUtils.isEmpty(doctorIdsBg)){
            list=list.stream().filter(v->!doctorIdsBg.contains(v.getDoctorId())).collect(Collectors.toList());
        }
        // Reaching here means doctors exist, but the patient already has orders with every one of
        // them for this company.
        if(CollectionUtils.isEmpty(list)){
            return BaseResponse.error("您当前有订单在咨询中,暂时无法提交新的问诊申请");
        }
        return BaseResponse.success();
    }

    /**
     * Lists the companies known to the fast-buy drug service as drugstore entities carrying only
     * company id and name, the same type getOnlineStoreInfo returns. No local rows are added.
     */
    @Override
    public BaseResponse<List<InquiryDrugstoreEntity>> getOnlinePharmaceInfo(OnlinePharmaceOrStoreResVo param) {
        FastPharmaceuticalCompanyReqVo fastPharmaceuticalCompanyReqVo=new FastPharmaceuticalCompanyReqVo();
        fastPharmaceuticalCompanyReqVo.setAppCode(param.getAppCode());
        fastPharmaceuticalCompanyReqVo.setPharmaceuticalCompanyId(param.getPharmaceuticalCompanyId());
        fastPharmaceuticalCompanyReqVo.setPharmaceuticalCompanyName(param.getPharmaceuticalCompanyName());
        List<FastPharmaceuticalCompanyResVo> fastPharmaceuticalCompanyResVos= zkFastBuyDrugService.getPharmaceuticalCompanyInfo(fastPharmaceuticalCompanyReqVo);
        List<InquiryDrugstoreEntity> inquiryDrugstoreEntities =new ArrayList<>();
        fastPharmaceuticalCompanyResVos.forEach(fastPharmaceuticalCompanyResVo -> {
            InquiryDrugstoreEntity inquiryDrugstoreEntity =new InquiryDrugstoreEntity();
            inquiryDrugstoreEntity.setPharmaceuticalCompanyId(fastPharmaceuticalCompanyResVo.getId());
            inquiryDrugstoreEntity.setPharmaceuticalCompanyName(fastPharmaceuticalCompanyResVo.getPharmaceuticalCompanyName());
            inquiryDrugstoreEntities.add(inquiryDrugstoreEntity);
        });
        return BaseResponse.success(inquiryDrugstoreEntities);
    }

    /**
     * Merges two store sources: first remote stores from the prescription-flow endpoint, each
     * carrying only code and name, then local drugstore rows for the configured organ. Nothing
     * removes stores found in both sources, so the same store can appear twice.
     */
    @Override
    public BaseResponse<List<InquiryDrugstoreEntity>> getOnlineStoreInfo(OnlinePharmaceOrStoreResVo param) {
        List<InquiryDrugstoreEntity> inquiryDrugstoreEntities = new ArrayList<>();
        FastStoreReqVo fastStoreReqVo=new FastStoreReqVo();
        fastStoreReqVo.setAppCode(param.getAppCode());
        fastStoreReqVo.setPharmaceuticalCompanyId(param.getPharmaceuticalCompanyId());
        fastStoreReqVo.setStoreName(param.getStoreName());
        List<FastStoreResVo> fastPharmaceuticalCompanyResVos=this.getPrescriptionStoreInfo(fastStoreReqVo);
        // getPrescriptionStoreInfo returns null when its call throws and an empty list on a
        // non-success code. Both cases fall through to the local rows only.
        if (fastPharmaceuticalCompanyResVos != null && !fastPharmaceuticalCompanyResVos.isEmpty()){
            fastPharmaceuticalCompanyResVos.forEach(fastStoreResVo -> {
                InquiryDrugstoreEntity entity = new InquiryDrugstoreEntity();
                entity.setStoreCode(fastStoreResVo.getXId());
                entity.setStoreName(fastStoreResVo.getStoreName());
                inquiryDrugstoreEntities.add(entity);
            });
        }
        QueryWrapper<InquiryDrugstoreEntity> queryWrapper = new QueryWrapper<>();
        InquiryDrugstoreEntity idsEntity = new InquiryDrugstoreEntity();
        idsEntity.setOrganId(projProperties.getZkOrganId());
        if (StringUtils.isNotEmpty(param.getPharmaceuticalCompanyId())) {
            idsEntity.setPharmaceuticalCompanyId(param.getPharmaceuticalCompanyId());
        }
        // setEntity makes each non-null field an equality condition, so without a company id only
        // the organ condition applies. The store name, when given, is matched by LIKE on
        // store_name.
        queryWrapper.setEntity(idsEntity);
        if (StringUtils.isNotEmpty(param.getStoreName())) {
            queryWrapper.like(StringUtils.isNotEmpty(param.getStoreName()), "store_name", param.getStoreName());
        }
        List<InquiryDrugstoreEntity> localInquiryDrugstoreEntities =  inquiryDrugstoreMapper.selectList(queryWrapper);
        inquiryDrugstoreEntities.addAll(localInquiryDrugstoreEntities);
        return BaseResponse.success(inquiryDrugstoreEntities);
    }


    /**
     * 电商退款
     * @param uniqueId
     */
    public void refund(String uniqueId){
        // The platform unique id is passed to the older platform's refund endpoint as the orderId
        // query parameter.
        String url = projProperties.getBgUrlAddress()+"/orders/refund?orderId="+uniqueId;
        //请求头参数
        Map<String, Object> hearders = new HashMap<>();
        hearders.put("appId", projProperties.getAppid());
        hearders.put("mchId", projProperties.getMchid());
        hearders.put("appSecret", projProperties.getAppSecret());
        hearders.put("signKey", projProperties.getSignkey());
        // Millisecond timestamp, which is part of the signed map.
        hearders.put("timeStamp", String.valueOf(new Date().getTime()));
        log.info("电商退款验签请求参数------>"+JSON.toJSONString(withoutSecrets(hearders)));
        //生成验签值
        String signMl = SignUtil.createSignMl(projProperties.getSignkey(), hearders);
        log.info("电商退款验签值------>"+signMl);
        hearders.put("sign", signMl);
        //密钥只参与签名，不随请求发出
        hearders.remove("appSecret");
        hearders.remove("signKey");
        try {
            //向电商发送退款
            String result = HttpKit.doGetHader(url, JSONObject.toJSONString(hearders), hearders);
            log.info("电商退款返回:"+result);
            if (StringUtils.isBlank(result)) {
                throw new BusinessException("电商退款返回为null");
            }
            JSONObject jsonObject = JSON.parseObject(result);
            // The code field must be the integer 200; if it is absent, it reads as null and fails
            // the check.
            if(!PUSH_RES_CODE.equals(jsonObject.getInteger("code"))){
                throw new BusinessException("电商退款失败"+jsonObject.get("msg"));
            }
        }catch (Exception e){
            log.error("调用电商退款异常"+e.getMessage());
            throw new BusinessException("调用电商退款异常");
        }
    }


    /**
     * 获取药品信息
     * @param uniqueId
     * @return
     */
    public List<DrugReqDto> getDrugList(String uniqueId){
        // Same signing scheme as the refund call, against the older platform's order lookup
        // endpoint.
        String url = projProperties.getBgUrlAddress() + "/orders/getOrder?orderId="+uniqueId;
        //请求头参数
        Map<String, Object> hearders = new HashMap<>();
        hearders.put("appId", projProperties.getAppid());
        hearders.put("mchId", projProperties.getMchid());
        hearders.put("appSecret", projProperties.getAppSecret());
        hearders.put("signKey", projProperties.getSignkey());
        hearders.put("timeStamp", String.valueOf(new Date().getTime()));
        log.info("电商获取药品信息验签请求参数------>"+ JSON.toJSONString(withoutSecrets(hearders)));
        //生成验签值
        String signMl = SignUtil.createSignMl(projProperties.getSignkey(), hearders);
        log.info("电商获取药品信息验签值------>"+signMl);
        hearders.put("sign", signMl);
        //密钥只参与签名，不随请求发出
        hearders.remove("appSecret");
        hearders.remove("signKey");
        try {
            //向电商发送获取药品信息
            String result = HttpKit.doGetHader(url, JSON.toJSONString(hearders), hearders);
            log.info("电商获取药品信息返回:"+result);
            if (StringUtils.isBlank(result)) {
                throw new BusinessException("电商获取药品信息返回为null");
            }

            // Parsed through a TypeReference so that data becomes a DrugReqDto list. Success here
            // is the string code "200".
            BaseResponse<List<DrugReqDto>> response=JSON.parseObject(result, new TypeReference<BaseResponse<List<DrugReqDto>>>(){});
            if(!PUSH_RES_CODE.toString().equals(response.getCode())){
                throw new BusinessException("电商获取药品信息失败"+response.getMsg());
            }
            // The method never returns null: a missing list throws, so createOrder only tests the
            // size.
            if(Objects.isNull(response.getData())){
                throw new BusinessException("药品信息为空");
            }
            return response.getData();
        }catch (Exception e){
            log.error("电商获取药品信息异常"+e.getMessage());
            throw new BusinessException("电商获取药品信息异常");
        }
    }

    /**
     * 新电商获取处方单据信息
     * @param uniqueId
     * @return
     */
    public OrderScanDetailVO getNewDrugList(String uniqueId){
        // The newer platform uses its own base address and credential set.
        String url = projProperties.getElecUrlAddress() + "/prescription/getOrder?orderId="+uniqueId;
        log.info("新电商获取药品信息url:{}",url);
        //请求头参数
        Map<String, Object> hearders = new HashMap<>();
        hearders.put("appId", projProperties.getNewAppid());
        hearders.put("mchId", projProperties.getNewMchid());
        hearders.put("appSecret", projProperties.getNewAppSecret());
        // sign starts as the configured key and is replaced by the computed signature after
        // signing. Unlike the older platform, no signKey entry exists here, and only appSecret is
        // removed before sending.
        hearders.put("sign", projProperties.getNewSignkey());
        hearders.put("timeStamp", String.valueOf(new Date().getTime()));
        log.info("新电商获取药品信息验签请求参数------>"+ JSON.toJSONString(withoutSecrets(hearders)));
        //生成验签值
        String signMl = SignUtil.createSignMl(projProperties.getNewSignkey(), hearders);
        log.info("新电商获取药品信息验签值------>"+signMl);
        hearders.put("sign", signMl);
        //密钥只参与签名，不随请求发出
        hearders.remove("appSecret");
        try {
            //向电商发送获取药品信息
            String result = HttpKit.doGetHader(url, JSON.toJSONString(hearders), hearders);
            log.info("新电商获取药品信息返回:"+result);
            if (StringUtils.isBlank(result)) {
                throw new BusinessException("新电商获取药品信息返回为null");
            }

            JSONObject jsonObject = JSON.parseObject(result);
            // code is cast to Integer, so a non-integer code throws and is reported through the
            // catch below like any other failure.
            Integer code = (Integer) jsonObject.get("code");
            if (!PUSH_RES_CODE.equals(code)) {
                Integer msg = (Integer) jsonObject.get("msg");
                throw new BusinessException("新电商获取药品信息失败" + msg);
            }
            // data is serialized back to text and parsed again, turning the generic JSON value
            // into a typed OrderScanDetailVO.
            String dataStr = JSON.toJSONString(jsonObject.get("data"));
            if (StringUtils.isEmpty(dataStr)) {
                throw new BusinessException("药品信息为空");
            }
            OrderScanDetailVO orderScanDetailVo = JSON.parseObject(dataStr, OrderScanDetailVO.class);
            return orderScanDetailVo;
        }catch (Exception e){
            // Unlike the older-platform calls, the full exception is logged here, not only its
            // message.
            log.error("新电商获取药品信息异常", e);
            throw new BusinessException("新电商获取药品信息异常");
        }
    }



    /**
     * 通知新电商问诊接单成功/失败
     * @param uniqueId
     */
    public void pushPrescriptionFailed(String uniqueId,Integer status){
        // Posts the status for one platform order to the newer platform. createOrder sends 1 after
        // an order is created, and refund sends 3 when a prescription is refused.
        String url = projProperties.getElecUrlAddress() + "/prescription/updatePrescriptionStatus";
        //请求参数
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", uniqueId);
        params.put("status", status);
        //请求头参数
        Map<String, Object> hearders = new HashMap<>();
        hearders.put("appId", projProperties.getNewAppid());
        hearders.put("mchId", projProperties.getNewMchid());
        hearders.put("appSecret", projProperties.getNewAppSecret());
        hearders.put("sign", projProperties.getNewSignkey());
        hearders.put("timeStamp", String.valueOf(new Date().getTime()));
        params.putAll(hearders);
        log.info("新电商开药状态处方推送验签请求参数------>"+ JSON.toJSONString(withoutSecrets(params)));
        //生成验签值
        String signMl = SignUtil.createSignMl(projProperties.getNewSignkey(), params);
        log.info("新电商开药状态处方推送验签值------>"+signMl);
        // The computed sign replaces the configured key in both maps. appSecret is then removed
        // from both, so neither the body nor the headers carry it.
        hearders.put("sign", signMl);
        //密钥只参与签名，不随请求发出
        params.put("sign", signMl);
        params.remove("appSecret");
        hearders.remove("appSecret");
        try {

            //向新电商推送开方状态
            String result = HttpUtils.doPost(url,JSON.toJSONString(params), ContentType.APPLICATION_JSON.getMimeType(),hearders);
            log.info("新电商开药状态处方推送返回:"+result);
            if (StringUtils.isBlank(result)) {
                throw new BusinessException("新电商开药状态处方推送返回为null");
            }
            JSONObject jsonObject = JSON.parseObject(result);
            // Any failure, including a non-200 code, reaches the caller as one generic
            // BusinessException; createOrder and refund do not catch it.
            if(!PUSH_RES_CODE.equals(jsonObject.getInteger("code"))){
                throw new BusinessException("新电商开药状态处方推送失败"+jsonObject.get("msg"));
            }
        }catch (Exception e){
            log.error("新电商开药状态处方推送异常"+e.getMessage());
            throw new BusinessException("新电商开药状态处方推送异常");
        }
    }

    /**
     * 复制请求参数并去掉密钥类字段，用于日志输出
     */
    private static Map<String, Object> withoutSecrets(Map<String, Object> source) {
        Map<String, Object> copy = new HashMap<>(source);
        copy.remove("appSecret");
        copy.remove("signKey");
        copy.remove("sign");
        return copy;
    }

    /**
     * On first sight, creates the local patient row from the card service's data, keyed by the
     * request's patient id; otherwise refreshes contact, card and ID fields on the existing row.
     * Name and gender are written only on insert, so later changes to them at the card service are
     * not copied.
     */
    private void updatePatientInfo(ZkbgMedicalRecordReqVo param, PatientInfoRespVO patientInfoRespVO) {
        PatientEntity patientEntity=patientMapper.findOneByPatientId(param.getPatientId());
        log.info("patientEntity:{}",patientEntity);
        if(Objects.isNull(patientEntity)){
            PatientEntity patientEntity1 = new PatientEntity();
            patientEntity1.setXId(param.getPatientId());
            // The contact mobile fills both the account phone and the telephone field.
            patientEntity1.setAccountPhone(patientInfoRespVO.getContactMobile());
            patientEntity1.setPatientType(CommonConstants.PATIENT_TYPE);
            patientEntity1.setUserId(param.getUserId());
            patientEntity1.setIdcard(patientInfoRespVO.getCredNo());
            patientEntity1.setCardNo(param.getCardNo());
            patientEntity1.setTelphone(patientInfoRespVO.getContactMobile());
            patientEntity1.setGender(patientInfoRespVO.getGender().intValue());
            patientEntity1.setPatientName(patientInfoRespVO.getName());
            patientEntity1.setCredTypeCode(patientInfoRespVO.getCredTypeCode());
            patientEntity1.setXCreateTime(new Date());
            patientEntity1.setXUpdateTime(new Date());
            patientEntity1.setXVersion(0L);
            patientEntity1.setUserId(param.getUserId());
            log.info("数据库不存在添加患者: {}",JSON.toJSONString(patientEntity1));
            patientMapper.insert(patientEntity1);
        }else {
            patientEntity.setAccountPhone(patientInfoRespVO.getContactMobile());
            patientEntity.setCardNo(param.getCardNo());
            patientEntity.setTelphone(patientInfoRespVO.getContactMobile());
            patientEntity.setCredTypeCode(patientInfoRespVO.getCredTypeCode());
            patientEntity.setIdcard(patientInfoRespVO.getCredNo());
            patientEntity.setXUpdateTime(new Date());
            patientEntity.setUserId(param.getUserId());
            log.info("更新患者:{}"+JSON.toJSONString(patientEntity));
            patientMapper.update(patientEntity);
        }
    }
    /**
     * Calls the prescription-flow store endpoint with the request as a JSON body. Success is code
     * "1"; any other code returns an empty list, while an exception returns null, and
     * getOnlineStoreInfo handles both.
     */
    public List<FastStoreResVo> getPrescriptionStoreInfo(FastStoreReqVo fastStoreReqVo){
        log.info("处方流转请求地址:{},药店请求信息: ",projProperties.getPrescriptionStoreUrl(),JSON.toJSONString(fastStoreReqVo));
        try{
            String body= HttpKit.jsonPost(projProperties.getPrescriptionStoreUrl(),JSON.toJSONString(fastStoreReqVo));
            // The body is read into a raw BaseResponse, so data is an untyped JSON value whose
            // text form is parsed again below into FastStoreResVo.
            BaseResponse<List<FastPharmaceuticalCompanyResVo>> baseResponse = JSONObject.toJavaObject(JSONObject.parseObject(body),BaseResponse.class);
            if(null==baseResponse || !"1".equals(baseResponse.getCode())){
                log.info("调用处方流转获取药店异常,{}",baseResponse);
                return new ArrayList<>();
            }
            List<FastStoreResVo> fastStoreResVos = JSON.parseArray(baseResponse.getData().toString(),FastStoreResVo.class);
            log.info("处方流转药店返回值baseResponse: {}",fastStoreResVos);
            return fastStoreResVos;
        }catch (Exception e){
            log.error("处方流转药店调用失败" + e.getMessage());
            return null;
        }
    }

}
