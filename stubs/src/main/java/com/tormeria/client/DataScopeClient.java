// Stand-in for the outside library com.tormeria.client (data-scope client jar): only the members this project calls.
package com.tormeria.client;

import com.tormeria.framework.response.BaseResponse;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Feign client of the user center's data-permission (data scope) API.
 */
@FeignClient(name = "user-center", contextId = "dataScopeClient")
public interface DataScopeClient {

    /** 按权限key(业务前缀 + 用户id)查询可见的医院id: data 为以逗号分隔的医院id, "-1" 表示全部医院 */
    @GetMapping("/dataScope/getPermissionsByKey")
    BaseResponse<String> getPermissionsByKey(@RequestParam("key") String key);
}
