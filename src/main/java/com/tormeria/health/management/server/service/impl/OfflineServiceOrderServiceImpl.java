/*
 * Handles offline-service appointments that are paid for through service packages. On the user
 * side, it lists in-progress packages that still have offline uses left and books an appointment;
 * booking consumes one use and inserts the appointment as waiting for review. On the admin side,
 * it pages and counts appointments by status, approves them (wait-review to going), ends them
 * (going to completed), deletes completed ones and exports chosen ones to Excel. availableCount
 * and expireDate are shared by the list, booking and detail paths, so all three read remaining
 * uses and expiry the same way.
 */
package com.tormeria.health.management.server.service.impl;

import cn.hutool.core.date.DateUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.tormeria.health.management.server.common.enums.OfflineAppointmentMethodEnum;
import com.tormeria.health.management.server.common.enums.OfflineServiceStatusEnum;
import com.tormeria.health.management.server.common.enums.ServicePkgOrderStatusEnum;
import com.tormeria.health.management.server.common.enums.ServicepkgServiceEnum;
import com.tormeria.health.management.server.common.enums.ServicepkgValidPeriodUnitEnum;
import com.tormeria.health.management.server.common.exception.ServicepkgInfoException;
import com.tormeria.health.management.server.entity.OfflineServiceOrderEntity;
import com.tormeria.health.management.server.entity.ServicepkgOrderEntity;
import com.tormeria.health.management.server.entity.ServicepkgOrderServiceInfoEntity;
import com.tormeria.health.management.server.mapper.OfflineServiceOrderMapper;
import com.tormeria.health.management.server.mapper.ServicepkgOrderMapper;
import com.tormeria.health.management.server.mapper.ServicepkgOrderServiceInfoMapper;
import com.tormeria.health.management.server.service.OfflineServiceOrderService;
import com.tormeria.health.management.server.vo.AppointmentOrderDetailsResVo;
import com.tormeria.health.management.server.vo.AppointmentOrderReqVo;
import com.tormeria.health.management.server.vo.AppointmentOrderResVo;
import com.tormeria.health.management.server.vo.EndOfflineServiceOrderReqVo;
import com.tormeria.health.management.server.vo.OfflineServiceAppointmentReqVo;
import com.tormeria.health.management.server.vo.OfflineServiceOrderResVo;
import com.tormeria.health.management.server.vo.OfflineServiceResVo;
import com.tormeria.health.management.server.vo.OrderIdsReqVo;
import com.tormeria.health.management.server.vo.ReviewPassOfflineServiceReqVo;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * C端线下服务（绿色通道）预约及管理端预约订单处理
 */
@Service
public class OfflineServiceOrderServiceImpl implements OfflineServiceOrderService {

    private static final Logger log = LoggerFactory.getLogger(OfflineServiceOrderServiceImpl.class);

    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /**
     * The order of these headers must match the values array built for each row in the export.
     */
    private static final String[] EXCEL_HEADERS = {"预约编号", "服务包名称", "患者姓名", "联系电话", "身份证号",
            "预约方式", "期望就诊时间", "预约就诊时间", "就诊地点", "状态", "备注", "创建时间"};

    @Autowired
    private OfflineServiceOrderMapper offlineServiceOrderMapper;
    @Autowired
    private ServicepkgOrderMapper servicepkgOrderMapper;
    @Autowired
    private ServicepkgOrderServiceInfoMapper servicepkgOrderServiceInfoMapper;

