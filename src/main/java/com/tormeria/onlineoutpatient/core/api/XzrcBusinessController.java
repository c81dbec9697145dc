/*
 * Exposes POST and GET endpoints under /xzrcBusiness that mostly forward the bound request body to
 * an HcEntranceOptClient and hand back what the client returns, usually a page URL wrapped in
 * BaseResponse.success. Each SDK-backed handler creates its own HcEntranceOptClientImpl per
 * request, so no client state is shared between calls and nothing needs to be initialised first.
 * The SDK's HcSysException and HcBizException are caught everywhere. The URL and lookup handlers
 * turn them into BaseResponse.error with the exception message. savePerson, queryPaymentFlow and
 * sendMessageCenter rethrow them as IllegalStateException. businessInterface, getPtDeviceToken and
 * sendVideoCall skip the SDK and delegate to the injected XzrcBusinessService.
 */
package com.tormeria.onlineoutpatient.core.api;

import com.alibaba.fastjson.JSONObject;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.service.XzrcBusinessService;
import com.cyvofen.hc.sdk.client.HcEntranceOptClient;
import com.cyvofen.hc.sdk.client.impl.HcEntranceOptClientImpl;
import com.cyvofen.hc.sdk.common.exception.HcBizException;
import com.cyvofen.hc.sdk.common.exception.HcSysException;
import com.cyvofen.hc.sdk.cond.ConsultAppointCond;
import com.cyvofen.hc.sdk.cond.DiseaseAppointCond;
import com.cyvofen.hc.sdk.cond.HcAppointmentDoctorIndexCond;
import com.cyvofen.hc.sdk.cond.HcAppointmentHospitalCond;
import com.cyvofen.hc.sdk.cond.HcAppointmentListCond;
import com.cyvofen.hc.sdk.cond.HcAppointmentQueueCond;
import com.cyvofen.hc.sdk.cond.HcDoctorDetailCond;
import com.cyvofen.hc.sdk.cond.HcFeverClinicCond;
import com.cyvofen.hc.sdk.cond.HcMedicalAddressCond;
import com.cyvofen.hc.sdk.cond.HcMedicalIndexCond;
import com.cyvofen.hc.sdk.cond.HcOnlineCommunicationCond;
import com.cyvofen.hc.sdk.cond.HcOnlineDoctorIndexCond;
import com.cyvofen.hc.sdk.cond.HcOnlineHospitalIndexCond;
import com.cyvofen.hc.sdk.cond.HcOnlineServiceRecordCond;
import com.cyvofen.hc.sdk.cond.PaymentFlowCond;
import com.cyvofen.hc.sdk.cond.PersonInfoCond;
import com.cyvofen.hc.sdk.cond.PushMessageCenterDto;
import com.cyvofen.hc.sdk.dto.WealthPaymentFlow;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "监管平台健康通相关服务")
@RestController
@RequestMapping("/xzrcBusiness")
public class XzrcBusinessController {

    /**
     * Used only for info-level lines: the doctor-detail input and the message of each caught SDK
     * exception.
     */
    private static final Logger log = LoggerFactory.getLogger(XzrcBusinessController.class);
    
    /**
     * Field-injected by Spring. Only the three service-backed endpoints use it; the SDK handlers
     * never touch it.
     */
    @Autowired
    private XzrcBusinessService xzrcBusinessService;



    /**
     * The body arrives as the raw request text with no JSON binding here. Parsing and building the
     * response are left entirely to XzrcBusinessService.buildUrl.
     */
    @RequestMapping(value = "/businessInterface", method = RequestMethod.POST)
    @ApiOperation(value = "提供给第三方的接口")
    public BaseResponse businessInterface(@RequestBody String param) {
        return xzrcBusinessService.buildUrl(param);
    }

