/*
 * Models one selectable entry in a quantity negotiation, stored by the data manager under a string
 * primary key. Property storage is left to abstract accessors. Each public ...Val wrapper calls
 * one accessor, catches any exception, pushes message 3009 onto the session message stack and
 * returns a sentinel: null, false, Integer.MIN_VALUE+1 or errorCN. The short-named methods at the
 * end forward to these wrappers, so callers get sentinels rather than exceptions, except for the
 * selection index pair, which calls the raw accessors. getDisplayName reaches the order action
 * through the linked activity to fill display holders.
 */
package mellano.oms.ahi;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.ActivitySelection;
import mellano.ofc.process.Negotiable;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;

public abstract class QuantitySelection extends IlEntity implements ActivitySelection, BusinessObject, NonTransactional, OnCreate {

  /**
   * The NoTransaction value sits beside the NonTransactional marker interface, and PrimaryKey
   * names ObjName as the key used by find and create.
   */
  public static final String atch$QuantitySelection$NoTransaction = "yes";
  public static final String atch$QuantitySelection$PrimaryKey = "ObjName";

  /**
   * Both methods go through the shared data manager keyed on QuantitySelection.class and return a
   * plain IlEntity, so callers must downcast; only create declares DataManagerException.
   */
  public static IlEntity find(String pk) { return (IlEntity) DataManagerFactory.get().findByPrimaryKey(QuantitySelection.class, pk); }
  public static IlEntity create(String pk) throws DataManagerException { return (IlEntity) DataManagerFactory.get().create(QuantitySelection.class, pk); }
  /**
   * The superclass setup runs first, then a new selection starts available for selection and not
   * completed; the other properties are not set here.
   */
  public void onCreate()
  {
	 super.onCreate();

	  setisAvailableForSelection(true);
	  setisCompleted(false);
  }

  /**
   * These abstract accessors are implemented by the concrete subclass; the public ...Val wrappers
   * below guard calls to them.
   */
  public abstract String getOANameAndType(); public abstract  void setOANameAndType(String newVal); 
  public abstract String getserviceId(); public abstract  void setserviceId(String newVal); 
  public abstract boolean getisSelected(); public abstract  void setisSelected(boolean newVal); 
  public abstract NegotiableActivity getiqActivityInstance(); public abstract  void setiqActivityInstance(NegotiableActivity newVal); 
  public abstract int getorderActionQuantitySeqNumber(); public abstract  void setorderActionQuantitySeqNumber(int newVal); 
  public abstract boolean getisAvailableForSelection(); public abstract  void setisAvailableForSelection(boolean newVal); 

  /**
   * Commit eligibility lives in this instance field rather than behind an abstract accessor, and
   * starts true for each new object.
   */
  private boolean m_eligibleForCommit = true;
  public boolean isEligibleForCommit() { return m_eligibleForCommit;}
  public void setEligibleForCommit(boolean val) { m_eligibleForCommit = val; }
  
  /**
   * Being protected, the completion flag, quantity activity link and selection index are reached
   * from outside only through the public wrappers.
   */
  protected abstract boolean getisCompleted(); protected abstract void setisCompleted(boolean newVal); 
  protected abstract NegotiableActivity getquantityActivityRef(); protected abstract void setquantityActivityRef(NegotiableActivity newVal); 
  protected abstract int getselectionIndex(); protected abstract void setselectionIndex(int newVal); 

  /**
   * Fills three output holders: the external and internal reference numbers of the order action
   * reached through the linked activity, and this selection's service id. Returns successCN only
   * after all three are set.
   */
  public ErrorCode getDisplayName(StringHolder oOARefNum,StringHolder oOAExtRefNum,StringHolder oServiceId) 
  {
	 ErrorCode errCode = ErrorCode.successCN;
	try
	{


		// A null activity makes the next call throw, and the catch block turns that into message
		// 3009 and errorCN.
		NegotiableActivity iqActivity = getIqActivityInstanceVal();

		OmOrderAction orderAction = null;

		// The holder starts with a null value, and getOrderAction fills it in.
		OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);

		errCode = iqActivity.getOrderAction(orderActionH);

		// Both a failed lookup and one that leaves the holder empty push message 381 with an empty
		// String list and return errorCN, and leave the output holders untouched.
		if(errCode != ErrorCode.successCN)
		{
			IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class),null,null,null,null,0);
			return ErrorCode.errorCN;
		}

		orderAction = orderActionH.value;

		if(orderAction == null)
		{
			IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class),null,null,null,null,0);
			return ErrorCode.errorCN;
		}



			oOAExtRefNum.value = orderAction.getExtReferenceNumVal();
			oOARefNum.value = orderAction.getReferenceNumberVal();
			oServiceId.value = getServiceIdVal();

	}
	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}

	return ErrorCode.successCN;
  }



