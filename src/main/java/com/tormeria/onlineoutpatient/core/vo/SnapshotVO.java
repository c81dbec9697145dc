/*
 * Captures a goods record's descriptive and price fields in one serializable value. Its setters
 * each return the same instance, so calls can be chained. The setters and getters store and hand
 * back references directly, so the image list is shared between the object and its callers. equals
 * and hashCode compare and hash all fourteen fields through the getters, and toString prints them
 * in declaration order.
 */
package com.tormeria.onlineoutpatient.core.vo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@SuppressWarnings("CPD-START")
public class SnapshotVO implements Serializable {

  /**
   * 商品条码
   */
  private String barCode;

  private String brandName;

  private String brandViewId;

  /**
   * 成本价
   */
  private BigDecimal costPrice;

  /**
   * 划线价
   */
  private BigDecimal crossedPrice;

  /**
   * deliveryType is a free string, and no fixed set of values is checked here.
   */
  private String deliveryType;

  /**
   * 批准文号
   */
  private String goodsApprovalNumber;

  /**
   * goodsAttribute accepts any Integer, and null is allowed.
   */
  private Integer goodsAttribute;

  private String goodsCode;

  private String goodsDescribe;

  /**
   * 规格
   */
  private String goodsSpecifications;

  private String retailUnitName;

  private String goodsName;

  /**
   * The list is held by reference. A null list and an empty list are different values to equals
   * and hashCode, and the order of the elements counts.
   */
  private List<String> imageList;

  public String getBarCode() {
    return barCode;
  }

  public String getBrandName() {
    return brandName;
  }

  public String getBrandViewId() {
    return brandViewId;
  }

  public BigDecimal getCostPrice() {
    return costPrice;
  }

  public BigDecimal getCrossedPrice() {
    return crossedPrice;
  }

  public String getDeliveryType() {
    return deliveryType;
  }

  public String getGoodsApprovalNumber() {
    return goodsApprovalNumber;
  }

  public Integer getGoodsAttribute() {
    return goodsAttribute;
  }

  public String getGoodsCode() {
    return goodsCode;
  }

  public String getGoodsDescribe() {
    return goodsDescribe;
  }

  public String getGoodsSpecifications() {
    return goodsSpecifications;
  }

  public String getRetailUnitName() {
    return retailUnitName;
  }

  public String getGoodsName() {
    return goodsName;
  }

  /**
   * This returns the stored list itself. Adding to it or removing from it changes this snapshot's
   * equality and hash.
   */
  public List<String> getImageList() {
    return imageList;
  }

  /**
   * Every setter returns this, so a snapshot can be built in one expression, such as new
   * SnapshotVO().setBarCode(code).setGoodsName(name).
   */
  public SnapshotVO setBarCode(final String barCode) {
    this.barCode = barCode;
    return this;
  }

  public SnapshotVO setBrandName(final String brandName) {
    this.brandName = brandName;
    return this;
  }

  public SnapshotVO setBrandViewId(final String brandViewId) {
    this.brandViewId = brandViewId;
    return this;
  }

  /**
   * The BigDecimal is stored as passed, with its scale unchanged. That scale later matters to
   * equals and hashCode.
   */
  public SnapshotVO setCostPrice(final BigDecimal costPrice) {
    this.costPrice = costPrice;
    return this;
  }

  public SnapshotVO setCrossedPrice(final BigDecimal crossedPrice) {
    this.crossedPrice = crossedPrice;
    return this;
  }

  public SnapshotVO setDeliveryType(final String deliveryType) {
    this.deliveryType = deliveryType;
    return this;
  }

  public SnapshotVO setGoodsApprovalNumber(final String goodsApprovalNumber) {
    this.goodsApprovalNumber = goodsApprovalNumber;
    return this;
  }

  public SnapshotVO setGoodsAttribute(final Integer goodsAttribute) {
    this.goodsAttribute = goodsAttribute;
    return this;
  }

  public SnapshotVO setGoodsCode(final String goodsCode) {
    this.goodsCode = goodsCode;
    return this;
  }

  public SnapshotVO setGoodsDescribe(final String goodsDescribe) {
    this.goodsDescribe = goodsDescribe;
    return this;
  }

  public SnapshotVO setGoodsSpecifications(final String goodsSpecifications) {
    this.goodsSpecifications = goodsSpecifications;
    return this;
  }

  public SnapshotVO setRetailUnitName(final String retailUnitName) {
    this.retailUnitName = retailUnitName;
    return this;
  }

