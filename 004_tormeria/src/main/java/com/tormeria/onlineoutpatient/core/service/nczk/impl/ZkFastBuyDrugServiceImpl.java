package com.tormeria.onlineoutpatient.core.service.nczk.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.doctoruser.api.pojo.base.dto.doctor.QueryPersonnelInfoReq;
import com.doctoruser.api.pojo.base.dto.orgnazition.ListDeptDoctorDTO;
import com.doctoruser.api.pojo.base.vo.doctor.DoctorDetailsVO;
import com.doctoruser.api.pojo.base.vo.doctor.PersonnelInfo;
import com.doctoruser.api.pojo.vo.CheckIdCardReqVO;
import com.tormeria.card.common.CardServiceApi;
import com.tormeria.card.common.vo.CardDetailsInfoRespVO;
import com.tormeria.card.common.vo.RegisterCardReqVO;
import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.imforward.client.vo.IMQueryMsgReqVO;
import com.tormeria.imforward.client.vo.IMQueryTargetSdkAccountRspVO;
import com.tormeria.imforward.client.vo.IMQueryUserLoginReqVO;
import com.tormeria.imforward.client.vo.IMQueryUserLoginRspVO;
import com.tormeria.onlineoutpatient.common.vo.inform.IMMsgResultVO;
import com.tormeria.onlineoutpatient.common.vo.serviceconfig.RequestGetDoctorOfficeStatus;
import com.tormeria.onlineoutpatient.common.vo.serviceconfig.RequestOnlineOrOfflineVo;
import com.tormeria.onlineoutpatient.core.common.constants.CommonConstants;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.PayChannelEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.WhetherEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ZkPatPreOrderStatusEnum;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.DoctorPoolMapper;
import com.tormeria.onlineoutpatient.core.dao.ICDMapper;
import com.tormeria.onlineoutpatient.core.dao.InquiryServiceConfigMapper;
import com.tormeria.onlineoutpatient.core.dao.MedicalAdmissionRefMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMedicalRecordMapper;
import com.tormeria.onlineoutpatient.core.dao.ScheduleRecordMapper;
import com.tormeria.onlineoutpatient.core.exception.BusinessException;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.DoctorPoolEntity;
import com.tormeria.onlineoutpatient.core.model.ICDEntity;
import com.tormeria.onlineoutpatient.core.model.InquiryServiceConfigEntity;
import com.tormeria.onlineoutpatient.core.model.MedicalAdmissionRefEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.model.PatientMedicalRecordEntity;
import com.tormeria.onlineoutpatient.core.model.ScheduleRecordEntity;
import com.tormeria.onlineoutpatient.core.sender.OrderSender;
import com.tormeria.onlineoutpatient.core.service.AdmissionService;
import com.tormeria.onlineoutpatient.core.service.GoEasyPushService;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.ImAccountService;
import com.tormeria.onlineoutpatient.core.service.PayAsyncService;
import com.tormeria.onlineoutpatient.core.service.client.CheckInfoFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.DoctorInfofeignClient;
import com.tormeria.onlineoutpatient.core.service.client.ImApiFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.OrganInfoClient;
import com.tormeria.onlineoutpatient.core.service.nczk.ZkFastBuyDrugService;
import com.tormeria.onlineoutpatient.core.service.remotecall.InternetHospitalDetailInfoService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.utils.IDCardUtil;
import com.tormeria.onlineoutpatient.core.utils.id.UUIDUtil;
import com.tormeria.onlineoutpatient.core.vo.DrugReqDto;
import com.tormeria.onlineoutpatient.core.vo.ICDSearchVo.ICDSearchNameReqVo;
import com.tormeria.onlineoutpatient.core.vo.OrderTaskVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.dto.FastCreateOrderDto;
import com.tormeria.onlineoutpatient.core.vo.nczk.dto.QueryPatOrderListDto;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.FastCreateOrderReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.FastDoctorScheduleReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.MedicalDetailVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.MyPage;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.QueryPatOrderDetailResVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.QueryPatOrderListReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.QueryPatOrderListResVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.UpdatePreStatusReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZKfbImInfoResVo;
import com.tormeria.sysinfocloudcommon.vo.medical.SavePatientDynamicMedicalReqVo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Random;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Service
public class ZkFastBuyDrugServiceImpl implements ZkFastBuyDrugService {

    private static final Logger log = LoggerFactory.getLogger(ZkFastBuyDrugServiceImpl.class);
    @Autowired
    private PatientMapper patientMapper;

    @Autowired
    private OrderMapper orderMapper;

    @Autowired
    private AdmissionMapper admissionMapper;

    @Autowired
    private ScheduleRecordMapper scheduleRecordMapper;

    @Autowired
    private MedicalAdmissionRefMapper medicalAdmissionRefMapper;


    @Autowired
    private PayAsyncService payAsyncService;

    @Autowired
    private OrderSender orderSender;

    @Autowired
    private IMInformService imInformService;

    @Autowired
    private CheckInfoFeignClient checkInfoFeignClient;

    @Autowired
    private ImAccountService imAccountService;

    @Autowired
    private ImApiFeignClient imApiFeignClient;

    @Autowired
    private DoctorInfofeignClient doctorCilent;

    @Autowired
    private PatientMedicalRecordMapper patientMedicalRecordMapper;

    @Autowired
    private InternetHospitalDetailInfoService internetHospitalDetailInfoService;

    @Autowired
    private ICDMapper icdMapper;

    @Autowired
    private GoEasyPushService goEasyPushService;

    @Autowired
    private CardServiceApi cardServiceFeignClient;

    @Autowired
    private IMInformService iMInformService;

