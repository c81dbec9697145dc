/*
 * Declares HTTP endpoints under /organ_service for reading a hospital's service information,
 * either for a single organ or paged, and for mapping hospital departments back to national
 * first-level departments. Only the interface contract is defined here.
 */
package com.elrivia.basedata.api;

import com.elrivia.basedata.api.vo.OrganServiceIterationVo;
import com.elrivia.basedata.api.vo.OrganServicePageReqVO;
import com.elrivia.basedata.api.vo.OrganServicePageResqVO;
import com.doctoruser.api.pojo.base.vo.doctor.StandDeptReqVO;
import com.doctoruser.api.pojo.base.vo.doctor.StandardDeptResVO;
import com.tormeria.framework.response.BaseResponse;

import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * @Description：组织服务相关类
 */
@RequestMapping("/organ_service")
public interface OrganServiceApi {


    /**
     * The organId query parameter is required; the list response is built from
     * OrganServiceIterationVo entries.
     */
    @GetMapping("/get_organ_service_info_iteration")
    @ApiOperation("查询医院服务信息(V2)")
    BaseResponse<java.util.List<OrganServiceIterationVo>> getOrganServiceInfoIteration(@RequestParam("organId") Long organId);





    /**
     * This overloads the GET method's Java name with a body-bound POST. Java accepts it because
     * the parameter types differ, and Spring routes by path. It carries no Swagger label.
     */
    @RequestMapping(value = "/get_organ_service_info_page", method = RequestMethod.POST)
    BaseResponse<OrganServicePageResqVO> getOrganServiceInfoIteration( @RequestBody  OrganServicePageReqVO organServicePageReqVO);



    /**
     * The operation notes describe fuzzy matching on national first-level department names, with
     * the criteria sent in the JSON body.
     */
    @ApiOperation(value = "根据医院科室反查一级科室,根据医院id查询", notes = "国家一级科室名称模糊匹配")
    @RequestMapping(value = "/queryStandDeptByOrganId", method = RequestMethod.POST)
    BaseResponse<List<StandardDeptResVO>> queryStandDeptByOrganId(@RequestBody StandDeptReqVO standDeptReqVO);

}
