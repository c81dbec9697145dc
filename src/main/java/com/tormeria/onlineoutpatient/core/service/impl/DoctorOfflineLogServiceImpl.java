/*
 * Records doctor online sessions and reports them as per-day rows. doctorOnLine inserts a session
 * with the current time as its online time unless getDoctorLastOnLine already returns a row for
 * the same criteria, and doctorOffLine writes the current time as the offline time on the row that
 * the same lookup returns, so the two calls pair up through that mapper query. getPage loads every
 * matching row, lets dataHandle clip each session to the query's date window and split it into one
 * row per day, and then sorts and pages the whole list in memory. Times travel as full date-time
 * strings whose characters 11 to 18 hold HH:mm:ss.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.doctoruser.api.pojo.base.dto.DoctorBaseInfoDTO;
import com.tormeria.framework.page.PageRequest;
import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.DoctorOfflineLogListDTO;
import com.tormeria.onlineoutpatient.common.vo.DoctorOfflineLogListVO;
import com.tormeria.onlineoutpatient.core.dao.DoctorOfflineLogMapper;
import com.tormeria.onlineoutpatient.core.model.DoctorOfflineLog;
import com.tormeria.onlineoutpatient.core.service.DoctorOfflineLogService;
import com.tormeria.onlineoutpatient.core.service.client.DoctorInfofeignClient;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.ListUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class DoctorOfflineLogServiceImpl implements DoctorOfflineLogService {

    private static final Logger log = LoggerFactory.getLogger(DoctorOfflineLogServiceImpl.class);

    @Resource
    private DoctorOfflineLogMapper doctorOfflineLogMapper;

    @Resource
    private DoctorInfofeignClient doctorInfofeignClient;

    /**
     * 医生上线添加登录记录
     */
    @Override
    public void doctorOnLine(String appCode, Long doctorId, Integer drugType, Long organId) {
        // If the doctor, drug type or organ id is missing, the call ends silently and nothing is
        // recorded.
        if (Objects.isNull(doctorId) || Objects.isNull(drugType) || Objects.isNull(organId)){
            return;
        }
        // The organ id is passed as a string. A null response, an unsuccessful one, or one without
        // data also ends the call without recording anything.
        BaseResponse<DoctorBaseInfoDTO> doctorInfoRes = doctorInfofeignClient.getDoctorInfo(doctorId, String.valueOf(organId));
        log.info("doctorInfoRes：{}",JSONObject.toJSONString(doctorInfoRes));
        if (doctorInfoRes==null || !doctorInfoRes.isSuccess()) {
            return;
        }
        DoctorBaseInfoDTO data = doctorInfoRes.getData();
        if (Objects.isNull(data)){
            return;
        }
        // The doctor's name, phone, organ name and department come from the remote profile, while
        // the ids, app code and drug type come from the caller. A null deptId stays null instead
        // of being parsed.
        DoctorOfflineLog doctorOfflineLog = new DoctorOfflineLog()
                .setDoctorId(doctorId)
                .setDoctorName(data.getDoctorName())
                .setDoctorPhone(data.getTelphone())
                .setOrganId(organId)
                .setOrganName(data.getOrganName())
                .setDeptId(data.getDeptId() == null ? null : Long.valueOf(data.getDeptId()))
                .setDeptName(data.getDeptName())
                .setAppCode(appCode)
                .setDrugType(drugType);
        // This local variable shadows the class logger, so from here on log means the found
        // record. The built entity also serves as the query criteria, and a new session is
        // inserted only when no row comes back, which stops repeated online calls from adding
        // rows.
        DoctorOfflineLog log = doctorOfflineLogMapper.getDoctorLastOnLine(doctorOfflineLog);
        if (Objects.isNull(log)){
            doctorOfflineLog.setOnlineTime(DateUtils.dateToFullString(new Date()));
            doctorOfflineLogMapper.insert(doctorOfflineLog);
        }
    }


    /**
     * 医生下线更新下线时间
     */
    @Override
    public void doctorOffLine(String appCode, Long doctorId, Integer drugType,Long organId) {
        // Unlike doctorOnLine, there is no null check and no remote lookup here; the same four
        // criteria locate the row to close.
        DoctorOfflineLog doctorOfflineLog = new DoctorOfflineLog()
                .setDoctorId(doctorId)
                .setOrganId(organId)
                .setAppCode(appCode)
                .setDrugType(drugType);
        // This also shadows the logger. When no row is found, the call does nothing.
        DoctorOfflineLog log = doctorOfflineLogMapper.getDoctorLastOnLine(doctorOfflineLog);
        if (!Objects.isNull(log)){
            doctorOfflineLogMapper.updateOfflineTimeById(log.getId(),DateUtils.dateToFullString(new Date()));
        }
    }



    /**
     * 查询医生上线记录
     */
    @Override
    public PageResult<DoctorOfflineLogListVO> getPage(PageRequest<DoctorOfflineLogListDTO> pageRequest) {

        DoctorOfflineLogListDTO query = pageRequest.getQuery();
        // All matching rows are fetched without database paging. dataHandle expands them, and
        // paging is applied to the expanded list.
        List<DoctorOfflineLog> list = doctorOfflineLogMapper.getList(query);
        List<DoctorOfflineLogListVO> voList = dataHandle(list,query);
        // An empty result gives zero totals and null content rather than an empty list.
        if (CollectionUtils.isEmpty(voList)){
            PageResult<DoctorOfflineLogListVO> pageResult = new PageResult<>();
            pageResult.setPageNum(pageRequest.getPageNum());
            pageResult.setPageSize(pageRequest.getPageSize());
            pageResult.setTotalPages(0);
            pageResult.setTotal(0);
            pageResult.setContent(null);
            return pageResult;
        }
        // Rows are ordered newest day first, then latest online time, with doctor id and drug type
        // ascending as tie-breakers; all four getters must return non-null values for these
        // comparators.
        List<DoctorOfflineLogListVO> sortList = voList
                .stream()
                .sorted(Comparator.comparing(DoctorOfflineLogListVO::getLogDate, Comparator.reverseOrder())
                        .thenComparing(DoctorOfflineLogListVO::getOnlineTime, Comparator.reverseOrder())
                        .thenComparing(DoctorOfflineLogListVO::getDoctorId)
                        .thenComparing(DoctorOfflineLogListVO::getDrugType))
                .collect(Collectors.toList());
        // partition splits the list into consecutive sublists of pageSize with a shorter last one,
        // so 25 rows with pageSize 10 give pages of 10, 10 and 5.
        List<List<DoctorOfflineLogListVO>> pageListList = ListUtils.partition(sortList,pageRequest.getPageSize());
        PageResult<DoctorOfflineLogListVO> pageResult = new PageResult<>();
        pageResult.setPageNum(pageRequest.getPageNum());
        pageResult.setPageSize(pageRequest.getPageSize());
        pageResult.setTotalPages(pageListList.size());
        pageResult.setTotal(sortList.size());
        // pageNum is 1-based here; a value below 1 or above totalPages makes get throw
        // IndexOutOfBoundsException.
        pageResult.setContent(pageListList.get(pageRequest.getPageNum()-1));
        return pageResult;

    }

    /**
     * Turns each stored session into one report row per calendar day it covers, using the query's
     * startData and endData as the window. The rows are collected in record order and sorted later
     * by getPage.
     */
    private List<DoctorOfflineLogListVO> dataHandle(List<DoctorOfflineLog> list,DoctorOfflineLogListDTO query){
        String startData = query.getStartData();
        String endData = query.getEndData();
        List<DoctorOfflineLogListVO> voList = new ArrayList<>();
        list.forEach(bean->{
            // getStartTime and getEndTime first clip the start and end to the query window. An end
            // of "-" marks a session that is still open, and the day list then runs to today.
            String startTime = getStartTime(bean,startData);
            String endTime = getEndTime(bean,endData);
            List<String> dateRange = DateUtils.getDateRange(DateUtils.stringToDate(startTime,"yyyy-MM-dd"),
                    endTime.equals("-")?DateUtils.dateToDateAsFormat(new Date()):DateUtils.stringToDate(endTime,"yyyy-MM-dd"));
            // For a single-day session there is one row, whose log date is the only day in the
            // range and whose times are cut from characters 11 to 18 of the full strings.
            if (dateRange.size()==1){
                DoctorOfflineLogListVO doctorOfflineLogListVO = getVO(bean);
                doctorOfflineLogListVO
                        .setLogDate(dateRange.get(0))
                        .setOnlineTime(startTime.substring(11, 19));
                if (endTime.equals("-")){
                    doctorOfflineLogListVO.setOffLineTime("-")
                            .setOnlineDuration("-");
                }else {
                    doctorOfflineLogListVO.setOffLineTime(endTime.substring(11, 19))
                            .setOnlineDuration(getOnlineDuration(startTime,endTime));
                }
                voList.add(doctorOfflineLogListVO);
            }else {
                // For a multi-day session the first day runs from the start time to 23:59:59,
                // middle days run from 00:00:00 to 23:59:59, and the last day runs from 00:00:00
                // to the end time, or shows "-" while the session is open. A session from 22:00:00
                // one day to 08:30:00 two days later yields three rows: 22:00:00 to 23:59:59,
                // 00:00:00 to 23:59:59, and 00:00:00 to 08:30:00.
                int size = dateRange.size();
                for (int i = 1; i <= size; i++) {
                    String date = dateRange.get(i-1);
                    if (i==1){
                        DoctorOfflineLogListVO doctorOfflineLogListVO = getVO(bean);
                        doctorOfflineLogListVO
                                .setLogDate(date)
                                .setOnlineTime(startTime.substring(11, 19))
                                .setOffLineTime("23:59:59")
                                .setOnlineDuration(getOnlineDuration(startTime,date+" 23:59:59"));
                        voList.add(doctorOfflineLogListVO);
                    }else if (i==size){
                        DoctorOfflineLogListVO doctorOfflineLogListVO = getVO(bean);
                        doctorOfflineLogListVO.setLogDate(date)
                                .setOnlineTime("00:00:00");
                        if (endTime.equals("-")){
                            doctorOfflineLogListVO.setOffLineTime("-")
                                    .setOnlineDuration("-");
                        }else {
                            doctorOfflineLogListVO.setOffLineTime(endTime.substring(11, 19))
                                    .setOnlineDuration(getOnlineDuration(date+" 00:00:00",endTime));
                        }
                        voList.add(doctorOfflineLogListVO);
                    }else {
                        DoctorOfflineLogListVO doctorOfflineLogListVO = getVO(bean);
                        doctorOfflineLogListVO.setLogDate(date)
                                .setOnlineTime("00:00:00")
                                .setOffLineTime("23:59:59")
                                .setOnlineDuration(getOnlineDuration(date+" 00:00:00",date+" 23:59:59"));
                        voList.add(doctorOfflineLogListVO);
                    }
                }
            }
        });
        return voList;
    }

    /**
     * Counts minutes online within the 07:00:00 to 23:00:00 window on the start's day.
     * judgeFullDate(startTime, time7) decides whether 07:00:00 replaces the start, and
     * judgeFullDate(time23, endTime) decides whether 23:00:00 replaces the end. For example, a row
     * from 22:00:00 to 23:59:59 counts 22:00 to 23:00, giving 60, and a full middle day gives 960.
     */
    private String getOnlineDuration(String startTime, String endTime){
        String date = DateUtils.getDate(startTime);
        String time7 = date+" 07:00:00";
        String time23 = date+" 23:00:00";
        boolean startDataFlag = DateUtils.judgeFullDate(startTime, time7);
        String start;
        if (startDataFlag){
            start = time7;
        }else{
            start = startTime;
        }

        boolean endDataFlag = DateUtils.judgeFullDate(time23, endTime);
        String end ;
        if (endDataFlag){
            end = time23;
        }else {
            end = endTime;
        }
        // The window uses the start date only, so a range that crosses midnight is still clamped
        // to 23:00 on the start day; a range wholly outside the window counts 0.
        int minute = DateUtils.minuteBetween(DateUtils.stringToFullDate(start), DateUtils.stringToFullDate(end));
        return String.valueOf(Math.max(minute, 0));
    }

    /**
     * Copies the identity fields shared by every row of one session, mapping organ id and name to
     * hospital id and name. Each call builds a new VO, so split rows never share an object.
     */
    private DoctorOfflineLogListVO getVO(DoctorOfflineLog bean){
        DoctorOfflineLogListVO doctorOfflineLogListVO = new DoctorOfflineLogListVO()
                .setDrugType(bean.getDrugType())
                .setDoctorId(bean.getDoctorId())
                .setDoctorName(bean.getDoctorName())
                .setDoctorPhone(bean.getDoctorPhone())
                .setHospitalId(bean.getOrganId())
                .setHospitalName(bean.getOrganName())
                .setDeptId(bean.getDeptId())
                .setDeptName(bean.getDeptName());
        return doctorOfflineLogListVO;
    }

    /**
     * An empty offline time becomes "-", which marks the session as still open; an offline date,
     * or today for an open session, after the query's end date is clamped to that end date at
     * 23:59:59.
     */
    private String getEndTime(DoctorOfflineLog bean, String endData) {
        String endTime;
        String offlineTime = bean.getOfflineTime();
        if (StringUtils.isEmpty(offlineTime)){
            // endData is joined with a time text, so it must be a bare date. For an open session
            // it is compared against today's date.
            if (DateUtils.judgeDate(endData, DateUtils.getDate(DateUtils.dateToFullString(new Date())))){
                endTime = endData+" 23:59:59";
            }else {
                endTime = "-";
            }
        }else {
            boolean startDataFlag = DateUtils.judgeDate(endData, DateUtils.getDate(offlineTime));
            if (startDataFlag){
                endTime = endData+" 23:59:59";
            }else {
                endTime = offlineTime;
            }
        }
        return endTime;
    }

    /**
     * Mirrors getEndTime: an online date before the query's start date is clamped to that start
     * date at 00:00:00. onlineTime must be present, because getDate is applied to it directly.
     */
    private String getStartTime(DoctorOfflineLog bean, String startData) {
        String startTime;
        String onlineTime = bean.getOnlineTime();
        String date = DateUtils.getDate(onlineTime);
        boolean startDataFlag = DateUtils.judgeDate(date, startData);
        if (startDataFlag){
            startTime = startData+" 00:00:00";
        }else {
            startTime = onlineTime;
        }
        return startTime;
    }



}
