/*
 * Manages invite-code groups through InviteCodeMapper, using status 1 for active rows and -1 for
 * deleted ones. Adding and saving both first look up an active row by group name, so a name can be
 * held by only one active group at a time. Adding then inserts a row with a generated code and
 * reads it back by name to learn its id. Deleting hands the mapper the id with status -1, and both
 * list queries ask only for status 1, one paged through PageHelper and one returned whole.
 */
package com.tormeria.onlineoutpatient.core.service.manager.impl;

import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.model.InviteCodeEntity;
import com.tormeria.onlineoutpatient.core.common.enums.PermissionEnum;
import com.tormeria.onlineoutpatient.core.dao.InviteCodeMapper;
import com.tormeria.onlineoutpatient.core.exception.InviteCodeException;
import com.tormeria.onlineoutpatient.core.service.manager.ManagerInviteCodeService;
import com.tormeria.onlineoutpatient.core.utils.MessageUtils;
import com.tormeria.onlineoutpatient.core.utils.id.UUIDUtil;
import com.tormeria.onlineoutpatient.core.vo.ManagerVo.AddMgrInviteCodeReqVo;
import com.tormeria.onlineoutpatient.core.vo.ManagerVo.GetPageMgrInviteCodeListReqVo;
import com.tormeria.onlineoutpatient.core.vo.ManagerVo.GetPageMgrInviteCodeListResVo;
import com.tormeria.onlineoutpatient.core.vo.ManagerVo.MgrInviteCodeIdReqVo;
import com.tormeria.onlineoutpatient.core.vo.ManagerVo.SaveMgrInviteCodeReqVo;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * @Description 管理端邀请码
 */
@Service
public class ManagerInviteCodeServiceImpl implements ManagerInviteCodeService {
    private static final Logger log = LoggerFactory.getLogger(ManagerInviteCodeServiceImpl.class);
    @Autowired
    private InviteCodeMapper inviteCodeMapper;
    //状态（1为启用，）
    private static final Integer STATUS = 1;
    //状态（-1删除）
    private static final Integer STATUS_DELETE = -1;

    /**
     * 新增邀请码
     * @param addMgrInviteCodeReqVo
     * @return 新增记录的id
     * @throws InviteCodeException
     */
    @Override
    public Long addInviteCode(AddMgrInviteCodeReqVo addMgrInviteCodeReqVo) throws InviteCodeException {
        Integer status = STATUS;
        // Passing status 1 asks the mapper only about active groups; any row it returns for this
        // name aborts the add before anything is written.
        InviteCodeEntity inviteCodeEntity = inviteCodeMapper.selectByStatusAndName(status, addMgrInviteCodeReqVo.getGroupName());
        if(null!=inviteCodeEntity){
            throw new InviteCodeException(MessageUtils.get(PermissionEnum.CANNOT_ADD_THE_SAME_GROUP_NAME.name()));
        }
        //添加邀请码
        InviteCodeEntity inviteCode = new InviteCodeEntity();
        inviteCode.setGroupName(addMgrInviteCodeReqVo.getGroupName());
        inviteCode.setGroupPercentage(addMgrInviteCodeReqVo.getGroupPercentage());
        // The invite code is generated by UUIDUtil rather than taken from the request; id and
        // timestamps are not set here.
        inviteCode.setGroupInviteCode(UUIDUtil.getInviteCode());
        //状态（1为启用，）
        inviteCode.setStatus(STATUS);
        inviteCodeMapper.insert(inviteCode);
        // The id is not taken from the insert; instead the row is fetched again by status 1 and
        // name, which finds the new row because the check above ensured no other active group had
        // that name.
        inviteCodeEntity = inviteCodeMapper.selectByStatusAndName(status, inviteCode.getGroupName());
        return inviteCodeEntity.getId();
    }

    /**
     * 根据id删除邀请码状态
     * @param mgrInviteCodeIdReqVo
     */
    @Override
    public void deleteInviteCodeById(MgrInviteCodeIdReqVo mgrInviteCodeIdReqVo) {
        //状态（-1删除）
        Integer status = STATUS_DELETE;
        // No row is removed by this class itself; the mapper receives the id together with
        // STATUS_DELETE, while both list queries ask only for status 1.
        inviteCodeMapper.deleteInviteCodeById(mgrInviteCodeIdReqVo.getId(),status);

    }

