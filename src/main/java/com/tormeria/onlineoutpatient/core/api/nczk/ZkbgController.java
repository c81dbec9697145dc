/*
 * Exposes the /zkbg POST endpoints for the 禾安保供 flow. The endpoints create a medical record,
 * create an order, read IM accounts and history, read one or many medical records, end an order,
 * check a doctor's schedule before payment, and push an IM message by hand. Every endpoint except
 * the last hands its request body to ZkbgService and returns that service's response unchanged.
 * The push endpoint calls IMInformService instead. The controller holds no state and adds no
 * validation of its own, so all checks and side effects live in the two services.
 */
package com.tormeria.onlineoutpatient.core.api.nczk;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.model.MedicalAdmissionRefEntity;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.nczk.ZkbgService;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkbgCreateOrderReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkbgFindMedicalRecordVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkbgMedicalRecordReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkbgQueryImInfoReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkbgQueryImInfoResVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkbgRefundVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value="/zkbg")
@Api(tags = {"禾安保供相关API"})
public class ZkbgController {

    private static final Logger log = LoggerFactory.getLogger(ZkbgController.class);
    @Autowired
    private ZkbgService zkbgService;

    @Autowired
    private IMInformService iMInformService;
    /**
     * 新建病例
     */
    @ApiOperation(value = "新建病例",notes = "用于禾安保供需求,返回病例id")
    @PostMapping(value="/insertMedicalRecord")
    public BaseResponse<String>  insertMedicalRecord(@RequestBody ZkbgMedicalRecordReqVo param){
        // The response carries the new medical record id as a string.
        return zkbgService.insertMedicalRecord(param);
    }

    /**
     * 创建订单
     */
    @ApiOperation(value = "创建订单",notes = "用于禾安保供需求,返回就诊id")
    @PostMapping(value="/createOrder")
    public BaseResponse<String> createOrder(@RequestBody ZkbgCreateOrderReqVo param){
        // The response carries the visit id created for the order.
        return zkbgService.createOrder(param);
    }

    /**
     * 查询IM相关信息
     */
    @ApiOperation(value = "查询IM相关信息",notes = "用于禾安保供需求,包括医生、患者IM账号,IM历史消息")
    @PostMapping(value="/queryImInfo")
    public BaseResponse<ZkbgQueryImInfoResVo> queryImInfo(@RequestBody  ZkbgQueryImInfoReqVo param){
        // The response holds the doctor and patient IM accounts and the IM message history.
        return zkbgService.queryImInfo(param);
    }

    /**
     * 查询病历
     */
    @ApiOperation(value = "查询病历",notes = "用于禾安保供需求,回显病历")
    @PostMapping(value="/findMedicalRecord")
    public BaseResponse<ZkbgMedicalRecordReqVo>  findMedicalRecord(@RequestBody  ZkbgFindMedicalRecordVo param){
        // Returns the record in the same type used to create it, so the front end can refill the
        // form.
        return zkbgService.findMedicalRecord(param);
    }

    /**
     * 批量查询病历
     */
    @ApiOperation(value = "批量查询病历",notes = "用于禾安保供需求,列表批量展示")
    @PostMapping(value="/findMedicalRecordList")
    public BaseResponse<List<MedicalAdmissionRefEntity>> findMedicalRecordList(@RequestBody  List<String> param){
        // The body is a bare JSON array of strings, passed to the service as it is. The response
        // lists one entity per record the service finds.
        return zkbgService.findMedicalRecordList(param);
    }

    /**
     * 订单结束
     */
    @ApiOperation(value = "订单结束",notes = "用于禾安保供需求,订单拒绝或完成")
    @PostMapping(value="/refund")
    public BaseResponse<String>  refund(@RequestBody ZkbgRefundVo param){
        // Despite the path name, this ends an order whether it was rejected or completed.
        return zkbgService.refund(param);
    }

    /**
     * 校验排班
     */
    @ApiOperation(value = "校验排班",notes = "用于禾安保供需求,支付前校验排班")
    @PostMapping(value="/findScheduleDoctor")
    public BaseResponse<String>  findScheduleDoctor(@RequestBody ZkbgCreateOrderReqVo param){
        // Reuses the create-order request type, so a client can send the same body here before
        // paying and then to createOrder.
        return zkbgService.findScheduleDoctor(param);
    }

    /**
     * 手动推送IM消息（测试接口）
     */
    @ApiOperation(value = "手动推送消息",notes = "测试接口")
    @PostMapping(value="/pushImMsg")
    public void  pushImMsg(@RequestParam("admId") String admId,@RequestParam("status") String status){
        // Both values come from query parameters, not a body. The endpoint returns no response
        // body, so the caller cannot tell whether the push worked.
        iMInformService.zkbgIMpushDrugCard(admId,status);
    }
}
