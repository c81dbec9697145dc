/*
 * Checks the doctor-state receiver, which uploads state only for doctors already marked in Redis
 * under ALI_DOCTOR plus idCard. The first test sets the mark, publishes to
 * doctor.information.state and polls the gateway's recorded status uploads until one carries this
 * doctor. It then checks the mapped status, the rounded price and the channel. The second test
 * calls the receiver directly without the mark and expects nothing, and clean() removes the mark
 * after each test.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.tormeria.AppTestBase;
import com.tormeria.onlineoutpatient.core.receiver.DoctorInformationService;
import com.tormeria.onlineoutpatient.core.receiver.DoctorInformationStateService;
import com.tormeria.onlineoutpatient.core.utils.RedisUtil;
import com.tormeria.onlineoutpatient.core.vo.DoctorAliListVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorMessageEventsVo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.client.RestTemplate;

/**
 * RabbitMQ receiver of queue doctor.information.state: uploads the platform state, price and channels of each
 * doctor already uploaded (marked in Redis) to the Alipay medical platform (the gateway stand-in keeps the uploads).
 */
class DoctorInformationStateServiceTest extends AppTestBase {

    private static final String STATUS_UPLOAD = "alipay.commerce.medical.industrydata.inquirydoctorstatus.upload";

    @Autowired
    private RabbitTemplate rabbitTemplate;

    @Autowired
    private DoctorInformationStateService receiver;

    @Autowired
    private RedisUtil redisUtil;

    /**
     * Same shape as the idCard in DoctorInformationServiceTest but ending in 12X instead of 11X,
     * so the cards of the two classes differ even for equal uid() values.
     */
    private final String idCard = ("1101" + uid() + "0000000000000").substring(0, 15) + "12X";

    private DoctorMessageEventsVo messageOfTheDoctor() {
        DoctorAliListVo.ServiceConfigVo config = new DoctorAliListVo.ServiceConfigVo();
        // Three decimals on purpose: the later check for "12.35" requires the price to be cut to
        // two places with the halfway digit going up (12.345 becomes 12.35).
        config.setPrice(new BigDecimal("12.345"));
        DoctorAliListVo doctor = new DoctorAliListVo();
        doctor.setDoctorId("501");
        doctor.setDeptId(201);
        doctor.setOrganId(1001);
        doctor.setIdCard(idCard);
        // office status -1: the doctor is off duty
        doctor.setOfficeStatus(-1);
        doctor.setServTimes(12);
        // type 2 = ServiceTypeEnum.HOS
        doctor.setTypes(Collections.singletonList(2));
        // The service config carries the price into the state upload.
        doctor.setServiceConfigData(config);
        List<DoctorAliListVo> doctors = new ArrayList<>();
        doctors.add(doctor);
        DoctorMessageEventsVo message = new DoctorMessageEventsVo();
        message.setDataType(1);
        message.setDoctorListVo(doctors);
        return message;
    }

    /** The state uploads the gateway stand-in received that carry this doctor. */
    private List<String> uploads() {
        // Keeps only the status uploads that contain this doctor's card, as in the other receiver
        // test.
        Map<?, ?> reply = new RestTemplate().getForObject("http://localhost:9111/uploads?method=" + STATUS_UPLOAD, Map.class);
        return ((List<?>) reply.get("data")).stream().map(JSON::toJSONString)
                .filter(s -> s.contains(idCard)).collect(Collectors.toList());
    }

    @AfterEach
    void clean() {
        redisUtil.del(DoctorInformationService.ALI_DOCTOR + idCard);
    }

    @Test
    void uploadedDoctorGetsItsStateUploaded() throws InterruptedException {
        // Without this mark the receiver skips the doctor, as doctorNeverUploadedGetsNoState
        // shows.
        redisUtil.set(DoctorInformationService.ALI_DOCTOR + idCard, "{}");
        rabbitTemplate.convertAndSend("doctor.information.state", messageOfTheDoctor());
        List<String> uploads = uploads();
        // Polls the gateway instead of Redis because this receiver leaves no mark of its own. It
        // tries up to 60 times, 500 ms apart, and stops at the first matching upload.
        for (int i = 0; i < 60 && uploads.isEmpty(); i++) {
            Thread.sleep(500);
            uploads = uploads();
        }
        assertEquals(1, uploads.size());
        String upload = uploads.get(0);
        // OFFLINE comes from officeStatus -1, and FIRST_CONSULTATION comes from the single type in
        // the types list.
        assertTrue(upload.contains("OFFLINE"), upload);
        assertTrue(upload.contains("12.35"), upload);
        assertTrue(upload.contains("FIRST_CONSULTATION"), upload);
    }

    @Test
    void doctorNeverUploadedGetsNoState() {
        // A synchronous call with no Redis mark set, so an empty upload list right after it means
        // the doctor was skipped.
        receiver.addDoctorReceiver(messageOfTheDoctor());
        assertTrue(uploads().isEmpty());
    }
}
