/*
 * An abstract display tab that holds editable copies of a circuit's attributes and moves them
 * between the screen and the circuit product held by the activity handler, which it obtains from
 * getAhi cast to NegotiateCircuitAttributesAndFeatures. init copies the circuit's values into the
 * tab and derives a retroactive flag from the current order's mode. checkEntity then reports which
 * required fields are still empty, and editEntity writes the tab values back to the circuit one
 * field at a time. setDisplayFieldInformationVal enables fields according to the product catalog.
 * The retroactive flag is shared state: init sets it, and the validity check and display setup
 * read it, so init has to run before them to make service id required. Each concrete instance
 * method catches every Exception, pushes message 3009 onto the session message stack and returns a
 * failure value (null, false or errorCN) instead of throwing.
 */
package mellano.oms.osact.circuit;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.oms.ahi.DisplayBase;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.AssignmentConfigTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.StringTranslationTP;
import mellano.oms.infra.domains.dynamic.DynBitrateTP;
import mellano.oms.infra.domains.dynamic.DynBitrate_DownstreamTP;
import mellano.oms.infra.domains.dynamic.DynBitrate_UpstreamTP;
import mellano.oms.infra.domains.dynamic.DynCircuitTypeTP;
import mellano.oms.infra.domains.dynamic.DynCommittedBitrateTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.infra.domains.dynamic.DynProviderTP;
import mellano.oms.infra.domains.dynamic.DynServiceCategoryTP;
import mellano.oms.infra.domains.dynamic.DynServiceRateTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.infra.domains.dynamic.DynWiringTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.osproduct.ApCircuit;
import mellano.oms.pc.PcItemProperty;

import java.util.Iterator;
import java.util.List;

/**
 * Abstract: the lower-case accessors below are abstract, so the field storage comes from a
 * concrete subclass, while the capitalised Val accessors and the display logic live here.
 */
public abstract class CircuitAttributesTab extends DisplayBase implements BusinessObject
{
////////////////////////////////////////////////////////////////////////////////
// Primary Key and Factory Methods
////////////////////////////////////////////////////////////////////////////////
public static final String atch$CircuitAttributesTab$PrimaryKey = "ObjName";

/**
 * Looks the tab up by primary key through the data manager returned by DataManagerFactory and
 * casts the result to IlEntity. Unlike the instance methods, nothing here catches exceptions.
 */
public static IlEntity find( String pk )
{
    return ( IlEntity ) DataManagerFactory.get().findByPrimaryKey( CircuitAttributesTab.class, pk );
}


/**
 * Creates a new persisted tab under key pk. A DataManagerException propagates to the caller rather
 * than being turned into a message-stack entry.
 */
public static IlEntity create( String pk ) throws DataManagerException
{
    return ( IlEntity ) DataManagerFactory.get().create( CircuitAttributesTab.class, pk );
}
    
////////////////////////////////////////////////////////////////////////////////
// Open Accessors
////////////////////////////////////////////////////////////////////////////////
        
    public abstract String getserviceId();


    /**
     * The lower-case get/set pairs are raw field accessors with no error handling. The Val methods
     * further down wrap them in getField and setField calls plus exception handling.
     */
    public abstract void setserviceId( String newval );



    public abstract DynCircuitTypeTP.DynCircuitType getcircuitType();


    public abstract void setcircuitType( DynCircuitTypeTP.DynCircuitType newval );



    public abstract DynServiceTypeTP.DynServiceType getserviceType();


    public abstract void setserviceType( DynServiceTypeTP.DynServiceType newval );



    public abstract DynWiringTP.DynWiring getwiring();


    public abstract void setwiring( DynWiringTP.DynWiring newval );



    public abstract DynBitrateTP.DynBitrate getbitrate();


    public abstract void setbitrate( DynBitrateTP.DynBitrate newval );



    public abstract DynBitrate_DownstreamTP.DynBitrate_Downstream getbitrateDownstream();


    public abstract void setbitrateDownstream( DynBitrate_DownstreamTP.DynBitrate_Downstream newval );



    public abstract DynBitrate_UpstreamTP.DynBitrate_Upstream getbitrateUpstream();


    public abstract void setbitrateUpstream( DynBitrate_UpstreamTP.DynBitrate_Upstream newval );



    public abstract DynCommittedBitrateTP.DynCommittedBitrate getcommitedBitrate();


    public abstract void setcommitedBitrate( DynCommittedBitrateTP.DynCommittedBitrate newval );



