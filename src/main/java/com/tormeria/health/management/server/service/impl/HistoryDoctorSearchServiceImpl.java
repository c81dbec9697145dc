/*
 * Builds a paged list of the doctor cards that were pushed into one IM session. getDoctorList
 * fetches the session's messages through ImChatTemplate. collectDoctors walks each message's other
 * properties recursively and gathers every DOCTOR card into an insertion-ordered map keyed by
 * doctor. matches then filters the cards by keyword, and the result is sliced into a PageInfo page
 * in memory. No state is kept between calls; each request rebuilds the map from the message
 * history.
 */
package com.tormeria.health.management.server.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.PageInfo;
import com.hxgy.im.pojo.vo.IMSingleMsgResultVO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.health.management.server.im.ImChatTemplate;
import com.tormeria.health.management.server.service.HistoryDoctorSearchService;
import com.tormeria.health.management.server.vo.DoctorSearchVO;
import com.tormeria.health.management.server.vo.ImDoctorVo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 医生推荐历史：从会话的 IM 历史消息中取出推送过的医生名片（businessCode = DOCTOR），
 * 按自由文本（医生名、医院、科室、职称、擅长）过滤后分页返回
 */
@Service
public class HistoryDoctorSearchServiceImpl implements HistoryDoctorSearchService {

    private static final Logger log = LoggerFactory.getLogger(HistoryDoctorSearchServiceImpl.class);

    /**
     * Matches the business code that ImPushServiceImpl.pushDoctor stamps on doctor cards; nodes
     * carrying any other code are walked through but never collected.
     */
    private static final String DOCTOR_BUSINESS_CODE = "DOCTOR";

    @Autowired
    private ImChatTemplate imChatTemplate;

    @Override
    public BaseResponse<PageInfo<ImDoctorVo>> getDoctorList(DoctorSearchVO searchVO) {
        if (searchVO == null || StringUtils.isBlank(searchVO.getSessionId())) {
            return BaseResponse.error("会话id不能为空");
        }
        List<IMSingleMsgResultVO> msgList = imChatTemplate.queryImMsg(searchVO.getSessionId(), searchVO.getUserId());
        // 以医生id去重，保留第一次出现的名片
        Map<String, ImDoctorVo> doctorMap = new LinkedHashMap<>();
        if (msgList != null) {
            for (IMSingleMsgResultVO msg : msgList) {
                // JSON.toJSON turns the property map and any nested beans into JSONObject and
                // JSONArray nodes, so collectDoctors can dispatch purely on node type.
                collectDoctors(JSON.toJSON(msg.getOtherProperties()), doctorMap);
            }
        }
        List<ImDoctorVo> matched = new ArrayList<>();
        for (ImDoctorVo doctor : doctorMap.values()) {
            if (matches(doctor, searchVO.getKeyword())) {
                matched.add(doctor);
            }
        }
        // A missing or non-positive page number becomes 1, and a missing or non-positive page size
        // becomes 10.
        int pageNum = searchVO.getPageNum() == null || searchVO.getPageNum() < 1 ? 1 : searchVO.getPageNum();
        int pageSize = searchVO.getPageSize() == null || searchVO.getPageSize() < 1 ? 10 : searchVO.getPageSize();
        // Both bounds are clamped to the list size, so a page past the end yields an empty slice
        // instead of an exception; with 7 matches and size 5, page 2 gives 5..7 and page 3 gives
        // 7..7.
        int from = Math.min((pageNum - 1) * pageSize, matched.size());
        int to = Math.min(from + pageSize, matched.size());
        // The slice is copied into a new list so the page does not hold a view backed by matched.
        PageInfo<ImDoctorVo> pageInfo = new PageInfo<>(new ArrayList<>(matched.subList(from, to)));
        pageInfo.setPageNum(pageNum);
        pageInfo.setPageSize(pageSize);
        pageInfo.setTotal(matched.size());
        // Ceiling division: 7 matches at size 5 gives (7+4)/5 = 2 pages, and 0 matches gives 0
        // pages.
        pageInfo.setPages((matched.size() + pageSize - 1) / pageSize);
        log.info("会话 {} 推荐医生 {} 个, 匹配 {} 个", searchVO.getSessionId(), doctorMap.size(), matched.size());
        return BaseResponse.success(pageInfo);
    }

    /**
     * 递归查找消息体：JSON 字符串里 businessCode 为 DOCTOR 的 Message，其 data 即医生名片
     */
    private void collectDoctors(Object node, Map<String, ImDoctorVo> doctorMap) {
        if (node instanceof JSONObject) {
            JSONObject obj = (JSONObject) node;
            // A node whose code is DOCTOR and whose data is an object is treated as a card; the
            // return stops the descent, so objects nested inside a card are never searched.
            if (DOCTOR_BUSINESS_CODE.equals(obj.getString("businessCode")) && obj.get("data") instanceof JSONObject) {
                ImDoctorVo doctor = obj.getJSONObject("data").toJavaObject(ImDoctorVo.class);
                // Cards are keyed by doctorId, or by doctorName when the id is blank; a card with
                // a blank id and a null name yields a null key and is dropped.
                String key = StringUtils.defaultIfBlank(doctor.getDoctorId(), doctor.getDoctorName());
                if (key != null) {
                    // putIfAbsent keeps the first card seen for a key, so the message order
                    // returned by queryImMsg decides which copy of a repeated doctor survives.
                    doctorMap.putIfAbsent(key, doctor);
                }
                return;
            }
            for (Object value : obj.values()) {
                collectDoctors(value, doctorMap);
            }
        } else if (node instanceof JSONArray) {
            for (Object value : (JSONArray) node) {
                collectDoctors(value, doctorMap);
            }
        } else if (node instanceof String) {
            String text = ((String) node).trim();
            // Message content can be stored as a JSON string; only strings that start like an
            // object and mention businessCode are parsed, which skips ordinary chat text without a
            // parse attempt.
            if (text.startsWith("{") && text.contains("businessCode")) {
                try {
                    collectDoctors(JSON.parse(text), doctorMap);
                } catch (Exception e) {
                    log.debug("非JSON消息内容: {}", text);
                }
            }
        }
    }

    /**
     * A blank keyword accepts every card; otherwise the match is a case-sensitive substring test
     * on five fields, where a null field never matches.
     */
    private static boolean matches(ImDoctorVo doctor, String keyword) {
        if (StringUtils.isBlank(keyword)) {
            return true;
        }
        return StringUtils.contains(doctor.getDoctorName(), keyword)
                || StringUtils.contains(doctor.getHospitalName(), keyword)
                || StringUtils.contains(doctor.getDeptName(), keyword)
                || StringUtils.contains(doctor.getTitle(), keyword)
                || StringUtils.contains(doctor.getSpecialty(), keyword);
    }
}
