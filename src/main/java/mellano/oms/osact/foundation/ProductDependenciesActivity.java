/*
 * Automatic workflow activity that hands loading, checking and saving to a DependenciesManager it
 * creates lazily. The mode comes from the activity's assignment. If there is none, it comes from
 * the subtype: HandleAssociatedProducts gives AAP and ResolveDependencies gives ORD; any other
 * subtype is an error. The manager is built through Factory and initialized with that mode and
 * this activity. check and save use it directly, so load or getDependenciesManager must run first.
 * Failures are reported on the session message stack and returned as errorCN.
 */
package mellano.oms.osact.foundation;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.Assignment;
import mellano.oms.ahi.AssignmentHolder;
import mellano.oms.ahi.AutomaticActivity;
import mellano.oms.ics.Service;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.AHModeTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;

import com.mellano.cih.services.orderingactivities.lib.ProductDependenciesSDO;

import java.util.List;

public abstract class ProductDependenciesActivity
extends AutomaticActivity implements NonTransactional, OnCreate
{

	/**
	 * Returns the Proxy instance of this entity, having the given primary key
	 * @return IlEntity Proxy instance from DM
	 */

	public static IlEntity find(String pk)
	{
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(ProductDependenciesActivity.class, pk);
	}

	/**
	 * Returns a new instance of this entity, having the given primary key
	 * @return IlEntity Proxy instance from DM
	 */

	public static IlEntity create(String pk) throws DataManagerException
	{
		return (IlEntity)DataManagerFactory.get().create(ProductDependenciesActivity.class, pk);
	}

	/** Primary key attribute of Product Dependencies activity entities. */
	public static final String atch$ProductDependenciesActivity$PrimaryKey = "ObjName";
	/**
	 * Null until createDependenciesManager succeeds, and reset to null when its initialization
	 * fails.
	 */
	private DependenciesManager dpm;
	/**
	 * Recomputed from getMode each time load runs or getDependenciesManager has to create the
	 * manager.
	 */
	public AHModeTP.AHMode activityMode;

	/**
	 * The entity is being created.
	 */

	public void onCreate(){
		super.onCreate();
	}

	public DependenciesManager getDependenciesManager() {
		if(dpm == null) {
			// getMode can push message 28 before the subtype fallback below, so that message can
			// stay on the stack even when the fallback then finds a mode.
			activityMode = getMode();
			if (activityMode==null){
				if (this instanceof HandleAssociatedProducts){
					activityMode = AHModeTP.AAP;
				} else if (this instanceof ResolveDependencies){
					activityMode = AHModeTP.ORD;
				} else { //something is wrong -- cannot determine mode and not one of us
					IlMessage msg = new IlMessage(22, true); 
					IlSession.getSession().getMessageStack().push(msg);
					return null;
				}
			}
			// create the dependencies manager for this activity
			DependenciesManager ret = createDependenciesManager();
			// ret is only checked for null; createDependenciesManager has already stored the same
			// object in dpm, which is what is returned.
			if(ret == null)	return null;
		}
		return dpm;
	}

	public ResolveDependenciesService getResolveDependenciesService() {
		// These service getters never create the manager, so they return null until load or
		// getDependenciesManager has run successfully.
		if(dpm == null)	return null;
		return dpm.getResolveDependenciesService();
	}

	public AssociatedProductsService getAssociatedProductsService() {
		if(dpm == null)	return null;
		return dpm.getAssociatedProductsService();
	}

	/**
	 * Creates the entity, stores it in dpm, then initializes it; if either step fails, dpm ends up
	 * null and null is returned.
	 */
	protected DependenciesManager createDependenciesManager(){
		IlEntityHolder dpmH = new IlEntityHolder();
		Factory.createEntity(DependenciesManager.class, dpmH);
		if(dpmH.value == null)	return null;
		dpm = (DependenciesManager)dpmH.value;
		// Any result other than successCN counts as failure, and the half-initialized manager is
		// dropped.
		if(dpm.initAttributes(activityMode, this) != ErrorCode.successCN)	{
			dpm = null;
			return null;
		}
		return dpm;
	}

	public ErrorCode load(BooleanHolder ioIsToPromptForm){
		try{
			activityMode = getMode();
			if (activityMode==null){
				if (this instanceof HandleAssociatedProducts){
					activityMode = AHModeTP.AAP;
				} else if (this instanceof ResolveDependencies){
					activityMode = AHModeTP.ORD;
				} else { 
					IlMessage msg = new IlMessage(22, true); 
					IlSession.getSession().getMessageStack().push(msg);
					return ErrorCode.errorCN;
				}
			}
			// create the dependencies manager if missing
			if(dpm == null && createDependenciesManager() == null){
				return ErrorCode.errorCN;
			}
			// The manager decides whether the form should be prompted, through the holder.
			return dpm.load(ioIsToPromptForm);
		}
		catch (Exception e)
		{ 
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		} 
	}

	public ErrorCode setRulesAttributeHook(){

		try
		{
			ErrorCode retStatus = null;
			// A non-success from the parent is mapped to errorCN before the associated-products
			// step is tried.
			retStatus = super.setRulesAttributeHook();
			if (retStatus != ErrorCode.successCN)
			{
				return ErrorCode.errorCN;
			}

			//for AAP activity: make additional initializations
			if (getAssociatedProductsService() != null){
				retStatus = getAssociatedProductsService().setRulesAttributeHook();
			}

			return retStatus;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}


	/**
	 * The local activityMode shadows the field, so this method never changes the field itself.
	 */
	protected AHModeTP.AHMode getMode(){
		AHModeTP.AHMode activityMode = null;
		Assignment assignment = null;
		AssignmentHolder assignmentH = new AssignmentHolder(assignment);
		ErrorCode oStatus=this.getAssignment(assignmentH);
		assignment = assignmentH.value;
		// If the assignment lookup fails or yields nothing, message 28 is pushed with this
		// activity's class name and order action id, and null is returned.
		if ((assignment == null)||(oStatus!=ErrorCode.successCN)){
			String className = null;
			List msgParams = new  TypedList(String.class);
			className = Uti.GetClassNameFromMem(this );
			msgParams.add(className);
			msgParams.add(Utils.strCast(this.getorderActionId()));
			IlSession.getSession().getMESSAGE_STACKVal().
			push(28,msgParams,null,null,null,null,0);
			return null;
		}
		activityMode = assignment.getModeVal();
		return activityMode;
	}

	/**
	 * Delegates the check to the DependenciesManager.
	 */
	public ErrorCode check()
	{
		try{
			// If load has not created the manager, dpm is null; the resulting exception is caught
			// below and reported as errorCN.
			return dpm.check();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Asks for the activity to be locked before check runs.
	 */
	public boolean lockBeforeCheck(){
		return true;
	}

	/**
	 * Uses ActivityManager to run the activity of the given workflow step
	 * @param   step   workflow step
	 */
	public static void run(StepInst step){
		ActivityManager.getInstance().runActivity(step);
	}

	/**
	 * The status is set to Success before delegation so that it has a value even if dpm.save does
	 * not set one.
	 */
	public ErrorCode save(ActivityCompletionStatusHolder oCompletionStatus){
		ErrorCode res = ErrorCode.successCN;
		oCompletionStatus.value = ActivityCompletionStatusTP.Success;
		try{

			res = dpm.save(oCompletionStatus);   
		}
		catch (Exception e)
		{  res = ErrorCode.errorCN;
		// On an exception, the result and the status are both switched to failure before
		// returning.
		oCompletionStatus.value = ActivityCompletionStatusTP.Failure;
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return res;
		}

		return res;
	}

	/**
	 * No activity-specific SDO class; data goes through the shared ProductDependenciesSDO class
	 * returned below.
	 */
	public java.lang.Class getSdoClass() {
		return null;
	}

	public java.lang.Class getSharedSdoClass() {
		return ProductDependenciesSDO.class;
	}

	/* Reset activity */
	public void reset(){
		super.reset();
	}
   
	/**
	 * Thin public wrapper around the inherited attribute setter.
	 */
	public void setForceCreateOptionalVal(boolean value)
	{
		setforceCreateOptional(value);
	}

	public String getNextServiceTypeVal()
	{
		return getnextServiceType();
	}

	/*
	 * Is activity in redo mode  
	 */
	public boolean isInRedoMode ()
	{
		return super.isInRedoMode();

	}


	/**
	 * Returns whatever the inherited add method reports for the given association type.
	 */
	public boolean addAssociationTypesVal(AssociationTypeTP.AssociationType type ) {
		return addassociationTypes( type );
	}

	public boolean addItemTypesVal(CatalogItemTypeTP.CatalogItemType type ) {
		return additemTypes( type );
	}
	
	/**
	 * No extra mapping; the override only defers to the parent.
	 */
	@Override
	public ErrorCode preMapping(Service service) {
		return super.preMapping(service);
	}
	
	

}