    @Autowired
    private AdmissionService admissionService;

    @Autowired
    private InquiryServiceConfigMapper inquiryServiceConfigMapper;

    @Autowired
    private ProjProperties projProperties;

    @Autowired
    private DoctorPoolMapper doctorPoolMapper;

    @Autowired
    private OrganInfoClient organInfoClient;

    private final static String ORGAN_CODE = "NCZK";

    public final static String ORGAN_NAME = "示例医院";

    public final static Integer H5 = 2;

    public final static Integer SMALLPROGRAM = 3;

    @Override
    public BaseResponse<String> creatOrderV1(FastCreateOrderReqVo param) {
        String patientId = "zkfb_" + param.getIdCard();
        String orderId = UUIDUtil.generateViewId();
        String admId = UUIDUtil.getUUID();
        String patientUserId = orderId + "_temp";
        FastCreateOrderDto fastCreateOrderDto = new FastCreateOrderDto();
        BeanUtils.copyProperties(param,fastCreateOrderDto);
        fastCreateOrderDto.setPatientId(patientId);
        fastCreateOrderDto.setOrderId(orderId);
        fastCreateOrderDto.setAdmId(admId);
        fastCreateOrderDto.setUserId(patientUserId);
        fastCreateOrderDto.setCardNo(param.getIdCard());
        fastCreateOrderDto.setType(H5);
        createOrder(fastCreateOrderDto);

        return BaseResponse.success(admId);
    }

    @Override
    public BaseResponse<String> createOrderV2(FastCreateOrderReqVo param) {


        //姓名/身份证号码验证
        BaseResponse<CheckIdCardReqVO> verifyResponse = this.checkInfoFeignClient.verify(param.getIdCard(), param.getName());
        log.info("校验结果:{}",verifyResponse);
        if (!Objects.equals(verifyResponse.getData().getMsg(),"匹配")){
            return BaseResponse.error(verifyResponse.getData().getMsg());
        }
        //注册虚拟就诊卡
        RegisterCardReqVO registerCardReqVO = new RegisterCardReqVO();
        registerCardReqVO.setAppCode(ORGAN_CODE);
        registerCardReqVO.setChannelCode("PATIENT_WX");
        registerCardReqVO.setChannelName("PATIENT_WX");
        registerCardReqVO.setPatientName(param.getName());
        registerCardReqVO.setCredNo(param.getIdCard());
        registerCardReqVO.setCredTypeCode("01");
        registerCardReqVO.setCredTypeName("居民身份证");
        registerCardReqVO.setCardTypeCode("1703");
        registerCardReqVO.setCardTypeName("虚拟就诊卡");
        registerCardReqVO.setOrganCode(projProperties.getZkOrganId());
        registerCardReqVO.setOrganName(ORGAN_NAME);
        registerCardReqVO.setTel(param.getTelphone());

        log.info("注册就诊卡请求:{}",registerCardReqVO);

        BaseResponse<CardDetailsInfoRespVO> response = null;
        response = this.cardServiceFeignClient.registerOrBindCard(registerCardReqVO);
        log.info("注册就诊卡结果:{}",response);

        if (response.isSuccess() && !StringUtils.isEmpty(response)){
            CardDetailsInfoRespVO data = response.getData();
            String patientId = data.getPatientId();
            String orderId = UUIDUtil.generateViewId();
            String admId = UUIDUtil.getUUID();
            String patientUserId = param.getUserId();
            FastCreateOrderDto fastCreateOrderDto = new FastCreateOrderDto();
            BeanUtils.copyProperties(param,fastCreateOrderDto);
            fastCreateOrderDto.setPatientId(patientId);
            fastCreateOrderDto.setOrderId(orderId);
            fastCreateOrderDto.setAdmId(admId);
            fastCreateOrderDto.setUserId(patientUserId);
            fastCreateOrderDto.setCardNo(data.getCardNo());
            fastCreateOrderDto.setType(SMALLPROGRAM);
            createOrder(fastCreateOrderDto);
            return BaseResponse.success(admId);
        }

        return BaseResponse.error("注册就诊卡失败");
    }

    @Override
    public BaseResponse<String> updatePreStatus(UpdatePreStatusReqVo param) {
        MedicalAdmissionRefEntity medicalAdmissionRefEntity = medicalAdmissionRefMapper.selectOne(new QueryWrapper<MedicalAdmissionRefEntity>()
                .lambda().eq(MedicalAdmissionRefEntity::getAdmissionId, param.getAdmId()));

        if (Objects.isNull(medicalAdmissionRefEntity)){
            return BaseResponse.error("未查询到下单记录");
        }
        medicalAdmissionRefEntity.setPreStatus(param.getStatus());
        medicalAdmissionRefEntity.setMainId(param.getMainId());
        medicalAdmissionRefEntity.setRemark(param.getVerifyRemark());
        medicalAdmissionRefMapper.updateById(medicalAdmissionRefEntity);
        //预审核成功后设置就诊记录的状态并通知患者
        if (Objects.equals(param.getStatus(), ZkPatPreOrderStatusEnum.FINISH_PRE.getValue())){
            this.admissionMapper.updateStatusByAdmId(param.getAdmId(), AdmissionStatusEnum.FINISH_APPLY.getValue());
            iMInformService.zkFastPreSuccessPat(param.getAdmId());
        }
        return BaseResponse.success();
    }