    /**
     * 个人主页线下服务预约列表：用户进行中的服务包里还有剩余次数的线下服务（控制器传入的是用户id和医院id）
     */
    @Override
    public List<OfflineServiceResVo> getOfflineServiceAppointmentList(String userId, String hospitalId) throws ParseException {
        List<ServicepkgOrderEntity> orders = servicepkgOrderMapper.selectHealthServiceCardList(userId, hospitalId, ServicePkgOrderStatusEnum.GOING.getValue());
        if (orders == null || orders.isEmpty()) {
            return Collections.emptyList();
        }
        List<OfflineServiceResVo> result = new ArrayList<>();
        for (ServicepkgOrderEntity order : orders) {
            // The row is queried with the offline-service type, so its counts are this package's
            // offline uses.
            ServicepkgOrderServiceInfoEntity serviceInfo = servicepkgOrderServiceInfoMapper.selectOnlineAvailableCount(order.getId(), ServicepkgServiceEnum.OFFLINE_SERVICE.getValue());
            int available = availableCount(serviceInfo);
            // Skips a package with no service-info row, a null service count, or no uses left.
            if (available <= 0) {
                continue;
            }
            OfflineServiceResVo resVo = new OfflineServiceResVo();
            resVo.setServicepkgOrderId(order.getId());
            resVo.setServiceInfoId(serviceInfo.getId());
            resVo.setServicepkgName(order.getServicepkgName());
            resVo.setHospitalId(order.getHospitalId());
            resVo.setAvailableCount(available);
            Date expire = expireDate(order);
            resVo.setExpireDate(expire == null ? null : DateUtil.format(expire, DATE_PATTERN));
            result.add(resVo);
        }
        return result;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public OfflineServiceOrderResVo saveOfflineServiceAppointment(OfflineServiceAppointmentReqVo orderReqVo) throws ServicepkgInfoException {
        ServicepkgOrderEntity order = servicepkgOrderMapper.selectByPrimaryKey(orderReqVo.getServicepkgOrderId());
        if (order == null) {
            throw new ServicepkgInfoException("服务包订单不存在");
        }
        if (!ServicePkgOrderStatusEnum.GOING.getValue().equals(order.getOrderStatus())) {
            throw new ServicepkgInfoException("服务包订单不在服务中，无法预约");
        }
        Date expire = expireDate(order);
        // A package whose expiry cannot be computed is treated as never expiring here.
        if (expire != null && expire.before(new Date())) {
            throw new ServicepkgInfoException("服务包已过有效期，无法预约");
        }
        ServicepkgOrderServiceInfoEntity serviceInfo = servicepkgOrderServiceInfoMapper.selectOnlineAvailableCount(order.getId(), ServicepkgServiceEnum.OFFLINE_SERVICE.getValue());
        if (availableCount(serviceInfo) <= 0) {
            throw new ServicepkgInfoException("线下服务次数已用完");
        }
        // 占用一次线下服务次数
        ServicepkgOrderServiceInfoEntity use = new ServicepkgOrderServiceInfoEntity();
        use.setId(serviceInfo.getId());
        // A null use count counts as 0; for example, serviceCount 3 with useCount null is written
        // back as 1, which leaves 2 available.
        use.setUseCount((serviceInfo.getUseCount() == null ? 0 : serviceInfo.getUseCount()) + 1);
        // The selective update writes only useCount; it shares the transaction with the insert
        // below, so a failed insert also restores the use.
        servicepkgOrderServiceInfoMapper.updateByPrimaryKeySelective(use);

        OfflineServiceOrderEntity entity = new OfflineServiceOrderEntity();
        entity.setServicepkgOrderId(order.getId());
        entity.setServiceInfoId(serviceInfo.getId());
        entity.setServicepkgName(order.getServicepkgName());
        entity.setAppCode(order.getAppCode());
        entity.setHospitalId(order.getHospitalId());
        // The user id from the request takes precedence over the package owner's id.
        entity.setUserId(StringUtils.defaultIfBlank(orderReqVo.getUserId(), order.getUserId()));
        entity.setPatientName(orderReqVo.getPatientName());
        entity.setPatientPhone(orderReqVo.getPatientPhone());
        entity.setPatientIdCard(orderReqVo.getPatientIdCard());
        entity.setAppointmentMethod(orderReqVo.getAppointmentMethod() == null
                ? OfflineAppointmentMethodEnum.ONLINE.getValue() : orderReqVo.getAppointmentMethod());
        entity.setExpectTime(orderReqVo.getExpectTime());
        entity.setRemark(orderReqVo.getRemark());
        // New appointments start in WAIT_REVIEW; only reviewPassOfflineServiceOrderById moves them
        // on.
        entity.setStatus(OfflineServiceStatusEnum.WAIT_REVIEW.getValue());
        entity.setCreateTime(new Date());
        offlineServiceOrderMapper.insert(entity);

        OfflineServiceOrderResVo resVo = new OfflineServiceOrderResVo();
        resVo.setId(entity.getId());
        resVo.setStatus(entity.getStatus());
        return resVo;
    }

    @Override
    public AppointmentOrderResVo getOfflineServiceOrderList(AppointmentOrderReqVo orderReqVo) {
        // Null page values default to 1 and 10; other values are passed to PageHelper unchanged.
        int pageNum = orderReqVo.getPageNum() == null ? 1 : orderReqVo.getPageNum();
        int pageSize = orderReqVo.getPageSize() == null ? 10 : orderReqVo.getPageSize();
        // PageHelper paginates only the single selectList inside the lambda, and the returned Page
        // carries the total count.
        Page<OfflineServiceOrderEntity> page = PageHelper.startPage(pageNum, pageSize)
                .doSelectPage(() -> offlineServiceOrderMapper.selectList(listQuery(orderReqVo, orderReqVo.getStatus())));
        AppointmentOrderResVo resVo = new AppointmentOrderResVo();
        resVo.setTotal(page.getTotal());
        resVo.setList(page.getResult());
        // The three tab counts reuse the same filters with the status replaced, so they do not
        // depend on the status the caller is viewing.
        resVo.setWaitReviewTotal(offlineServiceOrderMapper.selectCount(listQuery(orderReqVo, OfflineServiceStatusEnum.WAIT_REVIEW.getValue())));
        resVo.setGoingTotal(offlineServiceOrderMapper.selectCount(listQuery(orderReqVo, OfflineServiceStatusEnum.GOING.getValue())));
        resVo.setCompletedTotal(offlineServiceOrderMapper.selectCount(listQuery(orderReqVo, OfflineServiceStatusEnum.COMPLETED.getValue())));
        return resVo;
    }

    /**
     * Each filter is added only when its value is present; patient name uses LIKE, and a null
     * status leaves every status in.
     */
    private LambdaQueryWrapper<OfflineServiceOrderEntity> listQuery(AppointmentOrderReqVo reqVo, Integer status) {
        return new LambdaQueryWrapper<OfflineServiceOrderEntity>()
                .eq(StringUtils.isNotBlank(reqVo.getAppCode()), OfflineServiceOrderEntity::getAppCode, reqVo.getAppCode())
                .eq(StringUtils.isNotBlank(reqVo.getHospitalId()), OfflineServiceOrderEntity::getHospitalId, reqVo.getHospitalId())
                .eq(StringUtils.isNotBlank(reqVo.getUserId()), OfflineServiceOrderEntity::getUserId, reqVo.getUserId())
                .like(StringUtils.isNotBlank(reqVo.getPatientName()), OfflineServiceOrderEntity::getPatientName, reqVo.getPatientName())
                .eq(status != null, OfflineServiceOrderEntity::getStatus, status)
                .orderByDesc(OfflineServiceOrderEntity::getCreateTime);
    }

    @Override
    public AppointmentOrderDetailsResVo getOfflineServiceOrderDetailsById(Long orderReqVo) {
        AppointmentOrderDetailsResVo resVo = new AppointmentOrderDetailsResVo();
        // The argument is the appointment's primary key; an unknown id returns an empty detail
        // object instead of an error.
        OfflineServiceOrderEntity entity = offlineServiceOrderMapper.selectById(orderReqVo);
        if (entity == null) {
            log.info("没有查到线下服务预约 {}", orderReqVo);
            return resVo;
        }
        resVo.setOrder(entity);
        resVo.setServicepkgName(entity.getServicepkgName());
        // Remaining uses are filled in only when the appointment is linked to a package order.
        if (entity.getServicepkgOrderId() != null) {
            ServicepkgOrderServiceInfoEntity serviceInfo = servicepkgOrderServiceInfoMapper.selectOnlineAvailableCount(entity.getServicepkgOrderId(), ServicepkgServiceEnum.OFFLINE_SERVICE.getValue());
            resVo.setAvailableCount(availableCount(serviceInfo));
        }
        return resVo;
    }

    /**
     * 只删除已完成的预约
     */
    @Override
    public void deleteOfflineServiceOrderByIds(OrderIdsReqVo idsReqVo) {
        // Tokens that are not numeric are dropped; if none remain, the method returns before
        // issuing a delete with an empty IN list.
        List<Long> ids = parseIds(idsReqVo.getIds());
        if (ids.isEmpty()) {
            return;
        }
        // Ids not in COMPLETED status are left untouched, so the deleted count can be lower than
        // the number of ids given.
        int deleted = offlineServiceOrderMapper.delete(new LambdaQueryWrapper<OfflineServiceOrderEntity>()
                .in(OfflineServiceOrderEntity::getId, ids)
                .eq(OfflineServiceOrderEntity::getStatus, OfflineServiceStatusEnum.COMPLETED.getValue()));
        log.info("删除线下服务预约 {}，删除 {} 条", ids, deleted);
    }

    @Override
    public void reviewPassOfflineServiceOrderById(ReviewPassOfflineServiceReqVo reqVo) {
        OfflineServiceOrderEntity entity = offlineServiceOrderMapper.selectById(reqVo.getId());
        // Only WAIT_REVIEW moves to GOING; an unknown id or any other status is logged and ignored
        // without an error, so a repeated approval does nothing.
        if (entity == null || !OfflineServiceStatusEnum.WAIT_REVIEW.getValue().equals(entity.getStatus())) {
            log.info("线下服务预约 {} 不存在或不是待审核状态", reqVo.getId());
            return;
        }
        OfflineServiceOrderEntity update = new OfflineServiceOrderEntity();
        update.setId(entity.getId());
        update.setStatus(OfflineServiceStatusEnum.GOING.getValue());
        // When the reviewer gives no appointment time, the patient's expected time is used
        // instead.
        update.setAppointmentTime(StringUtils.defaultIfBlank(reqVo.getAppointmentTime(), entity.getExpectTime()));
        update.setAppointmentAddress(reqVo.getAppointmentAddress());
        // The remark is set only when provided; otherwise the null field is skipped by updateById
        // and the stored remark stays.
        if (StringUtils.isNotBlank(reqVo.getRemark())) {
            update.setRemark(reqVo.getRemark());
        }
        update.setAuditTime(new Date());
        offlineServiceOrderMapper.updateById(update);
    }

    @Override
    public void endOfflineServiceOrderById(EndOfflineServiceOrderReqVo reqVo) {
        OfflineServiceOrderEntity entity = offlineServiceOrderMapper.selectById(reqVo.getId());
        // Only GOING moves to COMPLETED; any other state is logged and left unchanged.
        if (entity == null || !OfflineServiceStatusEnum.GOING.getValue().equals(entity.getStatus())) {
            log.info("线下服务预约 {} 不存在或不是进行中状态", reqVo.getId());
            return;
        }
        OfflineServiceOrderEntity update = new OfflineServiceOrderEntity();
        update.setId(entity.getId());
        update.setStatus(OfflineServiceStatusEnum.COMPLETED.getValue());
        if (StringUtils.isNotBlank(reqVo.getRemark())) {
            update.setRemark(reqVo.getRemark());
        }
        update.setFinishTime(new Date());
        offlineServiceOrderMapper.updateById(update);
    }

    @Override
    public void exportOfflineServiceOrderExcelByIds(String idsReqVo, HttpServletResponse response) {
        List<Long> ids = parseIds(idsReqVo);
        // Empty or unparseable ids produce a sheet that holds only the header row.
        List<OfflineServiceOrderEntity> list = ids.isEmpty() ? Collections.emptyList()
                : offlineServiceOrderMapper.selectList(new LambdaQueryWrapper<OfflineServiceOrderEntity>()
                .in(OfflineServiceOrderEntity::getId, ids).orderByDesc(OfflineServiceOrderEntity::getCreateTime));
        // try-with-resources closes the workbook; an IOException is logged and not rethrown.
        try (XSSFWorkbook workbook = new XSSFWorkbook()) {
            Sheet sheet = workbook.createSheet("线下服务");
            Row header = sheet.createRow(0);
            for (int i = 0; i < EXCEL_HEADERS.length; i++) {
                header.createCell(i).setCellValue(EXCEL_HEADERS[i]);
            }
            int rowNum = 1;
            for (OfflineServiceOrderEntity entity : list) {
                Row row = sheet.createRow(rowNum++);
                // Method and status are written as display names, and defaultString turns null
                // values into empty cells.
                String[] values = {String.valueOf(entity.getId()), entity.getServicepkgName(), entity.getPatientName(),
                        entity.getPatientPhone(), entity.getPatientIdCard(), methodName(entity.getAppointmentMethod()),
                        entity.getExpectTime(), entity.getAppointmentTime(), entity.getAppointmentAddress(),
                        statusName(entity.getStatus()), entity.getRemark(),
                        entity.getCreateTime() == null ? "" : DateUtil.format(entity.getCreateTime(), DATE_PATTERN)};
                for (int i = 0; i < values.length; i++) {
                    row.createCell(i).setCellValue(StringUtils.defaultString(values[i]));
                }
            }
            // The file name is URL-encoded so the non-ASCII name can travel in the
            // Content-Disposition header.
            String fileName = URLEncoder.encode("线下服务预约订单.xlsx", StandardCharsets.UTF_8.name());
            response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            response.setCharacterEncoding(StandardCharsets.UTF_8.name());
            response.setHeader("Content-Disposition", "attachment;filename=" + fileName);
            OutputStream out = response.getOutputStream();
            workbook.write(out);
            out.flush();
        } catch (IOException e) {
            log.error("导出线下服务Excel异常", e);
        }
    }

    /**
     * For example, " 3, x,5 ,-1" gives [3, 5], because isNumeric rejects letters and signs; a
     * digit string too long for a long makes Long.valueOf throw.
     */
    private static List<Long> parseIds(String ids) {
        if (StringUtils.isBlank(ids)) {
            return Collections.emptyList();
        }
        return Arrays.stream(ids.split(",")).map(String::trim).filter(StringUtils::isNumeric)
                .map(Long::valueOf).collect(Collectors.toList());
    }

    /**
     * Remaining uses equal serviceCount minus useCount (5 and 2 give 3); the result can go
     * negative, and callers treat anything at or below zero as none left.
     */
    private static int availableCount(ServicepkgOrderServiceInfoEntity serviceInfo) {
        if (serviceInfo == null || serviceInfo.getServiceCount() == null) {
            return 0;
        }
        return serviceInfo.getServiceCount() - (serviceInfo.getUseCount() == null ? 0 : serviceInfo.getUseCount());
    }

    /**
     * 有效期截止时间 = 审核时间（无则支付时间）+ 有效期
     */
    private static Date expireDate(ServicepkgOrderEntity order) {
        // The validity period starts from the audit time, or from the pay time when there is no
        // audit time; with no start or no period, the expiry is null.
        Date start = Objects.nonNull(order.getAuditTime()) ? order.getAuditTime() : order.getPayTime();
        if (start == null || order.getValidPeriod() == null) {
            return null;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(start);
        // The unit is compared with the enum display strings; any unit other than year or month,
        // including null, is counted in days, and adding months to a late day of a month clamps to
        // the target month's last day.
        if (ServicepkgValidPeriodUnitEnum.YEAR.getDisplay().equals(order.getValidPeriodUnit())) {
            cal.add(Calendar.YEAR, order.getValidPeriod());
        } else if (ServicepkgValidPeriodUnitEnum.MONTH.getDisplay().equals(order.getValidPeriodUnit())) {
            cal.add(Calendar.MONTH, order.getValidPeriod());
        } else {
            cal.add(Calendar.DAY_OF_MONTH, order.getValidPeriod());
        }
        return cal.getTime();
    }

    private static String methodName(Integer method) {
        // An unknown or null method yields an empty string, because the enum value's equals
        // returns false for null.
        for (OfflineAppointmentMethodEnum e : OfflineAppointmentMethodEnum.values()) {
            if (e.getValue().equals(method)) {
                return e.getDisplay();
            }
        }
        return "";
    }

    private static String statusName(Integer status) {
        // An unknown or null status also yields an empty string, which the export writes as an
        // empty cell.
        for (OfflineServiceStatusEnum e : OfflineServiceStatusEnum.values()) {
            if (e.getValue().equals(status)) {
                return e.getDisplay();
            }
        }
        return "";
    }
}
