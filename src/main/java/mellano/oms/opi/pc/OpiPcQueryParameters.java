package mellano.oms.opi.pc;

import java.util.Date;

import mellano.epi.util.ListSet;
import mellano.oms.infra.Factory;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.opi.base.OpiParameters;
import mellano.oms.pc.BrowserInput;
import mellano.oms.pc.Queryagent;

/**
 * Parameters of the product catalog queries: they make the catalog browser of the query, which
 * the subclasses fill with their own filters. The selling period (sellingPeriodFrom,
 * sellingPeriodTo) keeps the items that are sold in it.
 */
public class OpiPcQueryParameters extends OpiParameters {
    public static final String atch$OpiPcQueryParameters$XMLElementName = "parameters";
    public static final String atch$OpiPcQueryParameters$DOCTYPE = "@@abstract@@";
    public static final String atch$sellingPeriodFrom$XMLAttributeName = "sellingPeriodFrom";
    public static final String atch$sellingPeriodFrom$XMLAttributeType = "CDATA";
    public static final String atch$sellingPeriodFrom$XMLAtrType = "IMPLIED";
    public static final String atch$sellingPeriodTo$XMLAttributeName = "sellingPeriodTo";
    public static final String atch$sellingPeriodTo$XMLAttributeType = "CDATA";
    public static final String atch$sellingPeriodTo$XMLAtrType = "IMPLIED";

    public Date sellingPeriodFrom;
    public Date sellingPeriodTo;

    public Date getsellingPeriodFrom() {
        return sellingPeriodFrom;
    }

    public void setsellingPeriodFrom(Date val) {
        sellingPeriodFrom = val;
    }

    public Date getsellingPeriodTo() {
        return sellingPeriodTo;
    }

    public void setsellingPeriodTo(Date val) {
        sellingPeriodTo = val;
    }

    /** Sets on the browser the filters of these parameters: here the type of the items asked for and the selling period. */
    protected void initBrowser(BrowserInput pcBrowser, CatalogItemTypeTP.CatalogItemType itemType) {
        pcBrowser.setitemType(itemType);
        pcBrowser.setsellingPeriodFrom(sellingPeriodFrom);
        pcBrowser.setsellingPeriodTo(sellingPeriodTo);
    }

    /** The catalog items of the type that the parameters select. */
    public ListSet getItems(CatalogItemTypeTP.CatalogItemType itemType) {
        BrowserInput browser = Factory.CreateAnon(BrowserInput.class);
        initBrowser(browser, itemType);
        return Queryagent.getItems(browser);
    }
}
