package com.tormeria.onlineoutpatient.core.service.impl;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrivia.basedata.api.vo.UcUserEvaluationVO;
import com.doctoruser.api.pojo.base.dto.doctor.QueryPersonnelInfoReq;
import com.doctoruser.api.pojo.base.vo.doctor.PersonnelInfo;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.PatAdvisoryDetailDTO;
import com.tormeria.onlineoutpatient.common.dto.admission.AdmAndOrderInfo;
import com.tormeria.onlineoutpatient.common.dto.admission.AdmissionDTO;
import com.tormeria.onlineoutpatient.common.dto.admission.OrderInfoDTO;
import com.tormeria.onlineoutpatient.common.vo.PatAdvisoryDetailVo;
import com.tormeria.onlineoutpatient.common.vo.UserEvaluationVO;
import com.tormeria.onlineoutpatient.core.common.enums.PatientNetinquiryOrderStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.WhetherEnum;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.service.AdmissionService;
import com.tormeria.onlineoutpatient.core.service.client.DoctorInfofeignClient;
import com.tormeria.onlineoutpatient.core.service.client.DoctorUserEvaluationFeignClient;
import com.tormeria.onlineoutpatient.core.service.remotecall.InternetHospitalDetailInfoService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.vo.GetMainIdsReqVo;
import com.tormeria.sysinfocloudcommon.vo.medical.MedicalSortVo;
import com.tormeria.sysinfocloudcommon.vo.medical.PatientDynamicMedicalEntityVo;
import java.util.List;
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

    @Resource
    private PatientMapper patientMapper;


    @Autowired
    private DoctorUserEvaluationFeignClient evaluationFeignClient;


    @Autowired
    private DoctorInfofeignClient doctorInfofeignClient;



    @Autowired
    private InternetHospitalDetailInfoService internetHospitalDetailInfoService;

    @Override
    public BaseResponse<PatAdvisoryDetailVo> queryPatAdvisoryDetail(PatAdvisoryDetailDTO param) {
        // At least one of order id, admission id or clinic code must be non-blank to locate the
        // order.
        if (StringUtils.isBlank(param.getOrderId()) && StringUtils.isBlank(param.getAdmissionId()) && StringUtils.isBlank(param.getClinicCode())) {
            return BaseResponse.error("入参不能同时为空");
        }
        //1.构建返回vo模型 PatAdvisoryDetailVo
        //2.获取当前订单信息
        AdmAndOrderInfo admAndOrderInfo = buildAdmAndOrderInfo(param);
        // Every later step reads both the admission and the order, so without either one nothing
        // can be built.
        if (admAndOrderInfo == null) {
            return BaseResponse.error("获取订单信息失败");
        }
        AdmissionDTO admissionEntity = admAndOrderInfo.getAdmissionDTO();
        OrderInfoDTO orderEntity = admAndOrderInfo.getOrderInfoDTO();



        PatAdvisoryDetailVo advisoryDetail = new PatAdvisoryDetailVo();
        advisoryDetail.setOrganId(orderEntity.getHospitalId());
        advisoryDetail.setOrderSeq(orderEntity.getOrderSeq());
        advisoryDetail.setDealSeq(orderEntity.getDealSeq());
        advisoryDetail.setPayTime(orderEntity.getPaymentTime());
        advisoryDetail.setPayMethod(orderEntity.getPayMethod());
        advisoryDetail.setPayAmount(orderEntity.getPayAmount());
        advisoryDetail.setCreateOrderTime(orderEntity.getXCreateTime());

        advisoryDetail.setPatientId(orderEntity.getPatientId());
        advisoryDetail.setDoctorId(orderEntity.getDoctorId());
        advisoryDetail.setDoctorName(orderEntity.getDoctorName());
        advisoryDetail.setDeptId(String.valueOf(orderEntity.getDeptId()));
        advisoryDetail.setOrderId(orderEntity.getXId());

        //退款时间
        advisoryDetail.setRefundTime(orderEntity.getRefundTime());
        //自费费用
        advisoryDetail.setPayCost(orderEntity.getPayCost());
        //总费用
        advisoryDetail.setTotCost(orderEntity.getTotCost());
        //自负费用
        advisoryDetail.setOwnCost(orderEntity.getOwnCost());

        //公费费用
        advisoryDetail.setPubCost(orderEntity.getPubCost());
        //价格
        advisoryDetail.setPrice(orderEntity.getPrice());
        //折扣
        advisoryDetail.setDiscount(orderEntity.getDiscount());
        //挂号级别
        advisoryDetail.setRegLeve(orderEntity.getRegLeve());

        //医保基金信息
        advisoryDetail.setFundType(orderEntity.getFundType());
        //发票信息
        if (StringUtils.isNotEmpty(orderEntity.getInvoicePicture())) {
            advisoryDetail.setInvoicePicture(orderEntity.getInvoicePicture());
        }
        //判断当前的患者是否存在
        PatientEntity patientEntity = patientMapper.selectById(orderEntity.getPatientId());
        // The detail is refused when the order's patient row is missing, even though the order
        // itself was found.
        if (null == patientEntity) {
            return BaseResponse.error("患者不存在");
        }

        //查询医生头像
        QueryPersonnelInfoReq queryPersonnelInfoReq = new QueryPersonnelInfoReq();
        queryPersonnelInfoReq.setDoctorId(orderEntity.getDoctorId());
        BaseResponse<PersonnelInfo> doctorDetailsVOBaseResponse = doctorInfofeignClient.queryPersonnelInfo(queryPersonnelInfoReq);
        // A failed or empty doctor lookup is only logged. Portrait and title stay unset and the
        // rest of the detail is still returned.
        if (null != doctorDetailsVOBaseResponse && null != doctorDetailsVOBaseResponse.getData()) {
            PersonnelInfo data = doctorDetailsVOBaseResponse.getData();
            advisoryDetail.setPortrait(data.getPortrait());
            advisoryDetail.setTitleName(data.getTitle());
        } else {
            log.error("查询个人信息医生出错,头像职称未设置{}", doctorDetailsVOBaseResponse);
        }


        advisoryDetail.setDeptName(orderEntity.getDeptName());
        advisoryDetail.setPayTime(orderEntity.getPaymentTime());
        //设置医院名称
        advisoryDetail.setOrganName(orderEntity.getHospitalName());


        advisoryDetail.setDoctorType(orderEntity.getDoctorType());

        advisoryDetail.setMedicalRecordId(orderEntity.getMedicalRecordId());

        //获取排班日期
        if (orderEntity.getScheduleDate() != null) {
            advisoryDetail.setScheduleDate(DateUtils.dateToSimpleString(orderEntity.getScheduleDate()));
            advisoryDetail.setScheduleRange(orderEntity.getScheduleRange());
            advisoryDetail.setStartTime(orderEntity.getScheduleStartTime());
            advisoryDetail.setEndTime(orderEntity.getScheduleEndTime());
            String day = DateUtils.getForWeek(DateUtils.dateToSimpleString(orderEntity.getScheduleDate()));
            log.info("day:{}", day);
            advisoryDetail.setDay(day);
        }
        advisoryDetail.setPatientFinish(admissionEntity.getPatientFinish());
        //设置服务类型
        advisoryDetail.setServType(orderEntity.getServType());
        // The service code is derived from the service type through ServiceTypeEnum, and the same
        // mapping is used for the evaluation query below.
        advisoryDetail.setServCode(ServiceTypeEnum.getCode(orderEntity.getServType()));



        advisoryDetail.setDealSeq(orderEntity.getDealSeq());
        //处理患者填写的病例
        PatientDynamicMedicalEntityVo patientDynamicMedicalEntity = internetHospitalDetailInfoService.getMedicalInfoById(orderEntity.getMedicalRecordId());
        // The medical record is looked up by the order's record id. A null result leaves user
        // fills and medical detail unset without failing the request.
        if (Objects.nonNull(patientDynamicMedicalEntity)) {
            List<MedicalSortVo> medicalSortVoList = internetHospitalDetailInfoService.getMedicalUserFills(patientDynamicMedicalEntity.getServType(), patientDynamicMedicalEntity.getMedicalDetail(), patientDynamicMedicalEntity.getHospitalId(), patientDynamicMedicalEntity.getDeptId());
            // User fills are attached only when the list is non-empty, so an empty list leaves the
            // field unset rather than empty.
            if (!CollectionUtils.isEmpty(medicalSortVoList)) {

                medicalSortVoList.forEach(item -> {
                    // Only the entry whose keywords is "historyMedication" is rewritten; every
                    // other user-filled entry is passed through unchanged.
                    if ("historyMedication".equals(item.getKeywords())) {
                        // This assumes the stored value is a JSON array of medication objects
                        // whose text form can be parsed back by fastjson.
                        String value = item.getValue().toString();
                        log.info("========历史用药的value:{}", value);
                        JSONArray jsonArray = JSONObject.parseArray(value);
                        log.info("========历史用药的jsonArray:{}", jsonArray);

                        StringBuilder medications = new StringBuilder();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject medication = jsonArray.getJSONObject(i);
                            String commonName = medication.getString("commonName");
                            medications.append(commonName);
                            if (i < jsonArray.size() - 1) {
                                medications.append(", ");
                            }
                        }
                        // The value changes from the raw JSON text to a StringBuilder of common
                        // names joined by ", ", so two entries with commonName "A" and "B" become
                        // "A, B". A single entry gets no separator, and an empty array gives an
                        // empty builder.
                        item.setValue(medications);


                    }
                });
                advisoryDetail.setMedicalUserFills(medicalSortVoList);
            }
        }

        if (Objects.nonNull(patientDynamicMedicalEntity)) {
            advisoryDetail.setMedicalDetail(patientDynamicMedicalEntity.getMedicalDetail());
        }
        //患者信息
        setPatientInfo(advisoryDetail, orderEntity.getPatientId());
        //订单状态
        setPatAdvisoryDetailVoStatus(advisoryDetail, orderEntity);
        //医生或团队 , 设置医生信息
        setDoctorOrTeamInfo(advisoryDetail, orderEntity);
        //医嘱信息
        setMedicalOrdersInfo(advisoryDetail, admissionEntity.getXId());

        advisoryDetail.setCurrentNum(admissionEntity.getCurrentNum());
        advisoryDetail.setTotalNum(admissionEntity.getTotalNum());

        // This lookup is keyed by the admission id from the request, not by the one on the
        // resolved admission. A request that arrives with only an order id or clinic code is
        // therefore looked up with that blank value.
        PatientDynamicMedicalEntityVo entityVo = internetHospitalDetailInfoService.getMedicalInfoByAdmId(param.getAdmissionId());
        if (null == entityVo) {
            log.info("病例详情查为空,查询为空");
            // Without a record found by admission id, the record flag is FORBID and no follow-up
            // id is set.
            advisoryDetail.setIsMedicalRecord(WhetherEnum.FORBID.getValue());
        } else {
            log.info("查询的病例为：{}", JSONObject.toJSONString(entityVo));
            advisoryDetail.setIsMedicalRecord(WhetherEnum.ALLOW.getValue());
            advisoryDetail.setFollowUpId(entityVo.getXId());
        }
        /**
         * 查询业务类型完成并评价后，查询 医生评价信息
         */
        if (advisoryDetail.getVoStatus().equals(PatientNetinquiryOrderStatusEnum.FINISH_EVALUATED.getValue())) {
            // The query uses an empty first argument, the service code derived from the order's
            // service type, and the admission id. Only the first returned evaluation is copied
            // into the response.
            BaseResponse<List<UcUserEvaluationVO>> baseResponse = evaluationFeignClient.getDoctorEvaluationMsg("", ServiceTypeEnum.getCode(orderEntity.getServType()), admissionEntity.getXId(), null);
            if (null != baseResponse && null != baseResponse.getData() && baseResponse.getData().size() > 0) {
                List<UcUserEvaluationVO> data = baseResponse.getData();
                UcUserEvaluationVO ucUserEvaluationVO = data.get(0);
                UserEvaluationVO userEvaluationVO = new UserEvaluationVO();
                // Properties are copied by matching names, so fields that exist only on the remote
                // view object are dropped.
                BeanUtils.copyProperties(ucUserEvaluationVO, userEvaluationVO);
                advisoryDetail.setUserEvaluationVO(userEvaluationVO);
            }
        }
        //查询处方id
        GetMainIdsReqVo getMainIdsReqVo = new GetMainIdsReqVo();
        // Prescription ids are scoped by both the order's app code and the admission id.
        getMainIdsReqVo.setAppCode(orderEntity.getAppCode());
        getMainIdsReqVo.setAdmissionId(admissionEntity.getXId());
        List<String> ids = internetHospitalDetailInfoService.getMainIdsByAdmIdAndAppCode(getMainIdsReqVo);
        log.info("查询的处方id为:{}",JSONObject.toJSONString(ids));
        advisoryDetail.setPrescriptIds(ids);

        return BaseResponse.success(advisoryDetail);
    }




    /**
     * Returns the record found by id, or null when none exists.
     */
    private PatientDynamicMedicalEntityVo getMedicalFills(String medicalRecordId) {
        PatientDynamicMedicalEntityVo patientDynamicMedicalEntityVo = internetHospitalDetailInfoService.getMedicalInfoById(medicalRecordId);
        if (null == patientDynamicMedicalEntityVo) {
            return null;
        }
        return patientDynamicMedicalEntityVo;
    }

}
