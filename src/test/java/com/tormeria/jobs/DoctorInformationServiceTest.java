/*
 * Checks the doctor-information receiver in two ways. The first test publishes to
 * doctor.information.data, polls Redis until the receiver marks the doctor, and then reads the
 * gateway's recorded uploads to expect one upload with the mapped title and sex. The second sets
 * the Redis mark first, calls addDoctorReceiver directly and expects no upload. The key ALI_DOCTOR
 * plus idCard is the state the receiver and both tests share, and clean() deletes it after each
 * test.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.tormeria.AppTestBase;
import com.tormeria.onlineoutpatient.core.receiver.DoctorInformationService;
import com.tormeria.onlineoutpatient.core.utils.RedisUtil;
import com.tormeria.onlineoutpatient.core.vo.DoctorAliListVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorMessageEventsVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.client.RestTemplate;

/**
 * RabbitMQ receiver of queue doctor.information.data: uploads doctors not uploaded before to the Alipay medical
 * platform (the gateway stand-in keeps the uploads) and marks each uploaded doctor in Redis.
 */
class DoctorInformationServiceTest extends AppTestBase {

    /**
     * Gateway method name used as the query filter when reading back the recorded doctor uploads.
     */
    private static final String DOCTOR_UPLOAD = "alipay.commerce.medical.industrydata.inquirydoctor.upload";

    @Autowired
    private RabbitTemplate rabbitTemplate;

    @Autowired
    private DoctorInformationService receiver;

    @Autowired
    private RedisUtil redisUtil;

    /** 18-character resident ID number, unique per test; its 17th digit 1 is odd: male. */
    private final String idCard = ("1101" + uid() + "0000000000000").substring(0, 15) + "11X";

    /**
     * Builds a one-doctor message with dataType 1; the title and idCard here are what the first
     * test expects to see mapped to CHIEF_PHYSICIANS and MALE.
     */
    private DoctorMessageEventsVo messageOfTheDoctor() {
        DoctorAliListVo doctor = new DoctorAliListVo();
        doctor.setDoctorId("501");
        doctor.setDoctorName("Zhang Wei");
        doctor.setIdCard(idCard);
        doctor.setTitle("主任医师");
        doctor.setDeptName("Internal Medicine");
        doctor.setOrganName("Local First Hospital");
        doctor.setProfession("Heart disease");
        List<DoctorAliListVo> doctors = new ArrayList<>();
        doctors.add(doctor);
        DoctorMessageEventsVo message = new DoctorMessageEventsVo();
        message.setDataType(1);
        message.setDoctorListVo(doctors);
        return message;
    }

    /** The doctor uploads the gateway stand-in received that carry this doctor. */
    private List<String> uploads() {
        // Reads every recorded upload of DOCTOR_UPLOAD and serialises each one back to JSON text.
        // Only the uploads that contain this test's idCard are kept, so uploads left by other
        // tests do not count.
        Map<?, ?> reply = new RestTemplate().getForObject("http://localhost:9111/uploads?method=" + DOCTOR_UPLOAD, Map.class);
        return ((List<?>) reply.get("data")).stream().map(JSON::toJSONString)
                .filter(s -> s.contains(idCard)).collect(Collectors.toList());
    }

    @AfterEach
    void clean() {
        redisUtil.del(DoctorInformationService.ALI_DOCTOR + idCard);
    }

    @Test
    void newDoctorIsUploadedAndMarked() throws InterruptedException {
        rabbitTemplate.convertAndSend("doctor.information.data", messageOfTheDoctor());
        // Polls at most 60 times with 500 ms between tries, about 30 seconds, and stops as soon as
        // the Redis mark appears. The mark is the only sign that the asynchronous receiver has
        // finished.
        for (int i = 0; i < 60 && redisUtil.get(DoctorInformationService.ALI_DOCTOR + idCard) == null; i++) {
            Thread.sleep(500);
        }
        assertNotNull(redisUtil.get(DoctorInformationService.ALI_DOCTOR + idCard));
        List<String> uploads = uploads();
        // Exactly one matching upload shows that the doctor was sent once and not once per retry.
        assertEquals(1, uploads.size());
        assertTrue(uploads.get(0).contains("CHIEF_PHYSICIANS"), uploads.get(0));
        assertTrue(uploads.get(0).contains("MALE"), uploads.get(0));
    }

    @Test
    void doctorUploadedBeforeIsSkipped() {
        // Setting the mark first makes the receiver treat the doctor as already uploaded.
        redisUtil.set(DoctorInformationService.ALI_DOCTOR + idCard, "{}");
        // A direct call runs on the test thread, so the check right after it needs no polling.
        receiver.addDoctorReceiver(messageOfTheDoctor());
        assertTrue(uploads().isEmpty());
    }
}
