/*
 * An abstract, persistent and non-transactional order entity that exposes six order properties
 * through abstract accessors and offers static lookups that run named search queries. Each
 * property also has a pair of "Val" wrappers that turn any exception into a message pushed on the
 * current session's message stack, returning null or ErrorCode.errorCN instead of throwing. Each
 * static finder follows the same fixed sequence: null-check its inputs, fetch a named query
 * through an IlQueryHolder, bind its inputs one by one, execute, then copy each row into a set
 * typed to SearchOrder. Every failing step, and a query that returns no rows, pushes a numbered
 * message and returns EpiCollections.EMPTY_LISTSET. Callers therefore tell "nothing found" from
 * "error" only by what was pushed on the stack, not by the return value.
 */
package mellano.oms.oqs;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.oms.apqs.QsEntity;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.OrderStatusTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Persistent, non-transactional order entity with finders that run the
 * named OQS search queries.
 */
public abstract class SearchOrder
	extends QsEntity
	implements Persistent, NonTransactional
{

	 // ====================
	 // Properties
	 // ====================
    public abstract java.lang.String getorderId();


    /**
     * Sets reference to orderId
     */
    public abstract void setorderId(java.lang.String newValue);



    /**
     * Abstract read of the order mode; a subclass supplies it. getOrderModeVal wraps this call so
     * a failure becomes a pushed message and a null result.
     */
    public abstract mellano.oms.infra.domains.dynamic.DynOrderModeTP.DynOrderMode getorderMode();


    /**
     * Sets reference to orderMode
     */
    public abstract void setorderMode(mellano.oms.infra.domains.dynamic.DynOrderModeTP.DynOrderMode newValue);



    /**
     * Abstract read of the reference number, wrapped by getReferenceNumberVal, which maps any
     * exception to a pushed message and null.
     */
    public abstract java.lang.String getreferenceNumber();


    /**
     * Sets reference to referenceNumber
     */
    public abstract void setreferenceNumber(java.lang.String newValue);



    /**
     * Abstract read of the application date, returned as a java.util.Date and wrapped by
     * getApplicationDateVal with the same exception-to-message handling.
     */
    public abstract java.util.Date getapplicationDate();


    /**
     * Sets reference to applicationDate
     */
    public abstract void setapplicationDate(java.util.Date newValue);



    /**
     * Abstract read of the customer id, wrapped by getCustomerIdVal.
     */
    public abstract java.lang.String getcustomerId();


    /**
     * Sets reference to customerId
     */
    public abstract void setcustomerId(java.lang.String newValue);



    /**
     * Abstract read of the order status, typed as OrderStatusTP.OrderStatus and wrapped by
     * getOrderStatusVal.
     */
    public abstract mellano.oms.infra.domains.OrderStatusTP.OrderStatus getorderStatus();


    /**
     * Sets reference to orderStatus
     */
    public abstract void setorderStatus(mellano.oms.infra.domains.OrderStatusTP.OrderStatus newValue);




   // ====================
   // Methods
   // ====================

    /**
     * Looks up a SearchOrder by its primary key.
     */
    public static IlEntity find(
        java.lang.String pk)
    {
      // Delegates to whatever data manager DataManagerFactory.get() returns, keyed by this class
      // and the given key. The result is cast to IlEntity, so a returned object of another type
      // raises ClassCastException here. Unlike the finders below, nothing is caught or pushed on
      // the message stack.
      return (IlEntity) DataManagerFactory.get().findByPrimaryKey(
        SearchOrder.class,
        pk);
    }


    /**
     * Creates a SearchOrder with the given primary key.
     */
    public static IlEntity create(
        java.lang.String pk)
    throws mellano.epi.datamanager.DataManagerException
    {
      // Creation goes through the same factory-supplied data manager. DataManagerException is
      // declared and left to propagate to the caller, so callers handle failures here, not via the
      // message stack.
      return (IlEntity) DataManagerFactory.get().create(
        SearchOrder.class,
        pk);
    }

		/**
		 * Reads orderId without letting an exception escape. Any exception from getorderId is
		 * wrapped as message 3009, together with the exception, and pushed on the stack from
		 * IlSession.getSession().getMessageStack(); null is then returned. Because a stored null
		 * also comes back as null, a null result alone does not prove a failure; check the stack.
		 */
		public String getOrderIdVal( )
		{
			try
			{
				return getorderId() ;
			}
			catch( Exception e )
			{
				// The exception is passed into the message so the pushed entry carries the cause;
				// the same 3009 construction is used by every wrapper and finder in this class.
				IlMessage msg =	new IlMessage( 3009, e, true );
				IlSession.getSession().getMessageStack().push( msg );
				return null ;
			}
		}

/**
 * Setter counterpart of getOrderIdVal: returns ErrorCode.successCN after setorderId completes, or
 * pushes message 3009 and returns ErrorCode.errorCN if it throws. The caller must check the
 * returned code, since no exception reaches it. newval is handed on unchecked, so null is accepted
 * here and left to setorderId.
 */
public ErrorCode setOrderIdVal( String newval )
		{
			try
			{
				setorderId( newval ) ;
				return ErrorCode.successCN ;
			}
			catch( Exception e )
			{
				IlMessage msg =	new IlMessage( 3009, e, true );
				IlSession.getSession().getMessageStack().push( msg );
				return ErrorCode.errorCN ;
			}
		}

/**
 * Same catch-push-return-null pattern as getOrderIdVal, applied to getorderMode.
 */
public DynOrderModeTP.DynOrderMode getOrderModeVal( )
		{
			try
			{
				return getorderMode() ;
			}
			catch( Exception e )
			{
				IlMessage msg =	new IlMessage( 3009, e, true );
				IlSession.getSession().getMessageStack().push( msg );
				return null ;
			}
		}

/**
 * Writes the order mode and reports the outcome as an ErrorCode instead of throwing; a failure
 * also leaves a 3009 message on the session stack.
 */
public ErrorCode setOrderModeVal( DynOrderModeTP.DynOrderMode newval )
		{
			try
			{
				setorderMode( newval ) ;
				return ErrorCode.successCN ;
			}
			catch( Exception e )
			{
				IlMessage msg =	new IlMessage( 3009, e, true );
				IlSession.getSession().getMessageStack().push( msg );
				return ErrorCode.errorCN ;
			}
		}

/**
 * Wraps getreferenceNumber; a thrown exception becomes a 3009 message and a null return.
 */
public String getReferenceNumberVal( )
		{
			try
			{
				return getreferenceNumber() ;
			}
			catch( Exception e )
			{
				IlMessage msg =	new IlMessage( 3009, e, true );
				IlSession.getSession().getMessageStack().push( msg );
				return null ;
			}
		}

/**
 * Wraps setreferenceNumber, returning successCN or errorCN; the value is not validated here.
 */
public ErrorCode setReferenceNumberVal( String newval )
		{
			try
			{
				setreferenceNumber( newval ) ;
				return ErrorCode.successCN ;
			}
			catch( Exception e )
			{
				IlMessage msg =	new IlMessage( 3009, e, true );
				IlSession.getSession().getMessageStack().push( msg );
				return ErrorCode.errorCN ;
			}
		}

/**
 * Wraps getapplicationDate; a null result is ambiguous between an unset date and a caught failure.
 */
public Date getApplicationDateVal( )
		{
			try
			{
				return getapplicationDate() ;
			}
			catch( Exception e )
			{
				IlMessage msg =	new IlMessage( 3009, e, true );
				IlSession.getSession().getMessageStack().push( msg );
				return null ;
			}
		}

/**
 * Wraps setapplicationDate with the same success or error code contract as the other setters.
 */
public ErrorCode setApplicationDateVal( Date newval )
		{
			try
			{
				setapplicationDate( newval ) ;
				return ErrorCode.successCN ;
			}
			catch( Exception e )
			{
				IlMessage msg =	new IlMessage( 3009, e, true );
				IlSession.getSession().getMessageStack().push( msg );
				return ErrorCode.errorCN ;
			}
		}

/**
 * Wraps getcustomerId; any exception is pushed as message 3009 and null is returned.
 */
public String getCustomerIdVal( )
		{
			try
			{
				return getcustomerId() ;
			}
			catch( Exception e )
			{
				IlMessage msg =	new IlMessage( 3009, e, true );
				IlSession.getSession().getMessageStack().push( msg );
				return null ;
			}
		}

/**
 * Wraps setcustomerId, returning successCN or errorCN.
 */
public ErrorCode setCustomerIdVal( String newval )
		{
			try
			{
				setcustomerId( newval ) ;
				return ErrorCode.successCN ;
			}
			catch( Exception e )
			{
				IlMessage msg =	new IlMessage( 3009, e, true );
				IlSession.getSession().getMessageStack().push( msg );
				return ErrorCode.errorCN ;
			}
		}

/**
 * Wraps getorderStatus with the same exception-to-message handling and null on failure.
 */
public OrderStatusTP.OrderStatus getOrderStatusVal( )
		{
			try
			{
				return getorderStatus() ;
			}
			catch( Exception e )
			{
				IlMessage msg =	new IlMessage( 3009, e, true );
				IlSession.getSession().getMessageStack().push( msg );
				return null ;
			}
		}

/**
 * Wraps setorderStatus; a failure leaves message 3009 on the stack and returns errorCN.
 */
public ErrorCode setOrderStatusVal( OrderStatusTP.OrderStatus newval )
		{
			try
			{
				setorderStatus( newval ) ;
				return ErrorCode.successCN ;
			}
			catch( Exception e )
			{
				IlMessage msg =	new IlMessage( 3009, e, true );
				IlSession.getSession().getMessageStack().push( msg );
				return ErrorCode.errorCN ;
			}
		}

/**
 * Finder driven by the named query "OQSSearchByTelephoneNumber" with one bound parameter. The
 * steps must run in this order: null check, query lookup, parameter binding, execution, copy of
 * results. Each failure pushes one message and returns the shared empty list set, so at most one
 * of these messages is pushed per call. An exception anywhere inside the try, including a bad cast
 * of a result row, is caught at the bottom and reported as message 3009.
 */
public static ListSet getByTelephoneNumber(java.lang.String iTelephoneNumber)
		{
			try
			{
			// Result container, typed to SearchOrder; it is returned only when at least one row
			// was found.
			ListSet searchResults = new TypedListSet( SearchOrder.class );
			SearchOrder searchResult = null ;
			IlQuery searchQuery = null ;
			// Receives the executed query's rows; typed to Object because the rows are cast one by
			// one further down.
			List objList = new TypedList(Object.class);
			ErrorCode opStatus = null ;
			IlSession session = IlSession.getSession() ;
		   	// Messages in the finders go to the stack from getMESSAGE_STACKVal(), while the catch
		   	// block uses getMessageStack(); keep both as they are when editing.
		   	IlMessageStack msgStack = session.getMESSAGE_STACKVal() ;
		  	// Filled only when binding a parameter fails, so message 411 carries the rejected
		  	// value and the query name.
		  	List msgParams = new TypedList(String.class);

			// A null input is rejected before any query is fetched, pushing message 398 with the
			// parameter label "i_telephoneNumber".
			if(iTelephoneNumber==null)
		  	{
		  		msgStack.push( 398 ,
			  		EpiCollections.singletonTypedList(String.class,"i_telephoneNumber"), null, null, null, null, 0 ) ;
				return EpiCollections.EMPTY_LISTSET;
			}
			    // getTheQuery returns a status and hands the query back through the holder, so the
			    // query is read from searchQueryH.value after the call, not from its return value.
			    IlQueryHolder searchQueryH = new IlQueryHolder(searchQuery);
				opStatus = IlQuery.getTheQuery( "OQSSearchByTelephoneNumber", searchQueryH ) ;
				searchQuery = searchQueryH.value;
				// A non-success status pushes message 586 with an empty parameter list and stops.
				if ( opStatus != ErrorCode.successCN )
				{
					msgStack.push( 586,
						new TypedList(String.class), null, null, null, null, 0 ) ;
					return EpiCollections.EMPTY_LISTSET;
			  	}

				// A success status can still leave the holder empty; that case pushes message 387
				// naming "searchQuery".
				if ( searchQuery == null )
				{
					msgStack.push( 387,
						EpiCollections.singletonTypedList(String.class,"searchQuery"), null, null, null, null, 0 ) ;
					return EpiCollections.EMPTY_LISTSET;
			  	}

			 	// Binds the telephone number as the query's only parameter.
			 	opStatus = searchQuery.addParameter( iTelephoneNumber ) ;
				if ( opStatus != ErrorCode.successCN )
				{
					// strCast renders the rejected value as text for the message; the query name
					// is added next, so message 411 gets exactly two parameters.
					msgParams.add( mellano.oms.infra.Utils.strCast( iTelephoneNumber )  ) ;
					msgParams.add( "OQSSearchByTelephoneNumber" ) ;
					msgStack.push( 411,
						msgParams, null, null, null, null, 0 ) ;
					return EpiCollections.EMPTY_LISTSET ;
				}

				// Execution appends the matching rows to objList; a non-success status pushes
				// message 586, the same code used when the query lookup fails.
				opStatus = searchQuery.executeQuery( objList ) ;
				if ( opStatus != ErrorCode.successCN )
				{
					msgStack.push( 586 ,
						new TypedList(String.class), null, null, null, null, 0 ) ;
					return EpiCollections.EMPTY_LISTSET ;
				}

			// Zero rows is reported like a missing query, as message 387, this time naming
			// "objList", and the empty list set is returned instead of the typed one.
			if ( objList.isEmpty() )
			{
			  msgStack.push( 387 ,
			  						EpiCollections.singletonTypedList(String.class,"objList"), null, null, null, null, 0 ) ;
			  return EpiCollections.EMPTY_LISTSET;
		  	  }
			// Copies each row into the typed result; a row that is not a SearchOrder throws
			// ClassCastException, which the catch below turns into message 3009 and an empty
			// result.
			Iterator _itr_entry = objList.iterator();
						while(_itr_entry.hasNext())
			{
						final Object entry = _itr_entry.next();
						searchResult = (SearchOrder)entry;
                        searchResults.add(searchResult);
                    }
                    return searchResults;
                }
                catch ( Exception e )
                {
                    // Catch-all for the whole finder: any exception is pushed as message 3009 and
                    // the shared empty list set is returned, so no exception reaches the caller.
                    IlMessage msg = new IlMessage(3009, e, true);
                    IlSession.getSession().getMessageStack().push(msg);
                    return EpiCollections.EMPTY_LISTSET ;
                }
        }

/**
 * Same sequence as getByTelephoneNumber, but runs "OQSSearchByServiceId" with iServiceId as its
 * single parameter; a null id pushes message 398 labelled "i_serviceId".
 */
public static ListSet getByServiceId(java.lang.String iServiceId)
		{
			try
			{
			ListSet searchResults = new TypedListSet( SearchOrder.class );
			SearchOrder searchResult = null ;
			IlQuery searchQuery = null ;
			List objList = new TypedList(Object.class);
			ErrorCode opStatus = null ;
			IlSession session = IlSession.getSession() ;
		   	IlMessageStack msgStack = session.getMESSAGE_STACKVal() ;
		  	List msgParams = new TypedList(String.class);

			if(iServiceId==null)
		  	{
		  		msgStack.push( 398 ,
			  		EpiCollections.singletonTypedList(String.class,"i_serviceId"), null, null, null, null, 0 ) ;
				return EpiCollections.EMPTY_LISTSET;
			}
			    IlQueryHolder searchQueryH = new IlQueryHolder(searchQuery);
				opStatus = IlQuery.getTheQuery( "OQSSearchByServiceId", searchQueryH ) ;
				searchQuery = searchQueryH.value;
				if ( opStatus != ErrorCode.successCN )
				{
					msgStack.push( 586,
						new TypedList(String.class), null, null, null, null, 0 ) ;
					return EpiCollections.EMPTY_LISTSET;
			  	}

				if ( searchQuery == null )
				{
					msgStack.push( 387,
						EpiCollections.singletonTypedList(String.class,"searchQuery"), null, null, null, null, 0 ) ;
					return EpiCollections.EMPTY_LISTSET;
			  	}

			 	// On a binding failure, message 411 reports the service id and
			 	// "OQSSearchByServiceId".
			 	opStatus = searchQuery.addParameter( iServiceId ) ;
				if ( opStatus != ErrorCode.successCN )
				{
					msgParams.add( mellano.oms.infra.Utils.strCast( iServiceId )  ) ;
					msgParams.add( "OQSSearchByServiceId" ) ;
					msgStack.push( 411,
						msgParams, null, null, null, null, 0 ) ;
					return EpiCollections.EMPTY_LISTSET ;
				}

				opStatus = searchQuery.executeQuery( objList ) ;
				if ( opStatus != ErrorCode.successCN )
				{
					msgStack.push( 586 ,
						new TypedList(String.class), null, null, null, null, 0 ) ;
					return EpiCollections.EMPTY_LISTSET ;
				}

			// An empty result pushes message 387 naming "objList", exactly as a missing query
			// would with "searchQuery".
			if ( objList.isEmpty() )
			{
			  msgStack.push( 387 ,
			  						EpiCollections.singletonTypedList(String.class,"objList"), null, null, null, null, 0 ) ;
			  return EpiCollections.EMPTY_LISTSET;
		  	  }
			Iterator _itr_entry = objList.iterator();
						while(_itr_entry.hasNext())
			{
						final Object entry = _itr_entry.next();
						searchResult = (SearchOrder)entry;
                        searchResults.add(searchResult);
                    }
                    return searchResults;
                }
                catch ( Exception e )
                {
                    IlMessage msg = new IlMessage(3009, e, true);
                    IlSession.getSession().getMessageStack().push(msg);
                    return EpiCollections.EMPTY_LISTSET ;
                }
        }

/**
 * Three-input variant running "OQSSearchByTelephoneNumberAndServiceReqDate". The inputs are
 * null-checked in order: telephone number, then from date, then to date, stopping at the first
 * null. For example, a call with a number, a null from date and a valid to date pushes one 398
 * message labelled "i_fromDate" and returns before the to date is checked.
 */
public static ListSet getByTelephoneNumberAndServiceReqDate(java.lang.String iTelephoneNumber, java.util.Date iFromDate, java.util.Date iToDate)
		{
			try
			{
			ListSet searchResults = new TypedListSet( SearchOrder.class );
			SearchOrder searchResult = null ;
			IlQuery searchQuery = null ;
			List objList = new TypedList(Object.class);
			ErrorCode opStatus = null ;
			IlSession session = IlSession.getSession() ;
		   	IlMessageStack msgStack = session.getMESSAGE_STACKVal() ;
		  	List msgParams = new TypedList(String.class);

			if(iTelephoneNumber==null)
		  	{
		  		msgStack.push( 398 ,
			  		EpiCollections.singletonTypedList(String.class,"i_telephoneNumber"), null, null, null, null, 0 ) ;
				return EpiCollections.EMPTY_LISTSET;
			}
			if(iFromDate==null)
		  	{
		  		msgStack.push( 398 ,
			  		EpiCollections.singletonTypedList(String.class,"i_fromDate"), null, null, null, null, 0 ) ;
				return EpiCollections.EMPTY_LISTSET;
			}
			if(iToDate==null)
		  	{
		  		msgStack.push( 398 ,
			  		EpiCollections.singletonTypedList(String.class,"i_toDate"), null, null, null, null, 0 ) ;
				return EpiCollections.EMPTY_LISTSET;
			}
			    IlQueryHolder searchQueryH = new IlQueryHolder(searchQuery);
				opStatus = IlQuery.getTheQuery( "OQSSearchByTelephoneNumberAndServiceReqDate", searchQueryH ) ;
				searchQuery = searchQueryH.value;
				if ( opStatus != ErrorCode.successCN )
				{
					msgStack.push( 586,
						new TypedList(String.class), null, null, null, null, 0 ) ;
					return EpiCollections.EMPTY_LISTSET;
			  	}

				if ( searchQuery == null )
				{
					msgStack.push( 387,
						EpiCollections.singletonTypedList(String.class,"searchQuery"), null, null, null, null, 0 ) ;
					return EpiCollections.EMPTY_LISTSET;
			  	}

			 	// Parameters are bound by three successive addParameter calls in the order number,
			 	// from date, to date. The two dates are not compared with each other here.
			 	opStatus = searchQuery.addParameter( iTelephoneNumber ) ;
				if ( opStatus != ErrorCode.successCN )
				{
					msgParams.add( mellano.oms.infra.Utils.strCast( iTelephoneNumber )  ) ;
					msgParams.add( "OQSSearchByTelephoneNumberAndServiceReqDate" ) ;
					msgStack.push( 411,
						msgParams, null, null, null, null, 0 ) ;
					return EpiCollections.EMPTY_LISTSET ;
				}

			 	opStatus = searchQuery.addParameter( iFromDate ) ;
				if ( opStatus != ErrorCode.successCN )
				{
					// The same msgParams list serves all three bindings, but only one failure can
					// occur before returning, so it still holds exactly two entries: the rejected
					// value, here a Date passed through strCast, and the query name.
					msgParams.add( mellano.oms.infra.Utils.strCast( iFromDate )  ) ;
					msgParams.add( "OQSSearchByTelephoneNumberAndServiceReqDate" ) ;
					msgStack.push( 411,
						msgParams, null, null, null, null, 0 ) ;
					return EpiCollections.EMPTY_LISTSET ;
				}

			 	opStatus = searchQuery.addParameter( iToDate ) ;
				if ( opStatus != ErrorCode.successCN )
				{
					msgParams.add( mellano.oms.infra.Utils.strCast( iToDate )  ) ;
					msgParams.add( "OQSSearchByTelephoneNumberAndServiceReqDate" ) ;
					msgStack.push( 411,
						msgParams, null, null, null, null, 0 ) ;
					return EpiCollections.EMPTY_LISTSET ;
				}

				opStatus = searchQuery.executeQuery( objList ) ;
				if ( opStatus != ErrorCode.successCN )
				{
					msgStack.push( 586 ,
						new TypedList(String.class), null, null, null, null, 0 ) ;
					return EpiCollections.EMPTY_LISTSET ;
				}

			if ( objList.isEmpty() )
			{
			  msgStack.push( 387 ,
			  						EpiCollections.singletonTypedList(String.class,"objList"), null, null, null, null, 0 ) ;
			  return EpiCollections.EMPTY_LISTSET;
		  	  }
			// Same row-copying loop as the single-input finders; a non-SearchOrder row is caught
			// as message 3009.
			Iterator _itr_entry = objList.iterator();
						while(_itr_entry.hasNext())
			{
						final Object entry = _itr_entry.next();
						searchResult = (SearchOrder)entry;
                        searchResults.add(searchResult);
                    }
                    return searchResults;
                }
                catch ( Exception e )
                {
                    IlMessage msg = new IlMessage(3009, e, true);
                    IlSession.getSession().getMessageStack().push(msg);
                    return EpiCollections.EMPTY_LISTSET ;
                }
        }

/**
 * Runs "OQSSearchByServiceIdAndServiceReqDate" with the service id, from date and to date, checked
 * for null in that order; the first null pushes message 398 with its label and returns.
 */
public static ListSet getByServiceIdAndServiceReqDate(java.lang.String iServiceId, java.util.Date iFromDate, java.util.Date iToDate)
		{
			try
			{
			ListSet searchResults = new TypedListSet( SearchOrder.class );
			SearchOrder searchResult = null ;
			IlQuery searchQuery = null ;
			List objList = new TypedList(Object.class);
			ErrorCode opStatus = null ;
			IlSession session = IlSession.getSession() ;
		   	IlMessageStack msgStack = session.getMESSAGE_STACKVal() ;
		  	List msgParams = new TypedList(String.class);

			if(iServiceId==null)
		  	{
		  		msgStack.push( 398 ,
			  		EpiCollections.singletonTypedList(String.class,"i_serviceId"), null, null, null, null, 0 ) ;
				return EpiCollections.EMPTY_LISTSET;
			}
			if(iFromDate==null)
		  	{
		  		msgStack.push( 398 ,
			  		EpiCollections.singletonTypedList(String.class,"i_fromDate"), null, null, null, null, 0 ) ;
				return EpiCollections.EMPTY_LISTSET;
			}
			if(iToDate==null)
		  	{
		  		msgStack.push( 398 ,
			  		EpiCollections.singletonTypedList(String.class,"i_toDate"), null, null, null, null, 0 ) ;
				return EpiCollections.EMPTY_LISTSET;
			}
			    IlQueryHolder searchQueryH = new IlQueryHolder(searchQuery);
				opStatus = IlQuery.getTheQuery( "OQSSearchByServiceIdAndServiceReqDate", searchQueryH ) ;
				searchQuery = searchQueryH.value;
				if ( opStatus != ErrorCode.successCN )
				{
					msgStack.push( 586,
						new TypedList(String.class), null, null, null, null, 0 ) ;
					return EpiCollections.EMPTY_LISTSET;
			  	}

				if ( searchQuery == null )
				{
					msgStack.push( 387,
						EpiCollections.singletonTypedList(String.class,"searchQuery"), null, null, null, null, 0 ) ;
					return EpiCollections.EMPTY_LISTSET;
			  	}

			 	// Binding order is service id, from date, to date; each failed binding pushes
			 	// message 411 with the rejected value and the query name, then stops.
			 	opStatus = searchQuery.addParameter( iServiceId ) ;
				if ( opStatus != ErrorCode.successCN )
				{
					msgParams.add( mellano.oms.infra.Utils.strCast( iServiceId )  ) ;
					msgParams.add( "OQSSearchByServiceIdAndServiceReqDate" ) ;
					msgStack.push( 411,
						msgParams, null, null, null, null, 0 ) ;
					return EpiCollections.EMPTY_LISTSET ;
				}

			 	opStatus = searchQuery.addParameter( iFromDate ) ;
				if ( opStatus != ErrorCode.successCN )
				{
					msgParams.add( mellano.oms.infra.Utils.strCast( iFromDate )  ) ;
					msgParams.add( "OQSSearchByServiceIdAndServiceReqDate" ) ;
					msgStack.push( 411,
						msgParams, null, null, null, null, 0 ) ;
					return EpiCollections.EMPTY_LISTSET ;
				}

			 	opStatus = searchQuery.addParameter( iToDate ) ;
				if ( opStatus != ErrorCode.successCN )
				{
					msgParams.add( mellano.oms.infra.Utils.strCast( iToDate )  ) ;
					msgParams.add( "OQSSearchByServiceIdAndServiceReqDate" ) ;
					msgStack.push( 411,
						msgParams, null, null, null, null, 0 ) ;
					return EpiCollections.EMPTY_LISTSET ;
				}

				opStatus = searchQuery.executeQuery( objList ) ;
				if ( opStatus != ErrorCode.successCN )
				{
					msgStack.push( 586 ,
						new TypedList(String.class), null, null, null, null, 0 ) ;
					return EpiCollections.EMPTY_LISTSET ;
				}

			// No rows pushes message 387 naming "objList" and returns the empty list set.
			if ( objList.isEmpty() )
			{
			  msgStack.push( 387 ,
			  						EpiCollections.singletonTypedList(String.class,"objList"), null, null, null, null, 0 ) ;
			  return EpiCollections.EMPTY_LISTSET;
		  	  }
			Iterator _itr_entry = objList.iterator();
						while(_itr_entry.hasNext())
			{
						final Object entry = _itr_entry.next();
						searchResult = (SearchOrder)entry;
                        searchResults.add(searchResult);
                    }
                    return searchResults;
                }
                catch ( Exception e )
                {
                    IlMessage msg = new IlMessage(3009, e, true);
                    IlSession.getSession().getMessageStack().push(msg);
                    return EpiCollections.EMPTY_LISTSET ;
                }
        }

/**
 * Single-input finder running "OQSSearchByInstallAddress"; a null address pushes message 398
 * labelled "i_installAddress" before any query is fetched.
 */
public static ListSet getByInstallAddress(java.lang.String iInstallAddress)
		{
			try
			{
			ListSet searchResults = new TypedListSet( SearchOrder.class );
			SearchOrder searchResult = null ;
			IlQuery searchQuery = null ;
			List objList = new TypedList(Object.class);
			ErrorCode opStatus = null ;
			IlSession session = IlSession.getSession() ;
		   	IlMessageStack msgStack = session.getMESSAGE_STACKVal() ;
		  	List msgParams = new TypedList(String.class);

			if(iInstallAddress==null)
		  	{
		  		msgStack.push( 398 ,
			  		EpiCollections.singletonTypedList(String.class,"i_installAddress"), null, null, null, null, 0 ) ;
				return EpiCollections.EMPTY_LISTSET;
			}
			    IlQueryHolder searchQueryH = new IlQueryHolder(searchQuery);
				opStatus = IlQuery.getTheQuery( "OQSSearchByInstallAddress", searchQueryH ) ;
				searchQuery = searchQueryH.value;
				if ( opStatus != ErrorCode.successCN )
				{
					msgStack.push( 586,
						new TypedList(String.class), null, null, null, null, 0 ) ;
					return EpiCollections.EMPTY_LISTSET;
			  	}

				if ( searchQuery == null )
				{
					msgStack.push( 387,
						EpiCollections.singletonTypedList(String.class,"searchQuery"), null, null, null, null, 0 ) ;
					return EpiCollections.EMPTY_LISTSET;
			  	}

			 	// Binds the install address as the only parameter; a rejection is reported as
			 	// message 411 with the address text and query name.
			 	opStatus = searchQuery.addParameter( iInstallAddress ) ;
				if ( opStatus != ErrorCode.successCN )
				{
					msgParams.add( mellano.oms.infra.Utils.strCast( iInstallAddress )  ) ;
					msgParams.add( "OQSSearchByInstallAddress" ) ;
					msgStack.push( 411,
						msgParams, null, null, null, null, 0 ) ;
					return EpiCollections.EMPTY_LISTSET ;
				}

				opStatus = searchQuery.executeQuery( objList ) ;
				if ( opStatus != ErrorCode.successCN )
				{
					msgStack.push( 586 ,
						new TypedList(String.class), null, null, null, null, 0 ) ;
					return EpiCollections.EMPTY_LISTSET ;
				}

			// Empty results are reported as message 387, indistinguishable by return value from
			// the earlier failures.
			if ( objList.isEmpty() )
			{
			  msgStack.push( 387 ,
			  						EpiCollections.singletonTypedList(String.class,"objList"), null, null, null, null, 0 ) ;
			  return EpiCollections.EMPTY_LISTSET;
		  	  }
			Iterator _itr_entry = objList.iterator();
						while(_itr_entry.hasNext())
			{
						final Object entry = _itr_entry.next();
						searchResult = (SearchOrder)entry;
                        searchResults.add(searchResult);
                    }
                    return searchResults;
                }
                catch ( Exception e )
                {
                    IlMessage msg = new IlMessage(3009, e, true);
                    IlSession.getSession().getMessageStack().push(msg);
                    return EpiCollections.EMPTY_LISTSET ;
                }
        }

/**
 * Runs "OQSSearchByInstallAddressAndServiceReqDate"; the address, from date and to date must all
 * be non-null, checked in that order, and the first null ends the call with message 398.
 */
public static ListSet getByInstallAddressAndServiceReqDate(java.lang.String iInstallAddress, java.util.Date iFromDate, java.util.Date iToDate)
		{
			try
			{
			ListSet searchResults = new TypedListSet( SearchOrder.class );
			SearchOrder searchResult = null ;
			IlQuery searchQuery = null ;
			List objList = new TypedList(Object.class);
			ErrorCode opStatus = null ;
			IlSession session = IlSession.getSession() ;
		   	IlMessageStack msgStack = session.getMESSAGE_STACKVal() ;
		  	List msgParams = new TypedList(String.class);

			if(iInstallAddress==null)
		  	{
		  		msgStack.push( 398 ,
			  		EpiCollections.singletonTypedList(String.class,"i_installAddress"), null, null, null, null, 0 ) ;
				return EpiCollections.EMPTY_LISTSET;
			}
			if(iFromDate==null)
		  	{
		  		msgStack.push( 398 ,
			  		EpiCollections.singletonTypedList(String.class,"i_fromDate"), null, null, null, null, 0 ) ;
				return EpiCollections.EMPTY_LISTSET;
			}
			if(iToDate==null)
		  	{
		  		msgStack.push( 398 ,
			  		EpiCollections.singletonTypedList(String.class,"i_toDate"), null, null, null, null, 0 ) ;
				return EpiCollections.EMPTY_LISTSET;
			}
			    IlQueryHolder searchQueryH = new IlQueryHolder(searchQuery);
				opStatus = IlQuery.getTheQuery( "OQSSearchByInstallAddressAndServiceReqDate", searchQueryH ) ;
				searchQuery = searchQueryH.value;
				if ( opStatus != ErrorCode.successCN )
				{
					msgStack.push( 586,
						new TypedList(String.class), null, null, null, null, 0 ) ;
					return EpiCollections.EMPTY_LISTSET;
			  	}

				if ( searchQuery == null )
				{
					msgStack.push( 387,
						EpiCollections.singletonTypedList(String.class,"searchQuery"), null, null, null, null, 0 ) ;
					return EpiCollections.EMPTY_LISTSET;
			  	}

			 	// Binds the address, then from date, then to date, mirroring the other dated
			 	// finders.
			 	opStatus = searchQuery.addParameter( iInstallAddress ) ;
				if ( opStatus != ErrorCode.successCN )
				{
					msgParams.add( mellano.oms.infra.Utils.strCast( iInstallAddress )  ) ;
					msgParams.add( "OQSSearchByInstallAddressAndServiceReqDate" ) ;
					msgStack.push( 411,
						msgParams, null, null, null, null, 0 ) ;
					return EpiCollections.EMPTY_LISTSET ;
				}

			 	opStatus = searchQuery.addParameter( iFromDate ) ;
				if ( opStatus != ErrorCode.successCN )
				{
					msgParams.add( mellano.oms.infra.Utils.strCast( iFromDate )  ) ;
					msgParams.add( "OQSSearchByInstallAddressAndServiceReqDate" ) ;
					msgStack.push( 411,
						msgParams, null, null, null, null, 0 ) ;
					return EpiCollections.EMPTY_LISTSET ;
				}

			 	opStatus = searchQuery.addParameter( iToDate ) ;
				if ( opStatus != ErrorCode.successCN )
				{
					msgParams.add( mellano.oms.infra.Utils.strCast( iToDate )  ) ;
					msgParams.add( "OQSSearchByInstallAddressAndServiceReqDate" ) ;
					msgStack.push( 411,
						msgParams, null, null, null, null, 0 ) ;
					return EpiCollections.EMPTY_LISTSET ;
				}

				opStatus = searchQuery.executeQuery( objList ) ;
				if ( opStatus != ErrorCode.successCN )
				{
					msgStack.push( 586 ,
						new TypedList(String.class), null, null, null, null, 0 ) ;
					return EpiCollections.EMPTY_LISTSET ;
				}

			// No matching rows pushes message 387 naming "objList".
			if ( objList.isEmpty() )
			{
			  msgStack.push( 387 ,
			  						EpiCollections.singletonTypedList(String.class,"objList"), null, null, null, null, 0 ) ;
			  return EpiCollections.EMPTY_LISTSET;
		  	  }
			Iterator _itr_entry = objList.iterator();
						while(_itr_entry.hasNext())
			{
						final Object entry = _itr_entry.next();
						searchResult = (SearchOrder)entry;
                        searchResults.add(searchResult);
                    }
                    return searchResults;
                }
                catch ( Exception e )
                {
                    IlMessage msg = new IlMessage(3009, e, true);
                    IlSession.getSession().getMessageStack().push(msg);
                    return EpiCollections.EMPTY_LISTSET ;
                }
        }

/**
 * Single-input finder running "OQSSearchByBAN"; a null input pushes message 398 labelled "i_BAN".
 */
public static ListSet getByBAN(java.lang.String iBAN)
		{
			try
			{
			ListSet searchResults = new TypedListSet( SearchOrder.class );
			SearchOrder searchResult = null ;
			IlQuery searchQuery = null ;
			List objList = new TypedList(Object.class);
			ErrorCode opStatus = null ;
			IlSession session = IlSession.getSession() ;
		   	IlMessageStack msgStack = session.getMESSAGE_STACKVal() ;
		  	List msgParams = new TypedList(String.class);

			if(iBAN==null)
		  	{
		  		msgStack.push( 398 ,
			  		EpiCollections.singletonTypedList(String.class,"i_BAN"), null, null, null, null, 0 ) ;
				return EpiCollections.EMPTY_LISTSET;
			}
			    IlQueryHolder searchQueryH = new IlQueryHolder(searchQuery);
				opStatus = IlQuery.getTheQuery( "OQSSearchByBAN", searchQueryH ) ;
				searchQuery = searchQueryH.value;
				if ( opStatus != ErrorCode.successCN )
				{
					msgStack.push( 586,
						new TypedList(String.class), null, null, null, null, 0 ) ;
					return EpiCollections.EMPTY_LISTSET;
			  	}

				if ( searchQuery == null )
				{
					msgStack.push( 387,
						EpiCollections.singletonTypedList(String.class,"searchQuery"), null, null, null, null, 0 ) ;
					return EpiCollections.EMPTY_LISTSET;
			  	}

			 	// The BAN value is bound as the only parameter; on failure, message 411 carries it
			 	// and "OQSSearchByBAN".
			 	opStatus = searchQuery.addParameter( iBAN ) ;
				if ( opStatus != ErrorCode.successCN )
				{
					msgParams.add( mellano.oms.infra.Utils.strCast( iBAN )  ) ;
					msgParams.add( "OQSSearchByBAN" ) ;
					msgStack.push( 411,
						msgParams, null, null, null, null, 0 ) ;
					return EpiCollections.EMPTY_LISTSET ;
				}

				opStatus = searchQuery.executeQuery( objList ) ;
				if ( opStatus != ErrorCode.successCN )
				{
					msgStack.push( 586 ,
						new TypedList(String.class), null, null, null, null, 0 ) ;
					return EpiCollections.EMPTY_LISTSET ;
				}

			// An empty row list pushes message 387 and returns the shared empty list set.
			if ( objList.isEmpty() )
			{
			  msgStack.push( 387 ,
			  						EpiCollections.singletonTypedList(String.class,"objList"), null, null, null, null, 0 ) ;
			  return EpiCollections.EMPTY_LISTSET;
		  	  }
			Iterator _itr_entry = objList.iterator();
						while(_itr_entry.hasNext())
			{
						final Object entry = _itr_entry.next();
						searchResult = (SearchOrder)entry;
                        searchResults.add(searchResult);
                    }
                    return searchResults;
                }
                catch ( Exception e )
                {
                    IlMessage msg = new IlMessage(3009, e, true);
                    IlSession.getSession().getMessageStack().push(msg);
                    return EpiCollections.EMPTY_LISTSET ;
                }
        }

/**
 * Runs "OQSSearchByBANAndServiceReqDate" with the BAN, from date and to date, null-checked in that
 * order with labels "i_BAN", "i_fromDate" and "i_toDate".
 */
public static ListSet getByBANAndServiceReqDate(java.lang.String iBAN, java.util.Date iFromDate, java.util.Date iToDate)
		{
			try
			{
			ListSet searchResults = new TypedListSet( SearchOrder.class );
			SearchOrder searchResult = null ;
			IlQuery searchQuery = null ;
			List objList = new TypedList(Object.class);
			ErrorCode opStatus = null ;
			IlSession session = IlSession.getSession() ;
		   	IlMessageStack msgStack = session.getMESSAGE_STACKVal() ;
		  	List msgParams = new TypedList(String.class);

			if(iBAN==null)
		  	{
		  		msgStack.push( 398 ,
			  		EpiCollections.singletonTypedList(String.class,"i_BAN"), null, null, null, null, 0 ) ;
				return EpiCollections.EMPTY_LISTSET;
			}
			if(iFromDate==null)
		  	{
		  		msgStack.push( 398 ,
			  		EpiCollections.singletonTypedList(String.class,"i_fromDate"), null, null, null, null, 0 ) ;
				return EpiCollections.EMPTY_LISTSET;
			}
			if(iToDate==null)
		  	{
		  		msgStack.push( 398 ,
			  		EpiCollections.singletonTypedList(String.class,"i_toDate"), null, null, null, null, 0 ) ;
				return EpiCollections.EMPTY_LISTSET;
			}
			    IlQueryHolder searchQueryH = new IlQueryHolder(searchQuery);
				opStatus = IlQuery.getTheQuery( "OQSSearchByBANAndServiceReqDate", searchQueryH ) ;
				searchQuery = searchQueryH.value;
				if ( opStatus != ErrorCode.successCN )
				{
					msgStack.push( 586,
						new TypedList(String.class), null, null, null, null, 0 ) ;
					return EpiCollections.EMPTY_LISTSET;
			  	}

				if ( searchQuery == null )
				{
					msgStack.push( 387,
						EpiCollections.singletonTypedList(String.class,"searchQuery"), null, null, null, null, 0 ) ;
					return EpiCollections.EMPTY_LISTSET;
			  	}

			 	// Binding order is BAN, from date, to date; any rejected binding stops the call
			 	// with message 411.
			 	opStatus = searchQuery.addParameter( iBAN ) ;
				if ( opStatus != ErrorCode.successCN )
				{
					msgParams.add( mellano.oms.infra.Utils.strCast( iBAN )  ) ;
					msgParams.add( "OQSSearchByBANAndServiceReqDate" ) ;
					msgStack.push( 411,
						msgParams, null, null, null, null, 0 ) ;
					return EpiCollections.EMPTY_LISTSET ;
				}

			 	opStatus = searchQuery.addParameter( iFromDate ) ;
				if ( opStatus != ErrorCode.successCN )
				{
					msgParams.add( mellano.oms.infra.Utils.strCast( iFromDate )  ) ;
					msgParams.add( "OQSSearchByBANAndServiceReqDate" ) ;
					msgStack.push( 411,
						msgParams, null, null, null, null, 0 ) ;
					return EpiCollections.EMPTY_LISTSET ;
				}

			 	opStatus = searchQuery.addParameter( iToDate ) ;
				if ( opStatus != ErrorCode.successCN )
				{
					msgParams.add( mellano.oms.infra.Utils.strCast( iToDate )  ) ;
					msgParams.add( "OQSSearchByBANAndServiceReqDate" ) ;
					msgStack.push( 411,
						msgParams, null, null, null, null, 0 ) ;
					return EpiCollections.EMPTY_LISTSET ;
				}

				opStatus = searchQuery.executeQuery( objList ) ;
				if ( opStatus != ErrorCode.successCN )
				{
					msgStack.push( 586 ,
						new TypedList(String.class), null, null, null, null, 0 ) ;
					return EpiCollections.EMPTY_LISTSET ;
				}

			// No rows pushes message 387 naming "objList".
			if ( objList.isEmpty() )
			{
			  msgStack.push( 387 ,
			  						EpiCollections.singletonTypedList(String.class,"objList"), null, null, null, null, 0 ) ;
			  return EpiCollections.EMPTY_LISTSET;
		  	  }
			Iterator _itr_entry = objList.iterator();
						while(_itr_entry.hasNext())
			{
						final Object entry = _itr_entry.next();
						searchResult = (SearchOrder)entry;
                        searchResults.add(searchResult);
                    }
                    return searchResults;
                }
                catch ( Exception e )
                {
                    IlMessage msg = new IlMessage(3009, e, true);
                    IlSession.getSession().getMessageStack().push(msg);
                    return EpiCollections.EMPTY_LISTSET ;
                }
        }

/**
 * Single-input finder running "OQSSearchByDocumentAddress"; a null input pushes message 398
 * labelled "i_docAddress".
 */
public static ListSet getByDocumentAddress(java.lang.String iDocAddress)
		{
			try
			{
			ListSet searchResults = new TypedListSet( SearchOrder.class );
			SearchOrder searchResult = null ;
			IlQuery searchQuery = null ;
			List objList = new TypedList(Object.class);
			ErrorCode opStatus = null ;
			IlSession session = IlSession.getSession() ;
		   	IlMessageStack msgStack = session.getMESSAGE_STACKVal() ;
		  	List msgParams = new TypedList(String.class);

			if(iDocAddress==null)
		  	{
		  		msgStack.push( 398 ,
			  		EpiCollections.singletonTypedList(String.class,"i_docAddress"), null, null, null, null, 0 ) ;
				return EpiCollections.EMPTY_LISTSET;
			}
			    IlQueryHolder searchQueryH = new IlQueryHolder(searchQuery);
				opStatus = IlQuery.getTheQuery( "OQSSearchByDocumentAddress", searchQueryH ) ;
				searchQuery = searchQueryH.value;
				if ( opStatus != ErrorCode.successCN )
				{
					msgStack.push( 586,
						new TypedList(String.class), null, null, null, null, 0 ) ;
					return EpiCollections.EMPTY_LISTSET;
			  	}

				if ( searchQuery == null )
				{
					msgStack.push( 387,
						EpiCollections.singletonTypedList(String.class,"searchQuery"), null, null, null, null, 0 ) ;
					return EpiCollections.EMPTY_LISTSET;
			  	}

			 	// Binds the document address as the only parameter; a rejection is reported as
			 	// message 411 with its text and the query name.
			 	opStatus = searchQuery.addParameter( iDocAddress ) ;
				if ( opStatus != ErrorCode.successCN )
				{
					msgParams.add( mellano.oms.infra.Utils.strCast( iDocAddress )  ) ;
					msgParams.add( "OQSSearchByDocumentAddress" ) ;
					msgStack.push( 411,
						msgParams, null, null, null, null, 0 ) ;
					return EpiCollections.EMPTY_LISTSET ;
				}

				opStatus = searchQuery.executeQuery( objList ) ;
				if ( opStatus != ErrorCode.successCN )
				{
					msgStack.push( 586 ,
						new TypedList(String.class), null, null, null, null, 0 ) ;
					return EpiCollections.EMPTY_LISTSET ;
				}

			// An empty row list pushes message 387 and returns the empty list set.
			if ( objList.isEmpty() )
			{
			  msgStack.push( 387 ,
			  						EpiCollections.singletonTypedList(String.class,"objList"), null, null, null, null, 0 ) ;
			  return EpiCollections.EMPTY_LISTSET;
		  	  }
			Iterator _itr_entry = objList.iterator();
						while(_itr_entry.hasNext())
			{
						final Object entry = _itr_entry.next();
						searchResult = (SearchOrder)entry;
                        searchResults.add(searchResult);
                    }
                    return searchResults;
                }
                catch ( Exception e )
                {
                    IlMessage msg = new IlMessage(3009, e, true);
                    IlSession.getSession().getMessageStack().push(msg);
                    return EpiCollections.EMPTY_LISTSET ;
                }
        }

/**
 * Runs "OQSSearchByDocumentAddressAndServiceReqDate"; the document address, from date and to date
 * are null-checked in that order, and each null is reported as message 398 with its own label.
 */
public static ListSet getByDocumentAddressAndServiceReqDate(java.lang.String iDocAddress, java.util.Date iFromDate, java.util.Date iToDate)
		{
			try
			{
			ListSet searchResults = new TypedListSet( SearchOrder.class );
			SearchOrder searchResult = null ;
			IlQuery searchQuery = null ;
			List objList = new TypedList(Object.class);
			ErrorCode opStatus = null ;
			IlSession session = IlSession.getSession() ;
		   	IlMessageStack msgStack = session.getMESSAGE_STACKVal() ;
		  	List msgParams = new TypedList(String.class);

			if(iDocAddress==null)
		  	{
		  		msgStack.push( 398 ,
			  		EpiCollections.singletonTypedList(String.class,"i_docAddress"), null, null, null, null, 0 ) ;
				return EpiCollections.EMPTY_LISTSET;
			}
			if(iFromDate==null)
		  	{
		  		msgStack.push( 398 ,
			  		EpiCollections.singletonTypedList(String.class,"i_fromDate"), null, null, null, null, 0 ) ;
				return EpiCollections.EMPTY_LISTSET;
			}
			if(iToDate==null)
		  	{
		  		msgStack.push( 398 ,
			  		EpiCollections.singletonTypedList(String.class,"i_toDate"), null, null, null, null, 0 ) ;
				return EpiCollections.EMPTY_LISTSET;
			}
			    IlQueryHolder searchQueryH = new IlQueryHolder(searchQuery);
				opStatus = IlQuery.getTheQuery( "OQSSearchByDocumentAddressAndServiceReqDate", searchQueryH ) ;
				searchQuery = searchQueryH.value;
				if ( opStatus != ErrorCode.successCN )
				{
					msgStack.push( 586,
						new TypedList(String.class), null, null, null, null, 0 ) ;
					return EpiCollections.EMPTY_LISTSET;
			  	}

				if ( searchQuery == null )
				{
					msgStack.push( 387,
						EpiCollections.singletonTypedList(String.class,"searchQuery"), null, null, null, null, 0 ) ;
					return EpiCollections.EMPTY_LISTSET;
			  	}

			 	// Binds the document address, then the from date, then the to date; a rejected
			 	// binding stops the call with message 411.
			 	opStatus = searchQuery.addParameter( iDocAddress ) ;
				if ( opStatus != ErrorCode.successCN )
				{
					msgParams.add( mellano.oms.infra.Utils.strCast( iDocAddress )  ) ;
					msgParams.add( "OQSSearchByDocumentAddressAndServiceReqDate" ) ;
					msgStack.push( 411,
						msgParams, null, null, null, null, 0 ) ;
					return EpiCollections.EMPTY_LISTSET ;
				}

			 	opStatus = searchQuery.addParameter( iFromDate ) ;
				if ( opStatus != ErrorCode.successCN )
				{
					msgParams.add( mellano.oms.infra.Utils.strCast( iFromDate )  ) ;
					msgParams.add( "OQSSearchByDocumentAddressAndServiceReqDate" ) ;
					msgStack.push( 411,
						msgParams, null, null, null, null, 0 ) ;
					return EpiCollections.EMPTY_LISTSET ;
				}

			 	opStatus = searchQuery.addParameter( iToDate ) ;
				if ( opStatus != ErrorCode.successCN )
				{
					msgParams.add( mellano.oms.infra.Utils.strCast( iToDate )  ) ;
					msgParams.add( "OQSSearchByDocumentAddressAndServiceReqDate" ) ;
					msgStack.push( 411,
						msgParams, null, null, null, null, 0 ) ;
					return EpiCollections.EMPTY_LISTSET ;
				}

				opStatus = searchQuery.executeQuery( objList ) ;
				if ( opStatus != ErrorCode.successCN )
				{
					msgStack.push( 586 ,
						new TypedList(String.class), null, null, null, null, 0 ) ;
					return EpiCollections.EMPTY_LISTSET ;
				}

			// No matching rows pushes message 387 naming "objList".
			if ( objList.isEmpty() )
			{
			  msgStack.push( 387 ,
			  						EpiCollections.singletonTypedList(String.class,"objList"), null, null, null, null, 0 ) ;
			  return EpiCollections.EMPTY_LISTSET;
		  	  }
			Iterator _itr_entry = objList.iterator();
						while(_itr_entry.hasNext())
			{
						final Object entry = _itr_entry.next();
						searchResult = (SearchOrder)entry;
                        searchResults.add(searchResult);
                    }
                    return searchResults;
                }
                catch ( Exception e )
                {
                    IlMessage msg = new IlMessage(3009, e, true);
                    IlSession.getSession().getMessageStack().push(msg);
                    return EpiCollections.EMPTY_LISTSET ;
                }
        }
/**
 * Class-level string constant tagged NoTransaction, set to "yes", alongside the class's
 * NonTransactional marker interface.
 */
public static final String atch$SearchOrder$NoTransaction = "yes";

/**
 * Class-level string constant tagged PrimaryKey, holding "ObjName".
 */
public static final String atch$SearchOrder$PrimaryKey = "ObjName";

/**
 * Signature string for the telephone-number finder with one String argument; such signature
 * constants exist only for the five single-input finders, not the dated ones.
 */
public static final String atch$getByTelephoneNumber$Signature = "mellano.oms.oqs.SearchOrder[] getByTelephoneNumber( java.lang.String)";

/**
 * Signature string for the single-input service-id finder.
 */
public static final String atch$getByServiceId$Signature = "mellano.oms.oqs.SearchOrder[] getByServiceId( java.lang.String)";

/**
 * Signature string for the single-input install-address finder.
 */
public static final String atch$getByInstallAddress$Signature = "mellano.oms.oqs.SearchOrder[] getByInstallAddress( java.lang.String)";

/**
 * Signature string for the single-input BAN finder.
 */
public static final String atch$getByBAN$Signature = "mellano.oms.oqs.SearchOrder[] getByBAN( java.lang.String)";

/**
 * Signature string for the single-input document-address finder.
 */
public static final String atch$getByDocumentAddress$Signature = "mellano.oms.oqs.SearchOrder[] getByDocumentAddress( java.lang.String)";

  }
