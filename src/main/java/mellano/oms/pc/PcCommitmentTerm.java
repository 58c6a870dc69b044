/*
 * Defines a catalog item for a commitment term that pairs a commitment type with a set of
 * PcCommitmentPeriod objects. onCreate starts every new term with the shared empty set.
 * getCOMMITMENT_PERIODsVal returns the periods in a new typed set, sorted with
 * PcCommitmentPeriod.compareCommitmentPeriods when the sort flag is on. getCommitmentTerms runs a
 * named query by type, period and current catalog version, then filters the rows by cId and
 * deleted flag. Wrappers report exceptions as message 3009 on the session stack and return null or
 * an empty list.
 */
package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.IntegerHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CommitmentTypeHolder;
import mellano.oms.infra.domains.CommitmentTypeTP;

import java.util.Iterator;
import java.util.List;

/**
 * Represents the different contractual periods.
 */
public abstract class PcCommitmentTerm extends mellano.oms.pc.PcCatalogItem implements mellano.epi.reflect.Persistent , mellano.epi.reflect.NonTransactional , mellano.epi.reflect.OnCreate , java.io.Serializable {
    /* Static Instantiations */
    public static final java.lang.String atch$PcCommitmentTerm$NoTransaction = "yes";

    public static final java.lang.String atch$PcCommitmentTerm$PrimaryKey = "ObjName";

    /**
     * Names PcCommitmentPeriod as the element type of the COMMITMENT_PERIODs relation.
     */
    public static final java.lang.String atch$COMMITMENT_PERIODs$ElementType = "mellano.oms.pc.PcCommitmentPeriod";

    public static final java.lang.String atch$getCommitmentTerms$Signature = "mellano.oms.pc.PcCommitmentTerm[] getCommitmentTerms( CommitmentType, int)";

    public static final java.lang.String atch$getCOMMITMENT_PERIODsVal$Signature = "mellano.oms.pc.PcCommitmentPeriod[] getCOMMITMENT_PERIODsVal()";

    public static mellano.epi.util.ListSet getAllObjects() {
        ListSet retVal = new UniqueList();
        mellano.oms.infra.Uti.getCachedObjects(PcCommitmentTerm.class, retVal);
        return retVal;
    }

    public static IlEntity find(java.lang.String pk) {
        return ((IlEntity) (DataManagerFactory.get().findByPrimaryKey(PcCommitmentTerm.class, pk)));
    }

    public static IlEntity create(java.lang.String pk) throws DataManagerException {
        return ((IlEntity) (DataManagerFactory.get().create(PcCommitmentTerm.class, pk)));
    }

    @Override
    public void onCreate() {
        // The parent's creation logic runs first, then the period set is initialised so a new term
        // never starts with an unset relation.
        super.onCreate();
        setCOMMITMENT_PERIODs(EpiCollections.EMPTY_LISTSET);
    }

    /* Attributes and corresponding get/set methods */
    public abstract mellano.oms.infra.domains.CommitmentTypeTP.CommitmentType getcommitmentType();

    public abstract void setcommitmentType(mellano.oms.infra.domains.CommitmentTypeTP.CommitmentType commitmentType);

    public abstract mellano.epi.util.ListSet getCOMMITMENT_PERIODs();

    public abstract void setCOMMITMENT_PERIODs(mellano.epi.util.ListSet COMMITMENT_PERIODs);

    protected abstract void trustedSetCOMMITMENT_PERIODs(mellano.epi.util.ListSet COMMITMENT_PERIODs);

    @java.lang.Deprecated
    public abstract boolean addCOMMITMENT_PERIODs(PcCommitmentPeriod object);

    /**
     * Goes through trustedSetCOMMITMENT_PERIODs instead of the public abstract setter.
     */
    public void setCOMMITMENT_PERIODsVal(mellano.epi.util.ListSet val) {
        trustedSetCOMMITMENT_PERIODs(val);
    }

