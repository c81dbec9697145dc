package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.elrivia.basedata.api.vo.DepartmentDetailVo;
import com.doctoruser.api.common.enums.DoctorTypeEnum;
import com.doctoruser.api.pojo.base.dto.doctor.QueryPersonnelInfoReq;
import com.doctoruser.api.pojo.base.dto.verify.DocAllInfoDto;
import com.doctoruser.api.pojo.base.vo.DoctorAllInfoVo;
import com.doctoruser.api.pojo.base.vo.doctor.PersonnelInfo;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.PatAdvisoryDetailDTO;
import com.tormeria.onlineoutpatient.common.dto.admission.AdmAndOrderInfo;
import com.tormeria.onlineoutpatient.common.dto.admission.AdmissionDTO;
import com.tormeria.onlineoutpatient.common.dto.admission.OrderInfoDTO;
import com.tormeria.onlineoutpatient.common.vo.MedicalInfoVo;
import com.tormeria.onlineoutpatient.common.vo.PatAdvisoryDetailVo;
import com.tormeria.onlineoutpatient.common.vo.PatientBaseInfoVo;
import com.tormeria.onlineoutpatient.common.vo.QueryMedicalRecordsVo;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.MedicalAdmissionRefMapper;
import com.tormeria.onlineoutpatient.core.dao.NcefyDeptMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMedicalRecordMapper;
import com.tormeria.onlineoutpatient.core.dao.TeamDoctorInfoMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.MedicalAdmissionRefEntity;
import com.tormeria.onlineoutpatient.core.model.NcefyDeptEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.model.PatientMedicalRecordEntity;
import com.tormeria.onlineoutpatient.core.model.TeamDoctorInfoEntity;
import com.tormeria.onlineoutpatient.core.service.AdmissionService;
import com.tormeria.onlineoutpatient.core.service.client.DepartmentFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.DoctorInfofeignClient;
import com.tormeria.onlineoutpatient.core.service.remotecall.InternetHospitalDetailInfoService;
import com.tormeria.sysinfocloudcommon.vo.medical.PatientDynamicMedicalEntityVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class AdmissionServiceImpl implements AdmissionService {


    private static final Logger log = LoggerFactory.getLogger(AdmissionServiceImpl.class);


    @Autowired
    private AdmissionMapper admissionMapper;

    @Autowired
    private OrderMapper orderMapper;


    @Resource
    private PatientMapper patientMapper;

    @Resource
    private PatientMedicalRecordMapper medicalRecordMapper;


    @Autowired
    private DoctorInfofeignClient doctorInfofeignClient;

    @Autowired
    private DepartmentFeignClient departmentInfoApi;

    @Autowired
    private InternetHospitalDetailInfoService internetHospitalDetailInfoService;

    @Autowired
    private MedicalAdmissionRefMapper medicalAdmissionRefMapper;

    @Autowired
    private NcefyDeptMapper ncefyDeptMapper;

    @Autowired
    private TeamDoctorInfoMapper teamDoctorInfoMapper;

    /**
     * 获取复诊单patientMedicalRecordNo
     */
    @Override
    public BaseResponse<QueryMedicalRecordsVo> queryMedicalRecordsList(PatAdvisoryDetailDTO param) {

        // At least one of orderId, admissionId or clinicCode must be non-blank; all three blank is
        // rejected before any lookup.
        if (StringUtils.isBlank(param.getOrderId())
                && StringUtils.isBlank(param.getAdmissionId())
                && StringUtils.isBlank(param.getClinicCode())) {

            return BaseResponse.error("参数出错");
        }

        //获取订单信息
        AdmAndOrderInfo admAndOrderInfo = buildAdmAndOrderInfo(param);
        // Null here means no order, or an admissionId given but no matching admission or order;
        // the cause is only in the warn log.
        if(admAndOrderInfo==null){
            return BaseResponse.error("获取订单信息失败");
        }
        OrderInfoDTO orderEntity = admAndOrderInfo.getOrderInfoDTO();
        AdmissionDTO admissionEntity = admAndOrderInfo.getAdmissionDTO();
        //查询医生信息
        QueryPersonnelInfoReq queryPersonnelInfoReq = new QueryPersonnelInfoReq();
        // Doctor details are keyed by the order's doctor, not the admission's, so a transferred
        // admission still reports the ordering doctor.
        queryPersonnelInfoReq.setDoctorId(orderEntity.getDoctorId());
        BaseResponse<PersonnelInfo> doctorDetailsVOBaseResponse = doctorInfofeignClient.queryPersonnelInfo(queryPersonnelInfoReq);
        // A null response skips straight to the final "查询医生出错" error; a response with null data
        // returns the same message early.
        if (null != doctorDetailsVOBaseResponse) {
            if (doctorDetailsVOBaseResponse.getData() == null) {
                return BaseResponse.error("查询医生出错");
            }
            PersonnelInfo data = doctorDetailsVOBaseResponse.getData();
            /////////HIS科室/////////////////////
            BaseResponse<DepartmentDetailVo> departmentDetail = departmentInfoApi.getDepartmentDetail(
                    Long.parseLong(data.getDeptId().toString()));

            // As with the doctor call, a null response falls through to the "查询科室出错" return after
            // this block.
            if (null != departmentDetail) {
                if (departmentDetail.getData() == null) {
                    return BaseResponse.error("查询科室出错");
                }
                QueryMedicalRecordsVo queryMedicalRecordsVo = new QueryMedicalRecordsVo();

                //处方单开方医生ID
                queryMedicalRecordsVo.setPresDoctorId(data.getDoctorId().toString());
                queryMedicalRecordsVo.setPresDoctorName(data.getDoctorName());
                queryMedicalRecordsVo.setPresDoctorPhone(data.getPhoneNum());
                //处方单开方科室
                queryMedicalRecordsVo.setPresDeptName(data.getDeptName());
                //处方单开方科室编码
                queryMedicalRecordsVo.setPresDeptCode(data.getDeptId().toString());
                queryMedicalRecordsVo.setOrderPrice(orderEntity.getPayAmount());
                queryMedicalRecordsVo.setServType(orderEntity.getServType().toString());
                queryMedicalRecordsVo.setMedicalId(orderEntity.getMedicalRecordId());
                //开方医生工号
                queryMedicalRecordsVo.setPresDoctorCode(data.getEmplCode());
                //订单序列号
                queryMedicalRecordsVo.setOrderSeq(orderEntity.getDealSeq());

                queryMedicalRecordsVo.setDoctorType(orderEntity.getDoctorType().toString());
                //HIS科室名称,科室ID
                queryMedicalRecordsVo.setHisDeptId(departmentDetail.getData().getDeptCode());
                queryMedicalRecordsVo.setHisDeptName(departmentDetail.getData().getDeptName());
                queryMedicalRecordsVo.setPatientNumber(admissionEntity.getPatientNumber());
                // Only orders from app code NCZK with keepOrder set read the medical-admission
                // link; selectOne throws if more than one row matches the admission, and a missing
                // row fails on the getter below.
                if (Objects.nonNull(orderEntity.getKeepOrder())&& Objects.equals("NCZK",orderEntity.getAppCode())){
                    MedicalAdmissionRefEntity medicalAdmissionRefEntity = medicalAdmissionRefMapper.selectOne(new QueryWrapper<MedicalAdmissionRefEntity>()
                            .lambda().eq(MedicalAdmissionRefEntity::getAdmissionId, admissionEntity.getXId()));
                    queryMedicalRecordsVo.setElecOrder(medicalAdmissionRefEntity.getUniqueId());
                    queryMedicalRecordsVo.setDrugList(medicalAdmissionRefEntity.getDrugs());
                    queryMedicalRecordsVo.setStoreCode(medicalAdmissionRefEntity.getStoreCode());
                    // This storeCode may be overwritten later by the YCRMYY branch, which runs
                    // after this one.
                    queryMedicalRecordsVo.setOrderType(orderEntity.getKeepOrder().toString());
                }
                //团队类型获取所有的团队医生ID
                if(DoctorTypeEnum.TEAM.getValue().equals(orderEntity.getDoctorType())){
                    List<TeamDoctorInfoEntity> teamDoctorInfo = teamDoctorInfoMapper.selectList(new QueryWrapper<TeamDoctorInfoEntity>().lambda()
                    .eq(TeamDoctorInfoEntity::getAdmId, admissionEntity.getXId()));
                    List<String> teamDoctorIds = new ArrayList<>();
                    if(!CollectionUtils.isEmpty(teamDoctorInfo)){
                        for(TeamDoctorInfoEntity teamDoctorInfoEntity : teamDoctorInfo){
                            teamDoctorIds.add(teamDoctorInfoEntity.getDoctorId());
                        }
                    }else {
                        teamDoctorIds.add(orderEntity.getDoctorId());
                    }
                    queryMedicalRecordsVo.setTeamDoctorIds(teamDoctorIds);
                }

                // NCEFY overrides the HIS department taken from the department service with its
                // own mapping; when no mapping row exists the service values stay.
                if ("NCEFY".equals(orderEntity.getAppCode())) {
                    NcefyDeptEntity ncefyDeptEntity = ncefyDeptMapper.queryHisDeptName(data.getDeptId()
                            .toString());
                    if(null!=ncefyDeptEntity){
                        queryMedicalRecordsVo.setHisDeptId(ncefyDeptEntity.getHisDeptId());
                        queryMedicalRecordsVo.setHisDeptName(ncefyDeptEntity.getHisDeptName());
                    }
                }
                //  互联网医院挂号失败
                if ("HYT".equals(orderEntity.getAppCode())) {
                    //该服务类型下号源信息不能为空
                    if (ServiceTypeEnum.NOS.getValue().equals(orderEntity.getServType()) && StringUtils.isEmpty(orderEntity.getClinicCode())) {
                        return BaseResponse.error("挂号失败");
                    }
                }
                //  挂号时间即为支付时间
                queryMedicalRecordsVo.setRegisterTime(orderEntity.getPaymentTime());
                // The organ-scoped patient view is tried first; the plain patient entity below is
                // used only when it is null, so exactly one of the two blocks runs.
                PatientBaseInfoVo oneByPatientIdAndOrganId = patientMapper.findOneByPatientIdAndOrganId(orderEntity.getPatientId());

                // data was already dereferenced above, so this check never triggers here.
                if(data == null){
                    return BaseResponse.error("病人不存在");
                }
                if (oneByPatientIdAndOrganId != null) {
                    queryMedicalRecordsVo.setPatientId(orderEntity.getPatientId());
                    //为了兼容打包代码userID也有两个获取的地方
                    if (StringUtils.isNotEmpty(orderEntity.getPatientUserId())) {
                        queryMedicalRecordsVo.setPatientUserId(orderEntity.getPatientUserId());
                    } else {
                        queryMedicalRecordsVo.setPatientUserId(oneByPatientIdAndOrganId.getUserId());
                    }
                    queryMedicalRecordsVo.setPatientName(oneByPatientIdAndOrganId.getPatientName());
                    queryMedicalRecordsVo.setPatientNo(oneByPatientIdAndOrganId.getCardNo());
                    queryMedicalRecordsVo.setPatientGender(oneByPatientIdAndOrganId.getGender().toString());
                    queryMedicalRecordsVo.setPatientPhone(oneByPatientIdAndOrganId.getTelphone());
                    // Birth date is derived from the ID card number through dataParse.
                    queryMedicalRecordsVo.setBirthDates(dataParse(oneByPatientIdAndOrganId.getIdcard()));
                    if (oneByPatientIdAndOrganId.getAge() != null) {
                        queryMedicalRecordsVo.setPatientAge(oneByPatientIdAndOrganId.getAge().toString());
                    }

                }

                if (null == oneByPatientIdAndOrganId) {
                    PatientEntity oneByPatientId = patientMapper.findOneByPatientId(orderEntity.getPatientId());
                    // In this fallback the patient number comes from the order's idCard, not a
                    // card number, and age is not set.
                    queryMedicalRecordsVo.setPatientGender(oneByPatientId.getGender().toString());
                    queryMedicalRecordsVo.setBirthDates(dataParse(oneByPatientId.getIdcard()));
                    queryMedicalRecordsVo.setPatientId(orderEntity.getPatientId());
                    queryMedicalRecordsVo.setPatientPhone(oneByPatientId.getTelphone());
                    //为了兼容打包代码userID也有两个获取的地方
                    if (StringUtils.isNotEmpty(orderEntity.getPatientUserId())) {
                        queryMedicalRecordsVo.setPatientUserId(orderEntity.getPatientUserId());
                    } else {
                        queryMedicalRecordsVo.setPatientUserId(oneByPatientId.getUserId());
                    }
                    queryMedicalRecordsVo.setPatientName(oneByPatientId.getPatientName());
                    queryMedicalRecordsVo.setPatientNo(orderEntity.getIdCard());

                }




                // Fields from the filled medical form override earlier values: patientAge from the
                // form replaces the one from the patient record.
                PatientDynamicMedicalEntityVo medicalInfoById = internetHospitalDetailInfoService.getMedicalInfoById(orderEntity.getMedicalRecordId());
                if (Objects.nonNull(medicalInfoById)) {
                    String medicalUserFills = medicalInfoById.getMedicalUserFills();
                    ArrayList<MedicalInfoVo> medicalInfoVos = new ArrayList<>();

                    // medicalUserFills is expected to be a JSON object; a JSON array or scalar
                    // would fail this cast.
                    Map<String, Object> map = (Map<String, Object>) JSON.parse(medicalUserFills);
                    // This concatenates rather than fills the placeholder, so the log text keeps a
                    // literal "{}".
                    log.info("map:{}"+Objects.toString(map,"I am null"));
                    // 病历填写内容可能为空
                    if (map != null) {
                        map.forEach((k,v)->{
                            MedicalInfoVo medicalInfoVo = new MedicalInfoVo();
                            medicalInfoVo.setValue(v);
                            medicalInfoVo.setKeywords(k);
                            medicalInfoVos.add(medicalInfoVo);
                        });
                    }

                    log.info("medicalInfoVos{}", JSON.toJSONString(medicalInfoVos));
                    if (!CollectionUtils.isEmpty(medicalInfoVos)) {
                        // If a key repeats only the last map entry wins, though a JSON object
                        // parsed to a map holds each key once.
                        for (MedicalInfoVo medicalInfoVo : medicalInfoVos) {
                            if ("cardNo".equals(medicalInfoVo.getKeywords()) && null != medicalInfoVo.getValue()) {
                                queryMedicalRecordsVo.setMedicalRecordNo(medicalInfoVo.getValue().toString());
                            }
                            if ("doctName".equals(medicalInfoVo.getKeywords()) && null != medicalInfoVo.getValue()) {
                                queryMedicalRecordsVo.setDoctorName(medicalInfoVo.getValue().toString());
                            }
                            if ("deptName".equals(medicalInfoVo.getKeywords()) && null != medicalInfoVo.getValue()) {
                                queryMedicalRecordsVo.setDeptName(medicalInfoVo.getValue().toString());
                            }
                            if ("patientAge".equals(medicalInfoVo.getKeywords()) && null != medicalInfoVo.getValue()) {
                                queryMedicalRecordsVo.setPatientAge(medicalInfoVo.getValue().toString());
                            }
                        }
                    }
                }

                //配置选购药品-查询复诊单-保存对应的参数
                if("YCRMYY".equals(orderEntity.getAppCode())&& orderEntity.getServType() == 7){
                    PatientMedicalRecordEntity mapperById = medicalRecordMapper.findById(admissionEntity.getMedicalRecordId());
                    log.info("查询复诊病例信息===》:{}",mapperById);
                    queryMedicalRecordsVo.setPharmaceuticalCompanyId(mapperById.getPharmaceuticalCompanyId());
                    queryMedicalRecordsVo.setPharmaceuticalCompanyName(mapperById.getPharmaceuticalCompanyName());
                    queryMedicalRecordsVo.setStoreCode(mapperById.getStoreId());
                    queryMedicalRecordsVo.setStoreName(mapperById.getStoreName());
                    queryMedicalRecordsVo.setIsMedicalInsLabel(mapperById.getIsMedicalInsLabel());
                }

                return BaseResponse.success(queryMedicalRecordsVo);

            }
            return BaseResponse.error("查询科室出错");
        }
        return BaseResponse.error("查询医生出错");

    }

    /**
     * 获取订单详细信息
     */
    private AdmAndOrderInfo buildAdmAndOrderInfo(PatAdvisoryDetailDTO param) {

        // Lookup order: admissionId first, then orderId, then clinicCode; the first non-blank one
        // decides the path.
        AdmissionEntity admissionEntity = null;
        OrderEntity orderEntity = null;
        if (StringUtils.isBlank(param.getAdmissionId())) {

            if (StringUtils.isBlank(param.getOrderId())) {
                // Matching by clinicCode uses the entity as an equality filter; selectOne throws
                // if several orders share the code.
                QueryWrapper<OrderEntity> queryWrapper = new QueryWrapper<>();
                OrderEntity orderEntity1 = new OrderEntity();
                orderEntity1.setClinicCode(param.getClinicCode());
                queryWrapper.setEntity(orderEntity1);
                orderEntity = orderMapper.selectOne(queryWrapper);
                if (orderEntity == null) {
                    log.warn("无法获取订单信息：clinicCode:{}", param.getClinicCode());
                    return null;
                }
                admissionEntity = admissionMapper.queryAdmByOrderId(orderEntity.getXId());
                // An order without an admission still succeeds with an empty admission, so callers
                // see null admission fields rather than an error.
                if (admissionEntity == null) {
                    admissionEntity = new AdmissionEntity();
                }
            } else {
                orderEntity = getOrderById(param.getOrderId());
                if (orderEntity == null) {
                    log.warn("无法获取订单信息：orderId:{}", param.getOrderId());
                    return null;
                }
                admissionEntity = admissionMapper.queryAdmByOrderId(orderEntity.getXId());
                if (admissionEntity == null) {
                    admissionEntity = new AdmissionEntity();
                }
            }


        } else {
            // Starting from an admission both records must exist; a missing order is treated as
            // failure, unlike a missing admission above.
            admissionEntity = admissionMapper.findById(param.getAdmissionId());
            if (admissionEntity == null) {
                log.warn("无法获取就诊信息：admissionId:{}", param.getAdmissionId());
                return null;
            }
            orderEntity = getOrderById(admissionEntity.getOrderId());
            if (orderEntity == null) {
                log.warn("无法获取订单信息：orderId:{}", admissionEntity.getOrderId());
                return null;
            }
        }


        AdmAndOrderInfo admAndOrderInfo = new AdmAndOrderInfo();
        AdmissionDTO admissionDTO = new AdmissionDTO();
        OrderInfoDTO orderInfoDTO = new OrderInfoDTO();
        log.info("订单记录copy源文件" + orderEntity.toString());
        // Properties are copied by matching name and type only; fields with differing types in the
        // DTO stay unset.
        BeanUtils.copyProperties(orderEntity, orderInfoDTO);
        log.info("订单记录copy目标文件" + orderInfoDTO.toString());
        BeanUtils.copyProperties(admissionEntity, admissionDTO);
        admAndOrderInfo.setAdmissionDTO(admissionDTO);
        admAndOrderInfo.setOrderInfoDTO(orderInfoDTO);
        return admAndOrderInfo;
    }

    /**
     * 查询医生信息
     */
    private void setDoctorOrTeamInfo(PatAdvisoryDetailVo vo, OrderInfoDTO order) {
        DocAllInfoDto param = new DocAllInfoDto();
        param.setDoctorId(order.getDoctorId());
        param.setOrganId(order.getOrganId());
        BaseResponse<DoctorAllInfoVo> result = doctorInfofeignClient.findDoctorAllInfo(param);
        if ("1".equals(result.getErrCode())) {
            DoctorAllInfoVo doctorInfoVo = result.getData();
            vo.setDoctorName(doctorInfoVo.getDoctorName());
            vo.setDeptName(doctorInfoVo.getDeptName());
            vo.setPortrait(doctorInfoVo.getPortrait());
            vo.setTitleName(doctorInfoVo.getHospitalTitle());
            vo.setOrganName(doctorInfoVo.getOrganName());
            vo.setOrganCode(doctorInfoVo.getOrganCode());
        }
    }

}
