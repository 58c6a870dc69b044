package mellano.oms.oem;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.ofc.process.ProcessObject;
import mellano.oms.alcore.QtGroup;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.bpaproxy.BxRendezvous;
import mellano.oms.bpaproxy.BxRendezvousHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.AllocTypeTP;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.LanguageCodeTP;
import mellano.oms.infra.domains.OfferProductReplaceIndicatorTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.SystemOACancelReasonTP;
import mellano.oms.osmancust.OmOrderActionAddition;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Every XxxVal method wraps one generated accessor and never lets an exception escape. Any failure
 * becomes IlMessage 3009 pushed onto the current IlSession message stack. Getters then return a
 * fallback value, ErrorCode setters return ErrorCode.errorCN, and void setters return normally, so
 * a caller learns of a failure only from the return code or the message stack.
 */
public abstract class OmOrderAction extends OmOrderUnit implements ProcessObject, Persistent, OnCreate, OnLoad{

   // Fields
    public static final Attribute _OA_MILESTONEs = Utils.requireAttribute(OmOrderAction.class, "OA_MILESTONEs");


  // Getters/Setters

    // ParentRelationVal
    public OrderActionParentRelationTP.OrderActionParentRelation getParentRelationVal() {
        try {
            return getparentRelation();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            // Null here means either a stored null or a failure. Only the message stack tells them
            // apart, as in every object getter of this class.
            return null;
        }
    }