    @Override
    public BaseResponse<MyPage<QueryPatOrderListResVo>> queryPatOrderList(QueryPatOrderListReqVo param) {
        IPage<QueryPatOrderListDto> pages = medicalAdmissionRefMapper.queryAdmByUserIdPage(new Page(param.getPageNum(), param.getPageSize()), param.getUserId(), param.getPreStatus(), param.getSearchParam());
        long total = pages.getTotal();
        List<QueryPatOrderListDto> records = pages.getRecords();
        List<QueryPatOrderListResVo> resVos = new ArrayList<>();
        records.forEach(item->{
            QueryPatOrderListResVo queryPatOrderListResVo = new QueryPatOrderListResVo();
            BeanUtils.copyProperties(item,queryPatOrderListResVo);
            List<DrugReqDto> drugReqDtos = JSON.parseArray(item.getDrug(), DrugReqDto.class);
            String drug = String.format("含%s等%d种药品",drugReqDtos.get(0).getDrugName(),drugReqDtos.size());
            Integer age = IDCardUtil.getAge(item.getPatientIdCard());
            String sex = IDCardUtil.getGender(item.getPatientIdCard());
            queryPatOrderListResVo.setPatientAge(String.valueOf(age));
            queryPatOrderListResVo.setPatientSex(sex);
            queryPatOrderListResVo.setDrug(drug);
            resVos.add(queryPatOrderListResVo);
        });
        MyPage<QueryPatOrderListResVo> myPage = new MyPage<>();
        myPage.setTotal(total);
        myPage.setList(resVos);
        return BaseResponse.success(myPage);
    }

    @Override
    public BaseResponse<QueryPatOrderDetailResVo> queryPatOrderDetail(String admId) {
        QueryPatOrderDetailResVo queryPatOrderDetailResVo = new QueryPatOrderDetailResVo();
        QueryPatOrderListDto queryPatOrderListDto = medicalAdmissionRefMapper.queryAdmByAdmId(admId);
        Integer age = IDCardUtil.getAge(queryPatOrderListDto.getPatientIdCard());
        String sex = IDCardUtil.getGender(queryPatOrderListDto.getPatientIdCard());
        List<DrugReqDto> drugReqDtos = JSON.parseArray(queryPatOrderListDto.getDrug(), DrugReqDto.class);
        IMQueryUserLoginReqVO reqVO = new IMQueryUserLoginReqVO();
        IMQueryTargetSdkAccountRspVO docImAccount = imAccountService.queryImAccount(admId, "EHOS_DOCTOR", queryPatOrderListDto.getDoctorId());
        IMQueryTargetSdkAccountRspVO patImAccount = imAccountService.queryImAccount(admId, "EHOS_PATIENT", queryPatOrderListDto.getDoctorId());
        reqVO.setAppCode("EHOS_PATIENT");
        reqVO.setUserId(queryPatOrderListDto.getUserId());
        BaseResponse<IMQueryUserLoginRspVO> imSysResult = imApiFeignClient.queryUserLogin(reqVO);
        ZKfbImInfoResVo imInfo = ZKfbImInfoResVo.builder()
                .docImAccount(docImAccount.getSdkAccount())
                .patImAccount(patImAccount.getSdkAccount())
                .roomNum(docImAccount.getRoomNum())
                .sig(imSysResult.getData().getSig())
                .build();
        boolean isrefund = Objects.equals(ZkPatPreOrderStatusEnum.REFUND_PRE.getValue(), queryPatOrderListDto.getPreStatus());
        //根据状态获取状态描述
        String remark = "";
        if (isrefund && !StringUtils.isEmpty(queryPatOrderListDto.getRemark())){
            remark = queryPatOrderListDto.getRemark();
        }else {
            remark = ZkPatPreOrderStatusEnum.getRemarkByValue(queryPatOrderListDto.getPreStatus());
        }
        queryPatOrderDetailResVo
                .setAdmId(admId)
                .setPatientName(queryPatOrderListDto.getPatientName())
                .setPatientAge(String.valueOf(age))
                .setPatientSex(sex)
                .setDiagnosis(queryPatOrderListDto.getDiagnosis())
                .setPreStatus(queryPatOrderListDto.getPreStatus())
                .setMainId(queryPatOrderListDto.getMainId())
                .setDrugs(drugReqDtos)
                .setImInfo(imInfo)
                .setRemark(remark);

        return BaseResponse.success(queryPatOrderDetailResVo);
    }

    @Override
    public BaseResponse<FastCreateOrderReqVo> queryOrderRecord(String admId) {

        MedicalAdmissionRefEntity medicalAdmissionRefEntity = medicalAdmissionRefMapper.selectOne(new QueryWrapper<MedicalAdmissionRefEntity>()
                .lambda().eq(MedicalAdmissionRefEntity::getAdmissionId, admId));

        List<DrugReqDto> drugs = JSON.parseArray(medicalAdmissionRefEntity.getDrugs(), DrugReqDto.class);
        FastCreateOrderReqVo fastCreateOrderReqVo = new FastCreateOrderReqVo();
        fastCreateOrderReqVo.setDrugs(drugs);
        fastCreateOrderReqVo.setStoreCode(medicalAdmissionRefEntity.getStoreCode());

        AdmissionEntity admissionEntity = admissionMapper.selectById(admId);
        PatientEntity patientEntity = patientMapper.selectById(admissionEntity.getPatientId());
        fastCreateOrderReqVo.setName(patientEntity.getPatientName());
        fastCreateOrderReqVo.setIdCard(patientEntity.getIdcard());
        fastCreateOrderReqVo.setTelphone(patientEntity.getTelphone());
        PatientMedicalRecordEntity patientMedicalRecord = patientMedicalRecordMapper.findById(admissionEntity.getMedicalRecordId());
        fastCreateOrderReqVo.setDiagnosis(patientMedicalRecord.getTags());
        return BaseResponse.success(fastCreateOrderReqVo);
    }

