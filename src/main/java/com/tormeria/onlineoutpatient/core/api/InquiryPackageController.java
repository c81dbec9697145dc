/*
 * Serves the specialty service package list used on a doctor's home page. The request body binds
 * to FetchPackageListReq; a binding error returns its first message, and otherwise
 * InquiryPackageService builds the result. No login data is read from the request.
 */
package com.tormeria.onlineoutpatient.core.api;

import com.tormeria.onlineoutpatient.common.dto.servpackage.FetchPackageListReq;
import com.tormeria.onlineoutpatient.common.dto.servpackage.ServicePackageConfig;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.core.service.InquiryPackageService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.annotation.Resource;

import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @desc 服务包
 **/
@RestController
@Api(tags = "服务包api")
@RequestMapping("/servicePackage")
public class InquiryPackageController {
  @Resource(type = InquiryPackageService.class)
  private InquiryPackageService servicePackageService;

  @PostMapping(value = "/fetchList")
  @ApiOperation(value = "获取专病服务包列表", notes = "提供给doctorService的医生主页")
  public ResultData<ServicePackageConfig> fetchPackageList(
      @RequestBody  FetchPackageListReq param , BindingResult bindingResult){
    // If there is a binding error, its first field's default message is returned instead of
    // calling the service.
    if (bindingResult.hasErrors()) {
      return new ResultData().error(bindingResult.getFieldError().getDefaultMessage());
    }
    return servicePackageService.fetchPackageList(param);
  }

}
