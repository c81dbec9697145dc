/*
 * Ad hoc endpoints mounted at the application root, because the class has no @RequestMapping. They
 * echo input, run patient admission lookups and an insert, query organization detail through
 * OrganDetailClient, and write and read Redis through RedisUtil. They also trigger
 * AliPushTask.heartbeat, log the push switches from ProjProperties and forward a query string to
 * an external HTTP service. Each method works on its own, and the methods share only the injected
 * Spring beans. Several endpoints return bare objects or void instead of BaseResponse.
 */
package com.tormeria.onlineoutpatient.core.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.doctoruser.api.pojo.dto.organization.QueryOrganDetailDTO;
import com.doctoruser.api.pojo.vo.basedata.organization.QueryOrganDetailVO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.model.PatientAdmission;
import com.tormeria.onlineoutpatient.core.receiver.DoctorInformationStateService;
import com.tormeria.onlineoutpatient.core.sender.AliMedicalInformationSender;
import com.tormeria.onlineoutpatient.core.service.PatientAdmissionService;
import com.tormeria.onlineoutpatient.core.service.client.OrganDetailClient;
import com.tormeria.onlineoutpatient.core.service.impl.AdmissionServiceImpl;
import com.tormeria.onlineoutpatient.core.task.AliPushTask;
import com.tormeria.onlineoutpatient.core.utils.HttpUtils;
import com.tormeria.onlineoutpatient.core.utils.RedisUtil;
import com.tormeria.onlineoutpatient.core.vo.DoctorMessageEventsVo;
import com.tormeria.onlineoutpatient.core.vo.yibao.MedicalPaymentRequest;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description: 测试接口
 */
@Api(tags = "测试接口")
@RestController
public class TestController {
    private static final Logger log = LoggerFactory.getLogger(TestController.class);

    @Autowired
    private AdmissionServiceImpl admissionService;


    @Autowired
    private PatientAdmissionService patientAdmissionService;

    @Autowired
    private OrganDetailClient organDetailClient;
    @Autowired
    private RedisUtil redisUtil;

    @Autowired
    private AliPushTask aliPushTask;

    @Autowired
    private DoctorInformationStateService doctorInformationStateService;

    @Autowired
    AliMedicalInformationSender aliMedicalInformationSender;

    @Autowired
    private ProjProperties projProperties;

    /**
     * Returns the value query parameter unchanged as success data; test1 below does the same
     * without Swagger text.
     */
    @GetMapping("test")
    @ApiOperation("测试接口")
    public BaseResponse test(@RequestParam("value") String value) {
        return BaseResponse.success(value);
    }

    @GetMapping("test1")
    public BaseResponse test1(@RequestParam("value") String value) {
        return BaseResponse.success(value);
    }

    /**
     * The insert outcome is not checked; success is returned unless the service throws.
     */
    @RequestMapping(value = "/test2", method = RequestMethod.POST)
    public BaseResponse test2(@RequestBody PatientAdmission patientAdmission) {
        patientAdmissionService.insert(patientAdmission);
        return BaseResponse.success();
    }

    /**
     * The path is /test4 while the method is named test3, so clients must call /test4.
     */
    @RequestMapping(value = "/test4", method = RequestMethod.GET)
    public BaseResponse<PatientAdmission> test3(@RequestParam("id") Long id) {
        return BaseResponse.success(patientAdmissionService.getByid(id));
    }

    /**
     * Returns the remark text that PatientAdmissionService.queryRemark gives for the id, wrapped
     * as success.
     */
    @RequestMapping(value = "/test5", method = RequestMethod.GET)
    public BaseResponse<String> test5(@RequestParam("id") Long id) {
        return BaseResponse.success(patientAdmissionService.queryRemark(id));
    }

    @RequestMapping(value = "/test6", method = RequestMethod.GET)
    public BaseResponse<PatientAdmission> test6(@RequestParam("id") Long id) {
        return BaseResponse.success(patientAdmissionService.queryById(id));
    }


