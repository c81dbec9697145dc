/*
 * Serves statistics endpoints: a doctor's service count, a list of satisfaction results, and a
 * single satisfaction result. Every method passes its request body to the statistics service and
 * returns the service's response. Only getServTimes runs bean validation. The two satisfaction
 * endpoints accept the body as sent, and only the list endpoint logs it.
 */
package com.tormeria.onlineoutpatient.core.api;

import com.alibaba.fastjson.JSON;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.QueryServTimesDTO;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.QuerySatisticsVo;
import com.tormeria.onlineoutpatient.common.vo.RegisteredSatisticsVo;
import com.tormeria.onlineoutpatient.core.service.InquiryStatisticsService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/statistics")
@Api(tags = "服务统计API")
public class StatisticsController {

    private static final Logger log = LoggerFactory.getLogger(StatisticsController.class);

    @Autowired
    private InquiryStatisticsService inquiryStatisticsService;

    @ApiOperation(value = "获取医生服务次数信息", notes = "医生服务feign调用")
    @RequestMapping(value = "/getServTimes", method = RequestMethod.POST)
    public ResultData<Integer> getServTimes(@RequestBody @Validated QueryServTimesDTO reqVo, BindingResult bindingResult){
        if (bindingResult.hasErrors()) {
            return new ResultData().error(bindingResult.getFieldError().getDefaultMessage());
        }
        return inquiryStatisticsService.getServTimes(reqVo);
    }

    @ApiOperation(value = "查询在线门诊评",notes = "feign，挂号调用")
    @RequestMapping(value = "/getsatisfactions", method = RequestMethod.POST)
    public BaseResponse<List<RegisteredSatisticsVo>> getSatisfactions(@RequestBody QuerySatisticsVo satisticsVo){
        log.info("satisticsVo:{}",JSON.toJSONString(satisticsVo));
        return inquiryStatisticsService.getSatisfactions(satisticsVo);
    }

    @ApiOperation(value = "查询在线门诊患者评论",notes = "feign，挂号调用")
    @RequestMapping(value = "/getbysatisfactions", method = RequestMethod.POST)
    public BaseResponse<RegisteredSatisticsVo> getBySatisfactions(@RequestBody QuerySatisticsVo satisticsVo){
        return inquiryStatisticsService.getBySatisfactions(satisticsVo);
    }

}
