package com.tormeria.onlineoutpatient.core.service.manager.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.elrivia.basedata.api.vo.GetStandDeptVo;
import com.elrivia.basedata.api.vo.UcUserEvaluationVO;
import com.doctoruser.api.common.enums.DoctorTypeEnum;
import com.doctoruser.api.pojo.base.dto.doctor.QueryPersonnelInfoReq;
import com.doctoruser.api.pojo.base.vo.DoctorIdVo;
import com.doctoruser.api.pojo.base.vo.DoctorNameAndOrganNameRes;
import com.doctoruser.api.pojo.base.vo.doctor.PersonnelInfo;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.imforward.client.vo.IMQueryMsgReqVO;
import com.tormeria.imforward.client.vo.IMQueryTargetSdkAccountRspVO;
import com.tormeria.imforward.client.vo.IMSingleMsgResultVO;
import com.tormeria.onlineoutpatient.common.dto.order.QueryOrderdetailsDTO;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.AdmissionVideoEntityVo;
import com.tormeria.onlineoutpatient.common.vo.TeamImAccount;
import com.tormeria.onlineoutpatient.common.vo.UserEvaluationVO;
import com.tormeria.onlineoutpatient.common.vo.doctor.HosDeptIdVo;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.GenderEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.WhetherEnum;
import com.tormeria.onlineoutpatient.core.dao.AdmissionVideoMapper;
import com.tormeria.onlineoutpatient.core.dao.AnomalousEventMapper;
import com.tormeria.onlineoutpatient.core.dao.DoctorTeamMapper;
import com.tormeria.onlineoutpatient.core.dao.EvaluationMapper;
import com.tormeria.onlineoutpatient.core.dao.InquiryMchCodeMapper;
import com.tormeria.onlineoutpatient.core.dao.ManagerOrderMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.dao.TeamDoctorInfoMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionVideoEntity;
import com.tormeria.onlineoutpatient.core.model.AnomalousEventEntity;
import com.tormeria.onlineoutpatient.core.model.DoctorTeamEntity;
import com.tormeria.onlineoutpatient.core.model.EvaluationEntity;
import com.tormeria.onlineoutpatient.core.model.InquiryMchCodeEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.model.TeamDoctorInfoEntity;
import com.tormeria.onlineoutpatient.core.service.AdmissionVideoService;
import com.tormeria.onlineoutpatient.core.service.ImAccountService;
import com.tormeria.onlineoutpatient.core.service.client.DepartmentFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.DoctorInfofeignClient;
import com.tormeria.onlineoutpatient.core.service.client.DoctorUserEvaluationFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.IMSyncMsgClient;
import com.tormeria.onlineoutpatient.core.service.manager.ManagerOrderService;
import com.tormeria.onlineoutpatient.core.service.remotecall.InternetHospitalDetailInfoService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.utils.IDCardUtil;
import com.tormeria.onlineoutpatient.core.vo.QueryOrderdetailsVo;
import com.tormeria.sysinfocloudcommon.vo.medical.PatientDynamicMedicalEntityVo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class ManagerOrderServiceImpl implements ManagerOrderService {

    private static final Logger log = LoggerFactory.getLogger(ManagerOrderServiceImpl.class);

    @Autowired
    private ManagerOrderMapper managerOrderMapper;
    @Autowired
    private DoctorInfofeignClient doctorClient;
    @Autowired
    private PatientMapper patientMapper;
    @Autowired
    private OrderMapper orderMapper;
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
    private AnomalousEventMapper anomalousEventMapper;
    @Autowired
    private DepartmentFeignClient departmentFeignClient;
    @Autowired
    private TeamDoctorInfoMapper teamDoctorInfoMapper;
    @Autowired
    private ImAccountService imAccountService;
    @Autowired
    private AdmissionVideoService admissionVideoService;

    /**
     * 查询订单详情
     *
     * @param dto 请求参数
     * @return 订单详情
     */
    @Override
    public ResultData<QueryOrderdetailsVo> queryOrderDetails(QueryOrderdetailsDTO dto) {
        QueryOrderdetailsVo vo = null;
        ResultData<QueryOrderdetailsVo> resultData = new ResultData<>();
        // Nothing is queried without a non-blank admission id; such requests fall through to the
        // error at the end.
        if (null != dto && org.apache.commons.lang.StringUtils.isNotBlank(dto.getAdmId())) {
            //查询订单信息
            OrderEntity orderEntity = orderMapper.findByAdmId(dto.getAdmId());

            vo = managerOrderMapper.queryOrderDetails(dto);
            if (null != vo) {
                Integer admStatus = vo.getAdmStatus();
                Integer orderStatus = vo.getOrderStatus();
                // The combined status is computed from the admission and order status as loaded,
                // before the admission status is remapped below, so it never reflects the values
                // 31 or ADMIN_REFUNDED set here.
                Integer status = admAndOrderStatus(admStatus, orderStatus);
                if (Objects.equals(admStatus, AdmissionStatusEnum.ADMIN_REFUNDED_ADMISSION.getValue())) {
                    vo.setAdmStatus(AdmissionStatusEnum.ADMIN_REFUNDED.getValue());
                }
                if (Objects.nonNull(orderEntity.getKeepOrder())
                        && Objects.equals(admStatus, AdmissionStatusEnum.REFUNDED_REFUSE_ZERO.getValue())) {
                    // Only when the order has a keepOrder value and the admission is
                    // REFUNDED_REFUSE_ZERO is the displayed admission status replaced by 31; later
                    // checks in this method read the replaced value.
                    vo.setAdmStatus(31);

                }
                vo.setStatus(status);


                //查询患者信息
                PatientEntity patient = patientMapper.selectById(vo.getPatientId());
                // A missing patient aborts the whole detail response, even though the order itself
                // was found.
                if (patient == null) {
                    return resultData.error("未查询到患者信息");
                }
                //通过身份证号获取患者年龄
                try {
                    // An unparsable ID card number is only logged. The age stays unset and the
                    // response still succeeds.
                    Integer age = IDCardUtil.getAge(patient.getIdcard());
                    vo.setPatientAge(age);
                } catch (Exception e) {
                    log.error("身份证号获取患者年龄失败，身份证号码={}", patient.getIdcard(), e);
                }
                //给患者性别
                Integer gender = patient.getGender();
                // Any gender other than female, including null, is shown as male.
                if (GenderEnum.FEMALE.getValue().equals(gender)) {
                    vo.setPatientSex(GenderEnum.FEMALE.getDesc());
                } else {
                    vo.setPatientSex(GenderEnum.MALE.getDesc());
                }
                EvaluationEntity one = null;
                // This reads the possibly remapped admission status. Only a displayed evaluation
                // (display = 1) for a finished or timed-out admission is looked up, and selectOne
                // fails if more than one row matches.
                if (vo.getAdmStatus().equals(AdmissionStatusEnum.FINISH_APPLY.getValue()) ||
                        vo.getAdmStatus().equals(AdmissionStatusEnum.FINISH_TIME_OUT.getValue())) {

                    QueryWrapper<EvaluationEntity> evaluationWrapper = new QueryWrapper<>();
                    EvaluationEntity evaluationEntity = new EvaluationEntity();
                    evaluationEntity.setAdmId(dto.getAdmId());
                    evaluationEntity.setDisplay(new Integer(1).byteValue());
                    evaluationWrapper.setEntity(evaluationEntity);
                    one = evaluationMapper.selectOne(evaluationWrapper);
                    log.info("one{}",JSON.toJSONString(one));

                }


                //获取患者评价
                if (vo.getAdmStatus().equals(AdmissionStatusEnum.FINISH_APPLY_REVIEWED.getValue()) || null != one) {
                    BaseResponse<List<UcUserEvaluationVO>> baseResponse = evaluationFeignClient.getDoctorEvaluationMsg("", ServiceTypeEnum.getCode(vo.getServType()), dto.getAdmId(), null);
                    if (null != baseResponse && null != baseResponse.getData() && baseResponse.getData().size() > 0) {
                        UcUserEvaluationVO ucUserEvaluationVO = baseResponse.getData().get(0);
                        UserEvaluationVO userEvaluationVO = new UserEvaluationVO();
                        BeanUtils.copyProperties(ucUserEvaluationVO, userEvaluationVO);
                        vo.setUserEvaluationVO(userEvaluationVO);
                    }
                }

                //获取会诊转诊的实际创建时间
                if (vo.getAdmStatus().equals(AdmissionStatusEnum.REFERRAL.getValue()) ||
                        vo.getAdmStatus().equals(AdmissionStatusEnum.REFERRAL_MANAGER.getValue())) {
                    QueryWrapper queryWrapper = new QueryWrapper();
                    DoctorTeamEntity entity = new DoctorTeamEntity();
                    entity.setAdmissionId(dto.getAdmId());
                    queryWrapper.setEntity(entity);
                    DoctorTeamEntity doctorTeamEntity = doctorTeamMapper.selectOne(queryWrapper);
                    log.info("doctorTeamEntity:{}", doctorTeamEntity);
                    if (doctorTeamEntity != null) {
                        vo.setCreatTime(doctorTeamEntity.getXCreateTime());
                    }
                }

                //就诊费用固定为0
                BigDecimal chargePrice = new BigDecimal(0);

                vo.setChargePrice(chargePrice);

                //根据医生id查询医生姓名和机构名称
                DoctorIdVo req = new DoctorIdVo();
                req.setDoctorId(vo.getDoctorId());
                BaseResponse<DoctorNameAndOrganNameRes> queryDoctorInfoForBank = doctorClient.queryDoctorInfoForBank(req);
                // The bank query supplies the doctor name and personnel organ name. The personnel
                // query below fills a separate practice organ name, so the two organ fields can
                // differ.
                if (null != queryDoctorInfoForBank && queryDoctorInfoForBank.isSuccess()) {
                    vo.setDoctorName(queryDoctorInfoForBank.getData().getDoctorName());
                    vo.setPersonnelOrganName(queryDoctorInfoForBank.getData().getOrganName());
                }

                //查询医生所在的机构名称、医生电话
                QueryPersonnelInfoReq docAllInfoDto = new QueryPersonnelInfoReq();
                docAllInfoDto.setDoctorId(vo.getDoctorId());
                BaseResponse<PersonnelInfo> personnelInfoBaseResponse = doctorClient.queryPersonnelInfo(docAllInfoDto);
                if (null != personnelInfoBaseResponse && personnelInfoBaseResponse.isSuccess() && null != personnelInfoBaseResponse.getData()) {
                    vo.setPracticeOrganName(personnelInfoBaseResponse.getData().getOrganName());
                    vo.setDoctorTelephone(personnelInfoBaseResponse.getData().getPhoneNum());
                    //查询医生职称和头像
                    vo.setDoctorTitle(personnelInfoBaseResponse.getData().getTitle());
                    vo.setDoctorPortrait(personnelInfoBaseResponse.getData().getPortrait());

                }

                //查询聊天记录
                IMQueryMsgReqVO reqVO = new IMQueryMsgReqVO();
                // The patient is read again here because the IM query needs the patient's userId.
                PatientEntity patientEntity = patientMapper.findOneByPatientId(vo.getPatientId());

                // Messages are queried under the patient app code for this single admission.
                reqVO.setAppCode("EHOS_PATIENT");
                List<String> admIdList = new ArrayList<>();
                admIdList.add(dto.getAdmId());
                reqVO.setAppointmentId(admIdList);
                reqVO.setBusinessCode("zxzx");
                reqVO.setPage(0);
                // Page 0 with size 9999 fetches the whole conversation for this admission in a
                // single call.
                reqVO.setPageSize(9999);
                reqVO.setMsgType("1");

                reqVO.setUserId(patientEntity.getUserId());

                List<TeamImAccount> teamImAccounts = new ArrayList<>();
                //获取团队门诊员工im信息
                if (DoctorTypeEnum.TEAM.getValue().equals(vo.getDoctorType())) {
                    teamImAccounts = getTeamImAccounts(dto.getAdmId(), "EHOS_DOCTOR");
                    reqVO.setMsgType("0");
                    vo.setTeamImAccounts(teamImAccounts);
                }

                BaseResponse<List<IMSingleMsgResultVO>> listBaseResponse = imSyncMsgClient.queryImMsg(reqVO);
                //替换sender

                List<IMSingleMsgResultVO> imSingleMsgResultVoS = listBaseResponse.getData();
                // Messages are removed through the iterator, because removing inside a for-each
                // loop would throw ConcurrentModificationException. The returned list must
                // therefore be modifiable.
                if (null != imSingleMsgResultVoS) {
                    //发送者id等于administrator，永远是系统信息不显示
                    Iterator<IMSingleMsgResultVO> it = imSingleMsgResultVoS.iterator();
                    while (it.hasNext()) {
                        IMSingleMsgResultVO x = it.next();
                        if ("administrator".equals(x.getSender())) {
                            it.remove();
                            continue;
                        }

                        //按发送者所属应用统一sender
                        if (x.getSender().contains("EHOS_PATIENT")) {
                            x.setSender("EHOS_PATIENT");
                            continue;
                        }
                        if (x.getSender().contains("EHOS_DOCTOR")) {
                            x.setSender("EHOS_DOCTOR");
                        }
                    }

                    // Messages are sorted oldest first by send time, and every remaining message
                    // needs a send time for the comparator.
                    List<IMSingleMsgResultVO> collect =
                            imSingleMsgResultVoS.stream().sorted(Comparator.comparing(IMSingleMsgResultVO::getSendTime))
                                    .collect(Collectors.toList());
                    vo.setImSingleMsgResultVOS(collect);

                }

                //生成预约时间
                String dateStr = DateUtils.dateToFullString(orderEntity.getXCreateTime());
                if (null != orderEntity.getScheduleDate()) {
                    Date scheduleDate = orderEntity.getScheduleDate();
                    String scheduleDateStr = DateUtils.dateToSimpleString(scheduleDate);
                    dateStr = scheduleDateStr + " " + orderEntity.getScheduleStartTime()
                            + "-" + orderEntity.getScheduleEndTime();
                }
                vo.setAppointmentTime(dateStr);
                //keepOrder不为空时不展示预约时间
                if (Objects.nonNull(orderEntity.getKeepOrder())) {
                    vo.setAppointmentTime("—");
                }
                //调用科室服务获取一级科室信息
                GetStandDeptVo deptVo = new GetStandDeptVo();
                // hospitalId must be a numeric string, because Long.parseLong throws on anything
                // else and nothing here catches it.
                deptVo.setOrganId(Long.parseLong(vo.getHospitalId()));
                deptVo.setDeptLevel(1);
                deptVo.setHosDeptId(orderEntity.getDeptId());
                BaseResponse baseResponse = departmentFeignClient.getByOrganIdAndHosDeptId(deptVo);
                log.info("查询一级科室信息为：{}", JSON.toJSONString(baseResponse));
                if (null != baseResponse && baseResponse.isSuccess()) {
                    //得到一级科室名称
                    if (null != baseResponse.getData()) ;
                    // The response is untyped, so its data is converted to HosDeptIdVo by
                    // serialising to JSON and parsing it back.
                    HosDeptIdVo hosDeptIdVo = JSON.parseObject(JSON.toJSONString(baseResponse.getData()), HosDeptIdVo.class);
                    log.info("hosDeptIdVo:{}", JSON.toJSONString(hosDeptIdVo));
                    vo.setFirstDeptId(hosDeptIdVo.getXId());
                    vo.setFirstDeptName(hosDeptIdVo.getDisplayName());
                }
                //查询问诊视频和轮询音频
                //问诊视频
                List<AdmissionVideoEntityVo> admissionVideoEntityVoList = new ArrayList<>();
                //音频
                List<AdmissionVideoEntityVo> soundEntityVoList = new ArrayList<>();
                QueryWrapper<AdmissionVideoEntity> queryWrapper = new QueryWrapper<>();
                AdmissionVideoEntity admissionVideoEntity = new AdmissionVideoEntity();
                admissionVideoEntity.setAdmId(dto.getAdmId());
                queryWrapper.setEntity(admissionVideoEntity);
                List<AdmissionVideoEntity> admissionVideoEntityList = new ArrayList<>();
                // Recordings are looked up by admission id.
                admissionVideoEntityList = admissionVideoMapper.selectList(queryWrapper);
                //无问诊视频，且是团队接诊时，从im调
                if (CollectionUtils.isEmpty(admissionVideoEntityList)
                        && DoctorTypeEnum.TEAM.getValue().equals(vo.getDoctorType())) {
                    admissionVideoEntityList = admissionVideoService.getVideoFromIm(dto.getAdmId());
                }
                if (!CollectionUtils.isEmpty(admissionVideoEntityList)) {
                    // Recordings are ordered newest first by start time.
                    admissionVideoEntityList = admissionVideoEntityList.stream()
                            .sorted(Comparator.comparing(AdmissionVideoEntity::getStartTime).reversed())
                            .collect(Collectors.toList());
                    admissionVideoEntityList.stream().forEach(entity -> {
                        AdmissionVideoEntityVo admissionVideoEntityVo = new AdmissionVideoEntityVo();
                        BeanUtils.copyProperties(entity, admissionVideoEntityVo);
                        // The URL suffix decides the list: m3u8 goes to video and aac goes to
                        // audio. Any other suffix is dropped from both.
                        if (entity.getVideoUrl().endsWith("m3u8")) {
                            admissionVideoEntityVoList.add(admissionVideoEntityVo);
                        } else if (entity.getVideoUrl().endsWith("aac")) {
                            soundEntityVoList.add(admissionVideoEntityVo);
                        }
                    });
                    //去除问诊视频与轮询音频相同的轮询音频记录
                    List<AdmissionVideoEntityVo> soundEntityVoListNew = new ArrayList<>();
                    // An audio record is removed when either its start time or its end time equals
                    // that of any video, so one matching boundary is enough.
                    soundEntityVoListNew = soundEntityVoList.stream().filter(sound -> {
                        for (AdmissionVideoEntityVo video : admissionVideoEntityVoList) {
                            if (Objects.equals(sound.getStartTime(), video.getStartTime())
                                    || Objects.equals(sound.getEndTime(), video.getEndTime())) {
                                return false;
                            }
                        }
                        return true;

                    }).collect(Collectors.toList());
                    // Both lists are set only when at least one recording exists; otherwise the
                    // fields keep whatever the mapper returned.
                    vo.setAdmissionVideoEntityVoList(admissionVideoEntityVoList);
                    vo.setSoundEntityVoList(soundEntityVoListNew);
                }

                //查询问诊记录
                PatientDynamicMedicalEntityVo patientDynamicMedicalEntity = internetHospitalDetailInfoService.getMedicalInfoByAdmId(dto.getAdmId());
                log.info("medicalSortVoListNew:{}" + JSON.toJSONString(patientDynamicMedicalEntity));
                // The flag only records whether a medical record exists for this admission; the
                // record itself is not attached.
                if (patientDynamicMedicalEntity == null) {
                    vo.setIsMedicalRecord(WhetherEnum.FORBID.getValue());
                } else {
                    vo.setIsMedicalRecord(WhetherEnum.ALLOW.getValue());
                }
                //添加是否能查询his字段
                //根据appCode和hospitalId查询是否有his信息
                QueryWrapper<InquiryMchCodeEntity> queryMchCodeWrapper = new QueryWrapper<>();
                InquiryMchCodeEntity inquiryMchCodeEntity = new InquiryMchCodeEntity();
                inquiryMchCodeEntity.setAppCode(vo.getAppCode());
                inquiryMchCodeEntity.setHospitalId(vo.getHospitalId());
                queryMchCodeWrapper.setEntity(inquiryMchCodeEntity);
                InquiryMchCodeEntity inquiryMchCode = inquiryMchCodeMapper.selectOne(queryMchCodeWrapper);
                // isHis is "1" only when a merchant code row for this app and hospital has a
                // non-empty HIS URL and the order's service type is NOS. In every other case it is
                // "2".
                if ((null != inquiryMchCode) && org.apache.commons.lang.StringUtils.isNotEmpty(inquiryMchCode.getHisUrl())
                        && ServiceTypeEnum.NOS.getValue().equals(orderEntity.getServType())) {
                    vo.setIsHis("1");
                } else {
                    vo.setIsHis("2");
                }
                //设置科室信息
                vo.setDeptId(orderEntity.getDeptId().toString());
                vo.setDeptName(orderEntity.getDeptName());

                //查询异常事件
                QueryWrapper<AnomalousEventEntity> wrapper2 = new QueryWrapper<>();
                AnomalousEventEntity anomalousEventEntity = new AnomalousEventEntity();
                anomalousEventEntity.setAdmId(vo.getAdmId());
                wrapper2.setEntity(anomalousEventEntity);
                List<AnomalousEventEntity> anomalousEventList = anomalousEventMapper.selectList(wrapper2);
                // An empty list is set instead of null when no events exist. Events are listed
                // oldest first by creation time.
                if (CollectionUtils.isEmpty(anomalousEventList)) {
                    vo.setAnomalousList(new ArrayList<AnomalousEventEntity>());
                } else {
                    anomalousEventList.sort(Comparator.comparing(AnomalousEventEntity::getXCreateTime));
                    vo.setAnomalousList(anomalousEventList);
                }
                return resultData.success(vo);

            }

        }
        // Reached when the request is null, the admission id is blank, or the mapper finds no
        // details.
        return resultData.error("未查询到详情");
    }


    /**
     * Builds one entry per team doctor recorded for the admission, making one IM account lookup
     * per doctor. The list is returned in mapper order and is empty when the admission has no team
     * doctors.
     */
    private List<TeamImAccount> getTeamImAccounts(String admId, String imAppCode) {
        List<TeamDoctorInfoEntity> list = teamDoctorInfoMapper.selectList(new QueryWrapper<TeamDoctorInfoEntity>().lambda().eq(TeamDoctorInfoEntity::getAdmId, admId));
        List<TeamImAccount> teamImAccounts = new ArrayList<>();
        if (!CollectionUtils.isEmpty(list)) {
            for (TeamDoctorInfoEntity teamDoctorInfoEntity : list) {
                TeamImAccount teamImAccount = new TeamImAccount();
                IMQueryTargetSdkAccountRspVO imAccountRes = imAccountService.queryImAccount(admId, imAppCode, teamDoctorInfoEntity.getDoctorId());
                teamImAccount.setImAccount(imAccountRes.getSdkAccount());
                teamImAccount.setDoctorName(teamDoctorInfoEntity.getDoctorName());
                teamImAccount.setPortrait(teamDoctorInfoEntity.getPortrait());
                teamImAccount.setTitle(teamDoctorInfoEntity.getTitle());
                teamImAccounts.add(teamImAccount);
            }
        }
        return teamImAccounts;
    }


}
