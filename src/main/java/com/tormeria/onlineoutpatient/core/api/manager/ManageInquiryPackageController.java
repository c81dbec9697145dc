/*
 * Back-office endpoints to list, create, update, delete, list for sale and withdraw service
 * packages. Each handler checks its input and then returns ServicePackageService's ResultData
 * unchanged. The three handlers that take request objects use @Valid with a following
 * BindingResult, so constraint failures arrive as data rather than exceptions. The three id-only
 * handlers do a blank-string check themselves instead.
 */
package com.tormeria.onlineoutpatient.core.api.manager;

import com.tormeria.onlineoutpatient.common.dto.servpackage.manager.FetchPackageListReq;
import com.tormeria.onlineoutpatient.common.manager.CreatePackageReq;
import com.tormeria.onlineoutpatient.common.manager.FetchPackageListRes;
import com.tormeria.onlineoutpatient.common.manager.UpdatePackageReq;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.core.service.manager.ServicePackageService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.apache.commons.lang.StringUtils;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "管理服务包api")
@RequestMapping("/manager/servicePackage")
@RestController("managerServicePackageController")
public class ManageInquiryPackageController {

    @Resource
    private ServicePackageService servicePackageService;

    /**
     * 获取专病服务包列表
     * @param param
     */
    @PostMapping("/fetchList")
    @ApiOperation(value = "获取专病服务包列表")
    public ResultData<FetchPackageListRes> fetchPackageList(@RequestBody @Valid FetchPackageListReq param, BindingResult bindingResult) {
        // Spring fills this BindingResult instead of throwing only because it directly follows the
        // @Valid parameter. hasErrors is true when any constraint on the request failed.
        if (bindingResult.hasErrors()) {
            // Only the first field error's default message is returned, so a request that breaks
            // several constraints reports one at a time.
            return new ResultData<FetchPackageListRes>().error(bindingResult.getFieldError().getDefaultMessage());
        }
        // The service result, success or failure, is passed through as-is.
        return servicePackageService.fetchPackageList(param);
    }

    /**
     * 创建专病服务包
     * @param param
     * @param bindingResult
     */
    @PostMapping("/create")
    @ApiOperation(value = "新增专病服务包")
    public ResultData<Object> createPackage(@RequestBody @Valid CreatePackageReq param, BindingResult bindingResult) {
        // The same validation pattern as fetchPackageList, applied to the creation request.
        if (bindingResult.hasErrors()) {
            return new ResultData<Object>().error(bindingResult.getFieldError().getDefaultMessage());
        }
        return servicePackageService.createPackage(param);
    }

    /**
     * 修改专病服务包
     * @param param
     * @param bindingResult
     */
    @PostMapping("/update")
    @ApiOperation(value = "更新专病服务包配置")
    public ResultData<Object> updatePackage(@RequestBody @Valid UpdatePackageReq param, BindingResult bindingResult) {
        // The same validation pattern, applied to the update request.
        if (bindingResult.hasErrors()) {
            return new ResultData<Object>().error(bindingResult.getFieldError().getDefaultMessage());
        }
        return servicePackageService.updatePackage(param);
    }

    /**
     * 删除专病服务包
     * @param packageId
     */
    @PostMapping("/delete")
    @ApiOperation(value = "删除专病服务包配置")
    public ResultData<Object> deletePackage(@RequestBody String packageId) {
        // packageId is the raw request body text, so the client sends the bare id rather than a
        // JSON object. isBlank rejects null, empty and whitespace-only bodies.
        if (StringUtils.isBlank(packageId)) {
            return new ResultData<Object>().error("服务包id不能为空");
        }
        // Nothing beyond non-blankness is checked here; the service receives the text exactly as
        // sent.
        return servicePackageService.deletePackage(packageId);
    }

    /**
     * 上架专病服务包
     * @param packageId
     */
    @PostMapping("/enable")
    @ApiOperation(value = "上架专病服务包")
    public ResultData<Object> enablePackage(@RequestBody String packageId) {
        // The same raw-body id check as delete, before the package is listed for sale.
        if (StringUtils.isBlank(packageId)) {
            return new ResultData<Object>().error("服务包id不能为空");
        }
        return servicePackageService.enablePackage(packageId);
    }

    /**
     * 下架专病服务包
     * @param packageId
     */
    @PostMapping("/disable")
    @ApiOperation(value = "下架架专病服务包")
    public ResultData<Object> disablePackage(@RequestBody String packageId) {
        // The same raw-body id check, before the package is withdrawn.
        if (StringUtils.isBlank(packageId)) {
            return new ResultData<Object>().error("服务包id不能为空");
        }
        return servicePackageService.disablePackage(packageId);
    }
}