    public ErrorCode setParentRelationVal(OrderActionParentRelationTP.OrderActionParentRelation newval) {
        try {
            setparentRelation(newval);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        // successCN is returned only when the underlying setter returned without throwing.
        return ErrorCode.successCN;
    }

    // CaseIdVal
    public String getCaseIdVal() {
        try {
            return getactiveCaseId();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode setCaseIdVal(String newval) {
        try {
            setactiveCaseId(newval);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    // QuantityVal
    public int getQuantityVal() {
        try {
            return getquantity();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            // -2147483647 is Integer.MIN_VALUE + 1, not MIN_VALUE. A stored quantity of exactly
            // that value looks the same as a failed read, so check the message stack when it
            // matters.
            return -2147483647;
        }
    }

    public ErrorCode setQuantityVal(int newval) {
        try {
            setquantity(newval);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    // ORDER_ACTION_ADDITIONVal
    public OmOrderActionAddition getORDER_ACTION_ADDITIONVal() {
        try {
            return getORDER_ACTION_ADDITION();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode setORDER_ACTION_ADDITIONVal(OmOrderActionAddition newval) {
        try {
            setORDER_ACTION_ADDITION(newval);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    // OrderActionStatusVal
    public OrderActionStatusTP.OrderActionStatus getOrderActionStatusVal() {
        try {
            return getorderActionStatus();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return null;
        }
    }

    // ParentOrderUnit
    public ErrorCode getParentOrderUnit(mellano.oms.oem.OmOrderUnitHolder oParentOrderUnit) {
        try {
            // The lookup fills the holder instead of returning the unit. A holder that stays null
            // after the call means no unit has this id.
            OmOrderUnit.getOrderUnitByUnitId(this.getparentOrderUnitId(), false, oParentOrderUnit);
            if (oParentOrderUnit.value == null) {
                // A missing parent is reported as message 451 with the id looked up, which is
                // different from 3009 for an exception. Both cases return errorCN, so only the
                // message stack tells them apart.
                IlMessage msg = new IlMessage(451, this.getparentOrderUnitId());
                ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
                return ErrorCode.errorCN;
            }
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    // XmlFileNameVal
    public String getXmlFileNameVal() {
        try {
            return getxmlFileName();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode setXmlFileNameVal(String newval) {
        try {
            setxmlFileName(newval);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    // SystemCancelReasonVal
    public SystemOACancelReasonTP.SystemOACancelReason getSystemCancelReasonVal() {
        try {
            return getsystemCancelReason();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode setSystemCancelReasonVal(SystemOACancelReasonTP.SystemOACancelReason newval) {
        try {
            setsystemCancelReason(newval);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    // XmlFilePathVal
    public String getXmlFilePathVal() {
        try {
            return getxmlFilePath();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode setXmlFilePathVal(String newval) {
        try {
            setxmlFilePath(newval);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    // ConfigOAVal
    public ConfigurationTP.Configuration getConfigOAVal() {
        try {
            return getconfigOA();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode setConfigOAVal(ConfigurationTP.Configuration newval) {
        try {
            setconfigOA(newval);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    // OfferMustBeReplacedVal
    public ErrorCode setOfferMustBeReplacedVal(OfferProductReplaceIndicatorTP.OfferProductReplaceIndicator newval) {
        try {
            setofferMustBeReplaced(newval);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    /**
     * The getter comes after its setter here, the reverse of most pairs. It follows the same
     * null-on-failure rule.
     */
    public OfferProductReplaceIndicatorTP.OfferProductReplaceIndicator getOfferMustBeReplacedVal() {
        try {
            return getofferMustBeReplaced();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return null;
        }
    }

    // ProductMustBeReplacedVal
    public ErrorCode setProductMustBeReplacedVal(OfferProductReplaceIndicatorTP.OfferProductReplaceIndicator newval) {
        try {
            setproductMustBeReplaced(newval);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    public OfferProductReplaceIndicatorTP.OfferProductReplaceIndicator getProductMustBeReplacedVal() {
        try {
            return getproductMustBeReplaced();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return null;
        }
    }

    // OrderVal
    public void setOrderVal(OmOrder newval) {
        // Returns void, so a failure here leaves nothing but message 3009 on the session stack.
        try {
            setorder(newval);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
        }
        return;
    }

    // MaxQuantity
    public ErrorCode setMaxQuantity(int newval) {
        try {
            setmaxQuantity(newval);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    /**
     * Static, so it cannot use instance state: getmaxQuantity must also be static. setMaxQuantity,
     * by contrast, is an instance method.
     */
    public static int getMaxQuantity() {
        try {
            return getmaxQuantity();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            // Same -2147483647 fallback as the other int getters. A caller comparing a quantity
            // against this limit would treat a failed read as a very small maximum.
            return -2147483647;
        }
    }

    // EventCounterVal
    public int getEventCounterVal() {
        try {
            return geteventCounter();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            // An event count of -2147483647 means the read failed and should not be used as a real
            // count.
            return -2147483647;
        }
    }

    public ErrorCode setEventCounterVal(int newval) {
        try {
            seteventCounter(newval);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    // ALQTGroups
    public mellano.epi.util.ListSet /* of QtGroup */ getALQTGroups() {
        try {
            return getALQT_GROUPs();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            // On failure this returns the shared empty ListSet rather than null, so callers can
            // iterate the result without a null check.
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    /**
     * Void, so a failure shows only on the message stack.
     */
    public void setALQTGroups(mellano.epi.util.ListSet /* of QtGroup */ newval) {
        try {
            // This replaces the whole group set: it is emptied first and then refilled one group
            // at a time. If newval is null or an element is not a QtGroup, the exception comes
            // after the clear, so the set is left empty or only partly refilled, and the method
            // still returns normally.
            setALQT_GROUPs(EpiCollections.EMPTY_LISTSET);
            Iterator _itr_gr = newval.iterator();
            while (_itr_gr.hasNext()) {
                QtGroup gr = (QtGroup) _itr_gr.next();
                addALQT_GROUPs(gr);
            }
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
        }
        return;
    }

    // LanguageVal
    public LanguageCodeTP.LanguageCode getLanguageVal() {
        try {
            return getlanguage();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode setLanguageVal(LanguageCodeTP.LanguageCode newval) {
        try {
            setlanguage(newval);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    // ParentAssociateIdVal
    public String getParentAssociateIdVal() {
        try {
            return getparentAssociateId();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Void like setOrderVal. Check the message stack to see whether the id was stored.
     */
    public void setParentAssociateIdVal(String newval) {
        try {
            setparentAssociateId(newval);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
        }
        return;
    }

    // PrivsKeyVal
    public ErrorCode setPrivsKeyVal(String privsKey) {
        // The parameter is named privsKey rather than newval, but it is stored unchanged, like
        // every other setter value.
        try {
            setprivsKey(privsKey);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    // NEG_ASSIGNMENTsVal
    public mellano.epi.util.ListSet getNEG_ASSIGNMENTsVal() {
        try {
            return getNEG_ASSIGNMENTs();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            // Returns the shared empty ListSet on failure, the same as the other collection
            // getters.
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    // BpNameVal
    public String getBpNameVal() {
        try {
            return getbpName();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode setBpNameVal(String iBpName) {
        try {
            setbpName(iBpName);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    // InitialBpNameVal
    public String getInitialBpNameVal() {
        try {
            return getinitialBpName();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode setInitialBpNameVal(String iBpName) {
        try {
            setinitialBpName(iBpName);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    // PrivsKeyVal
    public String getPrivsKeyVal() {
        try {
            return getprivsKey();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return null;
        }
    }

    // SplitStepNameVal
    public ErrorCode setSplitStepNameVal(String newval) {
        try {
            setsplitStepName(newval);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    public String getSplitStepNameVal() {
        try {
            return getsplitStepName();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return null;
        }
    }

    // OwnerRoleVal
    public String getOwnerRoleVal() {
        try {
            return getownerRole();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode setOwnerRoleVal(String ownerRole) {
        try {
            setownerRole(ownerRole);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    // CreatorIdVal
    public String getCreatorIdVal() {
        try {
            return getcreatorId();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode setCreatorIdVal(String newval) {
        try {
            setcreatorId(newval);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    // AssignmentAllocationTypeVal
    public AllocTypeTP.AllocType getAssignmentAllocationTypeVal() {
        try {
            return getassignmentAllocationType();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode setAssignmentAllocationTypeVal(AllocTypeTP.AllocType newval) {
        try {
            setassignmentAllocationType(newval);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    // IncomingXmlIdVal
    public ErrorCode setIncomingXmlIdVal(double newval) {
        try {
            setincomingXmlId(newval);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    public double getIncomingXmlIdVal() {
        try {
            return getincomingXmlId();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            // On failure this returns NaN. Test for it with Double.isNaN, because NaN == NaN is
            // false.
            return Double.NaN;
        }
    }

    // IsOnHoldVal
    public boolean getIsOnHoldVal() {
        try {
            return getisOnHold();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            // The false fallback cannot be told apart from a stored false. An error here reads as
            // "not on hold".
            return false;
        }
    }

    public ErrorCode setIsOnHoldVal(boolean newval) {
        try {
            setisOnHold(newval);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    // QSequenceNumVal
    public int getQSequenceNumVal() {
        try {
            return getqSequenceNum();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            // -2147483647 is the failure fallback. A sequence number compared or sorted with it
            // would sort first.
            return -2147483647;
        }
    }

    public ErrorCode setQSequenceNumVal(int newval) {
        try {
            setqSequenceNum(newval);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    // ASSOCIATED_OAsVal
    public mellano.epi.util.ListSet /* of OmOrderAction */ getASSOCIATED_OAsVal() {
        try {
            return getASSOCIATED_OAs();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            // Returns the shared empty ListSet on failure. An empty result alone does not mean the
            // action has no associated actions.
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    public void setASSOCIATED_OAsVal(mellano.epi.util.ListSet newval) {
        try {
            // Unlike setALQTGroups, this does not clear first: the given actions are added to the
            // associations already held. Calling it twice with the same set adds them again, and
            // what that does to duplicates is up to addASSOCIATED_OAs. A null argument or a wrong
            // element type ends the loop early, and the associations added up to that point stay.
            Iterator _itr_ass = newval.iterator();
            while (_itr_ass.hasNext()) {
                OmOrderAction ass = (OmOrderAction) _itr_ass.next();
                addASSOCIATED_OAs(ass);
            }
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
        }
        return;
    }

    // ScheduleRendezvousIndVal
    public boolean getScheduleRendezvousIndVal() {
        try {
            return getscheduleRendezvousInd();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            // As with getIsOnHoldVal, a failed read shows up as false and is only visible on the
            // message stack.
            return false;
        }
    }

    public ErrorCode setScheduleRendezvousIndVal(boolean newval) {
        try {
            setscheduleRendezvousInd(newval);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    // EraseMilestones
    // Erases the milestones of each milestone's rendezvous, then marks the milestone list undetermined.
    public void eraseMilestones() {
        try {
            // The list is read once before the loop. Each milestone is asked for its own
            // rendezvous, and that rendezvous is told to erase its milestones.
            mellano.epi.util.ListSet /* of BxMilestoneRs */ milestones = getOA_MILESTONEsVal();
            BxRendezvous rendezvous = null;
            Iterator _itr_m = milestones.iterator();
            while (_itr_m.hasNext()) {
                BxMilestoneRs m = (BxMilestoneRs) _itr_m.next();
                // The holder is created for each milestone but seeded with the rendezvous from the
                // previous one. The null check below therefore relies on what getRENDEZVOUSVal
                // leaves in the holder.
                mellano.oms.bpaproxy.BxRendezvousHolder rendezvousH = new BxRendezvousHolder(rendezvous);
                m.getRENDEZVOUSVal(rendezvousH);
                rendezvous = rendezvousH.value;
                if(rendezvous != null){
                    rendezvous.eraseMilestones();
                }
            }
            // Reached only after every milestone's rendezvous has been handled. An exception in
            // the loop jumps to the catch, so the milestone list is then not marked undetermined,
            // even though some rendezvous may already be erased.
            this.setUndetermined(_OA_MILESTONEs);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
        }
    }

    // AssignmentHistoryVal
    public java.util.List getAssignmentHistoryVal() {
        try {
            return getassignmentHistory();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            // Collections.EMPTY_LIST is immutable. A caller that adds to the list returned after a
            // failure gets UnsupportedOperationException.
            return Collections.EMPTY_LIST;
        }
    }

    /**
     * The list is handed straight to setassignmentHistory. Failures show only on the message
     * stack.
     */
    public void setAssignmentHistoryVal(java.util.List newVal) {
        try {
            setassignmentHistory(newVal);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
        }
        return;
    }

    // OAAssignmentHistoryVal
    public void setOAAssignmentHistoryVal(mellano.epi.util.ListSet newVal) {
        // Passes the ListSet straight through, with no clearing and no per-element adds, unlike
        // setALQTGroups.
        try {
            setOA_ASSIGNMENT_HISTORYs(newVal);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
        }
        return;
    }
}
