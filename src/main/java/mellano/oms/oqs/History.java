package mellano.oms.oqs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.oms.apqs.QsEntity;
import mellano.oms.gui.OrderHistoryNodeObject;
import mellano.oms.gui.UpUserProfile;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.Domain;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.LanguageCodeTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.oem.OmOrderAction;

import java.util.Iterator;
import java.util.List;

/**
    <H4><center>Overview:</center></H4>
    This entity is a wrapper Entity that enables to select a group of order actions per a user. <br></br>
 * This Entity has two queries:
 * - queryOfLastWeek - Getting the order actions of the user for the last week.
 * - queryByMonths - Getting the order actions of the user in the last X months.
 */
public abstract class History extends QsEntity implements Persistent,NonTransactional{

	// ATCH start class
	/**
	* Marker that specifies the relevant class does not need to be transactional
	**/
	public static final String atch$History$NoTransaction="yes";

	/**
	* Marker that specifies the relevant class's primary key name
	**/
	public static final String atch$History$PrimaryKey="ObjName";
	// ATCH end class

	// ATCH start header public:StdFind

	/**
	* find an object of History by its object name<br>
	* @param pKey
	* @return the found object
	**/
	public static IlEntity find(String pKey)
	{
		// The key is matched against the primary key named by the marker above, ObjName.
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(History.class, pKey);
	}

	/**
	* create a new History object with <tt>pKey</tt> as its object name
	* @param pKey
	* @return the created object
	* @throws DataManagerException
	**/
	public static IlEntity create(String pKey) throws DataManagerException
	{
		// Unlike the query methods, a DataManagerException is passed to the caller instead of
		// being turned into a message.
		return (IlEntity)DataManagerFactory.get().create(History.class, pKey);
	}
	// ATCH end header public:StdFind

	// ATCH start getter name orderactionid
	public abstract String getorderActionId();
	// ATCH end getter name

	// ATCH start setter name orderactionid
	public abstract void setorderActionId(String orderActionId);
	// ATCH end setter name

	// ATCH start getter name orderid
	public abstract String getorderId();
	// ATCH end getter name

	// ATCH start setter name orderid
	public abstract void setorderId(String orderId);
	// ATCH end setter name

	// ATCH start getter name orderreferencenumber
	public abstract String getorderReferenceNumber();
	// ATCH end getter name

	// ATCH start setter name orderreferencenumber
	public abstract void setorderReferenceNumber(String orderReferenceNumber);
	// ATCH end setter name

	// ATCH start getter name orderactionreferencenumber
	public abstract String getorderActionReferenceNumber();
	// ATCH end getter name

	// ATCH start setter name orderactionreferencenumber
	public abstract void setorderActionReferenceNumber(String orderActionReferenceNumber);
	// ATCH end setter name

	// ATCH start getter name customerid
	public abstract String getcustomerId();
	// ATCH end getter name

	// ATCH start setter name customerid
	public abstract void setcustomerId(String customerId);
	// ATCH end setter name

	// ATCH start getter name ordertypename
	public abstract ActionTypeTP.ActionType getorderTypeName();
	// ATCH end getter name

	// ATCH start setter name ordertypename
	public abstract void setorderTypeName(ActionTypeTP.ActionType orderTypeName);
	// ATCH end setter name

	// ATCH start getter name orderactionstatus
	public abstract OrderActionStatusTP.OrderActionStatus getorderActionStatus();
	// ATCH end getter name

	// ATCH start setter name orderactionstatus
	public abstract void setorderActionStatus(OrderActionStatusTP.OrderActionStatus orderActionStatus);
	// ATCH end setter name

	// ATCH start getter name reason
	public abstract String getreason();
	// ATCH end getter name

	// ATCH start setter name reason
	public abstract void setreason(String reason);
	// ATCH end setter name

	// ATCH start getter name reasonfreetext
	public abstract String getreasonFreeText();
	// ATCH end getter name

	// ATCH start setter name reasonfreetext
	public abstract void setreasonFreeText(String reasonFreeText);
	// ATCH end setter name

