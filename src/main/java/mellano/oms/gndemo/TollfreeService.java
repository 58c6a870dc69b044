/*
 * Models a toll-free service item whose own state is six persisted fields, reached through
 * abstract accessors and attribute descriptors that setField uses. Most of its work scans the
 * item's subordinates to find its parts: the toll-free number, the other telephone numbers, the
 * area-of-service item, routings and the directory listing. It uses those parts to check their
 * counts against fixed limits, to link or unlink a routing plan on a number, and to render an
 * order's listing data as XML text. Almost every method catches any exception, pushes message 3009
 * onto the session message stack and returns null, false, an empty set or errorCN. Callers must
 * therefore test return values and the stack rather than catch exceptions. The XML builders create
 * the four grammars through initGrammars before building any XML.
 */
package mellano.oms.gndemo;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.RE;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.StringHolder;
import mellano.epi.xml.Generator;
import mellano.epi.xml.Processor;
import mellano.epi.xml.XmlVariant;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApVersionHeader;
import mellano.oms.apqs.DisplayedTab;
import mellano.oms.gndemo.xmlaos.AOSListGrammar;
import mellano.oms.gndemo.xmlpots.PotsListGrammar;
import mellano.oms.gndemo.xmlpotsnum.PotsNumberListGrammar;
import mellano.oms.gndemo.xmlrouting.RoutingPlanListGrammar;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.APTabNameTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.RespOrgTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.TelNumberTypeTP;
import mellano.oms.osproduct.ApTech;
import mellano.oms.pc.PcCatalogItem;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Concrete subclasses supply storage for the six abstract accessors; the static find and create
 * always pass TollfreeService.class to the data manager, whichever subclass calls them.
 */
