package com.tormeria.onlineoutpatient.core.service.manager.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.doctoruser.api.common.enums.DoctorTypeEnum;
import com.doctoruser.api.pojo.base.dto.doctor.QueryPersonnelInfoReq;
import com.doctoruser.api.pojo.base.vo.doctor.PersonnelInfo;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.QueryOrderTotalVo;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.dao.InquiryMchCodeMapper;
import com.tormeria.onlineoutpatient.core.model.InquiryMchCodeEntity;
import com.tormeria.onlineoutpatient.core.service.client.DoctorInfofeignClient;
import com.tormeria.onlineoutpatient.core.service.manager.ManagerOrderService;
import com.tormeria.onlineoutpatient.core.utils.PageUtil;
import com.tormeria.onlineoutpatient.core.vo.QueryOrderInfoVo;
import com.tormeria.onlineoutpatient.core.vo.QueryOrderMapVo;
import com.tormeria.onlineoutpatient.core.vo.RequestManageOrderListVo;
import com.github.pagehelper.Page;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class ManagerOrderServiceImpl implements ManagerOrderService {
    private static final Logger log = LoggerFactory.getLogger(ManagerOrderServiceImpl.class);

    @Autowired
    private DoctorInfofeignClient doctorClient;

    @Autowired
    private InquiryMchCodeMapper inquiryMchCodeMapper;

    /**
     * 组装列表数据
     */
    private ResultData<PageUtil<QueryOrderMapVo>> getPageUtilResultData(ResultData<PageUtil<QueryOrderMapVo>> resultData, QueryOrderTotalVo queryOrderTotalVo, Page<QueryOrderInfoVo> result, QueryOrderMapVo queryOrderMapVo) {
        // Each row costs one remote doctor lookup and one merchant-config query, so the work grows
        // with page size. The charge price is always reset to 0.00.
        queryOrderMapVo.getOrderInfoVos().stream().forEach(e ->{
            //收费金额
            e.setChargePrice(new BigDecimal("0.00"));
            //服务类型
            e.setServTypeDesc(ServiceTypeEnum.getDesc(e.getServType()));
            //医生类型
            e.setDoctorTypeDesc(DoctorTypeEnum.getDesc(e.getDoctorType()));
             //状态
            e.setStatusDesc(AdmissionStatusEnum.getDesc(e.getStatus()));
            //状态显示
            e.setAttachStatusDesc(AdmissionStatusEnum.getDisplay(e.getStatus()));

            //带备注的零元退款视为医生拒绝
            if(AdmissionStatusEnum.REFUNDED_REFUSE_ZERO.getValue().equals(e.getStatus())
                    && org.apache.commons.lang.StringUtils.isNotEmpty(e.getRemark())){
                // Only the display text changes here. The status code stays REFUNDED_REFUSE_ZERO.
                e.setAttachStatusDesc("医生拒绝咨询就诊");
            }

            /*
                转义客服系统退款状态
             */
            if(AdmissionStatusEnum.ADMIN_REFUNDED_ADMISSION.getValue().equals(e.getStatus())){
                // This runs after the description fields are set, so the text still reflects the
                // stored status and only the returned status code is mapped to ADMIN_REFUNDED.
                e.setStatus(AdmissionStatusEnum.ADMIN_REFUNDED.getValue());
            }


            QueryPersonnelInfoReq docAllInfoDto = new QueryPersonnelInfoReq();
            docAllInfoDto.setDoctorId(e.getDoctorId());
            BaseResponse<PersonnelInfo> personnelInfoBaseResponse = doctorClient.queryPersonnelInfo(docAllInfoDto);
            // When the call fails or returns no data, the row keeps whatever doctor name and organ
            // name it already had.
            if (null!=personnelInfoBaseResponse && personnelInfoBaseResponse.isSuccess() && null != personnelInfoBaseResponse.getData()){
                e.setDoctorName(personnelInfoBaseResponse.getData().getDoctorName());
                e.setPracticeOrganName(personnelInfoBaseResponse.getData().getOrganName());
            }
            //查询医院商户配置
            QueryWrapper wrapper = new QueryWrapper();
            InquiryMchCodeEntity inquiryMchCodeEntity = new InquiryMchCodeEntity();
            inquiryMchCodeEntity.setAppCode(e.getAppCode());
            inquiryMchCodeEntity.setHospitalId(e.getHospitalId());
            wrapper.setEntity(inquiryMchCodeEntity);
            // The query matches on appCode and hospitalId, so the table is expected to hold at
            // most one row per pair.
            InquiryMchCodeEntity entity = inquiryMchCodeMapper.selectOne(wrapper);
            log.info("entity:"+ JSON.toJSONString(entity));
            //对接HIS的NOS服务以自费金额作为支付金额
            if(e.getServType().equals(ServiceTypeEnum.NOS.getValue())
                    && null != entity && org.apache.commons.lang.StringUtils.isNotEmpty(entity.getHisUrl())
                    && org.apache.commons.lang.StringUtils.isNotEmpty(e.getOwnCost())){
                // The own-cost string is parsed and rounded half-up to two places, e.g. "12.345"
                // becomes 12.35. A non-numeric string throws NumberFormatException.
                BigDecimal bigDecimal = new BigDecimal(e.getOwnCost()).setScale(2, BigDecimal.ROUND_HALF_UP);
                e.setPayAmount(bigDecimal);
            }
            //零元订单不显示“已退款”前缀
            if(0 == BigDecimal.ZERO.compareTo(e.getPayAmount())){
                // The text is split on the full-width comma. When the first segment is "已退款", only
                // the second segment is kept, so anything after a second comma is dropped.
                String[] split = org.apache.commons.lang.StringUtils.split(e.getAttachStatusDesc(), "，");
                if("已退款".equals(split[0])){
                    e.setAttachStatusDesc(split[1]);
                }
            }
        });

        PageUtil<QueryOrderMapVo> pageUtil = new PageUtil<>();
        // The total comes from the paged query, not from the size of the current list.
        pageUtil.setTotal(result.getTotal());
        queryOrderMapVo.setOrderTotalVo(queryOrderTotalVo);
        queryOrderMapVo.setOrderTotalVo(queryOrderTotalVo);
        pageUtil.setObject(queryOrderMapVo);

        log.info("page:{}" + JSONObject.toJSONString(pageUtil));
        return resultData.success(pageUtil);
    }

    /**
    * 转换状态
     *   4 退款类状态
     *   7 结束申请类状态
     *   40 转诊类状态
     *   其他原样返回
    */
    private List<Integer> setStatus(RequestManageOrderListVo vo) {
        Integer status = vo.getStatus();
        List<Integer> list = new ArrayList<>();
        // A null status yields an empty list.
        if(status!=null){
            if(status.equals(4)){
                list.add(AdmissionStatusEnum.REFUNDED_REFUSE.getValue());
                list.add(AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue());
                list.add(AdmissionStatusEnum.REFUNDED_APPLY.getValue());
                list.add(AdmissionStatusEnum.RETIRED.getValue());
                list.add(AdmissionStatusEnum.TO_BE_RECEIVED_REFUND.getValue());
                list.add(AdmissionStatusEnum.EXPIRED.getValue());
                list.add(AdmissionStatusEnum.CANCEL.getValue());
                list.add(AdmissionStatusEnum.REFUNDED_REFUSE_ZERO.getValue());
                list.add(AdmissionStatusEnum.DOCTOR_CLOSED_SCHEDULE.getValue());
                list.add(AdmissionStatusEnum.DOCTOR_CLOSED_WATING_SCHEDULE.getValue());
                list.add(AdmissionStatusEnum.PASSNUMBER_REFUND.getValue());
                list.add(AdmissionStatusEnum.PASSNUMBER_REFUND_ZERO.getValue());
                list.add(AdmissionStatusEnum.ADMIN_REFUNDED.getValue());
                // Both admin refund codes are listed because rows stored as
                // ADMIN_REFUNDED_ADMISSION are shown to callers as ADMIN_REFUNDED.
                list.add(AdmissionStatusEnum.ADMIN_REFUNDED_ADMISSION.getValue());
            }else if(status.equals(7)){
                list.add(AdmissionStatusEnum.FINISH_APPLY_REVIEWED.getValue());
                list.add(AdmissionStatusEnum.FINISH_APPLY.getValue());
                list.add(AdmissionStatusEnum.FINISH_TIME_OUT.getValue());
            }else if(status.equals(40)){
                list.add(AdmissionStatusEnum.REFERRAL_MANAGER.getValue());
                list.add(AdmissionStatusEnum.REFERRAL_MANAGER_FINISH.getValue());
                list.add(AdmissionStatusEnum.REFERRAL.getValue());
            }else{
                // Any other code passes through as a single-element list.
                list.add(status);
            }
        }
        log.info("list:{}"+ list.toString());
        return list;
    }
}