    public abstract DynServiceCategoryTP.DynServiceCategory getserviceCategory();


    public abstract void setserviceCategory( DynServiceCategoryTP.DynServiceCategory newval );



    public abstract DynServiceRateTP.DynServiceRate getserviceRate();


    public abstract void setserviceRate( DynServiceRateTP.DynServiceRate newval );



    public abstract DynProviderTP.DynProvider getprovider();


    public abstract void setprovider( DynProviderTP.DynProvider newval );



    /**
     * The retroactive flag is protected. Outside callers use getIsRetroactiveMode and
     * setIsRetroactiveMode, which add the standard exception handling.
     */
    protected abstract boolean getm_isRetroactiveMode();


    protected abstract void setm_isRetroactiveMode( boolean newval );
    
////////////////////////////////////////////////////////////////////////////////
// Attributes for Reflection
////////////////////////////////////////////////////////////////////////////////
    
    public static final Attribute _serviceId = Utils.requireAttribute( CircuitAttributesTab.class, "serviceId" );
    
    /**
     * Each descriptor is resolved once, when the class loads, from the attribute name string. The
     * string must match the suffix of the abstract accessor pair, for example circuitType for
     * getcircuitType and setcircuitType. These descriptors are what getField and setField receive.
     */
    public static final Attribute _circuitType = Utils.requireAttribute( CircuitAttributesTab.class, "circuitType" );
    
    public static final Attribute _serviceType = Utils.requireAttribute( CircuitAttributesTab.class, "serviceType" );
    
    public static final Attribute _wiring = Utils.requireAttribute( CircuitAttributesTab.class, "wiring" );
    
    public static final Attribute _bitrate = Utils.requireAttribute( CircuitAttributesTab.class, "bitrate" );
    
    public static final Attribute _bitrateDownstream = Utils.requireAttribute( CircuitAttributesTab.class, "bitrateDownstream" );
    
    public static final Attribute _bitrateUpstream = Utils.requireAttribute( CircuitAttributesTab.class, "bitrateUpstream" );
    
    public static final Attribute _commitedBitrate = Utils.requireAttribute( CircuitAttributesTab.class, "commitedBitrate" );
    
    public static final Attribute _serviceCategory = Utils.requireAttribute( CircuitAttributesTab.class, "serviceCategory" );
    
    public static final Attribute _serviceRate = Utils.requireAttribute( CircuitAttributesTab.class, "serviceRate" );
    
    public static final Attribute _provider = Utils.requireAttribute( CircuitAttributesTab.class, "provider" );
    
////////////////////////////////////////////////////////////////////////////////
// Value Accessors
////////////////////////////////////////////////////////////////////////////////
    
