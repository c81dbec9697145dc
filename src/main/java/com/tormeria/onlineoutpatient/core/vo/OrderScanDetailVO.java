/*
 * Groups one order's scan details: the order itself, its business-status records, payments, SKU
 * items and tenant data. equals and hashCode are written out by hand, in the form Lombok
 * generates, over the same seven fields in the same order. Two instances are equal only when every
 * field matches under null-safe equality.
 */
package com.tormeria.onlineoutpatient.core.vo;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
public class OrderScanDetailVO {

    @Getter
    @Setter
    private List<OrderScanBizStatusRecordVO> bizStatusRecordList;

    /**
     * 订单信息
     */
    @Getter
    @Setter
    private OrderScanVO orderScanVo;

    /**
     * 支付记录集合
     */
    @Getter
    @Setter
    private List<OrderScanPaymentVO> paymentList;

    /**
     * 商品信息集合
     */
    @Getter
    @Setter
    private List<OrderScanSkuVO> skuList;

    /**
     * 租户id
     */
    @Getter
    @Setter
    private Integer tenantId;

    /**
     * 租户名称
     */
    @Getter
    @Setter
    private String tenantName;

    /**
     * 所属医药公司id
     */
    @Getter
    @Setter
    private String pharmaceuticalCompanyId;

    /**
     * Returns true at once for the same reference. Otherwise it compares the seven fields one at a
     * time and stops at the first mismatch.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof OrderScanDetailVO)) {
            return false;
        }
        final OrderScanDetailVO other = (OrderScanDetailVO) o;
        // Asks the other object whether it accepts this class. A subclass that overrides canEqual
        // can then refuse equality both ways, which keeps equals symmetric.
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$bizStatusRecordList = this.getBizStatusRecordList();
        final Object other$bizStatusRecordList = other.getBizStatusRecordList();
        // A null field matches only null. The list fields use List.equals, which compares element
        // by element in order, so the same items in a different order are unequal.
        if (this$bizStatusRecordList == null ? other$bizStatusRecordList != null : !this$bizStatusRecordList.equals(other$bizStatusRecordList)) {
            return false;
        }
        final Object this$orderScanVo = this.getOrderScanVo();
        final Object other$orderScanVo = other.getOrderScanVo();
        if (this$orderScanVo == null ? other$orderScanVo != null : !this$orderScanVo.equals(other$orderScanVo)) {
            return false;
        }
        final Object this$paymentList = this.getPaymentList();
        final Object other$paymentList = other.getPaymentList();
        if (this$paymentList == null ? other$paymentList != null : !this$paymentList.equals(other$paymentList)) {
            return false;
        }
        final Object this$skuList = this.getSkuList();
        final Object other$skuList = other.getSkuList();
        if (this$skuList == null ? other$skuList != null : !this$skuList.equals(other$skuList)) {
            return false;
        }
        final Object this$tenantId = this.getTenantId();
        final Object other$tenantId = other.getTenantId();
        if (this$tenantId == null ? other$tenantId != null : !this$tenantId.equals(other$tenantId)) {
            return false;
        }
        final Object this$tenantName = this.getTenantName();
        final Object other$tenantName = other.getTenantName();
        if (this$tenantName == null ? other$tenantName != null : !this$tenantName.equals(other$tenantName)) {
            return false;
        }
        final Object this$pharmaceuticalCompanyId = this.getPharmaceuticalCompanyId();
        final Object other$pharmaceuticalCompanyId = other.getPharmaceuticalCompanyId();
        if (this$pharmaceuticalCompanyId == null ? other$pharmaceuticalCompanyId != null : !this$pharmaceuticalCompanyId.equals(other$pharmaceuticalCompanyId)) {
            return false;
        }
        return true;
    }

    /**
     * A subclass that adds fields should override this to require its own type.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof OrderScanDetailVO;
    }

    @Override
    public int hashCode() {
        // Each field folds into the result as result*59 plus the field's hash, with 43 standing in
        // for null. With all fields null, the first step gives 1*59+43 = 102 and the next gives
        // 102*59+43 = 6061.
        final int PRIME = 59;
        int result = 1;
        final Object $bizStatusRecordList = this.getBizStatusRecordList();
        result = result * PRIME + ($bizStatusRecordList == null ? 43 : $bizStatusRecordList.hashCode());
        final Object $orderScanVo = this.getOrderScanVo();
        result = result * PRIME + ($orderScanVo == null ? 43 : $orderScanVo.hashCode());
        final Object $paymentList = this.getPaymentList();
        result = result * PRIME + ($paymentList == null ? 43 : $paymentList.hashCode());
        final Object $skuList = this.getSkuList();
        result = result * PRIME + ($skuList == null ? 43 : $skuList.hashCode());
        final Object $tenantId = this.getTenantId();
        result = result * PRIME + ($tenantId == null ? 43 : $tenantId.hashCode());
        final Object $tenantName = this.getTenantName();
        result = result * PRIME + ($tenantName == null ? 43 : $tenantName.hashCode());
        final Object $pharmaceuticalCompanyId = this.getPharmaceuticalCompanyId();
        result = result * PRIME + ($pharmaceuticalCompanyId == null ? 43 : $pharmaceuticalCompanyId.hashCode());
        // The hash depends on mutable fields. An instance used as a hash key must not have its
        // fields set while it is stored, or lookups will miss it.
        return result;
    }
}
