/*
 * Declares outpatient scheduling operations: a paged query, insert and delete through request
 * objects, a cloud update keyed by a Long id and an Integer delFlag, a lookup by department id,
 * and a list of xid strings.
 */
package com.tormeria.onlineoutpatient.core.service.nczk;

import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.model.DoctorSittingEntity;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkbgDelSittingReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkbgInsertSittingReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkbgQuerySittingReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkbgQuerySittingResVo;

import java.util.List;

/**
 * Five of the six methods wrap their result in BaseResponse, and the query pages through the
 * framework's PageResult. getListByDeptId returns DoctorSittingEntity rows directly, with no
 * wrapper, so callers get no response status from it.
 */
public interface ZkFastDoctorSittingService {

    /**
     * 查询门诊排班
     * @param obj
     * @return
     */
    public BaseResponse<PageResult<ZkbgQuerySittingResVo>> querySittingList(ZkbgQuerySittingReqVo obj);

    /**
     * 保存门诊排班
     * @param obj
     * @return
     */
    public BaseResponse<String> insertSitting(ZkbgInsertSittingReqVo obj) ;

    /**
     * 删除门诊排班
     * @param obj
     * @return
     */
    public BaseResponse<String> delSitting(ZkbgDelSittingReqVo obj) ;

    /**
     * 保存云端医生排班
     * @param id
     * @param delFlag
     * @return
     */
    public BaseResponse<String> cloudUpdateSitting(Long id, Integer delFlag) ;

    /**
     * 查询医生排班
     * @param deptId
     * @return
     */
    public List<DoctorSittingEntity> getListByDeptId(Long deptId);

    /**
     * 获取xid列表
     */
    public BaseResponse<List<String>> getXidList();
}
