package mellano.oms.oshooks;

import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.ofc.process.Activity;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.Factory;
import mellano.oms.oem.OmOrderAction;

/**
 * ActivityHooks implementation class
 */
public abstract class ActivityHooks implements BusinessObject {

	/**
	 * Gets the ObjName value for this object.
	 * DO NOT call setmethods for attributes managed by persistence layer
	 */
	abstract public String getObjName();


	/**
	 * Sets the ObjName value for this object.
	 * @param string
	 *            ObjName
	 * @exception ReadOnlyAttributeException
	 */
	abstract public void setObjName(String string)
		throws mellano.epi.error.ReadOnlyAttributeException;


	/** indicates if the transaction should be used at the database level */
	static final public String atch$ActivityHooks$NoTransaction = "yes";

	/** holds the primary key expression for the object * */
	static final public String atch$ActivityHooks$PrimaryKey = "ObjName";

	/**
	 * Created lazily by getInstance. The synchronized getInstance means only one instance is ever
	 * assigned.
	 */
	private static ActivityHooks instance;
	
	/**
	 * create an instance of this class for using the hooks
	 * 
	 * @return the singleton
	 */
	public synchronized static ActivityHooks getInstance() {
		if (instance == null) {
			// The class is abstract, so the instance comes from Factory.CreateAnon rather than
			// new.
			instance = (ActivityHooks) Factory.CreateAnon(ActivityHooks.class);
		}
		return instance;
	}
	
	/**
	 * Indicates if a quotation call is needed when the activity is loaded
	 * @param oa
	 * @param activity
	 */
	public static boolean isQuotationCallNeededOnActivityLoad(OmOrderAction oa, Activity activity) {
		return _isQuotationCallNeededOnActivityLoad(oa, activity);		
	}
	
	/**
	 * This is static, so the public wrapper always runs this body. A subclass from the factory
	 * cannot change it, unlike _isReinitialize.
	 */
	protected static boolean _isQuotationCallNeededOnActivityLoad(OmOrderAction oa, Activity activity) {
		boolean isInProvideMode = OaNameGroup.getInstance()
				.isProvideOA(oa.getOrderTypeNameVal());
		boolean isInReplaceOfferMode = OaNameGroup.getInstance()
				.isReplaceOfferOA(oa.getOrderTypeNameVal());
		// Quotation runs only for provide or replace-offer actions, and never while the activity
		// is in redo mode.
		return (isInProvideMode || isInReplaceOfferMode)
				&& !activity.isInRedoMode();
	}

    /**
     * This method indicates if process variables should be saved and then loaded from the activity or not
     * @param m_currentActivity
     * @return true if everything should be saved and reloaded
     */
	public static boolean isReinitialize(Activity m_currentActivity){
		return getInstance()._isReinitialize(m_currentActivity);
	}
	
    protected boolean _isReinitialize(Activity m_currentActivity){
        // By default, process variables are always saved and reloaded.
        return true;
    }
}
