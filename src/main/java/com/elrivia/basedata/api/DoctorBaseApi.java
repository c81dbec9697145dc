/*
 * Declares the HTTP contract for doctor base data under the /doctor prefix, using Spring MVC
 * mapping annotations and Swagger operation labels, with no implementation here. The operations
 * cover taking a doctor offline or online, updating profile info, looking up a doctor by HIS code
 * within an organ, reading and updating post details, and fetching paged expert lists for
 * multidisciplinary consultation.
 */
package com.elrivia.basedata.api;

import com.elrivia.basedata.api.vo.BaseDoctorInfoRespVO;
import com.elrivia.basedata.api.vo.DoctorInfoRequestBodyReqVo;
import com.elrivia.basedata.api.vo.DoctorPostRepVO;
import com.elrivia.basedata.api.vo.GetBusinessDoctorListVo;
import com.elrivia.basedata.api.vo.RetBusinessDoctorListVo;
import com.doctoruser.api.pojo.dto.doctor.SaveDoctorInfoDTO;
import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;

import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 医生基础信息相关服务接口
 */
@RequestMapping("/doctor")
public interface DoctorBaseApi {
    /**
     * The id query parameter is explicitly required, so a request without it is rejected before
     * reaching any implementation.
     */
    @ApiOperation("医生下线")
    @PostMapping("/doctor_offline")
    BaseResponse doctorOffline(@RequestParam(value = "id", required = true) Long doctorId);


    @ApiOperation(value = "修改医生信息info", notes = "修改医生信息info")
    @RequestMapping(value = "/updateinfomsg", method = RequestMethod.POST)
    BaseResponse<Integer> updateInfoMsg(@RequestBody SaveDoctorInfoDTO saveDoctorInfoDTO);

    /**
     * Spring request parameters default to required, so this matches the offline call's contract
     * despite omitting required = true.
     */
    @ApiOperation("医生上线")
    @PostMapping("/doctor_online")
    BaseResponse doctorOnline(@RequestParam("id") Long doctorId);

    /**
     * The query parameter is named doctorCode, but it binds to the Java parameter hisCode; both it
     * and organId are required.
     */
    @ApiOperation("使用hisCode查询医生信息")
    @GetMapping("/getDoctorInfoByCode")
    BaseResponse<BaseDoctorInfoRespVO> getDoctorInfoByCode(@RequestParam("doctorCode") String hisCode,
                                                           @RequestParam("organId") Long organId);

    /**
     * The ID list travels as repeated request parameters on a POST, while the next endpoint takes
     * the same lookup as a JSON body.
     */
    @ApiOperation("根据医生ID集合获取医生职务等详细信息")
    @PostMapping("/getDoctorPostByDoctorIds")
    BaseResponse<java.util.List<DoctorPostRepVO>> getDoctorPostByDoctorIds(@RequestParam("doctorIds") List<String> doctorIds);

    @ApiOperation("根据医生ID集合获取医生职务等详细信息")
    @PostMapping("/queryDoctorPostByDoctorIds")
    BaseResponse<java.util.List<DoctorPostRepVO>> queryDoctorPostByDoctorIds(@RequestBody DoctorInfoRequestBodyReqVo doctorIds);

    /**
     * It has the same signature and parameter binding as getDoctorPostByDoctorIds and differs only
     * in its path.
     */
    @ApiOperation("根据医生ID集合获取医生职务等详细信息")
    @PostMapping("/getDoctorPostByDoctorIdsIM")
    BaseResponse<List<DoctorPostRepVO>> getDoctorPostByDoctorIdsIM(@RequestParam("doctorIds") List<String> doctorIds);



    /**
     * Although this is a GET, it updates data; omitted post or creditCard values arrive as empty
     * strings rather than null, and only doctorId is mandatory.
     */
    @ApiOperation("根据医生ID修改医生职务信息")
    @GetMapping("/updateDoctorPostById")
    BaseResponse updateDoctorPostById(@RequestParam(value = "post", defaultValue = "", required = false) String post,
                                      @RequestParam("doctorId") String doctorId,
                                      @RequestParam(value = "creditCard",defaultValue = "", required = false) String creditCard);

    /**
     * It shares request and response types with getExpertsDoctorList, so the two list endpoints
     * differ only in path and label.
     */
    @ApiOperation("多学科会诊-获取医联体专家列表")
    @PostMapping("/getMedicalDoctorList")
    BaseResponse<PageResult<RetBusinessDoctorListVo>> getMedicalDoctorList(@RequestBody GetBusinessDoctorListVo doctor);

    @ApiOperation("多学科会诊-获取名医专家列表")
    @PostMapping("/getExpertsDoctorList")
    BaseResponse<PageResult<RetBusinessDoctorListVo>> getExpertsDoctorList(@RequestBody GetBusinessDoctorListVo doctor);
}
