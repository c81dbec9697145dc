package com.tormeria.onlineoutpatient.core.service.manager.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.tormeria.client.DataScopeClient;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.order.QueryOrderInfoDTO;
import com.tormeria.onlineoutpatient.common.dto.order.QueryRecordByOrderIdDTO;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.QueryOrderTotalVo;
import com.tormeria.onlineoutpatient.common.vo.QueryRecordByOrderIdVo;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.AdmissionVideoMapper;
import com.tormeria.onlineoutpatient.core.dao.AnomalousEventMapper;
import com.tormeria.onlineoutpatient.core.dao.DoctorTeamMapper;
import com.tormeria.onlineoutpatient.core.dao.EvaluationMapper;
import com.tormeria.onlineoutpatient.core.dao.InquiryMchCodeMapper;
import com.tormeria.onlineoutpatient.core.dao.ManagerOrderMapper;
import com.tormeria.onlineoutpatient.core.dao.MedicalAdmissionRefMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMedicalPictureMapper;
import com.tormeria.onlineoutpatient.core.dao.TeamDoctorInfoMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.InquiryMchCodeEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.service.AdmissionVideoService;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.ImAccountService;
import com.tormeria.onlineoutpatient.core.service.InquiryServiceConfigService;
import com.tormeria.onlineoutpatient.core.service.client.DepartmentFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.DoctorAppealFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.DoctorBaseFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.DoctorInfofeignClient;
import com.tormeria.onlineoutpatient.core.service.client.DoctorUserEvaluationFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.IMSyncMsgClient;
import com.tormeria.onlineoutpatient.core.service.manager.ManagerOrderService;
import com.tormeria.onlineoutpatient.core.service.remotecall.InternetHospitalDetailInfoService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.utils.PageUtil;
import com.tormeria.onlineoutpatient.core.vo.QueryOrderInfoVo;
import com.tormeria.onlineoutpatient.core.vo.QueryOrderMapVo;
import com.tormeria.onlineoutpatient.core.vo.RequestManageOrderListVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.dto.QueryPatOrderListDto;
import com.tormeria.sysinfocloudcommon.vo.medical.MedicalSortVo;
import com.tormeria.sysinfocloudcommon.vo.medical.PatientDynamicMedicalEntityVo;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Service
public class ManagerOrderServiceImpl implements ManagerOrderService {

    private static final Logger log = LoggerFactory.getLogger(ManagerOrderServiceImpl.class);
    /** 数据权限 */
    public static final String APPEAL_MANAGER_KEY = "SSDD_";

    public static final String ONLINE_OUTPATIENT_KEY = "ZXWZ_";
    public static final String FILE_NAME = "zxwz";
    public static final String INVALID_STATUS_DESC = "已失效";
    public static final String STATUS_DESC = "已转诊";
    public static final Integer OWN_EXPENSE = 0;

    public static final String VIDEO = "m3u8";
    public static final String SOUND = "aac";
    @Autowired
    private ManagerOrderMapper managerOrderMapper;

    @Autowired
    private PatientMedicalPictureMapper patientMedicalPictureMapper;

    @Autowired
    private DoctorInfofeignClient doctorClient;

    @Autowired
    private DataScopeClient dataScopeClient;

    @Autowired
    private ProjProperties projProperties;

    @Autowired
    private AdmissionMapper admissionMapper;

    @Autowired
    private PatientMapper patientMapper;

    @Autowired
    private OrderMapper orderMapper;

    @Autowired
    private MedicalAdmissionRefMapper medicalAdmissionRefMapper;
    @Autowired
    private DoctorAppealFeignClient appealFeignClient;

    @Autowired
    private IMInformService imInformService;

    @Autowired
    private DoctorUserEvaluationFeignClient evaluationFeignClient;

    @Autowired
    private IMSyncMsgClient imSyncMsgClient;

    @Autowired
    private InternetHospitalDetailInfoService internetHospitalDetailInfoService;