/**
 * Null can mean either that no activity is linked or that the accessor failed; only the message
 * stack tells the two apart.
 */
public NegotiableActivity getQuantityActivityRefVal(){
	try{
                 return getquantityActivityRef();
	 }
	 catch(Exception e){
                 IlMessage msg = new IlMessage(3009,e,true);     //3009 internal error
                 IlSession.getSession().getMessageStack().push(msg);
				 return null;
	 }
        }

/**
 * Void setter wrappers like this one report failure only on the message stack.
 */
public void setQuantityActivityRefVal(NegotiableActivity newVal){
	try{
                 setquantityActivityRef(newVal);
	 }
	 catch(Exception e){
                 IlMessage msg = new IlMessage(3009,e,true);     //3009 internal error
                 IlSession.getSession().getMessageStack().push(msg);
	 }
        }

public void setIndex(int newVal){
	try{
                 setselectionIndex(newVal);
	 }
	 catch(Exception e){
                 IlMessage msg = new IlMessage(3009,e,true);     //3009 internal error
                 IlSession.getSession().getMessageStack().push(msg);
	 }
        }

/**
 * Integer.MIN_VALUE+1 is the error sentinel, also used by getOrderActionQuantitySeqNumberVal. It
 * is a legal int, so only the message stack separates it from a stored value.
 */
