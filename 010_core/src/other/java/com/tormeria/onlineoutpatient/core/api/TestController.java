/*
 * Exposes HTTP endpoints under /test that each make one call into an injected client, service or
 * task bean, using fixed or path-supplied inputs. The handlers share no state and need no
 * particular call order, and none passes the called bean's result back to the caller.
 */
package com.tormeria.onlineoutpatient.core.api;

import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.DoctorIdBatch;
import com.tormeria.onlineoutpatient.common.vo.DoctorNameAndBaseInfo;
import com.tormeria.onlineoutpatient.core.service.ImAccountService;
import com.tormeria.onlineoutpatient.core.service.ImMqSendService;
import com.tormeria.onlineoutpatient.core.service.client.DoctorFeignClient;
import com.tormeria.onlineoutpatient.core.task.AutoTask;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.text.ParseException;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/test")
@Api(tags = "测试API")
public class TestController {
    private static final Logger log = LoggerFactory.getLogger(TestController.class);

    @Resource
    private DoctorFeignClient doctorFeignClient;
    @Resource
    private ImAccountService imAccountService;
    @Resource
    private ImMqSendService imMqSendService;

    /**
     * Task bean whose updateNetInquiryStatus method is run on demand by updateDoctorStatistics.
     */
    @Autowired
    private AutoTask autoTask;
    /**
     * 测试批量查询
     * @param param 参数
     */
    @ApiOperation(value = "测试量查询医生名字", notes = "测试量查询医生名字")
    @RequestMapping(value = "/queryDoctorNameBatch", method = RequestMethod.POST)
    public void queryDoctorNameBatch(@RequestBody DoctorIdBatch param) {
        // The remote result is only printed to standard output; the handler returns void, so the
        // caller gets an empty body whatever the feign call returns.
        ResultData<List<DoctorNameAndBaseInfo>> res = doctorFeignClient.feignqueryDoctorNameBatch(param);
        System.out.println(res);
    }

    /**
     * 创建团队群组
     */
    @ApiOperation(value = "创建团队群组", notes = "创建团队群组")
    @RequestMapping(value = "/creatGroup", method = RequestMethod.POST)
    public ResultData<String> creatGroup() {
        // Fixed ids; imAccountService.creatGroup takes them in the order team, patient, admission,
        // not the order they are declared here.
        String admId = "ff808081646d529b01646d61ada60017";
        String teamId = "ff80808164690a5a01646951ee79000a";
        String patientId = "ff80808163fc0b2d0163fc61f605006f";

        imAccountService.creatGroup(teamId, patientId, admId);

        // The response body is null whatever creatGroup did.
        return null;
    }

    /**
     * MQ
     */
    @ApiOperation(value = "IM MQ消息推送", notes = "IM MQ消息推送")
    @RequestMapping(value = "/immq/{admId}", method = RequestMethod.GET)
    public ResultData<String> immq(@PathVariable(name ="admId")String admId) {
        imMqSendService.sendLogin(admId);
        // Success is returned once sendLogin returns without throwing.
        return new ResultData().success();
    }

    @ApiOperation(value = "更新医生评分", notes = "更新医生评分")
    @RequestMapping(value = "/updateDoctorStatistics", method = RequestMethod.GET)
    public ResultData<String> updateDoctorStatistics() throws ParseException{
        // Runs the task synchronously on the request thread; a ParseException from it propagates
        // out of the handler instead of becoming an error result.
        autoTask.updateNetInquiryStatus();
        return new ResultData().success();
    }
}