    @Autowired
    private AdmissionVideoMapper admissionVideoMapper;

    @Autowired
    private DoctorTeamMapper doctorTeamMapper;

    @Autowired
    private InquiryMchCodeMapper inquiryMchCodeMapper;
    @Autowired
    private EvaluationMapper evaluationMapper;

    @Autowired
    private InquiryServiceConfigService inquiryServiceConfigService;

    @Autowired
    private AnomalousEventMapper anomalousEventMapper;
    @Autowired
    private DepartmentFeignClient departmentFeignClient;
    @Autowired
    private TeamDoctorInfoMapper teamDoctorInfoMapper;
    @Autowired
    private ImAccountService imAccountService;
    @Autowired
    private AdmissionVideoService admissionVideoService;

    @Autowired
    private InternetHospitalDetailInfoService hospitalDetailInfoService;

    @Autowired
    private DoctorBaseFeignClient DoctorBaseApi;

    private static final Logger logger = LoggerFactory.getLogger(ManagerOrderServiceImpl.class);

    public static void main(String args[]){
        Integer number = Integer.valueOf(3);
        String text = "3";
        System.out.println(text.equals(number));
    }

    @Override
    public ResultData<QueryRecordByOrderIdVo> queryRecordByOrderId(QueryRecordByOrderIdDTO dto) {
        ResultData<QueryRecordByOrderIdVo> resultData = new ResultData();
        if (!StringUtils.isEmpty(dto)) {
            AdmissionEntity admission = admissionMapper.findById(dto.getAdmId());
            log.info("admission:{}"+admission.toString());
            QueryRecordByOrderIdVo recordVo = managerOrderMapper.queryRecordByOrderId(dto);
            if (null == recordVo) {
                return resultData.error("查询病历信息失败,没有该订单的病历");
            }
            OrderEntity orderEntity = orderMapper.findByAdmId(dto.getAdmId());
            log.info("orderEntity:{}"+orderEntity.toString());
            recordVo.setHospitalName(orderEntity.getHospitalName());
            recordVo.setCardNo(recordVo.getIdCard());
            if (Objects.equals(orderEntity.getKeepOrder(),3)) {
                QueryPatOrderListDto queryPatOrderListDto = medicalAdmissionRefMapper.queryAdmByAdmId(dto.getAdmId());
                log.info("queryPatOrderListDto:" + JSON.toJSONString(queryPatOrderListDto));
                recordVo.setDrugReqDtos(queryPatOrderListDto.getDrug());
            }
            if (null != recordVo) {
                List<String> list = patientMedicalPictureMapper.queryRecordPictures(recordVo.getRecordId());
                if (!list.isEmpty()) {
                    recordVo.setPicUrls(list);
                }
                String medicalRecordId = admission.getMedicalRecordId();
                //判断有就动态病历
                if(org.apache.commons.lang.StringUtils.isNotBlank(medicalRecordId)){
                    //有动态病历调接口
                    PatientDynamicMedicalEntityVo patientDynamicMedicalEntityVo = internetHospitalDetailInfoService.getMedicalInfoById(admission.getMedicalRecordId());
                    if(patientDynamicMedicalEntityVo==null){
                        return resultData.error("获取病例信息为空");
                    }
                    log.info("patientDynamicMedicalEntityVo:{}",JSON.toJSONString(patientDynamicMedicalEntityVo));
                    List<MedicalSortVo> medicalSortVoList = internetHospitalDetailInfoService.getMedicalUserFills(patientDynamicMedicalEntityVo.getServType(),
                            patientDynamicMedicalEntityVo.getMedicalDetail(),patientDynamicMedicalEntityVo.getHospitalId(),patientDynamicMedicalEntityVo.getDeptId());
                    if(CollectionUtils.isEmpty(medicalSortVoList)){
                        return resultData.error("病例解析失败");
                    }
                    log.info("medicalSortVoList:{}",JSON.toJSONString(medicalSortVoList));
                    recordVo.setMedicalUserFills(medicalSortVoList);
                }else {
                    //无病历集合
                    recordVo.setMedicalUserFills(new ArrayList<>());
                }
                //根据就诊id查病例
                PatientDynamicMedicalEntityVo patientDynamicMedicalEntity = internetHospitalDetailInfoService.getMedicalInfoByAdmId(dto.getAdmId());
                //无病例信息  返回空集
                if(patientDynamicMedicalEntity==null){
                    recordVo.setMedicalUserFillsNew(new ArrayList<>());
                    return resultData.success(recordVo);
                }
                log.info("patientDynamicMedicalEntity:{}"+patientDynamicMedicalEntity.toString());
                List<MedicalSortVo> medicalSortVoListNew = internetHospitalDetailInfoService.getMedicalUserFills(patientDynamicMedicalEntity.getServType(),
                        patientDynamicMedicalEntity.getMedicalDetail(),patientDynamicMedicalEntity.getHospitalId(),patientDynamicMedicalEntity.getDeptId());
                if(CollectionUtils.isEmpty(medicalSortVoListNew)){
                    return resultData.error("病例解析失败");
                }
                log.info("medicalSortVoListNew:{}"+medicalSortVoListNew.toString());
                recordVo.setMedicalUserFillsNew(medicalSortVoListNew);

                return resultData.success(recordVo);
            }
            return resultData.error("查询病历信息失败,没有该订单的病历");
        }
        return resultData.error("请求参数为空");
    }