    /**
     * 管理端:查询列表
     * @param getPageMgrInviteCodeListReqVo
     * @return
     */
    @Override
    public PageResult<GetPageMgrInviteCodeListResVo> getPageMgrInviteCodeList(GetPageMgrInviteCodeListReqVo getPageMgrInviteCodeListReqVo) {
        //状态（1为启用，）
        getPageMgrInviteCodeListReqVo.setStatus(STATUS);
        // PageHelper keeps the page settings for the current thread and applies them only to the
        // next query, so startPage must sit directly before selectByStatus; pageNum 2 with
        // pageSize 10 yields rows 11 to 20.
        PageHelper.startPage(getPageMgrInviteCodeListReqVo.getPageNum(), getPageMgrInviteCodeListReqVo.getPageSize());
        Page<InviteCodeEntity> inviteCodeEntityPage = inviteCodeMapper.selectByStatus(getPageMgrInviteCodeListReqVo);
        List<InviteCodeEntity> inviteCodeEntityList = inviteCodeEntityPage.getResult();
        // An empty page returns a new PageResult without setting content or total.
        if (CollectionUtils.isEmpty(inviteCodeEntityList)) {
            return new PageResult<>();
        }
        // Each entity maps to one response object; groupInviteCode is exposed as inviteCode and
        // updateTime as upDateTime.
        List<GetPageMgrInviteCodeListResVo> getPageMgrInviteCodeListResVos = inviteCodeEntityList.stream().map(
                inviteCodeEntity -> {
                    GetPageMgrInviteCodeListResVo getPageMgrInviteCodeListResVo = new GetPageMgrInviteCodeListResVo();
                    getPageMgrInviteCodeListResVo.setId(inviteCodeEntity.getId());
                    getPageMgrInviteCodeListResVo.setGroupName(inviteCodeEntity.getGroupName());
                    getPageMgrInviteCodeListResVo.setInviteCode(inviteCodeEntity.getGroupInviteCode());
                    getPageMgrInviteCodeListResVo.setGroupPercentage(inviteCodeEntity.getGroupPercentage());
                    getPageMgrInviteCodeListResVo.setCreateTime(inviteCodeEntity.getCreateTime());
                    getPageMgrInviteCodeListResVo.setUpDateTime(inviteCodeEntity.getUpdateTime());
                    return getPageMgrInviteCodeListResVo;
                }
        ).collect(Collectors.toList());
        PageResult<GetPageMgrInviteCodeListResVo> pageResult = new PageResult<>();
        pageResult.setContent(getPageMgrInviteCodeListResVos);
        pageResult.setTotal((int) inviteCodeEntityPage.getTotal());
        log.info("查询管理端邀请码列表,---出参{}", getPageMgrInviteCodeListResVos);
        return pageResult;

    }


    /**
     * 修改邀请码
     * @param saveMgrInviteCodeReqVo
     * @throws InviteCodeException
     */
    @Override
    public void saveInviteCode(SaveMgrInviteCodeReqVo saveMgrInviteCodeReqVo) throws InviteCodeException {
        Integer status = STATUS;
        InviteCodeEntity inviteCodeEntity = inviteCodeMapper.selectByStatusAndName(status, saveMgrInviteCodeReqVo.getGroupName());
        // A clash counts only when the active row with this name belongs to a different id: saving
        // id 5 still named A passes, while saving id 6 as A throws. Objects.equals also copes with
        // a null id.
        if(null!=inviteCodeEntity&&!Objects.equals(inviteCodeEntity.getId(), saveMgrInviteCodeReqVo.getId())){
            throw new InviteCodeException(MessageUtils.get(PermissionEnum.CANNOT_MODIFY_SAME_NAME_OTHER_RECORDS.name()));
        }
        //更新邀请码
        InviteCodeEntity inviteCode = new InviteCodeEntity();
        inviteCode.setId(saveMgrInviteCodeReqVo.getId());
        inviteCode.setGroupPercentage(saveMgrInviteCodeReqVo.getGroupPercentage());
        inviteCode.setGroupName(saveMgrInviteCodeReqVo.getGroupName());
        // The entity carries only id, percentage and name, and the selective update writes only
        // non-null fields, so status and invite code stay as stored.
        inviteCodeMapper.updateByPrimaryKeySelective(inviteCode);
    }
    /**
     * 查询邀请码列表
     * @return
     */
    @Override
    public BaseResponse<List<InviteCodeEntity>> getListInviteCode() {
        // Unlike the paged list, this returns every row the mapper finds for status 1 in one
        // unpaged list, wrapped as a success.
        List<InviteCodeEntity> listInviteCode = inviteCodeMapper.getListInviteCode(STATUS);
        return BaseResponse.success(listInviteCode);
    }
}