	// ATCH start getter name ordermode
	public abstract DynOrderModeTP.DynOrderMode getorderMode();
	// ATCH end getter name

	// ATCH start setter name ordermode
	public abstract void setorderMode(DynOrderModeTP.DynOrderMode orderMode);
	// ATCH end setter name

	// ATCH start getter name serviceid
	public abstract String getserviceId();
	// ATCH end getter name

	// ATCH start setter name serviceid
	public abstract void setserviceId(String serviceId);
	// ATCH end setter name

	// ATCH start getter name servicetype
	public abstract String getserviceType();
	// ATCH end getter name

	// ATCH start setter name servicetype
	public abstract void setserviceType(String serviceType);
	// ATCH end setter name
	//////////////////////////////////////////////////////////////////////
	// Query : queryOfLastWeek
	// Signature: mellano.oms.oqs.History[] queryOfLastWeek( java.lang.String)
	//////////////////////////////////////////////////////////////////////
	public static final String atch$queryOfLastWeek$Signature="mellano.oms.oqs.History[] queryOfLastWeek( java.lang.String)";

	// ATCH start function ExtrnQuery

	public static ListSet queryOfLastWeek(String iUserId){
		try
		{
			// Failure paths return the shared EMPTY_LISTSET rather than this fresh list. A caller
			// gets a different instance on failure than on an empty success.
			ListSet historyResults=new TypedListSet(History.class);
			History historyResult=null;
			IlQuery historyQuery=null;
			// Rows arrive untyped and are narrowed to History only in the loop below.
			List objList=new TypedList(Object.class);
			ErrorCode opStatus=null;
			IlSession session=IlSession.getSession();
			IlMessageStack msgStack=null;
			List msgParams=new TypedList(String.class);
			LanguageCodeTP.LanguageCode userLang=null;

			//check session
			if(session==null){
				return EpiCollections.EMPTY_LISTSET;
			}
			msgStack=session.getMESSAGE_STACKVal();

			//get user lang
			userLang=session.getLanguageCodeVal();
			if(userLang==null){
				// When the session has no language, the domain default is used. The query always
				// receives a language and never null.
				userLang=(LanguageCodeTP.LanguageCode)LanguageCodeTP.def.findByCode(Domain.getDefaultLanguage());
			}

         //if assignment type is T, set user id as the team
         if (OmOrderAction.assignmentType.equals("T"))
         		iUserId=Utils.strCast(session.getTeamVal());
			
         // This check runs after the team override, so it tests the value that is actually bound
         // to the query.
         if (iUserId==null){
				msgStack.push(398,
							  EpiCollections.singletonTypedList(String.class,"i_userId"),null,null,null,null,0);
				return EpiCollections.EMPTY_LISTSET;
			}

			//execute the queryOfLastWeek query
			IlQueryHolder historyQueryH=new IlQueryHolder(historyQuery);
			// The query is looked up by name through a holder that acts as an out parameter. The
			// name must match a defined query.
			opStatus=IlQuery.getTheQuery("queryOfLastWeek",historyQueryH);
			historyQuery=historyQueryH.value;
			if(opStatus!=ErrorCode.successCN){
				// Message 586 is pushed both when the query lookup fails and when execution fails,
				// so it does not say which step failed.
				msgStack.push(586,
							  new TypedList(String.class),null,null,null,null,0);
				return EpiCollections.EMPTY_LISTSET;
			}
			// A success status does not guarantee a query object, so a null holder value is
			// checked separately and reported as 387.
			if(historyQuery==null){
				msgStack.push(387,
						      EpiCollections.singletonTypedList(String.class,"historyQuery"),
							  null,null,null,null,0);
				return EpiCollections.EMPTY_LISTSET;
			}

			opStatus=historyQuery.addParameter(userLang);
			// The query takes its parameters in the order they are added: language, language
			// again, user id, then the current time. Both language slots get the same resolved
			// value, and moving any line changes which value fills which slot.
			opStatus=historyQuery.addParameter(userLang);
            opStatus=historyQuery.addParameter(iUserId);
			    if(opStatus!=ErrorCode.successCN){
				   msgParams.add(Utils.strCast(iUserId));
				   msgParams.add("queryOfLastWeek");
				   msgStack.push(411,
							     msgParams,null,null,null,null,0);
				   return EpiCollections.EMPTY_LISTSET;
			    }

			 // The current time is formatted as an Oracle time string and bound last. The week
			 // window is measured from this value.
			 String sysdate=DateTime.toOracleTime(DateTime.getDate());
             opStatus=historyQuery.addParameter(sysdate);

            opStatus=historyQuery.executeQuery(objList);
			    if(opStatus!=ErrorCode.successCN){
				   msgStack.push(586,
							     new TypedList(String.class),null,null,null,null,0);
				   return EpiCollections.EMPTY_LISTSET;
			    }

			// If you have come to here, populate list
			Iterator objIterator=objList.iterator();
			while(objIterator.hasNext())
			{
				Object entry=objIterator.next();
				// Each row must be a History. A row of any other type throws ClassCastException,
				// which the catch below turns into an empty result.
				historyResult=(History)entry;
				historyResults.add(historyResult);
			}

			return historyResults;
		}catch( Exception e ) {
			//General exception handling
			IlMessage msg = new IlMessage(3009, e, true);
			// Any exception, including a failed cast of a result row, ends here. The caller gets
			// an empty list and never an exception, so an empty result and a failure can be told
			// apart only through message 3009 on the stack.
			IlSession.getSession().getMessageStack().push(msg);
			// Return value in case of General exception
			return EpiCollections.EMPTY_LISTSET;
		}
	}
	// ATCH end function ExtrnQuery

