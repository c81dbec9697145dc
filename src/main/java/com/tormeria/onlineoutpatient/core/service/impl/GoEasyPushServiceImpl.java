/*
 * Notifies a doctor's web client of a new online consultation order, by sending a GoEasy push
 * through a cloud push endpoint. newOrderToReceive loads the admission and its order and decides
 * whether the order needs the doctor's attention. It then resolves the doctor's account through
 * two user-service lookups in queryDocAccountInfo and hands a JSON message to goEasyPush. Push
 * failures are logged and swallowed, so nothing reports back to the caller.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.doctoruser.api.pojo.vo.FindUserIdListReq;
import com.doctoruser.api.pojo.vo.FindUserIdReqVO;
import com.doctoruser.api.pojo.vo.FindUserIdRespVO;
import com.doctoruser.api.pojo.vo.GetUserInfoByUserIdReqVO;
import com.doctoruser.api.pojo.vo.UserInfoByUserIdRespVO;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.service.GoEasyPushService;
import com.tormeria.onlineoutpatient.core.utils.HttpKit;
import com.tormeria.onlineoutpatient.core.utils.UserRestTemplateUtil;
import com.tormeria.onlineoutpatient.core.vo.GoeasyPushMsgReqVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class GoEasyPushServiceImpl implements GoEasyPushService {

    private static final Logger log = LoggerFactory.getLogger(GoEasyPushServiceImpl.class);

    @Autowired
    private ProjProperties projProperties;
    @Autowired
    private AdmissionMapper admissionMapper;
    @Autowired
    private OrderMapper orderMapper;

    /**
     * Runs asynchronously through Spring's proxy, so the caller returns at once and never sees
     * exceptions thrown here. A push is sent when the admission is waiting to be received, or when
     * it is already in consultation and the order's keepOrder is 1 or 2. For example, keepOrder 2
     * with status IN_CONSULTATION pushes, but keepOrder 0 with the same status does not.
     */
    @Override
    @Async
    public void  newOrderToReceive(String admId) {
        log.info("医生web端推送开始:{}", admId);
        AdmissionEntity admissionEntity = admissionMapper.findById(admId);
        OrderEntity orderEntity = orderMapper.selectById(admissionEntity.getOrderId());
        boolean isZkOrder= (Objects.equals(orderEntity.getKeepOrder(),1)
                ||Objects.equals(orderEntity.getKeepOrder(),2))
                && Objects.equals(AdmissionStatusEnum.IN_CONSULTATION.getValue(),admissionEntity.getStatus());
        if (AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(admissionEntity.getStatus())||isZkOrder) {
            UserInfoByUserIdRespVO userInfoByUserIdRespVO = queryDocAccountInfo(admissionEntity.getDoctorId());
            // Without a resolved account there is no user id to push to, so the method only logs
            // and stops.
            if (null == userInfoByUserIdRespVO) {
                log.info("未查询到医生账号信息:{}", admissionEntity.getDoctorId());
                return;
            }
            String userId = userInfoByUserIdRespVO.getUserId();
            //固定值
            String busiCode = "zxzx";
            // The map is serialized into the push body text. Its id is the admission's XId value,
            // and its type and pushCode are fixed strings.
            Map<String,String> map = new HashMap<>();
            map.put("id",admissionEntity.getXId());
            map.put("body", "您有一笔新的在线诊疗订单待处理，请及时查看");
            map.put("type", "zxzx_new_order");
            map.put("title", "在线诊疗订单提醒");
            map.put("subTitle", "在线诊疗订单提醒");
            map.put("pushCode", "1");
            goEasyPush(userId,JSON.toJSONString(map),busiCode);

        }
    }


    /**
     * 推送GoEasy消息
     *
     * @param userId    用户Id
     * @param text      消息
     * @param busiCode  业务类型
     */
    public void goEasyPush(String userId,String text,String busiCode){
        // The endpoint path is appended directly to the configured base address, so that address
        // decides the host and any path prefix.
        String url = projProperties.getBaseAddress()+"/cloud/push/goeasy/pushgoeasyuserid";
        try{
            log.info("goeasy推送url----------->{}", url);
            GoeasyPushMsgReqVO vo = new GoeasyPushMsgReqVO();
            vo.setBusiCode(busiCode);
            vo.setBody(text);
            vo.setUserId(userId);
            log.info("=======>goeasy推送参数----->{}", JSON.toJSONString(vo));
            String httpResult = HttpKit.jsonPost(url, JSON.toJSONString(vo));
            log.info("=======>goeasy推送返回结果----->{}", httpResult);
        }catch (Exception e){
            log.info("=======>goeasy推送 - 获取异常", e);
        }
    }
    /**
     * Maps a doctor id to account user info in two remote calls. First it finds user ids for the
     * doctor id with user type 1, keeping only the first match. Then it fetches that user's basic
     * info. Returns null when the first lookup is null or empty, or when the info lookup gives
     * null.
     */
    private UserInfoByUserIdRespVO queryDocAccountInfo(String docId) {
        FindUserIdListReq findUserIdListReq = new FindUserIdListReq();
        //设置参数
        FindUserIdReqVO findUserIdReqVO = new FindUserIdReqVO();
        findUserIdReqVO.setReqId(docId);
        findUserIdReqVO.setUserType((short) 1);
        List<FindUserIdReqVO> findUserIdReqVOList = new ArrayList<>(1);
        findUserIdReqVOList.add(findUserIdReqVO);
        findUserIdListReq.setFindUserIdReqVOS(findUserIdReqVOList);
        log.info("findUserIdListReq:{}", JSON.toJSONString(findUserIdListReq));
        // The lookup URL comes from its own configuration property, separate from the base address
        // used for pushing.
        List<FindUserIdRespVO> findUserIdRespVOS = UserRestTemplateUtil.queryUserIdList(findUserIdListReq, projProperties.getUserFindUserId());
        log.info("00001查询用户Id请求对象:{}", JSON.toJSONString(findUserIdRespVOS));
        if (null == findUserIdRespVOS || findUserIdRespVOS.isEmpty()){
            return null;
        }
        FindUserIdRespVO findUserIdRespVO = findUserIdRespVOS.get(0);
        log.info("000========:{}", JSON.toJSONString(findUserIdRespVO));
        //获取用户基础资料
        GetUserInfoByUserIdReqVO getUserInfoByUserIdReqVO = new GetUserInfoByUserIdReqVO();
        getUserInfoByUserIdReqVO.setUserId(findUserIdRespVO.getUserId());
        log.info("0002获取用户基础资料请求对象入参:{}", JSON.toJSONString(getUserInfoByUserIdReqVO));
        UserInfoByUserIdRespVO userInfo = UserRestTemplateUtil.getUserInfo(getUserInfoByUserIdReqVO, projProperties.getUserInfo());
        log.info("0002获取用户基础资料请求对象出参:{}", JSON.toJSONString(userInfo));
        if (null!=userInfo){
            return userInfo;
        }
        return null;
    }
}