    /**
     * 查询订单信息
     *
     * @param vo
     * @return
     */
    @Override
    public ResultData<PageUtil<QueryOrderMapVo>> queryOrderInfo(RequestManageOrderListVo vo) {
        ResultData<PageUtil<QueryOrderMapVo>> resultData = new ResultData();
        QueryOrderInfoDTO dto = new QueryOrderInfoDTO();
        dto.setAppCode(vo.getAppCode());
        log.info("入参vo:{}", JSON.toJSONString(vo));

        /*************************数据权限*************************/
        String key = ONLINE_OUTPATIENT_KEY + vo.getUserId();
        log.info("查询在线问诊数据权限key: ", key);
        if (setHospitalIds(vo, dto, key)) {
            return resultData.error("在线问诊数据权限查询失败");
        }


        /*************************状态处理*************************/
        List<Integer> list = new ArrayList<>();
        if (Objects.nonNull(vo.getAttachStatus())) {
            //若传某种状态,则特定处理
            if (AdmissionStatusEnum.DOCTOR_CLOSED_SCHEDULE.getValue() == vo.getAttachStatus()) {
                list.add(AdmissionStatusEnum.DOCTOR_CLOSED_WATING_SCHEDULE.getValue());
            }
            if (AdmissionStatusEnum.ADMIN_REFUNDED.getValue() == vo.getAttachStatus()) {
                list.add(AdmissionStatusEnum.ADMIN_REFUNDED_ADMISSION.getValue());
            }
            if (AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue() == vo.getAttachStatus()) {
                list.add(AdmissionStatusEnum.REFUNDED_REFUSE_ZERO.getValue());
            }
            if (AdmissionStatusEnum.FINISH_TIME_OUT.getValue() == vo.getAttachStatus()) {
                list.add(AdmissionStatusEnum.FINISH_APPLY_REVIEWED.getValue());
            }
            list.add(vo.getAttachStatus());
        } else {
            //非特定状态
            list = setStatus(vo);
        }
        dto.setStatusList(list);
        dto.setDateType(vo.getDateType());
        /********处理时间赋值*****************/
        dto.setCreateTimeStart(vo.getTimeStart() + " 00:00:00");
        dto.setCreateTimeEnd(vo.getTimeEnd() + " 23:59:59");
        dto.setSearchParams(vo.getSearchParams().replace("_", "\\_").replace("%", "\\%"));
        dto.setDoctorType(vo.getDoctorType());
        dto.setDeptId(vo.getDeptId());
        dto.setServType(vo.getServType());
        dto.setFundType(vo.getFundType());
        dto.setPageNum(vo.getPageNum());
        dto.setPageSize(vo.getPageSize());
        dto.setOrderSouce(vo.getOrderSouce());
        dto.setSmallProgramSource(vo.getSmallProgramSource());
        log.info("dto:{}"+dto.toString());
        List<InquiryMchCodeEntity> entityIn = new ArrayList<>();
        if (org.apache.commons.lang.StringUtils.isNotEmpty(vo.getHospitalId())) {
            QueryWrapper wrapperQ = new QueryWrapper();
            InquiryMchCodeEntity inquiryMchCode = new InquiryMchCodeEntity();
            inquiryMchCode.setAppCode(vo.getAppCode());
            inquiryMchCode.setHospitalId(vo.getHospitalId());
            log.info("inquiryMchCodeEntity:{}"+inquiryMchCode.toString());
            wrapperQ.setEntity(inquiryMchCode);
            InquiryMchCodeEntity entityI = (InquiryMchCodeEntity) inquiryMchCodeMapper.selectOne(wrapperQ);
            if (null == entityI) {
                log.info("该医院的商户号未配置，请在数据库中配置商户号");
            }
            else if(org.apache.commons.lang.StringUtils.isNotEmpty(entityI.getHisUrl())) {
                entityIn.add(entityI);
            }
        } else {
            List<InquiryMchCodeEntity> inquiryMchCodeEntities = inquiryMchCodeMapper.selectLists(vo.getAppCode(), dto.getHospitalIds());
            entityIn = inquiryMchCodeEntities.stream().filter(inquiryMchCodeEntity -> {
                if(null!=inquiryMchCodeEntity &&  org.apache.commons.lang.StringUtils.isNotEmpty(inquiryMchCodeEntity.getHisUrl())){
                    return true;
                }
                return false;
            }).collect(Collectors.toList());
        }
        log.info("entityIn:"+ JSON.toJSONString(entityIn));
        // 统计实收总金额
        QueryOrderTotalVo queryOrderTotalVo = new QueryOrderTotalVo();
        if (!CollectionUtils.isEmpty(entityIn) && !ServiceTypeEnum.HOS.getValue().equals(vo.getServType())) {
            dto.setIsHis("1");
        } else {
            dto.setIsHis("2");
        }

        if ((dto.getServType().equals(ServiceTypeEnum.NOS.getValue()) && "HYT".equals(vo.getAppCode())) && !CollectionUtils.isEmpty(entityIn)) {
            QueryOrderTotalVo ownCost = orderMapper.countCountsOwnCost(dto);
            log.info("ownCost:{}"+ownCost.toString());
            queryOrderTotalVo.setSumPayAmount(ownCost.getSumPayAmount());
        } else {
            QueryOrderTotalVo sumPayAmount = orderMapper.countSumPayAmount(dto);
            log.info("sumPayAmount:{}"+sumPayAmount.toString());
            queryOrderTotalVo.setSumPayAmount(sumPayAmount.getSumPayAmount());
            queryOrderTotalVo.setSumActualPayAmount(new BigDecimal(BigInteger.ZERO));
            if (Objects.isNull(vo.getStatus()) || AdmissionStatusEnum.FINISH_APPLY.getValue() == vo.getStatus()) {

                // 若查询全部订单，需要计算实收金额；或者只查询已完成，实收须和已完成金额值一致
                QueryOrderInfoDTO dto2 = new QueryOrderInfoDTO();
                BeanUtils.copyProperties(dto, dto2);
                List<Integer> list2 = new ArrayList<>();
                list2.add(7);
                list2.add(8);
                list2.add(9);
                dto2.setStatusList(list2);
                QueryOrderTotalVo sumActualPayAmount = orderMapper.countSumActualPayAmount(dto2);
                log.info("sumActualPayAmount:{}"+sumActualPayAmount.toString());
                queryOrderTotalVo.setSumActualPayAmount(Objects.nonNull(sumActualPayAmount.getSumActualPayAmount()) ? sumActualPayAmount.getSumActualPayAmount() : new BigDecimal(BigInteger.ZERO));
            }

        }

        QueryOrderTotalVo countPayAmount = orderMapper.countPayAmount(dto);
        QueryOrderTotalVo counts = orderMapper.countNums(dto);
        queryOrderTotalVo.setCountPayAmount(countPayAmount.getCountPayAmount());
        queryOrderTotalVo.setCounts(counts.getCounts());
        log.info("queryOrderTotalVo:{}"+queryOrderTotalVo.toString());
        /*************************分页查询管理平台订单信息*************************/
        PageHelper.startPage(dto);
        Page<QueryOrderInfoVo> result = managerOrderMapper.queryOrderInfo(dto);
        for (QueryOrderInfoVo queryOrderInfoVo : result) {

            if (vo.getDateType() != null && vo.getDateType().equals(3) && queryOrderInfoVo.getScheduleDate() != null) {
                String scheduleStartTime = DateUtils.dateToSimpleString(queryOrderInfoVo.getScheduleDate()) + " "
                        + queryOrderInfoVo.getScheduleStartTime() + ":00";
                queryOrderInfoVo.setStartTime(DateUtils.stringToFullDate(scheduleStartTime));
            }

            if (dto.getIsHis().equals("2")) {
                queryOrderInfoVo.setIsHis("2");
            } else if (dto.getIsHis().equals("1")) {
                queryOrderInfoVo.setIsHis("1");
            }
            queryOrderInfoVo.setIsSwitch(Objects.isNull(queryOrderInfoVo.getIsSwitch()) ? Integer.valueOf(0) : queryOrderInfoVo.getIsSwitch());
        }
        log.info("result:{}"+ JSONObject.toJSONString(result));
        log.info("size:{}"+result.size());
        QueryOrderMapVo queryOrderMapVo = new QueryOrderMapVo();
        if (null == queryOrderTotalVo.getSumPayAmount()) {
            queryOrderTotalVo.setSumPayAmount(new BigDecimal(0.00));
        } else {
            BigDecimal bigDecimal1 = queryOrderTotalVo.getSumPayAmount().setScale(2, 4);
            queryOrderTotalVo.setSumPayAmount(bigDecimal1);
        }

        queryOrderMapVo.setOrderTotalVo(queryOrderTotalVo);
        queryOrderMapVo.setOrderInfoVos(result);

        if (null != result && result.size() > 0) {
            return getPageUtilResultData(resultData, queryOrderTotalVo, result, queryOrderMapVo);
        }
        PageUtil<QueryOrderMapVo> pageUtil = new PageUtil<>();
        pageUtil.setTotal(result.getTotal());
        queryOrderMapVo.setOrderTotalVo(queryOrderTotalVo);
        queryOrderMapVo.setOrderTotalVo(queryOrderTotalVo);
        pageUtil.setObject(queryOrderMapVo);
        log.info("pageUtil:{}"+JSONObject.toJSONString(pageUtil));
        return resultData.success(pageUtil);

    }

    /**
     * @param vo
     * @param dto
     * @param key
     * @return true  代表查询在线问诊数据权限查询失败
     */
    private boolean setHospitalIds(RequestManageOrderListVo vo, QueryOrderInfoDTO dto, String key) {
        if (org.apache.commons.lang.StringUtils.isEmpty(vo.getHospitalId())) {
            BaseResponse<String> hospitalIds = dataScopeClient.getPermissionsByKey(key);
            log.info("permissionsByKey :{}", JSON.toJSONString(hospitalIds));
            if (!hospitalIds.isSuccess() && hospitalIds.getData() == null) {
                return true;
            }
            dto.setHospitalIds(hospitalIds.getData());
        } else {
            dto.setHospitalIds(vo.getHospitalId());
        }
        return false;
    }

}
