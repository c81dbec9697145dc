package com.tormeria.health.management.server.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.doctoruser.api.pojo.vo.UcUserEvaluationVO;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.tormeria.framework.page.PageResult;
import com.tormeria.health.management.server.common.constant.CommonConstant;
import com.tormeria.health.management.server.common.enums.ServicepkgServiceEnum;
import com.tormeria.health.management.server.common.enums.ServicepkgValidPeriodUnitEnum;
import com.tormeria.health.management.server.common.exception.ServicepkgInfoException;
import com.tormeria.health.management.server.entity.ServicepkgInfoEntity;
import com.tormeria.health.management.server.entity.ServicepkgOrderEntity;
import com.tormeria.health.management.server.entity.ServicepkgServiceInfoEntity;
import com.tormeria.health.management.server.mapper.ServicepkgInfoMapper;
import com.tormeria.health.management.server.mapper.ServicepkgOrderMapper;
import com.tormeria.health.management.server.mapper.ServicepkgServiceInfoMapper;
import com.tormeria.health.management.server.service.RemoteCallService;
import com.tormeria.health.management.server.service.ServicepkgInfoService;
import com.tormeria.health.management.server.vo.CreateServicepkgInfoReqVo;
import com.tormeria.health.management.server.vo.CreateServicepkgInfoResVo;
import com.tormeria.health.management.server.vo.DoctorServicepkgInfoReqVo;
import com.tormeria.health.management.server.vo.DoctorServicepkgListReqVo;
import com.tormeria.health.management.server.vo.DoctorServicepkgListResVo;
import com.tormeria.health.management.server.vo.GetCommentResVo;
import com.tormeria.health.management.server.vo.MgrServicepkgInfoListAllResVo;
import com.tormeria.health.management.server.vo.MgrServicepkgInfoListDetailsResVo;
import com.tormeria.health.management.server.vo.MgrServicepkgInfoListReqVo;
import com.tormeria.health.management.server.vo.MgrServicepkgInfoUpdateReqVo;
import com.tormeria.health.management.server.vo.MgrServicepkgInfoUpdateResVo;
import com.tormeria.health.management.server.vo.PatientServicepkgInfoResVo;
import com.tormeria.health.management.server.vo.PatientServicepkgListReqVo;
import com.tormeria.health.management.server.vo.PatientServicepkgListResVo;
import com.tormeria.health.management.server.vo.SaleAmountVo;
import com.tormeria.health.management.server.vo.ServicepkgInfoNameWhetherExistReqVo;
import com.tormeria.health.management.server.vo.UpdateServicepkgInfoStatusReqVo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * 服务包Service实现类（servicepkg_info / servicepkg_service_info）
 */
@Service
public class ServicepkgInfoServiceImpl implements ServicepkgInfoService {
    private static final Logger log = LoggerFactory.getLogger(ServicepkgInfoServiceImpl.class);

    /**
     * 上架
     */
    static final Integer STATUS_ON = 1;

    /**
     * 下架
     */
    static final Integer STATUS_OFF = 0;

    /**
     * 计入销量的订单状态：待审核、进行中、已完成、已过期
     */
    static final String SALE_STATUS = "2,3,4,5";

    @Autowired
    private ServicepkgInfoMapper servicepkgInfoMapper;

    @Autowired
    private ServicepkgServiceInfoMapper servicepkgServiceInfoMapper;

    @Autowired
    private ServicepkgOrderMapper servicepkgOrderMapper;

    @Autowired
    private RemoteCallService remoteCallService;

