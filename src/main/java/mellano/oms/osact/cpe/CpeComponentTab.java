/*
 * Holds the display list of CPE component rows for a CPE negotiation tab, and pushes edits to that
 * list back to the product. init first caches the negotiation object, the order action and the CPE
 * in initActivityAttributes. It then calls getProductsComponents, which creates the optional
 * sub-components and builds one DispCpeComp per component through getCpeComponentsDisps. checkComp
 * later sends the stored list to updateSubComponents through updateCpeComps. Every public and
 * protected method here catches any exception, pushes IlMessage 3009 onto the session message
 * stack and returns an empty list or errorCN instead of throwing.
 */
package mellano.oms.osact.cpe;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.osact.general.DispBase;
import mellano.oms.osproduct.ApCpe;

import java.util.Iterator;

public abstract class CpeComponentTab extends mellano.oms.ahi.DisplayBase implements BusinessObject {
    /**
     * Metadata strings: the primary-key property name, the element class of the display list and
     * the signatures of the two display-list accessors.
     */
    public static final String atch$CpeComponentTab$PrimaryKey = "ObjName";
    public static final String atch$dispCpeComponents$ElementType = "mellano.oms.osact.cpe.DispCpeComp";
    public static final String atch$getDispCpeComponentsVal$Signature = "mellano.oms.osact.cpe.DispCpeComp[] getDispCpeComponentsVal( )";
    public static final String atch$getCpeComponentsDisps$Signature = "mellano.oms.osact.cpe.DispCpeComp[] getCpeComponentsDisps( mellano.oms.apcore.ApItem)";
    public CpeComponentTab() {
    }
    /**
     * Looks the entity up by primary key through the shared data manager; create below asks the
     * same manager for a new instance under the given key.
     */
    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(CpeComponentTab.class, pk);
    }

    public static IlEntity create(String pk)
        throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(CpeComponentTab.class, pk);
    }

    /**
     * The negotiation object that every other method reaches through; initActivityAttributes sets
     * it from getAhi(), so calls made before init find it unset.
     */
    protected abstract NegotiateCpeAttrsAndFeatures getahi();

    protected abstract void setahi(NegotiateCpeAttrsAndFeatures ahi);

    /**
     * Display rows stored by getProductsComponents and later handed whole to updateSubComponents
     * by updateCpeComps.
     */
    public abstract ListSet getdispCpeComponents();

    public abstract void setdispCpeComponents(ListSet dispCpeComponents);

    protected abstract ApCpe getm_NegCpe();

    protected abstract void setm_NegCpe(ApCpe negCpe);

    protected abstract OmOrderAction getm_orderAction();

    protected abstract void setm_orderAction(OmOrderAction orderAction);

    /**
     * Returns the stored display list; any exception is turned into message 3009 and an empty
     * list.
     */
    public mellano.epi.util.ListSet getDispCpeComponentsVal() {
        try{
                
    return this.getdispCpeComponents();
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    /**
     * Builds display rows for the sub-components of iItem that have role EQ, and stamps each row
     * with the current order action. If any returned element is not a DispCpeComp, the cast fails
     * and the whole call yields an empty list rather than a partial one.
     */
    public mellano.epi.util.ListSet getCpeComponentsDisps(ApItem iItem) {
        try{
                
        ListSet dispBases = EpiCollections.EMPTY_LISTSET;
        ListSet cpeComponentsDisp = new TypedListSet(DispCpeComp.class);
        DispCpeComp dispCpeCo = null;
        ListSet productList = new TypedListSet(ApItem.class);
        OmOrderAction currentOrderAction = null;
        // Out-parameter holder: getOrderAction writes its result into value, which is read back on
        // the next lines.
        OmOrderActionHolder currentOrderActionH = new OmOrderActionHolder(currentOrderAction);
        getahi().getOrderAction(currentOrderActionH);
        currentOrderAction = currentOrderActionH.value;
        dispBases = new ProtectableListSet(getahi().getSubComponentDisp(iItem, "mellano.oms.osact.cpe.DispCpeComp", "mellano.oms.osact.cpe.DispCpeFeatures", mellano.oms.infra.domains.RoleTP.EQ));
        for(Iterator i = dispBases.iterator(); i.hasNext();){
            DispBase dispBase =  (DispBase) i.next();
                
        dispCpeCo = (DispCpeComp)dispBase;
        dispCpeCo.setCurrentOrderActionVal(currentOrderAction);
        cpeComponentsDisp.add(dispCpeCo);
        }
        return cpeComponentsDisp;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    /**
     * Reads the product through a holder and passes it, with the current display list, to
     * updateSubComponents. Both return paths give back the same value as stat, so callers see
     * exactly the negotiation object's status.
     */
    public ErrorCode updateCpeComps() {
        try{
                
        ErrorCode stat = null;
        ApItem product = null;
        ApItemHolder productH = new ApItemHolder(product);
        getahi().getProduct(productH);
        product=productH.value;
        stat = getahi().updateSubComponents(getdispCpeComponents(), product);
        if (stat != ErrorCode.successCN)
        {
            return stat;
        }
        return ErrorCode.successCN;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Must run before anything that uses getahi(), since this is where it is set. The order action
     * is stored even when getOrderAction fails, but the CPE is cached only when it succeeds.
     */
    protected ErrorCode initActivityAttributes() {
        try{
                
        ErrorCode localStatus = null;
        // Casts the generic negotiation object; if it is of another type, the ClassCastException
        // ends in message 3009 and errorCN.
        setahi((NegotiateCpeAttrsAndFeatures)getAhi());
        OmOrderActionHolder orderActionHolder = new OmOrderActionHolder(getm_orderAction());
        localStatus = getahi().getOrderAction(orderActionHolder);
        setm_orderAction(orderActionHolder.value);
        if (localStatus != ErrorCode.successCN)
            return ErrorCode.errorCN;
        setm_NegCpe(getahi().getCpe());
        return ErrorCode.successCN;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Does nothing and reports success when the CPE has no components. Otherwise it creates the
     * maximum set of optional EQ sub-components and builds the display list from the resulting
     * CPE. An empty display list is treated as an error and reported with message 691.
     */
    protected ErrorCode getProductsComponents() {
        try{
                
        ListSet cpeComponent = EpiCollections.EMPTY_LISTSET;
        ErrorCode stat = null;
        ApCpe localCPE = null;
        cpeComponent = new ProtectableListSet (getm_NegCpe().getCpeComponents());
        if(!(cpeComponent.isEmpty()))
        {
            localCPE=getm_NegCpe();
            ApItemHolder localCPEH = new ApItemHolder(localCPE);
            // The holder can come back holding a different CPE instance, which is why the value is
            // read back and stored with setCpe.
            stat = getahi().createMaximumOptionalSubComponents(localCPEH, mellano.oms.infra.domains.RoleTP.EQ);
            localCPE=(ApCpe)localCPEH.value;
            // The CPE is written back before stat is checked, so the negotiation object holds the
            // returned instance even when creation failed.
            getahi().setCpe(localCPE);
            if (stat != ErrorCode.successCN){
                return ErrorCode.errorCN;
            }
            // Uses getahi().getCpe() rather than localCPE, so the rows reflect what was just
            // stored.
            setdispCpeComponents(getCpeComponentsDisps(getahi().getCpe()));
            if (getdispCpeComponents().isEmpty()){
                IlMessage msg = new IlMessage(691, "DispCpeComp");
                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                return ErrorCode.errorCN;
            }
        }
        return ErrorCode.successCN;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Order matters: getProductsComponents needs the CPE and the negotiation object cached by
     * initActivityAttributes, so a failure in the first step skips the second.
     */
    @Override
    public ErrorCode init() {
        try{
                
        ErrorCode stat=null;
        stat=initActivityAttributes();
        if (stat != ErrorCode.successCN)
            return ErrorCode.errorCN;
        stat=getProductsComponents();
        if (stat != ErrorCode.successCN)
            return ErrorCode.errorCN;
        return ErrorCode.successCN;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Sets oStatus to Failure only when the update fails. On success, and when an exception is
     * caught, oStatus keeps whatever value the caller passed in.
     */
    public ErrorCode checkComp(mellano.oms.infra.domains.ActivityCompletionStatusHolder oStatus) {
        try{
                
        ErrorCode stat = null;
        stat=updateCpeComps();
        if (stat != ErrorCode.successCN)
        {
            oStatus.value=mellano.oms.infra.domains.ActivityCompletionStatusTP.Failure;
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

}