  public SnapshotVO setGoodsName(final String goodsName) {
    this.goodsName = goodsName;
    return this;
  }

  /**
   * The caller's list is kept as is. Later changes the caller makes to that list show up in this
   * object, and passing null leaves the field null.
   */
  public SnapshotVO setImageList(final List<String> imageList) {
    this.imageList = imageList;
    return this;
  }

  @Override
  public boolean equals(final Object o) {
    if (o == this) {
      return true;
    }
    // The instanceof test rejects null and other types before the cast.
    if (!(o instanceof SnapshotVO)) {
      return false;
    }
    SnapshotVO other = (SnapshotVO) o;
    // Asking the other object's canEqual keeps equality symmetric when a subclass overrides
    // canEqual to refuse plain SnapshotVO instances.
    if (!other.canEqual(this)) {
      return false;
    }
    Object thisBarCode = getBarCode();
    Object otherBarCode = other.getBarCode();
    // Each field uses this null-safe test: two nulls match, and null against a value fails.
    if (thisBarCode == null ? otherBarCode != null : !thisBarCode.equals(otherBarCode)) {
      return false;
    }
    Object thisBrandName = getBrandName();
    Object otherBrandName = other.getBrandName();
    if (thisBrandName == null ? otherBrandName != null : !thisBrandName.equals(otherBrandName)) {
      return false;
    }
    Object thisBrandViewId = getBrandViewId();
    Object otherBrandViewId = other.getBrandViewId();
    if (thisBrandViewId == null ? otherBrandViewId != null : !thisBrandViewId.equals(otherBrandViewId)) {
      return false;
    }
    Object thisCostPrice = getCostPrice();
    Object otherCostPrice = other.getCostPrice();
    // BigDecimal.equals also compares scale. A cost of 10.0 and one of 10.00 therefore make two
    // snapshots unequal, even though compareTo would rank the prices the same.
    if (thisCostPrice == null ? otherCostPrice != null : !thisCostPrice.equals(otherCostPrice)) {
      return false;
    }
    Object thisCrossedPrice = getCrossedPrice();
    Object otherCrossedPrice = other.getCrossedPrice();
    // The same scale rule applies to the crossed price.
    if (thisCrossedPrice == null ? otherCrossedPrice != null : !thisCrossedPrice.equals(otherCrossedPrice)) {
      return false;
    }
    Object thisDeliveryType = getDeliveryType();
    Object otherDeliveryType = other.getDeliveryType();
    if (thisDeliveryType == null ? otherDeliveryType != null : !thisDeliveryType.equals(otherDeliveryType)) {
      return false;
    }
    Object thisGoodsApprovalNumber = getGoodsApprovalNumber();
    Object otherGoodsApprovalNumber = other.getGoodsApprovalNumber();
    if (thisGoodsApprovalNumber == null ? otherGoodsApprovalNumber != null : !thisGoodsApprovalNumber.equals(otherGoodsApprovalNumber)) {
      return false;
    }
    Object thisGoodsAttribute = getGoodsAttribute();
    Object otherGoodsAttribute = other.getGoodsAttribute();
    if (thisGoodsAttribute == null ? otherGoodsAttribute != null : !thisGoodsAttribute.equals(otherGoodsAttribute)) {
      return false;
    }
    Object thisGoodsCode = getGoodsCode();
    Object otherGoodsCode = other.getGoodsCode();
    if (thisGoodsCode == null ? otherGoodsCode != null : !thisGoodsCode.equals(otherGoodsCode)) {
      return false;
    }
    Object thisGoodsDescribe = getGoodsDescribe();
    Object otherGoodsDescribe = other.getGoodsDescribe();
    if (thisGoodsDescribe == null ? otherGoodsDescribe != null : !thisGoodsDescribe.equals(otherGoodsDescribe)) {
      return false;
    }
    Object thisGoodsSpecifications = getGoodsSpecifications();
    Object otherGoodsSpecifications = other.getGoodsSpecifications();
    if (thisGoodsSpecifications == null ? otherGoodsSpecifications != null : !thisGoodsSpecifications.equals(otherGoodsSpecifications)) {
      return false;
    }
    Object thisRetailUnitName = getRetailUnitName();
    Object otherRetailUnitName = other.getRetailUnitName();
    if (thisRetailUnitName == null ? otherRetailUnitName != null : !thisRetailUnitName.equals(otherRetailUnitName)) {
      return false;
    }
    Object thisGoodsName = getGoodsName();
    Object otherGoodsName = other.getGoodsName();
    if (thisGoodsName == null ? otherGoodsName != null : !thisGoodsName.equals(otherGoodsName)) {
      return false;
    }
    Object thisImageList = getImageList();
    Object otherImageList = other.getImageList();
    // List.equals matches the same elements in the same order, whatever the List implementation.
    // So ["a","b"] equals another ["a","b"] but not ["b","a"].
    if (thisImageList == null ? otherImageList != null : !thisImageList.equals(otherImageList)) {
      return false;
    }
    return true;
  }

