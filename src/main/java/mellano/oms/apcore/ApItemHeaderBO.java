/*
 * Base for item version headers. Most getters first call obtainVersionHeaders on the owning ApObj
 * and then take the value from the loaded ApItem version if there is one, falling back to the
 * header's stored fields otherwise. The header can therefore answer questions about sub-grouping,
 * service type, main item and scheduling date without a loaded version. The main item header is
 * found through the version's context when available, and otherwise through the order action, the
 * start date, or a TBAP_ITEM query. Here queryByPrimaryKey and removePersistentObject are
 * placeholders that ApItemHeader overrides.
 */
package mellano.oms.apcore;

import mellano.bpm.DbUtil;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.Transaction;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.oem.OmOrderAction;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

import javax.sql.DataSource;

public abstract class ApItemHeaderBO extends ApVersionHeader
    implements ApItemInterface
{

public static IlEntity find(String pPK)
    {
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(ApItemHeaderBO.class, pPK);
    }

    public static IlEntity create(String pPK)
        throws DataManagerException
    {
        return (IlEntity)DataManagerFactory.get().create(ApItemHeaderBO.class, pPK);
    }

    /**
     * These abstract accessors read and write the raw stored fields. The public methods named
     * ...Val wrap them and add the version-first lookup.
     */
    protected abstract ApObjItemBO getobj();

    protected abstract void setobj(ApObjItemBO val);

    protected abstract ApObjItem getmainItemObj();

    protected abstract void setmainItemObj(ApObjItem val);

    protected abstract String getmainapID();

    protected abstract void setmainapID(String val);

    protected abstract String getSubGroupingData();

    protected abstract void setSubGroupingData(String val);


    public ApItemHeaderBO()
    {
    }

    public String getSubGroupingDataVal()
    {
        return getSubGroupingDataVal(false);
    }

    /**
     * Only when queryObj is true are version headers loaded first. The no-argument form skips
     * that, so it sees a version only if one was already attached.
     */
    public String getSubGroupingDataVal(boolean queryObj)
    {
        if(queryObj)
            getObjVal().obtainVersionHeaders(ApObj._VERSIONs);
        if(getversion() != null)
            return ((ApItem)getversion()).getSubGroupingData();
        else
            return getSubGroupingData();
    }

    public void setSubGroupingDataVal(String val)
    {
        setSubGroupingData(val);
    }

    protected void setMainApIDVal(String val)
    {
        setmainapID(val);
    }

    /**
     * The getter prefers the loaded version's main item AP ID, while the setter writes only the
     * stored field.
     */
    protected String getMainApIDVal()
    {
        getObjVal().obtainVersionHeaders(ApObj._VERSIONs);
        if(getversion() != null)
            return ((ApItem)getversion()).getMAIN_ITEMObj().getAPId();
        else
            return getmainapID();
    }

    public ApObj getObjVal()
    {
        return getobj();
    }

    /**
     * When the version is determined and present, its object is updated too, so the header and the
     * version do not point at different ApObj instances.
     */
    public void setObjVal(ApObj val)
    {
        if(isDetermined(_version) && getversion() != null)
            getversion().setObjfromDB(val);
        setobj((ApObjItemBO)val);
    }

    public DynServiceTypeTP.DynServiceType getServiceTypeVal()
    {
        getObjVal().obtainVersionHeaders(ApObj._VERSIONs);
        if(getversion() != null)
            return ((ApItem)getversion()).getServiceTypeVal();
        else
            return getserviceType();
    }

    public void setServiceTypeVal(DynServiceTypeTP.DynServiceType val)
    {
        setserviceType(val);
    }

    public boolean isItem()
    {
        return true;
    }

    /**
     * Without a loaded version the header cannot tell, and it reports false.
     */
    public boolean isOffer()
    {
        getObjVal().obtainVersionHeaders(ApObj._VERSIONs);
        if(getversion() != null)
            return getversion() instanceof ApOffer;
        else
            return false;
    }

    /**
     * Any exception is pushed as message 3009, and the method returns null.
     */
    public Date getLastSchedulingDateVal()
    {
        try
        {
            getObjVal().obtainVersionHeaders(ApObj._VERSIONs);
            return getversion() == null ? getLastSchedulingDateByHeader() : getversion().getLastSchedulingDateVal();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    /**
     * A main item uses its own stored date. Other items take the date from their main item's
     * header, or from their own field if no main header is found.
     */
    public Date getLastSchedulingDateByHeader()
    {
        try
        {
            if(isMain())
                return getlastSchedulingDate();
            ApItemHeader mih = getMainItemHeader();
            return mih != null ? mih.getLastSchedulingDateVal() : getlastSchedulingDate();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    /**
     * With a version that has an ApContext, the answer comes from that version's main item.
     * Otherwise the header path applies. It returns null when there is no main object. For states
     * AS or CA, or when there is no order action, it uses the main object's header valid at this
     * start date. Otherwise it uses the header for the order action, falling back to a database
     * query when IlQuery.IsMem returns no order action.
     */
    public ApItemHeader getMainItemHeader()
    {
        getObjVal().obtainVersionHeaders(ApObj._VERSIONs);
        if(getversion() == null || ApContext.getContext(getversion()) == null)
        {
            ApObjItem mainObj = getMainItemObj();
            if(mainObj == null)
                return null;
            // An empty order action ID is treated the same as a missing one.
            String orderActionId = (getOrderActionIdVal() == null || getOrderActionIdVal().length() == 0) ? null : getOrderActionIdVal();
            if(getVersionStateVal() == APStateTP.AS || getVersionStateVal() == APStateTP.CA || orderActionId == null)
                return (ApItemHeader)mainObj.getVersionHeaderUpToDate(getStartDateVal(), true);
            OmOrderAction oa = (OmOrderAction)IlQuery.IsMem(mellano.oms.oem.OmOrderAction.class, Utils.strCast(orderActionId));
            if(oa != null)
                return (ApItemHeader)mainObj.getVersionHeaderByOA(oa);
            else
                return _getMainItemHeaderbyOA();
        }
        ApItem mi = ((ApItem)getversion()).getMainItem();
        if(mi == null)
            return null;
        else
            return (ApItemHeader)mi.getVersionHeader();
    }

    /**
     * Reads the main item (MAIN_IND '1') recorded under this header's order action ID in
     * TBAP_ITEM, using only the first row. A missing data source is thrown; other query errors are
     * only logged, and the method returns null.
     */
    private ApItemHeader _getMainItemHeaderbyOA()
    {
        String sqlStatment = "SELECT AP_ID,AP_VERSION_ID FROM TBAP_ITEM WHERE MAIN_IND='1' AND ORDER_ACTION_ID = ?";
        PreparedStatement statment = null;
        ResultSet resultSet = null;
        Connection conn = null;
        String ap_id = null;
        String ap_version_id = null;
        ApItemHeader result = null;
        try
        {
            DataSource pool = DbUtil.getJdbcConnector().getDataSource();
            if(pool == null)
            {
                String msg = Msg.def.get(33);
                throw new EpiIllegalStateException(msg);
            }
            conn = pool.getConnection();
            statment = conn.prepareStatement(sqlStatment);
            statment.setString(1, getOrderActionIdVal());
            resultSet = statment.executeQuery();
            if(resultSet.next())
            {
                ap_id = resultSet.getString(1);
                ap_version_id = resultSet.getString(2);
            }
        }
        catch(EpiIllegalStateException ex)
        {
            // This is rethrown before the general catch so the missing-pool error is not
            // downgraded to a log warning.
            throw ex;
        }
        catch(Exception e)
        {
            log.warning((new StringBuilder()).append("problem executing query-").append(sqlStatment).toString(), e);
        }
        finally
        {
            try
            {
                DbUtil.closeDbResources(conn, statment, resultSet);
            }
            catch(Exception ex)
            {
                log.warning((new StringBuilder()).append("problem closing DbResources-").append(sqlStatment).toString(), ex);
            }
        }
        // A header is built only when both IDs were read, so no row gives null.
        if(ap_id != null && ap_version_id != null)
            result = (ApItemHeader)findOrCreate(ap_id, ap_version_id, mellano.oms.apcore.ApItem.class);
        return result;
    }

    /**
     * The main object is cached in the mainItemObj field after the first header-only lookup. A
     * main item is its own main object, and other items look up the ApObjItem by the main AP ID.
     */
    public ApObjItem getMainItemObj()
    {
        getObjVal().obtainVersionHeaders(ApObj._VERSIONs);
        if(getversion() != null)
            return ((ApItem)getversion()).getMAIN_ITEMObj();
        if(getmainItemObj() != null)
            return getmainItemObj();
        // The lookup runs with the transaction suspended, and the finally block resumes it on
        // every return path, including the early null return.
        Transaction.suspend();
        try
        {
            if(isMain())
            {
                setmainItemObj((ApObjItem)getObjVal());
                return getmainItemObj();
            }
            AnyObjectHolder mainObjH = new AnyObjectHolder();
            if(IlQuery.getEntityByKey(mellano.oms.apcore.ApObjItem.class, getMainApIDVal(), mainObjH) != ErrorCode.successCN || mainObjH.value == null)
                return null;
            setmainItemObj((ApObjItem)mainObjH.value);
        }
        finally
        {
            Transaction.resume();
        }
        return getmainItemObj();
    }

    public boolean isMainVal()
    {
        getObjVal().obtainVersionHeaders(ApObj._VERSIONs);
        // If the version has not yet determined _isMainItem, the stored flag is used so the check
        // does not force that attribute.
        if(getversion() != null)
            return !getversion().isDetermined(ApItem._isMainItem) ? getisMain() : getversion().isMain();
        else
            return getisMain();
    }

    public String getSavedDominantIDVal()
    {
        return getdominantID();
    }

    public ApObj getDominantObj()
    {
        // Without a version, or once the version has determined DOM_ITEM, the stored dominant
        // object is returned; otherwise the result is null.
        return getversion() == null || getversion().isDetermined(ApItem._DOM_ITEM) ? getDOMINANTVal() : null;
    }

    public void setDOM_ITEMVal(ApObjItemBO val)
    {
    }

    protected ApVersion queryByPrimaryKey()
    {
        // The base header cannot build a version. It always pushes message 164 and returns null,
        // and ApItemHeader overrides this.
        IlMessage msg = new IlMessage(164);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }

    public void removePersistentObject()
    {
    }

    private static final Log log;
    public static final String atch$ApItemHeaderBO$PrimaryKey = "ObjName";
    public static final Attribute _obj;
    public static final Attribute _mainapID;

    /**
     * The logger is registered under ApItemHeader, and the obj and mainapID attribute descriptors
     * are resolved once when the class loads.
     */
    static 
    {
        log = LogManagerFactory.get().find(mellano.oms.apcore.ApItemHeader.class);
        _obj = Utils.requireAttribute(mellano.oms.apcore.ApItemHeaderBO.class, "obj");
        _mainapID = Utils.requireAttribute(mellano.oms.apcore.ApItemHeaderBO.class, "mainapID");
    }
}
