/*
 * Groups order items from the hospital system under one fee type, with Lombok generating the
 * accessors.
 */
package com.tormeria.health.management.server.vo;

import com.tormeria.his.pojo.vo.hospitalization.items.GetOrdItemsResItems;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

@Data
public class IhHospitalOrderFreeTypeVo {
    /**
     * 费用类型
     */
    private String freeType;

    /**
     * Starts as an empty list, so items can be added straight away without a null check.
     */
    private List<GetOrdItemsResItems> getOrdItemsResItemsList = new ArrayList<>();
}
