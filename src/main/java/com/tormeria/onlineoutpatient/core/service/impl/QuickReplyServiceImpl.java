/*
 * Stores and serves a user's quick-reply texts. Create rejects blank content, inserts a row with
 * identical create and update times and returns the generated id. Listing filters by user and
 * optionally by type, newest update first. Delete and update match on both the row id and the user
 * id, so a row belonging to another user is left unchanged and reported the same way as a missing
 * one.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.tormeria.onlineoutpatient.common.dto.QuickReplyCreateDTO;
import com.tormeria.onlineoutpatient.common.dto.QuickReplyIdDeleteDTO;
import com.tormeria.onlineoutpatient.common.dto.QuickReplyIdUpdateDTO;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.QuickReplyCreateVo;
import com.tormeria.onlineoutpatient.common.vo.QuickReplyQueryVo;
import com.tormeria.onlineoutpatient.core.dao.QuickReplyMapper;
import com.tormeria.onlineoutpatient.core.model.QuickReplyEntity;
import com.tormeria.onlineoutpatient.core.service.QuickReplyService;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 快捷回复业务层实现
 */
@Service
public class QuickReplyServiceImpl implements QuickReplyService {

    @Autowired
    private QuickReplyMapper quickReplyMapper;

    @Override
    public ResultData<QuickReplyCreateVo> createQuickReply(QuickReplyCreateDTO quickReplyCreateDTO) {
        ResultData<QuickReplyCreateVo> result = new ResultData<>();
        // Null, empty and whitespace-only content are all rejected before anything is written.
        if (StringUtils.isBlank(quickReplyCreateDTO.getContent())) {
            return result.error("快捷回复内容不能为空");
        }
        Date now = new Date();
        QuickReplyEntity entity = new QuickReplyEntity();
        entity.setCreateTime(now);
        entity.setUpdateTime(now);
        entity.setUserId(quickReplyCreateDTO.getUserId());
        entity.setUserType(quickReplyCreateDTO.getUserType());
        entity.setContent(quickReplyCreateDTO.getContent());
        quickReplyMapper.insert(entity);
        QuickReplyCreateVo vo = new QuickReplyCreateVo();
        // The id is read from the entity after insert, so the response relies on the mapper
        // back-filling the generated key.
        vo.setId(entity.getId());
        return result.success(vo);
    }

    @Override
    public ResultData<List<QuickReplyQueryVo>> getBaseInfo(String doctorId, Integer type) {
        // A null type drops the user_type condition and returns replies of every type for the
        // user.
        List<QuickReplyEntity> entities = quickReplyMapper.selectList(new QueryWrapper<QuickReplyEntity>()
                .eq("user_id", doctorId)
                .eq(type != null, "user_type", type)
                .orderByDesc("x_update_time"));
        // Each row is reduced to id, content and type, where type carries the stored user type.
        List<QuickReplyQueryVo> list = entities.stream().map(e -> {
            QuickReplyQueryVo vo = new QuickReplyQueryVo();
            vo.setId(e.getId());
            vo.setContent(e.getContent());
            vo.setType(e.getUserType());
            return vo;
        }).collect(Collectors.toList());
        return new ResultData<List<QuickReplyQueryVo>>().success(list);
    }

    @Override
    public ResultData<Integer> deleteQuickReply(QuickReplyIdDeleteDTO quickReplyIdDeleteDTO) {
        // Both conditions must hold; zero affected rows means the id does not exist or is owned by
        // another user, and both cases yield the same error.
        int rows = quickReplyMapper.delete(new QueryWrapper<QuickReplyEntity>()
                .eq("x_id", quickReplyIdDeleteDTO.getId())
                .eq("user_id", quickReplyIdDeleteDTO.getUserId()));
        if (rows == 0) {
            return new ResultData<Integer>().error("快捷回复不存在或不属于当前用户");
        }
        return new ResultData<Integer>().success(rows);
    }

    @Override
    public ResultData<Integer> updateQuickReply(QuickReplyIdUpdateDTO quickReplyIdUpdateDTO) {
        if (StringUtils.isBlank(quickReplyIdUpdateDTO.getContent())) {
            return new ResultData<Integer>().error("快捷回复内容不能为空");
        }
        // The update object carries only content and update time; the target row is chosen by the
        // wrapper, not by an id on the entity.
        QuickReplyEntity update = new QuickReplyEntity();
        update.setContent(quickReplyIdUpdateDTO.getContent());
        update.setUpdateTime(new Date());
        int rows = quickReplyMapper.update(update, new QueryWrapper<QuickReplyEntity>()
                .eq("x_id", quickReplyIdUpdateDTO.getId())
                .eq("user_id", quickReplyIdUpdateDTO.getUserId()));
        // As with delete, zero rows covers both an unknown id and a reply owned by someone else.
        if (rows == 0) {
            return new ResultData<Integer>().error("快捷回复不存在或不属于当前用户");
        }
        return new ResultData<Integer>().success(rows);
    }
}