    @Override
    public String saveDoctorScheduleIndependently(DoctorPoolEntity doctorPoolEntity) {

        List<DoctorDetailsVO> doctorDetailsVOS = new ArrayList<>();
        ListDeptDoctorDTO listDeptDoctorDTO = new ListDeptDoctorDTO();
        listDeptDoctorDTO.setOrganId(doctorPoolEntity.getOrganId());
        listDeptDoctorDTO.setServCode(ServiceTypeEnum.QOS.getCode());
        listDeptDoctorDTO.setPageSize(1000);
        log.info("请求基础服务权限入参:{}", JSON.toJSONString(listDeptDoctorDTO));
        BaseResponse<PageResult<DoctorDetailsVO>> doctorInfos = this.organInfoClient.listDeptDoctorInfo(listDeptDoctorDTO);

        if (doctorInfos.isSuccess() && !StringUtils.isEmpty(doctorInfos.getData().getContent())) {
            log.info("根据医院organ查询医生列表数据信息:{}", JSON.toJSONString(doctorInfos.getData().getContent()));
            doctorDetailsVOS = doctorInfos.getData().getContent().stream().filter(e -> String.valueOf(e.getDoctorId()).equals(doctorPoolEntity.getDoctorId())
                    && e.getStatus().equals(String.valueOf(CommonConstants.STATUS_VALID))).collect(Collectors.toList());
            log.info("过滤获取当前开启权限的医生数据:{}", JSON.toJSONString(doctorDetailsVOS));

            if (CollectionUtils.isEmpty(doctorDetailsVOS)) {
                throw new BusinessException("所添加的医生[" + doctorPoolEntity.getDoctorName() + "]已下线");
            }
            InquiryServiceConfigEntity inquiryServiceConfigEntity = inquiryServiceConfigMapper.selectOne(new QueryWrapper<InquiryServiceConfigEntity>()
                    .lambda().eq(InquiryServiceConfigEntity::getDoctorId, doctorPoolEntity.getDoctorId())
                    .eq(InquiryServiceConfigEntity::getOrganId, Long.valueOf(projProperties.getZkOrganId()))
                    .eq(InquiryServiceConfigEntity::getServiceCode, ServiceTypeEnum.QOS.getCode())
                    .eq(InquiryServiceConfigEntity::getStatus, WhetherEnum.ALLOW.getValue()));
            if (!StringUtils.isEmpty(inquiryServiceConfigEntity)) {

                DoctorPoolEntity doctorPool = getDoctorPoolEntity(doctorPoolEntity);
                log.info("查询独立医生池中医生信息:{}", JSON.toJSONString(doctorPool));

                if (StringUtils.isEmpty(doctorPool)) {
                    doctorPoolMapper.insert(doctorPoolEntity);
                } else {
                    doctorPool.setDeleted(doctorPoolEntity.getDeleted());
                    doctorPoolMapper.updateById(doctorPool);
                }
                return "新增独立的医生池成功";
            }
        }
        throw new BusinessException("所添加的医生[" + doctorPoolEntity.getDoctorName() + "]没有开通急速开方权限");
    }

    @Override
    public String deleteDoctorScheduleIndependently(DoctorPoolEntity doctorPoolEntity) {
        DoctorPoolEntity doctorPool = getDoctorPoolEntity(doctorPoolEntity);
        log.info("查询独立医生池中医生信息:{}", JSON.toJSONString(doctorPool));
        if (StringUtils.isEmpty(doctorPool)) {
            throw new BusinessException("独立医生池中未查询到医生信息");
        }
        doctorPool.setDeleted(doctorPoolEntity.getDeleted());
        doctorPoolMapper.updateById(doctorPool);
        return "删除独立的医生池成功";
    }

    public DoctorPoolEntity getDoctorPoolEntity(DoctorPoolEntity doctorPoolEntity) {
        DoctorPoolEntity doctorPool = doctorPoolMapper.selectOne(new QueryWrapper<DoctorPoolEntity>()
                .lambda().eq(DoctorPoolEntity::getOrganId, projProperties.getZkOrganId())
                .eq(DoctorPoolEntity::getDoctorId, doctorPoolEntity.getDoctorId()));
        return doctorPool;
    }

    @Override
    public List<DoctorPoolEntity> getDoctorScheduleIndependently(FastDoctorScheduleReqVo fastDoctorScheduleReqVo) {

        List<DoctorPoolEntity> doctorPoolEntities = doctorPoolMapper.selectList(new QueryWrapper<DoctorPoolEntity>()
                .lambda()
                .eq(DoctorPoolEntity::getOrganId, projProperties.getZkOrganId())
                .eq(DoctorPoolEntity::getDeleted, CommonConstants.STATUS_VALID));
        if (CollectionUtils.isEmpty(doctorPoolEntities)) {
            throw new BusinessException("暂无排班医生");
        }
        return doctorPoolEntities;
    }



