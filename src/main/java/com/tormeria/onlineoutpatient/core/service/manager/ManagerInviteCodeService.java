package com.tormeria.onlineoutpatient.core.service.manager;

import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.model.InviteCodeEntity;
import com.tormeria.onlineoutpatient.core.exception.InviteCodeException;
import com.tormeria.onlineoutpatient.core.vo.ManagerVo.AddMgrInviteCodeReqVo;
import com.tormeria.onlineoutpatient.core.vo.ManagerVo.GetPageMgrInviteCodeListReqVo;
import com.tormeria.onlineoutpatient.core.vo.ManagerVo.GetPageMgrInviteCodeListResVo;
import com.tormeria.onlineoutpatient.core.vo.ManagerVo.MgrInviteCodeIdReqVo;
import com.tormeria.onlineoutpatient.core.vo.ManagerVo.SaveMgrInviteCodeReqVo;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * @Description 管理端邀请码
 */
@Service
public interface ManagerInviteCodeService {

    /**
     * 保存邀请码
     * @param saveMgrInviteCodeReqVo
     * @throws InviteCodeException
     */
    void saveInviteCode(SaveMgrInviteCodeReqVo saveMgrInviteCodeReqVo) throws InviteCodeException;

    /**
     * 管理端:分页查询邀请码列表
     * @param getPageMgrInviteCodeListReqVo
     * @return
     */
    PageResult<GetPageMgrInviteCodeListResVo> getPageMgrInviteCodeList(GetPageMgrInviteCodeListReqVo getPageMgrInviteCodeListReqVo);

    /**
     * 根据id删除邀请码状态
     * @param mgrInviteCodeIdReqVo
     */
    void deleteInviteCodeById(MgrInviteCodeIdReqVo mgrInviteCodeIdReqVo);

    /**
     * 新增邀请码
     * @param addMgrInviteCodeReqVo
     * @return
     * @throws InviteCodeException
     */
    Long addInviteCode(AddMgrInviteCodeReqVo addMgrInviteCodeReqVo) throws InviteCodeException;

    /**
     * 查询邀请码列表
     * @return
     */
    BaseResponse<List<InviteCodeEntity>> getListInviteCode();
}