public int getIndex(){
	try{
                 return getselectionIndex();
	 }
	 catch(Exception e){
                 IlMessage msg = new IlMessage(3009,e,true);     //3009 internal error
                 IlSession.getSession().getMessageStack().push(msg);
				 return Integer.MIN_VALUE+1;
	 }
        }


	public String getOANameAndTypeVal() {
		try {
			return getOANameAndType();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true); //3009 internal error
		    IlSession.getSession().getMessageStack().push(msg);
			return null;
		}

	}


	/**
	 * Unlike the void setters, the string setters also return errorCN on failure.
	 */
	public ErrorCode setOANameAndTypeVal(String newval) {
		try {
			setOANameAndType(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true); //3009 internal error
		    IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}

		return ErrorCode.successCN;
	}



	public String getServiceIdVal() {
		try {
			return getserviceId();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true); //3009 internal error
		    IlSession.getSession().getMessageStack().push(msg);
			return null;
		}

	}


	public ErrorCode setServiceIdVal(String newval) {
		try {
			setserviceId(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true); //3009 internal error
		    IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}

		return ErrorCode.successCN;
	}


	/**
	 * False comes back both for a stored false and for an accessor error.
	 */
	public boolean getIsSelectedVal() {
		try {
			return getisSelected();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true); //3009 internal error
		    IlSession.getSession().getMessageStack().push(msg);
			return false;
		}

	}


	public void setIsSelectedVal(boolean newval) {
		try {
			setisSelected(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true); //3009 internal error
		    IlSession.getSession().getMessageStack().push(msg);
		}


	}



	public NegotiableActivity getIqActivityInstanceVal() {
		try {
			return getiqActivityInstance();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true); //3009 internal error
		    IlSession.getSession().getMessageStack().push(msg);
			return null;
		}

	}


	public void setIqActivityInstanceVal(NegotiableActivity newval) {
		try {
			setiqActivityInstance(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true); //3009 internal error
		    IlSession.getSession().getMessageStack().push(msg);
		}


	}



	public int getOrderActionQuantitySeqNumberVal() {
		try {
			return getorderActionQuantitySeqNumber();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true); //3009 internal error
		    IlSession.getSession().getMessageStack().push(msg);
			return Integer.MIN_VALUE+1;
		}

	}


	public void setOrderActionQuantitySeqNumberVal(int newval) {
		try {
			setorderActionQuantitySeqNumber(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true); //3009 internal error
		    IlSession.getSession().getMessageStack().push(msg);
		}


	}



	public boolean getIsAvailableForSelectionVal() {
		try {
			return getisAvailableForSelection();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true); //3009 internal error
		    IlSession.getSession().getMessageStack().push(msg);
			return false;
		}

	}


	public void setIsAvailableForSelectionVal(boolean newval) {
		try {
			setisAvailableForSelection(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true); //3009 internal error
		    IlSession.getSession().getMessageStack().push(msg);
		}


	}



	public boolean getIsCompletedVal() {
		try {
			return getisCompleted();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true); //3009 internal error
		    IlSession.getSession().getMessageStack().push(msg);
			return false;
		}

	}


	public  void setIsCompletedVal(boolean newval) {
		try {
			setisCompleted(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true); //3009 internal error
		    IlSession.getSession().getMessageStack().push(msg);
		}


	}

	/**
	 * Method:  compareBySeqNumber
	 * Description: Comparator to compare two objects for order based on its sequence number
	 *
	 */
	public static int compareBySeqNumber(Object firstQSel,Object secondQSel) {
		// Null or non-QuantitySelection operands compare as equal. Otherwise the order is
		// ascending by sequence number: 3 against 5 gives -1, 5 against 5 gives 0, 7 against 5
		// gives 1.
		try {

			if((firstQSel == null) || (secondQSel == null))
			{
				return 0;
			}

			if(!(firstQSel instanceof QuantitySelection) || !(secondQSel instanceof QuantitySelection))
			{
				return 0;
			}

			// A failed read yields Integer.MIN_VALUE+1, so that selection sorts ahead of every
			// stored sequence number above that value.
			int firstIdx  = ((QuantitySelection)firstQSel).getOrderActionQuantitySeqNumberVal();
			int secondIdx = ((QuantitySelection)secondQSel).getOrderActionQuantitySeqNumberVal();

			if(firstIdx < secondIdx)
			{
				return -1;

			} else if(firstIdx <= secondIdx) {
				return 0;
			} else {
				return 1;
			}

		} catch (Exception e) {
			// The exception path returns a negative value, which a sort reads as the first operand
			// being smaller.
			IlMessage msg = new IlMessage(3009,e,true); //3009 internal error
		    IlSession.getSession().getMessageStack().push(msg);
			return Integer.MIN_VALUE+1;
		}

	}


	/**
	 * The short-named methods below forward to the guarded ...Val wrappers, so they return
	 * sentinels instead of throwing.
	 */
	public Negotiable getActivity( ) {
		return getIqActivityInstanceVal();
	}

	public String getDisplay( ) {
		return getOANameAndTypeVal();
	}

	public Negotiable getQuantityActivity() {
		return getQuantityActivityRefVal();
	}


	/**
	 * Unlike its neighbours, this calls the raw accessor, so a storage exception reaches the
	 * caller instead of the message stack.
	 */
	public int getSelectionIndex( ) {
		return getselectionIndex();
	}

	public int getSequenceNumber( ) {
		return getOrderActionQuantitySeqNumberVal();
	}

	
	public String getServiceId( ) {
		return getServiceIdVal();
	}

	public boolean isAvailableForSelection( ) {
		return getIsAvailableForSelectionVal();
	}

	public boolean isCompleted( ) {
		return getIsCompletedVal();
	}
	public boolean isSelected( ) {
		return getIsSelectedVal();
	}

	/**
	 * The cast runs before the guarded wrapper, so a Negotiable that is not a NegotiableActivity
	 * throws ClassCastException to the caller; null passes the cast.
	 */
	public void setActivity( Negotiable  val) {
		setIqActivityInstanceVal((NegotiableActivity) val);
	}

	public void setAvailableForSelection( boolean  val) {
		setIsAvailableForSelectionVal(val);
	}

	public void setCompleted( boolean  val) {
		setIsCompletedVal(val);
	}

	/**
	 * The ErrorCode from setOANameAndTypeVal is dropped, so failures show only on the message
	 * stack.
	 */
	public void setDisplay( String  val) {
		setOANameAndTypeVal(val);
	}

	public void setQuantityActivity( Negotiable  val) {
		// As in setActivity, a wrong type throws ClassCastException here, outside the wrapper's
		// try block.
		setQuantityActivityRefVal((NegotiableActivity)val);
	}

	public void setSelected( boolean  val) {
		setIsSelectedVal(val);
	}

	/**
	 * This calls the raw setter, so an exception propagates instead of being pushed as message
	 * 3009.
	 */
	public void setSelectionIndex( int  val) {
		setselectionIndex( val);
	}

	public void setSequnceNumber( int  val){
		setOrderActionQuantitySeqNumberVal(val);
	}

	public void setServiceId( String  val) {
		setServiceIdVal(val);
	}




}