    @Override
    public RequestOnlineOrOfflineVo officeOnlineOrOffline(RequestOnlineOrOfflineVo requestOnlineOrOfflineVo) {
//        查询并过滤当前开启急速开方权限医生
        log.info("查询医生信息：医生编号{}", requestOnlineOrOfflineVo.getDoctorId());
        List<DoctorDetailsVO> doctorDetailsVOS = new ArrayList<>();
        ListDeptDoctorDTO listDeptDoctorDTO = new ListDeptDoctorDTO();
        listDeptDoctorDTO.setOrganId(Long.valueOf(projProperties.getZkOrganId()));
        listDeptDoctorDTO.setServCode(ServiceTypeEnum.QOS.getCode());
        listDeptDoctorDTO.setPageSize(1000);
        log.info("请求基础服务权限入参:{}", JSON.toJSONString(listDeptDoctorDTO));
        BaseResponse<PageResult<DoctorDetailsVO>> doctorInfos = this.organInfoClient.listDeptDoctorInfo(listDeptDoctorDTO);
        if (doctorInfos.isSuccess()) {
            log.info("根据医院organ查询医生列表数据信息:{}", JSON.toJSONString(doctorInfos.getData().getContent()));
            if (StringUtils.isEmpty(doctorInfos.getData().getContent())) {
                throw new BusinessException("当前医生没有开通极速开方权限，不能上下线");
            }
            doctorDetailsVOS = doctorInfos.getData().getContent().stream().filter(e -> String.valueOf(e.getDoctorId()).equals(requestOnlineOrOfflineVo.getDoctorId())
                    && e.getStatus().equals(String.valueOf(CommonConstants.STATUS_VALID))).collect(Collectors.toList());
            log.info("过滤获取当前开启权限的医生数据:{}", JSON.toJSONString(doctorDetailsVOS));
            if (CollectionUtils.isEmpty(doctorDetailsVOS)) {
                throw new BusinessException("当前医生已下线，不能上下线");
            }
//            确认开启急速开方配置后续操作
            InquiryServiceConfigEntity inquiryServiceConfigEntity = inquiryServiceConfigMapper.selectOne(new QueryWrapper<InquiryServiceConfigEntity>()
                    .lambda().eq(InquiryServiceConfigEntity::getDoctorId, requestOnlineOrOfflineVo.getDoctorId())
                    .eq(InquiryServiceConfigEntity::getOrganId, Long.valueOf(projProperties.getZkOrganId()))
                    .eq(InquiryServiceConfigEntity::getServiceCode, ServiceTypeEnum.QOS.getCode())
                    .eq(InquiryServiceConfigEntity::getStatus, WhetherEnum.ALLOW.getValue()));
            if (StringUtils.isEmpty(inquiryServiceConfigEntity)) {
                throw new BusinessException("当前医生没有开通极速开方权限，不能上下线");
            }
//        查询独立医生池子中是否存在该医生
            DoctorPoolEntity doctorPoolEntity = doctorPoolMapper.selectOne(new QueryWrapper<DoctorPoolEntity>()
                    .lambda().eq(DoctorPoolEntity::getDoctorId, requestOnlineOrOfflineVo.getDoctorId())
                    .eq(DoctorPoolEntity::getOrganId, projProperties.getZkOrganId()));
            if (StringUtils.isEmpty(doctorPoolEntity)) {
//            新增医生到医生池子中
                DoctorDetailsVO doctorDetailsVO = doctorDetailsVOS.get(0);
                DoctorPoolEntity doctorPool = new DoctorPoolEntity();
                doctorPool.setDateTime(DateUtils.getCurrentDateSimpleToString());
                doctorPool.setDoctorId(requestOnlineOrOfflineVo.getDoctorId());
                doctorPool.setDoctorName(doctorDetailsVO.getDoctorName());
                doctorPool.setDeptId(Long.valueOf(doctorDetailsVO.getDeptId()));
                doctorPool.setDeptName(doctorDetailsVO.getDeptName());
                doctorPool.setOrganId(Long.valueOf(doctorDetailsVO.getOrganId()));
                doctorPool.setOrganName(doctorDetailsVO.getOrganName());
                doctorPool.setAppCode(requestOnlineOrOfflineVo.getAppCode());
                doctorPoolMapper.insert(doctorPool);
            } else {
//            已存在，更新上下线状态
                doctorPoolEntity.setDeleted(requestOnlineOrOfflineVo.getOfficeStatus());
                Integer flag = doctorPoolMapper.updateById(doctorPoolEntity);
                if (flag <= 0) {
                    if (requestOnlineOrOfflineVo.getOfficeStatus().equals(CommonConstants.STATUS_VALID)) {
                        throw new BusinessException("上线失败");
                    } else {
                        throw new BusinessException("下线失败");
                    }
                }
            }
        }
        return requestOnlineOrOfflineVo;
    }

    @Override
    public RequestOnlineOrOfflineVo getDoctorOfficeStatus(RequestGetDoctorOfficeStatus requestGetDoctorOfficeStatus) {
//        查询独立医生池子中是否存在该医生
        DoctorPoolEntity doctorPoolEntity = doctorPoolMapper.selectOne(new QueryWrapper<DoctorPoolEntity>()
                .lambda().eq(DoctorPoolEntity::getOrganId, projProperties.getZkOrganId())
                .eq(DoctorPoolEntity::getDoctorId, requestGetDoctorOfficeStatus.getDoctorId()));
        RequestOnlineOrOfflineVo requestOnlineOrOfflineVo = new RequestOnlineOrOfflineVo();
        if (!StringUtils.isEmpty(doctorPoolEntity)) {
            requestOnlineOrOfflineVo.setAppCode(doctorPoolEntity.getAppCode());
            requestOnlineOrOfflineVo.setDoctorId(doctorPoolEntity.getDoctorId());
            requestOnlineOrOfflineVo.setHospitalId(String.valueOf(doctorPoolEntity.getOrganId()));
            requestOnlineOrOfflineVo.setOfficeStatus(doctorPoolEntity.getDeleted());
        }
        return requestOnlineOrOfflineVo;
    }

