/*
 * Runs an automatic activity that fetches a circuit product, checks that it belongs to the circuit
 * group, and has an attributes tab and a features tab check and then edit their entities.
 * Instances are found or created by primary key through the data manager. The circuit and both
 * tabs are stored through abstract accessors that a subclass implements. init runs setDisplayForm,
 * then commonInit, then checkEntityData, then editEntityData, then complete, and stops at the
 * first stage that does not return successCN. Most methods catch any exception, push message 3009
 * onto the session message stack and return errorCN or null instead of throwing, and status and
 * flag values travel in holders that are re-seeded before each call and copied back after it.
 */
package mellano.oms.osact.circuit;

import mellano.epi.util.params.BooleanHolder;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.AssignmentConfigTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.osproduct.ApCircuit;

public abstract class NegotiateCircuitAttributesAndFeatures extends mellano.oms.ahi.AutomaticActivity
    implements mellano.epi.reflect.BusinessObject, mellano.oms.ahi.NeedsAssignment 
{

    /**
     * Names the primary-key field; the parameters of find and create reuse this name and shadow
     * the constant inside those methods.
     */
    public final static String atch$NegotiateCircuitAttributesAndFeatures$PrimaryKey =
            "ObjName";
    
    /**
     * Looks the instance up by class and key through the data manager and casts the result to
     * IlEntity; unlike most methods here, nothing is caught.
     */
    public static IlEntity find(java.lang.String 
            atch$NegotiateCircuitAttributesAndFeatures$PrimaryKey) 
    {
        return (IlEntity) mellano.epi.datamanager.DataManagerFactory.get()
                .findByPrimaryKey(NegotiateCircuitAttributesAndFeatures.class,
                        atch$NegotiateCircuitAttributesAndFeatures$PrimaryKey);
    }

    /**
     * Creates a new persistent instance under the given key; a DataManagerException reaches the
     * caller rather than the message stack.
     */
    public static IlEntity create(java.lang.String 
            atch$NegotiateCircuitAttributesAndFeatures$PrimaryKey)
            throws mellano.epi.datamanager.DataManagerException {
        return (IlEntity) mellano.epi.datamanager.DataManagerFactory.get()
        .create(NegotiateCircuitAttributesAndFeatures.class,
                atch$NegotiateCircuitAttributesAndFeatures$PrimaryKey);
    } 
    
    /**
     * Storage for the circuit and the two tabs lives in the subclass; these abstract accessors are
     * the only way this class reads or writes it.
     */
    protected abstract mellano.oms.osact.circuit.CircuitAttributesTab getm_circuitAttrTab();

    protected abstract void setm_circuitAttrTab(mellano.oms.osact.circuit.CircuitAttributesTab iVal);
    
    protected abstract mellano.oms.osact.circuit.CircuitFeaturesTab getm_circuitFeaturesTab();

    protected abstract void setm_circuitFeaturesTab(mellano.oms.osact.circuit.CircuitFeaturesTab iVal);
    
    protected abstract mellano.oms.osproduct.ApCircuit getm_circuit();

    protected abstract void setm_circuit(mellano.oms.osproduct.ApCircuit iVal);

    /**
     * Reflective descriptors resolved once when the class loads; DisplayBase.New receives them so
     * a new tab is attached to the matching attribute of this activity.
     */
    public static final mellano.epi.reflect.Attribute _m_circuitAttrTab  =
         mellano.oms.infra.Utils.requireAttribute(NegotiateCircuitAttributesAndFeatures.class,"m_circuitAttrTab");
    public static final  mellano.epi.reflect.Attribute _m_circuitFeaturesTab  =
          mellano.oms.infra.Utils.requireAttribute(NegotiateCircuitAttributesAndFeatures.class,"m_circuitFeaturesTab");
    public static final mellano.epi.reflect.Attribute _m_circuit  =
          mellano.oms.infra.Utils.requireAttribute(NegotiateCircuitAttributesAndFeatures.class,"m_circuit");
     

     /**
      * Class name used to create the attributes tab; the features tab passes its class name as an
      * inline literal instead.
      */
     public static final String circuitAttrTabName = "mellano.oms.osact.circuit.CircuitAttributesTab";
    
    
   /**
    * A null result can mean either that no circuit is set or that reading it threw, in which case
    * message 3009 is also on the stack.
    */
   public mellano.oms.osproduct.ApCircuit getCIRCUIT() 
    {
        try {
            return getm_circuit();
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return (mellano.oms.osproduct.ApCircuit)null;
        }
    }

   /**
    * Reports the outcome as successCN or errorCN instead of throwing, so callers must check the
    * returned code.
    */
   public mellano.oms.infra.ErrorCode setCIRCUIT(mellano.oms.osproduct.ApCircuit iApElement) 
    {
        try {
            setm_circuit(iApElement);
            return mellano.oms.infra.ErrorCode.successCN;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return mellano.oms.infra.ErrorCode.errorCN;
        }
    }
  
  
  /**
   * Creates the attributes tab lazily, only when none is stored and iCreate is true; with iCreate
   * false the stored value, possibly null, is returned unchanged.
   */
  public mellano.oms.osact.circuit.CircuitAttributesTab getCircuitAttrTab(boolean iCreate)
   {
    try {
        if ((getm_circuitAttrTab() == null) && (iCreate)) {
            // The holder is seeded with the stored value, which is always null here because this
            // branch runs only when no tab is stored.
            mellano.oms.ahi.DisplayBaseHolder circuitAttrTabHolder = new mellano.oms.ahi.DisplayBaseHolder(getm_circuitAttrTab());
            if (mellano.oms.ahi.DisplayBase.New(circuitAttrTabName, this, _m_circuitAttrTab,
                    circuitAttrTabHolder) != mellano.oms.infra.ErrorCode.successCN) {
                // Whatever New left in the holder is stored even on failure, so the field can
                // become non-null while this call still returns null.
                this.setm_circuitAttrTab((CircuitAttributesTab) circuitAttrTabHolder.value);
                return null;
            }
            this.setm_circuitAttrTab((CircuitAttributesTab) circuitAttrTabHolder.value);
        }
        return getm_circuitAttrTab();
    } catch (Exception e) {
        mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,
                e, true);
        mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
   }  
             
   /**
    * Same lazy-creation pattern as getCircuitAttrTab, applied to the features tab.
    */
   public mellano.oms.osact.circuit.CircuitFeaturesTab getCircuitFeaturesTab(boolean create) 
   {
     try {
        if ( (getm_circuitFeaturesTab() == null) && ( create)){
            mellano.oms.ahi.DisplayBaseHolder circuitFeaturesTabHolder = new mellano.oms.ahi.DisplayBaseHolder(getm_circuitFeaturesTab());
            if (mellano.oms.ahi.DisplayBase.New("mellano.oms.osact.circuit.CircuitFeaturesTab",
                   this,_m_circuitFeaturesTab,circuitFeaturesTabHolder) != mellano.oms.infra.ErrorCode.successCN)
            {
                this.setm_circuitFeaturesTab((CircuitFeaturesTab)circuitFeaturesTabHolder.value);
                return (CircuitFeaturesTab)null;
             }
            this.setm_circuitFeaturesTab((CircuitFeaturesTab)circuitFeaturesTabHolder.value);
       }
        return getm_circuitFeaturesTab();   

    } catch (Exception e) {
        mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
        mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        return (mellano.oms.osact.circuit.CircuitFeaturesTab)null;
    }
    }
    
    /**
     * Sets the prompt flag to true whatever value it arrives with; because the method is protected
     * and not final, a subclass can override it to change that.
     */
    protected void setDisplayForm(    mellano.epi.util.params.BooleanHolder ioIsToPromptForm) 
    {
        try {
           ioIsToPromptForm.value = true;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    protected mellano.oms.infra.ErrorCode init(
            mellano.epi.util.params.BooleanHolder ioIsToPromptForm,
            mellano.oms.infra.domains.ActivityCompletionStatusHolder oStatus)
    {
        try {
            ErrorCode retStatus = null;
            // A fresh holder is seeded from the caller's value and the result is copied back
            // afterwards; every stage below follows this copy-in, copy-out pattern.
            BooleanHolder ioIsToPromptFormHolder = new BooleanHolder(
                    ioIsToPromptForm.value);
            setDisplayForm(ioIsToPromptFormHolder);
            ioIsToPromptForm.value = ioIsToPromptFormHolder.value;

            // Re-seeded after setDisplayForm so that commonInit sees the updated flag, which is
            // true with the code shown.
            ioIsToPromptFormHolder = new BooleanHolder(
                    ioIsToPromptForm.value);
   
            ActivityCompletionStatusHolder oStatusHolder = new ActivityCompletionStatusHolder(
                    oStatus.value);
            retStatus = commonInit(ioIsToPromptFormHolder, oStatusHolder);
            ioIsToPromptForm.value = ioIsToPromptFormHolder.value;
            oStatus.value = oStatusHolder.value;

            // oStatus has already been copied back, so on an early return the caller sees the
            // status that the failing stage set.
            if (retStatus != ErrorCode.successCN) {
                return retStatus;
            }
   
            oStatusHolder = new ActivityCompletionStatusHolder(oStatus.value);
            retStatus = checkEntityData(oStatusHolder);
            oStatus.value = oStatusHolder.value;

            if (retStatus != ErrorCode.successCN) {
                return retStatus;
            }
   
            oStatusHolder = new ActivityCompletionStatusHolder(oStatus.value);
            retStatus = editEntityData(oStatusHolder);
            oStatus.value = oStatusHolder.value;
   
            if (retStatus != ErrorCode.successCN) {
                return retStatus;
            }
   
            // complete receives the status left by editEntityData; both branches below return its
            // code unchanged.
            retStatus = complete(oStatus.value);
            if (retStatus == ErrorCode.successCN) {
                return retStatus;
            }
            return retStatus;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return ErrorCode.errorCN;
        }
    }

    /**
     * Checks the attributes tab and then the features tab, creating either one if it is absent,
     * and returns the first non-success code.
     */
    public mellano.oms.infra.ErrorCode checkEntityData(
            mellano.oms.infra.domains.ActivityCompletionStatusHolder oStatus) {
        try {
            mellano.oms.infra.ErrorCode stat = null;
            // Cleared first so the status reflects only this check and not a value from an earlier
            // stage.
            oStatus.value = null;
            if (getm_circuitAttrTab() == null){
                getCircuitAttrTab(true);
            }
            ActivityCompletionStatusHolder oStatusHolder = new ActivityCompletionStatusHolder(oStatus.value);
            // If creation left the tab null, this call throws; the catch turns that into message
            // 3009 and errorCN.
            stat = getm_circuitAttrTab().checkEntity(oStatusHolder);
            oStatus.value = oStatusHolder.value;
            if (stat != ErrorCode.successCN) {
                return stat;
            }
             
             if (getm_circuitFeaturesTab() == null) {
                 getCircuitFeaturesTab(true);
             }
             oStatusHolder = new ActivityCompletionStatusHolder(oStatus.value);
             stat = getm_circuitFeaturesTab().checkEntity(oStatusHolder);
             oStatus.value = oStatusHolder.value;
             if (stat != ErrorCode.successCN) { 
                 return stat;
             }
             return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    
    /**
     * Unlike checkEntityData, creates no tabs; an absent tab is skipped, so with both tabs null
     * the result is successCN and oStatus stays null.
     */
    public mellano.oms.infra.ErrorCode editEntityData(mellano.oms.infra.domains.ActivityCompletionStatusHolder oStatus) {
        try {
            mellano.oms.infra.ErrorCode stat = null;
            oStatus.value = null;
            
            if (getm_circuitAttrTab() != null) {
                ActivityCompletionStatusHolder oStatusHolder = new ActivityCompletionStatusHolder(oStatus.value);
                stat = getm_circuitAttrTab().editEntity(oStatusHolder);
                oStatus.value = oStatusHolder.value;
                if (stat != ErrorCode.successCN) {
                    return stat;
                }
            }

            if (getm_circuitFeaturesTab() != null) {
                ActivityCompletionStatusHolder oStatusHolder = new ActivityCompletionStatusHolder(oStatus.value);
                stat = getm_circuitFeaturesTab().editEntity(oStatusHolder);
                oStatus.value = oStatusHolder.value;
                if (stat != ErrorCode.successCN) {
                    return stat;
                }
            } 
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
   
    public boolean isRulesAllowed() {
        return true;
    }
    
    /**
     * Only errorCN from the superclass hook stops here; any other code continues to register item
     * type CO and relation role FE.
     */
    public  mellano.oms.infra.ErrorCode setRulesAttributeHook() 
    {
       try {
          mellano.oms.infra.ErrorCode stat = null;
          stat = super.setRulesAttributeHook();
           if (stat == mellano.oms.infra.ErrorCode.errorCN) {
                   return mellano.oms.infra.ErrorCode.errorCN;
           }
           additemTypes(CatalogItemTypeTP.CO);
           addrelationRoles(RoleTP.FE);
           
           return mellano.oms.infra.ErrorCode.successCN;
            
       } catch (Exception e) {
           mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
           mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
           return mellano.oms.infra.ErrorCode.errorCN;
       }
    }
    
   /**
    * Runs only the first two stages of init, setDisplayForm and commonInit, and returns errorCN
    * rather than commonInit's own code on failure; holders are copied back on both paths.
    */
   protected mellano.oms.infra.ErrorCode initNegotiableActivity(mellano.epi.util.params.BooleanHolder ioIsToPromptForm,
           mellano.oms.infra.domains.ActivityCompletionStatusHolder oStatus) {
        try {
           BooleanHolder ioIsToPromptFormHolder = new BooleanHolder(ioIsToPromptForm.value);
   
           setDisplayForm(ioIsToPromptFormHolder);
           ioIsToPromptForm.value = ioIsToPromptFormHolder.value;
   
           ioIsToPromptFormHolder = new BooleanHolder(ioIsToPromptForm.value);
           ActivityCompletionStatusHolder oStatusHolder = new ActivityCompletionStatusHolder(oStatus.value);
   
           if (commonInit(ioIsToPromptFormHolder, oStatusHolder) != ErrorCode.successCN) {
               ioIsToPromptForm.value = ioIsToPromptFormHolder.value;
               oStatus.value = oStatusHolder.value;
               return ErrorCode.errorCN;
           }
           ioIsToPromptForm.value = ioIsToPromptFormHolder.value;
           oStatus.value = oStatusHolder.value;

            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    
    /**
     * The cast throws for a product that is not an ApCircuit; the catch pushes 3009 and leaves the
     * stored circuit unchanged, and commonInit calls this only after the group check.
     */
    protected void setCircuitProduct(mellano.oms.apcore.ApItem iProduct) {
        try {
             setm_circuit((ApCircuit) iProduct);
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public mellano.oms.infra.ErrorCode commonInit(mellano.epi.util.params.BooleanHolder ioIsToPromptForm,
            mellano.oms.infra.domains.ActivityCompletionStatusHolder oStatus) {
        try {
            ApItem product = null;

            /*
             No product check for activities configured as Q
            */
            if (getActivityConfigVal() == AssignmentConfigTP.Q) {
                // For Q-configured activities no product is fetched, so the circuit and features
                // tab stay unset, and setDisplayForm and setIsApplyAllowedVal are skipped too.
                return ErrorCode.successCN;
            }

            ApItemHolder productH = new ApItemHolder(product);

            // Because of short-circuiting, the holder value is read only when getProduct did not
            // return errorCN; an error or a null product both push message 596 and fail.
            if (getProduct(productH) == ErrorCode.errorCN || productH.value == null) {
                product = productH.value;

                IlSession.getSession().getMESSAGE_STACKVal()
                .push(596,new mellano.epi.util.TypedList(String.class), null, null, null, null, 0);
                return ErrorCode.errorCN;
            }
            // The product must belong to the "Circuit" group; otherwise message 597 is pushed with
            // the product as an argument and errorCN is returned.
            product = productH.value;
 
            if (!product.isBelongToGroup("Circuit")) {
               /*
                Product is not of Circuit type
               */
               IlSession.getSession().getMESSAGE_STACKVal().push(597,
                      new mellano.epi.util.TypedList(String.class),
                      product, null, null, null, 0);
               return ErrorCode.errorCN;
            }

            // The features tab is created eagerly here but the attributes tab is left to
            // checkEntityData; the returned tab is ignored, so a creation failure shows only on
            // the message stack.
            this.setCircuitProduct(product);
            getCircuitFeaturesTab(true);
            BooleanHolder ioIsToPromptFormHolder =
                                   new BooleanHolder(ioIsToPromptForm.value);
            // In the init path this is the second call to setDisplayForm, so the flag is true
            // again before commonInit returns.
            setDisplayForm(ioIsToPromptFormHolder);
            ioIsToPromptForm.value = ioIsToPromptFormHolder.value;
            // Apply-allowed is switched off only on this success path; the early returns above
            // leave it as it was.
            setIsApplyAllowedVal(false);
            return ErrorCode.successCN;

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    
    /**
     * Hands the process step to the ActivityManager singleton, which runs the activity.
     */
    public static void run(mellano.bpm.StepInst step) {
        mellano.ofc.process.ActivityManager.getInstance().runActivity(step);
    }
    
}