    /**
     * This is the only SDK handler that logs its input and changes the condition before calling
     * the client.
     */
    @ApiOperation(value = "查看医生详情")
    @RequestMapping(value = "/doctorDetailUrl", method = RequestMethod.POST)
    public BaseResponse doctorDetailUrl(@RequestBody HcDoctorDetailCond cond) {
        try {
            // The condition is serialised with fastjson so the log shows every field as it was
            // received, before the channel is overwritten.
            log.info("查询医生详情入参 "+ JSONObject.toJSONString(cond));
            // Any channel the caller sent is replaced with the fixed value "09" before the SDK
            // call, so the client-supplied channel never reaches the SDK.
            cond.setChannel("09");
            //2.构建HcEntranceOptClient客户端，并获取查询URL
            HcEntranceOptClient client = new HcEntranceOptClientImpl();

            // The SDK builds the URL from the condition; the string becomes the success payload
            // unchanged.
            String doctorDetailUrl = client.getDoctorDetailUrl(cond);
            return BaseResponse.success(doctorDetailUrl);
        } catch (HcSysException | HcBizException e) {
            //TODO 异常处理逻辑
            e.printStackTrace();
            // The same message is both logged and returned to the caller. printStackTrace writes
            // the full trace separately to standard error.
            log.info("获取医生详情url异常："+e.getMessage());
            return BaseResponse.error(e.getMessage());
        }
    }
    /**
     * Same pattern as doctorDetailUrl, but the condition goes to the SDK exactly as bound, with no
     * channel set and no input logged.
     */
    @ApiOperation(value = "查看服务记录")
    @RequestMapping(value = "/serviceRecordUrl", method = RequestMethod.POST)
    public BaseResponse serviceRecordUrl(@RequestBody HcOnlineServiceRecordCond cond) {
        try {

            //2.构建HcEntranceOptClient客户端，并获取查询URL
            HcEntranceOptClient client = new HcEntranceOptClientImpl();
            // A null from the SDK would still be wrapped as a success; only the two SDK exception
            // types produce an error response.
            return BaseResponse.success( client.getOnlineServiceRecordUrl(cond));
        } catch (HcSysException | HcBizException e) {
            //TODO 异常处理逻辑
            e.printStackTrace();
            log.info("获取服务记录url异常："+e.getMessage());
            return BaseResponse.error(e.getMessage());
        }
    }

    @ApiOperation(value = "查看医院主页")
    @RequestMapping(value = "/hospitalIndexUrl", method = RequestMethod.POST)
    public BaseResponse hospitalIndexUrl(@RequestBody HcOnlineHospitalIndexCond cond) {
        try {

            //2.构建HcEntranceOptClient客户端，并获取查询URL
            HcEntranceOptClient client = new HcEntranceOptClientImpl();
            return BaseResponse.success( client.getOnlineHospitalIndexUrl(cond));
        } catch (HcSysException | HcBizException e) {
            //TODO 异常处理逻辑
            e.printStackTrace();
            // This log text is repeated verbatim by every later error-returning handler, so a
            // matching log line alone does not say which endpoint failed; the stack trace printed
            // above does.
            log.info("获取服务记录url异常："+e.getMessage());
            return BaseResponse.error(e.getMessage());
        }
    }

    @ApiOperation(value = "getOnlineCommunicationUrl")
    @RequestMapping(value = "/getOnlineCommunicationUrl", method = RequestMethod.POST)
    public BaseResponse getOnlineCommunicationUrl(@RequestBody HcOnlineCommunicationCond cond) {
        try {

            //2.构建HcEntranceOptClient客户端，并获取查询URL
            HcEntranceOptClient client = new HcEntranceOptClientImpl();
            return BaseResponse.success( client.getOnlineCommunicationUrl(cond));
        } catch (HcSysException | HcBizException e) {
            //TODO 异常处理逻辑
            e.printStackTrace();
            log.info("获取服务记录url异常："+e.getMessage());
            return BaseResponse.error(e.getMessage());
        }
    }

