package com.tormeria.onlineoutpatient.core.service.nczk.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.doctoruser.api.pojo.base.dto.doctor.QueryPersonnelInfoReq;
import com.doctoruser.api.pojo.base.vo.doctor.PersonnelInfo;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.vo.MedicalRecordVo;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ZkDocPreOrderStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ZkPatPreOrderStatusEnum;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.ICDMapper;
import com.tormeria.onlineoutpatient.core.dao.MedicalAdmissionRefMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMedicalRecordMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.MedicalAdmissionRefEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.model.PatientMedicalRecordEntity;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.SmallProgramPushService;
import com.tormeria.onlineoutpatient.core.service.client.DoctorInfofeignClient;
import com.tormeria.onlineoutpatient.core.service.nczk.ZkFastDoctorService;
import com.tormeria.onlineoutpatient.core.service.remotecall.InternetHospitalDetailInfoService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.utils.IDCardUtil;
import com.tormeria.onlineoutpatient.core.utils.PageUtil;
import com.alibaba.fastjson.JSON;
import com.tormeria.onlineoutpatient.core.vo.DrugReqDto;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.DoctorAddDrugReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.DoctorDelDrugReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.FbImInfoDetailDocReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.FbImInfoDetailDocResVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.PatientInfoVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkDoctorRefundReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkFbImInfoListDocReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkFbImInfoListResVo;
import com.tormeria.sysinfocloudcommon.vo.medical.PatientDynamicMedicalEntityVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ZkFastDoctorServiceImpl implements ZkFastDoctorService {
    @Autowired
    private MedicalAdmissionRefMapper medicalAdmissionRefMapper;
    @Autowired
    private AdmissionMapper admissionMapper;
    @Autowired
    private OrderMapper orderMapper;
    @Autowired
    private PatientMapper patientMapper;
    @Autowired
    private PatientMedicalRecordMapper patientMedicalRecordMapper;
    @Autowired
    private SmallProgramPushService smallProgramPushService;
    @Autowired
    private IMInformService imInformService;
    @Autowired
    private DoctorInfofeignClient doctorCilent;
    @Autowired
    private ICDMapper icdMapper;
    @Autowired
    private InternetHospitalDetailInfoService internetHospitalDetailInfoService;

    @Override
    public BaseResponse<PageUtil<ZkFbImInfoListResVo>> queryImInfoList(ZkFbImInfoListDocReqVo param) {
        IPage<ZkFbImInfoListResVo> pages = medicalAdmissionRefMapper.queryImInfoList(new Page(param.getPageNum().intValue(), param.getPageSize().intValue()), param);
        List<ZkFbImInfoListResVo> records = pages.getRecords();

        // Rows are grouped by patient id and only the first row of each group is kept. A patient
        // with several consultations on this page therefore appears once, with the first row the
        // query returned for them.
        Map<String, List<ZkFbImInfoListResVo>> collect = records.stream().collect(Collectors.groupingBy(ZkFbImInfoListResVo::getPatientId));
        List<ZkFbImInfoListResVo> resVo = new ArrayList<>();
        for (String key : collect.keySet()) {
            List<ZkFbImInfoListResVo> zkFbImInfoListResVos = collect.get(key);
            ZkFbImInfoListResVo record = zkFbImInfoListResVos.get(0);
            Integer age = IDCardUtil.getAge(record.getIdCard());
            Integer gender = IDCardUtil.getGenderForInteger(record.getIdCard());
            record.setAge(age);
            record.setGender(gender);
            // The description is looked up from the raw status before the next line replaces
            // status with its doctor-side value. Swapping the two lines would look up the
            // description from the mapped value instead.
            String statusDesc = ZkDocPreOrderStatusEnum.getDescByValue(record.getStatus());
            record.setStatusDesc(statusDesc);
            record.setStatus(ZkDocPreOrderStatusEnum.getDocByValue(record.getStatus()));
            resVo.add(record);
        }
        // groupingBy builds a HashMap, so the grouped order is arbitrary. The list is re-sorted
        // here, newest createTime first.
        resVo =  resVo.stream().
                sorted(Comparator.comparing(ZkFbImInfoListResVo::getCreateTime).reversed()).collect(Collectors.toList());
        PageUtil pageUtil =new PageUtil();
        pageUtil.setList(resVo);
        // The total is the row count reported by the paged query, not the size of the grouped
        // list.
        pageUtil.setTotal(pages.getTotal());
        return BaseResponse.success(pageUtil);
    }

    /**
     * The admission is always marked REFUNDED_REFUSE_ZERO with the refund reason as remark. Only
     * for keepOrder 2 or 3 is the remark replaced by fixed text, the ref pre-status set to
     * REFUND_PRE, and the mini-program push and IM notice sent.
     */
    @Override
    public BaseResponse doctorRefund(ZkDoctorRefundReqVo param) {

        AdmissionEntity admissionEntity = admissionMapper.selectById(param.getAdmId());
        if (Objects.isNull(admissionEntity))
            return BaseResponse.error("订单不存在");
        admissionEntity.setStatus(AdmissionStatusEnum.REFUNDED_REFUSE_ZERO.getValue());
        admissionEntity.setXRemark(param.getRefundReason());
        // The ref row is read before the branch but is only modified and written inside it.
        MedicalAdmissionRefEntity medicalAdmissionRefEntity =
                medicalAdmissionRefMapper.selectOne(new QueryWrapper<MedicalAdmissionRefEntity>()
                        .lambda()
                        .eq(MedicalAdmissionRefEntity::getAdmissionId, param.getAdmId()));
        OrderEntity orderEntity = orderMapper.findByAdmId(param.getAdmId());
        // Objects.equals lets a null keepOrder fall through to the plain refusal path instead of
        // throwing.
        if (Objects.equals(orderEntity.getKeepOrder(), 2)||Objects.equals(orderEntity.getKeepOrder(), 3)) {
            admissionEntity.setXRemark("极速购药订单医生拒绝开方");
            admissionMapper.update(admissionEntity);
            medicalAdmissionRefEntity.setPreStatus(ZkPatPreOrderStatusEnum.REFUND_PRE.getValue());
            medicalAdmissionRefEntity.setRemark(param.getRefundReason());
            smallProgramPushService.zkDoctorRefund(param.getAdmId());
            imInformService.zkFastPreFailDoc(param.getAdmId(), param.getRefundReason());
            medicalAdmissionRefMapper.updateById(medicalAdmissionRefEntity);
        }
        // This runs on both paths, so the status change is persisted whatever keepOrder is.
        admissionMapper.update(admissionEntity);
        return BaseResponse.success(true);
    }

    @Override
    public BaseResponse<FbImInfoDetailDocResVo> queryImInfoDetail(FbImInfoDetailDocReqVo param) {

        FbImInfoDetailDocResVo resVo = new FbImInfoDetailDocResVo();
        AdmissionEntity admissionEntity = admissionMapper.selectById(param.getAdmissionId());
        // The order is looked up only when the admission exists. If either one is missing, an
        // error response is returned and nothing else is read.
        OrderEntity orderEntity = Objects.isNull(admissionEntity) ? null : orderMapper.selectById(admissionEntity.getOrderId());
        if (!Objects.isNull(admissionEntity)&&!Objects.isNull(orderEntity)) {
            resVo.setDoctorId(orderEntity.getDoctorId());
            resVo.setOrderId(orderEntity.getXId());
            resVo.setAdmId(admissionEntity.getXId());
            resVo.setServType(orderEntity.getServType());
            resVo.setKeepOrder(orderEntity.getKeepOrder());
            resVo.setStatus(admissionEntity.getStatus());
            resVo.setDeptId(orderEntity.getDeptId().toString());
            resVo.setDeptName(orderEntity.getDeptName());
            // Only the date part of the admission creation time is returned, e.g. 2020-01-31.
            resVo.setAdmTime(DateUtils.dateToString(admissionEntity.getXCreateTime(), "yyyy-MM-dd"));
            MedicalAdmissionRefEntity medicalAdmissionRefEntity =
                    medicalAdmissionRefMapper.selectOne(new QueryWrapper<MedicalAdmissionRefEntity>()
                            .lambda()
                            .eq(MedicalAdmissionRefEntity::getAdmissionId, param.getAdmissionId()));
            // preStatus is stored as a string, so it is parsed to an int before being mapped to
            // the doctor-side value.
            resVo.setPreStatus(ZkDocPreOrderStatusEnum.getDocByValue(Integer.parseInt(medicalAdmissionRefEntity.getPreStatus())));
            PatientEntity patientEntity = patientMapper.selectById(orderEntity.getPatientId());
            PatientInfoVo patientInfoVo = new PatientInfoVo();
            patientInfoVo.setPatientName(patientEntity.getPatientName());
            patientInfoVo.setPatientId(patientEntity.getXId());
            patientInfoVo.setGender(IDCardUtil.getGenderForInteger(patientEntity.getIdcard()));
            patientInfoVo.setAge(IDCardUtil.getAge(patientEntity.getIdcard()));
            patientInfoVo.setIdcard(patientEntity.getIdcard());
            patientInfoVo.setPatientUserId(orderEntity.getPatientUserId());
            patientInfoVo.setCardNo(orderEntity.getIdCard());
            patientInfoVo.setPortrait("");
            resVo.setPatientInfo(patientInfoVo);

            PatientMedicalRecordEntity patientMedicalRecordEntity = patientMedicalRecordMapper.findById(orderEntity.getMedicalRecordId());

            resVo.setBgDiagnose(patientMedicalRecordEntity.getTags());

            List<MedicalRecordVo> medicalRecords = admissionMapper.queryMedicalRecordByAdmId(param.getAdmissionId());
            resVo.setMedicalRecord(medicalRecords);
            QueryPersonnelInfoReq queryPersonnelInfoReq = new QueryPersonnelInfoReq();
            queryPersonnelInfoReq.setDoctorId(orderEntity.getDoctorId());
            BaseResponse<PersonnelInfo> res = doctorCilent.queryPersonnelInfo(queryPersonnelInfoReq);
            // When the doctor lookup fails or returns null, doctor name and portrait stay unset
            // and the detail is still returned.
            if (null != res && res.isSuccess()) {
                resVo.setDoctorName(res.getData().getDoctorName());
                resVo.setDoctorPortrait(res.getData().getPortrait());
            }
            resVo.setPatientImageUrl("");

            PatientDynamicMedicalEntityVo entityVo = internetHospitalDetailInfoService.getMedicalInfoByAdmId(param.getAdmissionId());
            if (Objects.nonNull(entityVo)){
                resVo.setIcdName(entityVo.getPrimaryDiagno());
                // primaryDiagno holds diagnosis names separated by ";". Their codes are looked up
                // by name and joined with ";". For example, "A;B" is split into the two names A
                // and B, and the codes found are joined back with ";".
                String[] names = entityVo.getPrimaryDiagno().split(";");
                List<String> namesList= Arrays.asList(names);
                List<String> codeList = icdMapper.selctCodeByName(namesList);
                String code = StringUtils.join(codeList, ";");
                resVo.setIcdCode(code);
            }
            return BaseResponse.success(resVo);
        } else
            return BaseResponse.error("未查询到订单信息");
    }

    /**
     * 医生端为就诊添加药品：追加到该就诊关联的药品清单（medical_admission_ref.drugs），同一药品累加数量
     */
    @Override
    public BaseResponse<Object> doctorAddDrug(DoctorAddDrugReqVo drugReqVo) {
        MedicalAdmissionRefEntity ref = medicalAdmissionRefMapper.selectOne(new QueryWrapper<MedicalAdmissionRefEntity>()
                .lambda().eq(MedicalAdmissionRefEntity::getAdmissionId, drugReqVo.getAdmissionId()));
        if (Objects.isNull(ref)) {
            return BaseResponse.error("未查询到订单信息");
        }
        // A blank drugs column is treated as an empty list, so the first drug added creates the
        // JSON array.
        List<DrugReqDto> drugs = StringUtils.isBlank(ref.getDrugs()) ? new ArrayList<>() : JSON.parseArray(ref.getDrugs(), DrugReqDto.class);
        // Drugs are matched by drugItemId. A matching entry has only its quantity increased, and
        // its other fields are kept.
        DrugReqDto exist = drugs.stream().filter(d -> Objects.equals(d.getDrugItemId(), drugReqVo.getDrugItemId())).findFirst().orElse(null);
        if (exist != null) {
            // Quantities are kept as strings, and a blank quantity counts as 0. For example, "2"
            // already listed plus "3" requested is stored as "5". A non-numeric value throws
            // NumberFormatException and nothing is saved.
            int number = Integer.parseInt(StringUtils.defaultIfBlank(exist.getMedNumber(), "0")) + Integer.parseInt(StringUtils.defaultIfBlank(drugReqVo.getMedNumber(), "0"));
            exist.setMedNumber(String.valueOf(number));
        } else {
            DrugReqDto drug = new DrugReqDto();
            drug.setId(drugReqVo.getId());
            drug.setDrugItemId(drugReqVo.getDrugItemId());
            drug.setDrugName(drugReqVo.getDrugName());
            drug.setDrugSpecs(drugReqVo.getDrugSpecs());
            drug.setManufacturer(drugReqVo.getManufacturer());
            drug.setMedNumber(drugReqVo.getMedNumber());
            drug.setPrice(drugReqVo.getPrice());
            // Pharmacy and store come from the ref row, not from the request, so every added drug
            // carries the store already recorded for this admission.
            drug.setPharmaceuticalCompanyId(ref.getPharmaceuticalCompanyId());
            drug.setPharmaceuticalCompanyName(ref.getPharmaceuticalCompanyName());
            drug.setStoreCode(ref.getStoreCode());
            drug.setStoreName(ref.getStoreName());
            drugs.add(drug);
        }
        // The whole list is re-serialized and written back, replacing the previous JSON.
        ref.setDrugs(JSON.toJSONString(drugs));
        ref.setUpdateTime(new Date());
        medicalAdmissionRefMapper.updateById(ref);
        return BaseResponse.success(drugs);
    }

    /**
     * 医生端删除就诊药品清单中的药品（按药品明细id或药商药品id匹配）
     */
    @Override
    public BaseResponse<Object> doctorDelDrug(DoctorDelDrugReqVo delDrugReqVo) {
        MedicalAdmissionRefEntity ref = medicalAdmissionRefMapper.selectOne(new QueryWrapper<MedicalAdmissionRefEntity>()
                .lambda().eq(MedicalAdmissionRefEntity::getAdmissionId, delDrugReqVo.getAdmId()));
        // A missing ref row and an empty drug list give the same error, and nothing is written.
        if (Objects.isNull(ref) || StringUtils.isBlank(ref.getDrugs())) {
            return BaseResponse.error("未查询到药品信息");
        }
        List<DrugReqDto> drugs = JSON.parseArray(ref.getDrugs(), DrugReqDto.class);
        // The request id is compared with both drugItemId and id. Every entry matching either one
        // is removed, not only the first.
        boolean removed = drugs.removeIf(d -> Objects.equals(d.getDrugItemId(), delDrugReqVo.getDrugId())
                || Objects.equals(d.getId(), delDrugReqVo.getDrugId()));
        // When no entry matched, the stored list is left untouched.
        if (!removed) {
            return BaseResponse.error("药品不存在");
        }
        ref.setDrugs(JSON.toJSONString(drugs));
        ref.setUpdateTime(new Date());
        medicalAdmissionRefMapper.updateById(ref);
        return BaseResponse.success(drugs);
    }
}
