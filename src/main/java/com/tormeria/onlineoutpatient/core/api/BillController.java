/*
 * Serves three POST endpoints under /bill for the doctor app: a paged monthly bill detail, a
 * doctor's total amounts and settlement statement details. Each handler reads the "tokenValues"
 * map stored as a request attribute and rejects the call when its doctorId is blank. When the body
 * carries a teamId, isTeamMember first checks membership through the team Feign client. The team
 * id then goes into the query's doctorId field, so results are per team. Otherwise the token's
 * doctorId is used, and service results are returned unchanged.
 */
package com.tormeria.onlineoutpatient.core.api;

import com.tormeria.onlineoutpatient.common.bo.doctorfeign.QueryByDoctorIdMonthReq;
import com.tormeria.onlineoutpatient.common.bo.doctorfeign.QueryByDoctorIdMonthRes;
import com.tormeria.onlineoutpatient.common.dto.FindDoctorBillDTO;
import com.tormeria.onlineoutpatient.common.dto.FindOrderBillDetailDTO;
import com.tormeria.onlineoutpatient.common.dto.FindStatementDetailsDTO;
import com.tormeria.onlineoutpatient.common.dto.QueryRoleDTO;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.DoctorBillVo;
import com.tormeria.onlineoutpatient.common.vo.QueryStatementDetailsVo;
import com.tormeria.onlineoutpatient.core.config.annotation.DoctorAppTag;
import com.tormeria.onlineoutpatient.core.service.DoctorBillService;
import com.tormeria.onlineoutpatient.core.service.OrderBillService;
import com.tormeria.onlineoutpatient.core.service.client.TeamFeignClient;
import com.tormeria.onlineoutpatient.core.utils.PageUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description 账单管理
 */
@RestController
@RequestMapping("/bill")
@Api(tags = "账单管理API")
public class BillController {

    @Autowired
    private OrderBillService orderBillService;

    @Autowired
    private DoctorBillService doctorBillService;

    /**
     * Used only by isTeamMember, to look up a doctor's role in a team.
     */
    @Autowired
    private TeamFeignClient teamFeignClient;

    /**
     * 分页查询医生的账单明细
     *
     * @param dto
     * @param bindingResult
     * @param request
     * @return
     * @throws Exception
     */
    @PostMapping(value = "/findByDoctorIdDetail")
    @ApiOperation(value = "分页查询医生某月的账单明细", notes = "根据医生id和账单创建时间查询明细")
    @DoctorAppTag
    public ResultData<PageUtil<QueryByDoctorIdMonthRes>> findOrderBillDetail(@Validated @RequestBody FindOrderBillDetailDTO dto,
                                                                             BindingResult bindingResult, HttpServletRequest request) throws Exception {
        //非空校验
        if (bindingResult.hasErrors()) {
            // Only the first field error's message is returned, even when several fields fail
            // validation.
            return new ResultData().error(bindingResult.getFieldError().getDefaultMessage());
        }
        //token信息
        Map<String, String> tokenValues = (Map<String, String>) request.getAttribute("tokenValues");
        // The blank check runs before any service call, so a request whose token map lacks a
        // doctorId never reaches the bill services.
        if (StringUtils.isBlank(tokenValues.get("doctorId"))) {
            return new ResultData().error("登陆信息有误,请重新登陆");
        }
        //有teamId时按团队查询，否则按当前医生查询
        QueryByDoctorIdMonthReq req = new QueryByDoctorIdMonthReq();
        // Copying happens before setDoctorId below, so the explicit assignment in either branch
        // wins over any doctorId copied from the body.
        BeanUtils.copyProperties(dto, req);
        if (StringUtils.isNotBlank(dto.getTeamId())) {
            if (!isTeamMember(dto.getTeamId(), tokenValues.get("doctorId"))) {
                return new ResultData().error("非该团队成员,无权查看");
            }
            // The team id is stored in the doctorId field, so the same service method returns the
            // team's bills instead of one doctor's.
            req.setDoctorId(dto.getTeamId());
            return orderBillService.findByPageOrderBillDetail(req);

        } else {
            // Any doctorId sent in the body is replaced by the token's value, so a caller without
            // a teamId sees only their own bills.
            req.setDoctorId(tokenValues.get("doctorId"));
            return orderBillService.findByPageOrderBillDetail(req);
        }

    }

    /**
     * 查询医生的总金额
     *
     * @param request
     * @return
     */
    @PostMapping(value = "/findBydoctorIdBill")
    @ApiOperation(value = "查询医生的总金额", notes = "根据医生ID查询某个医生的总金额")
    @DoctorAppTag
    public ResultData<List<DoctorBillVo>> findByIdDoctorbill(HttpServletRequest request) {
        //token信息
        Map<String, String> tokenValues = (Map<String, String>) request.getAttribute("tokenValues");
        if (StringUtils.isBlank(tokenValues.get("doctorId"))) {
            return new ResultData().error("登陆信息有误,请重新登陆");
        }
        // The query is built only from the token; this endpoint reads no request body.
        FindDoctorBillDTO dto = new FindDoctorBillDTO();
        dto.setDoctorId(tokenValues.get("doctorId"));
        return doctorBillService.findByIdDoctorBill(dto);
    }

    /**
     * 查询医生个人或团队的结算明细
     *
     * @param dto
     * @param request
     * @return
     */
    @PostMapping(value = "/findStatementDetails")
    @ApiOperation(value = "根据医生id查询医生(团队)结算明细", notes = "根据医生id查询医生(团队)结算明细")
    @DoctorAppTag
    public ResultData<List<QueryStatementDetailsVo>> findStatementDetails(@Validated @RequestBody FindStatementDetailsDTO dto,
                                                                          BindingResult bindingResult, HttpServletRequest request) {
        // Creating the typed result up front lets every error return keep the
        // List<QueryStatementDetailsVo> generic type without raw casts.
        ResultData<List<QueryStatementDetailsVo>> resultData = new ResultData<>();
        if (bindingResult.hasErrors()) {
            return resultData.error(bindingResult.getFieldError().getDefaultMessage());
        }
        //token信息
        Map<String, String> tokenValues = (Map<String, String>) request.getAttribute("tokenValues");
        if (StringUtils.isBlank(tokenValues.get("doctorId"))) {
            return resultData.error("登陆信息有误,请重新登陆");
        }

        // Same branching as findOrderBillDetail: a non-blank teamId selects the team path,
        // anything else the personal path.
        if (dto != null && StringUtils.isNotBlank(dto.getTeamId())) {
            if (!isTeamMember(dto.getTeamId(), tokenValues.get("doctorId"))) {
                return resultData.error("非该团队成员,无权查看");
            }
            // The team id overwrites doctorId on the incoming DTO itself, which is then passed
            // straight to the service.
            dto.setDoctorId(dto.getTeamId());
            return orderBillService.findStatementDetails(dto);
        } else {
            // Overwrites any body-supplied doctorId with the logged-in doctor's id.
            dto.setDoctorId(tokenValues.get("doctorId"));
            return orderBillService.findStatementDetails(dto);
        }
    }

    /**
     * 医生在该团队中有角色即为团队成员
     */
    private boolean isTeamMember(String teamId, String doctorId) {
        QueryRoleDTO queryRoleDTO = new QueryRoleDTO();
        queryRoleDTO.setTeamId(teamId);
        queryRoleDTO.setDoctorId(doctorId);
        // Membership means the returned role is non-blank. For example, a role value of "" or null
        // counts as not a member, so the caller gets the no-permission error.
        return StringUtils.isNotBlank(teamFeignClient.queryTeamRoleOfDoc(queryRoleDTO).getData());
    }


}
