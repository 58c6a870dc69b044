package mellano.oms.osproduct;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.DoubleHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apbiz.ApChargeCode;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApOwnerReference;
import mellano.oms.apqs.DisplayedTab;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.Domain;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.APTabNameTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.dynamic.DynAssociationPurposeTP;
import mellano.oms.infra.domains.dynamic.DynBitrateTP;
import mellano.oms.infra.domains.dynamic.DynBitrate_DownstreamTP;
import mellano.oms.infra.domains.dynamic.DynBitrate_UpstreamTP;
import mellano.oms.infra.domains.dynamic.DynCircuitTypeTP;
import mellano.oms.infra.domains.dynamic.DynCommittedBitrateTP;
import mellano.oms.infra.domains.dynamic.DynEndPointTypeTP;
import mellano.oms.infra.domains.dynamic.DynFlagTP;
import mellano.oms.infra.domains.dynamic.DynServiceCategoryTP;
import mellano.oms.infra.domains.dynamic.DynServiceRateTP;
import mellano.oms.infra.domains.dynamic.DynWiringTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.pc.Relation;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * NAME: ApCircuit 
 *
 * Represents a circuit product.
 */ 

public abstract class ApCircuit extends ApFeatureContainer implements Persistent
{

	/* xlint compiler full type name specification */
	public static final String atch$ApCircuit$ProductInterfaceName="CircuitProduct";

	/* xlint compiler full type name specification */
	public static final String atch$ApCircuit$ReferenceInterfaceName="RefToCircuit";


	/* xlint compiler primary key specification */
	public static final String atch$ApCircuit$PrimaryKey = "ObjName";

	/**
	 * Looks up by ObjName, the primary key declared above.
	 */
	public static IlEntity find( String objName )
	{
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey( ApCircuit.class,
																	 objName );
	}

	/**
	 * Creates a new persistent circuit keyed by objName.
	 */
	public static IlEntity create( String objName ) throws DataManagerException
	{
		return (IlEntity) DataManagerFactory.get().create( ApCircuit.class,
														   objName );
	}

    /*** Define all Persistent fields (xlint compiler) ***/

    /**
	 *  Get the circuit type 
	 * @ioGroup me1
	 * @volatile
	 */
	protected abstract DynCircuitTypeTP.DynCircuitType getcircuitType();
	/**
	 *  Set the circuit type 
	 * @ioGroup me1
	 * @volatile
	 */
	protected abstract void setcircuitType(DynCircuitTypeTP.DynCircuitType newval);

	/**
	 *  Get the wiring 
	 * @ioGroup me1
	 * @volatile
	 */
	protected abstract DynWiringTP.DynWiring getwiring();
	/**
	 *  Set the wiring
	 * @ioGroup me1
	 * @volatile setwiring
	 */
	protected abstract void setwiring(DynWiringTP.DynWiring newval);

	/**
	 * Get the bitrate downstream
	 * @ioGroup me1
	 * @volatile
	 */
	protected abstract DynBitrate_DownstreamTP.DynBitrate_Downstream getbitrateDownstream();
	/**
	 *  Set the bitrate downstream
	 * @ioGroup me1
	 * @volatile setbitrateDownstream
	 */
	protected abstract void setbitrateDownstream(DynBitrate_DownstreamTP.DynBitrate_Downstream newval);

	/**
	 * Get the bitrate upstream
	 * @ioGroup me1
	 * @volatile
	 */
	protected abstract DynBitrate_UpstreamTP.DynBitrate_Upstream getbitrateUpstream();
	/**
	 *  Set the bitrate upstream
	 * @ioGroup me1
	 * @volatile setbitrateUpstream
	 */
	protected abstract void setbitrateUpstream(DynBitrate_UpstreamTP.DynBitrate_Upstream newval);

	/**
	 * Get the service category
	 * @ioGroup me1
	 * @volatile
	 */
	protected abstract DynServiceCategoryTP.DynServiceCategory getserviceCategory();
	/**
	 *  Set the service category
	 * @ioGroup me1
	 * @volatile setserviceCategory
	 */
	protected abstract void setserviceCategory(DynServiceCategoryTP.DynServiceCategory newval);

	/**
	 * Get the service rate
	 * @ioGroup me1
	 * @volatile
	 */
	protected abstract DynServiceRateTP.DynServiceRate getserviceRate();
	/**
	 *  Set the service rate
	 * @ioGroup me1
	 * @volatile setserviceRate
	 */
	protected abstract void setserviceRate(DynServiceRateTP.DynServiceRate newval);

	/**
	 * Get the temporary service indicator
	 * @ioGroup me1
	 * @volatile
	 */
	protected abstract DynFlagTP.DynFlag gettemporaryServiceIndicator();
	/**
	 *  Set the temporary service indicator
	 * @ioGroup me1
	 * @volatile settemporaryServiceIndicator
	 */
	protected abstract void settemporaryServiceIndicator(DynFlagTP.DynFlag newval);


	/**
	 * Get the bitRate
	 * @ioGroup me1
	 * @volatile
	 */
	protected abstract DynBitrateTP.DynBitrate getbitrate();
	/**
	 *  Set the bitRate
	 * @ioGroup me1
	 * @volatile setbitrate
	 */
	protected abstract void setbitrate(DynBitrateTP.DynBitrate newval);

	/**
	 * Get the committed bitRate
	 * @ioGroup me1
	 * @volatile
	 */
	protected abstract DynCommittedBitrateTP.DynCommittedBitrate getcommitedBitrate();
	/**
	 *  Set the committed bitRate
	 * @ioGroup me1
	 * @volatile setcommitedBitrate
	 */
	protected abstract void setcommitedBitrate(DynCommittedBitrateTP.DynCommittedBitrate newval);


