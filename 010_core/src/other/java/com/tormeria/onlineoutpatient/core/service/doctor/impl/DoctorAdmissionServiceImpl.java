/*
 * Serves the doctor's side of an online consultation: paging the doctor's admissions, building the
 * patient list for the IM view, starting and ending an admission, and recording or reading the
 * doctor's medical opinion. All reads and writes go through AdmissionMapper. Starting, ending and
 * adding an opinion also notify through the IM service, and starting also pushes to the patient's
 * mini program. Status changes are written after the notifications, each stamped with the current
 * time: in consultation on start, finish-apply on end.
 */
package com.tormeria.onlineoutpatient.core.service.doctor.impl;

import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.service.AppPushService;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.SmallProgramPushService;
import com.tormeria.onlineoutpatient.core.service.doctor.DoctorAdmissonService;
import com.tormeria.onlineoutpatient.core.vo.AddDoctorMedicalOpinionReqVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorAdmissionVoReq;
import com.tormeria.onlineoutpatient.core.vo.DoctorMedicalOpinionVoRes;
import com.tormeria.onlineoutpatient.core.vo.GetDoctorWebAdmissionVoReq;
import com.tormeria.onlineoutpatient.core.vo.GetDoctorWebAdmissionVoRes;
import com.tormeria.onlineoutpatient.core.vo.GetIMPatientAdmissionVoReq;
import com.tormeria.onlineoutpatient.core.vo.GetIMPatientAdmissionVoRes;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DoctorAdmissionServiceImpl implements DoctorAdmissonService {
    private static final Logger log = LoggerFactory.getLogger(DoctorAdmissionServiceImpl.class);
    @Autowired
    private AdmissionMapper admissionMapper;

    @Autowired
    private IMInformService imInformService;

    @Autowired
    private SmallProgramPushService smallProgramPushService;

    @Autowired
    private OrderMapper orderMapper;

    @Autowired
    private AppPushService appPushService;

    @Override
    public PageResult<GetDoctorWebAdmissionVoRes> getDoctorWebAdmission(GetDoctorWebAdmissionVoReq getDoctorWebAdmissionVoReq) {

        // PageHelper keeps the page number and size for the current thread and applies them only
        // to the next mapper query, so startPage must stay directly before getDoctorWebAdmission;
        // the returned Page carries that page's rows and the total count across all pages.
        PageHelper.startPage(getDoctorWebAdmissionVoReq.getPageNum(), getDoctorWebAdmissionVoReq.getPageSize());
        //查询结果
        Page<GetDoctorWebAdmissionVoRes> doctorAdmissionRspPage = admissionMapper.getDoctorWebAdmission(getDoctorWebAdmissionVoReq);
        PageResult<GetDoctorWebAdmissionVoRes> pageResult = new PageResult<>();
        // The total comes back as a long and is narrowed to int for PageResult.
        pageResult.setTotal(Long.valueOf(doctorAdmissionRspPage.getTotal()).intValue());
        pageResult.setContent(doctorAdmissionRspPage.getResult());
        return pageResult;
    }

    /**
     * Returns the doctor's IM patient admissions plus one extra admission from
     * getDoctorWebIMPatientAdmissionAdd, appended at the end only when its admId is not already in
     * the list.
     */
    @Override
    public List<GetIMPatientAdmissionVoRes> getIMPatientAdmission(GetIMPatientAdmissionVoReq getIMPatientAdmissionVoReq) {
        List<GetIMPatientAdmissionVoRes> getIMPatientAdmissionVoResListVo = new ArrayList<>();
        List<GetIMPatientAdmissionVoRes> getIMPatientAdmissionVoResVo = new ArrayList<>();

        List<GetIMPatientAdmissionVoRes> getIMPatientAdmissionVoResList = admissionMapper.getDoctorWebIMPatientAdmission(getIMPatientAdmissionVoReq);

        getIMPatientAdmissionVoResListVo.addAll(getIMPatientAdmissionVoResList);

        GetIMPatientAdmissionVoRes doctorWebIMPatientAdmissionAdd = admissionMapper.getDoctorWebIMPatientAdmissionAdd(getIMPatientAdmissionVoReq);

        // 仅当该就诊记录不在列表中时才追加
        for (GetIMPatientAdmissionVoRes getIMPatientAdmissionVoRes : getIMPatientAdmissionVoResList) {
            // The second list gains one entry for each listed admission whose admId differs from
            // the extra one, so it ends the same size as the list only when none matches: with
            // admIds A, B, C and extra D it reaches 3 and D is appended; with extra B it reaches 2
            // and nothing is appended.
            if (getIMPatientAdmissionVoRes.getAdmId().equals(doctorWebIMPatientAdmissionAdd.getAdmId())) {
                continue;
            }
            getIMPatientAdmissionVoResVo.add(doctorWebIMPatientAdmissionAdd);
        }

        // An empty query result gives 0 == 0, so the extra admission is then returned alone.
        if (getIMPatientAdmissionVoResList.size() == getIMPatientAdmissionVoResVo.size()) {
            getIMPatientAdmissionVoResListVo.add(doctorWebIMPatientAdmissionAdd);
        }
        return getIMPatientAdmissionVoResListVo;
    }

    @Override
    public void doctorAdmission(DoctorAdmissionVoReq doctorAdmissionVoReq) {
        // The admission is loaded only for the push fields; if either notification call throws,
        // the status update at the end is not reached.
        AdmissionEntity admission = admissionMapper.findById(doctorAdmissionVoReq.getAdmId());
        // 医生接诊推送 -小程序通知
        smallProgramPushService.networkOutpatientProgramDoctorReceivePush(admission.getPatientId(),
                admission.getDoctorName(), admission.getReceptionTime());

        // 接诊医生发送im消息
        imInformService.doctorAdmissionSendImMessage(doctorAdmissionVoReq.getAdmId());
        // The status moves to in consultation only after both notifications have been sent.
        log.info("修改就诊状态为咨询中：{}");
        //修改医生就诊状态为接诊
        admissionMapper.updateAdmissionStatusById(doctorAdmissionVoReq.getAdmId(), AdmissionStatusEnum.IN_CONSULTATION.getValue(), new Date());

    }

    @Override
    public BaseResponse<DoctorMedicalOpinionVoRes> addDoctorMedicalOpinion(AddDoctorMedicalOpinionReqVo addDoctorMedicalOpinionReqVo) {
        // Wraps the admId in a DoctorAdmissionVoReq so the getDoctorMedicalOpinion query can check
        // for an opinion already stored.
        DoctorAdmissionVoReq doctorAdmissionVoReq = new DoctorAdmissionVoReq();
        doctorAdmissionVoReq.setAdmId(addDoctorMedicalOpinionReqVo.getAdmId());
        DoctorMedicalOpinionVoRes doctorMedicalOpinion = admissionMapper.getDoctorMedicalOpinion(doctorAdmissionVoReq);
        // 当前医生以上传过医疗意见
        if (StringUtils.isNotBlank(doctorMedicalOpinion.getMedicalOpinion())) {
            // Returning the stored opinion here means a repeated submission neither writes again
            // nor sends a second IM message.
            return BaseResponse.success(doctorMedicalOpinion);
        }
        admissionMapper.addDoctorMedicalOpinion(addDoctorMedicalOpinionReqVo);

        //发送im消息
        imInformService.addDoctorMedicalOpinion(addDoctorMedicalOpinionReqVo.getAdmId());
        // On a first submission the response carries no data, unlike the early return above.
        return BaseResponse.success();
    }

    @Override

    public void endDoctorAdmission(DoctorAdmissionVoReq doctorAdmissionVoReq) {
        // 结束接诊发送im消息
        imInformService.endDoctorAdmissionSendImMessage(doctorAdmissionVoReq.getAdmId());
        // The admission is set to finish-apply with the current time, only after the IM message
        // has been sent.
        log.info("修改就诊状态为结束：{}");
        admissionMapper.updateAdmissionStatusById(doctorAdmissionVoReq.getAdmId(), AdmissionStatusEnum.FINISH_APPLY.getValue(), new Date());

    }

    @Override
    public BaseResponse<DoctorMedicalOpinionVoRes> getDoctorMedicalOpinion(DoctorAdmissionVoReq doctorAdmissionVoReq) {
        DoctorMedicalOpinionVoRes doctorMedicalOpinion = admissionMapper.getDoctorMedicalOpinion(doctorAdmissionVoReq);
        // Read only: the opinion is logged and returned with no status change or message.
        log.info("查询诊疗意见：{}", doctorMedicalOpinion.toString());
        return BaseResponse.success(doctorMedicalOpinion);
    }

}