    public boolean getIsRetroactiveMode()
    {
		// On any exception the caller sees false, so an error while reading is indistinguishable
		// from non-retroactive mode except for the pushed 3009 message.
		try
		{
			return getm_isRetroactiveMode();
		}
		catch ( Exception e )
		{
			IlMessage msg = new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
			return false;
		}
    }
    
    
    public void setIsRetroactiveMode( boolean newval )
    {
		try
		{
			setm_isRetroactiveMode( newval );
		}
		catch ( Exception e )
		{
			IlMessage msg = new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
		}
    }

    
    /**
     * getField is called for the attribute first and its return value is discarded. The value
     * handed back always comes from the raw getter. A null result can mean either an unset field
     * or a caught exception.
     */
    public String getServiceIdVal()
    {
		try
		{
			getField( _serviceId );
			return getserviceId();
		}
		catch ( Exception e )
		{
			IlMessage msg = new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
			return null;
		}
    }

    
    /**
     * Writes through setField with the attribute descriptor rather than the raw setter, and passes
     * setField's ErrorCode back. setCircuitAttributes relies on that code to stop at the first
     * rejected field.
     */
    public ErrorCode setServiceIdVal( String newval )
    {
    	try
    	{
    		return setField( _serviceId, newval );
    	}
    	catch ( Exception e )
    	{
    		IlMessage msg = new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
    		return ErrorCode.errorCN;
    	}
    }
    
    
    /**
     * Same read pattern as the service id: getField first, then the raw getter, with null returned
     * after an exception.
     */
    public DynCircuitTypeTP.DynCircuitType getCircuitTypeVal()
    {
		try
		{
			getField( _circuitType );
			return getcircuitType();
		}
		catch ( Exception e )
		{
			IlMessage msg = new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
			return null;
		}
    }

    
    /**
     * Same write pattern: setField's result is returned, and errorCN is returned if it throws.
     */
    public ErrorCode setCircuitTypeVal( DynCircuitTypeTP.DynCircuitType newval )
    {
    	try
    	{
    		return setField( _circuitType, newval );
    	}
    	catch ( Exception e )
    	{
    		IlMessage msg = new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
    		return ErrorCode.errorCN;
    	}
    }
    
    
    public DynServiceTypeTP.DynServiceType getServiceTypeVal()
    {
		try
		{
			getField( _serviceType );
			return getserviceType();
		}
		catch ( Exception e )
		{
			IlMessage msg = new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
			return null;
		}
    }

    
    public ErrorCode setServiceTypeVal( DynServiceTypeTP.DynServiceType newval )
    {
    	try
    	{
    		return setField( _serviceType, newval );
    	}
    	catch ( Exception e )
    	{
    		IlMessage msg = new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
    		return ErrorCode.errorCN;
    	}
    }
    
    
    public DynWiringTP.DynWiring getWiringVal()
    {
		try
		{
			getField( _wiring );
			return getwiring();
		}
		catch ( Exception e )
		{
			IlMessage msg = new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
			return null;
		}
    }

    
    public ErrorCode setWiringVal( DynWiringTP.DynWiring newval )
    {
    	try
    	{
    		return setField( _wiring, newval );
    	}
    	catch ( Exception e )
    	{
    		IlMessage msg = new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
    		return ErrorCode.errorCN;
    	}
    }
    
    
    public DynBitrateTP.DynBitrate getBitrateVal()
    {
		try
		{
			getField( _bitrate );
			return getbitrate();
		}
		catch ( Exception e )
		{
			IlMessage msg = new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
			return null;
		}
    }

    
    public ErrorCode setBitrateVal( DynBitrateTP.DynBitrate newval )
    {
    	try
    	{
    		return setField( _bitrate, newval );
    	}
    	catch ( Exception e )
    	{
    		IlMessage msg = new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
    		return ErrorCode.errorCN;
    	}
    }


    /**
     * The downstream and upstream bitrates are separate attributes with their own domain types;
     * both are checked in buildErrorStr and both are copied in setCircuitAttributes.
     */
    public DynBitrate_DownstreamTP.DynBitrate_Downstream getBitrateDownstreamVal()
    {
		try
		{
			getField( _bitrateDownstream );
			return getbitrateDownstream();
		}
		catch ( Exception e )
		{
			IlMessage msg = new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
			return null;
		}
    }

    
    public ErrorCode setBitrateDownstreamVal( DynBitrate_DownstreamTP.DynBitrate_Downstream newval )
    {
    	try
    	{
    		return setField( _bitrateDownstream, newval );
    	}
    	catch ( Exception e )
    	{
    		IlMessage msg = new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
    		return ErrorCode.errorCN;
    	}
    }


    public DynBitrate_UpstreamTP.DynBitrate_Upstream getBitrateUpstreamVal()
    {
		try
		{
			getField( _bitrateUpstream );
			return getbitrateUpstream();
		}
		catch ( Exception e )
		{
			IlMessage msg = new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
			return null;
		}
    }

    
    public ErrorCode setBitrateUpstreamVal( DynBitrate_UpstreamTP.DynBitrate_Upstream newval )
    {
    	try
    	{
    		return setField( _bitrateUpstream, newval );
    	}
    	catch ( Exception e )
    	{
    		IlMessage msg = new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
    		return ErrorCode.errorCN;
    	}
    }


    /**
     * The spelling commitedBitrate is shared by the attribute string, the raw accessors and these
     * wrappers, so renaming any one of them means renaming all of them together.
     */
    public DynCommittedBitrateTP.DynCommittedBitrate getCommitedBitrateVal()
    {
		try
		{
			getField( _commitedBitrate );
			return getcommitedBitrate();
		}
		catch ( Exception e )
		{
			IlMessage msg = new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
			return null;
		}
    }

    
    public ErrorCode setCommitedBitrateVal( DynCommittedBitrateTP.DynCommittedBitrate newval )
    {
    	try
    	{
    		return setField( _commitedBitrate, newval );
    	}
    	catch ( Exception e )
    	{
    		IlMessage msg = new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
    		return ErrorCode.errorCN;
    	}
    }