    private void createOrder(FastCreateOrderDto dto){

        DoctorPoolEntity doctorPoolEntity = findExistOneDoctor(dto.getPatientId(),dto.getType());
        InquiryServiceConfigEntity inquiryServiceConfigEntity = inquiryServiceConfigMapper.selectOne(new QueryWrapper<InquiryServiceConfigEntity>()
                .lambda().eq(InquiryServiceConfigEntity::getDoctorId,doctorPoolEntity.getDoctorId())
                .eq(InquiryServiceConfigEntity::getDeptId,doctorPoolEntity.getDeptId())
                .eq(InquiryServiceConfigEntity::getOrganId,doctorPoolEntity.getOrganId())
                .eq(InquiryServiceConfigEntity::getServiceCode, ServiceTypeEnum.QOS.getCode())
                .eq(InquiryServiceConfigEntity::getStatus,WhetherEnum.ALLOW.getValue()));

        String medicalId = insertMedical(dto,dto.getPatientId());

        PatientEntity patientEntity = patientMapper.selectById(dto.getPatientId());
        if (Objects.isNull(patientEntity)){
            PatientEntity patientEntity1 = new PatientEntity();
            patientEntity1.setXId(dto.getPatientId());
            patientEntity1.setAccountPhone(dto.getTelphone());
            patientEntity1.setPatientType(CommonConstants.PATIENT_TYPE);
            patientEntity1.setIdcard(dto.getIdCard());
            patientEntity1.setCardNo(dto.getCardNo());
            patientEntity1.setTelphone(dto.getTelphone());
            patientEntity1.setGender(IDCardUtil.getGenderForInteger(dto.getIdCard()));
            patientEntity1.setPatientName(dto.getName());
            patientEntity1.setCredTypeCode("01");
            patientEntity1.setXCreateTime(new Date());
            patientEntity1.setXUpdateTime(new Date());
            patientEntity1.setXVersion(0L);
            log.info("数据库不存在添加患者: {}", JSON.toJSONString(patientEntity1));
            patientMapper.insert(patientEntity1);
        }

        OrderEntity orderEntity = new OrderEntity();
        orderEntity.setXId(dto.getOrderId());
        orderEntity.setDealSeq(dto.getOrderId());
        orderEntity.setOrderSeq(dto.getOrderId());
        orderEntity.setPayMethod(PayChannelEnum.NOPAY.getPayChannel());
        orderEntity.setPayAmount(new BigDecimal(0));
        orderEntity.setStatus(1);
        orderEntity.setOrganId(projProperties.getZkOrganId());
        orderEntity.setPatientId(dto.getPatientId());
        orderEntity.setDoctorId(doctorPoolEntity.getDoctorId());
        orderEntity.setDoctorName(doctorPoolEntity.getDoctorName());
        orderEntity.setDoctorType(1);//医生服务类型 1图文   2电话 3视频 4专病 5全程  6极速开方
        orderEntity.setServType(4);
        orderEntity.setServTime(inquiryServiceConfigEntity.getServTime());
        orderEntity.setTotalNum(999);
        orderEntity.setKeepOrder(dto.getType());//订单来源 1：微信小程序，2：H5, 3:zkfb小程序
        orderEntity.setIdCard(dto.getIdCard());
        orderEntity.setPaymentTime(new Date());
        orderEntity.setScheduleDate(doctorPoolEntity.getCreateTime());
        orderEntity.setScheduleId(doctorPoolEntity.getId().toString());
        orderEntity.setDeptId(doctorPoolEntity.getDeptId());
        orderEntity.setDeptName(doctorPoolEntity.getDeptName());
        orderEntity.setHospitalId(projProperties.getZkOrganId());
        orderEntity.setHospitalName("示例极速购药");
        orderEntity.setAppCode(ORGAN_CODE);
        orderEntity.setPatientUserId(dto.getUserId());
        orderEntity.setMedicalRecordId(medicalId);

        log.info("保供新增订单记录:{}",JSON.toJSONString(orderEntity));
        orderMapper.insert(orderEntity);

        AdmissionEntity admissionEntity = new AdmissionEntity();
        admissionEntity.setXId(dto.getAdmId());
        admissionEntity.setOrderId(dto.getOrderId());
        admissionEntity.setOrganId(projProperties.getZkOrganId());
        admissionEntity.setPatientId(dto.getPatientId());
        admissionEntity.setDoctorId(doctorPoolEntity.getDoctorId());
        admissionEntity.setDoctorType(1);//1图文 2电话 3视频 4专病 5全程  6极速开方
        admissionEntity.setServType(3);//服务类型 1.复诊获取记录 2.处方获取记录 3.图文义诊
        admissionEntity.setStartTime(new Date());
        admissionEntity.setReceptionTime(new Date());
        admissionEntity.setServTime(inquiryServiceConfigEntity.getServTime());
        admissionEntity.setEndTime(DateUtils.dateAddMinutes(new Date(), inquiryServiceConfigEntity.getServTime()));
        admissionEntity.setTotalNum(999);
        admissionEntity.setCurrentNum(999);
        admissionEntity.setStatus(2);//订单状态：0-已预约；1-未支付；2-进行中；3-已完成；4-已取消 5-已过期
        admissionEntity.setReceptionTime(new Date());
        admissionEntity.setDoctorName(doctorPoolEntity.getDoctorName());
        admissionEntity.setSign("fast");
        admissionEntity.setExtendTimes(2);
        admissionEntity.setMedicalRecordId(medicalId);

        log.info("保供新增就诊记录:{}",JSON.toJSONString(admissionEntity));
        admissionMapper.insert(admissionEntity);

        //保存病历信息
        PatientMedicalRecordEntity patientMedicalRecordEntity = new PatientMedicalRecordEntity();
        patientMedicalRecordEntity.setXId(medicalId);
        patientMedicalRecordEntity.setXCreateTime(new Date());
        patientMedicalRecordEntity.setXUpdateTime(new Date());
        patientMedicalRecordEntity.setTags(dto.getDiagnosis());
        patientMedicalRecordMapper.insertPatientMedicalRecord(patientMedicalRecordEntity);

        String drugs = JSON.toJSONString(dto.getDrugs());
        MedicalAdmissionRefEntity medicalAdmissionRefEntity = new MedicalAdmissionRefEntity();
        medicalAdmissionRefEntity.setDrugs(drugs);
        medicalAdmissionRefEntity.setAdmissionId(dto.getAdmId());
        medicalAdmissionRefEntity.setMedicalRecordId(medicalId);
        medicalAdmissionRefEntity.setStoreCode(dto.getStoreCode());
        medicalAdmissionRefEntity.setPreStatus(ZkPatPreOrderStatusEnum.NO_PRE.getValue());

        medicalAdmissionRefMapper.insert(medicalAdmissionRefEntity);

//        创建IM通讯
        BaseResponse createImResponse = payAsyncService.createImSession(orderEntity, admissionEntity);
        if (!createImResponse.isSuccess()){
            log.info("创建IM失败:{}",createImResponse.getMsg());
            throw new BusinessException("创建IM失败");
        }

//        添加定时任务
        OrderTaskVo orderTaskVo = new OrderTaskVo();
        orderTaskVo.setType(7);
        orderTaskVo.setId(dto.getOrderId());
        this.orderSender.sendDelay(orderTaskVo);
//推送订单信息
        imInformService.zkFastBuyPushCard(dto);
        //极速开方推送
        goEasyPushService.newOrderToReceive(dto.getAdmId());
    }