    @ApiOperation(value = "getAppointmentHospitalIndexUrl")
    @RequestMapping(value = "/getAppointmentHospitalIndexUrl", method = RequestMethod.POST)
    public BaseResponse getAppointmentHospitalIndexUrl(@RequestBody HcAppointmentHospitalCond cond) {
        try {
            HcEntranceOptClient client = new HcEntranceOptClientImpl();
            return BaseResponse.success( client.getAppointmentHospitalIndexUrl(cond));
        } catch (HcSysException | HcBizException e) {
            e.printStackTrace();
            log.info("获取服务记录url异常："+e.getMessage());
            return BaseResponse.error(e.getMessage());
        }
    }
    @ApiOperation(value = "getAppointmentListUrl")
    @RequestMapping(value = "/getAppointmentListUrl", method = RequestMethod.POST)
    public BaseResponse<? extends Object> getAppointmentListUrl(@RequestBody HcAppointmentListCond cond) {
        try {
            HcEntranceOptClient client = new HcEntranceOptClientImpl();
            return BaseResponse.success( client.getAppointmentListUrl(cond));
        } catch (HcSysException | HcBizException e) {
            e.printStackTrace();
            log.info("获取服务记录url异常："+e.getMessage());
            return BaseResponse.error(e.getMessage());
        }
    }
    @ApiOperation(value = "getAppointmentQueueUrl")
    @RequestMapping(value = "/getAppointmentQueueUrl", method = RequestMethod.POST)
    public BaseResponse getAppointmentQueueUrl(@RequestBody HcAppointmentQueueCond cond) {
        try {
            HcEntranceOptClient client = new HcEntranceOptClientImpl();
            return BaseResponse.success( client.getAppointmentQueueUrl(cond));
        } catch (HcSysException | HcBizException e) {
            e.printStackTrace();
            log.info("获取服务记录url异常："+e.getMessage());
            return BaseResponse.error(e.getMessage());
        }
    }
    @ApiOperation(value = "getAppointmentQueueUrl")
    @RequestMapping(value = "/getAppointmentDoctorIndexUrl", method = RequestMethod.POST)
    public BaseResponse getAppointmentDoctorIndexUrl(@RequestBody HcAppointmentDoctorIndexCond cond) {
        try {
            HcEntranceOptClient client = new HcEntranceOptClientImpl();
            return BaseResponse.success( client.getAppointmentDoctorIndexUrl(cond));
        } catch (HcSysException | HcBizException e) {
            e.printStackTrace();
            log.info("获取服务记录url异常："+e.getMessage());
            return BaseResponse.error(e.getMessage());
        }
    }

    @ApiOperation(value = "getOnlineDoctorIndexUrl")
    @RequestMapping(value = "/getOnlineDoctorIndexUrl", method = RequestMethod.POST)
    public BaseResponse getOnlineDoctorIndexUrl(@RequestBody HcOnlineDoctorIndexCond cond) {
        try {
            HcEntranceOptClient client = new HcEntranceOptClientImpl();
            return BaseResponse.success( client.getOnlineDoctorIndexUrl(cond));
        } catch (HcSysException | HcBizException e) {
            e.printStackTrace();
            log.info("获取服务记录url异常："+e.getMessage());
            return BaseResponse.error(e.getMessage());
        }
    }

    @ApiOperation(value = "getMedicineIndexUrl")
    @RequestMapping(value = "/getMedicineIndexUrl", method = RequestMethod.POST)
    public BaseResponse getMedicineIndexUrl(@RequestBody HcMedicalIndexCond cond) {
        try {
            HcEntranceOptClient client = new HcEntranceOptClientImpl();
            return BaseResponse.success( client.getMedicineIndexUrl(cond));
        } catch (HcSysException | HcBizException e) {
            e.printStackTrace();
            log.info("获取服务记录url异常："+e.getMessage());
            return BaseResponse.error(e.getMessage());
        }
    }

