/*
 * Keeps one lazily built static group holding an object for each row of the CD_TRACKING_REF table,
 * along with data-manager find and create helpers keyed by primary key. getInstance() checks the
 * volatile singleton, and initialize() checks it again under ms_lock. createTrackingRefGroup()
 * then reads the table over JDBC from the GEN_DS data store, builds one OmtrackingRef per row and
 * publishes the group last. Failures are not thrown to callers: each layer pushes an IlMessage
 * onto the session's message stack and returns an error code, null or an empty list.
 */
package mellano.oms.oem;

import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.DataStore;
import mellano.epi.datamanager.jdbc.JdbcConnector;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.LanguageCodeTP;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/// <summary>This class holds all the attributes associated with each Tracking Application,
/// retrieved during initialisation from the CD_TRACKING_REF table
/// </summary>
public abstract class TrackingRefGroup extends IlEntity
	implements BusinessObject, NonTransactional
	{
	public static final String atch$TrackingRefGroup$NoTransaction = "Yes";
	public static final String atch$TrackingRefGroup$PrimaryKey = "ObjName";
	/**
	 * Names the same class that createTrackingRefGroup() instantiates for each row in the list.
	 */
	public static final String atch$m_trackingRefList$ElementType = "mellano.oms.oem.OmtrackingRef";

	/**
	 * Find an existing instance of TrackingRefGroup
	 */
	static public IlEntity find(String pk)
		{
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey( TrackingRefGroup.class, pk );
		}


	/**
	 * Create a new instance of TrackingRefGroup
	 */

	static public IlEntity create(String pk) throws DataManagerException
		{
		return (IlEntity)DataManagerFactory.get().create( TrackingRefGroup.class, pk );
		}

	/**
	 * A concrete subclass supplies the storage for the row list; createTrackingRefGroup() calls
	 * the setter once, before it publishes the group.
	 */
	protected abstract ListSet getm_trackingRefList();
	protected abstract void setm_trackingRefList(ListSet listset);

		/**
		 * getInstance() reads this field without a lock; volatile makes the write in
		 * createTrackingRefGroup() visible to those reads.
		 */
		private static volatile TrackingRefGroup ms_trackingrefgroup = null;
        private static Object ms_lock = new Object();


          /// <summary>Gets the Tracking Reference Info list.
          /// </summary>
        public ListSet getTrackingRefList()
		{
		// Any exception from the subclass getter is reported as message 3009 and turned into an
		// empty list, so callers can iterate the result without a null check.
		try
			{
			return getm_trackingRefList();
			}
		catch( Exception e )
			{
			IlMessage msg = new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );

			return EpiCollections.EMPTY_LISTSET;
			}
		}


    /**
     * The first null check skips the lock once loaded; initialize() checks again under ms_lock so
     * only one thread loads. Returns null if loading fails or an exception escapes here.
     */
    public static TrackingRefGroup getInstance()
    	{
        try
        	{
	        if( ms_trackingrefgroup == null )
	            {
		    	initialize();
		    	}
	        return ms_trackingrefgroup;
	      }
        catch( Exception e )
        	{
	        IlMessage msg = new IlMessage( 3009, e, true );
	        IlSession.getSession().getMessageStack().push( msg );
	        return null;
	      }
    	}

    /**
     * A thread that waited on ms_lock while another thread loaded finds the field set here and
     * returns successCN without querying again. getInstance() ignores the returned code and reads
     * the field instead.
     */
    private static ErrorCode initialize()
		{
        try
        	{
	        ErrorCode st = ErrorCode.successCN;
	        synchronized( ms_lock )
	        	{
	      	    if( ms_trackingrefgroup == null )
	      	        {
		            st = createTrackingRefGroup();
		        }
	            return st;
		   	}
	  	}
    	catch( Exception e )
    		{
	    	IlMessage msg = new IlMessage( 3009, e, true );
	    	IlSession.getSession().getMessageStack().push( msg );
	    	return ErrorCode.errorCN;
	    	}
    	}

    private static ErrorCode createTrackingRefGroup()
   	{
    	try
    		{
    		ListSet namesSet = new TypedListSet(Object.class);
			Statement cursor = null;
		   	String sql = "SELECT CODE,LANGUAGE,DECODE,TRACKING_TYPE FROM CD_TRACKING_REF";

		   	OmtrackingRef newTtrackingRef = null;
		   	// The store and the connection are obtained outside the inner try, so a failure here
		   	// skips the finally block and goes straight to the outer catch.
		   	DataStore store = DataStore.find ("GEN_DS");
            JdbcConnector jdbc = (JdbcConnector)store.getConnector ();
				
            Connection conn = jdbc.getConnection ();
            				
		   	ResultSet resSet = null;
		   	TrackingRefGroup group = null;

		   	// The singleton is assigned only after all rows are read. A failure leaves it unset,
		   	// so a later getInstance() call retries loading.
		   	try
		   		{
		   		group = (TrackingRefGroup)Factory.Create( "mellano.oms.oem.TrackingRefGroup",
							  "mellano.oms.oem.TrackingRefGroup" );
		   		cursor = conn.createStatement ();
				resSet = cursor.executeQuery (sql);
				if ( resSet != null  )
	   			{
	   			while( resSet.next () )
  					{
	    				// Create new Ref object
	    				String trackingApplicationCode = resSet.getString (1);
	    				LanguageCodeTP.LanguageCode language = (LanguageCodeTP.LanguageCode)
	    						LanguageCodeTP.def.findByCode( resSet.getString (2) );
	    				// Each row's key joins the application code and the language text with a
	    				// double underscore, so rows that share a code but differ in language get
	    				// distinct keys.
	    				newTtrackingRef = (OmtrackingRef)Factory.Create( "mellano.oms.oem.OmtrackingRef",
								                      trackingApplicationCode+"__"+Utils.strCast( language ) );
				    		
	    				newTtrackingRef.setTrackingApplicationCode (trackingApplicationCode);
	    				newTtrackingRef.setLanguage (language);
	    				newTtrackingRef.setTrackingApplicationDecode (resSet.getString (3));
	    				newTtrackingRef.setTrackingApplicationType (resSet.getString (4));
   					namesSet.add (newTtrackingRef);
		   			}
		   		}
			}
		   	catch (SQLException e)
			{
			IlMessage msg = new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
			}
	    		finally
	    			{
					// Each close has its own try, so a failure closing the result set still lets
					// the statement and the connection close. Such failures are reported as
					// message 1000507 naming the resource and do not change the return code.
					try
						{
					    	if( null != resSet )
							resSet.close ();
					    	}
					catch( Exception e )
						{
					    	IlMessage msg = new IlMessage( 1000507, "ResultSet", e, true );
					       	IlSession.getSession().getMessageStack().push( msg );
					       	}

	  				try
	  					{
					    if( null != cursor )
							cursor.close();
					    }
					catch( Exception e )
						{
						IlMessage msg = new IlMessage( 1000507, "Statement", e, true );
						IlSession.getSession().getMessageStack().push( msg );
						}
						
					if ( conn != null )
						{
						AppServerInfoFactory.get().cleanupConnection (conn);
						try
							{
							conn.close();
							}
						catch (SQLException e)
							{
                            IlMessage msg = new IlMessage( 1000507, "Connection", e, true );
                            IlSession.getSession().getMessageStack().push( msg );
	                        }
	                    }
	                }

    		// The list is attached before the assignment below, so a reader going through
    		// getInstance() never receives a group without its rows.
    		group.setm_trackingRefList( namesSet );
    		ms_trackingrefgroup = group;

    		return ErrorCode.successCN;
    		}
    	catch( Exception e )
    		{
    		IlMessage msg = new IlMessage( 3009, e, true );
    		IlSession.getSession().getMessageStack().push( msg );
    		return ErrorCode.errorCN;
    	  	}
    	}


  }
