/*
 * Adds catalog-driven lookups to a persistent switch feature: each getter reads a default property
 * value by name and resolves it to a typed dynamic-domain entry through that domain's
 * def.findByCode. createSubTree uses the same kind of lookup on featureFamilyIndicator to decide
 * whether the inherited sub-tree building runs at all. Every instance method catches any
 * Exception, pushes message 3009 wrapping it onto the session message stack, and returns a
 * fallback (errorCN, null or false), so callers must treat those values as possible failures. The
 * static find and create go through the shared DataManager keyed by this class.
 */
package mellano.oms.osproduct;

public abstract class ApSwitchFeature extends mellano.oms.osproduct.ApFeature implements mellano.epi.reflect.Persistent
{
  public static final String atch$ApSwitchFeature$PrimaryKey = "ObjName";
  
  /**
   * Returns whatever findByPrimaryKey yields for this class, cast to IlEntity; unlike the instance
   * methods it catches nothing.
   */
  public static mellano.oms.infra.IlEntity find(String pk)
  {
    return (mellano.oms.infra.IlEntity)mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(mellano.oms.osproduct.ApSwitchFeature.class, pk);
  }

  
  /**
   * Declares DataManagerException, so creation failures reach the caller instead of the message
   * stack.
   */
  public static mellano.oms.infra.IlEntity create(String pk)
    throws mellano.epi.datamanager.DataManagerException
  {
    return (mellano.oms.infra.IlEntity)mellano.epi.datamanager.DataManagerFactory.get().create(mellano.oms.osproduct.ApSwitchFeature.class, pk);
  }
  
  protected mellano.oms.infra.ErrorCode createSubTree(mellano.oms.pc.Relation iRootRelation, mellano.oms.pc.Relation iPreRelation)
  {
	  try {
		  mellano.oms.infra.domains.dynamic.DynFlagTP.DynFlag featureFamilyIndicator = null;
		    featureFamilyIndicator = (mellano.oms.infra.domains.dynamic.DynFlagTP.DynFlag)mellano.oms.infra.domains.dynamic.DynFlagTP.def.findByCode(this.getCatalogItem().getDefaultValueOfProperty("featureFamilyIndicator")); 
		    // The sub-tree is skipped only when the catalog value resolves to the very
		    // DynFlagTP.No instance, since this is an == test; any other result, including null,
		    // falls through to the parent's createSubTree.
		    if (featureFamilyIndicator == mellano.oms.infra.domains.dynamic.DynFlagTP.No)
		    {
		      return mellano.oms.infra.ErrorCode.successCN;
		    }
		    return super.createSubTree(iRootRelation, iPreRelation);  
	    } catch (Exception e) {
	      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
	      (mellano.oms.infra.IlSession.getSession()).getMessageStack().push(msg);
	      return mellano.oms.infra.ErrorCode.errorCN;
	    }
  }
  
  /**
   * Resolves through this.getPropertyDefaultValue, not through the catalog-item lookup used by
   * createSubTree; a null return may come from the lookup itself or from a caught exception, and
   * only the latter leaves message 3009 on the stack.
   */
  public mellano.oms.infra.domains.dynamic.DynFlagTP.DynFlag getFeatureFamilyIndicator()
  {
    try {
      return (mellano.oms.infra.domains.dynamic.DynFlagTP.DynFlag)mellano.oms.infra.domains.dynamic.DynFlagTP.def.findByCode(this.getPropertyDefaultValue("featureFamilyIndicator"));
    } catch (Exception e) {
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
      (mellano.oms.infra.IlSession.getSession()).getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * Same lookup pattern, applied to the invoiceByPhysicalLinesQuantityIndicator property.
   */
  public mellano.oms.infra.domains.dynamic.DynFlagTP.DynFlag getInvoiceByPhysicalLinesQuantityIndicator()
  {
    try {
      return (mellano.oms.infra.domains.dynamic.DynFlagTP.DynFlag)mellano.oms.infra.domains.dynamic.DynFlagTP.def.findByCode(this.getPropertyDefaultValue("invoiceByPhysicalLinesQuantityIndicator"));
    } catch (Exception e) {
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
      (mellano.oms.infra.IlSession.getSession()).getMessageStack().push(msg);
      return null;
    }
  }
  
  public boolean isCPS()
  {
    try {	    
      mellano.oms.infra.domains.dynamic.DynSwitchFeatureCodeTP.DynSwitchFeatureCode featureCode = null;
      featureCode = (mellano.oms.infra.domains.dynamic.DynSwitchFeatureCodeTP.DynSwitchFeatureCode)mellano.oms.infra.domains.dynamic.DynSwitchFeatureCodeTP.def.findByCode(this.getPropertyDefaultValue("featureCode"));
      // Converts the resolved feature code to a string with Utils.strCast and asks OmsFeatureCode
      // whether it is in the "CPS" group; a failure anywhere returns false, the same answer as a
      // non-member.
      return mellano.oms.osproduct.OmsFeatureCode.isBelongToGroup(mellano.oms.infra.Utils.strCast(featureCode), "CPS");
    } catch (Exception e) {
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
      (mellano.oms.infra.IlSession.getSession()).getMessageStack().push(msg);
      return false;
    }
  }
  
  /**
   * Reads valueName from the catalog item, as createSubTree does, rather than through
   * this.getPropertyDefaultValue.
   */
  public mellano.oms.infra.domains.dynamic.DynValueNameTP.DynValueName getDefaultValueNameForSwitch()
  {
    try {
    	mellano.oms.infra.domains.dynamic.DynValueNameTP.DynValueName featureValueName = null;
    	featureValueName = (mellano.oms.infra.domains.dynamic.DynValueNameTP.DynValueName)mellano.oms.infra.domains.dynamic.DynValueNameTP.def.findByCode(this.getCatalogItem().getDefaultValueOfProperty("valueName"));
    	return featureValueName;
    } catch (Exception e) {
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
      (mellano.oms.infra.IlSession.getSession()).getMessageStack().push(msg);
      return null;
    }
  }
  
  /**
   * Reads featureValue from the catalog item in the same way as getDefaultValueNameForSwitch.
   */
  public mellano.oms.infra.domains.dynamic.DynFeatureValueTP.DynFeatureValue getDefaultValueForSwitch()
  {
    try {
    	mellano.oms.infra.domains.dynamic.DynFeatureValueTP.DynFeatureValue featureValue = null;
    	featureValue = (mellano.oms.infra.domains.dynamic.DynFeatureValueTP.DynFeatureValue)mellano.oms.infra.domains.dynamic.DynFeatureValueTP.def.findByCode(this.getCatalogItem().getDefaultValueOfProperty("featureValue"));
    	return featureValue;
    } catch (Exception e) {
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
      (mellano.oms.infra.IlSession.getSession()).getMessageStack().push(msg);
      return null;
    }
  }
  
  

}