    @Override
    public PageResult<PatientServicepkgListResVo> getPatientServicepkgList(PatientServicepkgListReqVo reqVo) {
        QueryWrapper<ServicepkgInfoEntity> wrapper = new QueryWrapper<ServicepkgInfoEntity>()
                .eq("status", STATUS_ON)
                .eq(StringUtils.isNotBlank(reqVo.getAppCode()), "app_code", reqVo.getAppCode())
                .eq(StringUtils.isNotBlank(reqVo.getHospitalId()), "hospital_id", reqVo.getHospitalId())
                .eq(null != reqVo.getCategoryId(), "category_id", reqVo.getCategoryId())
                .like(StringUtils.isNotBlank(reqVo.getServicepkgName()), "servicepkg_name", reqVo.getServicepkgName())
                .orderByDesc("create_time");
        PageHelper.startPage(pageNum(reqVo.getPageNum()), pageSize(reqVo.getPageSize()));
        List<ServicepkgInfoEntity> list = servicepkgInfoMapper.selectList(wrapper);
        PageInfo<ServicepkgInfoEntity> pageInfo = new PageInfo<>(list);
        List<PatientServicepkgListResVo> content = list.stream().map(e -> {
            PatientServicepkgListResVo vo = new PatientServicepkgListResVo();
            BeanUtils.copyProperties(e, vo);
            vo.setServicepkgId(e.getId());
            vo.setSaleCount(saleAmount(e.getId()).getSaleCount());
            return vo;
        }).collect(Collectors.toList());
        return ChronicPatientDataServiceImpl.toPageResult(pageInfo, content);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public CreateServicepkgInfoResVo createServicepkgInfo(CreateServicepkgInfoReqVo reqVo) throws ServicepkgInfoException {
        if (StringUtils.isBlank(reqVo.getAppCode()) || StringUtils.isBlank(reqVo.getServicerId())) {
            throw new ServicepkgInfoException("应用编码和医生不能为空");
        }
        checkBaseInfo(reqVo.getServicepkgName(), reqVo.getServicepkgPrice(), reqVo.getValidPeriod(), reqVo.getValidPeriodUnit());
        checkServiceList(reqVo.getServiceList());
        if (nameExists(reqVo.getAppCode(), reqVo.getServicepkgName(), null)) {
            throw new ServicepkgInfoException("服务包名称已存在");
        }
        ServicepkgInfoEntity entity = new ServicepkgInfoEntity();
        BeanUtils.copyProperties(reqVo, entity);
        entity.setStatus(STATUS_ON);
        Date now = new Date();
        entity.setCreateTime(now);
        entity.setUpdateTime(now);
        servicepkgInfoMapper.insert(entity);
        saveServiceList(entity.getId(), reqVo.getServiceList());
        log.info("创建服务包成功,id={},name={}", entity.getId(), entity.getServicepkgName());
        CreateServicepkgInfoResVo resVo = new CreateServicepkgInfoResVo();
        resVo.setServicepkgId(entity.getId());
        resVo.setServicepkgName(entity.getServicepkgName());
        return resVo;
    }

    @Override
    public PatientServicepkgInfoResVo getPatientServicepkgInfoByServicepkgId(Long servicepkgId) {
        ServicepkgInfoEntity entity = requireInfo(servicepkgId);
        PatientServicepkgInfoResVo vo = new PatientServicepkgInfoResVo();
        BeanUtils.copyProperties(entity, vo);
        vo.setServicepkgId(entity.getId());
        vo.setSaleCount(saleAmount(entity.getId()).getSaleCount());
        vo.setServiceList(serviceList(entity.getId()));
        return vo;
    }

    @Override
    public List<DoctorServicepkgListResVo> getDoctorServicepkgList(DoctorServicepkgListReqVo reqVo) {
        List<ServicepkgInfoEntity> list = servicepkgInfoMapper.selectList(new QueryWrapper<ServicepkgInfoEntity>()
                .eq("servicer_id", reqVo.getServicerId())
                .eq(StringUtils.isNotBlank(reqVo.getAppCode()), "app_code", reqVo.getAppCode())
                .eq(null != reqVo.getStatus(), "status", reqVo.getStatus())
                .orderByDesc("create_time"));
        return list.stream().map(e -> {
            DoctorServicepkgListResVo vo = new DoctorServicepkgListResVo();
            BeanUtils.copyProperties(e, vo);
            vo.setServicepkgId(e.getId());
            vo.setSaleCount(saleAmount(e.getId()).getSaleCount());
            return vo;
        }).collect(Collectors.toList());
    }

    @Override
    public MgrServicepkgInfoListAllResVo getMgrServicepkgInfoList(MgrServicepkgInfoListReqVo reqVo) {
        List<String> hospitalIds = splitIds(reqVo.getHospitalIds());
        QueryWrapper<ServicepkgInfoEntity> wrapper = new QueryWrapper<ServicepkgInfoEntity>()
                .eq(StringUtils.isNotBlank(reqVo.getAppCode()), "app_code", reqVo.getAppCode())
                .in(!hospitalIds.isEmpty(), "hospital_id", hospitalIds)
                .eq(null != reqVo.getCategoryId(), "category_id", reqVo.getCategoryId())
                .eq(null != reqVo.getStatus(), "status", reqVo.getStatus())
                .like(StringUtils.isNotBlank(reqVo.getServicepkgName()), "servicepkg_name", reqVo.getServicepkgName())
                .orderByDesc("create_time");
        PageHelper.startPage(pageNum(reqVo.getPageNum()), pageSize(reqVo.getPageSize()));
        List<ServicepkgInfoEntity> list = servicepkgInfoMapper.selectList(wrapper);
        PageInfo<ServicepkgInfoEntity> pageInfo = new PageInfo<>(list);
        MgrServicepkgInfoListAllResVo resVo = new MgrServicepkgInfoListAllResVo();
        resVo.setTotal((int) pageInfo.getTotal());
        resVo.setList(list.stream().map(this::toMgrDetails).collect(Collectors.toList()));
        Integer saleTotal = servicepkgOrderMapper.selectSaleTotal(reqVo.getAppCode(), SALE_STATUS, reqVo.getHospitalIds());
        resVo.setSaleTotal(null == saleTotal ? 0 : saleTotal);
        return resVo;
    }

    @Override
    public MgrServicepkgInfoListDetailsResVo getMgrServicepkgInfoListDetailsById(Long id) {
        MgrServicepkgInfoListDetailsResVo vo = toMgrDetails(requireInfo(id));
        vo.setServiceList(serviceList(id));
        return vo;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public MgrServicepkgInfoUpdateResVo updateServicekgInfo(MgrServicepkgInfoUpdateReqVo reqVo) throws ServicepkgInfoException {
        if (null == reqVo.getServicepkgId()) {
            throw new ServicepkgInfoException("服务包id不能为空");
        }
        ServicepkgInfoEntity entity = servicepkgInfoMapper.selectById(reqVo.getServicepkgId());
        if (null == entity) {
            throw new ServicepkgInfoException("服务包不存在");
        }
        checkBaseInfo(reqVo.getServicepkgName(), reqVo.getServicepkgPrice(), reqVo.getValidPeriod(), reqVo.getValidPeriodUnit());
        if (nameExists(entity.getAppCode(), reqVo.getServicepkgName(), entity.getId())) {
            throw new ServicepkgInfoException("服务包名称已存在");
        }
        entity.setServicepkgName(reqVo.getServicepkgName());
        entity.setServicepkgPrice(reqVo.getServicepkgPrice());
        entity.setValidPeriod(reqVo.getValidPeriod());
        entity.setValidPeriodUnit(reqVo.getValidPeriodUnit());
        if (null != reqVo.getCategoryId()) {
            entity.setCategoryId(reqVo.getCategoryId());
        }
        if (null != reqVo.getIntroduce()) {
            entity.setIntroduce(reqVo.getIntroduce());
        }
        if (null != reqVo.getCoverImage()) {
            entity.setCoverImage(reqVo.getCoverImage());
        }
        entity.setUpdateTime(new Date());
        servicepkgInfoMapper.updateById(entity);
        if (!CollectionUtils.isEmpty(reqVo.getServiceList())) {
            // 已下单的订单保存了服务项副本，修改服务项只影响之后的订单
            checkServiceList(reqVo.getServiceList());
            servicepkgServiceInfoMapper.delete(new QueryWrapper<ServicepkgServiceInfoEntity>().eq("servicepkg_id", entity.getId()));
            saveServiceList(entity.getId(), reqVo.getServiceList());
        }
        MgrServicepkgInfoUpdateResVo resVo = new MgrServicepkgInfoUpdateResVo();
        resVo.setServicepkgId(entity.getId());
        resVo.setServicepkgName(entity.getServicepkgName());
        resVo.setUpdateTime(entity.getUpdateTime());
        return resVo;
    }

    @Override
    public DoctorServicepkgInfoReqVo getDoctorServicepkgInfo(Long id) {
        ServicepkgInfoEntity entity = requireInfo(id);
        DoctorServicepkgInfoReqVo vo = new DoctorServicepkgInfoReqVo();
        BeanUtils.copyProperties(entity, vo);
        vo.setServicepkgId(entity.getId());
        vo.setSaleCount(saleAmount(entity.getId()).getSaleCount());
        vo.setServiceList(serviceList(entity.getId()));
        return vo;
    }

    @Override
    public void updateServicepkgInfoStatus(UpdateServicepkgInfoStatusReqVo reqVo) {
        if (!STATUS_ON.equals(reqVo.getStatus()) && !STATUS_OFF.equals(reqVo.getStatus())) {
            throw new IllegalArgumentException("上下架状态只能是1(上架)或0(下架)");
        }
        ServicepkgInfoEntity entity = requireInfo(reqVo.getServicepkgId());
        entity.setStatus(reqVo.getStatus());
        entity.setUpdateTime(new Date());
        servicepkgInfoMapper.updateById(entity);
        log.info("服务包{}状态改为{}", entity.getId(), reqVo.getStatus());
    }

    @Override
    public String getServicepkgInfoNameWhetherExist(ServicepkgInfoNameWhetherExistReqVo reqVo) {
        if (StringUtils.isBlank(reqVo.getServicepkgName())) {
            throw new IllegalArgumentException("服务包名称不能为空");
        }
        return nameExists(reqVo.getAppCode(), reqVo.getServicepkgName(), reqVo.getServicepkgId()) ? "服务包名称已存在" : "服务包名称可以使用";
    }

    /**
     * 通过服务包订单id查询该订单的评论；订单没有评论时返回 null
     */
    @Override
    public GetCommentResVo getCommentById(Long id) {
        ServicepkgOrderEntity order = servicepkgOrderMapper.selectByPrimaryKey(id);
        if (null == order) {
            throw new IllegalArgumentException("服务包订单不存在,id=" + id);
        }
        List<GetCommentResVo> comments = commentsOfOrder(order);
        return comments.isEmpty() ? null : comments.get(0);
    }

    @Override
    public List<GetCommentResVo> getCommentListByServicepkgId(Long servicepkgId) {
        List<Long> orderIds = servicepkgOrderMapper.selectByServicepkgId(servicepkgId);
        List<GetCommentResVo> result = new ArrayList<>();
        if (CollectionUtils.isEmpty(orderIds)) {
            return result;
        }
        for (Long orderId : orderIds) {
            ServicepkgOrderEntity order = servicepkgOrderMapper.selectByPrimaryKey(orderId);
            if (null != order) {
                result.addAll(commentsOfOrder(order));
            }
        }
        result.sort((a, b) -> {
            if (null == a.getCreateTime() || null == b.getCreateTime()) {
                return 0;
            }
            return b.getCreateTime().compareTo(a.getCreateTime());
        });
        return result;
    }

    private List<GetCommentResVo> commentsOfOrder(ServicepkgOrderEntity order) {
        List<UcUserEvaluationVO> comments = remoteCallService.getComment(order.getServicerId(), CommonConstant.SERVICE_CODE,
                String.valueOf(order.getId()));
        if (CollectionUtils.isEmpty(comments)) {
            return new ArrayList<>();
        }
        return comments.stream().filter(Objects::nonNull)
                .map(c -> JSON.parseObject(JSON.toJSONString(c.getOtherProperties()), GetCommentResVo.class))
                .peek(c -> {
                    if (StringUtils.isBlank(c.getAdmId())) {
                        c.setAdmId(String.valueOf(order.getId()));
                    }
                })
                .collect(Collectors.toList());
    }

    private ServicepkgInfoEntity requireInfo(Long id) {
        ServicepkgInfoEntity entity = null == id ? null : servicepkgInfoMapper.selectById(id);
        if (null == entity) {
            throw new IllegalArgumentException("服务包不存在,id=" + id);
        }
        return entity;
    }

    private MgrServicepkgInfoListDetailsResVo toMgrDetails(ServicepkgInfoEntity e) {
        MgrServicepkgInfoListDetailsResVo vo = new MgrServicepkgInfoListDetailsResVo();
        BeanUtils.copyProperties(e, vo);
        vo.setServicepkgId(e.getId());
        SaleAmountVo sale = saleAmount(e.getId());
        vo.setSaleCount(sale.getSaleCount());
        vo.setSaleAmount(sale.getSaleAmount());
        return vo;
    }

    private SaleAmountVo saleAmount(Long servicepkgId) {
        SaleAmountVo sale = servicepkgOrderMapper.selectSaleAmount(SALE_STATUS, servicepkgId);
        if (null == sale) {
            sale = new SaleAmountVo();
        }
        if (null == sale.getSaleCount()) {
            sale.setSaleCount(0);
        }
        if (null == sale.getSaleAmount()) {
            sale.setSaleAmount(BigDecimal.ZERO);
        }
        return sale;
    }

    List<ServicepkgServiceInfoEntity> serviceList(Long servicepkgId) {
        return servicepkgServiceInfoMapper.selectList(new QueryWrapper<ServicepkgServiceInfoEntity>()
                .eq("servicepkg_id", servicepkgId).orderByAsc("service_category_type").orderByAsc("id"));
    }

    private void saveServiceList(Long servicepkgId, List<ServicepkgServiceInfoEntity> serviceList) {
        for (ServicepkgServiceInfoEntity item : serviceList) {
            ServicepkgServiceInfoEntity entity = new ServicepkgServiceInfoEntity();
            BeanUtils.copyProperties(item, entity);
            entity.setId(null);
            entity.setServicepkgId(servicepkgId);
            if (StringUtils.isBlank(entity.getServiceName())) {
                entity.setServiceName(serviceDisplay(entity.getServiceCategoryType()));
            }
            servicepkgServiceInfoMapper.insert(entity);
        }
    }

    private boolean nameExists(String appCode, String name, Long excludeId) {
        Integer count = servicepkgInfoMapper.selectCount(new QueryWrapper<ServicepkgInfoEntity>()
                .eq(StringUtils.isNotBlank(appCode), "app_code", appCode)
                .eq("servicepkg_name", name)
                .ne(null != excludeId, "id", excludeId));
        return null != count && count > 0;
    }

    private void checkBaseInfo(String name, BigDecimal price, Integer validPeriod, String unit) throws ServicepkgInfoException {
        if (StringUtils.isBlank(name)) {
            throw new ServicepkgInfoException("服务包名称不能为空");
        }
        if (null == price || price.compareTo(BigDecimal.ZERO) < 0) {
            throw new ServicepkgInfoException("服务包价格不能为空且不能小于0");
        }
        if (null == validPeriod || validPeriod <= 0) {
            throw new ServicepkgInfoException("有效期必须大于0");
        }
        boolean unitValid = Arrays.stream(ServicepkgValidPeriodUnitEnum.values()).anyMatch(u -> u.getDisplay().equals(unit));
        if (!unitValid) {
            throw new ServicepkgInfoException("有效期单位只能是年、月、日");
        }
    }

    private void checkServiceList(List<ServicepkgServiceInfoEntity> serviceList) throws ServicepkgInfoException {
        if (CollectionUtils.isEmpty(serviceList)) {
            throw new ServicepkgInfoException("服务包至少包含一项服务");
        }
        for (ServicepkgServiceInfoEntity item : serviceList) {
            if (null == serviceDisplay(item.getServiceCategoryType())) {
                throw new ServicepkgInfoException("服务类型不正确:" + item.getServiceCategoryType());
            }
            if (null == item.getServiceCount() || item.getServiceCount() <= 0) {
                throw new ServicepkgInfoException("服务次数必须大于0");
            }
        }
    }

    private static String serviceDisplay(Integer type) {
        return Arrays.stream(ServicepkgServiceEnum.values()).filter(e -> e.getValue().equals(type))
                .map(ServicepkgServiceEnum::getDisplay).findFirst().orElse(null);
    }

    static List<String> splitIds(String ids) {
        if (StringUtils.isBlank(ids)) {
            return new ArrayList<>();
        }
        return Arrays.stream(ids.split(",")).map(String::trim).filter(StringUtils::isNotBlank).collect(Collectors.toList());
    }

    static int pageNum(Integer pageNum) {
        return null == pageNum || pageNum < 1 ? 1 : pageNum;
    }

    static int pageSize(Integer pageSize) {
        return null == pageSize || pageSize < 1 ? 10 : pageSize;
    }
}