    @ApiOperation(value = "getMedicineAddressUrl")
    @RequestMapping(value = "/getMedicineAddressUrl", method = RequestMethod.POST)
    public BaseResponse getMedicineAddressUrl(@RequestBody HcMedicalAddressCond cond) {
        try {
            HcEntranceOptClient client = new HcEntranceOptClientImpl();
            return BaseResponse.success( client.getMedicineAddressUrl(cond));
        } catch (HcSysException | HcBizException e) {
            e.printStackTrace();
            log.info("获取服务记录url异常："+e.getMessage());
            return BaseResponse.error(e.getMessage());
        }
    }


    @ApiOperation(value = "getHospitalInfoByThird")
    @RequestMapping(value = "/getHospitalInfoByThird", method = RequestMethod.POST)
    public BaseResponse getHospitalInfoByThird(@RequestBody String cond) {
        try {
            HcEntranceOptClient client = new HcEntranceOptClientImpl();
            return BaseResponse.success( client.getHospitalInfoByThird(cond));
        } catch (HcSysException | HcBizException e) {
            e.printStackTrace();
            log.info("获取服务记录url异常："+e.getMessage());
            return BaseResponse.error(e.getMessage());
        }
    }

    @ApiOperation(value = "getPersonCodeByProofNum")
    @RequestMapping(value = "/getPersonCodeByProofNum", method = RequestMethod.POST)
    public BaseResponse getPersonCodeByProofNum(@RequestBody String cond) {
        try {
            HcEntranceOptClient client = new HcEntranceOptClientImpl();
            return BaseResponse.success(client.getPersonCodeByProofNum(cond));
        } catch (HcSysException | HcBizException e) {
            e.printStackTrace();
            log.info("获取服务记录url异常："+e.getMessage());
            return BaseResponse.error(e.getMessage());
        }
    }

    @ApiOperation(value = "getDoctorCodeByProofNum")
    @RequestMapping(value = "/getDoctorCodeByProofNum", method = RequestMethod.POST)
    public BaseResponse getDoctorCodeByProofNum(@RequestBody String cond) {
        try {
            HcEntranceOptClient client = new HcEntranceOptClientImpl();
            return BaseResponse.success(client.getDoctorCodeByProofNum(cond));
        } catch (HcSysException | HcBizException e) {
            e.printStackTrace();
            log.info("获取服务记录url异常："+e.getMessage());
            return BaseResponse.error(e.getMessage());
        }
    }

    @ApiOperation(value = "getFeverClinicIndexUrl")
    @RequestMapping(value = "/getFeverClinicIndexUrl", method = RequestMethod.POST)
    public BaseResponse getFeverClinicIndexUrl(@RequestBody HcFeverClinicCond cond) {
        try {
            HcEntranceOptClient client = new HcEntranceOptClientImpl();

            return BaseResponse.success( client.getFeverClinicIndexUrl(cond));
        } catch (HcSysException | HcBizException e) {
            e.printStackTrace();
            log.info("获取服务记录url异常："+e.getMessage());
            return BaseResponse.error(e.getMessage());
        }
    }
    @ApiOperation(value = "getConsultAppointUrl")
    @RequestMapping(value = "/getConsultAppointUrl", method = RequestMethod.POST)
    public BaseResponse getConsultAppointUrl(@RequestBody ConsultAppointCond cond) {
        try {
            HcEntranceOptClient client = new HcEntranceOptClientImpl();

            return BaseResponse.success( client.getConsultAppointUrl(cond));
        } catch (HcSysException | HcBizException e) {
            e.printStackTrace();
            log.info("获取服务记录url异常："+e.getMessage());
            return BaseResponse.error(e.getMessage());
        }
    }

