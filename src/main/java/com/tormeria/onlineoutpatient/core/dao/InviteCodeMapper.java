/*
 * Invite-code data access where deletion is a status change. deleteInviteCodeById writes the given
 * status instead of removing the row, so readers select by status to leave deleted codes out.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.core.vo.ManagerVo.GetPageMgrInviteCodeListReqVo;
import com.github.pagehelper.Page;
import com.tormeria.onlineoutpatient.common.model.InviteCodeEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface InviteCodeMapper extends BaseMapper<InviteCodeEntity> {

    /**
     * 某状态下指定分组名的邀请码
     */
    InviteCodeEntity selectByStatusAndName(@Param("status") Integer status, @Param("groupName") String groupName);

    /**
     * 按 id 删除（置为给定状态）
     */
    Integer deleteInviteCodeById(@Param("id") Long id, @Param("status") Integer status);

    /**
     * 按状态分页查询（PageHelper 分页）
     */
    Page<InviteCodeEntity> selectByStatus(GetPageMgrInviteCodeListReqVo reqVo);

    /**
     * 按主键修改非空字段
     */
    Integer updateByPrimaryKeySelective(InviteCodeEntity entity);

    /**
     * 某状态下的全部邀请码
     */
    List<InviteCodeEntity> getListInviteCode(@Param("status") Integer status);
}
