/*
 * Once a day, collects the doctors of one organization for two service types and merges them into
 * one list without repeats. It then tags each doctor with the types it was found under and pushes
 * the list through AliMedicalInformationSender, first as information data and then as state. The
 * scheduled heartbeat method drives the whole run, and distinctByKey supplies the stateful filter
 * used for the merge. Any exception during a run is caught and logged, so that run ends without
 * pushing and the next day's run starts fresh.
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
 *
 * 描述:每天一点更新数据推送给阿里
 */
@Component
@EnableScheduling
public class AliPushTask {

    private static final Logger log = LoggerFactory.getLogger(AliPushTask.class);


    public static final long ORGAN_ID = 79;
    public static final String NCEFY = "NCEFY";
    public static final int ONE = 1;

    @Autowired
    private DoctorService doctorService;

    @Autowired
    AliMedicalInformationSender aliMedicalInformationSender;

    /**
     * Spring cron with seconds first: fires at 01:00:00 every day.
     */
    @Scheduled(cron = "0 0 1 * * ? ")
    public void heartbeat() {

        log.info("阿里医生信息定时任务开始，执行的时间为: " + LocalDateTime.now().toLocalTime());

        try {
            // 查询医生的列表 包括满意度
            List<DoctorAliListVo> content = new ArrayList<>();

            QueryFamousDotDTO reqVo = new QueryFamousDotDTO();

            // The same request object is reused for both queries; only the type is changed before
            // the second call, so every other filter matches.
            reqVo.setAppCode(NCEFY);
            reqVo.setOrganId(ORGAN_ID);
            reqVo.setPageNum(1);
            // Only page 1 of up to 9999 rows is fetched per type; rows past that are not pushed.
            reqVo.setPageSize(9999);
            reqVo.setStatus(1);
            reqVo.setType(ServiceTypeEnum.HOS.getValue());
            log.info("阿里医生在线咨询查询参数,{}", JSONObject.toJSONString(reqVo));
            BaseResponse<PageResult<DoctorAliListVo>> doctorListVo1 = doctorService.getSatfactionAndIdentity(reqVo);
            content.addAll(doctorListVo1.getData().getContent());
            // type 在线复诊
            reqVo.setType(ServiceTypeEnum.NOS.getValue());
            log.info("阿里医生在线复诊查询参数,{}", JSONObject.toJSONString(reqVo));
            BaseResponse<PageResult<DoctorAliListVo>> doctorListVo2 = doctorService.getSatfactionAndIdentity(reqVo);
            content.addAll(doctorListVo2.getData().getContent());

            log.info("阿里医生在线咨询查询条数,{}", doctorListVo1.getData().getContent().size());
            log.info("阿里医生在线复诊查询条数,{}", doctorListVo2.getData().getContent().size());

            // 按医生ID去重
            List<DoctorAliListVo> collect = content.stream()
                    .filter(distinctByKey(DoctorAliListVo::getDoctorId))
                    .collect(Collectors.toList());

            log.info("阿里医生信息去重后条数,{}", collect.size());

            // 处理类型集合，构建map
            Map<String, DoctorAliListVo> doctorHos = doctorListVo1.getData().getContent().stream()
                    .collect(Collectors.toMap(DoctorAliListVo::getDoctorId, Function.identity()));
            Map<String, DoctorAliListVo> doctorNos = doctorListVo2.getData().getContent().stream()
                    .collect(Collectors.toMap(DoctorAliListVo::getDoctorId, Function.identity()));

            // 循环集合设置类型
            for (DoctorAliListVo doctor : collect) {
                // Types are added in a fixed order, consultation value before follow-up value; a
                // doctor in both lists gets both, e.g. B above gets [HOS, NOS].
                List<Integer> types = new ArrayList<>();

                // 判断在线咨询
                DoctorAliListVo doctorHosStart = doctorHos.get(doctor.getDoctorId());
                if (doctorHosStart != null) {
                    types.add(ServiceTypeEnum.HOS.getValue());
                }

                // 判断在线复诊
                DoctorAliListVo doctorNosStart = doctorNos.get(doctor.getDoctorId());
                if (doctorNosStart != null) {
                    types.add(ServiceTypeEnum.NOS.getValue());
                }

                doctor.setTypes(types);

            }

            // 调方法
            DoctorMessageEventsVo doctorMessageEventsVo = new DoctorMessageEventsVo();
            doctorMessageEventsVo.setAppCode(reqVo.getAppCode());
            doctorMessageEventsVo.setDataType(ONE);
            doctorMessageEventsVo.setDoctorListVo(collect);
            log.info("阿里医生信息数据条数,{}", doctorMessageEventsVo.getDoctorListVo().size());

            // Information is sent before state; if the first send throws, the state send is
            // skipped.
            if (!CollectionUtils.isEmpty(doctorMessageEventsVo.getDoctorListVo())) {
                // 添加医生信息
                log.info("添加医生信息");
                aliMedicalInformationSender.sendDoctorInformationData(doctorMessageEventsVo);

                // 添加医生状态
                log.info("添加医生状态");
                aliMedicalInformationSender.sendDoctorInformationState(doctorMessageEventsVo);
            } else {
                log.info("阿里医生信息数据空不添加,{}", JSONObject.toJSONString(doctorMessageEventsVo));
            }


        } catch (Exception e) {
            // Any failure above is reduced to one info line with the exception's toString and no
            // stack trace; the end log below still runs.
            log.info("阿里医生信息定时任务异常: " + e);
        }
        log.info("阿里医生信息定时任务结束，执行的时间为: " + LocalDateTime.now().toLocalTime());
    }

    /**
     * Returns a predicate with its own seen-key map, so each call starts empty; putIfAbsent
     * returns null only the first time a key appears, which lets that element through and rejects
     * later ones. ConcurrentHashMap rejects null keys, so a doctor with a null id makes the filter
     * throw.
     */
    private static <T> Predicate<T> distinctByKey(Function<? super T, Object> keyExtractor) {
        Map<Object, Boolean> seen = new ConcurrentHashMap<>();
        return t -> seen.putIfAbsent(keyExtractor.apply(t), Boolean.TRUE) == null;
    }

}
