/*
 * Once a day, this job gathers one organization's doctors for each of two service types and merges
 * them into one list in which no doctor id repeats. It records on each doctor which of the two
 * types it offers. It then hands the list to AliMedicalInformationSender in two sends, doctor data
 * first and then doctor state. DoctorService supplies both lists, and any exception ends the run
 * after it is logged.
 */
package com.tormeria.onlineoutpatient.core.task;

import com.alibaba.fastjson.JSONObject;
import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.QueryFamousDotDTO;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.sender.AliMedicalInformationSender;
import com.tormeria.onlineoutpatient.core.service.doctor.DoctorService;
import com.tormeria.onlineoutpatient.core.vo.DoctorAliListVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorMessageEventsVo;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * 阿里医生信息定时任务
 */
@Component
@EnableScheduling
public class AliPushTask {
    private static final Logger log = LoggerFactory.getLogger(AliPushTask.class);
    public static final long ORGAN_ID = 79L;
    public static final String NCEFY = "NCEFY";
    public static final int ONE = 1;
    @Autowired
    private DoctorService doctorService;

    @Autowired
    AliMedicalInformationSender aliMedicalInformationSender;

    /**定时任务2点执行一次*/
    @Scheduled(cron = "0 0 2 * * ? ")
    public void heartbeat() {
        log.info("阿里医生信息定时任务开始，执行的时间为: " + LocalDateTime.now().toLocalTime());
        try {
            List<DoctorAliListVo> content = new ArrayList<>();
            QueryFamousDotDTO reqVo = new QueryFamousDotDTO();
            //咨询
            reqVo.setAppCode(NCEFY);
            reqVo.setOrganId(ORGAN_ID);
            reqVo.setPageNum(ONE);
            // Only page 1 is fetched, so at most 9999 doctors per service type reach this run.
            reqVo.setPageSize(9999);
            reqVo.setStatus(ONE);
            reqVo.setType(ServiceTypeEnum.HOS.getValue());
            log.info("阿里医生在线咨询查询参数,{}", JSONObject.toJSONString(reqVo));
            // A null response or null data throws here, which ends the run in the catch block
            // without sending anything.
            BaseResponse<PageResult<DoctorAliListVo>> doctorListVo1 = doctorService.getSatfactionAndIdentity(reqVo);
            content.addAll(doctorListVo1.getData().getContent());
            //复诊
            reqVo.setType(ServiceTypeEnum.NOS.getValue());
            // reqVo still holds the first query's app code, organization, page and status, so the
            // two queries differ only by type.
            log.info("阿里医生在线复诊查询参数,{}", JSONObject.toJSONString(reqVo));
            BaseResponse<PageResult<DoctorAliListVo>> doctorListVo2 = doctorService.getSatfactionAndIdentity(reqVo);
            //复诊问诊医生信息合并
            content.addAll(doctorListVo2.getData().getContent());
            log.info("阿里医生在线咨询查询条数,{}", doctorListVo1.getData().getContent().size());
            log.info("阿里医生在线复诊查询条数,{}", doctorListVo2.getData().getContent().size());
            //去重
            List<DoctorAliListVo> collect = content.stream()
                    .filter(distinctByKey(DoctorAliListVo::getDoctorId))
                    .collect(Collectors.toList());
            log.info("阿里医生信息去重后条数,{}", collect.size());
            // Each doctor id may appear only once within a list, or toMap throws
            // IllegalStateException and the run ends in the catch block.
            Map<String, DoctorAliListVo> doctorHos = doctorListVo1.getData().getContent().stream().collect(Collectors.toMap(DoctorAliListVo::getDoctorId, Function.identity()));
            Map<String, DoctorAliListVo> doctorNos = doctorListVo2.getData().getContent().stream().collect(Collectors.toMap(DoctorAliListVo::getDoctorId, Function.identity()));
            // The consultation list was added to content first, so a doctor who is in both lists
            // is kept as its consultation object and takes only serviceConfigData from the
            // follow-up entry. For example, such a doctor gets types [HOS value, NOS value] and
            // the follow-up config.
            for (
                    DoctorAliListVo doctor : collect) {
                List<Integer> types = new ArrayList<>();
                DoctorAliListVo doctorHosStart = doctorHos.get(doctor.getDoctorId());
                if (doctorHosStart != null) {
                    types.add(ServiceTypeEnum.HOS.getValue());
                }
                DoctorAliListVo doctorNosStart = doctorNos.get(doctor.getDoctorId());
                if (doctorNosStart != null) {
                    types.add(ServiceTypeEnum.NOS.getValue());
                    doctor.setServiceConfigData(doctorNosStart.getServiceConfigData());
                }
                doctor.setTypes(types);
            }
            DoctorMessageEventsVo doctorMessageEventsVo = new DoctorMessageEventsVo();
            doctorMessageEventsVo.setAppCode(reqVo.getAppCode());
            doctorMessageEventsVo.setDataType(1);
            doctorMessageEventsVo.setDoctorListVo(collect);
            log.info("阿里医生信息数据条数,{}", doctorMessageEventsVo.getDoctorListVo().size());
            // Nothing is sent when the merged list is empty. Otherwise the same event object goes
            // to both sends.
            if (!CollectionUtils.isEmpty(doctorMessageEventsVo.getDoctorListVo())) {
                log.info("添加医生信息");
                aliMedicalInformationSender.sendDoctorInformationData(doctorMessageEventsVo);
                log.info("添加医生状态");
                aliMedicalInformationSender.sendDoctorInformationState(doctorMessageEventsVo);
            } else {
                log.info("阿里医生信息数据空不添加,{}", JSONObject.toJSONString(doctorMessageEventsVo));
            }
        } catch (Exception e) {
            // Any exception, including one from either send, is logged at info level and not
            // rethrown, so the end log below still runs.
            log.info("阿里医生信息定时任务异常: " + e);
        }
        log.info("阿里医生信息定时任务结束，执行的时间为: " + LocalDateTime.now().toLocalTime());
    }

    //根据医生id去重
    private static <T> Predicate<T> distinctByKey(Function<? super T, Object> keyExtractor) {
        // Each returned predicate has its own seen map, so the dedup state lasts for one stream
        // only. putIfAbsent returns null only for a key's first arrival, so ids A, B, A pass as A,
        // B. A null id makes ConcurrentHashMap throw NullPointerException.
        Map<Object, Boolean> seen = new ConcurrentHashMap<>();
        return t -> seen.putIfAbsent(keyExtractor.apply(t), Boolean.TRUE) == null;
    }


}