    @ApiOperation(value = "getDiseaseAppointUrl")
    @RequestMapping(value = "/getDiseaseAppointUrl", method = RequestMethod.POST)
    public BaseResponse getDiseaseAppointUrl(@RequestBody DiseaseAppointCond cond) {
        try {
            HcEntranceOptClient client = new HcEntranceOptClientImpl();

            return BaseResponse.success(client.getDiseaseAppointUrl(cond));
        } catch (HcSysException | HcBizException e) {
            e.printStackTrace();
            log.info("获取服务记录url异常："+e.getMessage());
            return BaseResponse.error(e.getMessage());
        }
    }

    @ApiOperation(value = "isRealNameCertifiedByProofNum")
    @RequestMapping(value = "/isRealNameCertifiedByProofNum", method = RequestMethod.POST)
    public BaseResponse isRealNameCertifiedByProofNum(@RequestBody String cond) {
        try {
            HcEntranceOptClient client = new HcEntranceOptClientImpl();
            return BaseResponse.success(client.isRealNameCertifiedByProofNum(cond));
        } catch (HcSysException | HcBizException e) {
            e.printStackTrace();
            log.info("获取服务记录url异常："+e.getMessage());
            return BaseResponse.error(e.getMessage());
        }
    }

    @ApiOperation(value = "savePerson")
    @RequestMapping(value = "/savePerson", method = RequestMethod.POST)
    public void savePerson(@RequestBody PersonInfoCond cond) {
        try {
            HcEntranceOptClient client = new HcEntranceOptClientImpl();
            client.savePerson(cond);
        } catch (HcSysException | HcBizException e) {
            e.printStackTrace();
            log.info("获取服务异常："+e.getMessage());
            // The SDK exception is kept as the cause, so any exception handler or log further up
            // still sees the original type and trace.
            throw new IllegalStateException(e.getMessage(), e);
        }
    }


    @ApiOperation(value = "queryPaymentFlow")
    @RequestMapping(value = "/queryPaymentFlow", method = RequestMethod.POST)
    public WealthPaymentFlow WealthPaymentFlow(@RequestBody PaymentFlowCond cond) {

        try {
            HcEntranceOptClient client = new HcEntranceOptClientImpl();
            return client.queryPaymentFlow(cond);
        } catch (HcSysException | HcBizException e) {
            e.printStackTrace();
            log.info("获取服务异常："+e.getMessage());
            throw new IllegalStateException(e.getMessage(), e);
        }
    }


    @ApiOperation(value = "sendMessageCenter")
    @RequestMapping(value = "/sendMessageCenter", method = RequestMethod.POST)
    public void sendMessageCenter(@RequestBody PushMessageCenterDto cond) {
        try {
            HcEntranceOptClient client = new HcEntranceOptClientImpl();
             client.sendMessageCenter(cond);

        } catch (HcSysException | HcBizException e) {
            e.printStackTrace();
            log.info("获取服务异常："+e.getMessage());
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * GET endpoint. patientCardId has no annotation, so Spring binds it from the request parameter
     * of the same name and passes null when it is absent.
     */
    @RequestMapping(value = "/getPtDeviceToken", method = RequestMethod.GET)
    @ApiOperation(value = "医生端获取患者DeviceToken", notes = "医生端获取患者DeviceToken")
    public BaseResponse getPtDeviceToken(String patientCardId) {
        return xzrcBusinessService.getPtDeviceToken(patientCardId);
    }

    /**
     * All three ids come from query parameters of the same names, each null if missing, and are
     * passed in the same order to the service's sendvideoCall.
     */
    @RequestMapping(value = "/sendVideoCall", method = RequestMethod.GET)
    @ApiOperation(value = "医生端给患者发送视频消息引导患者上线接视频", notes = "医生端给患者发送视频消息引导患者上线接视频")
    public BaseResponse sendVideoCall(String orderId,String doctorCardId,String patientCardId) {
        return xzrcBusinessService.sendvideoCall(orderId,doctorCardId,patientCardId);
    }
}