	/**
	 *  Get the port number
	 * @ioGroup me1
	 * @volatile
	 */
	protected abstract String getportNumber();
	/**
	 *  Set the port number
	 * @ioGroup me1
	 * @volatile setportNumber
	 */
	protected abstract void setportNumber( String newval );





	/*------------------------ Getters and Setters. -------------------------*/ 
	// The following code rellates to getters and setters that are not the default ones. 
	// Use getField(..) and setField(..) to access the default persistent fields.  
  
	public static final Attribute _circuitType  = Utils.requireAttribute( ApCircuit.class, "circuitType");
	/**
	 * Each name must match a persistent field declared by the abstract getters above. The typed
	 * setters below write through these attributes with setField.
	 */
	public static final Attribute _wiring  = Utils.requireAttribute( ApCircuit.class, "wiring");
	public static final Attribute _bitrateDownstream  = Utils.requireAttribute( ApCircuit.class, "bitrateDownstream");
	public static final Attribute _bitrateUpstream  = Utils.requireAttribute( ApCircuit.class, "bitrateUpstream");
	public static final Attribute _serviceCategory  = Utils.requireAttribute( ApCircuit.class, "serviceCategory");
	public static final Attribute _serviceRate  = Utils.requireAttribute( ApCircuit.class, "serviceRate");
	public static final Attribute _temporaryServiceIndicator  = Utils.requireAttribute( ApCircuit.class, "temporaryServiceIndicator");
	public static final Attribute _bitrate  = Utils.requireAttribute( ApCircuit.class, "bitrate");
	public static final Attribute _commitedBitrate  = Utils.requireAttribute( ApCircuit.class, "commitedBitrate");
	public static final Attribute _portNumber  = Utils.requireAttribute( ApCircuit.class, "portNumber");

	public ApCircuit()
	{
	};
	
	/**
	 * Group name checked by getDisplayTabs and is1SSProducts to decide 1SS handling.
	 */
	public static final String circuit1SSCN     = "1SS";

	/*------------------------ Methods in identifier sequence -------------------------*/
	

	/**
	 * Get the circuit type field value.
	 * @ioGroup scp
     * On failure, based on the internal error the method pushes an error message and returns null.
     * The caller of this method should perform ADM checks in case of "null" return.
	 * @return 	<ol>
	 *      	<li>on success, returns the circuit type of this circuit, null if it's not initialized.
	 *        	<li>On failure returns null.
	 *			</o>
	 */
	public DynCircuitTypeTP.DynCircuitType getCircuitTypeVal(  )
	{
		// Null means either that the field is unset or that the read failed. Only in the failure
		// case is message 3009 pushed, so callers tell the two apart through the message stack.
		try
		{
			return getcircuitType();
		}
		catch ( Exception e )
		{
			IlMessage msg= new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
		}
		return null;
	}



