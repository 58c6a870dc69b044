package mellano.oms.opi.pc;

import mellano.epi.util.ListSet;
import mellano.oms.infra.Factory;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.opi.base.OpiParameters;
import mellano.oms.pc.BrowserInput;
import mellano.oms.pc.Queryagent;

/**
 * Parameters of the product catalog queries: they make the catalog browser of the query, which
 * the subclasses fill with their own filters.
 */
public class OpiPcQueryParameters extends OpiParameters {
    public static final String atch$OpiPcQueryParameters$XMLElementName = "parameters";
    public static final String atch$OpiPcQueryParameters$DOCTYPE = "@@abstract@@";

    /** Sets on the browser the filters of these parameters: here the type of the items asked for. */
    protected void initBrowser(BrowserInput pcBrowser, CatalogItemTypeTP.CatalogItemType itemType) {
        pcBrowser.setitemType(itemType);
    }

    /** The catalog items of the type that the parameters select. */
    public ListSet getItems(CatalogItemTypeTP.CatalogItemType itemType) {
        BrowserInput browser = (BrowserInput) Factory.CreateAnon(BrowserInput.class);
        initBrowser(browser, itemType);
        return Queryagent.getItems(browser);
    }
}
