/*
 * Enriches registration records with patient details, drug items and reports. For each record it
 * fetches payment detail items from HIS by admission id. When there are items, it builds one
 * prescription holding them as drugs and then asks HIS for reports from the last six months.
 * Records whose detail lookup comes back empty get only the patient fields, and the list is
 * changed in place and returned sorted by registration date, newest first.
 */
package com.tormeria.onlineoutpatient.core.business.offlinemedicalrecords.core;

import com.alibaba.fastjson.JSON;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.vo.DrugsNewVo;
import com.tormeria.onlineoutpatient.common.vo.GetPayRecordDetailReq;
import com.tormeria.onlineoutpatient.common.vo.GetPayRecordDetailRes;
import com.tormeria.onlineoutpatient.common.vo.PrescriptionsNewVo;
import com.tormeria.onlineoutpatient.common.vo.RegisteredRecordResVo;
import com.tormeria.onlineoutpatient.common.vo.ReportReq;
import com.tormeria.onlineoutpatient.common.vo.ReportRes;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.service.HisTemplateService;
import com.tormeria.onlineoutpatient.core.utils.IDCardUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class ReportPublicService {
    private static final Logger log = LoggerFactory.getLogger(ReportPublicService.class);

    @Autowired
    private HisTemplateService hisTemplateService;

    public BaseResponse<List<RegisteredRecordResVo>> getReport(List<RegisteredRecordResVo> registeredRecordList, PatientEntity patientEntity) {
        // A null or empty input list returns null, not an empty success.
        if (CollectionUtils.isEmpty(registeredRecordList)) {
            return null;
        }
        // Age defaults to 0 and gender to null when the id card is missing or IDCardUtil throws.
        // The failure is only printed, so every record still gets these values, with age as the
        // string "0".
        Integer age = 0;
        String gender = null;
        if(null != patientEntity && StringUtils.isNotEmpty(patientEntity.getIdcard())){
                try{
                    age = IDCardUtil.getAge(patientEntity.getIdcard());
                    gender = IDCardUtil.getGender(patientEntity.getIdcard());
            }catch (Exception e){
                    e.printStackTrace();
            }
        }
        // The report window runs from six months before today up to today, both as yyyy-MM-dd
        // strings, and is computed once for the whole loop.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String edTime = format.format(new Date());
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
            // Calendar clamps the day when the target month is shorter, so a run on the 31st of a
            // month whose date six months back falls in a 30-day month begins on the 30th.
            c.add(Calendar.MONTH, -6);
            Date m3 = c.getTime();
            String bgDate = format.format(m3);
            log.info("检验检查开始查询:{}", JSON.toJSONString(registeredRecordList));

            for (RegisteredRecordResVo reg : registeredRecordList) {
                reg.setAge(age.toString());
                reg.setName(patientEntity.getPatientName());
                reg.setSex(gender);

                GetPayRecordDetailReq getPayRecordDetailReq = new GetPayRecordDetailReq();
                getPayRecordDetailReq.setAdmId(reg.getAdmId());

                GetPayRecordDetailRes reportAndDragList = hisTemplateService.getReportAndDragList(getPayRecordDetailReq);
                    if (null != reportAndDragList && !CollectionUtils.isEmpty(reportAndDragList.getGetPayRecordDetailItemsResList())) {
                        // All detail items go into a single PrescriptionsNewVo, so each record
                        // ends up with a one-element prescription list.
                        ArrayList<DrugsNewVo> drugsNewList = new ArrayList<>();
                        reportAndDragList.getGetPayRecordDetailItemsResList().stream().forEach(r -> {
                            DrugsNewVo drugsNewVo = new DrugsNewVo();
                            // Properties with matching names are copied first, and then drugName
                            // and drugFrequence are set explicitly from the detail item.
                            BeanUtils.copyProperties(r, drugsNewVo);
                            drugsNewVo.setDrugName(r.getArcmiDesc());
                            drugsNewVo.setDrugFrequence(r.getNum() + r.getSpec());
                            drugsNewList.add(drugsNewVo);
                        });
                        ArrayList<PrescriptionsNewVo> prescriptionsNewList = new ArrayList<>();
                        PrescriptionsNewVo prescriptionsNewVo = new PrescriptionsNewVo();
                        prescriptionsNewVo.setDrugsList(drugsNewList);
                        prescriptionsNewList.add(prescriptionsNewVo);
                        reg.setPrescriptionsVo(prescriptionsNewList);

                        ReportReq reportReq = new ReportReq();
                        reportReq.setAdmId(reg.getAdmId());
                        reportReq.setPatientId(reg.getPatientId());
                        reportReq.setBeginTime(bgDate);
                        reportReq.setEndTime(edTime);
                        ReportRes reportList = hisTemplateService.getReportList(reportReq);
                        // A null report result leaves reportRes unset but keeps the prescription
                        // already attached.
                        if (null == reportList) {
                            continue;
                        }
                        reg.setReportRes(reportList);
                    }
            }

        // This sort uses regDate, unlike the regToDate order used when the registrations were
        // fetched; a null regDate makes the comparator throw.
        registeredRecordList.sort(Comparator.comparing(RegisteredRecordResVo::getRegDate).reversed());
        return BaseResponse.success(registeredRecordList);
    }


}