public abstract class TollfreeService extends ApTech
       implements Persistent, OnCreate
{
    /**
     * Looks the entity up by primary key through the data manager that DataManagerFactory.get
     * returns, and casts the result to IlEntity.
     */
    static public IlEntity find (String pk) {
        return (IlEntity)
            DataManagerFactory.get().findByPrimaryKey (TollfreeService.class, pk);
    }

    /**
     * Unlike the instance methods, this does not catch anything, so a DataManagerException from
     * the data manager reaches the caller.
     */
    static public IlEntity create (String pk)
        throws DataManagerException
    {
        return (IlEntity)
         DataManagerFactory.get().create (TollfreeService.class, pk);
    }
    /**
     * Name of the attribute that serves as this entity's primary key.
     */
    static public final String atch$TollfreeService$PrimaryKey="ObjName" ;


    /**
     * Runs after super.onCreate, so these are the last values written at creation; it calls the
     * abstract setters directly, so no ErrorCode is produced and setField is not involved.
     */
    public void onCreate ()
    {
        super.onCreate ();
        setexpirationDate (null) ;
        setrespOrg (RespOrgTP.TE) ;
        setisRespChanged (false) ;
        setcontactId (null) ;
        setroutingContactID (null) ;
        setBTN (null) ;
    }

    /**
     * Called at the start of getAllRoutingPlans and getAllListingInfo, so each XML build creates
     * the grammars again.
     */
    static public void initGrammars ()
    {
        try
        {
            // Create the grammars
            AOSListGrammar.create ();
            PotsListGrammar.create ();
            PotsNumberListGrammar.create ();
            RoutingPlanListGrammar.create ();
        }
        catch (Exception exception)
        {
            // The failure is only reported, not rethrown, so the calling XML builder goes on even
            // when a grammar could not be created.
            IlMessage msg = new IlMessage (3009, exception, true) ;
            IlSession.getSession ().getMessageStack ().push (msg) ;
        }
    }

    /**
     * Raw storage hooks for the persisted fields; outside code goes through the public get…Val and
     * set…Val wrappers, which add error reporting.
     */
    protected abstract java.util.Date getexpirationDate ();
    protected abstract void setexpirationDate (java.util.Date newval);
    protected abstract RespOrgTP.RespOrg getrespOrg ();
    protected abstract void setrespOrg (RespOrgTP.RespOrg newval);
    protected abstract boolean getisRespChanged ();
    protected abstract void setisRespChanged (boolean newval);
    protected abstract String getcontactId ();
    protected abstract void setcontactId (String newval);
    protected abstract String getroutingContactID ();
    protected abstract void setroutingContactID (String newval);
    protected abstract String getBTN ();
    protected abstract void setBTN (String newval);


    /**
     * Resolved by name when the class is initialized; each string must match the attribute name
     * behind the matching abstract accessor, because the set…Val wrappers write through these
     * descriptors.
     */
    public static final Attribute _expirationDate=Utils.requireAttribute (TollfreeService.class, "expirationDate");
    public static final Attribute _respOrg=Utils.requireAttribute (TollfreeService.class, "respOrg");
    public static final Attribute _isRespChanged=Utils.requireAttribute (TollfreeService.class, "isRespChanged");
    public static final Attribute _contactId=Utils.requireAttribute (TollfreeService.class, "contactId");
    public static final Attribute _routingContactID=Utils.requireAttribute (TollfreeService.class, "routingContactID");
    public static final Attribute _BTN=Utils.requireAttribute (TollfreeService.class, "BTN");

    // Cardinality limits checked by checkProductIntegrity
    protected final static int minRoutingsCN = 0;
    /**
     * A service may have up to 100 routings, counting non-active ones, since getROUTINGs does not
     * filter by status.
     */
    protected final static int maxRoutingsCN = 100;
    protected final static int minAreaOfListingsCN = 0;
    /**
     * Bounds on the size of the directory listing's area-of-listing collection, checked in
     * checkProductIntegrity.
     */
    protected final static int maxAreaOfListingsCN = 53;
    /**
     * An area-of-service collection must hold 2 to 53 entries, so an item with a single entry
     * fails the check.
     */
    protected final static int minAreaOfServicesCN = 2;
    protected final static int maxAreaOfServicesCN = 53;
    /**
     * A service needs 1 to 18 active non-toll-free numbers; for example 19 such numbers make
     * checkProductIntegrity return errorCN.
     */
    protected final static int minPOTSsCN = 1;
    protected final static int maxPOTSsCN = 18;
    /**
     * Width, in characters, that the TFN element's text is padded to in getAllListingInfo; it also
     * sets the digit bound in xmlTFNPT.
     */
    protected final static int xmlTFNlenCN = 11;

    final public static String allStateIndicatorCN="*";
    /**
     * Compiled once in the static block below and used by getAllListingInfo to count a number's
     * digits.
     */
    protected static RE xmlTFNPT;
    static
    {
        try
        {
            // With xmlTFNlenCN = 11 this builds ^[0-9]([0-9]{0,10}$), which matches a string of 1
            // to 11 digits only; group 1 captures every digit after the first.
            StringBuffer re = new StringBuffer();
            re.append("^[0-9]([0-9]{0,");
            re.append(xmlTFNlenCN-1);
            re.append("}$)");
            xmlTFNPT = new RE(new String(re));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            // Rethrowing from a static initializer makes class initialization fail, so a bad
            // pattern stops the class from loading.
            throw new RuntimeException(ex.toString());
        }
    }


/**
 * Returns the first active subordinate that is a TelephoneNumber with number type TFN, or null if
 * there is none or the lookup throws.
 */
public TelephoneNumber getTFN()
{
	try
	{
	/** Local Variable declaration */
    List listOfSubordinates=Collections.EMPTY_LIST;
	// Asks for subordinates with status AC only, passing empty typed lists and null for the other
	// criteria; the result is wrapped in a ProtectableList before iterating.
	listOfSubordinates=new ProtectableList(
    (List)
	getSubordinates(
		new TypedList(AssociationTypeTP.AssociationType.class),
		new TypedList(RoleTP.Role.class),
		new TypedList(CatalogItemTypeTP.CatalogItemType.class),
		null,
		APStatusTP.AC)
	);
    Iterator subordinatesIter=listOfSubordinates.iterator();
	while (subordinatesIter.hasNext())
  {
		ApItem l=(ApItem)subordinatesIter.next();
		if (l instanceof TelephoneNumber)
		{
			{
				TelephoneNumber telNum = (TelephoneNumber) l;
				// Compares by reference with the value findByCode returns for "TFN", so this
				// relies on that lookup giving the same instance as the number's type.
				if (telNum.getNumberTypeVal() == TelNumberTypeTP.def.findByCode("TFN"))
					return telNum ;
			}
		}
	}
	return null;
	}
	catch (Exception exception)
	{
    IlMessage msg = new IlMessage (3009, exception, true) ;
	IlSession.getSession ().getMessageStack ().push (msg) ;
	return null;
	}
}

/**
 * Collects every active TelephoneNumber subordinate whose type is not TFN, which is the complement
 * of getTFN over the same active subordinates.
 */
public ListSet getPOTSs()
{
	try
	{
	/** Local Variable declaration */
    ListSet setOfPOTS = new TypedListSet(TelephoneNumber.class);
    List listOfSubordinates=Collections.EMPTY_LIST;
	listOfSubordinates=new ProtectableList(
    (List)
	getSubordinates(
		new TypedList(AssociationTypeTP.AssociationType.class),
		new TypedList(RoleTP.Role.class),
		new TypedList(CatalogItemTypeTP.CatalogItemType.class),
		null,
		APStatusTP.AC)
	);
    Iterator subordinatesIter=listOfSubordinates.iterator();
	while (subordinatesIter.hasNext())
  {
		ApItem l=(ApItem)subordinatesIter.next();
		if (l instanceof TelephoneNumber)
		{
			{
				TelephoneNumber telNum = (TelephoneNumber) l;
				// Any number with a type other than TFN, including one whose type is null, counts
				// as ordinary.
				if (telNum.getNumberTypeVal() != TelNumberTypeTP.def.findByCode("TFN"))
					setOfPOTS.add(telNum) ;
			}
		}
	}
	return setOfPOTS;
	}
	catch (Exception exception)
	{
    IlMessage msg = new IlMessage (3009, exception, true) ;
	IlSession.getSession ().getMessageStack ().push (msg) ;
	// On failure, returns the shared EMPTY_LISTSET rather than a new set.
	return EpiCollections.EMPTY_LISTSET;
	}
}

/**
 * Plain wrapper over the abstract getter that reports any exception and returns null.
 */
public java.util.Date getExpirationDateVal()
{
	try
	{
	return getexpirationDate();
	}
	catch (Exception exception)
	{
    IlMessage msg = new IlMessage (3009, exception, true) ;
	IlSession.getSession ().getMessageStack ().push (msg) ;
	return null;
	}
}

/**
 * Writes through setField with the attribute descriptor, so the returned ErrorCode comes from the
 * framework; errorCN is returned only when an exception escapes.
 */
public ErrorCode setExpirationDateVal (java.util.Date newval)
{
	try
	{
	return setField(_expirationDate, newval);
	}
	catch (Exception exception)
	{
    IlMessage msg = new IlMessage (3009, exception, true) ;
	IlSession.getSession ().getMessageStack ().push (msg) ;
	return ErrorCode.errorCN;
	}
}

public boolean getIsRespChangedVal()
{
	try
	{
	return getisRespChanged();
	}
	catch (Exception exception)
	{
    IlMessage msg = new IlMessage (3009, exception, true);
	IlSession.getSession ().getMessageStack ().push (msg) ;
	return false;
	}
}

public ErrorCode setIsRespChangedVal (boolean newval)
{
	try
	{
	// setField takes an object value, so the primitive flag is boxed here.
	return setField (_isRespChanged, new Boolean(newval));
	}
	catch (Exception exception)
	{
    IlMessage msg = new IlMessage (3009, exception, true);
	IlSession.getSession ().getMessageStack ().push (msg);
	return ErrorCode.errorCN;
	}
}

/** Subordinates are retrieved with a null status, so non-active ones are included. */
public Aos getAOS()
{
	// Returns the first Aos found among all subordinates whatever their status; if there are
	// several, iteration order decides which one is returned.
	try
	{
	/** Local Variable declaration */
    List listOfSubordinates=Collections.EMPTY_LIST;
	listOfSubordinates=new ProtectableList(
    (List)
	getSubordinates(
		new TypedList(AssociationTypeTP.AssociationType.class),
		new TypedList(RoleTP.Role.class),
		new TypedList(CatalogItemTypeTP.CatalogItemType.class),
		null,
		null)
	);
    // Same pattern as getTFN, except that the status argument above is null.
    Iterator subordinatesIter=listOfSubordinates.iterator();
	while (subordinatesIter.hasNext())
  {
		ApItem l=(ApItem)subordinatesIter.next();
		if (l instanceof Aos)
		{
			{
				return (Aos) l;
			}
		}
	}
	return null;
	}
	catch (Exception exception)
	{
    IlMessage msg = new IlMessage (3009, exception, true);
	IlSession.getSession ().getMessageStack ().push (msg);
	return null;
	}
}

/** Subordinates are retrieved with a null status, so non-active ones are included. */
public ListSet getROUTINGs()
{
	// Any Routing subordinate is included, active or not, which is the set that
	// checkProductIntegrity counts and that the add and remove methods search.
	try
	{
	/** Local Variable declaration */
	ListSet setOfRoutings = new TypedListSet(Routing.class);
    List listOfSubordinates=Collections.EMPTY_LIST;
	listOfSubordinates=new ProtectableList(
    (List)
	getSubordinates(
		new TypedList(AssociationTypeTP.AssociationType.class),
		new TypedList(RoleTP.Role.class),
		new TypedList(CatalogItemTypeTP.CatalogItemType.class),
		null,
		null)
	);
	Iterator subordinatesIter=listOfSubordinates.iterator();
	while (subordinatesIter.hasNext())
  {
		ApItem l=(ApItem)subordinatesIter.next();
		if (l instanceof Routing)
		{
			{
				// The typed set holds Routing items only; the instanceof test filters out other
				// subordinate kinds.
				setOfRoutings.add(l) ;
			}
		}
	}
	return setOfRoutings;
	}
	catch (Exception exception)
	{
    IlMessage msg = new IlMessage (3009, exception, true);
	IlSession.getSession ().getMessageStack ().push (msg);
	return EpiCollections.EMPTY_LISTSET;
	}
}

/**
 * Picks the source of cancelled routings from the versioning mode: header-based unless
 * Ilinitializer reports the old mechanism.
 */
public ListSet getCancelledROUTINGs ()
{
    if (!Ilinitializer.isOldVersioningMechanism())
    {
        return getCancelledROUTINGsByHeader();
    } else
    {
        try
        {
            /** Local Variable declaration */
            ListSet setOfRoutings = new TypedListSet(Routing.class);
            List listOfSubordinates = Collections.EMPTY_LIST;
            // In old-versioning mode, cancelled items come straight from getCancelledSubordinates
            // and only the Routing instances are kept.
            listOfSubordinates = new ProtectableList((List) getCancelledSubordinates());
            Iterator subordinatesIter = listOfSubordinates.iterator();
            while (subordinatesIter.hasNext())
            {
                ApItem l = (ApItem) subordinatesIter.next();
                if (l instanceof Routing)
                {
                    setOfRoutings.add(l);
                }
            }
            return setOfRoutings;
        } catch (Exception exception)
        {
            IlMessage msg = new IlMessage(3009, exception, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }
}

/**
 * Reads cancelled subordinate headers from the corresponding-items object and returns the versions
 * of those recorded as Routing.
 */
public ListSet getCancelledROUTINGsByHeader ()
{
    try
    {
        /** Local Variable declaration */
        ListSet setOfRoutings = new TypedListSet(Routing.class);
        List listOfSubordinates = Collections.EMPTY_LIST;
        // getService_CorrespondingItems must return non-null here; otherwise the exception is
        // reported and an empty set is returned.
        listOfSubordinates = new ProtectableList((List) getService_CorrespondingItems().getCancelledSubordinateHeaders());
        Iterator headersIter = listOfSubordinates.iterator();
        while (headersIter.hasNext())
        {
            ApVersionHeader l = (ApVersionHeader) headersIter.next();
            // Matches the exact fully qualified name of Routing, so a header recorded under any
            // other class name is skipped.
            if (l.getEntityTypeVal().equals(Routing.class.getName()))
            {
                {
                    // Adds the object that getVersionVal returns for the header, not the header
                    // itself.
                    setOfRoutings.add(l.getVersionVal());
                }
            }
        }
        return setOfRoutings;
    } catch (Exception exception)
    {
        IlMessage msg = new IlMessage(3009, exception, true);
        IlSession.getSession().getMessageStack().push(msg);
        return EpiCollections.EMPTY_LISTSET;
    }
}

/**
 * Returns the first active Dalisting subordinate or null; getAllListingInfo and
 * checkProductIntegrity both rely on this lookup.
 */
public Dalisting getDALISTING()
{
	try
	{
	/** Local Variable declaration */
    List listOfSubordinates=Collections.EMPTY_LIST;
	listOfSubordinates=new ProtectableList(
    (List)
	getSubordinates(
		new TypedList(AssociationTypeTP.AssociationType.class),
		new TypedList(RoleTP.Role.class),
		new TypedList(CatalogItemTypeTP.CatalogItemType.class),
		null,
		APStatusTP.AC)
	);
    Iterator subordinatesIter=listOfSubordinates.iterator();
	while (subordinatesIter.hasNext())
  {
		ApItem l=(ApItem)subordinatesIter.next();
		if (l instanceof Dalisting)
		{
			{
				// Returns on the first match, so only one listing per service is ever used.
				return (Dalisting) l;
			}
		}
	}
	return null;
	}
	catch (Exception exception)
	{
    IlMessage msg = new IlMessage (3009, exception, true);
	IlSession.getSession ().getMessageStack ().push (msg);
	return null;
	}
}

/**
 * Wrapper over the abstract getter; initDefaultAttributes sets this field to RespOrgTP.TE.
 */
public RespOrgTP.RespOrg getRespOrgVal()
{
	try
	{
	return getrespOrg();
	}
	catch (Exception exception)
	{
    IlMessage msg = new IlMessage (3009, exception, true);
	IlSession.getSession ().getMessageStack ().push (msg);
	return null;
	}
}

/**
 * Goes through setField like the other setters; initDefaultAttributes calls it without checking
 * the result.
 */
public ErrorCode setRespOrgVal (RespOrgTP.RespOrg newval)
{
	try
	{
	return setField (_respOrg, newval);
	}
	catch (Exception exception)
	{
    IlMessage msg = new IlMessage (3009, exception, true);
	IlSession.getSession ().getMessageStack ().push (msg);
	return ErrorCode.errorCN;
	}
}

/**
 * Each getter and setter pair from here on follows the same pattern: delegate, and on an exception
 * push message 3009 and return null or errorCN.
 */
public String getContactIdVal()
{
	try
	{
	return getcontactId();
	}
	catch (Exception exception)
	{
    IlMessage msg = new IlMessage (3009, exception, true);
	IlSession.getSession ().getMessageStack ().push (msg);
	return null;
	}
}

public ErrorCode setContactIdVal (String newval)
{
	try
	{
	return setField (_contactId, newval);
	}
	catch (Exception exception)
	{
    IlMessage msg = new IlMessage (3009, exception, true);
	IlSession.getSession ().getMessageStack ().push (msg);
	return ErrorCode.errorCN;
	}
}

public String getRoutingContactIDVal()
{
	try
	{
	return getroutingContactID();
	}
	catch (Exception exception)
	{
    IlMessage msg = new IlMessage (3009, exception, true);
	IlSession.getSession ().getMessageStack ().push (msg);
	return null;
	}
}

public ErrorCode setRoutingContactIDVal (String newval)
{
	try
	{
	return setField (_routingContactID, newval);
	}
	catch (Exception exception)
	{
    IlMessage msg = new IlMessage (3009, exception, true);
	IlSession.getSession ().getMessageStack ().push (msg);
	return ErrorCode.errorCN;
	}
}

public String getBTNVal()
{
	try
	{
	return getBTN();
	}
	catch (Exception exception)
	{
    IlMessage msg = new IlMessage (3009, exception, true);
	IlSession.getSession ().getMessageStack ().push (msg);
	return null;
	}
}

public ErrorCode setBTNVal (String newval)
{
	try
	{
	return setField (_BTN, newval);
	}
	catch (Exception exception)
	{
    IlMessage msg = new IlMessage (3009, exception, true);
	IlSession.getSession ().getMessageStack ().push (msg);
	return ErrorCode.errorCN;
	}
}

    /**
     * Appends one PLAN element per routing to the XmlVariant passed in, each holding the processed
     * routing details; an argument of any other type throws and is reported.
     */
    private void getAllRoutingPlans(Object routingPlansObj)
    {
        try
        {
            // Local Variable declaration
            ListSet setOfRoutings = EpiCollections.EMPTY_LISTSET;
            XmlVariant planObj = null;
            Processor stringProcessorObj = null;

            // Initialization
            initGrammars ();
            // Processor instance obtained through Uti.getOrCreateMem under the name
            // "mellano.epi.xml.Processor" and key "1".
            stringProcessorObj = (Processor) Uti.getOrCreateMem ("mellano.epi.xml.Processor","1");

    		// GATHERING INFO FROM ROUTING PLANS SUBORDS OF THIS SERVICE
            setOfRoutings = new ProtectableListSet (getROUTINGs());
            // With no routings, nothing is appended and the argument is left unchanged.
            if (!setOfRoutings.isEmpty())
            {
                Iterator routingIter = setOfRoutings.iterator();
                while (routingIter.hasNext())
                {
                	Routing r = (Routing) routingIter.next ();

                	// Each PLAN is attached to the parent before its child is added, so if
                	// processing throws midway, the plans already added stay in the caller's tree.
                	planObj = (XmlVariant) Factory.CreateAnon (XmlVariant.class);
                	planObj.setName ("PLAN");
                	((XmlVariant) routingPlansObj).getExtraElements ().add (planObj);

                    // The routing details are turned into a string with Utils.strCast and parsed
                    // by the shared Processor; the parsed result becomes the PLAN's only child.
                    planObj.getExtraElements ().add (
                        stringProcessorObj.process (Utils.strCast (r.getRoutingDetailsVal())));
                }
            }
        }
        catch (Exception exception)
        {
            IlMessage msg = new IlMessage (3009, exception, true);
            IlSession.getSession ().getMessageStack ().push (msg);
            return;
        }
    }

	/** Description:
	 * 	This method prepares the listing information of the order line
	 * 	in xml format
	 */
public String getAllListingInfo(boolean deleteInd)
{
	// Builds an ORDER tree with a fixed HDR branch and an NDAL/ADMIN branch, adds listing elements
	// only when deleteInd is false, and then serializes the tree to a string; any exception gives
	// null.
	try
	{
		/** Local Variable declaration */

		Generator stringGenerator = null;
		String outStr = "";
		String tempStr = "" ;
		// Placeholder start value; it is overwritten with xmlTFNlenCN before it is ever read.
		int count=-Integer.MAX_VALUE ;

		// Objects required for framework service ORDER
		XmlVariant rootObj = null ;         // ORDER
		XmlVariant hdrObj = null ;          // HDR
		XmlVariant hdr1Obj = null ;         // HDR1
		XmlVariant asrLsrDetermObj = null ; // ASR/LSR DETERM
		XmlVariant ndalObj = null ;         // NDAL
		XmlVariant adminObj = null ;        // ADMIN
		XmlVariant orderNumObj = null ;     // ORDER_NUM
		XmlVariant tfnObj = null ;          // TFN
		XmlVariant uifnindObj = null ;
		XmlVariant effdteObj = null ;
		XmlVariant fileindObj = null ;
		XmlVariant homenpaObj = null ;
		XmlVariant cityObj = null ;
		XmlVariant stateObj = null ;
		XmlVariant areaOfListingObj = null ;
		XmlVariant stateServedObj = null ;
		XmlVariant stateNameObj = null ;
		XmlVariant isAllObj = null ;
		XmlVariant stateNPAObj = null ;
		XmlVariant npaObj = null ;
		XmlVariant listingObj = null ;
		XmlVariant list1Obj = null ;
		XmlVariant list2Obj = null ;
		XmlVariant list3Obj = null ;
		XmlVariant list4Obj = null ;
		ListSet setOfStates = new TypedListSet(State.class);
		List listOfNPAs = new TypedList(String.class);
		TelephoneNumber tFNobj = null ;
		Dalisting dAListingObj = null ;

		initGrammars ();

		// Each element is an anonymous XmlVariant named with its tag; text values are stored in a
		// single data child added beneath it.
		rootObj = (XmlVariant) Factory.CreateAnon (XmlVariant.class);
		rootObj.setName ("ORDER") ;

		hdrObj = (XmlVariant) Factory.CreateAnon (XmlVariant.class);
		hdrObj.setName ("HDR") ;

		hdr1Obj = (XmlVariant) Factory.CreateAnon (XmlVariant.class);
		hdr1Obj.setName ("HDR1") ;

		asrLsrDetermObj = (XmlVariant) Factory.CreateAnon (XmlVariant.class);
		asrLsrDetermObj.setName ("ASR_LSR_DETERM") ;

		ndalObj = (XmlVariant) Factory.CreateAnon (XmlVariant.class);
		ndalObj.setName ("NDAL") ;

		adminObj = (XmlVariant) Factory.CreateAnon (XmlVariant.class);
		adminObj.setName ("ADMIN") ;

		orderNumObj = (XmlVariant) Factory.CreateAnon (XmlVariant.class);
		orderNumObj.setName ("ORDER_NUM") ;

		tfnObj = (XmlVariant) Factory.CreateAnon (XmlVariant.class);
		tfnObj.setName ("TFN") ;

		uifnindObj = (XmlVariant) Factory.CreateAnon (XmlVariant.class);
		uifnindObj.setName ("UIFNIND") ;

		effdteObj = (XmlVariant) Factory.CreateAnon (XmlVariant.class);
		effdteObj.setName ("EFFDTE") ;

		fileindObj = (XmlVariant) Factory.CreateAnon (XmlVariant.class);
		fileindObj.setName ("FILEIND") ;

		// Links the fixed skeleton: ORDER holds HDR and NDAL, HDR1 holds ASR_LSR_DETERM, and ADMIN
		// holds ORDER_NUM, TFN, UIFNIND, EFFDTE and FILEIND in that order, which is the output
		// order.
		rootObj.getExtraElements().add(hdrObj);
		hdrObj.getExtraElements().add(hdr1Obj) ;
		hdr1Obj.getExtraElements().add(asrLsrDetermObj) ;
		rootObj.getExtraElements().add(ndalObj) ;
		ndalObj.getExtraElements().add(adminObj) ;
		adminObj.getExtraElements().add(orderNumObj) ;
		adminObj.getExtraElements().add(tfnObj) ;
		adminObj.getExtraElements().add(uifnindObj) ;
		adminObj.getExtraElements().add(effdteObj) ;
		adminObj.getExtraElements().add(fileindObj) ;

		// Every value element gets exactly one data child, so Utils.getNth(..., 0) on the next
		// line always reaches the node just added.
		asrLsrDetermObj.getExtraElements().add(Factory.CreateAnon ("level8.xml.XmlData"));
		((XmlVariant)Utils.getNth(asrLsrDetermObj.getExtraElements(), 0)).setBaseData ("N");

		// The order number comes from the owning order action; getOrderAction must be non-null
		// here.
		orderNumObj.getExtraElements().add(Factory.CreateAnon ("level8.xml.XmlData"));
		((XmlVariant)Utils.getNth(orderNumObj.getExtraElements(), 0)).setBaseData (Utils.strCast(getOrderAction().getOrderUnitIdVal()));

		// Without a toll-free number, the TFN element is still emitted, holding an empty string.
		tFNobj = getTFN() ;
		tfnObj.getExtraElements().add(Factory.CreateAnon ("level8.xml.XmlData"));
		if (tFNobj != null) {
			// tempStr is first stored whole as the element text; the loop below then consumes a
			// working copy only to count digits.
			tempStr = Utils.strCast(tFNobj.getTelephoneNumberVal ()) ;
			// Counts down one per leading digit stripped. For example, a 10-digit number gives 11
			// - 10 = 1 and an 11-digit number gives 0. Anything with a non-digit, or more than 11
			// digits, does not match, and count stays at 11, so it is not padded.
			count = xmlTFNlenCN ;
			((XmlVariant)Utils.getNth(tfnObj.getExtraElements(), 0)).setBaseData (tempStr);
			// count the leading digits of the number
			while(( xmlTFNPT.match(tempStr)))
			{
				count--;
				// Group 1 is the input minus its first digit; once the string is empty the pattern
				// no longer matches and the loop stops.
				tempStr = xmlTFNPT.getParen(1);
			}
			// Appends one space per remaining count, so the TFN text is padded to 11 characters; a
			// 10-digit number "8005551212" leaves count at 1 and gains one trailing space.
			while (count > 0 && count < xmlTFNlenCN)
			{
				((XmlVariant)Utils.getNth(tfnObj.getExtraElements(), 0)).setBaseData (
					((XmlVariant)Utils.getNth(tfnObj.getExtraElements(), 0)).getBaseData() + " "
				) ;
				count--;
			}

		} else ((XmlVariant)Utils.getNth(tfnObj.getExtraElements(), 0)).setBaseData ("");

		// UIFNIND is always written as "N" in this method.
		uifnindObj.getExtraElements().add(Factory.CreateAnon ("level8.xml.XmlData"));
		((XmlVariant)Utils.getNth(uifnindObj.getExtraElements(), 0)).setBaseData ("N");

		effdteObj.getExtraElements().add(Factory.CreateAnon ("level8.xml.XmlData"));
		// The holder starts with the new data node's current text; getDateTimeByFormat writes the
		// service required date in YYYYMMDD form into holder.value, which is then stored.
		StringHolder effdteDateHolder = new StringHolder(((XmlVariant)Utils.getNth(effdteObj.getExtraElements(), 0)).getBaseData());
		// ServiceRequiredDate is put in EffectiveDate
		DateTime.getDateTimeByFormat (getOrderAction().getServiceRequiredDateVal(), "YYYYMMDD", effdteDateHolder) ;
		((XmlVariant)Utils.getNth(effdteObj.getExtraElements(), 0)).setBaseData (effdteDateHolder.value);

		fileindObj.getExtraElements().add(Factory.CreateAnon ("level8.xml.XmlData"));

		// A delete request writes FILEIND as "N" and emits none of the listing elements below.
		if (deleteInd)
		{
			((XmlVariant)Utils.getNth(fileindObj.getExtraElements(), 0)).setBaseData ("N");
		}
		else {
			// If there is no active Dalisting, the calls on it throw, and the method reports the
			// exception and returns null instead of XML.
			dAListingObj = getDALISTING() ;
			if (dAListingObj.getIsFederalVal()) ((XmlVariant)Utils.getNth(fileindObj.getExtraElements(), 0)).setBaseData ("G");
			else ((XmlVariant)Utils.getNth(fileindObj.getExtraElements(), 0)).setBaseData ("R");

			// These four elements are appended to ADMIN after FILEIND; the state element's tag is
			// the fully qualified State class name.
			homenpaObj = (XmlVariant) Factory.CreateAnon (XmlVariant.class);
			homenpaObj.setName ("HOMENPA") ;

			cityObj = (XmlVariant) Factory.CreateAnon (XmlVariant.class);
			cityObj.setName ("CITY") ;

			stateObj = (XmlVariant) Factory.CreateAnon (XmlVariant.class);
			stateObj.setName ("mellano.oms.gndemo.State") ;

			areaOfListingObj = (XmlVariant) Factory.CreateAnon (XmlVariant.class);
			areaOfListingObj.setName ("AREA_OF_LISTING") ;

			adminObj.getExtraElements().add(homenpaObj) ;
			adminObj.getExtraElements().add(cityObj) ;
			adminObj.getExtraElements().add(stateObj) ;
			adminObj.getExtraElements().add(areaOfListingObj) ;

			homenpaObj.getExtraElements().add(Factory.CreateAnon (mellano.epi.xml.XmlData.class));
			((XmlVariant)Utils.getNth(homenpaObj.getExtraElements(), 0)).setBaseData (Utils.strCast(dAListingObj.getNPAVal ())) ;

			cityObj.getExtraElements().add(Factory.CreateAnon (mellano.epi.xml.XmlData.class));
			((XmlVariant)Utils.getNth(cityObj.getExtraElements(), 0)).setBaseData (Utils.strCast(dAListingObj.getCityVal ())) ;

			stateObj.getExtraElements().add(Factory.CreateAnon (mellano.epi.xml.XmlData.class));
			((XmlVariant)Utils.getNth(stateObj.getExtraElements(), 0)).setBaseData (Utils.strCast(dAListingObj.getStateCodeVal ())) ;

			// Emits one STATE_SERVED group per area-of-listing state, each holding STATE_NAME,
			// IS_ALL and STATE_NPA; an empty collection leaves AREA_OF_LISTING with no children.
			setOfStates = new ProtectableListSet (dAListingObj.getAreaOfListingsVal());
		    Iterator stateIter = setOfStates.iterator();
			while (stateIter.hasNext())
		    {
				State s = (State) stateIter.next ();

				stateServedObj = (XmlVariant) Factory.CreateAnon (XmlVariant.class);
				stateServedObj.setName ("STATE_SERVED") ;

				stateNameObj = (XmlVariant) Factory.CreateAnon (XmlVariant.class);
				stateNameObj.setName ("STATE_NAME") ;

				isAllObj = (XmlVariant) Factory.CreateAnon (XmlVariant.class);
				isAllObj.setName ("IS_ALL") ;

				stateNPAObj = (XmlVariant) Factory.CreateAnon (XmlVariant.class);
				stateNPAObj.setName ("STATE_NPA") ;

				areaOfListingObj.getExtraElements().add(stateServedObj) ;
				stateServedObj.getExtraElements().add(stateNameObj) ;
				stateServedObj.getExtraElements().add(isAllObj) ;
				stateServedObj.getExtraElements().add(stateNPAObj) ;
				stateNameObj.getExtraElements().add(Factory.CreateAnon (mellano.epi.xml.XmlData.class));
				((XmlVariant)Utils.getNth(stateNameObj.getExtraElements(), 0)).setBaseData (Utils.strCast(s.getStateCodeVal())) ;
				// IS_ALL gets a single data child either way, "Y" when the state's all-state flag
				// is set and "N" otherwise.
				if (s.getIsAllStateVal())
				{
					isAllObj.getExtraElements().add(Factory.CreateAnon (mellano.epi.xml.XmlData.class));
					((XmlVariant)Utils.getNth(isAllObj.getExtraElements(), 0)).setBaseData ("Y");
				}
				else
				{
					isAllObj.getExtraElements().add(Factory.CreateAnon (mellano.epi.xml.XmlData.class));
					((XmlVariant)Utils.getNth(isAllObj.getExtraElements(), 0)).setBaseData ("N") ;
				}
				// One NPA element per string in the state's NPA list, in list order, all under
				// that state's STATE_NPA.
				listOfNPAs = new ProtectableList(s.getNPAsVal ());
			    Iterator npaIter = listOfNPAs.iterator();
				while (npaIter.hasNext())
			    {
					String l = (String) npaIter.next ();
					npaObj = (XmlVariant) Factory.CreateAnon (XmlVariant.class);
					npaObj.setName ("NPA") ;
					stateNPAObj.getExtraElements().add(npaObj) ;
					npaObj.getExtraElements().add(Factory.CreateAnon (mellano.epi.xml.XmlData.class));
					((XmlVariant)Utils.getNth(npaObj.getExtraElements(), 0)).setBaseData (Utils.strCast(l)) ;
				}
			}

			// LIST1 carries the master directory and LIST2 to LIST4 carry directories 1 to 3, all
			// under LISTING, the last child of ADMIN.
			listingObj = (XmlVariant) Factory.CreateAnon (XmlVariant.class);
			listingObj.setName ("LISTING") ;

			list1Obj = (XmlVariant) Factory.CreateAnon (XmlVariant.class);
			list1Obj.setName ("LIST1") ;

			list2Obj = (XmlVariant) Factory.CreateAnon (XmlVariant.class);
			list2Obj.setName ("LIST2") ;

			list3Obj = (XmlVariant) Factory.CreateAnon (XmlVariant.class);
			list3Obj.setName ("LIST3") ;

			list4Obj = (XmlVariant) Factory.CreateAnon (XmlVariant.class);
			list4Obj.setName ("LIST4") ;

			adminObj.getExtraElements().add(listingObj) ;
			listingObj.getExtraElements().add(list1Obj) ;
			listingObj.getExtraElements().add(list2Obj) ;
			listingObj.getExtraElements().add(list3Obj) ;
			listingObj.getExtraElements().add(list4Obj) ;

			// Each directory value goes through Utils.strCast before being stored as element text.
			list1Obj.getExtraElements().add(Factory.CreateAnon (mellano.epi.xml.XmlData.class));
			((XmlVariant)Utils.getNth(list1Obj.getExtraElements(), 0)).setBaseData (Utils.strCast(dAListingObj.getMasterDirectoryVal ())) ;

			list2Obj.getExtraElements().add(Factory.CreateAnon (mellano.epi.xml.XmlData.class));
			((XmlVariant)Utils.getNth(list2Obj.getExtraElements(), 0)).setBaseData (Utils.strCast(dAListingObj.getDirectory1Val ())) ;

			list3Obj.getExtraElements().add(Factory.CreateAnon (mellano.epi.xml.XmlData.class));
			((XmlVariant)Utils.getNth(list3Obj.getExtraElements(), 0)).setBaseData (Utils.strCast(dAListingObj.getDirectory2Val ())) ;

			list4Obj.getExtraElements().add(Factory.CreateAnon (mellano.epi.xml.XmlData.class));
			((XmlVariant)Utils.getNth(list4Obj.getExtraElements(), 0)).setBaseData (Utils.strCast(dAListingObj.getDirectory3Val ())) ;

		}

		// The generator is configured with setJustXmlData(true) before writing the tree rooted at
		// ORDER.
		stringGenerator = (Generator) Factory.CreateAnon (Generator.class);
		stringGenerator.setJustXmlData (true);
		StringWriter strWriter = new StringWriter();
		// Output goes to an in-memory StringWriter, so the returned string is the complete
		// serialized tree.
		stringGenerator.generate(rootObj, new PrintWriter(strWriter));
		outStr = strWriter.toString();


    	return outStr;

	}
	catch (Exception exception)
	{
    	IlMessage msg = new IlMessage (3009, exception, true);
		IlSession.getSession ().getMessageStack ().push (msg);
		// null here means the XML could not be built; the reason is on the session message stack.
		return null;
	}
}

    /**
     * Returns errorCN at the first failing check, in this order: routing count, number count,
     * toll-free number, area-of-service item and its size, then listing and its area-of-listing
     * size; otherwise it returns successCN.
     */
    public ErrorCode checkProductIntegrity ()
    {
        try
        {
            // Local Variable declaration
            int number = -Integer.MAX_VALUE;
            ListSet tempSet = new TypedListSet(RoutingReference.class);
            ListSet setOfPOTS = new TypedListSet(TelephoneNumber.class);
            TelephoneNumber tfn = null;
            Dalisting dAListing = null;
            ListSet setOfRoutings = EpiCollections.EMPTY_LISTSET;
            Aos aos = null;

            // GATHERING INFO FROM ROUTING PLANS SUBORDS OF THIS SERVICE
            setOfRoutings = new ProtectableListSet(getROUTINGs());
            // Counts all routings, including non-active ones, against the 0 to 100 bounds.
            number = setOfRoutings.size();
            if (number == -Integer.MAX_VALUE) return ErrorCode.errorCN;
            if (number < minRoutingsCN) return ErrorCode.errorCN;
            if (number > maxRoutingsCN) return ErrorCode.errorCN;

            // GATHERING INFO FROM POTS SUBORDS OF THIS SERVICE
            number = getPOTSs().size();
            // If getPOTSs failed it returned an empty set, so the size 0 falls below minPOTSsCN
            // and the check fails.
            if (number == -Integer.MAX_VALUE) return ErrorCode.errorCN;
            if (number < minPOTSsCN) return ErrorCode.errorCN;
            if (number > maxPOTSsCN) return ErrorCode.errorCN;

            // GATHERING INFO FROM TF SUBORDS OF THIS SERVICE
            tfn = getTFN();
            // A service with no active number of type TFN fails integrity.
            if (tfn == null) return ErrorCode.errorCN;

            // GATHERING INFO FROM AOSs SUBORDS OF THIS SERVICE
            aos = getAOS();
            // getAOS ignores status, so a non-active Aos still satisfies this check.
            if (aos == null) return ErrorCode.errorCN;

            // With 53 areas of service the check passes; with 1 or 54 it returns errorCN.
            number = aos.getAreaOfServicesVal().size();
            if (number == -Integer.MAX_VALUE) return ErrorCode.errorCN;
            if (number < minAreaOfServicesCN) return ErrorCode.errorCN;
            if (number > maxAreaOfServicesCN) return ErrorCode.errorCN;
            // CHECKING AREAOFLISTINGs SUBORDS OF THIS DALISTING THAT WE NEED TO
            // GATHER INFO
            dAListing = getDALISTING();
            // The listing must be active, because getDALISTING asks for status AC only.
            if (dAListing == null) return ErrorCode.errorCN;
            // Area-of-listing size must stay within 0 to 53.
            number = dAListing.getAreaOfListingsVal().size();
            if (number == -Integer.MAX_VALUE) return ErrorCode.errorCN;
            if (number < minAreaOfListingsCN) return ErrorCode.errorCN;
            if (number > maxAreaOfListingsCN) return ErrorCode.errorCN;

            Iterator potsIter = setOfPOTS.iterator();
            while (potsIter.hasNext())
            {
                TelephoneNumber p = (TelephoneNumber) potsIter.next();
                tempSet = new ProtectableListSet(p.getRoutingPlansVal());
                if (tempSet.isEmpty()) // there no assigned routing
                {
                }
            }

            // Success is reached only after every count and presence check above has passed.
            return ErrorCode.successCN;
        } catch (Exception exception)
        {
            IlMessage msg = new IlMessage(3009, exception, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Finds the routing whose plan name equals iRoutingPlan and the active non-toll-free number
     * whose text equals iPhoneNumber, and returns the result of adding that routing to the number.
     */
    public ErrorCode addRoutingToPOTS(String iPhoneNumber, String iRoutingPlan)
    {
        try
        {
            // Local Variable declaration
            ErrorCode status = null;
            Routing routingPlanRef = null;
            ListSet setOfPOTS = new TypedListSet(TelephoneNumber.class);
            ListSet setOfRoutings = new TypedListSet(Routing.class);

            // Null arguments are rejected before any subordinate lookup.
            if (iPhoneNumber == null) return ErrorCode.errorCN;
            if (iRoutingPlan == null) return ErrorCode.errorCN;

            // GATHERING INFO FROM ROUTING PLANS SUBORDS OF THIS SERVICE
            setOfRoutings = new ProtectableListSet(getROUTINGs());
            if (!setOfRoutings.isEmpty())
            {
                Iterator routingIter = setOfRoutings.iterator();
                while (routingIter.hasNext())
                {
                    Routing r = (Routing) routingIter.next();
                    // The first routing with an equal plan name wins; a routing whose plan name is
                    // null throws here, and the catch block turns that into errorCN.
                    if (r.getRoutingPlanNameVal().equals(iRoutingPlan))
                    {
                        routingPlanRef = r;
                        break;
                    }
                }
                // An unknown plan name fails before any telephone number is examined.
                if (routingPlanRef == null) return ErrorCode.errorCN;
                // GATHERING INFO FROM POTS SUBORDS OF THIS SERVICE
                setOfPOTS = new ProtectableListSet(getPOTSs());
                if (!setOfPOTS.isEmpty())
                {
                    Iterator potsIter = setOfPOTS.iterator();
                    while (potsIter.hasNext())
                    {
                        TelephoneNumber p = (TelephoneNumber) potsIter.next();
                        // An exact string comparison, so the number must be given in the same form
                        // in which it is stored.
                        if (p.getTelephoneNumberVal().equals(iPhoneNumber))
                        {
                            // The caller gets the ErrorCode from addRoutingRef, and only the first
                            // matching number is updated.
                            status = p.addRoutingRef(routingPlanRef);
                            if (status != ErrorCode.successCN) return status;
                            return status;
                        }
                    }
                    // No POTS with that iPhoneNumber has been found
                    return ErrorCode.errorCN;
                }
                // Reached when the service has no ordinary numbers at all.
                return ErrorCode.errorCN;
            }
            // Reached when the service has no routings at all, so no plan name can match.
            return ErrorCode.errorCN;
        } catch (Exception exception)
        {
            IlMessage msg = new IlMessage(3009, exception, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Same lookups as addRoutingToPOTS, but it returns the result of removing the routing
     * reference from the matched number.
     */
    public ErrorCode removeRoutingFromPOTS(String iPhoneNumber, String iRoutingPlan)
    {
        try
        {
            // Local Variable declaration
            ErrorCode status = null;
            Routing routingPlanRef = null;
            ListSet setOfPOTS = new TypedListSet(TelephoneNumber.class);
            ListSet setOfRoutings = new TypedListSet(Routing.class);

            if (iPhoneNumber == null) return ErrorCode.errorCN;
            if (iRoutingPlan == null) return ErrorCode.errorCN;

            // GATHERING INFO FROM ROUTING PLANS SUBORDS OF THIS SERVICE
            setOfRoutings = new ProtectableListSet(getROUTINGs());
            if (!setOfRoutings.isEmpty())
            {
                Iterator routingIter = setOfRoutings.iterator();
                while (routingIter.hasNext())
                {
                    Routing r = (Routing) routingIter.next();
                    if (r.getRoutingPlanNameVal().equals(iRoutingPlan))
                    {
                        routingPlanRef = r;
                        break;
                    }
                }
                if (routingPlanRef == null) return ErrorCode.errorCN;
                // GATHERING INFO FROM POTS SUBORDS OF THIS SERVICE
                setOfPOTS = new ProtectableListSet(getPOTSs());
                if (!setOfPOTS.isEmpty())
                {
                    Iterator potsIter = setOfPOTS.iterator();
                    while (potsIter.hasNext())
                    {
                        TelephoneNumber p = (TelephoneNumber) potsIter.next();
                        if (p.getTelephoneNumberVal().equals(iPhoneNumber))
                        {
                            // Only the first number with matching text is changed;
                            // removeRoutingRef decides what happens if the routing was never
                            // linked.
                            status = p.removeRoutingRef(routingPlanRef);
                            if (status != ErrorCode.successCN) return status;
                            return status;
                        }
                    }
                    // No POTS with that iPhoneNumber has been found
                    return ErrorCode.errorCN;
                }
                return ErrorCode.errorCN;
            }
            return ErrorCode.errorCN;
        } catch (Exception exception)
        {
            IlMessage msg = new IlMessage(3009, exception, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    // Adds the CC tab to the inherited display tabs
    public ListSet getDisplayTabs()
    {
        // Failure at any step returns an empty set, which drops the inherited tabs as well as the
        // new one.
        try
        {
            // Local Variable declaration
            ErrorCode stat = null;
            ListSet lTabs = new TypedListSet(DisplayedTab.class);
            DisplayedTab lTab = null;
            APTabNameTP.APTabName apTabName = null;

            ListSet allTabs = new TypedListSet(DisplayedTab.class);
            // Inherited tabs are copied first, so the added tabs come after them in the returned
            // set.
            allTabs.addAll(super.getDisplayTabs());

            // Holds only the CC tab name; the loop below creates one DisplayedTab per entry.
            List tabNames = new TypedList(APTabNameTP.APTabName.class);
            tabNames.clear();
            tabNames.add(APTabNameTP.CC);
            Iterator tabNameIter = tabNames.iterator();
            while (tabNameIter.hasNext())
            {
                apTabName = (APTabNameTP.APTabName) tabNameIter.next();
                lTab = (DisplayedTab) Factory.CreateAnon(DisplayedTab.class);
                // A null result from the factory is reported as message 394 and ends the method
                // with an empty set.
                if (lTab == null)
                {
                    IlMessage msg = new IlMessage(394, "mellano.oms.apqs.DisplayedTab", "anonymous");
                    IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                    return EpiCollections.EMPTY_LISTSET;
                }

                stat = lTab.setTabNameVal(apTabName);
                // If the tab name cannot be set, message 283 is pushed with the tab's code and an
                // empty set is returned.
                if (stat != ErrorCode.successCN)
                {
                    IlMessage msg = new IlMessage(283, apTabName.getCode());
                    IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                    return EpiCollections.EMPTY_LISTSET;
                }
                lTabs.add(lTab);
            }
            // Added to the set only after every new tab has been built and named.
            allTabs.addAll(lTabs);
            return allTabs;
        } catch (Exception exception)
        {
            IlMessage msg = new IlMessage(3009, exception, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    /**
     * Runs the parent's defaults first, then sets respOrg and isRespChanged through the public
     * setters, so both writes go through setField.
     */
    protected ErrorCode initDefaultAttributes(PcCatalogItem iCatalogItem)
    {
        try
        {
            // The Provider can set any attribute of this item to their default values
            super.initDefaultAttributes(iCatalogItem);
            // Same defaults as onCreate, here applied through setField; the setters' ErrorCodes
            // are not checked, and each setter reports its own failure on the message stack.
            setRespOrgVal(RespOrgTP.TE);
            setIsRespChangedVal(false);
            // successCN is returned whenever no exception escapes, even if a setter returned
            // errorCN.
            return ErrorCode.successCN;
        } catch (Exception exception)
        {
            IlMessage msg = new IlMessage(3009, exception, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
}
