/*
 * Defines a process step with extra attributes read and written through plain and "Val" accessor
 * pairs, plus dependency links between steps. `endData` registers every step in a static map keyed
 * "processName_stepName", which is shared by all processes. `getDependentStepsRef` resolves the
 * stored dependent-step names through that map on first call, so it returns complete results only
 * after the referenced steps have run `endData`. The set built by `addStepAsDependentOnStep` is
 * what `OmsBpaStepInst` checks when the dependent-prerequisite flag is set. The step also widens
 * when it counts as synchronizable and replaces the assignee for JMS steps.
 */
package mellano.oms.bpaproxy;

import mellano.bpm.AssigneeType;
import mellano.bpm.BusinessProcess;
import mellano.bpm.Step;
import mellano.bpm.StepInst;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.xml.XmlWrapup;
import mellano.ofc.process.BaseStep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OmsBpaStep extends BaseStep implements XmlWrapup
{
    public static final String synchronizableCN = "synchronizable";
    /**
     * A later step registered under the same key replaces the earlier entry; nothing shown here
     * ever removes entries.
     */
    private static Map compoundNameToStepMap = new HashMap(1024);


 /**
  * Preconditions are not evaluated at step begin.
  * @return false
  */
    public boolean isEvaluatingPrecondAtStart()
    {
    return false;
    }
private String ActivityCategory;
private String ActivityMode;
private boolean RulesAllowedInd;
private String AdditionalText1;
private String AdditionalText2;
private String AdditionalText3;
private String AdditionalText4;
private String AdditionalText5;
private boolean AllowReplaceOffer;
private boolean ExcludeMigrate;
private String productRelationsRoles; 

		/**
		 * The "Val" and plain accessors read and write the same field, so a value set through one
		 * is visible through the other; the same holds for each pair below.
		 */
		public String getActivityCategoryVal()
		{
			return ActivityCategory;
		}
		
		public void setActivityCategoryVal(String iNewVal)
		{
			ActivityCategory = iNewVal;
		}

		public String getActivityCategory()
		{
			return ActivityCategory;
		}

		public void setActivityCategory(String iNewVal)
		{
			ActivityCategory = iNewVal;
		}
		
		public String getActivityModeVal()
		{
			return ActivityMode;
		}
		
		public void setActivityModeVal(String iNewVal)
		{
			ActivityMode = iNewVal;
		}

		public String getActivityMode()
		{
			return ActivityMode;
		}

		public void setActivityMode(String iNewVal)
		{
			ActivityMode = iNewVal;
		}

		public boolean getRulesAllowedIndVal()
		{
			return RulesAllowedInd;
		}
		
		public void setRulesAllowedIndVal(boolean iNewVal)
		{
			RulesAllowedInd = iNewVal;
		}

		public boolean getRulesAllowedInd()
		{
			return RulesAllowedInd;
		}

		public void setRulesAllowedInd(boolean iNewVal)
		{
			RulesAllowedInd = iNewVal;
		}
		
		
		public boolean getExcludeMigrate()
		{
			return ExcludeMigrate;
		}
		
		public void setExcludeMigrate(boolean iNewVal)
		{
			ExcludeMigrate = iNewVal;
		}	
		
		public String getAdditionalText1Val()
		{
			return AdditionalText1;
		}
		
		public void setAdditionalText1Val(String iNewVal)
		{
			AdditionalText1 = iNewVal;
		}

		public String getAdditionalText1()
		{
			return AdditionalText1;
		}

		public void setAdditionalText1(String iNewVal)
		{
			AdditionalText1 = iNewVal;
		}

		public String getAdditionalText2Val()
		{
			return AdditionalText2;
		}
		
		public void setAdditionalText2Val(String iNewVal)
		{
			AdditionalText2 = iNewVal;
		}

		public String getAdditionalText2()
		{
			return AdditionalText2;
		}

		public void setAdditionalText2(String iNewVal)
		{
			AdditionalText2 = iNewVal;
		}

		public String getAdditionalText3Val()
		{
			return AdditionalText3;
		}
		

		public void setAdditionalText3Val(String iNewVal)
		{
			AdditionalText3 = iNewVal;
		}

		public String getAdditionalText3()
		{
			return AdditionalText3;
		}

		public void setAdditionalText3(String iNewVal)
		{
			AdditionalText3 = iNewVal;
		}		

		/**
		 * Both accessor pairs are backed by the base class's consolidated flag rather than a field
		 * in this class.
		 */
		public boolean getIsRelatedToConsolidatedOrderVal()
		{
			return isConsolidated();
		}
		
		public void setIsRelatedToConsolidatedOrderVal(boolean iNewVal)
		{
			setConsolidated(iNewVal);
		}

		public boolean getisRelatedToConsolidatedOrder()
		{
		return isConsolidated();
		}

		public void setisRelatedToConsolidatedOrder(boolean iNewVal)
		{
			setConsolidated(iNewVal);
		}    
		
	
		/**
		 * Besides the base rule, a step counts as synchronizable when AdditionalText1 equals
		 * "synchronizable" exactly (case-sensitive), so that text field also acts as a switch.
		 */
		@Override
		public boolean isSynchronizable()
		{
			if(super.isSynchronizable())
			{
			    return true;
			}
			if ((this.AdditionalText1 != null) && (this.AdditionalText1.equals(synchronizableCN)))
			{
			    return true;
			}
			return false;
			
		}

		public String getProductRelationsRolesVal() {
			return productRelationsRoles;
		}
		
		public void setProductRelationsRolesVal(String val) {
			productRelationsRoles = val;
		}
		
		public String getproductRelationsRoles() {
			return productRelationsRoles;
		}
		
		public void setproductRelationsRoles(String val) {
			productRelationsRoles = val;
		}
//=======================
		private List dependentSteps = new ArrayList();
		
		/**
		 * The list holds compound names in the form "processName_stepName"; `getDependentStepsRef`
		 * casts each element to `String`.
		 */
		public List getDependentStepsVal()
		{
			return dependentSteps;
		}
		
		/**
		 * Replacing the list after `getDependentStepsRef` has built its cache does not refresh
		 * that cache.
		 */
		public void setDependentStepsVal(List val)
		{
			dependentSteps = val;
		}
		
		public List getdependentSteps()
		{
			return dependentSteps;
		}
		
		public void setdependentSteps(List val)
		{
			dependentSteps = val;
		}
//=======================
		private ListSet dependentOnSteps;
		private ListSet dependentStepsRef;
		/**
		 * Built once and then cached. Example: the name "P_S" resolves to the step named S in
		 * process P that was registered by `endData`. A name with no registered step looks up
		 * null, and that null is passed to `add`.
		 */
		public ListSet getDependentStepsRef()
		{
			if (dependentStepsRef == null)
			{
				dependentStepsRef = new TypedListSet(OmsBpaStep.class);
				Iterator i = dependentSteps.iterator();
				while (i.hasNext())
				{
					String compundName = (String)i.next();
					OmsBpaStep step = (OmsBpaStep)compoundNameToStepMap.get(compundName);
					dependentStepsRef.add(step);
				}
			}
			return dependentStepsRef; 
		}
		
		public void addStepAsDependentOnStep(OmsBpaStep newVal)
		{
			if (dependentOnSteps == null)
			{
				dependentOnSteps = new TypedListSet(OmsBpaStep.class);
			}
			dependentOnSteps.add(newVal);
		}
		
		/**
		 * Returns the shared empty set rather than null when no dependency was added, so callers
		 * can iterate without a null check.
		 */
		public ListSet getDependentOnSteps()
		{
			if (dependentOnSteps == null)
				return EpiCollections.EMPTY_LISTSET;
			return dependentOnSteps;
		}
		
// ===================================	
	
		private NotificationMode sendNotification = null; 

		public NotificationMode getsendNotification()
		{
			return sendNotification;
		}

		public void setsendNotification(NotificationMode val)
		{
			sendNotification = val;
		}
		
		/**
		 * Runs the base processing first, then registers this step under the same
		 * "processName_stepName" key that `toStringDep` and `OmsBpaStepInst` build. The three
		 * places must keep that format in step.
		 */
		@Override
		public void endData()
		{
			super.endData();
			String procName = getParentProcess().getName();
			String name = getName();
			String key = procName+ "_" + name;
			compoundNameToStepMap.put(key,this);
			
		}
		
		// Callback to set the Requires Prerequisite Dependent Steps flag to the given value
		void setRequiresDependentPrereq(boolean newVal){
		    requiresDependentPrereq = newVal;    	
		}
		
		// Callback check if Dependent Steps are to be considered as PreReq
		boolean getRequiresDependentPrereqs(){
		    return requiresDependentPrereq ;    	
		}
		
		/**
		 * Builds the compound key from a step instance's step and parent process.
		 */
		public String toStringDep(StepInst stepInst)
		{    		
    		Step step = stepInst.getStep();
    		BusinessProcess busProc = step.getParentProcess();
    		return busProc.getName() + "_" + step.getName();
		}
	/**
	 * Kept separately from `productRelationsRoles`; the two fields do not affect each other.
	 */
	private String icsProductRelationsRoles;
	
	public void setIcsProductRelationsRoles(String val) {
		icsProductRelationsRoles = val;
	}

	public String getIcsProductRelationsRoles() {
		return icsProductRelationsRoles;
	}
	
	

    // private flag representing the Dependent Step PreRequisite for the Step.
    private boolean requiresDependentPrereq = false;
    
    // Check if Assignee Type is JMS and return 'server' as the Assignee instead of JMS Queue Step  
	@Override
	public String getAssignee()
	{
		if (getAssigneeType() == AssigneeType.jmsCN)
		{
			return "server";
		}
		return super.getAssignee();
	}

		public String getAdditionalText4() {
			return AdditionalText4;
		}
		public void setAdditionalText4(String iNewVal) {
			AdditionalText4 = iNewVal;
		}
		public String getAdditionalText5() {
			return AdditionalText5;
		}
		public void setAdditionalText5(String iNewVal) {
			AdditionalText5 = iNewVal;
		}

		public boolean getAllowReplaceOffer() {
			return AllowReplaceOffer;
		}
		public void setAllowReplaceOffer(boolean allowReplaceOffer) {
			this.AllowReplaceOffer = allowReplaceOffer;
		}
		
}
