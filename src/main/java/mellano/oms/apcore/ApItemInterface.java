/*
 * Item-specific header operations added on top of ApVersionInterface, for sub-grouping data and
 * the dominant item, as implemented by ApItemHeaderBO.
 */
package mellano.oms.apcore;

public interface ApItemInterface extends ApVersionInterface
{

    public abstract String getSubGroupingDataVal(boolean flag);

    public abstract String getSubGroupingDataVal();

    public abstract void setSubGroupingDataVal(String s);

    public abstract String getSavedDominantIDVal();

    public abstract ApObj getDominantObj();

    public abstract void setDOM_ITEMVal(ApObjItemBO apobjitembo);
}