	//////////////////////////////////////////////////////////////////////
	// Query : queryByMonths
	// Signature: mellano.oms.oqs.History[] getByMonths( java.lang.String, int)
	//////////////////////////////////////////////////////////////////////
	public static final String atch$getByMonths$Signature="mellano.oms.oqs.History[] getByMonths( java.lang.String, int)";

	// ATCH start function ExtrnQuery

	public static ListSet getByMonths(String iUserId,int iNumberOfMonths){
		try
		{
			ListSet historyResults=new TypedListSet(History.class);
			History historyResult=null;
			IlQuery historyQuery=null;
			List objList=new TypedList(Object.class);
			ErrorCode opStatus=null;
			IlSession session=IlSession.getSession();
			IlMessageStack msgStack=null;
			List msgParams=new TypedList(String.class);
			LanguageCodeTP.LanguageCode userLang=null;

			//check session
			if(session==null){
				return EpiCollections.EMPTY_LISTSET;
			}
			msgStack=session.getMESSAGE_STACKVal();

			//get user lang
			userLang=session.getLanguageCodeVal();
			if(userLang==null){
				userLang=(LanguageCodeTP.LanguageCode)LanguageCodeTP.def.findByCode(Domain.getDefaultLanguage());
			}

         //if assignment type is T, set user id as the team
         if (OmOrderAction.assignmentType.equals("T"))
         		iUserId=Utils.strCast(session.getTeamVal());
			
         if (iUserId==null){
				msgStack.push(398,
							  EpiCollections.singletonTypedList(String.class,"i_userId"),null,null,null,null,0);
				return EpiCollections.EMPTY_LISTSET;
			}
			// Only this exact value (Integer.MIN_VALUE + 1) is rejected, with the same message 398
			// used for a null user id. Integer.MIN_VALUE, zero and other negative counts pass
			// through to the query.
			if (iNumberOfMonths==-2147483647){
				msgStack.push(398,
							  EpiCollections.singletonTypedList(String.class,"i_numberOfMonths"),null,null,null,null,0);
				return EpiCollections.EMPTY_LISTSET;
			}

			//execute the queryByMonths query
			IlQueryHolder historyQueryH=new IlQueryHolder(historyQuery);
			// The name here is "queryByMonths", although the method is getByMonths.
			opStatus=IlQuery.getTheQuery("queryByMonths",historyQueryH);
			historyQuery=historyQueryH.value;
			if(opStatus!=ErrorCode.successCN){
				msgStack.push(586,
							  new TypedList(String.class),null,null,null,null,0);
				return EpiCollections.EMPTY_LISTSET;
			}
			if(historyQuery==null){
				msgStack.push(387,
						      EpiCollections.singletonTypedList(String.class,"historyQuery"),
							  null,null,null,null,0);
				return EpiCollections.EMPTY_LISTSET;
			}

			opStatus=historyQuery.addParameter(userLang);
			// Same positional order as queryOfLastWeek, with the month count inserted between the
			// user id and the current time. The queryByMonths definition must expect exactly this
			// sequence.
			opStatus=historyQuery.addParameter(userLang);
            opStatus=historyQuery.addParameter(iUserId);
			    if(opStatus!=ErrorCode.successCN){
				   // msgParams is filled at most once per call, because every failure path returns
				   // immediately after pushing.
				   msgParams.add(Utils.strCast(iUserId));
				   msgParams.add("queryByMonths");
				   msgStack.push(411,
							     msgParams,null,null,null,null,0);
				   return EpiCollections.EMPTY_LISTSET;
			    }
            // The month count is boxed because addParameter takes objects.
            opStatus=historyQuery.addParameter(new Integer(iNumberOfMonths));
			    if(opStatus!=ErrorCode.successCN){
				   // On this path the message names the month count rather than the user id.
				   msgParams.add(Utils.strCast(iNumberOfMonths));
				   msgParams.add("queryByMonths");
				   msgStack.push(411,
							     msgParams,null,null,null,null,0);
				   return EpiCollections.EMPTY_LISTSET;
			    }

			 // The month window is measured back from this formatted current time.
			 String sysdate=DateTime.toOracleTime(DateTime.getDate());
             opStatus=historyQuery.addParameter(sysdate);
			    if(opStatus!=ErrorCode.successCN){
				   msgParams.add(Utils.strCast(sysdate));
				   msgParams.add("queryByMonths");
				   msgStack.push(411,
							     msgParams,null,null,null,null,0);
				   return EpiCollections.EMPTY_LISTSET;
			    }

            opStatus=historyQuery.executeQuery(objList);
			if(opStatus!=ErrorCode.successCN){
				   msgStack.push(586,
							     new TypedList(String.class),null,null,null,null,0);
				   return EpiCollections.EMPTY_LISTSET;
			}

			// If you have come to here, populate list
			Iterator objIterator=objList.iterator();
			while(objIterator.hasNext())
			{
				Object entry=objIterator.next();
				// A row that is not a History throws here, and the catch below returns an empty
				// list instead.
				historyResult=(History)entry;
				historyResults.add(historyResult);
			}

			return historyResults;
		}catch( Exception e ) {
			//General exception handling
			IlMessage msg = new IlMessage(3009, e, true);
			// Same rule as queryOfLastWeek: exceptions never propagate, and the failure is visible
			// only as message 3009 on the message stack.
			IlSession.getSession().getMessageStack().push(msg);
			// Return value in case of General exception
			return EpiCollections.EMPTY_LISTSET;
		}
	}
	// ATCH end function ExtrnQuery