    @RequestMapping(value = "/test7", method = RequestMethod.GET)
    public BaseResponse<String> test7(@RequestParam("id") Integer id) {
        // Only the organ id is set on the DTO, so the client receives the id alone.
        QueryOrganDetailDTO queryOrganDetailDTO=new QueryOrganDetailDTO();
        queryOrganDetailDTO.setOrganId(id);
        BaseResponse<QueryOrganDetailVO>  queryOrganDetailVOBaseResponse=organDetailClient.queryOrganDetail(queryOrganDetailDTO);
        log.info("result{}", JSON.toJSONString(queryOrganDetailVOBaseResponse));


        // getData() and getIsPublic() are dereferenced without checks, so a response with no data
        // or no isPublic flag ends in a NullPointerException instead of an error response.
        return BaseResponse.success(queryOrganDetailVOBaseResponse.getData().getIsPublic().toString());
    }

    @ApiOperation(value = "测试接口8")
    @RequestMapping(value = "/test8", method = RequestMethod.GET)
    public MedicalPaymentRequest test8(@RequestParam("userId") String userId) {

        MedicalPaymentRequest medicalPaymentRequest=new MedicalPaymentRequest();
        medicalPaymentRequest.setDeptName("心血管1");
        // A fixed object is always stored under key yb_123 before the read below. So userId 123
        // reads back this very object, with deptName set, while any other userId reads whatever
        // its own yb_ key holds.
        redisUtil.set("yb_123", JSONObject.toJSONString(medicalPaymentRequest));

        // The key is built by prefixing yb_ to the userId, so userId abc gives key yb_abc.
        String s =redisUtil.get("yb_"+userId);
        MedicalPaymentRequest medicalPaymentRequest1= JSONObject.parseObject(s, MedicalPaymentRequest.class);


        return medicalPaymentRequest1;
    }

    @ApiOperation(value = "测试接口101")
    @RequestMapping(value = "/test101", method = RequestMethod.GET)
    public void  heartbeat() {
        // Runs the heartbeat on the request thread; the void return means the client gets no body.
        aliPushTask.heartbeat();
    }

    @ApiOperation(value = "测试接口105")
    @RequestMapping(value = "/test105", method = RequestMethod.GET)
    public void  heartbeat105(@RequestBody DoctorMessageEventsVo doctorMessageEventsVo) {

        //医生信息同步
        Boolean alipayDoctorStart = projProperties.getAlipayDoctorStart();
        // The null test must come first: != true unboxes the Boolean, and || skips that when the
        // flag is null. Each of the three checks only logs; none returns, so all of them run and
        // the final line is logged whatever the flags say.
        if (alipayDoctorStart==null ||alipayDoctorStart!=true){
            log.info("医生信息同步-推送状态关闭或空，停止执行：{}",alipayDoctorStart);
        }
        //医生状态信息同步
        Boolean alipayDoctorStartStart = projProperties.getAlipayDoctorStartStart();
        if (alipayDoctorStartStart==null ||alipayDoctorStartStart!=true){
            log.info("医生状态信息同步-推送状态关闭或空，停止执行：{}",alipayDoctorStartStart);
        }
        //同步订单信息
        Boolean alipayOrderStart = projProperties.getAlipayOrderStart();
        if (alipayOrderStart==null ||alipayOrderStart!=true){
            log.info("同步订单信息-推送状态关闭或空，停止执行：{}",alipayOrderStart);
        }

        log.info("完成");
    }

    @GetMapping("test11")
    @ApiOperation("测试接口")
    public BaseResponse test11(@RequestParam("value") String value) throws IOException {
        // The value is appended after the ? as is. So value key=1&mode=2 yields the URL ending
        // ?key=1&mode=2, and the caller must supply a complete query string.
        String url = "https://apis.map.qq.com/ws/direction/v1/ebicycling/?"+value;
        log.info("请求地址：{}",url);
        String result = HttpUtils.get(url);
        log.info("请求结果：{}",result);
        // The response text must be a JSON object; anything else makes the parse throw and the
        // request fail.
        JSONObject jsonObject = JSON.parseObject(result);
        return BaseResponse.success(jsonObject);
    }

}
