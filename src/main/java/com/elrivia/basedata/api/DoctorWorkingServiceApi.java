/*
 * Request-mapping contract under /doctor_working_service for doctors and the services they have
 * opened. Two endpoints answer yes or no. One checks by doctor id and service code only. The other
 * also takes hospital and department in a body. The rest return doctor records: a list filtered by
 * a set of doctor ids, a page, a list filtered by hospital fields, and an Alipay upload page. All
 * of them share DoctorBasicRespVO or its subclass.
 */
package com.elrivia.basedata.api;

import com.elrivia.basedata.api.vo.BusinessDoctorListReqVo;
import com.elrivia.basedata.api.vo.BusinessDoctorPageReqVo;
import com.elrivia.basedata.api.vo.DoctorAlipayUploadRespVO;
import com.elrivia.basedata.api.vo.DoctorBasicRespVO;
import com.elrivia.basedata.api.vo.DoctorBusinessListReqVo;
import com.elrivia.basedata.api.vo.ServiceCheckReqVo;
import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;

import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 医生开通服务相关接口
 */
@RequestMapping("/doctor_working_service")
public interface DoctorWorkingServiceApi {

    /**
     * Both values arrive as required query parameters. No hospital or department is given, so the
     * check is not tied to one department.
     */
    @ApiOperation("校验医生是否开通某服务")
    @GetMapping("/checkDoctorService")
    BaseResponse<Boolean> checkDoctorService(@RequestParam("doctorId") Long doctorId,
                                             @RequestParam("serviceCode") String serviceCode);

    /**
     * Same check as checkDoctorService, narrowed by the organId and deptId carried in
     * ServiceCheckReqVo.
     */
    @ApiOperation("校验医生在医院科室下是否开通某服务")
    @PostMapping("/checkDoctorServiceByCode")
    BaseResponse<Boolean> checkDoctorServiceByCode(@RequestBody ServiceCheckReqVo serviceCheckReqVo);

    /**
     * The body holds a Long list of doctor ids plus department, service code, sort flag and status
     * fields.
     */
    @ApiOperation("根据医生id集合和服务编码查询开通服务的医生")
    @PostMapping("/getBusinessByDocIdsAndServiceCode")
    BaseResponse<List<DoctorBasicRespVO>> getBusinessByDocIdsAndServiceCode(@RequestBody DoctorBusinessListReqVo doctorBusinessListReqVo);

    /**
     * Results come wrapped in PageResult, unlike getBusinessDoctorList, which takes hospital-level
     * filters and returns a plain list.
     */
    @ApiOperation("分页查询开通服务的医生")
    @PostMapping("/getBusinessDoctorBaseInfoPage")
    BaseResponse<PageResult<DoctorBasicRespVO>> getBusinessDoctorBaseInfoPage(@RequestBody BusinessDoctorPageReqVo businessDoctorPageReqVo);

    @ApiOperation("查询开通服务的医生列表")
    @PostMapping("/getBusinessDoctorList")
    BaseResponse<List<DoctorBasicRespVO>> getBusinessDoctorList(@RequestBody BusinessDoctorListReqVo businessDoctorListReqVo);

    /**
     * Takes the same request type as getBusinessDoctorBaseInfoPage. Each item is a
     * DoctorBasicRespVO with an added idCard.
     */
    @ApiOperation("分页查询支付宝上传的医生列表")
    @PostMapping("/getDoctorListForAlipayUpload")
    BaseResponse<PageResult<DoctorAlipayUploadRespVO>> getDoctorListForAlipayUpload(@RequestBody BusinessDoctorPageReqVo businessDoctorPageReqVo);
}