	// ATCH start header public:GuiProperty

	//ATCH start gui property mapper public:orderactionid
	/**
	* Gets the orderactionid value
	*/
	public String getOrderActionIdVal()
	{
		try
		{
		
		    return getorderActionId();
		}
		catch( Exception e ) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

		}
		// Null is returned both when the stored value is null and after an exception, which also
		// pushes message 3009. Callers can tell the two apart only through the message stack.
		return null;

	}
	//ATCH end gui property mapper

	//ATCH start gui property mapper public:orderactionid
	/**
	* Setting the orderactionid value is not supported; always throws AssertionException
	*/
	public ErrorCode setOrderActionIdVal(String newval)
	{
		throw new AssertionException("Function mellano.oms.oqs.History.setOrderActionIdVal() is not migrated yet");
	}
	//ATCH end gui property mapper

	//ATCH start gui property mapper public:orderid
	/**
	* Gets the orderid value
	*/
	public String getOrderIdVal()
	{
		try
		{
		
		    return getorderId();
		}
		catch( Exception e ) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

		}
		// Null here means either a null order id or a failure reported as 3009.
		return null;

	}
	//ATCH end gui property mapper

	//ATCH start gui property mapper public:orderid
	/**
	* Setting the orderid value is not supported; always throws AssertionException
	*/
	public ErrorCode setOrderIdVal(String newval)
	{
		throw new AssertionException("Function mellano.oms.oqs.History.setOrderIdVal() is not migrated yet");
	}
	//ATCH end gui property mapper

	//ATCH start gui property mapper public:orderreferencenumber
	/**
	* Gets the orderreferencenumber value
	*/
	public String getOrderReferenceNumberVal()
	{
		try
		{
		
		    return getorderReferenceNumber();
		}
		catch( Exception e ) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

		}
		return null;

	}
	//ATCH end gui property mapper

	//ATCH start gui property mapper public:orderreferencenumber
	/**
	* Setting the orderreferencenumber value is not supported; always throws AssertionException
	*/
	public ErrorCode setOrderReferenceNumberVal(String newval)
	{
		throw new AssertionException("Function mellano.oms.oqs.History.setOrderReferenceNumberVal() is not migrated yet");
	}
	//ATCH end gui property mapper

	//ATCH start gui property mapper public:ActionReferenceNumber
	/**
	* Gets the actionreferencenumber value
	*/
	public String getOrderActionReferenceNumberVal()
	{
		try
		{
		
		    return getorderActionReferenceNumber();
		}
		catch( Exception e ) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

		}
		return null;

	}
	//ATCH end gui property mapper

	//ATCH start gui property mapper public:ActionReferenceNumber
	/**
	* Setting the actionreferencenumber value is not supported; always throws AssertionException
	*/
	public ErrorCode setOrderActionReferenceNumberVal(String newval)
	{
		throw new AssertionException("Function mellano.oms.oqs.History.setOrderActionReferenceNumberVal() is not migrated yet");
	}
	//ATCH end gui property mapper

	//ATCH start gui property mapper public:customerid
	/**
	* Gets the customerid value
	*/
	public String getCustomerIdVal()
	{
		try
		{
		
		    return getcustomerId();
		}
		catch( Exception e ) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

		}
		return null;

	}
	//ATCH end gui property mapper

	//ATCH start gui property mapper public:customerid
	/**
	* Setting the customerid value is not supported; always throws AssertionException
	*/
	public ErrorCode setCustomerIdVal(String newval)
	{
		throw new AssertionException("Function mellano.oms.oqs.History.setCustomerIdVal() is not migrated yet");
	}
	//ATCH end gui property mapper

	//ATCH start gui property mapper public:ActionTypeName
	/**
	* Gets the order type name value
	*/
	public ActionTypeTP.ActionType getOrderTypeNameVal()
	{
		try
		{
		
		    return getorderTypeName();
		}
		catch( Exception e ) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

		}
		// Null means either no action type or a failure reported as 3009.
		return null;

	}
	//ATCH end gui property mapper

	//ATCH start gui property mapper public:ActionTypeName
	/**
	* Setting the order type name value is not supported; always throws AssertionException
	*/
	public ErrorCode setOrderTypeNameVal(ActionTypeTP.ActionType newval)
	{
		throw new AssertionException("Function mellano.oms.oqs.History.setOrderTypeNameVal() is not migrated yet");
	}
	//ATCH end gui property mapper

	//ATCH start gui property mapper public:OrderActionStatus
	/**
	* Gets the order action status value
	*/
	public OrderActionStatusTP.OrderActionStatus getOrderActionStatusVal()
	{
		try
		{
		
		    return getorderActionStatus();
		}
		catch( Exception e ) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

		}
		// Null means either no status or a failure reported as 3009.
		return null;

	}
	//ATCH end gui property mapper

	//ATCH start gui property mapper public:OrderActionStatus
	/**
	* Setting the order action status value is not supported; always throws AssertionException
	*/
	public ErrorCode setOrderActionStatusVal(OrderActionStatusTP.OrderActionStatus newval)
	{
		throw new AssertionException("Function mellano.oms.oqs.History.setOrderActionStatusVal() is not migrated yet");
	}
	//ATCH end gui property mapper

	//ATCH start gui property mapper public:reason
	/**
	* Gets the reason value
	*/
	public String getReasonVal()
	{
		try
		{
		
		    return getreason();
		}
		catch( Exception e ) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

		}
		// This property has no GUI setter, unlike the others.
		return null;

	}
	//ATCH end gui property mapper

	//ATCH start gui property mapper public:Reasonfreetext
	/**
	* Gets the reasonfreetext value
	*/
	public String getReasonFreeTextVal()
	{
		try
		{
		
		    return getreasonFreeText();
		}
		catch( Exception e ) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

		}
		// This property has no GUI setter, unlike the others.
		return null;

	}
	//ATCH end gui property mapper

	//ATCH start gui property mapper public:OrderMode
	/**
	* Gets the order mode value
	*/
	public DynOrderModeTP.DynOrderMode getOrderModeVal()
	{
		try
		{
		
		    return getorderMode();
		}
		catch( Exception e ) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

		}
		// Null means either no order mode or a failure reported as 3009.
		return null;

	}
	//ATCH end gui property mapper

	//ATCH start gui property mapper public:OrderMode
	/**
	* Setting the order mode value is not supported; always throws AssertionException
	*/
	public ErrorCode setOrderModeVal(DynOrderModeTP.DynOrderMode newval)
	{
		throw new AssertionException("Function mellano.oms.oqs.History.setOrderModeVal() is not migrated yet");
	}
	//ATCH end gui property mapper

	//ATCH start gui property mapper public:serviceid
	/**
	* Gets the serviceid value
	*/
	public String getServiceIdVal()
	{
		try
		{
		
		    return getserviceId();
		}
		catch( Exception e ) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

		}
		return null;

	}
	//ATCH end gui property mapper

	//ATCH start gui property mapper public:serviceid
	/**
	* Setting the serviceid value is not supported; always throws AssertionException
	*/
	public ErrorCode setServiceIdVal(String newval)
	{
		throw new AssertionException("Function mellano.oms.oqs.History.setServiceIdVal() is not migrated yet");
	}
	//ATCH end gui property mapper

	//ATCH start gui property mapper public:servicetype
	/**
	* Gets the servicetype value
	*/
	public String getServiceTypeVal()
	{
		try
		{
		
		    return getserviceType();
		}
		catch( Exception e ) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

		}
		return null;

	}
	//ATCH end gui property mapper

	//ATCH start gui property mapper public:servicetype
	/**
	* Setting the servicetype value is not supported; always throws AssertionException
	*/
	public ErrorCode setServiceTypeVal(String newval)
	{
		throw new AssertionException("Function mellano.oms.oqs.History.setServiceTypeVal() is not migrated yet");
	}
	//ATCH end gui property mapper

	// ATCH end header public:GuiProperty

	// ATCH start !send ContainerCreate
/**
  * create the order history node container object and store it in the GUI user profile.
  * @return the result container .
  */
	static public OrderHistoryNodeObject createOrderHistoryNodeObject(){
		try
		{	OrderHistoryNodeObject oHistoryNodeObj =(OrderHistoryNodeObject)Factory.Create(OrderHistoryNodeObject.class, null);

			 //insert container to GUI user profile
			UpUserProfile userProfile=(UpUserProfile)IlSession.getSession().getGuiUserProfileVal();
			// Each call creates a new container and replaces any container already stored in the
			// profile.
			userProfile.setm_OrderHistoryNodeObject(oHistoryNodeObj);			
			return oHistoryNodeObj;
		}catch( Exception e ) { //General exception handling
			// If the factory call fails, nothing is stored. If the profile lookup or cast fails,
			// the new container is created but not stored. In both cases null is returned.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			//Return value in case of General exception
			return null;
		}
  }
	// ATCH end !send ContainerCreate
}
