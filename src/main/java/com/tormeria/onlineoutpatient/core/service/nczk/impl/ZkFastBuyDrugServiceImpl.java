/*
 * Runs the fast drug-purchase flow for one configured hospital, the one given by
 * projProperties.getZkOrganId(). A patient order is checked, a doctor is picked from a local
 * doctor pool, and createOrder writes the patient, order, admission, medical record and a drug
 * reference row, opens an IM session, queues a delayed task and pushes notices after commit. The
 * admission id that the create methods return is the key that the status updates, order list and
 * detail, IM info, store lookup and prescription-count methods use afterwards. Pool rows with
 * drugType 1 serve the Chinese medicine flow (createOrderV3, service code QOSZY), and rows with
 * another or no drugType serve the western flow (QOS). Adding a doctor or switching one online or
 * offline first checks the doctor against the remote organ client and an ALLOW service config row,
 * while the remaining methods manage prescription quotas, the per-hospital white-prescription flag
 * with store-to-doctor authorizations, ICD search and department lists.
 */
package com.tormeria.onlineoutpatient.core.service.nczk.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.doctoruser.api.pojo.base.dto.doctor.QueryPersonnelInfoReq;
import com.doctoruser.api.pojo.base.dto.orgnazition.ListDeptDoctorDTO;
import com.doctoruser.api.pojo.base.vo.doctor.DoctorDetailsVO;
import com.doctoruser.api.pojo.base.vo.doctor.PersonnelInfo;
import com.doctoruser.api.pojo.base.vo.doctor.StandDeptReqVO;
import com.doctoruser.api.pojo.base.vo.doctor.StandardDeptResVO;
import com.doctoruser.api.pojo.base.vo.organization.DepartmentVO;
import com.doctoruser.api.pojo.vo.CheckIdCardReqVO;
import com.elrivia.basedata.api.vo.DepartmentRespVO;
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
import com.tormeria.onlineoutpatient.common.vo.prestopup.PresRemainingVo;
import com.tormeria.onlineoutpatient.common.vo.prestopup.updatePresCountVo;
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
import com.tormeria.onlineoutpatient.core.dao.DoctorPoolStoreMapper;
import com.tormeria.onlineoutpatient.core.dao.DoctorPresCountMapper;
import com.tormeria.onlineoutpatient.core.dao.ICDMapper;
import com.tormeria.onlineoutpatient.core.dao.ICDTcmMapper;
import com.tormeria.onlineoutpatient.core.dao.InquiryDrugstoreMapper;
import com.tormeria.onlineoutpatient.core.dao.InquiryMchCodeMapper;
import com.tormeria.onlineoutpatient.core.dao.InquiryServiceConfigMapper;
import com.tormeria.onlineoutpatient.core.dao.MedicalAdmissionRefMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMedicalRecordMapper;
import com.tormeria.onlineoutpatient.core.dao.ScheduleRecordMapper;
import com.tormeria.onlineoutpatient.core.exception.BusinessException;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.DoctorPoolEntity;
import com.tormeria.onlineoutpatient.core.model.DoctorPoolStoreEntity;
import com.tormeria.onlineoutpatient.core.model.DoctorPresCountEntity;
import com.tormeria.onlineoutpatient.core.model.ICDEntity;
import com.tormeria.onlineoutpatient.core.model.ICDTcmEntity;
import com.tormeria.onlineoutpatient.core.model.InquiryDrugstoreEntity;
import com.tormeria.onlineoutpatient.core.model.InquiryMchCodeEntity;
import com.tormeria.onlineoutpatient.core.model.InquiryServiceConfigEntity;
import com.tormeria.onlineoutpatient.core.model.MedicalAdmissionRefEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.model.PatientMedicalRecordEntity;
import com.tormeria.onlineoutpatient.core.model.ScheduleRecordEntity;
import com.tormeria.onlineoutpatient.core.sender.OrderSender;
import com.tormeria.onlineoutpatient.core.service.AdmissionService;
import com.tormeria.onlineoutpatient.core.service.DoctorOfflineLogService;
import com.tormeria.onlineoutpatient.core.service.GoEasyPushService;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.ImAccountService;
import com.tormeria.onlineoutpatient.core.service.PayAsyncService;
import com.tormeria.onlineoutpatient.core.service.client.CheckInfoFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.DoctorInfofeignClient;
import com.tormeria.onlineoutpatient.core.service.client.ImApiFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.OrganInfoClient;
import com.tormeria.onlineoutpatient.core.service.client.OrganServiceClient;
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
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.AdmIdAndTimeVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.DoctorListForWhitePresReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.FastCreateOrderReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.FastDoctorScheduleReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.FastPharmaceuticalCompanyReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.FastPharmaceuticalCompanyResVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.GetDeptListReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.GetWhitePresPharReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.GetWhitePresPharResVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.MedicalDetailVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.MyPage;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.QueryPatOrderDetailResVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.QueryPatOrderListReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.QueryPatOrderListResVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.QueryWhitePresReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.SaveWhitePresDoctorVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.SaveWhitePresPharReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.SaveWhitePresStoreVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.UpdatePreStatusReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZKfbImInfoResVo;
import com.tormeria.sysinfocloudcommon.vo.medical.SavePatientDynamicMedicalReqVo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Random;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationManager;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * Keeps no mutable state of its own: the methods work through the injected mappers and clients and
 * the constants below. Most pool, order and config queries are scoped to
 * projProperties.getZkOrganId(), so the service acts for that single hospital.
 */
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

    /**
     * Shares its type with iMInformService further down. This field is used only for the
     * after-commit order card push in createOrder, while the other field sends the pre-status
     * success notices.
     */
    @Autowired
    private IMInformService imInformService;

    @Autowired
    private CheckInfoFeignClient checkInfoFeignClient;

    @Autowired
    private ImAccountService imAccountService;

    @Autowired
    private ImApiFeignClient imApiFeignClient;

    /**
     * Used only by queryImInfo to fetch the doctor's portrait; a failed lookup just leaves the
     * portrait unset.
     */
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

    /**
     * Registers or binds the virtual visit card in registerVirtualCard. The patientId and cardNo
     * it returns become the order's patient id and card number for the small-program create paths.
     */
    @Autowired
    private CardServiceApi cardServiceFeignClient;

    /**
     * Same type as imInformService; this one sends zkFastPreSuccessPat once a prescription reaches
     * FINISH_PRE, in both status-update methods.
     */
    @Autowired
    private IMInformService iMInformService;

    @Autowired
    private AdmissionService admissionService;

    @Autowired
    private InquiryServiceConfigMapper inquiryServiceConfigMapper;

    /**
     * Supplies getZkOrganId(), the hospital scope used throughout. Several call sites wrap it in
     * Long.valueOf, so a non-numeric configured value makes those calls throw
     * NumberFormatException.
     */
    @Autowired
    private ProjProperties projProperties;

    @Autowired
    private DoctorPoolMapper doctorPoolMapper;

    @Autowired
    private OrganInfoClient organInfoClient;

    @Autowired
    private OrganServiceClient organServiceClient;

    @Autowired
    private ICDTcmMapper icdTcmMapper;

    @Autowired
    private InquiryDrugstoreMapper inquiryDrugstoreMapper;

    @Autowired
    private InquiryMchCodeMapper inquiryMchCodeMapper;

    @Autowired
    private DoctorPoolStoreMapper doctorPoolStoreMapper;

    @Autowired
    private DoctorPresCountMapper doctorPresCountMapper;

    @Autowired
    private DoctorOfflineLogService doctorOfflineLogService;

    /**
     * Written as the app code on every order, as the card registration appCode and as the dynamic
     * medical record appCode, so rows from this flow can be told apart by this value.
     */
    private final static String ORGAN_CODE = "NCZK";

    /**
     * Sent only as the organName in the virtual card registration request.
     */
    public final static String ORGAN_NAME = "示例医院";

    /**
     * Order source for creatOrderV1. It is stored in the order's keepOrder and passed as the type
     * to the order-count queries, so doctor exclusion and load balancing count H5 orders apart
     * from small-program orders.
     */
    public final static Integer H5 = 2;

    /**
     * Order source for createOrderV2 and createOrderV3; it plays the same keepOrder and
     * order-count role as H5.
     */
    public final static Integer SMALLPROGRAM = 3;

    /**
     * 医生池中药(极速开方中药jskfzy)的药品类型，西药为0
     */
    private final static Integer CHINESE_MEDICAL_DRUG_TYPE = 1;

    /**
     * Creates a western fast order without name/ID verification or card registration. The patient
     * id is "zkfb_" plus the ID card, so an ID card "X" always maps to patient "zkfb_X" and reuses
     * that patient row on later orders. The user id is a throwaway orderId + "_temp". The returned
     * admId is the key for the later detail and status calls.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public BaseResponse<String> creatOrderV1(FastCreateOrderReqVo param) {
        // Deterministic patient id: createOrder inserts the patient only when selectById finds
        // nothing, so a repeat order with the same ID card keeps the first stored name and phone.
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

    /**
     * Small-program western order. It first verifies the name against the ID card, then registers
     * or binds a virtual card, and takes the patient id and card number from the card service
     * instead of building them from the ID card. The caller's own userId is stored as the order's
     * patient user id, which queryImInfo and the order list use later.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public BaseResponse<String> createOrderV2(FastCreateOrderReqVo param) {


        //姓名/身份证号码验证
        BaseResponse<CheckIdCardReqVO> verifyResponse = this.checkInfoFeignClient.verify(param.getIdCard(), param.getName());
        log.info("校验结果:{}",verifyResponse);
        // Only the exact message "匹配" counts as a match. Any other message text is returned to the
        // caller as the error, and no rows are written.
        if (!Objects.equals(verifyResponse.getData().getMsg(),"匹配")){
            return BaseResponse.error(verifyResponse.getData().getMsg());
        }
        //注册虚拟就诊卡
        BaseResponse<CardDetailsInfoRespVO> response = registerVirtualCard(param);

        // StringUtils.isEmpty on a non-string object is true only for null, so this second test
        // amounts to a null check on the response.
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

        // Reached when the card service reports failure; nothing has been inserted yet, because
        // createOrder is only called inside the success branch.
        return BaseResponse.error("注册就诊卡失败");
    }

    /**
     * Records the doctor's pre-review result on the drug reference row found by admission id.
     * MyBatis-Plus selectOne fails when more than one row matches, so there must be a single ref
     * row per admission. Status, mainId and remark are copied as given, so a null mainId or remark
     * overwrites the stored value. Only FINISH_PRE goes further and advances the admission and
     * notifies the patient.
     */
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
            // Any other status, such as a refund, changes only the ref row; the admission keeps
            // its in-progress status and no notice is sent.
            this.admissionMapper.updateStatusByAdmId(param.getAdmId(), AdmissionStatusEnum.FINISH_APPLY.getValue());
            iMInformService.zkFastPreSuccessPat(param.getAdmId());
        }
        return BaseResponse.success();
    }

    /**
     * Pages the patient's orders through the mapper, filtered by user id, pre-status and a search
     * text, then reshapes each record. Age and sex are derived from the stored ID card rather than
     * read from columns. The page total comes straight from the mapper's count and is not affected
     * by the reshaping.
     */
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
            // Turns the stored drug JSON into a short summary. For drugs [A, B, C] the text is
            // "含A等3种药品"; a missing or empty list gives "". fastjson returns null for null or empty
            // text, which CollectionUtils.isEmpty also treats as empty.
            String drug = CollectionUtils.isEmpty(drugReqDtos) ? "" : String.format("含%s等%d种药品",drugReqDtos.get(0).getDrugName(),drugReqDtos.size());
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

    /**
     * Builds the order detail for one admission. It reads the joined admission/ref record, decodes
     * the drug JSON into a list, fetches the doctor and patient IM accounts plus a login signature
     * for the patient user, and chooses the status text to show. The IM room number is taken from
     * the doctor's account.
     */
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
        // Choice of remark: on REFUND_PRE with a stored remark (for example the doctor's refusal
        // reason), that remark is shown; in every other case, including a refund without a remark,
        // the enum's fixed text for the status is used.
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

    /**
     * Rebuilds the original create request for an admission, for example to prefill a repeat
     * order. Drugs and store code come from the ref row, name, ID card and phone from the patient
     * row, and the diagnosis from the medical record's tags, which is where createOrder stored it.
     * Each lookup result is dereferenced directly, so the admission and its patient, record and
     * ref rows must exist.
     */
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

    /**
     * Adds a doctor to the western pool or re-activates it. Three checks run in order: the remote
     * organ list for service QOS (first 1000 entries) must contain the doctor with a valid status;
     * an ALLOW config row for QOS at the configured hospital must exist; then the western pool row
     * is inserted or updated. A failed remote call, a null content list or a missing config all
     * end in the final exception about missing permission.
     */
    @Override
    public String saveDoctorScheduleIndependently(DoctorPoolEntity doctorPoolEntity) {

        List<DoctorDetailsVO> doctorDetailsVOS = new ArrayList<>();
        ListDeptDoctorDTO listDeptDoctorDTO = new ListDeptDoctorDTO();
        listDeptDoctorDTO.setOrganId(doctorPoolEntity.getOrganId());
        listDeptDoctorDTO.setServCode(ServiceTypeEnum.QOS.getCode());
        listDeptDoctorDTO.setPageSize(1000);
        log.info("请求基础服务权限入参:{}", JSON.toJSONString(listDeptDoctorDTO));
        BaseResponse<PageResult<DoctorDetailsVO>> doctorInfos = this.organInfoClient.listDeptDoctorInfo(listDeptDoctorDTO);

        // StringUtils.isEmpty on a List is true only for null, so an empty list passes here; the
        // filter then yields nothing and the "已下线" exception is thrown instead.
        if (doctorInfos.isSuccess() && !StringUtils.isEmpty(doctorInfos.getData().getContent())) {
            log.info("根据医院organ查询医生列表数据信息:{}", JSON.toJSONString(doctorInfos.getData().getContent()));
            // Doctor ids are compared as text through String.valueOf, and the status must equal
            // the text form of STATUS_VALID, so a doctor present but not valid is treated as
            // offline.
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
            // Null test on the config row; selectOne fails if the doctor has several matching
            // ALLOW QOS configs.
            if (!StringUtils.isEmpty(inquiryServiceConfigEntity)) {

                DoctorPoolEntity doctorPool = getDoctorPoolEntity(doctorPoolEntity);
                log.info("查询独立医生池中医生信息:{}", JSON.toJSONString(doctorPool));

                // A new doctor is inserted exactly as passed in; for an existing row only the
                // deleted flag is copied across, and its name, dept and other fields are kept.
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

    /**
     * Writes the caller-supplied deleted flag onto the doctor's western pool row instead of
     * removing the row, so the same call can take the doctor off or put the doctor back depending
     * on that flag. Unlike the save path, no remote or config check is made.
     */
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

    /**
     * Finds a doctor's western pool row at the configured hospital. In SQL, drug_type <> 1 is not
     * true for NULL, so the explicit IS NULL branch is what keeps rows saved without a drug type.
     * Because selectOne is used, there must be at most one such row per doctor.
     */
    public DoctorPoolEntity getDoctorPoolEntity(DoctorPoolEntity doctorPoolEntity) {
        DoctorPoolEntity doctorPool = doctorPoolMapper.selectOne(new QueryWrapper<DoctorPoolEntity>()
                .lambda().eq(DoctorPoolEntity::getOrganId, projProperties.getZkOrganId())
                .eq(DoctorPoolEntity::getDoctorId, doctorPoolEntity.getDoctorId())
                .and(w -> w.ne(DoctorPoolEntity::getDrugType, CHINESE_MEDICAL_DRUG_TYPE).or().isNull(DoctorPoolEntity::getDrugType)));
        return doctorPool;
    }

    /**
     * Returns all pool rows at the configured hospital whose deleted flag equals STATUS_VALID.
     * There is no drug-type condition here, so Chinese medicine rows (drugType 1) are listed along
     * with western ones. An empty result throws instead of returning an empty list.
     */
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



    /**
     * Switches a western pool doctor online or offline. The doctor must appear with a valid status
     * in the remote QOS list (first 1000) and have an ALLOW QOS config. The pool row is then
     * either created from the remote entry or updated with officeStatus as its deleted flag. When
     * the remote call itself is unsuccessful, no check or write happens and the request is
     * returned unchanged.
     */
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
            // Here the list is only null-tested (isEmpty on an object); an empty list falls
            // through to the filter and triggers the "已下线" error below.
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
                    .eq(DoctorPoolEntity::getOrganId, projProperties.getZkOrganId())
                    .and(w -> w.ne(DoctorPoolEntity::getDrugType, CHINESE_MEDICAL_DRUG_TYPE).or().isNull(DoctorPoolEntity::getDrugType)));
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
                // updateById returns the affected row count. Zero means nothing was written, and
                // the error message follows the requested status: STATUS_VALID gives "上线失败",
                // anything else "下线失败".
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

    /**
     * Reports a doctor's pool state at the configured hospital. The query has no drug-type
     * condition, so it can match western or Chinese rows, and selectOne fails if the doctor has
     * more than one. With no row, an empty result object is returned, with every field unset.
     */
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

    /**
     * Western path: picks a doctor from the non-Chinese pool for this patient and source type,
     * then creates the order under service code QOS.
     */
    private void createOrder(FastCreateOrderDto dto){

        DoctorPoolEntity doctorPoolEntity = findExistOneDoctor(dto.getPatientId(),dto.getType());
        createOrder(dto, doctorPoolEntity, ServiceTypeEnum.QOS.getCode());
    }

    /**
     * 用选定的医生及其服务(西药jskf/中药jskfzy)的配置创建订单、就诊单、病历及关联药品
     */
    private void createOrder(FastCreateOrderDto dto, DoctorPoolEntity doctorPoolEntity, String serviceCode){
        // The config must match the pool row's doctor, dept and organ, plus the requested service
        // code and ALLOW. A pool row whose dept differs from the config's dept fails here even
        // when the doctor has the service.
        InquiryServiceConfigEntity inquiryServiceConfigEntity = inquiryServiceConfigMapper.selectOne(new QueryWrapper<InquiryServiceConfigEntity>()
                .lambda().eq(InquiryServiceConfigEntity::getDoctorId,doctorPoolEntity.getDoctorId())
                .eq(InquiryServiceConfigEntity::getDeptId,doctorPoolEntity.getDeptId())
                .eq(InquiryServiceConfigEntity::getOrganId,doctorPoolEntity.getOrganId())
                .eq(InquiryServiceConfigEntity::getServiceCode, serviceCode)
                .eq(InquiryServiceConfigEntity::getStatus,WhetherEnum.ALLOW.getValue()));
        if (Objects.isNull(inquiryServiceConfigEntity)){
            throw new BusinessException("医生[" + doctorPoolEntity.getDoctorName() + "]未开通极速开方服务");
        }

        // The dynamic medical record is created remotely first, and the id it returns is reused as
        // the local medical record key.
        String medicalId = insertMedical(dto,dto.getPatientId());

        // The patient row is created only when absent. An existing patient keeps its stored name,
        // phone and card number even if this order carries new ones.
        PatientEntity patientEntity = patientMapper.selectById(dto.getPatientId());
        if (Objects.isNull(patientEntity)){
            PatientEntity patientEntity1 = new PatientEntity();
            patientEntity1.setXId(dto.getPatientId());
            patientEntity1.setAccountPhone(dto.getTelphone());
            patientEntity1.setPatientType(CommonConstants.PATIENT_TYPE);
            patientEntity1.setIdcard(dto.getIdCard());
            patientEntity1.setCardNo(dto.getCardNo());
            patientEntity1.setTelphone(dto.getTelphone());
            // Gender is derived from the ID card rather than taken from the request.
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
        // Orders in this flow are free: pay channel NOPAY, amount 0 and payment time set to now,
        // so no payment step is expected.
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
        // The schedule fields point at the chosen pool row: its creation time as the schedule date
        // and its primary key, as text, as the schedule id.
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
        // The admission id is the admId that the public create methods return to the caller.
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
        // The consultation window is now plus the config's servTime minutes; for example servTime
        // 30 at 10:00 gives an end time of 10:30.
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
        // The diagnosis is kept in the record's tags, which is where queryOrderRecord reads it
        // back.
        patientMedicalRecordMapper.insertPatientMedicalRecord(patientMedicalRecordEntity);

        // Drugs are stored as JSON text on the ref row; the list, detail, reorder and Chinese
        // status-update methods parse it back into DrugReqDto lists.
        String drugs = JSON.toJSONString(dto.getDrugs());
        MedicalAdmissionRefEntity medicalAdmissionRefEntity = new MedicalAdmissionRefEntity();
        medicalAdmissionRefEntity.setDrugs(drugs);
        medicalAdmissionRefEntity.setAdmissionId(dto.getAdmId());
        medicalAdmissionRefEntity.setMedicalRecordId(medicalId);
        medicalAdmissionRefEntity.setStoreCode(dto.getStoreCode());
        // Every new order starts at NO_PRE; updatePreStatus and updateChineseMedicalPreStatus move
        // it forward later.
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
        // The delayed task is keyed by the order id, not the admission id.
        orderTaskVo.setId(dto.getOrderId());
        this.orderSender.sendDelay(orderTaskVo);
        // The pushes run on other threads and read the new rows, so they start once these are committed.
        TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronization() {
            // afterCommit runs only when the surrounding transaction commits, so a rolled-back
            // order sends no card push or new-order notice. An exception thrown in here cannot
            // undo the rows, because they are already committed.
            @Override
            public void afterCommit() {
//推送订单信息
                imInformService.zkFastBuyPushCard(dto);
                //极速开方推送
                goEasyPushService.newOrderToReceive(dto.getAdmId());
            }
        });
    }

    /**
     * Builds one JSON document (name, age, sex, diagnosis), stores it as both the medical detail
     * and the user-filled content, and returns the id the remote service assigns. Age and sex come
     * from the ID card, so the card number must be one IDCardUtil can read.
     */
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

    /**
     * Collects what the patient's chat page needs for an admission: doctor and patient IM
     * accounts, the room number, a login signature, the doctor's name and portrait, and the chat
     * history. The order is found by admission id, and its doctor id and patient user id drive
     * every lookup.
     */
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
        // Message query for the history: patient app, consult business code, message type "1", up
        // to 999 messages, oldest first. The appointment filter is set to this admission just
        // before the call.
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
        // The portrait is optional: when the personnel lookup fails, the response is returned
        // without it instead of failing.
        if (res.isSuccess()){
            resVo.setDoctorPortrait(res.getData().getPortrait());
        }

        List<String> appointmentId = new ArrayList<>();
        appointmentId.add(admId);
        imQueryMsgReqVO.setAppointmentId(appointmentId);
        //聊天数据
        BaseResponse<List<IMMsgResultVO>> allMsgContent = admissionService.getAllMsgContent(imQueryMsgReqVO);
        // History is attached only when the call succeeds and returns data; otherwise the list
        // stays unset.
        if (allMsgContent.isSuccess() && Objects.nonNull(allMsgContent.getData())){
            resVo.setIMMsgVo(allMsgContent.getData());
        }
        return BaseResponse.success(resVo);
    }

    /**
     * Returns one page of ICD names containing the keyword (LIKE %keyword%). The third Page
     * argument disables the count query, so no total is computed, and only the names go back to
     * the caller.
     */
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
        // When every candidate appears in the count list, the first id returned is used, for
        // example candidates [A, B] with count list [B, A] picks B. If the count list were longer
        // than the candidates, neither branch runs and the blank entity created above is returned.
        if (doctorByOrderCount.size() == scheduleRecordEntities.size()){
            String doctorId = doctorByOrderCount.get(0);
            Optional<ScheduleRecordEntity> first = scheduleRecordEntities.stream().filter(v -> Objects.equals(v.getDoctorId(), doctorId)).findFirst();
            scheduleRecordEntity = first.get();
        } else if (doctorByOrderCount.size() < scheduleRecordEntities.size()) {
            //说明有医生一个订单也没有
            scheduleRecordEntities = scheduleRecordEntities.stream().filter(v -> !doctorByOrderCount.contains(v.getDoctorId())).collect(Collectors.toList());
            Random random = new Random();
            // nextInt(n + 1) gives 0..n and 0 is raised to 1, so i stays in 1..n and get(i - 1) is
            // in range; with n = 2, nextInt(3) gives 0, 1 or 2.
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
                .eq(DoctorPoolEntity::getDeleted, CommonConstants.STATUS_VALID)
                .and(w -> w.ne(DoctorPoolEntity::getDrugType, CHINESE_MEDICAL_DRUG_TYPE).or().isNull(DoctorPoolEntity::getDrugType)));
        List<String> doctorIds = new ArrayList<>();
        if (CollectionUtils.isEmpty(doctorPoolEntities)) {
            throw new BusinessException("暂无排班医生,请稍后下单");
        }
        // Doctors the patient already has fast orders with, for this source type, are dropped, so
        // a patient cannot place a second order with the same doctor while one is counted.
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
        // If all remaining doctors have orders, the first id from the count query wins. If some
        // have none, one of those is drawn below. If the count list were longer than the
        // candidates, the empty DoctorPoolEntity is returned and createOrder would then see a null
        // id.
        if (doctorByOrderCount.size() == doctorPoolEntities.size()) {
            String doctorId = doctorByOrderCount.get(0);
            Optional<DoctorPoolEntity> first = doctorPoolEntities.stream().filter(v -> Objects.equals(v.getDoctorId(), doctorId)).findFirst();
            doctorPool = first.get();
        } else if (doctorByOrderCount.size() < doctorPoolEntities.size()) {
            //说明有医生一个订单也没有
            doctorPoolEntities = doctorPoolEntities.stream().filter(v -> !doctorByOrderCount.contains(v.getDoctorId())).collect(Collectors.toList());
            Random random = new Random();
            // Range as in findScheDoctor: nextInt(n + 1) yields 0..n, 0 becomes 1, and get(i - 1)
            // indexes 0..n-1.
            int i = random.nextInt(doctorPoolEntities.size() + 1);
            if (i == 0) {
                i = i + 1;
            }
            doctorPool = doctorPoolEntities.get(i - 1);
        }
        return doctorPool;
    }

    /**
     * Chinese medicine order. It verifies the name against the ID card and registers a virtual
     * card, with null checks on both responses. It then picks a Chinese pool doctor tied to the
     * first drug's pharmaceutical company and the chosen store, creates the order under service
     * code QOSZY, and finally writes the company and store details onto the ref row that
     * createOrder just inserted.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public BaseResponse<String> createOrderV3(FastCreateOrderReqVo param) {
        //姓名/身份证号码验证
        BaseResponse<CheckIdCardReqVO> verifyResponse = this.checkInfoFeignClient.verify(param.getIdCard(), param.getName());
        log.info("中药订单校验结果:{}", verifyResponse);
        if (Objects.isNull(verifyResponse) || Objects.isNull(verifyResponse.getData())) {
            return BaseResponse.error("身份信息校验失败");
        }
        if (!Objects.equals(verifyResponse.getData().getMsg(), "匹配")) {
            return BaseResponse.error(verifyResponse.getData().getMsg());
        }
        //注册虚拟就诊卡
        BaseResponse<CardDetailsInfoRespVO> response = registerVirtualCard(param);
        if (Objects.isNull(response) || !response.isSuccess() || Objects.isNull(response.getData())) {
            return BaseResponse.error("注册就诊卡失败");
        }
        CardDetailsInfoRespVO data = response.getData();
        String orderId = UUIDUtil.generateViewId();
        String admId = UUIDUtil.getUUID();
        FastCreateOrderDto fastCreateOrderDto = new FastCreateOrderDto();
        BeanUtils.copyProperties(param, fastCreateOrderDto);
        fastCreateOrderDto.setPatientId(data.getPatientId());
        fastCreateOrderDto.setOrderId(orderId);
        fastCreateOrderDto.setAdmId(admId);
        fastCreateOrderDto.setUserId(param.getUserId());
        fastCreateOrderDto.setCardNo(data.getCardNo());
        fastCreateOrderDto.setType(SMALLPROGRAM);

        //中药处方的药商取自所选药品
        DrugReqDto firstDrug = CollectionUtils.isEmpty(param.getDrugs()) ? null : param.getDrugs().get(0);
        String pharmaceuticalCompanyId = Objects.isNull(firstDrug) ? null : firstDrug.getPharmaceuticalCompanyId();
        DoctorPoolEntity doctorPoolEntity = findChineseMedicalDoctor(data.getPatientId(), SMALLPROGRAM, param.getStoreCode(), pharmaceuticalCompanyId);
        createOrder(fastCreateOrderDto, doctorPoolEntity, ServiceTypeEnum.QOSZY.getCode());

        //记下中药处方的药商与药店
        MedicalAdmissionRefEntity medicalAdmissionRefEntity = medicalAdmissionRefMapper.selectOne(new QueryWrapper<MedicalAdmissionRefEntity>()
                .lambda().eq(MedicalAdmissionRefEntity::getAdmissionId, admId));
        if (Objects.nonNull(medicalAdmissionRefEntity) && Objects.nonNull(firstDrug)) {
            medicalAdmissionRefEntity.setPharmaceuticalCompanyId(firstDrug.getPharmaceuticalCompanyId());
            medicalAdmissionRefEntity.setPharmaceuticalCompanyName(firstDrug.getPharmaceuticalCompanyName());
            medicalAdmissionRefEntity.setStoreName(firstDrug.getStoreName());
            // A store code sent with the request wins; the first drug's store code is used only
            // when the request had none.
            if (StringUtils.isEmpty(medicalAdmissionRefEntity.getStoreCode())) {
                medicalAdmissionRefEntity.setStoreCode(firstDrug.getStoreCode());
            }
            medicalAdmissionRefMapper.updateById(medicalAdmissionRefEntity);
        }
        return BaseResponse.success(admId);
    }

    /**
     * 为患者注册(或绑定)虚拟就诊卡
     */
    private BaseResponse<CardDetailsInfoRespVO> registerVirtualCard(FastCreateOrderReqVo param) {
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
        log.info("注册就诊卡请求:{}", registerCardReqVO);
        BaseResponse<CardDetailsInfoRespVO> response = this.cardServiceFeignClient.registerOrBindCard(registerCardReqVO);
        log.info("注册就诊卡结果:{}", response);
        return response;
    }

    /**
     * 从中药医生池获取可开方的医生：医院开启白处方时只取药店授权的医生，
     * 排除患者已下单的医生，优先没有订单的医生，否则取订单最少的医生
     */
    private DoctorPoolEntity findChineseMedicalDoctor(String patientId, Integer type, String storeCode, String pharmaceuticalCompanyId) {
        // Active Chinese pool rows at the configured hospital, filtered by company only when a
        // company id is given. The same doctor can appear once per company.
        List<DoctorPoolEntity> doctorPoolEntities = doctorPoolMapper.selectList(new QueryWrapper<DoctorPoolEntity>()
                .lambda()
                .eq(DoctorPoolEntity::getOrganId, projProperties.getZkOrganId())
                .eq(DoctorPoolEntity::getDeleted, CommonConstants.STATUS_VALID)
                .eq(DoctorPoolEntity::getDrugType, CHINESE_MEDICAL_DRUG_TYPE)
                .eq(StringUtils.hasText(pharmaceuticalCompanyId), DoctorPoolEntity::getPharmaceuticalCompanyId, pharmaceuticalCompanyId));
        if (CollectionUtils.isEmpty(doctorPoolEntities)) {
            throw new BusinessException("暂无中药排班医生,请稍后下单");
        }
        // The store filter applies only when a store code is sent and the hospital's
        // white-prescription flag is on. Example: store S authorizes D1 and D3 and the pool has D1
        // and D2, so only D1 stays. With the flag off, any pooled doctor qualifies.
        if (StringUtils.hasText(storeCode) && isWhitePresOpen(projProperties.getZkOrganId())) {
            List<String> storeDoctorIds = doctorPoolStoreMapper.selectList(new QueryWrapper<DoctorPoolStoreEntity>()
                    .lambda()
                    .eq(DoctorPoolStoreEntity::getStoreCode, storeCode)
                    .eq(StringUtils.hasText(pharmaceuticalCompanyId), DoctorPoolStoreEntity::getPharmaceuticalCompanyId, pharmaceuticalCompanyId))
                    .stream().map(DoctorPoolStoreEntity::getDoctorId).collect(Collectors.toList());
            log.info("药店{}白处方授权医生:{}", storeCode, storeDoctorIds);
            doctorPoolEntities = doctorPoolEntities.stream().filter(v -> storeDoctorIds.contains(v.getDoctorId())).collect(Collectors.toList());
            if (CollectionUtils.isEmpty(doctorPoolEntities)) {
                throw new BusinessException("该药店暂无可开具中药处方的医生");
            }
        }
        //同一医生可能在多个药商下各有一条
        Map<String, DoctorPoolEntity> doctorMap = new LinkedHashMap<>();
        // putIfAbsent keeps the first row per doctor: rows (D1,P1), (D1,P2), (D2,P1) become
        // {D1:(D1,P1), D2:(D2,P1)}, so every doctor counts once in the balancing below.
        doctorPoolEntities.forEach(v -> doctorMap.putIfAbsent(v.getDoctorId(), v));
        List<String> doctorIdsFastBuy = orderMapper.findDoctorIdsFastBuy(patientId, type);
        log.info("患者已下单医生:{}", doctorIdsFastBuy);
        if (!CollectionUtils.isEmpty(doctorIdsFastBuy)) {
            // Removes doctors the patient already has fast orders with for this source type.
            doctorIdsFastBuy.forEach(doctorMap::remove);
        }
        if (doctorMap.isEmpty()) {
            throw new BusinessException("已有订单进行中,请勿重复下单");
        }
        //找到当前订单最少的医生
        List<String> doctorByOrderCount = orderMapper.findDoctorByOrderCount(new ArrayList<>(doctorMap.keySet()), type);
        List<DoctorPoolEntity> noOrderDoctors = doctorMap.values().stream()
                .filter(v -> !doctorByOrderCount.contains(v.getDoctorId())).collect(Collectors.toList());
        DoctorPoolEntity doctorPool;
        // A doctor with no current orders is preferred and drawn uniformly: nextInt(size) returns
        // 0..size-1.
        if (!noOrderDoctors.isEmpty()) {
            //说明有医生一个订单也没有
            doctorPool = noOrderDoctors.get(new Random().nextInt(noOrderDoctors.size()));
        } else {
            // Otherwise the first id in the count list that is still a candidate is taken; for
            // candidates {D1, D2} and a count list [D2, D1], D2 is chosen. If none matches, the
            // method throws.
            doctorPool = doctorByOrderCount.stream().filter(doctorMap::containsKey).findFirst().map(doctorMap::get)
                    .orElseThrow(() -> new BusinessException("暂无中药排班医生,请稍后下单"));
        }
        log.info("当前下单的中药医生:{}", JSON.toJSONString(doctorPool));
        return doctorPool;
    }

    /**
     * 医院是否开启白处方
     */
    private boolean isWhitePresOpen(String hospitalId) {
        List<InquiryMchCodeEntity> mchCodeEntities = inquiryMchCodeMapper.selectLists(null, hospitalId);
        return mchCodeEntities.stream().anyMatch(v -> Objects.equals(v.getWhiteFlag(), WhetherEnum.ALLOW.getValue()));
    }

    /**
     * Doctor-side status update for Chinese prescriptions. Status, mainId and remark are always
     * overwritten, while dosage, frequency, usage, use method and drug quantities change only when
     * supplied. Moving to WAIT_AUDIT_PRE or FINISH_PRE needs a decoction usage, either in this
     * request or already stored. FINISH_PRE also advances the admission and notifies the patient,
     * as in updatePreStatus.
     */
    @Override
    public BaseResponse<String> updateChineseMedicalPreStatus(UpdatePreStatusReqVo param) {
        MedicalAdmissionRefEntity medicalAdmissionRefEntity = medicalAdmissionRefMapper.selectOne(new QueryWrapper<MedicalAdmissionRefEntity>()
                .lambda().eq(MedicalAdmissionRefEntity::getAdmissionId, param.getAdmId()));
        if (Objects.isNull(medicalAdmissionRefEntity)) {
            return BaseResponse.error("未查询到下单记录");
        }
        // Only these two statuses need the decoction usage; other statuses save without it.
        boolean prescribed = Objects.equals(param.getStatus(), ZkPatPreOrderStatusEnum.WAIT_AUDIT_PRE.getValue())
                || Objects.equals(param.getStatus(), ZkPatPreOrderStatusEnum.FINISH_PRE.getValue());
        if (prescribed && !StringUtils.hasText(param.getPrescriptionUsage()) && !StringUtils.hasText(medicalAdmissionRefEntity.getPrescriptionUsage())) {
            return BaseResponse.error("中药处方煎煮法不能为空");
        }
        medicalAdmissionRefEntity.setPreStatus(param.getStatus());
        medicalAdmissionRefEntity.setMainId(param.getMainId());
        medicalAdmissionRefEntity.setRemark(param.getVerifyRemark());
        if (Objects.nonNull(param.getDosage())) {
            medicalAdmissionRefEntity.setDosage(param.getDosage());
        }
        if (StringUtils.hasText(param.getFrequency())) {
            medicalAdmissionRefEntity.setFrequency(param.getFrequency());
        }
        if (StringUtils.hasText(param.getPrescriptionUsage())) {
            medicalAdmissionRefEntity.setPrescriptionUsage(param.getPrescriptionUsage());
        }
        if (Objects.nonNull(param.getUseMethod())) {
            medicalAdmissionRefEntity.setUseMethod(param.getUseMethod());
        }
        //药品数量：{"药品id":数量}，按药品更新处方药品的数量
        if (StringUtils.hasText(param.getDrugMap()) && StringUtils.hasText(medicalAdmissionRefEntity.getDrugs())) {
            // drugMap is JSON from drug id to quantity. Invalid JSON returns an error before
            // anything is written, because the update happens after this block.
            JSONObject drugMap;
            try {
                drugMap = JSON.parseObject(param.getDrugMap());
            } catch (Exception e) {
                log.info("药品数量格式错误:{}", param.getDrugMap());
                return BaseResponse.error("药品数量格式错误");
            }
            List<DrugReqDto> drugs = JSON.parseArray(medicalAdmissionRefEntity.getDrugs(), DrugReqDto.class);
            drugs.forEach(drug -> {
                // Each drug is matched first by drugItemId, then by id. With map {"A1":"3"}, a
                // drug whose drugItemId is A1 gets medNumber "3"; a drug whose drugItemId is not a
                // key but whose id is A1 also gets 3; drugs with no matching key keep their
                // quantity.
                String key = drugMap.containsKey(drug.getDrugItemId()) ? drug.getDrugItemId() : drug.getId();
                if (Objects.nonNull(key) && drugMap.containsKey(key)) {
                    drug.setMedNumber(drugMap.getString(key));
                }
            });
            medicalAdmissionRefEntity.setDrugs(JSON.toJSONString(drugs));
        }
        medicalAdmissionRefEntity.setUpdateTime(new Date());
        medicalAdmissionRefMapper.updateById(medicalAdmissionRefEntity);
        //处方生成后设置就诊记录的状态并通知患者
        if (Objects.equals(param.getStatus(), ZkPatPreOrderStatusEnum.FINISH_PRE.getValue())) {
            this.admissionMapper.updateStatusByAdmId(param.getAdmId(), AdmissionStatusEnum.FINISH_APPLY.getValue());
            iMInformService.zkFastPreSuccessPat(param.getAdmId());
        }
        return BaseResponse.success();
    }

    /**
     * TCM ICD name search. The keyword filter applies only when a keyword is given, so a blank
     * keyword returns a page of all names. Rows count when status is null or ALLOW, and no total
     * is counted.
     */
    @Override
    public BaseResponse<List<String>> searchTcmIcdName(ICDSearchNameReqVo param) {
        IPage<ICDTcmEntity> icdTcmEntities = this.icdTcmMapper.selectPage(new Page<>(param.getPageNum(), param.getPageSize(), false), new QueryWrapper<ICDTcmEntity>().lambda()
                .like(StringUtils.hasText(param.getKeyword()), ICDTcmEntity::getIcdName, param.getKeyword())
                .and(w -> w.isNull(ICDTcmEntity::getStatus).or().eq(ICDTcmEntity::getStatus, WhetherEnum.ALLOW.getValue())));
        List<String> icdNames = icdTcmEntities.getRecords().stream().map(ICDTcmEntity::getIcdName).collect(Collectors.toList());
        return BaseResponse.success(icdNames);
    }

    /**
     * Lists pharmaceutical companies taken from the hospital's drugstore rows. The appCode filter,
     * when given, also accepts rows with no appCode. The id and name filters apply only when
     * given.
     */
    @Override
    public List<FastPharmaceuticalCompanyResVo> getPharmaceuticalCompanyInfo(FastPharmaceuticalCompanyReqVo param) {
        //药商取自医院登记的药房(inquiry_drugstore)，按药商去重
        List<InquiryDrugstoreEntity> drugstoreEntities = inquiryDrugstoreMapper.selectList(new QueryWrapper<InquiryDrugstoreEntity>()
                .lambda()
                .eq(InquiryDrugstoreEntity::getOrganId, projProperties.getZkOrganId())
                .isNotNull(InquiryDrugstoreEntity::getPharmaceuticalCompanyId)
                .and(StringUtils.hasText(param.getAppCode()), w -> w.eq(InquiryDrugstoreEntity::getAppCode, param.getAppCode())
                        .or().isNull(InquiryDrugstoreEntity::getAppCode))
                .eq(StringUtils.hasText(param.getPharmaceuticalCompanyId()), InquiryDrugstoreEntity::getPharmaceuticalCompanyId, param.getPharmaceuticalCompanyId())
                .like(StringUtils.hasText(param.getPharmaceuticalCompanyName()), InquiryDrugstoreEntity::getPharmaceuticalCompanyName, param.getPharmaceuticalCompanyName()));
        Map<String, FastPharmaceuticalCompanyResVo> companyMap = new LinkedHashMap<>();
        drugstoreEntities.forEach(drugstore -> {
            // One entry per company id, named after its first drugstore row; for rows (P1,"A"),
            // (P1,"B"), (P2,"C") the result is [P1 "A", P2 "C"] in first-seen order.
            if (StringUtils.hasText(drugstore.getPharmaceuticalCompanyId()) && !companyMap.containsKey(drugstore.getPharmaceuticalCompanyId())) {
                FastPharmaceuticalCompanyResVo resVo = new FastPharmaceuticalCompanyResVo();
                resVo.setId(drugstore.getPharmaceuticalCompanyId());
                resVo.setPharmaceuticalCompanyName(drugstore.getPharmaceuticalCompanyName());
                companyMap.put(drugstore.getPharmaceuticalCompanyId(), resVo);
            }
        });
        log.info("查询药商信息:{}", JSON.toJSONString(companyMap.values()));
        return new ArrayList<>(companyMap.values());
    }

    /**
     * Sets a doctor's remaining prescription count. A missing doctor id or a negative count is
     * rejected; zero is allowed. With no row, one is created with quota control on (ALLOW) and a
     * used count of 0. With rows present, every row of that doctor, across hospitals, gets the
     * same remaining count.
     */
    @Override
    public BaseResponse<String> updatePresCount(updatePresCountVo updatePresCountVo) throws Exception {
        if (Objects.isNull(updatePresCountVo) || !StringUtils.hasText(updatePresCountVo.getDoctorId())) {
            return BaseResponse.error("医生id不能为空");
        }
        if (Objects.isNull(updatePresCountVo.getRemainingCount()) || updatePresCountVo.getRemainingCount() < 0) {
            return BaseResponse.error("剩余数量不能小于0");
        }
        List<DoctorPresCountEntity> presCountEntities = doctorPresCountMapper.selectList(new QueryWrapper<DoctorPresCountEntity>()
                .lambda().eq(DoctorPresCountEntity::getDoctorId, updatePresCountVo.getDoctorId()));
        if (CollectionUtils.isEmpty(presCountEntities)) {
            DoctorPresCountEntity presCountEntity = new DoctorPresCountEntity();
            presCountEntity.setDoctorId(updatePresCountVo.getDoctorId());
            presCountEntity.setIsOpen(WhetherEnum.ALLOW.getValue());
            presCountEntity.setRemainingCount(updatePresCountVo.getRemainingCount());
            presCountEntity.setUsedCount(0);
            presCountEntity.setXCreateTime(new Date());
            presCountEntity.setXUpdateTime(new Date());
            presCountEntity.setXVersion(0L);
            doctorPresCountMapper.insert(presCountEntity);
        } else {
            presCountEntities.forEach(presCountEntity -> {
                presCountEntity.setRemainingCount(updatePresCountVo.getRemainingCount());
                presCountEntity.setXUpdateTime(new Date());
                doctorPresCountMapper.updateById(presCountEntity);
            });
        }
        log.info("更新医生{}处方剩余数量:{}", updatePresCountVo.getDoctorId(), updatePresCountVo.getRemainingCount());
        return BaseResponse.success("更新处方剩余数量成功");
    }

    /**
     * Reports a doctor's quota for an admission's hospital. findPresCount prefers the row of that
     * hospital and falls back to the doctor's first row.
     */
    @Override
    public BaseResponse<PresRemainingVo> getPresRemainingCount(String admId, String doctorId) throws Exception {
        if (!StringUtils.hasText(doctorId)) {
            return BaseResponse.error("医生id不能为空");
        }
        DoctorPresCountEntity presCountEntity = findPresCount(admId, doctorId);
        PresRemainingVo presRemainingVo = new PresRemainingVo();
        if (Objects.isNull(presCountEntity)) {
            //未充值过处方数量的医生不做余量控制
            presRemainingVo.setIsOpen(WhetherEnum.FORBID.getValue());
            return BaseResponse.success(presRemainingVo);
        }
        presRemainingVo.setIsOpen(presCountEntity.getIsOpen());
        presRemainingVo.setWarningCount(presCountEntity.getWarningCount());
        presRemainingVo.setRemainingCount(presCountEntity.getRemainingCount());
        return BaseResponse.success(presRemainingVo);
    }

    /**
     * Counts one issued prescription for a doctor. A doctor without a record gets a new row with
     * quota control off (FORBID), a used count of 1 and the admission's hospital. Otherwise the
     * counts change in SQL, so concurrent calls each apply their increment. The column names in
     * these expressions must match the table.
     */
    @Override
    public void addPresCount(String admId, String doctorId) {
        if (!StringUtils.hasText(doctorId)) {
            log.info("累计处方数缺少医生id,admId:{}", admId);
            return;
        }
        DoctorPresCountEntity presCountEntity = findPresCount(admId, doctorId);
        if (Objects.isNull(presCountEntity)) {
            AdmissionEntity admissionEntity = StringUtils.hasText(admId) ? admissionMapper.selectById(admId) : null;
            DoctorPresCountEntity newEntity = new DoctorPresCountEntity();
            newEntity.setDoctorId(doctorId);
            newEntity.setOrganId(Objects.isNull(admissionEntity) ? null : admissionEntity.getOrganId());
            newEntity.setIsOpen(WhetherEnum.FORBID.getValue());
            newEntity.setUsedCount(1);
            newEntity.setXCreateTime(new Date());
            newEntity.setXUpdateTime(new Date());
            newEntity.setXVersion(0L);
            doctorPresCountMapper.insert(newEntity);
            return;
        }
        UpdateWrapper<DoctorPresCountEntity> updateWrapper = new UpdateWrapper<>();
        updateWrapper.eq("x_id", presCountEntity.getXId());
        if (Objects.equals(presCountEntity.getIsOpen(), WhetherEnum.ALLOW.getValue())) {
            // With control on, used goes up by 1 and remaining down by 1, floored at 0: remaining
            // 1 becomes 0, 0 stays 0, and null is treated as 0 and stays 0.
            updateWrapper.setSql("used_count = IFNULL(used_count, 0) + 1, remaining_count = GREATEST(IFNULL(remaining_count, 0) - 1, 0)");
        } else {
            updateWrapper.setSql("used_count = IFNULL(used_count, 0) + 1");
        }
        updateWrapper.set("x_update_time", new Date());
        doctorPresCountMapper.update(null, updateWrapper);
        log.info("医生{}处方数累计,admId:{}", doctorId, admId);
    }

    /**
     * 取医生在就诊所在医院的处方余量记录，没有医院的记录时取医生的记录
     */
    private DoctorPresCountEntity findPresCount(String admId, String doctorId) {
        AdmissionEntity admissionEntity = StringUtils.hasText(admId) ? admissionMapper.selectById(admId) : null;
        List<DoctorPresCountEntity> presCountEntities = doctorPresCountMapper.selectList(new QueryWrapper<DoctorPresCountEntity>()
                .lambda().eq(DoctorPresCountEntity::getDoctorId, doctorId));
        if (CollectionUtils.isEmpty(presCountEntities)) {
            return null;
        }
        if (Objects.nonNull(admissionEntity) && StringUtils.hasText(admissionEntity.getOrganId())) {
            Optional<DoctorPresCountEntity> organPresCount = presCountEntities.stream()
                    .filter(v -> Objects.equals(v.getOrganId(), admissionEntity.getOrganId())).findFirst();
            if (organPresCount.isPresent()) {
                return organPresCount.get();
            }
        }
        return presCountEntities.get(0);
    }

    /**
     * Returns the store details for an admission as a JSON string with company id and name, store
     * code and store name, or null when none can be found. The ref row wins when it has a store
     * code. Otherwise the earliest store authorization of the admission's doctor is used, narrowed
     * to the ref row's company when it has one.
     */
    @Override
    public String getStoreInfoByAdmId(String admId) {
        MedicalAdmissionRefEntity medicalAdmissionRefEntity = getAdmissionRefByAdmId(admId);
        JSONObject storeInfo = new JSONObject();
        if (Objects.nonNull(medicalAdmissionRefEntity) && StringUtils.hasText(medicalAdmissionRefEntity.getStoreCode())) {
            storeInfo.put("pharmaceuticalCompanyId", medicalAdmissionRefEntity.getPharmaceuticalCompanyId());
            storeInfo.put("pharmaceuticalCompanyName", medicalAdmissionRefEntity.getPharmaceuticalCompanyName());
            storeInfo.put("storeCode", medicalAdmissionRefEntity.getStoreCode());
            storeInfo.put("storeName", medicalAdmissionRefEntity.getStoreName());
            return storeInfo.toJSONString();
        }
        //下单未带药店时，取开方医生最先授权的药店
        AdmissionEntity admissionEntity = admissionMapper.selectById(admId);
        if (Objects.isNull(admissionEntity) || !StringUtils.hasText(admissionEntity.getDoctorId())) {
            log.info("未查询到就诊记录的药店信息,admId:{}", admId);
            return null;
        }
        // Ordered by creation time ascending, so the doctor's oldest authorization comes first and
        // is the one returned.
        List<DoctorPoolStoreEntity> storeEntities = doctorPoolStoreMapper.selectList(new QueryWrapper<DoctorPoolStoreEntity>()
                .eq("doctor_id", admissionEntity.getDoctorId())
                .eq(Objects.nonNull(medicalAdmissionRefEntity) && StringUtils.hasText(medicalAdmissionRefEntity.getPharmaceuticalCompanyId()),
                        "pharmaceutical_company_id", Objects.isNull(medicalAdmissionRefEntity) ? null : medicalAdmissionRefEntity.getPharmaceuticalCompanyId())
                .orderByAsc("x_create_time"));
        if (CollectionUtils.isEmpty(storeEntities)) {
            log.info("未查询到就诊记录的药店信息,admId:{}", admId);
            return null;
        }
        DoctorPoolStoreEntity storeEntity = storeEntities.get(0);
        storeInfo.put("pharmaceuticalCompanyId", storeEntity.getPharmaceuticalCompanyId());
        storeInfo.put("pharmaceuticalCompanyName", storeEntity.getPharmaceuticalCompanyName());
        storeInfo.put("storeCode", storeEntity.getStoreCode());
        storeInfo.put("storeName", storeEntity.getStoreName());
        return storeInfo.toJSONString();
    }

    /**
     * Delegates to the mapper and logs the value, so an admission without a dosage yields null.
     */
    @Override
    public Integer getDosageByAdmissionId(String admissionId) {
        Integer dosage = medicalAdmissionRefMapper.getDosageByAdmissionId(admissionId);
        log.info("就诊{}处方剂数:{}", admissionId, dosage);
        return dosage;
    }

    /**
     * Maps admission ids to their admission times. A null or empty input returns an empty map
     * without a query. Ids the mapper does not return are simply absent, and for a repeated
     * admission id the last row wins.
     */
    @Override
    public Map<String, String> getAdmissionTimeByAdmIds(List<String> admIds) {
        Map<String, String> admissionTimeMap = new HashMap<>();
        if (CollectionUtils.isEmpty(admIds)) {
            return admissionTimeMap;
        }
        List<AdmIdAndTimeVo> admIdAndTimeVos = admissionMapper.getAdmissionTimeByAdmIds(admIds);
        admIdAndTimeVos.forEach(vo -> admissionTimeMap.put(vo.getAdmId(), vo.getAdmissionTime()));
        return admissionTimeMap;
    }

    /**
     * Returns the first ref row for the admission from the current table, and consults the history
     * table only when the current one has none.
     */
    @Override
    public MedicalAdmissionRefEntity getAdmissionRefByAdmId(String admId) {
        List<MedicalAdmissionRefEntity> refEntities = medicalAdmissionRefMapper.selectList(new QueryWrapper<MedicalAdmissionRefEntity>()
                .lambda().eq(MedicalAdmissionRefEntity::getAdmissionId, admId));
        if (!CollectionUtils.isEmpty(refEntities)) {
            return refEntities.get(0);
        }
        //当前表已清理时查历史数据
        return medicalAdmissionRefMapper.selectHistoryOne(admId);
    }

    /**
     * Adds or re-activates a doctor in the Chinese pool for one pharmaceutical company. The
     * hospital defaults to the configured one, the doctor must be valid in the remote QOSZY list,
     * and an ALLOW QOSZY config must exist. A new row gets drugType 1, version STATUS_VALID,
     * deleted STATUS_VALID unless given, and today's date. Otherwise every matching row takes the
     * deleted flag from the input.
     */
    @Override
    public String saveDoctorScheduleIndependentlyChineseMedical(DoctorPoolEntity doctorPoolEntity) {
        Long organId = Objects.isNull(doctorPoolEntity.getOrganId()) ? Long.valueOf(projProperties.getZkOrganId()) : doctorPoolEntity.getOrganId();
        List<DoctorDetailsVO> doctorDetailsVOS = listChineseMedicalDoctors(organId, doctorPoolEntity.getDoctorId());
        if (CollectionUtils.isEmpty(doctorDetailsVOS)) {
            throw new BusinessException("所添加的医生[" + doctorPoolEntity.getDoctorName() + "]已下线或没有开通中药极速开方权限");
        }
        InquiryServiceConfigEntity inquiryServiceConfigEntity = getChineseMedicalServiceConfig(doctorPoolEntity.getDoctorId());
        if (Objects.isNull(inquiryServiceConfigEntity)) {
            throw new BusinessException("所添加的医生[" + doctorPoolEntity.getDoctorName() + "]没有开通中药急速开方权限");
        }
        // With a blank company id the lookup ignores company, so all of the doctor's Chinese rows
        // match and the update branch touches each of them.
        List<DoctorPoolEntity> doctorPools = getChineseMedicalDoctorPoolEntities(doctorPoolEntity.getDoctorId(), doctorPoolEntity.getPharmaceuticalCompanyId());
        log.info("查询中药独立医生池中医生信息:{}", JSON.toJSONString(doctorPools));
        if (CollectionUtils.isEmpty(doctorPools)) {
            doctorPoolEntity.setDrugType(CHINESE_MEDICAL_DRUG_TYPE);
            doctorPoolEntity.setVersion(CommonConstants.STATUS_VALID);
            doctorPoolEntity.setOrganId(organId);
            if (Objects.isNull(doctorPoolEntity.getDeleted())) {
                doctorPoolEntity.setDeleted(CommonConstants.STATUS_VALID);
            }
            // The dept is filled from the first remote entry only when the caller gave none; its
            // id must be numeric for Long.valueOf.
            if (Objects.isNull(doctorPoolEntity.getDeptId()) && StringUtils.hasText(doctorDetailsVOS.get(0).getDeptId())) {
                doctorPoolEntity.setDeptId(Long.valueOf(doctorDetailsVOS.get(0).getDeptId()));
                doctorPoolEntity.setDeptName(doctorDetailsVOS.get(0).getDeptName());
            }
            if (!StringUtils.hasText(doctorPoolEntity.getDateTime())) {
                doctorPoolEntity.setDateTime(DateUtils.getCurrentDateSimpleToString());
            }
            doctorPoolMapper.insert(doctorPoolEntity);
        } else {
            doctorPools.forEach(doctorPool -> {
                doctorPool.setDeleted(doctorPoolEntity.getDeleted());
                doctorPoolMapper.updateById(doctorPool);
            });
        }
        return "新增中药独立的医生池成功";
    }

    /**
     * Marks the doctor's Chinese pool rows, for one company or for all when the company id is
     * blank, with the given deleted flag. When no flag is given it writes STATUS_NOTVALID, so a
     * call without a flag takes the doctor offline.
     */
    @Override
    public String deleteChineseMedicalDoctorScheduleIndependently(DoctorPoolEntity doctorPoolEntity) {
        List<DoctorPoolEntity> doctorPools = getChineseMedicalDoctorPoolEntities(doctorPoolEntity.getDoctorId(), doctorPoolEntity.getPharmaceuticalCompanyId());
        log.info("查询中药独立医生池中医生信息:{}", JSON.toJSONString(doctorPools));
        if (CollectionUtils.isEmpty(doctorPools)) {
            throw new BusinessException("中药独立医生池中未查询到医生信息");
        }
        Integer deleted = Objects.isNull(doctorPoolEntity.getDeleted()) ? CommonConstants.STATUS_NOTVALID : doctorPoolEntity.getDeleted();
        doctorPools.forEach(doctorPool -> {
            doctorPool.setDeleted(deleted);
            doctorPoolMapper.updateById(doctorPool);
        });
        return "删除中药独立的医生池成功";
    }

    /**
     * Lists active Chinese pool rows at the configured hospital. Doctor, dept and company filters
     * apply only when given, and an empty result throws.
     */
    @Override
    public List<DoctorPoolEntity> getChineseMedicalDoctorScheduleIndependently(FastDoctorScheduleReqVo fastDoctorScheduleReqVo) {
        List<DoctorPoolEntity> doctorPoolEntities = doctorPoolMapper.selectList(new QueryWrapper<DoctorPoolEntity>()
                .lambda()
                .eq(DoctorPoolEntity::getOrganId, projProperties.getZkOrganId())
                .eq(DoctorPoolEntity::getDeleted, CommonConstants.STATUS_VALID)
                .eq(DoctorPoolEntity::getDrugType, CHINESE_MEDICAL_DRUG_TYPE)
                .eq(StringUtils.hasText(fastDoctorScheduleReqVo.getDoctorId()), DoctorPoolEntity::getDoctorId, fastDoctorScheduleReqVo.getDoctorId())
                .eq(Objects.nonNull(fastDoctorScheduleReqVo.getDoctorDeptId()), DoctorPoolEntity::getDeptId, fastDoctorScheduleReqVo.getDoctorDeptId())
                .eq(StringUtils.hasText(fastDoctorScheduleReqVo.getPharmaceuticalCompanyId()), DoctorPoolEntity::getPharmaceuticalCompanyId, fastDoctorScheduleReqVo.getPharmaceuticalCompanyId()));
        if (CollectionUtils.isEmpty(doctorPoolEntities)) {
            throw new BusinessException("暂无中药排班医生");
        }
        return doctorPoolEntities;
    }

    /**
     * Switches a doctor online or offline in the Chinese pool and logs the change. officeStatus is
     * required; the doctor must be valid in the remote QOSZY list and have an ALLOW QOSZY config.
     * No company is passed, so every Chinese row of the doctor gets the new status. A doctor with
     * no row gets one created with officeStatus as its deleted flag.
     */
    @Override
    public RequestOnlineOrOfflineVo chineseMedicalOfficeOnlineOrOffline(RequestOnlineOrOfflineVo requestOnlineOrOfflineVo) {
//        查询并过滤当前开启中药急速开方权限医生
        log.info("查询中药医生信息：医生编号{}", requestOnlineOrOfflineVo.getDoctorId());
        if (Objects.isNull(requestOnlineOrOfflineVo.getOfficeStatus())) {
            throw new BusinessException("上下线状态不能为空");
        }
        List<DoctorDetailsVO> doctorDetailsVOS = listChineseMedicalDoctors(Long.valueOf(projProperties.getZkOrganId()), requestOnlineOrOfflineVo.getDoctorId());
        if (CollectionUtils.isEmpty(doctorDetailsVOS)) {
            throw new BusinessException("当前医生已下线或没有开通中药极速开方权限，不能上下线");
        }
        if (Objects.isNull(getChineseMedicalServiceConfig(requestOnlineOrOfflineVo.getDoctorId()))) {
            throw new BusinessException("当前医生没有开通中药极速开方权限，不能上下线");
        }
//        查询中药独立医生池子中是否存在该医生
        List<DoctorPoolEntity> doctorPools = getChineseMedicalDoctorPoolEntities(requestOnlineOrOfflineVo.getDoctorId(), null);
        if (CollectionUtils.isEmpty(doctorPools)) {
//            新增医生到中药医生池子中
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
            doctorPool.setDrugType(CHINESE_MEDICAL_DRUG_TYPE);
            doctorPool.setVersion(CommonConstants.STATUS_VALID);
            doctorPool.setDeleted(requestOnlineOrOfflineVo.getOfficeStatus());
            doctorPoolMapper.insert(doctorPool);
        } else {
//            已存在，更新上下线状态
            for (DoctorPoolEntity doctorPool : doctorPools) {
                doctorPool.setDeleted(requestOnlineOrOfflineVo.getOfficeStatus());
                // Each row is updated in turn; the first update that changes nothing throws, and
                // later rows in the loop are not attempted.
                Integer flag = doctorPoolMapper.updateById(doctorPool);
                if (flag <= 0) {
                    if (requestOnlineOrOfflineVo.getOfficeStatus().equals(CommonConstants.STATUS_VALID)) {
                        throw new BusinessException("上线失败");
                    } else {
                        throw new BusinessException("下线失败");
                    }
                }
            }
        }
//        记录中药医生上下线日志
        Long doctorId = Long.valueOf(requestOnlineOrOfflineVo.getDoctorId());
        Long organId = Long.valueOf(projProperties.getZkOrganId());
        if (requestOnlineOrOfflineVo.getOfficeStatus().equals(CommonConstants.STATUS_VALID)) {
            doctorOfflineLogService.doctorOnLine(requestOnlineOrOfflineVo.getAppCode(), doctorId, CHINESE_MEDICAL_DRUG_TYPE, organId);
        } else {
            doctorOfflineLogService.doctorOffLine(requestOnlineOrOfflineVo.getAppCode(), doctorId, CHINESE_MEDICAL_DRUG_TYPE, organId);
        }
        return requestOnlineOrOfflineVo;
    }

    /**
     * Summarizes the doctor's Chinese pool rows. Identity, hospital and dept come from the first
     * row. The status is STATUS_VALID if any company row is online, otherwise the first row's
     * flag. With no rows, an empty object is returned.
     */
    @Override
    public RequestOnlineOrOfflineVo getChineseMedicalDoctorOfficeStatus(RequestGetDoctorOfficeStatus requestGetDoctorOfficeStatus) {
//        查询中药独立医生池子中是否存在该医生
        List<DoctorPoolEntity> doctorPools = getChineseMedicalDoctorPoolEntities(requestGetDoctorOfficeStatus.getDoctorId(), null);
        RequestOnlineOrOfflineVo requestOnlineOrOfflineVo = new RequestOnlineOrOfflineVo();
        if (!CollectionUtils.isEmpty(doctorPools)) {
            DoctorPoolEntity doctorPoolEntity = doctorPools.get(0);
            requestOnlineOrOfflineVo.setAppCode(doctorPoolEntity.getAppCode());
            requestOnlineOrOfflineVo.setDoctorId(doctorPoolEntity.getDoctorId());
            requestOnlineOrOfflineVo.setHospitalId(String.valueOf(doctorPoolEntity.getOrganId()));
            requestOnlineOrOfflineVo.setDeptId(Objects.isNull(doctorPoolEntity.getDeptId()) ? null : String.valueOf(doctorPoolEntity.getDeptId()));
            //任一药商下在线即为在线
            boolean online = doctorPools.stream().anyMatch(v -> Objects.equals(v.getDeleted(), CommonConstants.STATUS_VALID));
            requestOnlineOrOfflineVo.setOfficeStatus(online ? CommonConstants.STATUS_VALID : doctorPoolEntity.getDeleted());
        }
        return requestOnlineOrOfflineVo;
    }

    /**
     * 基础服务中开通中药急速开方且在线的该医生
     */
    private List<DoctorDetailsVO> listChineseMedicalDoctors(Long organId, String doctorId) {
        ListDeptDoctorDTO listDeptDoctorDTO = new ListDeptDoctorDTO();
        listDeptDoctorDTO.setOrganId(organId);
        listDeptDoctorDTO.setServCode(ServiceTypeEnum.QOSZY.getCode());
        listDeptDoctorDTO.setPageSize(1000);
        log.info("请求基础服务中药权限入参:{}", JSON.toJSONString(listDeptDoctorDTO));
        BaseResponse<PageResult<DoctorDetailsVO>> doctorInfos = this.organInfoClient.listDeptDoctorInfo(listDeptDoctorDTO);
        if (Objects.isNull(doctorInfos) || !doctorInfos.isSuccess() || Objects.isNull(doctorInfos.getData())
                || CollectionUtils.isEmpty(doctorInfos.getData().getContent())) {
            return new ArrayList<>();
        }
        List<DoctorDetailsVO> doctorDetailsVOS = doctorInfos.getData().getContent().stream()
                .filter(e -> String.valueOf(e.getDoctorId()).equals(doctorId)
                        && String.valueOf(CommonConstants.STATUS_VALID).equals(e.getStatus()))
                .collect(Collectors.toList());
        log.info("过滤获取当前开启中药权限的医生数据:{}", JSON.toJSONString(doctorDetailsVOS));
        return doctorDetailsVOS;
    }

    /**
     * 医生开启的中药急速开方服务配置
     */
    private InquiryServiceConfigEntity getChineseMedicalServiceConfig(String doctorId) {
        List<InquiryServiceConfigEntity> configEntities = inquiryServiceConfigMapper.selectList(new QueryWrapper<InquiryServiceConfigEntity>()
                .lambda().eq(InquiryServiceConfigEntity::getDoctorId, doctorId)
                .eq(InquiryServiceConfigEntity::getOrganId, projProperties.getZkOrganId())
                .eq(InquiryServiceConfigEntity::getServiceCode, ServiceTypeEnum.QOSZY.getCode())
                .eq(InquiryServiceConfigEntity::getStatus, WhetherEnum.ALLOW.getValue()));
        return CollectionUtils.isEmpty(configEntities) ? null : configEntities.get(0);
    }

    /**
     * 中药独立医生池中该医生的记录（可按药商）
     */
    private List<DoctorPoolEntity> getChineseMedicalDoctorPoolEntities(String doctorId, String pharmaceuticalCompanyId) {
        return doctorPoolMapper.selectList(new QueryWrapper<DoctorPoolEntity>()
                .lambda().eq(DoctorPoolEntity::getOrganId, projProperties.getZkOrganId())
                .eq(DoctorPoolEntity::getDoctorId, doctorId)
                .eq(DoctorPoolEntity::getDrugType, CHINESE_MEDICAL_DRUG_TYPE)
                .eq(StringUtils.hasText(pharmaceuticalCompanyId), DoctorPoolEntity::getPharmaceuticalCompanyId, pharmaceuticalCompanyId));
    }

    /**
     * Sets the white-prescription flag for a hospital and app code. Hospital id and flag are
     * required. Any flag not equal to ALLOW's value is stored as FORBID's value. When no config
     * row exists one is inserted; otherwise every returned row is updated.
     */
    @Override
    public String openOrCloseWhitePres(InquiryMchCodeEntity obj) {
        if (!StringUtils.hasText(obj.getHospitalId())) {
            throw new BusinessException("医院ID不能为空");
        }
        if (Objects.isNull(obj.getWhiteFlag())) {
            throw new BusinessException("白处方开关状态不能为空");
        }
        boolean open = Objects.equals(obj.getWhiteFlag(), WhetherEnum.ALLOW.getValue());
        List<InquiryMchCodeEntity> mchCodeEntities = inquiryMchCodeMapper.selectLists(obj.getAppCode(), obj.getHospitalId());
        if (CollectionUtils.isEmpty(mchCodeEntities)) {
            InquiryMchCodeEntity mchCodeEntity = new InquiryMchCodeEntity();
            mchCodeEntity.setAppCode(obj.getAppCode());
            mchCodeEntity.setHospitalId(obj.getHospitalId());
            mchCodeEntity.setHospitalName(obj.getHospitalName());
            mchCodeEntity.setWhiteFlag(open ? WhetherEnum.ALLOW.getValue() : WhetherEnum.FORBID.getValue());
            mchCodeEntity.setXCreateTime(new Date());
            mchCodeEntity.setXUpdateTime(new Date());
            mchCodeEntity.setXVersion(0L);
            inquiryMchCodeMapper.insert(mchCodeEntity);
        } else {
            mchCodeEntities.forEach(mchCodeEntity -> {
                mchCodeEntity.setWhiteFlag(open ? WhetherEnum.ALLOW.getValue() : WhetherEnum.FORBID.getValue());
                mchCodeEntity.setXUpdateTime(new Date());
                inquiryMchCodeMapper.updateById(mchCodeEntity);
            });
        }
        log.info("医院{}白处方开关:{}", obj.getHospitalId(), obj.getWhiteFlag());
        return open ? "开启白处方成功" : "关闭白处方成功";
    }

    /**
     * Saves store-to-doctor authorizations for one company. Each store needs a code, and stores
     * without doctors are skipped. For each doctor, a row matching appCode, company, store and
     * doctor is updated, or a new one is inserted, with names, dept and organ copied from the
     * request. Conditions with blank values are dropped by whitePresWrapper, so matching narrows
     * only on the values given.
     */
    @Override
    public String saveWhitePresInfo(SaveWhitePresPharReqVo saveWhitePresPharReqVo) {
        if (!StringUtils.hasText(saveWhitePresPharReqVo.getPharmaceuticalCompanyId())) {
            throw new BusinessException("药商id不能为空");
        }
        if (CollectionUtils.isEmpty(saveWhitePresPharReqVo.getSaveWhitePresStoreVos())) {
            throw new BusinessException("药店信息不能为空");
        }
        int saved = 0;
        for (SaveWhitePresStoreVo storeVo : saveWhitePresPharReqVo.getSaveWhitePresStoreVos()) {
            if (!StringUtils.hasText(storeVo.getStoreCode())) {
                throw new BusinessException("药店id不能为空");
            }
            if (CollectionUtils.isEmpty(storeVo.getSaveWhitePresDoctorVos())) {
                continue;
            }
            for (SaveWhitePresDoctorVo doctorVo : storeVo.getSaveWhitePresDoctorVos()) {
                List<DoctorPoolStoreEntity> exists = doctorPoolStoreMapper.selectList(whitePresWrapper(saveWhitePresPharReqVo.getAppCode(),
                        saveWhitePresPharReqVo.getPharmaceuticalCompanyId(), storeVo.getStoreCode(), doctorVo.getDoctorId()));
                // If several rows match, the first is overwritten and the others are left as they
                // are.
                DoctorPoolStoreEntity exist = CollectionUtils.isEmpty(exists) ? null : exists.get(0);
                DoctorPoolStoreEntity storeEntity = Objects.isNull(exist) ? new DoctorPoolStoreEntity() : exist;
                storeEntity.setAppCode(saveWhitePresPharReqVo.getAppCode());
                storeEntity.setPharmaceuticalCompanyId(saveWhitePresPharReqVo.getPharmaceuticalCompanyId());
                storeEntity.setPharmaceuticalCompanyName(saveWhitePresPharReqVo.getPharmaceuticalCompanyName());
                storeEntity.setStoreCode(storeVo.getStoreCode());
                storeEntity.setStoreName(storeVo.getStoreName());
                storeEntity.setDoctorId(doctorVo.getDoctorId());
                storeEntity.setDoctorName(doctorVo.getDoctorName());
                storeEntity.setDeptId(doctorVo.getDeptId());
                storeEntity.setDeptName(doctorVo.getDeptName());
                storeEntity.setOrganId(doctorVo.getOrganId());
                storeEntity.setOrganName(doctorVo.getOrganName());
                storeEntity.setXUpdateTime(new Date());
                if (Objects.isNull(exist)) {
                    storeEntity.setXCreateTime(new Date());
                    storeEntity.setXVersion(0L);
                    doctorPoolStoreMapper.insert(storeEntity);
                } else {
                    doctorPoolStoreMapper.updateById(storeEntity);
                }
                saved++;
            }
        }
        log.info("保存药商{}白处方授权{}条", saveWhitePresPharReqVo.getPharmaceuticalCompanyId(), saved);
        return "保存白处方药品信息成功";
    }

    /**
     * Deletes authorizations at three scopes: with no stores, everything for the company and app
     * code; for a store without doctors, everything for that store; otherwise one row set per
     * listed doctor. A total of zero deleted rows is reported as an error.
     */
    @Override
    public String deleteWhitePresInfo(SaveWhitePresPharReqVo saveWhitePresPharReqVo) {
        if (!StringUtils.hasText(saveWhitePresPharReqVo.getPharmaceuticalCompanyId())) {
            throw new BusinessException("药商id不能为空");
        }
        int deleted = 0;
        if (CollectionUtils.isEmpty(saveWhitePresPharReqVo.getSaveWhitePresStoreVos())) {
            //未指定药店时删除该药商全部授权
            deleted = doctorPoolStoreMapper.delete(whitePresWrapper(saveWhitePresPharReqVo.getAppCode(),
                    saveWhitePresPharReqVo.getPharmaceuticalCompanyId(), null, null));
        } else {
            for (SaveWhitePresStoreVo storeVo : saveWhitePresPharReqVo.getSaveWhitePresStoreVos()) {
                if (!StringUtils.hasText(storeVo.getStoreCode())) {
                    throw new BusinessException("药店id不能为空");
                }
                if (CollectionUtils.isEmpty(storeVo.getSaveWhitePresDoctorVos())) {
                    //未指定医生时删除该药店全部授权
                    deleted += doctorPoolStoreMapper.delete(whitePresWrapper(saveWhitePresPharReqVo.getAppCode(),
                            saveWhitePresPharReqVo.getPharmaceuticalCompanyId(), storeVo.getStoreCode(), null));
                    continue;
                }
                for (SaveWhitePresDoctorVo doctorVo : storeVo.getSaveWhitePresDoctorVos()) {
                    deleted += doctorPoolStoreMapper.delete(whitePresWrapper(saveWhitePresPharReqVo.getAppCode(),
                            saveWhitePresPharReqVo.getPharmaceuticalCompanyId(), storeVo.getStoreCode(), doctorVo.getDoctorId()));
                }
            }
        }
        if (deleted <= 0) {
            throw new BusinessException("未查询到白处方药品信息");
        }
        log.info("删除药商{}白处方授权{}条", saveWhitePresPharReqVo.getPharmaceuticalCompanyId(), deleted);
        return "删除白处方药品信息成功";
    }

    /**
     * 白处方授权查询条件，空的条件不参与
     */
    private LambdaQueryWrapper<DoctorPoolStoreEntity> whitePresWrapper(String appCode, String pharmaceuticalCompanyId, String storeCode, String doctorId) {
        return new QueryWrapper<DoctorPoolStoreEntity>().lambda()
                .eq(StringUtils.hasText(appCode), DoctorPoolStoreEntity::getAppCode, appCode)
                .eq(StringUtils.hasText(pharmaceuticalCompanyId), DoctorPoolStoreEntity::getPharmaceuticalCompanyId, pharmaceuticalCompanyId)
                .eq(StringUtils.hasText(storeCode), DoctorPoolStoreEntity::getStoreCode, storeCode)
                .eq(StringUtils.hasText(doctorId), DoctorPoolStoreEntity::getDoctorId, doctorId);
    }

    /**
     * Returns authorizations nested as company, then store, then doctor, in the order rows come
     * back. The optional organ filter is added to the shared wrapper.
     */
    @Override
    public List<GetWhitePresPharResVo> getWhitePresInfo(GetWhitePresPharReqVo getWhitePresPharReqVo) {
        List<DoctorPoolStoreEntity> storeEntities = doctorPoolStoreMapper.selectList(whitePresWrapper(getWhitePresPharReqVo.getAppCode(),
                getWhitePresPharReqVo.getPharmaceuticalCompanyId(), getWhitePresPharReqVo.getStoreCode(), null)
                .eq(Objects.nonNull(getWhitePresPharReqVo.getOrganId()), DoctorPoolStoreEntity::getOrganId, getWhitePresPharReqVo.getOrganId()));
        //药商 -> 药店 -> 医生
        Map<String, GetWhitePresPharResVo> pharMap = new LinkedHashMap<>();
        Map<String, SaveWhitePresStoreVo> storeMap = new LinkedHashMap<>();
        storeEntities.forEach(storeEntity -> {
            // A company's appCode and name come from its first row.
            GetWhitePresPharResVo pharResVo = pharMap.computeIfAbsent(storeEntity.getPharmaceuticalCompanyId(), key -> {
                GetWhitePresPharResVo resVo = new GetWhitePresPharResVo();
                resVo.setAppCode(storeEntity.getAppCode());
                resVo.setPharmaceuticalCompanyId(storeEntity.getPharmaceuticalCompanyId());
                resVo.setPharmaceuticalCompanyName(storeEntity.getPharmaceuticalCompanyName());
                resVo.setSaveWhitePresStoreVos(new ArrayList<>());
                return resVo;
            });
            // The store key includes the company, e.g. "P1_S1", so the same store under two
            // companies forms two separate entries. A new store is attached to its company only on
            // first sight.
            SaveWhitePresStoreVo storeVo = storeMap.computeIfAbsent(storeEntity.getPharmaceuticalCompanyId() + "_" + storeEntity.getStoreCode(), key -> {
                SaveWhitePresStoreVo vo = new SaveWhitePresStoreVo();
                vo.setStoreCode(storeEntity.getStoreCode());
                vo.setStoreName(storeEntity.getStoreName());
                vo.setSaveWhitePresDoctorVos(new ArrayList<>());
                pharResVo.getSaveWhitePresStoreVos().add(vo);
                return vo;
            });
            SaveWhitePresDoctorVo doctorVo = new SaveWhitePresDoctorVo();
            doctorVo.setDoctorId(storeEntity.getDoctorId());
            doctorVo.setDoctorName(storeEntity.getDoctorName());
            doctorVo.setDeptId(storeEntity.getDeptId());
            doctorVo.setDeptName(storeEntity.getDeptName());
            doctorVo.setOrganId(storeEntity.getOrganId());
            doctorVo.setOrganName(storeEntity.getOrganName());
            storeVo.getSaveWhitePresDoctorVos().add(doctorVo);
        });
        return new ArrayList<>(pharMap.values());
    }

    /**
     * Needs a hospital id or an app code. Returns the first stored config row; when none exists,
     * an unsaved object with FORBID is returned, meaning closed.
     */
    @Override
    public InquiryMchCodeEntity queryWhitePres(QueryWhitePresReqVo queryWhitePresReqVo) {
        if (!StringUtils.hasText(queryWhitePresReqVo.getHospitalId()) && !StringUtils.hasText(queryWhitePresReqVo.getAppCode())) {
            throw new BusinessException("医院ID和appCode不能同时为空");
        }
        List<InquiryMchCodeEntity> mchCodeEntities = inquiryMchCodeMapper.selectLists(queryWhitePresReqVo.getAppCode(), queryWhitePresReqVo.getHospitalId());
        if (!CollectionUtils.isEmpty(mchCodeEntities)) {
            return mchCodeEntities.get(0);
        }
        //医院未配置时白处方为关闭状态
        InquiryMchCodeEntity mchCodeEntity = new InquiryMchCodeEntity();
        mchCodeEntity.setAppCode(queryWhitePresReqVo.getAppCode());
        mchCodeEntity.setHospitalId(queryWhitePresReqVo.getHospitalId());
        mchCodeEntity.setWhiteFlag(WhetherEnum.FORBID.getValue());
        return mchCodeEntity;
    }

    /**
     * Doctors in the Chinese pool of the configured hospital whose version is STATUS_VALID or
     * null, filtered by app code and company when given. The deleted flag is not checked, so
     * offline doctors are listed too. Each doctor appears once, as its first row.
     */
    @Override
    public List<DoctorPoolEntity> getDoctorListForWhitePres(DoctorListForWhitePresReqVo reqVo) {
        List<DoctorPoolEntity> doctorPoolEntities = doctorPoolMapper.selectList(new QueryWrapper<DoctorPoolEntity>()
                .lambda()
                .eq(DoctorPoolEntity::getOrganId, projProperties.getZkOrganId())
                .eq(DoctorPoolEntity::getDrugType, CHINESE_MEDICAL_DRUG_TYPE)
                .and(w -> w.eq(DoctorPoolEntity::getVersion, CommonConstants.STATUS_VALID).or().isNull(DoctorPoolEntity::getVersion))
                .eq(StringUtils.hasText(reqVo.getAppCode()), DoctorPoolEntity::getAppCode, reqVo.getAppCode())
                .eq(StringUtils.hasText(reqVo.getPharmaceuticalCompanyId()), DoctorPoolEntity::getPharmaceuticalCompanyId, reqVo.getPharmaceuticalCompanyId()));
        //同一医生只返回一条
        Map<String, DoctorPoolEntity> doctorMap = new LinkedHashMap<>();
        doctorPoolEntities.forEach(v -> doctorMap.putIfAbsent(v.getDoctorId(), v));
        if (doctorMap.isEmpty()) {
            throw new BusinessException("暂无开通中药开方的医生");
        }
        return new ArrayList<>(doctorMap.values());
    }

    /**
     * The type parameter is matched as a substring of the department name: type "内" keeps "心内科"
     * and drops "外科". A blank type returns every department.
     */
    @Override
    public BaseResponse<List<DepartmentRespVO>> getDeptOrganId(String organId, String type) {
        if (!StringUtils.hasText(organId)) {
            return BaseResponse.error("医院id不能为空");
        }
        //type 为科室名称，按名称模糊过滤
        List<DepartmentRespVO> departments = queryOrganDepartments(organId);
        if (StringUtils.hasText(type)) {
            departments = departments.stream().filter(v -> Objects.nonNull(v.getDeptName()) && v.getDeptName().contains(type))
                    .collect(Collectors.toList());
        }
        return BaseResponse.success(departments);
    }

    /**
     * Merges departments across hospitals. The organ id is used when given; otherwise all hospital
     * ids configured for the app code, without blanks or repeats. Departments are deduplicated by
     * id, keeping the first seen.
     */
    @Override
    public Object queryDeptList(GetDeptListReqVo reqVo) {
        List<String> organIds = new ArrayList<>();
        if (StringUtils.hasText(reqVo.getOrganId())) {
            organIds.add(reqVo.getOrganId());
        } else if (StringUtils.hasText(reqVo.getAppCode())) {
            //未传医院时取该应用下配置的医院
            inquiryMchCodeMapper.selectLists(reqVo.getAppCode(), null).stream()
                    .map(InquiryMchCodeEntity::getHospitalId).filter(StringUtils::hasText).distinct().forEach(organIds::add);
        }
        if (organIds.isEmpty()) {
            throw new BusinessException("医院id和appCode不能同时为空");
        }
        Map<Long, DepartmentRespVO> departmentMap = new LinkedHashMap<>();
        organIds.forEach(id -> queryOrganDepartments(id).forEach(v -> departmentMap.putIfAbsent(v.getId(), v)));
        return new ArrayList<>(departmentMap.values());
    }

    /**
     * 基础服务中医院的科室（按标准科室归类返回，这里展开并去重）
     */
    private List<DepartmentRespVO> queryOrganDepartments(String organId) {
        // The id must be all digits and also fit in an int, because Integer.valueOf below throws
        // for longer digit strings such as an eleven-digit id.
        if (!organId.matches("\\d+")) {
            throw new BusinessException("医院id格式错误:" + organId);
        }
        StandDeptReqVO standDeptReqVO = new StandDeptReqVO();
        standDeptReqVO.setOrganId(Integer.valueOf(organId));
        BaseResponse<List<StandardDeptResVO>> deptResponse = organServiceClient.queryStandDeptByOrganId(standDeptReqVO);
        log.info("查询医院{}科室返回:{}", organId, JSON.toJSONString(deptResponse));
        if (Objects.isNull(deptResponse) || !deptResponse.isSuccess()) {
            throw new BusinessException("查询科室失败" + (Objects.isNull(deptResponse) ? "" : deptResponse.getMsg()));
        }
        Map<String, DepartmentRespVO> departmentMap = new LinkedHashMap<>();
        if (Objects.nonNull(deptResponse.getData())) {
            for (StandardDeptResVO standardDeptResVO : deptResponse.getData()) {
                if (Objects.isNull(standardDeptResVO) || CollectionUtils.isEmpty(standardDeptResVO.getDeptList())) {
                    continue;
                }
                for (DepartmentVO departmentVO : standardDeptResVO.getDeptList()) {
                    // Departments without an id are skipped, and an id already seen under another
                    // standard department is kept only once. Each id must be numeric for
                    // Long.valueOf.
                    if (!StringUtils.hasText(departmentVO.getDeptId()) || departmentMap.containsKey(departmentVO.getDeptId())) {
                        continue;
                    }
                    DepartmentRespVO departmentRespVO = new DepartmentRespVO();
                    departmentRespVO.setId(Long.valueOf(departmentVO.getDeptId()));
                    departmentRespVO.setDeptName(departmentVO.getDeptName());
                    departmentMap.put(departmentVO.getDeptId(), departmentRespVO);
                }
            }
        }
        return new ArrayList<>(departmentMap.values());
    }
}