    private String insertMedical(FastCreateOrderDto dto,String patientId) {
        MedicalDetailVo medicalDetailVo = new MedicalDetailVo();
        medicalDetailVo.setPatientName(dto.getName());
        Integer age = IDCardUtil.getAge(dto.getIdCard());
        String sex = IDCardUtil.getGender(dto.getIdCard());
        medicalDetailVo.setPatientAge(age.toString());
        medicalDetailVo.setPatientSex(sex);
        medicalDetailVo.setDiagnose(dto.getDiagnosis());
        String s = JSON.toJSONString(medicalDetailVo);

        SavePatientDynamicMedicalReqVo patientDynamicMedical = new SavePatientDynamicMedicalReqVo();
        patientDynamicMedical.setAppCode(ORGAN_CODE);
        patientDynamicMedical.setHospitalId(projProperties.getZkOrganId());
        patientDynamicMedical.setServType(3);//3:小图文
        patientDynamicMedical.setPatientId(patientId);
        patientDynamicMedical.setMedicalDetail(s);
        patientDynamicMedical.setMedicalUserFills(s);
        String medicalId = internetHospitalDetailInfoService.insertMedical(patientDynamicMedical);
        return medicalId;
    }

    @Override
    public BaseResponse<ZKfbImInfoResVo> queryImInfo(String admId) {
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);

        IMQueryTargetSdkAccountRspVO docImAccount = imAccountService.queryImAccount(admId, "EHOS_DOCTOR", orderEntity.getDoctorId());
        IMQueryTargetSdkAccountRspVO patImAccount = imAccountService.queryImAccount(admId, "EHOS_PATIENT", orderEntity.getDoctorId());
        IMQueryUserLoginReqVO reqVO = new IMQueryUserLoginReqVO();
        reqVO.setAppCode("EHOS_PATIENT");
        reqVO.setUserId(orderEntity.getPatientUserId());
        BaseResponse<IMQueryUserLoginRspVO> imSysResult = imApiFeignClient.queryUserLogin(reqVO);
        log.info("获取IM登录信息:{}",imSysResult);
        IMQueryMsgReqVO imQueryMsgReqVO = new IMQueryMsgReqVO();
        imQueryMsgReqVO.setAppCode("EHOS_PATIENT");
        imQueryMsgReqVO.setUserId(orderEntity.getPatientUserId());
        imQueryMsgReqVO.setBusinessCode("zxzx");
        imQueryMsgReqVO.setMsgType("1");
        imQueryMsgReqVO.setPageSize(999);
        imQueryMsgReqVO.setSortOrder("ASC");

        ZKfbImInfoResVo resVo = ZKfbImInfoResVo.builder()
                .docImAccount(docImAccount.getSdkAccount())
                .patImAccount(patImAccount.getSdkAccount())
                .roomNum(docImAccount.getRoomNum())
                .sig(imSysResult.getData().getSig())
                .doctorName(orderEntity.getDoctorName())
                .build();

        QueryPersonnelInfoReq queryPersonnelInfoReq = new QueryPersonnelInfoReq();
        queryPersonnelInfoReq.setDoctorId(orderEntity.getDoctorId());
        BaseResponse<PersonnelInfo> res = this.doctorCilent.queryPersonnelInfo(queryPersonnelInfoReq);
        if (res.isSuccess()){
            resVo.setDoctorPortrait(res.getData().getPortrait());
        }

