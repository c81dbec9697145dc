/*
 * Attaches report lists to registration records for one patient. Each record gets the patient's
 * age, name and gender, then two HIS report queries by id card over the last six months, one per
 * report type. The items from each query are mapped into the lis and pacs lists of a new
 * ReportRes. The queries do not depend on the record, so every record receives the same reports.
 */
package com.tormeria.onlineoutpatient.core.business.offlinemedicalrecords.core;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.his.pojo.vo.report.GetReportListsRes;
import com.tormeria.his.pojo.vo.report.datas.GetReportListsData;
import com.tormeria.onlineoutpatient.common.vo.RegisteredRecordResVo;
import com.tormeria.onlineoutpatient.common.vo.ReportReq;
import com.tormeria.onlineoutpatient.common.vo.ReportRes;
import com.tormeria.onlineoutpatient.common.vo.ReportResDto;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.service.HisTemplateService;
import com.tormeria.onlineoutpatient.core.utils.IDCardUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * desc:检验检查模版
 */
@Component
public class YcReportPublicService {
    private static final Logger log = LoggerFactory.getLogger(YcReportPublicService.class);

    @Autowired
    private HisTemplateService hisTemplateService;
    /**
     * These are the report type codes sent to HIS: the first query uses ExamineReport and fills
     * the lis list, and the second uses InspectionReport and fills the pacs list.
     */
    private static final String ExamineReport = "1";
    private static final String InspectionReport = "2";
    public BaseResponse<List<RegisteredRecordResVo>> getReport(BaseResponse<List<RegisteredRecordResVo>> listBaseResponse, PatientEntity patientEntity) {
        // The method works on a fresh list holding the same record objects, so a null response or
        // empty data gives a successful empty list, while the records themselves are still
        // modified in place.
        List<RegisteredRecordResVo> list = new ArrayList<>();
        if(null != listBaseResponse && !CollectionUtils.isEmpty(listBaseResponse.getData())){
            list.addAll(listBaseResponse.getData());
        }
        // Age falls back to 0 and gender to null when the id card is empty or parsing throws.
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

        for (RegisteredRecordResVo reg:list) {
            reg.setAge(age.toString());
            reg.setName(patientEntity.getPatientName());
            reg.setSex(gender);

            // The six-month window is recomputed on every iteration, and Calendar clamps the day
            // when the earlier month is shorter.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String edTime = format.format(new Date());
            Calendar c = Calendar.getInstance();
            c.setTime(new Date());
            c.add(Calendar.MONTH, -6);
            Date m3 = c.getTime();
            String bgDate = format.format(m3);

            ReportReq reportReq = new ReportReq();
            // The id card is sent as the card number, and the same ReportReq is reused for both
            // queries with only its type changed.
            reportReq.setCardNo(patientEntity.getIdcard());
            reportReq.setBeginTime(bgDate);
            reportReq.setEndTime(edTime);

            reportReq.setReportType(ExamineReport);
            List<ReportResDto> lisReportQueryItemRes = new ArrayList<>();
            GetReportListsRes getReportListsRes1 = hisTemplateService.YcGetReportList(reportReq);
            // A null response or an empty datas list leaves that report list empty rather than
            // null.
            if(getReportListsRes1 != null && !CollectionUtils.isEmpty(getReportListsRes1.getDatas())){
                for (GetReportListsData data:getReportListsRes1.getDatas() ) {
                    ReportResDto reportResDto = new ReportResDto();
                    reportResDto.setReportNo(data.getReportNo());
                    reportResDto.setReportName(data.getReportName());
                    // Status takes the report type value from HIS, not a separate status field.
                    reportResDto.setStatus(data.getReportType());
                    reportResDto.setReportDate(data.getReportDate());
                    lisReportQueryItemRes.add(reportResDto);
                }
            }

            reportReq.setReportType(InspectionReport);
            GetReportListsRes getReportListsRes2 = hisTemplateService.YcGetReportList(reportReq);
            List<ReportResDto> pacsReportQueryItemRes = new ArrayList<>();
            if(getReportListsRes2 != null && !CollectionUtils.isEmpty(getReportListsRes2.getDatas())){
                for (GetReportListsData data:getReportListsRes2.getDatas() ) {
                    ReportResDto reportResDto = new ReportResDto();
                    reportResDto.setReportNo(data.getReportNo());
                    reportResDto.setReportName(data.getReportName());
                    reportResDto.setStatus(data.getReportType());
                    reportResDto.setReportDate(data.getReportDate());
                    pacsReportQueryItemRes.add(reportResDto);
                }
            }

            // A new ReportRes replaces any earlier reportRes on the record, and both lists are
            // always set, possibly empty.
            ReportRes reportRes = new ReportRes();
            reportRes.setLisReportQueryItemRes(lisReportQueryItemRes);
            reportRes.setPacsReportQueryItemRes(pacsReportQueryItemRes);
            reg.setReportRes(reportRes);
        }


        return BaseResponse.success(list);
    }


}
