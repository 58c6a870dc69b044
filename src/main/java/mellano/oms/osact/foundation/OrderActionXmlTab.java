/*
 * Loads the XML file name and XML text of the order action behind the owning activity and exposes
 * them as two persistent attributes of a display tab. init ties the tab to its activity through
 * getAhi, clears both values, and, unless isQuanityConfiguration holds, asks the order action for
 * its XML details through two StringHolder in/out parameters. Every method catches its own
 * exceptions, pushes message 3009 onto the session message stack, and returns errorCN or null
 * instead of throwing. validateData and saveData always return success, so saving the tab stores
 * nothing.
 */
package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.params.StringHolder;
import mellano.oms.ahi.DisplayBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.oem.OmOrderAction;

public abstract class OrderActionXmlTab extends DisplayBase implements Persistent {
    /**
     * Name of the primary-key attribute for this persistent type; find and create take the key
     * value itself.
     */
    public static final String atch$OrderActionXmlTab$PrimaryKey = "ObjName";

    /**
     * Looks the tab up by primary-key value through the data manager from DataManagerFactory and
     * casts the result to IlEntity.
     */
    public static IlEntity find(String pk) {
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(OrderActionXmlTab.class, pk);
    }

    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity)DataManagerFactory.get().create(OrderActionXmlTab.class, pk);
    }

    public abstract String getm_xmlFileText();

    public abstract void setm_xmlFileText(String text);

    public abstract String getm_xmlFileName();

    public abstract void setm_xmlFileName(String name);

    public abstract UpdateOrderActionAttributes getm_activity();

    public abstract void setm_activity(UpdateOrderActionAttributes activity);

    /**
     * Attribute descriptors are resolved once, when the class is initialised, from the field
     * names; the public accessors below pass them to getField and setField.
     */
    public static final Attribute _m_xmlFileText = Utils.requireAttribute(OrderActionXmlTab.class, "m_xmlFileText");
    public static final Attribute _m_xmlFileName = Utils.requireAttribute(OrderActionXmlTab.class, "m_xmlFileName");
    public static final Attribute _m_activity = Utils.requireAttribute(OrderActionXmlTab.class, "m_activity");

    @Override
    public ErrorCode init() {
        try {
            OmOrderAction lOrderAction = null;
            // The AHI is cast to UpdateOrderActionAttributes; a wrong type throws
            // ClassCastException, which the catch turns into message 3009 and errorCN.
            this.setm_activity((UpdateOrderActionAttributes)this.getAhi());
            if (this.getm_activity() == null) {
                return ErrorCode.errorCN;
            }
            // Clearing comes before the quantity check, so a quantity configuration returns
            // success with both values null instead of old values.
            this.setDefaultValues();
            if (this.isQuanityConfiguration()) {
                return ErrorCode.successCN;
            }

            lOrderAction = this.getm_activity().getOrderActionVal();
            // The holders start from the current values, which are null after setDefaultValues,
            // and getXMLDetails writes its results into their value fields.
            StringHolder fileNameHolder = new StringHolder(this.getm_xmlFileName());
            StringHolder fileTextHolder = new StringHolder(this.getm_xmlFileText());
            // On failure, whatever the holders hold is still copied back before errorCN is
            // returned, so partial results stay visible on the tab.
            if (lOrderAction.getXMLDetails(fileNameHolder, fileTextHolder) != ErrorCode.successCN) {
                this.setm_xmlFileName(fileNameHolder.value);
                this.setm_xmlFileText(fileTextHolder.value);
                return ErrorCode.errorCN;
            }

            this.setm_xmlFileName(fileNameHolder.value);
            this.setm_xmlFileText(fileTextHolder.value);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public void setDefaultValues() {
        try {
            this.setm_xmlFileText((String)null);
            this.setm_xmlFileName((String)null);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

    }

    public ErrorCode validateData() {
        try {
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public ErrorCode saveData() {
        try {
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public String getXmlFileText() {
        try {
            // The value returned by getField is discarded; the text returned comes from the
            // abstract getter.
            this.getField(_m_xmlFileText);
            return this.getm_xmlFileText();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setXmlFileText(String newval) {
        try {
            // Writes go through setField with the descriptor rather than through the abstract
            // setm_ setter.
            this.setField(_m_xmlFileText, newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

    }

    public String getXmlFileName() {
        try {
            this.getField(_m_xmlFileName);
            return this.getm_xmlFileName();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setXmlFileName(String newval) {
        try {
            this.setField(_m_xmlFileName, newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

    }
}