    public DynServiceCategoryTP.DynServiceCategory getServiceCategoryVal()
    {
		try
		{
			getField( _serviceCategory );
			return getserviceCategory();
		}
		catch ( Exception e )
		{
			IlMessage msg = new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
			return null;
		}
    }

    
    public ErrorCode setServiceCategoryVal( DynServiceCategoryTP.DynServiceCategory newval )
    {
    	try
    	{
    		return setField( _serviceCategory, newval );
    	}
    	catch ( Exception e )
    	{
    		IlMessage msg = new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
    		return ErrorCode.errorCN;
    	}
    }


    public DynServiceRateTP.DynServiceRate getServiceRateVal()
    {
		try
		{
			getField( _serviceRate );
			return getserviceRate();
		}
		catch ( Exception e )
		{
			IlMessage msg = new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
			return null;
		}
    }

    
    public ErrorCode setServiceRateVal( DynServiceRateTP.DynServiceRate newval )
    {
    	try
    	{
    		return setField( _serviceRate, newval );
    	}
    	catch ( Exception e )
    	{
    		IlMessage msg = new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
    		return ErrorCode.errorCN;
    	}
    }


    /**
     * Provider, like service rate, is copied to and from the circuit but is never checked for null
     * in buildErrorStr.
     */
    public DynProviderTP.DynProvider getProviderVal()
    {
		try
		{
			getField( _provider );
			return getprovider();
		}
		catch ( Exception e )
		{
			IlMessage msg = new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
			return null;
		}
    }

    
    public ErrorCode setProviderVal( DynProviderTP.DynProvider newval )
    {
    	try
    	{
    		return setField( _provider, newval );
    	}
    	catch ( Exception e )
    	{
    		IlMessage msg = new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
    		return ErrorCode.errorCN;
    	}
    }
    
    
    
    /**
     * The flag becomes true only when the order mode is the same object as DynOrderModeTP.RA;
     * every other mode, including null, sets it false. If iCurrentOrder is null, the exception is
     * caught and the flag keeps its previous value.
     */
    protected void setRetrocativeMode( OmOrder iCurrentOrder )
    {
    	try
    	{
    		if ( ( iCurrentOrder.getOrderModeVal() == DynOrderModeTP.RA ) )
    		{
				setm_isRetroactiveMode( true );
    		}
    		else
    		{
				setm_isRetroactiveMode( false );    			
    		}	
    	}
		catch ( Exception e )
		{
			IlMessage msg = new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );	
		}
    }
    
    /**
     * Copies each circuit value straight into the tab through the raw setters, bypassing setField.
     * Fields are copied in the order listed, so if a getter throws partway, the earlier fields are
     * already overwritten and the later ones keep their old values.
     */
    protected void initCircuitAttr( ApCircuit iNegCircuit )
    {
    	try
    	{
			setserviceId( iNegCircuit.getServiceIdVal() );
			setcircuitType( iNegCircuit.getCircuitTypeVal() );
			setserviceType( iNegCircuit.getServiceTypeVal() );
			setwiring( iNegCircuit.getWiringVal() );
			setbitrate( iNegCircuit.getBitrateVal() );
			setbitrateDownstream( iNegCircuit.getBitrateDownstreamVal() );
			setbitrateUpstream( iNegCircuit.getBitrateUpstreamVal() );
			setcommitedBitrate( iNegCircuit.getCommitedBitrateVal() );
			setserviceCategory( iNegCircuit.getServiceCategoryVal() );
			setserviceRate( iNegCircuit.getServiceRateVal() );
			setprovider( iNegCircuit.getProviderVal() );
    	}
		catch ( Exception e )
		{
			IlMessage msg = new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );	
		}
    }
    