        List<String> appointmentId = new ArrayList<>();
        appointmentId.add(admId);
        imQueryMsgReqVO.setAppointmentId(appointmentId);
        //聊天数据
        BaseResponse<List<IMMsgResultVO>> allMsgContent = admissionService.getAllMsgContent(imQueryMsgReqVO);
        if (allMsgContent.isSuccess() && Objects.nonNull(allMsgContent.getData())){
            resVo.setIMMsgVo(allMsgContent.getData());
        }
        return BaseResponse.success(resVo);
    }

    @Override
    public BaseResponse<List<String>> searchIcdName(ICDSearchNameReqVo param) {

        IPage<ICDEntity> iCDEntities = this.icdMapper.selectPage(new Page<>(param.getPageNum(), param.getPageSize(),false), new QueryWrapper<ICDEntity>().lambda()
                .like(ICDEntity::getIcdName, param.getKeyword()));
        List<ICDEntity> records = iCDEntities.getRecords();
        List<String> icdNames = records.stream().map(entity -> entity.getIcdName()).collect(Collectors.toList());
        return BaseResponse.success(icdNames);
    }

    /**
     * 根据当日排班获取可开方的医生
     */
    private ScheduleRecordEntity findScheDoctor(String patientId,Integer type) {
        String date = DateUtils.dateToSimpleString(new Date());
        String hourAndSecond = DateUtils.getHourAndSecond();
        //获取患者已下单医生
        List<String> doctorIdsFastBuy = orderMapper.findDoctorIdsFastBuy(patientId, type);
        log.info("患者已下单医生:{}",doctorIdsFastBuy);
        List<ScheduleRecordEntity> scheduleRecordEntities = scheduleRecordMapper.selectByDate(
                projProperties.getZkOrganId(), 3, date, 1, hourAndSecond);
        List<String> doctorIds = new ArrayList<>();
        log.info("当前排班医生:{}",JSON.toJSONString(scheduleRecordEntities));
        if (CollectionUtils.isEmpty(scheduleRecordEntities)){
            throw new BusinessException("暂无排班医生,请稍后下单");
        }
        if (!CollectionUtils.isEmpty(doctorIdsFastBuy)){
            scheduleRecordEntities = scheduleRecordEntities.stream().filter(v -> !doctorIdsFastBuy.contains(v.getDoctorId())).collect(Collectors.toList());
        }
        if (CollectionUtils.isEmpty(scheduleRecordEntities)){
            throw new BusinessException("已有订单进行中,请勿重复下单");
        }
        doctorIds = scheduleRecordEntities.stream().map(ScheduleRecordEntity::getDoctorId).collect(Collectors.toList());
        //找到当前订单最少的医生
        List<String> doctorByOrderCount = orderMapper.findDoctorByOrderCount(doctorIds, type);
        ScheduleRecordEntity scheduleRecordEntity = new ScheduleRecordEntity();
        if (doctorByOrderCount.size() == scheduleRecordEntities.size()){
            String doctorId = doctorByOrderCount.get(0);
            Optional<ScheduleRecordEntity> first = scheduleRecordEntities.stream().filter(v -> Objects.equals(v.getDoctorId(), doctorId)).findFirst();
            scheduleRecordEntity = first.get();
        } else if (doctorByOrderCount.size() < scheduleRecordEntities.size()) {
            //说明有医生一个订单也没有
            scheduleRecordEntities = scheduleRecordEntities.stream().filter(v -> !doctorByOrderCount.contains(v.getDoctorId())).collect(Collectors.toList());
            Random random = new Random();
            int i = random.nextInt(scheduleRecordEntities.size() + 1);
            if (i == 0){
                i = i + 1;
            }
            scheduleRecordEntity = scheduleRecordEntities.get(i - 1);
        }
        log.info("当前下单的医生:{}",JSON.toJSONString(scheduleRecordEntity));
        return scheduleRecordEntity;
    }

    /**
     * 从独立医生池获取可开方的医生
     */
    private DoctorPoolEntity findExistOneDoctor(String patientId,Integer type) {
        //获取患者已下单医生
        List<String> doctorIdsFastBuy = orderMapper.findDoctorIdsFastBuy(patientId, type);
        log.info("患者已下单医生:{}", doctorIdsFastBuy);
        List<DoctorPoolEntity> doctorPoolEntities = doctorPoolMapper.selectList(new QueryWrapper<DoctorPoolEntity>()
                .lambda()
                .eq(DoctorPoolEntity::getOrganId, projProperties.getZkOrganId())
                .eq(DoctorPoolEntity::getDeleted, CommonConstants.STATUS_VALID));
        List<String> doctorIds = new ArrayList<>();
        if (CollectionUtils.isEmpty(doctorPoolEntities)) {
            throw new BusinessException("暂无排班医生,请稍后下单");
        }
        if (!CollectionUtils.isEmpty(doctorIdsFastBuy)) {
            doctorPoolEntities = doctorPoolEntities.stream().filter(v -> !doctorIdsFastBuy.contains(v.getDoctorId())).collect(Collectors.toList());
        }
        if (CollectionUtils.isEmpty(doctorPoolEntities)) {
            throw new BusinessException("已有订单进行中,请勿重复下单");
        }
        doctorIds = doctorPoolEntities.stream().map(DoctorPoolEntity::getDoctorId).collect(Collectors.toList());
        //找到当前订单最少的医生
        List<String> doctorByOrderCount = orderMapper.findDoctorByOrderCount(doctorIds, type);
        DoctorPoolEntity doctorPool = new DoctorPoolEntity();
        if (doctorByOrderCount.size() == doctorPoolEntities.size()) {
            String doctorId = doctorByOrderCount.get(0);
            Optional<DoctorPoolEntity> first = doctorPoolEntities.stream().filter(v -> Objects.equals(v.getDoctorId(), doctorId)).findFirst();
            doctorPool = first.get();
        } else if (doctorByOrderCount.size() < doctorPoolEntities.size()) {
            //说明有医生一个订单也没有
            doctorPoolEntities = doctorPoolEntities.stream().filter(v -> !doctorByOrderCount.contains(v.getDoctorId())).collect(Collectors.toList());
            Random random = new Random();
            int i = random.nextInt(doctorPoolEntities.size() + 1);
            if (i == 0) {
                i = i + 1;
            }
            doctorPool = doctorPoolEntities.get(i - 1);
        }
        return doctorPool;
    }
}
