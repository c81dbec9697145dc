package com.tormeria.onlineoutpatient.core.service.manager;

import com.tormeria.onlineoutpatient.common.dto.servpackage.manager.FetchPackageListReq;
import com.tormeria.onlineoutpatient.common.manager.CreatePackageReq;
import com.tormeria.onlineoutpatient.common.manager.FetchPackageListRes;
import com.tormeria.onlineoutpatient.common.manager.UpdatePackageReq;
import com.tormeria.onlineoutpatient.common.util.ResultData;

/**
 * 专病信息配置管理
 */
public interface ServicePackageService {

    /**
     * 查询专病信息配置集合
     * @param param
     * @return
     */
    ResultData<FetchPackageListRes> fetchPackageList(FetchPackageListReq param);

    /**
     * 创建专病套餐
     * @param param
     * @return
     */
    ResultData<Object> createPackage(CreatePackageReq param);

    /**
     * 更新专病服务包
     * @param param
     * @return
     */
    ResultData<Object> updatePackage(UpdatePackageReq param);


    /**
     * 删除专病服务包
     * @param packageId
     * @return
     */
    ResultData<Object> deletePackage(String packageId);

    /**
     * 上架套餐
     * @param packageId
     * @return
     */
    ResultData<Object> enablePackage(String packageId);


    /**
     * 下架套餐
     * @param packageId
     * @return
     */
    ResultData<Object> disablePackage(String packageId);


}