    /* Custom Methods */
    // *****************************************************************************
    /**
     * Retrieves the non-deleted commitment terms of the given type and period
     * for the current catalog version. Of consecutive results with the same
     * cId only the last one is kept.
     *
     * @param iPType		CommitmentType of the terms
     * @param iPPeriod		commitment period of the terms
     * @return the matching terms; an empty {@link ListSet} on error
     */
    // *****************************************************************************
    public static mellano.epi.util.ListSet getCommitmentTerms(CommitmentTypeTP.CommitmentType iPType, int iPPeriod) {
        try {
            ListSet retVal = new TypedListSet(PcCommitmentTerm.class);
            IlQuery query = null;
            List objList = new TypedList(Object.class);
            PcCommitmentTerm tempCT = null;
            int versionId = -2147483647;
            // The placeholder initial value is overwritten at once by the current catalog version
            // from VersionManager.
            versionId = mellano.oms.pc.VersionManager.ms_PcVersionId;
            // get the query
            IlQueryHolder queryH = new IlQueryHolder(query);
            // If no query of that name is found, query stays null, nothing is executed and the
            // method returns the empty retVal.
            IlQuery.getTheQuery("PCcommitmentTermsByTypeAndPeriod", queryH);
            query = queryH.value;
            if (query != null) {
                CommitmentTypeHolder iPTypeH = new CommitmentTypeHolder(iPType);
                // Parameters are added in the order type, period, version.
                query.addParameter(iPTypeH);
                IntegerHolder intH = new IntegerHolder(iPPeriod);
                query.addParameter(intH);
                // The same IntegerHolder object is added for both integer parameters; its value is
                // changed from iPPeriod to versionId between the two adds.
                intH.value = versionId;
                query.addParameter(intH);
                query.executeQuery(objList);
            }
            // Each row is held in tempCT until the next row is seen. For example, rows A(not
            // deleted), A(not deleted), B(deleted) yield only the second A: the first A is dropped
            // because the next cId matches, and B is dropped because it is deleted. This works
            // only if the query returns equal cIds next to each other.
            if (!objList.isEmpty()) {
                Iterator itr = objList.iterator();
                while (itr.hasNext()) {
                    PcCommitmentTerm ip = ((PcCommitmentTerm) (itr.next()));
                    if (tempCT != null) {
                        if ((!ip.getCIdVal().equals(tempCT.getCIdVal())) && (tempCT.getIsDeletedVal() == BooleanValTP.FALSE)) {
                            retVal.add(tempCT);
                        }
                    }
                    tempCT = ip;
                } 
                // The loop never emits the final row, so it is checked here; the non-empty check
                // above guarantees tempCT is set.
                if (tempCT.getIsDeletedVal() == BooleanValTP.FALSE)
                    retVal.add(tempCT);
                
            }
            return retVal;
        } catch (java.lang.Exception e1) {
            IlMessage msg = new IlMessage(3009, e1, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        // On any exception the shared empty list is returned, so callers cannot tell a failure
        // from no matches without the message stack.
        return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
    }

    // Non-abstract get/set methods
    public mellano.oms.infra.domains.CommitmentTypeTP.CommitmentType getCommitmentTypeVal() {
        try {
            return getcommitmentType();
        } catch (java.lang.Exception e1) {
            IlMessage msg = new IlMessage(3009, e1, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public mellano.epi.util.ListSet getCOMMITMENT_PERIODsVal() {
        try {
            // Wraps the stored periods in a new set typed to PcCommitmentPeriod.
            ListSet commitmentPeriods = new TypedListSet(PcCommitmentPeriod.class, getCOMMITMENT_PERIODs());
            // Sorting happens only when the global sort flag is on; otherwise the stored order is
            // kept.
            if (mellano.oms.infra.Ilinitializer.getSortDomainValidValues())
                commitmentPeriods = mellano.oms.infra.Utils.sort(commitmentPeriods, new java.util.Comparator() {
                    public int compare(Object obj1, Object obj2) {
                        // A null on either side makes compareCommitmentPeriods return -2, which
                        // the sort reads as the first being smaller.
                        return PcCommitmentPeriod.compareCommitmentPeriods(((PcCommitmentPeriod) (obj1)), ((PcCommitmentPeriod) (obj2)));
                    }
                });

            return commitmentPeriods;
        } catch (java.lang.Exception e1) {
            IlMessage msg = new IlMessage(3009, e1, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
    }

    @java.lang.Deprecated
    public void addToCommitmentPeriods(PcCommitmentPeriod iObj) {
        try {
            // The boolean result of the deprecated add is discarded, so a rejected add goes
            // unreported.
            this.addCOMMITMENT_PERIODs(iObj);
        } catch (java.lang.Exception e1) {
            IlMessage msg = new IlMessage(3009, e1, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
}
