// Stand-in for the maker's shared information model (outside code, not available): the ProductSpecification type; it keeps the values it is given.
package com.mellano.informationmodel.productdomain.productspecification;

import com.mellano.informationmodel.common.FlexAttr;
import com.mellano.informationmodel.productdomain.productoffering.ProductCatalogVersion;
import java.io.Serializable;
import java.util.Date;

public class ProductSpecification implements Serializable {
    protected String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    protected FlexAttr[] dynamicProperties;

    public FlexAttr[] getDynamicProperties() {
        return dynamicProperties;
    }

    public void setDynamicProperties(FlexAttr[] dynamicProperties) {
        this.dynamicProperties = dynamicProperties;
    }

    protected String iD;

    public String getID() {
        return iD;
    }

    public void setID(String iD) {
        this.iD = iD;
    }

    protected boolean inactive;

    public boolean getInactive() {
        return inactive;
    }

    public void setInactive(boolean inactive) {
        this.inactive = inactive;
    }

    protected ProductSpecificationLevel level;

    public ProductSpecificationLevel getLevel() {
        return level;
    }

    public void setLevel(ProductSpecificationLevel level) {
        this.level = level;
    }

    protected Date saleEffectiveDate;

    public Date getSaleEffectiveDate() {
        return saleEffectiveDate;
    }

    public void setSaleEffectiveDate(Date saleEffectiveDate) {
        this.saleEffectiveDate = saleEffectiveDate;
    }

    protected Date saleEndDate;

    public Date getSaleEndDate() {
        return saleEndDate;
    }

    public void setSaleEndDate(Date saleEndDate) {
        this.saleEndDate = saleEndDate;
    }

    protected boolean sellableOutsideOffering;

    public boolean getSellableOutsideOffering() {
        return sellableOutsideOffering;
    }

    public void setSellableOutsideOffering(boolean sellableOutsideOffering) {
        this.sellableOutsideOffering = sellableOutsideOffering;
    }

    protected boolean suspendable;

    public boolean getSuspendable() {
        return suspendable;
    }

    public void setSuspendable(boolean suspendable) {
        this.suspendable = suspendable;
    }

    protected ProductSpecificationType type;

    public ProductSpecificationType getType() {
        return type;
    }

    public void setType(ProductSpecificationType type) {
        this.type = type;
    }

    protected ClassificationCategory classification;

    public ClassificationCategory getClassification() {
        return classification;
    }

    public void setClassification(ClassificationCategory classification) {
        this.classification = classification;
    }

    protected ProductCatalogVersion version;

    public ProductCatalogVersion getVersion() {
        return version;
    }

    public void setVersion(ProductCatalogVersion version) {
        this.version = version;
    }
}