  /**
   * Subclasses that add state can override this method to stop plain SnapshotVO instances from
   * comparing equal to them.
   */
  protected boolean canEqual(final Object other) {
    return other instanceof SnapshotVO;
  }

  @Override
  public int hashCode() {
    // The hash is built from the same fourteen fields, in the same order, with the same null rule
    // as equals, so equal snapshots always hash alike. BigDecimal's scale-sensitive hashCode keeps
    // the two methods in step for prices.
    int PRIME = 59;
    int result = 1;
    Object $barCode = getBarCode();
    // The fold is result * 59 plus the field's hash, with 43 for null. With a null barCode the
    // first step gives 1*59+43 = 102. Later steps overflow int and wrap silently.
    result = result * PRIME + ($barCode == null ? 43 : $barCode.hashCode());
    Object $brandName = getBrandName();
    result = result * PRIME + ($brandName == null ? 43 : $brandName.hashCode());
    Object $brandViewId = getBrandViewId();
    result = result * PRIME + ($brandViewId == null ? 43 : $brandViewId.hashCode());
    Object $costPrice = getCostPrice();
    result = result * PRIME + ($costPrice == null ? 43 : $costPrice.hashCode());
    Object $crossedPrice = getCrossedPrice();
    result = result * PRIME + ($crossedPrice == null ? 43 : $crossedPrice.hashCode());
    Object $deliveryType = getDeliveryType();
    result = result * PRIME + ($deliveryType == null ? 43 : $deliveryType.hashCode());
    Object $goodsApprovalNumber = getGoodsApprovalNumber();
    result = result * PRIME + ($goodsApprovalNumber == null ? 43 : $goodsApprovalNumber.hashCode());
    Object $goodsAttribute = getGoodsAttribute();
    result = result * PRIME + ($goodsAttribute == null ? 43 : $goodsAttribute.hashCode());
    Object $goodsCode = getGoodsCode();
    result = result * PRIME + ($goodsCode == null ? 43 : $goodsCode.hashCode());
    Object $goodsDescribe = getGoodsDescribe();
    result = result * PRIME + ($goodsDescribe == null ? 43 : $goodsDescribe.hashCode());
    Object $goodsSpecifications = getGoodsSpecifications();
    result = result * PRIME + ($goodsSpecifications == null ? 43 : $goodsSpecifications.hashCode());
    Object $retailUnitName = getRetailUnitName();
    result = result * PRIME + ($retailUnitName == null ? 43 : $retailUnitName.hashCode());
    Object $goodsName = getGoodsName();
    result = result * PRIME + ($goodsName == null ? 43 : $goodsName.hashCode());
    Object $imageList = getImageList();
    // The List hash is computed from every element on each call, so its cost grows with the number
    // of images. It also changes whenever the list is mutated.
    result = result * PRIME + ($imageList == null ? 43 : $imageList.hashCode());
    return result;
  }

  @Override
  public String toString() {
    // Concatenation prints a null field as "null". The image list appears through its own
    // toString, for example [a.png, b.png].
    return "SnapshotVO(barCode=" + getBarCode() + ", brandName=" + getBrandName() + ", brandViewId=" + getBrandViewId() + ", costPrice=" + getCostPrice() + ", crossedPrice=" + getCrossedPrice() + ", deliveryType=" + getDeliveryType() + ", goodsApprovalNumber=" + getGoodsApprovalNumber() + ", goodsAttribute=" + getGoodsAttribute() + ", goodsCode=" + getGoodsCode() + ", goodsDescribe=" + getGoodsDescribe() + ", goodsSpecifications=" + getGoodsSpecifications() + ", retailUnitName=" + getRetailUnitName() + ", goodsName=" + getGoodsName() + ", imageList=" + getImageList() + ")";
  }
}