	/**
	 * Set the circuit Type field value.
	 * @ioGroup scp
     * On failure, based on the internal error the method pushes an error message and returns ErrorCode.errorCN.
     * The caller of this method should perform ADM checks.
	 * @return 	<ol>
	 *      	<li>on success, returns ErrorCode.successCN.
	 *        	<li>On failure returns ErrorCode.errorCN.
	 *			</o>
	 */
	public ErrorCode setCircuitTypeVal(DynCircuitTypeTP.DynCircuitType newval)
	{
		// Any exception is converted to message 3009 plus errorCN. On success the status comes
		// straight from setField.
		try
		{
			return setField( _circuitType, newval );
		}
		catch ( Exception e )
		{
			IlMessage msg= new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Get the wiring field value.
	 * @ioGroup scp
     * On failure, based on the internal error the method pushes an error message and returns null.
     * The caller of this method should perform ADM checks in case of "null" return.
	 * @return 	<ol>
	 *      	<li>on success, returns the wiring of this circuit, null if it's not initialized.
	 *        	<li>On failure returns null.
	 *			</o>
	 */
	public DynWiringTP.DynWiring getWiringVal(  )
	{
		// Same rule as the circuit type getter: null covers both an unset field and a failed read.
		try
		{
			return getwiring();
		}
		catch ( Exception e )
		{
			IlMessage msg= new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
		}
		return null;
	}

	/**
	 * Set the wiring field value.
	 * @ioGroup scp
     * On failure, based on the internal error the method pushes an error message and returns ErrorCode.errorCN.
     * The caller of this method should perform ADM checks.
	 * @return 	<ol>
	 *      	<li>on success, returns ErrorCode.successCN.
	 *        	<li>On failure returns ErrorCode.errorCN.
	 *			</o>
	 */
	public ErrorCode setWiringVal(DynWiringTP.DynWiring newval)
	{
		try
		{
			return setField( _wiring, newval );
		}
		catch ( Exception e )
		{
			IlMessage msg= new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Get the bitrate Downstream field value.
	 * @ioGroup scp
     * On failure, based on the internal error the method pushes an error message and returns null.
     * The caller of this method should perform ADM checks in case of "null" return.
	 * @return 	<ol>
	 *      	<li>on success, returns the Bit Rate of this circuit, null if it's not initialized.
	 *        	<li>On failure returns null.
	 *			</o>
	 */
	public DynBitrate_DownstreamTP.DynBitrate_Downstream getBitrateDownstreamVal(  )
	{
		// Same rule as the circuit type getter: null covers both an unset field and a failed read.
		try
		{
			return getbitrateDownstream();
		}
		catch ( Exception e )
		{
			IlMessage msg= new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
		}
		return null;
	}

	/**
	 * Set the bitrate Downstream field value.
	 * @ioGroup scp
     * On failure, based on the internal error the method pushes an error message and returns ErrorCode.errorCN.
     * The caller of this method should perform ADM checks.
	 * @return 	<ol>
	 *      	<li>on success, returns ErrorCode.successCN.
	 *        	<li>On failure returns ErrorCode.errorCN.
	 *			</o>
	 */
	public ErrorCode setBitrateDownstreamVal(DynBitrate_DownstreamTP.DynBitrate_Downstream newval)
	{
		try
		{
			return setField( _bitrateDownstream, newval );
		}
		catch ( Exception e )
		{
			IlMessage msg= new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Get the bitrate Upstream field value.
	 * @ioGroup scp
     * On failure, based on the internal error the method pushes an error message and returns null.
     * The caller of this method should perform ADM checks in case of "null" return.
	 * @return 	<ol>
	 *      	<li>on success, returns the Bit Rate of this circuit, null if it's not initialized.
	 *        	<li>On failure returns null.
	 *			</o>
	 */
	public DynBitrate_UpstreamTP.DynBitrate_Upstream getBitrateUpstreamVal(  )
	{
		// Same rule as the circuit type getter: null covers both an unset field and a failed read.
		try
		{
			return getbitrateUpstream();
		}
		catch ( Exception e )
		{
			IlMessage msg= new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
		}
		return null;
	}

	/**
	 * Set the bitrate Upstream field value.
	 * @ioGroup scp
     * On failure, based on the internal error the method pushes an error message and returns ErrorCode.errorCN.
     * The caller of this method should perform ADM checks.
	 * @return 	<ol>
	 *      	<li>on success, returns ErrorCode.successCN.
	 *        	<li>On failure returns ErrorCode.errorCN.
	 *			</o>
	 */
	public ErrorCode setBitrateUpstreamVal(DynBitrate_UpstreamTP.DynBitrate_Upstream newval)
	{
		try
		{
			return setField( _bitrateUpstream, newval );
		}
		catch ( Exception e )
		{
			IlMessage msg= new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Get the serviceCategory field value.
	 * @ioGroup scp
     * On failure, based on the internal error the method pushes an error message and returns null.
     * The caller of this method should perform ADM checks in case of "null" return.
	 * @return 	<ol>
	 *      	<li>on success, returns the Service Category of this circuit, null if it's not initialized.
	 *        	<li>On failure returns null.
	 *			</o>
	 */
	public DynServiceCategoryTP.DynServiceCategory getServiceCategoryVal(  )
	{
		// Same rule as the circuit type getter: null covers both an unset field and a failed read.
		try
		{
			return getserviceCategory();
		}
		catch ( Exception e )
		{
			IlMessage msg= new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
		}
		return null;
	}

	/**
	 * Set the serviceCategory field value.
	 * @ioGroup scp
     * On failure, based on the internal error the method pushes an error message and returns ErrorCode.errorCN.
     * The caller of this method should perform ADM checks.
	 * @return 	<ol>
	 *      	<li>on success, returns ErrorCode.successCN.
	 *        	<li>On failure returns ErrorCode.errorCN.
	 *			</o>
	 */
	public ErrorCode setServiceCategoryVal(DynServiceCategoryTP.DynServiceCategory newval)
	{
		try
		{
			return setField( _serviceCategory, newval );
		}
		catch ( Exception e )
		{
			IlMessage msg= new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Get the serviceRate field value.
	 * @ioGroup scp
     * On failure, based on the internal error the method pushes an error message and returns null.
     * The caller of this method should perform ADM checks in case of "null" return.
	 * @return 	<ol>
	 *      	<li>on success, returns the Service Rate of this circuit, null if it's not initialized.
	 *        	<li>On failure returns null.
	 *			</o>
	 */
	public DynServiceRateTP.DynServiceRate getServiceRateVal(  )
	{
		// Same rule as the circuit type getter: null covers both an unset field and a failed read.
		try
		{
			return getserviceRate();
		}
		catch ( Exception e )
		{
			IlMessage msg= new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
		}
		return null;
	}

	/**
	 * Set the serviceRate field value.
	 * @ioGroup scp
     * On failure, based on the internal error the method pushes an error message and returns ErrorCode.errorCN.
     * The caller of this method should perform ADM checks.
	 * @return 	<ol>
	 *      	<li>on success, returns ErrorCode.successCN.
	 *        	<li>On failure returns ErrorCode.errorCN.
	 *			</o>
	 */
	public ErrorCode setServiceRateVal(DynServiceRateTP.DynServiceRate newval)
	{
		try
		{
			return setField( _serviceRate, newval );
		}
		catch ( Exception e )
		{
			IlMessage msg= new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Get the bitrate (bit rate) field value.
	 * @ioGroup scp
     * On failure, based on the internal error the method pushes an error message and returns null.
     * The caller of this method should perform ADM checks in case of "null" return.
	 * @return 	<ol>
	 *      	<li>on success, returns the Bit Rate of this circuit, null if it's not initialized.
	 *        	<li>On failure returns null.
	 *			</o>
	 */
	public DynBitrateTP.DynBitrate getBitrateVal(  )
	{
		// Same rule as the circuit type getter: null covers both an unset field and a failed read.
		try
		{
			return getbitrate();
		}
		catch ( Exception e )
		{
			IlMessage msg= new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
		}
		return null;
	}

	/**
	 * Set the bitrate (bit rate) field value.
	 * @ioGroup scp
     * On failure, based on the internal error the method pushes an error message and returns ErrorCode.errorCN.
     * The caller of this method should perform ADM checks.
	 * @return 	<ol>
	 *      	<li>on success, returns ErrorCode.successCN.
	 *        	<li>On failure returns ErrorCode.errorCN.
	 *			</o>
	 */
	public ErrorCode setBitrateVal(DynBitrateTP.DynBitrate newval)
	{
		try
		{
			return setField( _bitrate, newval );
		}
		catch ( Exception e )
		{
			IlMessage msg= new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
		}
	}


	/**
	 * Get the committedbitrate (commited bit rate) field value.
	 * @ioGroup scp
     * On failure, based on the internal error the method pushes an error message and returns null.
     * The caller of this method should perform ADM checks in case of "null" return.
	 * @return 	<ol>
	 *      	<li>on success, returns the Bit Rate of this circuit, null if it's not initialized.
	 *        	<li>On failure returns null.
	 *			</o>
	 */
	public DynCommittedBitrateTP.DynCommittedBitrate getCommitedBitrateVal(  )
	{
		// Same rule as the circuit type getter: null covers both an unset field and a failed read.
		try
		{
			return getcommitedBitrate();
		}
		catch ( Exception e )
		{
			IlMessage msg= new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
		}
		return null;
	}

	/**
	 * Set the committed bitrate field value.
	 * @ioGroup scp
     * On failure, based on the internal error the method pushes an error message and returns ErrorCode.errorCN.
     * The caller of this method should perform ADM checks.
	 * @return 	<ol>
	 *      	<li>on success, returns ErrorCode.successCN.
	 *        	<li>On failure returns ErrorCode.errorCN.
	 *			</o>
	 */
	public ErrorCode setCommitedBitrateVal(DynCommittedBitrateTP.DynCommittedBitrate newval)
	{
		try
		{
			return setField( _commitedBitrate, newval );
		}
		catch ( Exception e )
		{
			IlMessage msg= new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
		}
	}


	/**
	 * Set the port Number address field value.
	 * @ioGroup scp
	 * On failure, based on the internal error the method pushes an error message and returns ErrorCode.errorCN.
	 * The caller of this method should perform ADM checks.
	 * @param newval the port number
	 * @return 	<ol>
	 *      	<li>on success, returns ErrorCode.successCN.
	 *        	<li>On failure returns ErrorCode.errorCN.
	 *			</o>
	 */
	public ErrorCode setPortNumberVal( String newval  )
	{
		// Unlike the other setters, the failure path falls out of the catch to the return below,
		// with the same result.
		try{
			return setField( _portNumber, newval );
		}
		catch ( Exception e )
		{	IlMessage msg= new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
		}
		return ErrorCode.errorCN;
	}





	/*------------------------ General Methods -------------------------*/  
	

	/**
	 * get the Endpoint component of type CU
     * On failure, based on the internal error the method pushes an error message and returns null.
     * The caller of this method should perform ADM checks
	 * @ioGroup scp 
	 * @return 	<ol>
	 *      	<li>on success, returns the ApEndPoint object
	 *        	<li>On failure returns null.</o>
	 */
	public ApEndPointLocation getEndPointA()
	{
		// Returns the first end point whose type is CU, or null when there is none.
		try
		{
			ListSet components = EpiCollections.EMPTY_LISTSET;
			// Components are read using the main item's status, not this item's status.
			APStatusTP.APStatus aPStatus = getMainItem().getItemStatusVal();
			components = new ProtectableListSet( getComponents( aPStatus ) );
			Iterator ccItr = components.iterator();
			while( ccItr.hasNext() )
			{
				ApItem cc = (ApItem)ccItr.next();
				if (cc.isBelongToGroup("EndPoint"))
				{
					// Components in the group EndPoint are cast to ApEndPointLocation. A member of
					// another type throws, and the method then returns null after pushing message
					// 3009.
					DynEndPointTypeTP.DynEndPointType endPointType = ((ApEndPointLocation)cc).getEndPointTypeVal();
					if ((endPointType == DynEndPointTypeTP.CU))
					{
						return (ApEndPointLocation)cc;
					}
				}

			}
		}
		catch ( Exception e )
		{	IlMessage msg= new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
		}
		return null;

	}

    	
	/**
	 * get the first Endpoint component whose type is set and is not CU
     * On failure, based on the internal error the method pushes an error message and returns null.
     * The caller of this method should perform ADM checks
	 * @ioGroup scp 
	 * @return 	<ol>
	 *      	<li>on success, returns the ApEndPoint object
	 *        	<li>On failure returns null.</o>
	 *		</ol>
	 */
	public ApEndPointLocation getEndPointB()
	{
		// Returns the first end point whose type is set and is not CU. End points with no type are
		// skipped.
		try
		{
			ListSet components = EpiCollections.EMPTY_LISTSET;
			APStatusTP.APStatus aPStatus = getMainItem().getItemStatusVal();
			components = new ProtectableListSet( getComponents( aPStatus ) );
			DynEndPointTypeTP.DynEndPointType endPointType = null;
			Iterator ccItr = components.iterator();
			while( ccItr.hasNext() )
			{
				ApItem cc = (ApItem)ccItr.next();
				if (cc.isBelongToGroup("EndPoint"))
				{
					endPointType = ((ApEndPointLocation)cc).getEndPointTypeVal();
					if ((endPointType != null) && (endPointType != DynEndPointTypeTP.CU))
					{
						return (ApEndPointLocation)cc;
					}
				}

			}
		} 
		catch ( Exception e )
		{ 	IlMessage msg= new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
		}
		return null;
	}
    
    	

	/**
	 * Get the DisplaTabs for the Circuit product: GN, CA, BP for the main item, CF, optional SP for 1SS.
     * On failure, based on the internal error the method pushes an error message and returns an empty list set.
     * The caller of this method should perform ADM checks
	 * @ioGroup scp
	 * @return 	<ol>
	 *      	<li>on success, returns the array of DisplayedTab objects
	 *        	<li>On failure returns an empty list set.
	 *		</ol>
	 */
	@Override
	public ListSet getDisplayTabs()
	{
		// Tab order is GN, CA, BP (main item only), CF, then SP (1SS circuits only). Any failure
		// returns an empty list and drops the tabs already built.
		try
		{
			//creation of displayTabs objects
			ListSet tabs = new TypedListSet(DisplayedTab.class);   
			DisplayedTab genTab = null;
			DisplayedTab cnfgTab = null;
			DisplayedTab ispTab = null; //for ISP product_customer tab
			DisplayedTab cATTab = null; 
			DisplayedTab bpTab = null; 
			ErrorCode stat = null;
			List msgParams = new TypedList(String.class); 

			// Creation failures push message 602, a null entity pushes 394, and a naming failure
			// pushes 283 with the tab name. msgParams is shared, but every failing path returns,
			// so it is filled at most once.
			IlEntityHolder genTabH = new IlEntityHolder(genTab); 
			stat = Factory.createEntity(DisplayedTab.class, genTabH);
			if(stat != ErrorCode.successCN)
			{
				msgParams.add(DisplayedTab.class.getName());
				IlSession.getSession().getMESSAGE_STACKVal().push( 602, msgParams, null, null, null, null, 0);
				return  EpiCollections.EMPTY_LISTSET;
			}
			genTab = (DisplayedTab)genTabH.value;

			IlEntityHolder cnfgTabH = new IlEntityHolder(cnfgTab); 
			stat = Factory.createEntity(DisplayedTab.class, cnfgTabH);
			if(stat != ErrorCode.successCN)
			{
				msgParams.add(DisplayedTab.class.getName());
				IlSession.getSession().getMESSAGE_STACKVal().push(602, msgParams, null, null, null, null, 0);
				return  EpiCollections.EMPTY_LISTSET;
			}
			cnfgTab = (DisplayedTab)cnfgTabH.value;


			IlEntityHolder cATTabH = new IlEntityHolder(cATTab); 
			stat = Factory.createEntity(DisplayedTab.class, cATTabH);
			if(stat != ErrorCode.successCN)
			{
				msgParams.add(DisplayedTab.class.getName());
				IlSession.getSession().getMESSAGE_STACKVal().push(602, msgParams, null, null, null, null, 0);
				return  EpiCollections.EMPTY_LISTSET;
			}
			cATTab = (DisplayedTab)cATTabH.value;


			// All three always-present tabs are created before any of them is named, so a creation
			// failure here leaves nothing partly added.
			if(genTab == null || cnfgTab == null || cATTab == null)
			{
				msgParams.add("mellano.oms.apqs.DisplayedTab");
				msgParams.add("anonymous");
				IlSession.getSession().getMESSAGE_STACKVal().push(394, msgParams, null, null, null, null, 0);
				return  EpiCollections.EMPTY_LISTSET;
			}

			stat = genTab.setTabNameVal(APTabNameTP.GN);
			if (stat != ErrorCode.successCN)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(283, EpiCollections.singletonTypedList(String.class,"GN"), null, null, null, null, 0);
				return  EpiCollections.EMPTY_LISTSET;
			}
			tabs.add(genTab); 

			stat = cATTab.setTabNameVal(APTabNameTP.CA);
			if (stat != ErrorCode.successCN)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(283, EpiCollections.singletonTypedList(String.class,"CA"), null, null, null, null, 0);
				return  EpiCollections.EMPTY_LISTSET;
			}
			tabs.add(cATTab);

			// Only the main item gets the BP tab.
			if (isMain())
			{
				IlEntityHolder bpTabH = new IlEntityHolder(bpTab); 
				stat = Factory.createEntity(DisplayedTab.class, bpTabH);
				if(stat != ErrorCode.successCN)
				{
					msgParams.add(DisplayedTab.class.getName());
					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(602, msgParams));
					return  EpiCollections.EMPTY_LISTSET;
				}
				bpTab = (DisplayedTab)bpTabH.value;

				if(bpTab == null)
				{
					msgParams.add("mellano.oms.apqs.DisplayedTab");
					msgParams.add("anonymous");
					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(394, msgParams));
					return  EpiCollections.EMPTY_LISTSET;
				}
				stat = bpTab.setTabNameVal(APTabNameTP.BP);
				if (stat != ErrorCode.successCN)
				{
					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(283, " BP "));
					return  EpiCollections.EMPTY_LISTSET;
				}
				tabs.add(bpTab); 
			}


			stat = cnfgTab.setTabNameVal(APTabNameTP.CF);
			if (stat != ErrorCode.successCN) 
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(283, EpiCollections.singletonTypedList(String.class,"CF"), null, null, null, null, 0);
				return  EpiCollections.EMPTY_LISTSET;
			}
			tabs.add(cnfgTab); 



			// Membership in the 1SS group is what adds the SP tab. Without it, the four tabs above
			// are returned.
			boolean flag = isBelongToGroup(circuit1SSCN);
			if(flag == false) 
			{
				return tabs;
			}
			else
			{
				IlEntityHolder ispTabH = new IlEntityHolder(ispTab); 
				stat = Factory.createEntity(DisplayedTab.class, ispTabH);
				if(stat != ErrorCode.successCN)
				{
					msgParams.add(DisplayedTab.class.getName());
					IlSession.getSession().getMESSAGE_STACKVal().push(602, msgParams, null, null, null, null, 0);
					return  EpiCollections.EMPTY_LISTSET;   
				}
				ispTab = (DisplayedTab)ispTabH.value;

				if(ispTab == null)
				{
					msgParams.add("mellano.oms.apqs.DisplayedTab");
					msgParams.add("anonymous");
					IlSession.getSession().getMESSAGE_STACKVal().push(394, msgParams, null, null, null, null, 0);
					return  EpiCollections.EMPTY_LISTSET;
				}
                    
				stat = ispTab.setTabNameVal(APTabNameTP.SP);
				if (stat != ErrorCode.successCN)
				{
					IlSession.getSession().getMESSAGE_STACKVal().push(283, EpiCollections.singletonTypedList(String.class,"SP"), null, null, null, null, 0);
					return  EpiCollections.EMPTY_LISTSET;
				}
				tabs.add(ispTab); 
				return tabs;
			}

		} 
		catch ( Exception e )
		{ 	IlMessage msg= new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
		}
		return EpiCollections.EMPTY_LISTSET;
	}
    
        

	/**
	 * get all the CPE's of the circuit product
     * On failure, based on the internal error the method pushes an error message and returns an empty list set.
     * The caller of this method should perform ADM checks
	 * @ioGroup scp 
	 * @return 	<ol>
	 *      	<li>on success, returns the CPE components. 
	 *        	<li>On failure returns an empty list set.</o>
	 */
	public ListSet getCPEs()
	{
		try
		{
			ListSet components = EpiCollections.EMPTY_LISTSET;
			ListSet setOfCPEs = new TypedListSet( ApCpe.class ); 
			APStatusTP.APStatus aPStatus = null;
			ListSet bpCatalogItems = new TypedListSet( PcItemProperty.class );

			// getComponents is called here with a null status, unlike the end-point lookups, which
			// pass the main item's status.
			components = new ProtectableListSet( getComponents( aPStatus ) );
			Iterator ccItr = components.iterator();
			while( ccItr.hasNext() )
			{
				ApItem cc = (ApItem)ccItr.next();
				// Membership in the group CPE decides what is collected, and each member is cast
				// to ApCpe.
				if (cc.isBelongToGroup( "CPE" ))
				{
					setOfCPEs.add( (ApCpe) cc);
				}
			}
			return setOfCPEs; 
		} 
		catch ( Exception e )
		{	IlMessage msg= new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
		}
		return EpiCollections.EMPTY_LISTSET;
	}


	/**
	 * Get the active products with the given circuit id.
     * On failure, based on the internal error the method pushes an error message and returns errorCN.
     * The caller of this method should perform ADM checks
	 * @ioGroup scp 
	 * @param	circuitId	Circuit Id of the customer.
	 * @param	o_aplluList ListHolder used for the return value.
	 * @return 	<ol>
	 *      	<li>on success, return successCN 
	 *        	<li>On failure returns errorCN.</o>
	 */
	public static ErrorCode getActiveProductByCircuitId ( String circuitId, ListHolder o_aplluList )
	{
		try
		{
			// Results are appended to whatever the holder already contains; the holder is not
			// cleared first.
			o_aplluList.value = new ProtectableList( o_aplluList. value );
			IlQuery	ilQuery = null;
			List objList = new TypedList( Object.class );
			ApCircuit  aplluObj =   null;
			Date currentDate = null;
			List msgParams = new TypedList(String.class);
			msgParams.add("APQueryFailed");

			if(circuitId == null)
			{
				// A null circuit id is reported with message 398, and the null value itself is
				// passed as the message parameter.
				IlSession.getSession().getMESSAGE_STACKVal().push(398, EpiCollections.singletonTypedList(String.class,circuitId), null, null, null, null, 0);
				return ErrorCode.errorCN;
			}

			IlQueryHolder ilQueryH = new IlQueryHolder(ilQuery);
			if(IlQuery.getTheQuery("APITEMByCircuitId", ilQueryH) != ErrorCode.successCN)
			{
				ilQuery = ilQueryH.value;
				// Both query failures push message 180 with the single parameter "APQueryFailed".
				IlSession.getSession().getMESSAGE_STACKVal().push(180, msgParams, null, null, null, null, 0);
				return ErrorCode.errorCN; 
			}
			ilQuery = ilQueryH.value;
			StringHolder circuitIdH = new StringHolder(circuitId);
			// The query takes the circuit id as its only parameter.
			ilQuery.addParameter( circuitIdH );

			if(ilQuery.executeQuery(objList) != ErrorCode.successCN)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(180, msgParams, null, null, null, null, 0);
				return ErrorCode.errorCN;   
			}

			DateHolder currentDateH = new DateHolder(currentDate);
			DateTime.getCurrentDate( currentDateH );
			currentDate = currentDateH.value;
			Iterator oItr = objList.iterator();
			while( oItr.hasNext() )
			{
				Object o = oItr.next();
				// Every query row is cast to ApCircuit. A row of another type throws, is caught,
				// and ends with errorCN. Any circuits already added remain in o_aplluList.
				aplluObj = (ApCircuit)o;

				// Only items whose status is AC are considered at all.
				if (aplluObj.getItemStatusVal() == APStatusTP.AC)
				{
					// Included when the version state is OR. Version state AS is also included,
					// but only when the current date lies strictly between the start and end
					// dates. Example: start yesterday, end tomorrow is kept; a start equal to the
					// current date is dropped, because compare must return -1.
					if (   (aplluObj.getVersionStateVal() == APStateTP.OR) ||
						   ( (aplluObj.getVersionStateVal() == APStateTP.AS) &&
							 (DateTime.compare(aplluObj.getStartDateVal(), currentDate) == -1 ) &&
							 (DateTime.compare(currentDate, aplluObj.getEndDateVal()) == -1 ) ) )
					{
						o_aplluList.value.add(aplluObj);
					}
				}
			}
			return ErrorCode.successCN;
		} 
		catch ( Exception e )
		{	IlMessage msg= new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
		}
		return ErrorCode.errorCN;
	}


	/**
	 * Get APITEM objects according to a specific service Id fieldValue
     * On failure, based on the internal error the method pushes an error message and returns errorCN.
     * The caller of this method should perform ADM checks
	 * @param iServiceId a String field value
	 * @param iDate the query date; the current date is used when null
	 * @param oObjList used for the return value. 
	 * @ioGroup scp 
	 * @return 	<ol>
	 *      	<li>on success, returns successCN 
	 *        	<li>On failure returns errorCN.</o>
	 */
	static public ErrorCode getAPITEMbyServiceId( String iServiceId, Date iDate, ListHolder oObjList )
	{
		try
		{
			IlQuery ilQuery = null;
			Date currentDate = null;

			if(iServiceId == null)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(398, EpiCollections.singletonTypedList(String.class,iServiceId), null, null, null, null, 0);
				return ErrorCode.errorCN;
			}

			IlQueryHolder ilQueryH = new IlQueryHolder(ilQuery);
			if(IlQuery.getTheQuery("APITEMByServiceId_Impl", ilQueryH) != ErrorCode.successCN)
			{
				ilQuery = ilQueryH.value;
				// This failure path returns errorCN without pushing a message of its own.
				return ErrorCode.errorCN;
			}
			ilQuery = ilQueryH.value;
			StringHolder iServiceIdH = new StringHolder(iServiceId);
			// Parameter order matters: the service id comes first, then the date.
			ilQuery.addParameter( iServiceIdH );

			// When iDate is null, the current date is used as the query date.
			if(iDate != null) 
			{
				DateHolder iDateH = new DateHolder(iDate);
				ilQuery.addParameter( iDateH );
			}
			else 
			{
				DateHolder currentDateH = new DateHolder(currentDate);
				DateTime.getCurrentDate( currentDateH );
				ilQuery.addParameter( currentDateH );
			}
			// Rows are written into oObjList.value, so the holder must already carry a list.
			return ilQuery.executeQuery( oObjList .value);
		} 
		catch ( Exception e )
		{	IlMessage msg= new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
		}
		return ErrorCode.errorCN;
	}



	/**
	 * Sum all the One Time price of all charges, and all the Recurring price of all charges.
	 * @ioGroup ef 
     * On failure, based on the internal error the method pushes an error message and returns ErrorCode.errorCN.
     * The caller of this method should perform ADM checks
	 * @param 	oPriceOT the sum to the "One time prices"
     * @param 	oPriceRC the sum to the "Recurring prices"
     * @return 	<ol>
     *      	<li> on success, ErrorCode.successCN
     *        	<li>On failure returns ErrorCode.errorCN.</o>
     */
	@Override
	public ErrorCode sumAllPricesForOTandRC(DoubleHolder oPriceOT, DoubleHolder oPriceRC) 
	{
		// A failure from getAllCharges or sumTwoPrices that throws leaves the holders holding
		// their incoming values.
		try{
			ErrorCode oStatus = null;
			// Only charges with status AC are summed.
			ListSet charges =  getAllCharges(APStatusTP.AC);
			// The incoming holder values are passed to sumTwoPrices as its starting values. Its
			// results are copied back whatever status it returns.
			DoubleHolder oPriceOT_valueH = new DoubleHolder(oPriceOT.value);
			DoubleHolder oPriceRC_valueH = new DoubleHolder(oPriceRC.value);
			oStatus = ApChargeCode.sumTwoPrices(charges, oPriceOT_valueH,oPriceRC_valueH);
			oPriceOT.value = oPriceOT_valueH.value;
			oPriceRC.value = oPriceRC_valueH.value;
			return oStatus;
		}
		catch ( Exception e )
		{	IlMessage msg= new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
		}
		return ErrorCode.errorCN;
	}

	/**
	 * This function retrieves all the objects with 'Forced Ref' association type. If this association 
	 * is a billing association and the owners share the same customer (or the order action type is
	 * 'ChangeOwnership'), then the function returns the associated item for this association.
     * On failure, based on the internal error the method pushes an error message and returns ErrorCode.errorCN.
     * The caller of this method should perform ADM checks
	 * @param o_associatedItemForBilling The associated item used for billing.
	 * @param o_isLeading return value. The possibly values are:
	 *						- true: if no billing association was found.
     *						- false: otherwise.
	 * @return 	<ol>
	 *      	<li>on success, ErrorCode.successCN
	 *        	<li>On failure returns ErrorCode.errorCN.</o>
	 */
	@Override
	public ErrorCode isLeadingProduct(ApTechHolder o_associatedItemForBilling, BooleanHolder o_isLeading)
	{
		// Fails with errorCN, and leaves o_isLeading true and o_associatedItemForBilling null,
		// when either owner is missing. The AssertionException below is caught by the handler at
		// the end, which pushes message 3009.
		try {
			ApItem associatedItem = null;
			ApAssociation association = null;
			Relation pcRelation = null;
			ListSet subordinateItems = EpiCollections.EMPTY_LISTSET;

			ListSet  associations = new TypedListSet( ApAssociation.class );
			int counter = 0; 
			Iterator assocItr = null;
			ApAssociation assoc = null;
			ActionTypeTP.ActionType orderTypeName = null;
			ApOwnerReference ownerOfCurrentProduct = null;
			ApOwnerReference ownerOfAssociatedProduct = null;
			ApItem mainItemOfAssociatedProd = null;
			List msgParams = new TypedList(String.class);
			Boolean boolObj = null;

			//  Get the function parameters and  assign initial values 
			o_isLeading.value = true;
			// These defaults are what the caller sees when no billing association is found. They
			// also stay in place if the loop exits through an exception.
			o_associatedItemForBilling.value = null;

			// Get all the items that are forced associated ref by this ApTech
			ListSetHolder associationsH = new ListSetHolder(associations);
			// The items returned here and the associations placed in associationsH are read as
			// parallel lists: the item at position counter belongs to the association the iterator
			// returns at the same step.
			subordinateItems = new ProtectableListSet( 
				getForcedRefAssociations(true /* i_isSource*/, new TypedList( RoleTP.Role.class ), new TypedList( CatalogItemTypeTP.CatalogItemType.class ), boolObj, getItemStatusVal(), associationsH) );
			associations = new ProtectableListSet(associationsH.value);

			for(assocItr = associations.iterator(); assocItr.hasNext();)
			{
				assoc = (ApAssociation) assocItr.next();
				association = assoc;
				// The counter is only advanced at the bottom of the loop. Any early exit, whether
				// a return or a throw, keeps the two lists aligned because the loop ends there.
				associatedItem = (ApItem) subordinateItems.get(counter);
				orderTypeName = associatedItem.getMainItem().getOrderAction().getOrderTypeNameVal();

				// For any association, those controls are performed:
				// 1.Check if both lead and followers have the same customer, or the order action type is 'ChangeOwnership'
				// 2.Check if this association is 'Billing' association  
				// 3.If all conditions are true, then return the follower product
	
				ownerOfCurrentProduct = getOwner();
				if (ownerOfCurrentProduct == null)
				{
					msgParams.add(Utils.strCast(this.getServiceIdVal()));
					msgParams.add(Utils.strCast(this.getAPId()));
					//Need to define the error message
					throw new AssertionException( "Message AHFailedToGetProductOwnerCN is not defined yet");
				}

				mainItemOfAssociatedProd = associatedItem.getMainItem();
				ownerOfAssociatedProduct = mainItemOfAssociatedProd.getOwner();

				if (ownerOfAssociatedProduct == null)
				{
					msgParams.add(Utils.strCast(mainItemOfAssociatedProd.getServiceIdVal()));
					msgParams.add(Utils.strCast(mainItemOfAssociatedProd.getAPId()));
					//Need to define the error message
					throw new AssertionException( "Message AHFailedToGetProductOwnerCN is not defined yet");
				}

				// Customers are compared by reference. A change-ownership order action is accepted
				// even when the customers differ.
				if (ownerOfAssociatedProduct.getCustomer() == ownerOfCurrentProduct.getCustomer() || OmHooks.isChangeOwnershipOaType(orderTypeName) )
				{
					pcRelation = association.getPCRelation();
					// Only a relation whose billingAssociation property defaults to "Y" counts.
					// The first match wins and the rest of the associations are not examined.
					if ((pcRelation.getPropertyByName("billingAssociation").getDefaultValueVal()).equals("Y"))
					{
						o_isLeading.value = false;
						o_associatedItemForBilling.value = (ApTech)associatedItem; 
						// mark the association as a billing association
						association.setPurposeVal(DynAssociationPurposeTP.BI); 
						return  ErrorCode.successCN;

					}
				}

				counter++;

			}

			// No Association was found, so return Leading as true.
			return ErrorCode.successCN;
		} 
		catch ( Exception e )
		{	IlMessage msg= new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
		}
		return ErrorCode.errorCN;

	}

	/******************************************************************************
	* This function set WanIpAddress in the endPoint.
	* Calls: setWanIPAddressVal
	* @return ErrorCode - successCN or errorCN
	* @ioGroup ue
	******************************************************************************/
	public ErrorCode setWanIpAddress( String wanIPAddress)
	{
		try {

			ApEndPointLocation endPoint = null;
			String oldIPAddress = null;
			// Only SDSL and POP service types carry a WAN address on the B end point. Any other
			// type returns success without changing anything.
			if (Domain.isBelongToGroup( getServiceTypeVal(), "SDSL") || 
				Domain.isBelongToGroup( getServiceTypeVal(), "POP"))
			{
				// If there is no B end point, the next line throws. The catch then pushes message
				// 3009 and the method returns errorCN.
				endPoint = getEndPointB();
				oldIPAddress = endPoint.getWanIPAddressVal();
				// A new version is requested only when the value actually changes. Null to null,
				// or "x" to "x", leaves the end point untouched. Null to "x", or "x" to null,
				// creates a change version.
				if ((oldIPAddress == null && wanIPAddress != null) || (oldIPAddress != null && wanIPAddress == null) || (oldIPAddress != null && !oldIPAddress.equals(wanIPAddress)))
				{
					// The address is set on the version returned for change, not on the version
					// that was read.
					endPoint = (ApEndPointLocation)endPoint.getVersionForChange();
					endPoint.setWanIPAddressVal(wanIPAddress);
				}
			}
			return ErrorCode.successCN;

		} 
		catch ( Exception e )
		{	IlMessage msg= new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
		}
		return ErrorCode.errorCN;

	}

	/**
	 * Check if the 1SS service static CN is defined.
	 * @ioGroup scp
     * On failure, based on the internal error the method pushes an error message and returns false.
     * The caller of this method should perform ADM checks
	 * @return 	<ol>
	 *      	<li>on success, true or false
	 *        	<li>On failure returns false.</o>
	 */
	@Override
	public boolean is1SSProducts()	
	{
		try
		{
			// Any exception from the group check is caught, and the method then returns false.
			boolean is1SSproduct = isBelongToGroup(circuit1SSCN);
			if(!is1SSproduct) return false;
			return true;

		} 
		catch ( Exception e )
		{	IlMessage msg= new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
		}
		return false;
	}


	/**
	 * Get the main product relevant date for using during event notification for recurring charges
     * On failure, based on the internal error the method pushes an error message and returns null.
     * The caller of this method should perform ADM checks
	 * @return 	<ol>
	 *      	<li>On success, returns the date
	 *        	<li>On failure returns null.</o>
	 */
	@Override
	public Date getRelDateForNotifyRCcharges()
    {
		try
		{
			OmOrderAction oa = getOrderAction();
			boolean is1SSproduct = is1SSProducts();
			Date nPSprovisioningDate = null;
			List dates = new TypedList(Date.class);

			/* use provisioning date */
			nPSprovisioningDate = getProvisioningDateVal();

			// is1SSProducts returns false on error, so a failed check takes this provisioning-date
			// path.
			if(!is1SSproduct)
			{
				/* for non-1SS circuits, relevant date is circuit provisioning date */
				return nPSprovisioningDate;
			}
			else 
			{
				// The list holds only the provisioning date, so getMaxDate is given a single
				// entry.
				dates.add(nPSprovisioningDate);
				return ActivityServices.getMaxDate(dates);
			}

		} 
		catch ( Exception e )
		{	IlMessage msg= new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
		}
		return null;

	};


}
