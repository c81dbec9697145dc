/*
 * Holds eight string values describing a drug to add: admissionId, drugItemId, drugName,
 * drugSpecs, id, manufacturer, medNumber and price, each set and read through plain setters and
 * getters. The Swagger annotations mark every field required for the API documentation only;
 * nothing in this class checks them, so any field may still be null. equals, hashCode and toString
 * all walk the same eight fields in declaration order, so adding a field means updating all three.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import io.swagger.annotations.ApiModelProperty;

public class DoctorAddDrugReqVo {

    @ApiModelProperty(value = "会话id",required = true)
    private String admissionId;
    @ApiModelProperty(value = "药品编码",required = true)
    private String drugItemId;
    @ApiModelProperty(value = "药品名称",required = true)
    private String drugName;
    @ApiModelProperty(value = "药品规格",required = true)
    private String drugSpecs;
    /**
     * id is a separate value from drugItemId and both take part in equality, so two instances with
     * the same drugItemId but different id values are unequal.
     */
    @ApiModelProperty(value = "药商药品id",required = true)
    private String id;
    @ApiModelProperty(value = "生产厂商",required = true)
    private String manufacturer;
    /**
     * medNumber and price are kept as text, so no parsing or range check happens here, and "2" and
     * "02" count as different values for equals and hashCode.
     */
    @ApiModelProperty(value = "取药数量",required = true)
    private String medNumber;
    @ApiModelProperty(value = "价格",required = true)
    private String price;

    public String getAdmissionId() {
        return admissionId;
    }

    public String getDrugItemId() {
        return drugItemId;
    }

    public String getDrugName() {
        return drugName;
    }

    public String getDrugSpecs() {
        return drugSpecs;
    }

    public String getId() {
        return id;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getMedNumber() {
        return medNumber;
    }

    public String getPrice() {
        return price;
    }

    public void setAdmissionId(final String admissionId) {
        this.admissionId = admissionId;
    }

    public void setDrugItemId(final String drugItemId) {
        this.drugItemId = drugItemId;
    }

    public void setDrugName(final String drugName) {
        this.drugName = drugName;
    }

    public void setDrugSpecs(final String drugSpecs) {
        this.drugSpecs = drugSpecs;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setManufacturer(final String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setMedNumber(final String medNumber) {
        this.medNumber = medNumber;
    }

    public void setPrice(final String price) {
        this.price = price;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DoctorAddDrugReqVo)) {
            return false;
        }
        final DoctorAddDrugReqVo other = (DoctorAddDrugReqVo) o;
        // Delegating to other.canEqual(this) lets a subclass opt out of equality with this class,
        // which keeps a.equals(b) and b.equals(a) in agreement.
        if (!other.canEqual(this)) {
            return false;
        }
        // Fields are compared in declaration order and the first mismatch returns false; a pair of
        // nulls counts as equal, while null against a value does not.
        final Object this$admissionId = this.getAdmissionId();
        final Object other$admissionId = other.getAdmissionId();
        if (this$admissionId == null ? other$admissionId != null : !this$admissionId.equals(other$admissionId)) {
            return false;
        }
        final Object this$drugItemId = this.getDrugItemId();
        final Object other$drugItemId = other.getDrugItemId();
        if (this$drugItemId == null ? other$drugItemId != null : !this$drugItemId.equals(other$drugItemId)) {
            return false;
        }
        final Object this$drugName = this.getDrugName();
        final Object other$drugName = other.getDrugName();
        if (this$drugName == null ? other$drugName != null : !this$drugName.equals(other$drugName)) {
            return false;
        }
        final Object this$drugSpecs = this.getDrugSpecs();
        final Object other$drugSpecs = other.getDrugSpecs();
        if (this$drugSpecs == null ? other$drugSpecs != null : !this$drugSpecs.equals(other$drugSpecs)) {
            return false;
        }
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) {
            return false;
        }
        final Object this$manufacturer = this.getManufacturer();
        final Object other$manufacturer = other.getManufacturer();
        if (this$manufacturer == null ? other$manufacturer != null : !this$manufacturer.equals(other$manufacturer)) {
            return false;
        }
        final Object this$medNumber = this.getMedNumber();
        final Object other$medNumber = other.getMedNumber();
        if (this$medNumber == null ? other$medNumber != null : !this$medNumber.equals(other$medNumber)) {
            return false;
        }
        final Object this$price = this.getPrice();
        final Object other$price = other.getPrice();
        if (this$price == null ? other$price != null : !this$price.equals(other$price)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof DoctorAddDrugReqVo;
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 59 and adds the field's hash, or 43 for null. With all fields
        // null the running value is 102, 6061, 357642, 21100921, 1244954382 after five fields; the
        // sixth step exceeds the int range and wraps silently, which still yields a usable hash.
        final int PRIME = 59;
        int result = 1;
        final Object $admissionId = this.getAdmissionId();
        result = result * PRIME + ($admissionId == null ? 43 : $admissionId.hashCode());
        final Object $drugItemId = this.getDrugItemId();
        result = result * PRIME + ($drugItemId == null ? 43 : $drugItemId.hashCode());
        final Object $drugName = this.getDrugName();
        result = result * PRIME + ($drugName == null ? 43 : $drugName.hashCode());
        final Object $drugSpecs = this.getDrugSpecs();
        result = result * PRIME + ($drugSpecs == null ? 43 : $drugSpecs.hashCode());
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $manufacturer = this.getManufacturer();
        result = result * PRIME + ($manufacturer == null ? 43 : $manufacturer.hashCode());
        final Object $medNumber = this.getMedNumber();
        result = result * PRIME + ($medNumber == null ? 43 : $medNumber.hashCode());
        final Object $price = this.getPrice();
        result = result * PRIME + ($price == null ? 43 : $price.hashCode());
        // Because every field feeds the hash, changing any value through a setter while the object
        // sits in a HashSet or serves as a HashMap key leaves it in the wrong bucket.
        return result;
    }

    @Override
    public String toString() {
        // Prints every field, with null shown as "null", in the same order that equals compares
        // them.
        return "DoctorAddDrugReqVo(admissionId=" + this.getAdmissionId() + ", drugItemId=" + this.getDrugItemId()
            + ", drugName=" + this.getDrugName() + ", drugSpecs=" + this.getDrugSpecs() + ", id=" + this.getId()
            + ", manufacturer=" + this.getManufacturer() + ", medNumber=" + this.getMedNumber() + ", price="
            + this.getPrice() + ")";
    }
}
