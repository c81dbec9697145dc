/*
 * Mapper for package admissions, adding a lookup by package order and package item.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.common.model.PackageAdmissionEntity;

public interface PackageAdmissionMapper extends BaseMapper<PackageAdmissionEntity> {

    /**
     * 按服务包订单与服务项查询（取一条）
     */
    default PackageAdmissionEntity selectOne(String pkgOrderId, String pkgItemId) {
        com.baomidou.mybatisplus.core.conditions.query.QueryWrapper<PackageAdmissionEntity> wrapper =
                new com.baomidou.mybatisplus.core.conditions.query.QueryWrapper<>();
        // The column names are literal strings and must match the table. last() appends "limit 1"
        // verbatim, so selectOne never sees more than one row and does not throw on duplicates.
        wrapper.eq("pkg_order_id", pkgOrderId).eq("pkg_item_id", pkgItemId).last("limit 1");
        return selectOne(wrapper);
    }
}