////////////////////////////////////////////////////////////////////////////////
// Display Methods
////////////////////////////////////////////////////////////////////////////////
    @Override
    public ErrorCode init()
    {
		// Fields are filled from the circuit before the order is looked up. A failure to find the
		// order action or the order therefore still leaves the fields populated, but the
		// retroactive flag is not updated.
		try
		{
			NegotiateCircuitAttributesAndFeatures ahi = null;
			ApCircuit negCircuit = null;
			OmOrderAction currentOrderAction = null;
			OmOrder currentOrder= null;
			// A handler of any other type throws ClassCastException here, which the catch below
			// turns into message 3009 and errorCN.
			ahi = ( NegotiateCircuitAttributesAndFeatures ) getAhi();
			negCircuit = ahi.getCIRCUIT();
			// Nothing to initialize for the Q assignment configuration
			if ( ( ahi.getActivityConfigVal() == AssignmentConfigTP.Q ) )
				return ErrorCode.successCN;
			// Initialize the fields
			initCircuitAttr( negCircuit );
			//Get the current Order
			OmOrderActionHolder currentOrderActionH = new OmOrderActionHolder( currentOrderAction );
			// getOrderAction returns its result through the holder. Any code other than successCN
			// makes init fail without setting the retroactive flag.
			if ( ahi.getOrderAction( currentOrderActionH ) != ErrorCode.successCN )
			{
				currentOrderAction = currentOrderActionH.value;
				return ErrorCode.errorCN;		
			}
			currentOrderAction = currentOrderActionH.value;
			// The order is read from the order action found above.
			currentOrder = currentOrderAction.getOrderVal( false );
			// With no order, message 611 is pushed with an empty parameter list and init fails
			// before the retroactive flag is derived.
			if ( currentOrder == null )
			{
				IlSession.getSession().getMESSAGE_STACKVal().push( 611, new TypedList( String.class ) , null, null, null,null,0 );
				return ErrorCode.errorCN;
			}
		
			// Runs only after both the order action and the order were found; this is the only
			// place in init that sets the retroactive flag.
			setRetrocativeMode( currentOrder );
			return ErrorCode.successCN;
		}
		catch ( Exception e )
		{
			IlMessage msg = new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
		}
    }

	
	
    /**
     * Activity's main validity check
     */
    protected ErrorCode buildErrorStr()
    {
		// Builds one string naming every required field that is still null, each localized name
		// preceded by a space. For example, if only circuit type and wiring are null, the result
		// is a space, the localized circuit type, a space and the localized wiring. That whole
		// string becomes the single parameter of message 598. Fields are read through the raw
		// getters, not the Val wrappers.
		try
		{
			StringTranslationTP.StringTranslation stringToTranslate = null;
			String translatedStr = null;
			
			List msgParams = new TypedList( String.class );
			String errStr = "";
			
			// Service id is required only in retroactive mode; otherwise a null service id passes.
			if ( (getserviceId() == null ) && ( getm_isRetroactiveMode() ) )
			{
				stringToTranslate = StringTranslationTP.serviceId;
				translatedStr = stringToTranslate.getDecode( IlSession.getCurrentSession().getLocale() );
				errStr = errStr + " " + translatedStr;
			}
	
			// The checks run in a fixed order, which fixes the order of the names in the message.
			// Service rate and provider are not checked.
			if ( (getcircuitType() == null ) )
			{
				stringToTranslate = StringTranslationTP.CircuitType;
				translatedStr = stringToTranslate.getDecode( IlSession.getCurrentSession().getLocale() );
				errStr = errStr + " " + translatedStr;
			}
			
			if ( ( getbitrateDownstream() == null ) )
			{
				stringToTranslate = StringTranslationTP.bitrateDownstream;
				translatedStr = stringToTranslate.getDecode( IlSession.getCurrentSession().getLocale() );
				errStr = errStr + " " + translatedStr;
			}
	
			if ( ( getbitrateUpstream() == null ) )
			{
				stringToTranslate = StringTranslationTP.bitrateUpstream;
				translatedStr = stringToTranslate.getDecode( IlSession.getCurrentSession().getLocale() );
				errStr = errStr + " " + translatedStr;
			}
	
			if ( ( getcommitedBitrate() == null ) )
			{
				stringToTranslate = StringTranslationTP.commitedBitrate;
				translatedStr = stringToTranslate.getDecode( IlSession.getCurrentSession().getLocale() );
				errStr = errStr + " " + translatedStr;
			}
			
			if ( (getserviceCategory() == null ) )
			{
				stringToTranslate = StringTranslationTP.serviceCategory;
				translatedStr = stringToTranslate.getDecode( IlSession.getCurrentSession().getLocale() );
				errStr = errStr + " " + translatedStr;
			}
			
			if ( (getserviceType() == null ) )
			{
				stringToTranslate = StringTranslationTP.serviceType;
				translatedStr = stringToTranslate.getDecode( IlSession.getCurrentSession().getLocale() );
				errStr = errStr + " " + translatedStr;
			}
			
			if ( (getwiring() == null ) )
			{
				stringToTranslate = StringTranslationTP.wiring;
				translatedStr = stringToTranslate.getDecode( IlSession.getCurrentSession().getLocale() );
				errStr = errStr + " " + translatedStr;
			}
			
			if ( (getbitrate() == null ) )
			{
				stringToTranslate = StringTranslationTP.bitrate;
				translatedStr = stringToTranslate.getDecode( IlSession.getCurrentSession().getLocale() );
				errStr = errStr + " " + translatedStr;
			}
		
			
			// An empty string means no required field was missing, so no message is pushed and the
			// check succeeds.
			if ( !errStr.equals( "" ) )
			{
				msgParams.add( errStr );
				IlSession.getSession().getMESSAGE_STACKVal().push( 598, msgParams, null, null, null, null, 0 );
				return ErrorCode.errorCN;
			}
			return ErrorCode.successCN;
		}
		catch ( Exception e )
		{
			IlMessage msg = new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
		}
    }
    
	
	
	/**
	 * Maps buildErrorStr's result onto oStatus, Failure or Success. If an exception is caught
	 * here, oStatus is left unchanged and only errorCN signals the problem.
	 */
	public ErrorCode checkEntity(ActivityCompletionStatusHolder oStatus)
	{
		try
		{
			NegotiateCircuitAttributesAndFeatures ahi = null;
			ahi = ( NegotiateCircuitAttributesAndFeatures ) getAhi();
			if ( buildErrorStr() != ErrorCode.successCN )
			{
				oStatus.value = ActivityCompletionStatusTP.Failure;
				return ErrorCode.errorCN;	
			}
			oStatus.value = ActivityCompletionStatusTP.Success;
			return ErrorCode.successCN;	
		}
		catch ( Exception e )
		{
			IlMessage msg = new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
		}
	}
	
	
	
	
    
    /**
     * Writes the tab's values to the circuit through the circuit's Val setters in a fixed order.
     * The first setter that does not return successCN pushes message 599 naming that field, sets
     * oStatus to Failure and stops. Fields written before it stay written on the circuit. On full
     * success oStatus is not touched; editEntity sets Success afterwards.
     */
    protected ErrorCode setCircuitAttributes( ApCircuit iNegCircuit, ActivityCompletionStatusHolder oStatus )
    {
		try
		{
			ErrorCode stat = null;
			List msgParams = new TypedList( String.class );
			StringTranslationTP.StringTranslation stringToTranslate = null;
			String translatedStr = null;
			
			// Set the attributes on the CI
			stat = iNegCircuit.setServiceIdVal( getServiceIdVal() );
			if ( stat != ErrorCode.successCN )
			{
				stringToTranslate = StringTranslationTP.ServiceId;
				translatedStr = stringToTranslate.getDecode( IlSession.getCurrentSession().getLocale() );
				// msgParams is shared across the steps, but each branch adds once and returns
				// immediately, so message 599 always carries exactly one parameter.
				msgParams.add( translatedStr );
				IlSession.getSession().getMESSAGE_STACKVal().push( 599,msgParams , null, null, null,null,0 );
				oStatus.value = ActivityCompletionStatusTP.Failure;
				return ErrorCode.errorCN;
				
			}
			
			stat = iNegCircuit.setCircuitTypeVal( getCircuitTypeVal() );
			if ( stat != ErrorCode.successCN )
			{
				stringToTranslate = StringTranslationTP.CircuitType;
				translatedStr = stringToTranslate.getDecode( IlSession.getCurrentSession().getLocale() );
				msgParams.add( translatedStr );
				IlSession.getSession().getMESSAGE_STACKVal().push( 599,msgParams , null, null, null,null,0 );
				oStatus.value = ActivityCompletionStatusTP.Failure;
				return ErrorCode.errorCN;
				
			}
			
			stat = iNegCircuit.setServiceTypeVal( getServiceTypeVal() );
			if ( stat != ErrorCode.successCN )
			{
				stringToTranslate = StringTranslationTP.ServiceType;
				translatedStr = stringToTranslate.getDecode( IlSession.getCurrentSession().getLocale() );
				msgParams.add( translatedStr );
				IlSession.getSession().getMESSAGE_STACKVal().push( 599,msgParams , null, null, null,null,0 );
				oStatus.value = ActivityCompletionStatusTP.Failure;
				return ErrorCode.errorCN;
				
			}
			
			stat = iNegCircuit.setWiringVal( getWiringVal() );
			if ( stat != ErrorCode.successCN )
			{
				stringToTranslate = StringTranslationTP.Wiring;
				translatedStr = stringToTranslate.getDecode( IlSession.getCurrentSession().getLocale() );
				msgParams.add( translatedStr );
				IlSession.getSession().getMESSAGE_STACKVal().push( 599,msgParams , null, null, null,null,0 );
				oStatus.value = ActivityCompletionStatusTP.Failure;
				return ErrorCode.errorCN;
				
			}

			stat = iNegCircuit.setBitrateVal( getBitrateVal() );
			if ( stat != ErrorCode.successCN )
			{
				stringToTranslate = StringTranslationTP.Bitrate;
				translatedStr = stringToTranslate.getDecode( IlSession.getCurrentSession().getLocale() );
				msgParams.add( translatedStr );
				IlSession.getSession().getMESSAGE_STACKVal().push( 599,msgParams , null, null, null,null,0 );
				oStatus.value = ActivityCompletionStatusTP.Failure;
				return ErrorCode.errorCN;
				
			}

	
			stat = iNegCircuit.setBitrateDownstreamVal( getBitrateDownstreamVal() );
			if ( stat != ErrorCode.successCN )
			{
				stringToTranslate = StringTranslationTP.BitrateDownstream;
				translatedStr = stringToTranslate.getDecode( IlSession.getCurrentSession().getLocale() );
				msgParams.add( translatedStr );
				IlSession.getSession().getMESSAGE_STACKVal().push( 599,msgParams , null, null, null,null,0 );
				oStatus.value = ActivityCompletionStatusTP.Failure;
				return ErrorCode.errorCN;
				
			}

			stat = iNegCircuit.setBitrateUpstreamVal( getBitrateUpstreamVal() );
			if ( stat != ErrorCode.successCN )
			{
				stringToTranslate = StringTranslationTP.BitrateUpstream;
				translatedStr = stringToTranslate.getDecode( IlSession.getCurrentSession().getLocale() );
				msgParams.add( translatedStr );
				IlSession.getSession().getMESSAGE_STACKVal().push( 599,msgParams , null, null, null,null,0 );
				oStatus.value = ActivityCompletionStatusTP.Failure;
				return ErrorCode.errorCN;
				
			}

			stat = iNegCircuit.setCommitedBitrateVal( getCommitedBitrateVal() );
			if ( stat != ErrorCode.successCN )
			{
				stringToTranslate = StringTranslationTP.CommitedBitrate;
				translatedStr = stringToTranslate.getDecode( IlSession.getCurrentSession().getLocale() );
				msgParams.add( translatedStr );
				IlSession.getSession().getMESSAGE_STACKVal().push( 599,msgParams , null, null, null,null,0 );
				oStatus.value = ActivityCompletionStatusTP.Failure;
				return ErrorCode.errorCN;
				
			}
			
			stat = iNegCircuit.setServiceCategoryVal( getServiceCategoryVal() );
			if ( stat != ErrorCode.successCN )
			{
				stringToTranslate = StringTranslationTP.ServiceCategory;
				translatedStr = stringToTranslate.getDecode( IlSession.getCurrentSession().getLocale() );
				msgParams.add( translatedStr );
				IlSession.getSession().getMESSAGE_STACKVal().push( 599,msgParams , null, null, null,null,0 );
				oStatus.value = ActivityCompletionStatusTP.Failure;
				return ErrorCode.errorCN;
				
			}

			stat = iNegCircuit.setServiceRateVal( getServiceRateVal() );
			if ( stat != ErrorCode.successCN )
			{
				stringToTranslate = StringTranslationTP.ServiceRate;
				translatedStr = stringToTranslate.getDecode( IlSession.getCurrentSession().getLocale() );
				msgParams.add( translatedStr );
				IlSession.getSession().getMESSAGE_STACKVal().push( 599,msgParams , null, null, null,null,0 );
				oStatus.value = ActivityCompletionStatusTP.Failure;
				return ErrorCode.errorCN;
				
			}

			stat = iNegCircuit.setProviderVal( getProviderVal() );
			if ( stat != ErrorCode.successCN )
			{
				stringToTranslate = StringTranslationTP.Provider;
				translatedStr = stringToTranslate.getDecode( IlSession.getCurrentSession().getLocale() );
				msgParams.add( translatedStr );
				IlSession.getSession().getMESSAGE_STACKVal().push( 599,msgParams , null, null, null,null,0 );
				oStatus.value = ActivityCompletionStatusTP.Failure;
				return ErrorCode.errorCN;
				
			}
			// Reached only when all eleven setters returned successCN.
			return ErrorCode.successCN;		
		}
		catch ( Exception e )
		{
			IlMessage msg = new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
		}
    }
	
	
    /**
     * Delegates the write-back to setCircuitAttributes and turns its outcome into the activity
     * status. Success is set only when every field was accepted. After a caught exception oStatus
     * is left as it was.
     */
    public ErrorCode editEntity(ActivityCompletionStatusHolder oStatus)
    {
		try
		{
			ErrorCode stat = null;
			NegotiateCircuitAttributesAndFeatures ahi= null;
			ApCircuit negCircuit = null;
			ahi = ( NegotiateCircuitAttributesAndFeatures ) getAhi();
			negCircuit = ahi.getCIRCUIT();
			// A separate holder is passed down and its value is copied back, so a Failure set
			// inside setCircuitAttributes reaches the caller's oStatus.
			ActivityCompletionStatusHolder oStatus_valueH = new ActivityCompletionStatusHolder( oStatus.value );
			stat = setCircuitAttributes( negCircuit, oStatus_valueH );
			oStatus.value = oStatus_valueH.value;
			if ( stat != ErrorCode.successCN)
				return ErrorCode.errorCN;				
			oStatus.value = ActivityCompletionStatusTP.Success;
			return ErrorCode.successCN;				
		}
		catch ( Exception e )
		{
			IlMessage msg = new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
		}		
    }
    
    
    /**
     * Enables fields from the product catalog first, then, in retroactive mode, makes service id
     * mandatory and enabled. Because the catalog pass only ever enables fields, the retroactive
     * override is never undone by it.
     */
    public ErrorCode setDisplayFieldInformationVal()
    {
		try
		{
			ApCircuit circuitObj = null;
//			 get current circuit product
			circuitObj = ( ( NegotiateCircuitAttributesAndFeatures ) getAhi() ).getCIRCUIT();
			setDynamicDisplayInfoByPC( circuitObj );			
			// Depends on the flag set during init; if init returned early or failed before
			// deriving it, the flag keeps its earlier value.
			if ( getm_isRetroactiveMode() )
			{
				setMandatory( "serviceId" , true );
				setEnabled( "serviceId" , true );			
			}
	
			return ErrorCode.successCN;
		}
		catch ( Exception e )
		{
			IlMessage msg = new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
		}
    }
    
    /**
     * Resolves the runtime class of this tab by name and walks the catalog item properties of
     * iProduct. A property's field is enabled only when its name is an attribute of that class and
     * the property is not marked constant. This method never disables or makes anything mandatory.
     */
    protected void setDynamicDisplayInfoByPC( ApItem iProduct )
	{
		try
		{
			ListSet circuitPropertyList = EpiCollections.EMPTY_LISTSET;
			Class cls = null;
			Attribute attr = null;
			
			
			//get the class name of the current mem
			String clsName = Uti.GetClassNameFromMem( this ); 
			// The class is loaded from the name returned by Uti.GetClassNameFromMem, so attribute
			// lookups run against the concrete subclass rather than this abstract class.
			cls = Class.forName( clsName );
			// The product's catalog property list is wrapped in a ProtectableListSet before
			// iteration.
			circuitPropertyList = new ProtectableListSet( iProduct.getCatalogItem().getITEM_PROPERTYsVal() );
			
			//go over the Cicuit props and set the enable accordingly
			Iterator _itr_p = circuitPropertyList.iterator();
			
			// If any step in the loop throws, iteration stops there; fields enabled by earlier
			// properties stay enabled.
			while ( _itr_p.hasNext() )
			{
				PcItemProperty p = ( PcItemProperty ) _itr_p.next();
				String propertyName = p.getPropertyName();
				attr = Attribute.getAttribute( cls, Utils.strCast( propertyName ) );
				// Example: a property named wiring whose IsConstant value is not BooleanValTP._1
				// matches the wiring attribute, so that field is enabled. A property whose name is
				// not an attribute gets null from getAttribute and is skipped, as is a matching
				// property marked constant.
				if ( ( attr != null ) && (p.getIsConstantVal() != BooleanValTP._1 ) ) 
				{
					setEnabled( Utils.strCast( propertyName ), true );
				}
			}
		}
		catch ( Exception e )
		{
			IlMessage msg = new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );	
		}
	}
    

}
