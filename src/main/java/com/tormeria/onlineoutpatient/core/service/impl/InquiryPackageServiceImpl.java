/*
 * Picks one enabled service package for a doctor, optionally within an organ, and returns its id,
 * name, price and status. The query orders by sales descending and then price ascending. Only the
 * first row is used and the rest are discarded.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.tormeria.onlineoutpatient.common.dto.servpackage.ServicePackageConfig;
import com.tormeria.onlineoutpatient.common.dto.servpackage.FetchPackageListReq;
import com.tormeria.onlineoutpatient.common.model.ServicePackageEntity;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.core.common.constants.ServicePackageConstants;
import com.tormeria.onlineoutpatient.core.dao.ServicePackageMapper;
import com.tormeria.onlineoutpatient.core.service.InquiryPackageService;
import java.util.List;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 医生主页服务包配置：取医生在机构下可用的服务包（销量最高者优先）
 */
@Service
public class InquiryPackageServiceImpl implements InquiryPackageService {

    @Autowired
    private ServicePackageMapper servicePackageMapper;

    @Override
    public ResultData<ServicePackageConfig> fetchPackageList(FetchPackageListReq fetchPackageListReq) {
        ResultData<ServicePackageConfig> result = new ResultData<>();
        // A null request or a blank doctor id returns an error before any query runs.
        if (fetchPackageListReq == null || StringUtils.isBlank(fetchPackageListReq.getDoctorId())) {
            return result.error("医生id不能为空");
        }
        // The organ filter applies only when an organ id is given. For example, packages with
        // sales 10 at price 50, sales 10 at price 30 and sales 8 at price 20 return the one at 30:
        // highest sales first, and the cheaper package wins a tie.
        List<ServicePackageEntity> packages = servicePackageMapper.selectList(new QueryWrapper<ServicePackageEntity>()
                .eq("doctor_id", fetchPackageListReq.getDoctorId())
                .eq(StringUtils.isNotBlank(fetchPackageListReq.getOrganId()), "organ_id", fetchPackageListReq.getOrganId())
                .eq("status", ServicePackageConstants.SERVICE_ENABLE_STATUS)
                .orderByDesc("sales")
                .orderByAsc("price"));
        // When no enabled package is found, an error result is returned, not an empty success.
        if (packages.isEmpty()) {
            return result.error("查询无记录");
        }
        ServicePackageEntity entity = packages.get(0);
        ServicePackageConfig config = new ServicePackageConfig();
        config.setPackageId(entity.getxId());
        config.setPackageName(entity.getPackageName());
        // The total price is used when present; otherwise the base price is used.
        config.setPrice(entity.getTotalPrice() != null ? entity.getTotalPrice() : entity.getPrice());
        config.setStatus(entity.getStatus());
        return result.success(config);
    }
}
