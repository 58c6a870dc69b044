/*
 * Defines an abstract persistent entity, built on ApTech, that holds listing data: two flags, a
 * state code, a city, an NPA, four directory listings and a set of State entities in
 * areaOfListings. Storage sits behind protected abstract accessors. Public Val methods wrap those
 * accessors and turn any exception into message 3009 on the session's message stack plus a
 * fallback return value. onCreate seeds every field, and updateState relies on that seeding when
 * it walks areaOfListings to add, update or remove the State for one state code. getDisplayTabs
 * adds this class's own tabs to the parent's tab set.
 */
package mellano.oms.gndemo;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.oms.apqs.DisplayedTab;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APTabNameTP;
import mellano.oms.infra.domains.DaStateTP;
import mellano.oms.infra.domains.DirectoryListingTP;
import mellano.oms.infra.domains.NpaTP;
import mellano.oms.osproduct.ApTech;

import java.util.Iterator;
import java.util.List;

public abstract class Dalisting extends ApTech implements Persistent, OnCreate     {

public static final String atch$Dalisting$PrimaryKey="ObjName";

/**
 * Looks the entity up by primary key through the shared data manager and casts the result to
 * IlEntity.
 */
public static IlEntity find(String pk) { return (IlEntity)DataManagerFactory.get().findByPrimaryKey(Dalisting.class, pk); }

/**
 * Unlike the Val methods, this does not catch anything, so a DataManagerException reaches the
 * caller.
 */
public static IlEntity create(String pk) throws DataManagerException { return (IlEntity)DataManagerFactory.get().create(Dalisting.class, pk); }





/**
 * On create method handler.
 */
public void onCreate() { super.onCreate();

	// Runs after super.onCreate() and gives every field of this class a default: false for the
	// flags and null for the single-valued references.
	setisDADesired(false);
	setisFederal(false);
	setstateCode(null);
	setcity(null);
	setNPA(null);
	setmasterDirectory(null);
	setdirectory1(null);
	setdirectory2(null);
	setdirectory3(null);
	// areaOfListings starts as the shared empty list set rather than null, so updateState can call
	// isEmpty() and iterator() on it without a null check.
	setareaOfListings(EpiCollections.EMPTY_LISTSET);
}
/* Field API access */

protected abstract boolean getisDADesired ();
/**
 * These protected abstract accessors are implemented by a concrete subclass. Public code goes
 * through the Val methods below, which add the error handling.
 */
protected abstract void setisDADesired (boolean val);

protected abstract boolean getisFederal ();
protected abstract void setisFederal (boolean val);

protected abstract DaStateTP.DaState getstateCode ();
protected abstract void setstateCode (DaStateTP.DaState val);

protected abstract String getcity ();
protected abstract void setcity (java.lang.String val);

protected abstract NpaTP.Npa getNPA ();
protected abstract void setNPA (NpaTP.Npa val);

protected abstract DirectoryListingTP.DirectoryListing getmasterDirectory ();
protected abstract void setmasterDirectory (DirectoryListingTP.DirectoryListing val);

protected abstract DirectoryListingTP.DirectoryListing getdirectory1 ();
protected abstract void setdirectory1 (DirectoryListingTP.DirectoryListing val);

protected abstract DirectoryListingTP.DirectoryListing getdirectory2 ();
protected abstract void setdirectory2 (DirectoryListingTP.DirectoryListing val);

protected abstract DirectoryListingTP.DirectoryListing getdirectory3 ();
protected abstract void setdirectory3 (DirectoryListingTP.DirectoryListing val);

protected abstract ListSet getareaOfListings ();
protected abstract void setareaOfListings (ListSet val);
/**
 * The element type is State, matching atch$areaOfListings$ElementType. The boolean results are
 * ignored by updateState.
 */
protected abstract boolean addareaOfListings (mellano.oms.gndemo.State val);
protected abstract boolean removeareaOfListings (mellano.oms.gndemo.State val);

/** attribute definitions */

public static final Attribute _isDADesired=Utils.requireAttribute(Dalisting.class, "isDADesired");
/**
 * Each descriptor is looked up by field name when the class initialises. Setters from _stateCode
 * onward pass their descriptor to setField.
 */
public static final Attribute _isFederal=Utils.requireAttribute(Dalisting.class, "isFederal");
public static final Attribute _stateCode=Utils.requireAttribute(Dalisting.class, "stateCode");
public static final Attribute _city=Utils.requireAttribute(Dalisting.class, "city");
public static final Attribute _NPA=Utils.requireAttribute(Dalisting.class, "NPA");
public static final Attribute _masterDirectory=Utils.requireAttribute(Dalisting.class, "masterDirectory");
public static final Attribute _directory1=Utils.requireAttribute(Dalisting.class, "directory1");
public static final Attribute _directory2=Utils.requireAttribute(Dalisting.class, "directory2");
public static final Attribute _directory3=Utils.requireAttribute(Dalisting.class, "directory3");
public static final Attribute _areaOfListings=Utils.requireAttribute(Dalisting.class, "areaOfListings");
/**
 * Names the element class of areaOfListings, the same State type that updateState casts each
 * element to.
 */
public static final String  atch$areaOfListings$ElementType="mellano.oms.gndemo.State";



/**
 * On any exception the cause is pushed as message 3009 and false is returned, so a caller can tell
 * a failure from a stored false only through the message stack.
 */
public boolean getIsDADesiredVal()
     { try { return getisDADesired(); } catch(Exception e) { IlMessage msg = new IlMessage(3009, e, true); IlSession.getSession().getMessageStack().push(msg); return false; } }


/**
 * Both flag setters call the abstract setter directly instead of going through setField, so they
 * report successCN whenever no exception is thrown.
 */
public ErrorCode setIsDADesiredVal(boolean newval)
     { try { setisDADesired(newval); return ErrorCode.successCN; } catch(Exception e) { IlMessage msg = new IlMessage(3009, e, true); IlSession.getSession().getMessageStack().push(msg); return ErrorCode.errorCN; } }


public boolean getIsFederalVal()
     { try { return getisFederal(); } catch(Exception e) { IlMessage msg = new IlMessage(3009, e, true); IlSession.getSession().getMessageStack().push(msg); return false; } }


public ErrorCode setIsFederalVal(boolean newval)
     { try { setisFederal(newval); return ErrorCode.successCN; } catch(Exception e) { IlMessage msg = new IlMessage(3009, e, true); IlSession.getSession().getMessageStack().push(msg); return ErrorCode.errorCN; } }


/**
 * Returns null on failure, which looks the same as an unset state code.
 */
public DaStateTP.DaState getStateCodeVal()
     { try { return getstateCode(); } catch(Exception e) { IlMessage msg = new IlMessage(3009, e, true); IlSession.getSession().getMessageStack().push(msg); return null; } }


/**
 * This and the other object setters delegate to setField with the field's descriptor and return
 * its ErrorCode unchanged. errorCN is returned only when an exception escapes.
 */
public ErrorCode setStateCodeVal(DaStateTP.DaState newval)
     { try { return setField(_stateCode, newval); } catch(Exception e) { IlMessage msg = new IlMessage(3009, e, true); IlSession.getSession().getMessageStack().push(msg); return ErrorCode.errorCN; } }


public String getCityVal()
     { try { return getcity(); } catch(Exception e) { IlMessage msg = new IlMessage(3009, e, true); IlSession.getSession().getMessageStack().push(msg); return null; } }


public ErrorCode setCityVal(String newval)
     { try { return setField(_city, newval); } catch(Exception e) { IlMessage msg = new IlMessage(3009, e, true); IlSession.getSession().getMessageStack().push(msg); return ErrorCode.errorCN; } }


public NpaTP.Npa getNPAVal()
     { try { return getNPA(); } catch(Exception e) { IlMessage msg = new IlMessage(3009, e, true); IlSession.getSession().getMessageStack().push(msg); return null; } }


public ErrorCode setNPAVal(NpaTP.Npa newval)
     { try { return setField(_NPA, newval); } catch(Exception e) { IlMessage msg = new IlMessage(3009, e, true); IlSession.getSession().getMessageStack().push(msg); return ErrorCode.errorCN; } }


public DirectoryListingTP.DirectoryListing getMasterDirectoryVal()
     { try { return getmasterDirectory(); } catch(Exception e) { IlMessage msg = new IlMessage(3009, e, true); IlSession.getSession().getMessageStack().push(msg); return null; } }


public ErrorCode setMasterDirectoryVal(DirectoryListingTP.DirectoryListing newval)
     { try { return setField(_masterDirectory, newval); } catch(Exception e) { IlMessage msg = new IlMessage(3009, e, true); IlSession.getSession().getMessageStack().push(msg); return ErrorCode.errorCN; } }


public DirectoryListingTP.DirectoryListing getDirectory1Val()
     { try { return getdirectory1(); } catch(Exception e) { IlMessage msg = new IlMessage(3009, e, true); IlSession.getSession().getMessageStack().push(msg); return null; } }


public ErrorCode setDirectory1Val(DirectoryListingTP.DirectoryListing newval)
     { try { return setField(_directory1, newval); } catch(Exception e) { IlMessage msg = new IlMessage(3009, e, true); IlSession.getSession().getMessageStack().push(msg); return ErrorCode.errorCN; } }


public DirectoryListingTP.DirectoryListing getDirectory2Val()
     { try { return getdirectory2(); } catch(Exception e) { IlMessage msg = new IlMessage(3009, e, true); IlSession.getSession().getMessageStack().push(msg); return null; } }


public ErrorCode setDirectory2Val(DirectoryListingTP.DirectoryListing newval)
     { try { return setField(_directory2, newval); } catch(Exception e) { IlMessage msg = new IlMessage(3009, e, true); IlSession.getSession().getMessageStack().push(msg); return ErrorCode.errorCN; } }


public DirectoryListingTP.DirectoryListing getDirectory3Val()
     { try { return getdirectory3(); } catch(Exception e) { IlMessage msg = new IlMessage(3009, e, true); IlSession.getSession().getMessageStack().push(msg); return null; } }


public ErrorCode setDirectory3Val(DirectoryListingTP.DirectoryListing newval)
     { try { return setField(_directory3, newval); } catch(Exception e) { IlMessage msg = new IlMessage(3009, e, true); IlSession.getSession().getMessageStack().push(msg); return ErrorCode.errorCN; } }


/**
 * On failure the shared empty list set is returned, so callers can iterate without a null check.
 */
public ListSet getAreaOfListingsVal()
     { try { return getareaOfListings(); } catch(Exception e) { IlMessage msg = new IlMessage(3009, e, true); IlSession.getSession().getMessageStack().push(msg); return EpiCollections.EMPTY_LISTSET; } }


/**
 * The set is first replaced by the empty set and only then is setField asked to store newval. If
 * setField fails, nothing here puts the previous contents back.
 */
public ErrorCode setAreaOfListingsVal(ListSet newval)
     { try { setareaOfListings(EpiCollections.EMPTY_LISTSET); return setField(_areaOfListings, newval); } catch(Exception e) { IlMessage msg = new IlMessage(3009, e, true); IlSession.getSession().getMessageStack().push(msg); return ErrorCode.errorCN; } }




/**
 * Keeps areaOfListings in line with one state code. If no State has iState, a new one is created
 * with iNPAs and added. If one exists and iNPAs is empty, that State is removed. Otherwise its
 * NPAs are deleted and replaced by iNPAs.
 */
public ErrorCode updateState(DaStateTP.DaState iState, List iNPAs) { 

	try {
		State stateObj = null;
		ErrorCode status = null;
		IlEntityHolder stateObjH = null;
		Iterator stateIterator = null;
		State state = null;

		// The labelled do-while(false) acts as a jump. break bypass skips the creation block and
		// lands at the code after the loop with state set to the matching entry. Falling through
		// creates a new State and returns.
		bypass: do  { // begin bypass block

			if(!(getareaOfListings().isEmpty())) { 
				stateIterator = getareaOfListings().iterator();
				while(stateIterator.hasNext()) { 
					state = (State)stateIterator.next();
					// Matching uses == on DaState, so only the identical DaState object counts as
					// a match.
					if(state.getStateCodeVal() == iState) { 
						// The first match wins, and leaving the loop here keeps state pointing at
						// it.
						break bypass; // bypass remaining
					} 
				} // end while
			} // end if

			// The holder starts with a null value and carries the entity built by
			// Factory.createEntity back out through its value field.
			stateObjH = new IlEntityHolder(stateObj);
			status = Factory.createEntity( State.class, stateObjH );
			stateObj = (State)stateObjH.value;
			status = stateObj.setStateCodeVal(iState);
			// The method returns the status from setNPAsVal. If iState is absent and iNPAs is
			// empty, a State is still created and added, with an empty NPA list.
			status = stateObj.setNPAsVal(iNPAs);
			addareaOfListings(stateObj);

			return status;
		} while(false); // end bypass block


		// Reached only when an existing State matched. For example, iNPAs = [] removes that State,
		// while iNPAs = [a, b] keeps it with exactly a and b set.
		if(iNPAs.isEmpty()){

			// A removal reports success.
			removeareaOfListings(state);
			status = ErrorCode.successCN;

		}
		else { 
			// The old NPAs are deleted before the new list is set.
			state.deleteNPAs();
			status = state.setNPAsVal(iNPAs);
		} // end if

		return status;

 	} 
	catch( Exception e ) {
		// Covers every step above, for example a null iNPAs reaching setNPAsVal or isEmpty(). The
		// cause is pushed as message 3009 and errorCN is returned.
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
  	}
}

/**
 * Returns the parent ApTech tabs followed by one DisplayedTab per name in tabNames. On any failure
 * it pushes a message and returns the empty list set, dropping the parent's tabs as well.
 */
public ListSet getDisplayTabs( )
     { try {
					ListSet				lTabs = new TypedListSet(DisplayedTab.class);
					DisplayedTab	lTab = null;
					ErrorCode			stat = null;
					List					errorList = new TypedList(String.class);
					List					tabNames = new TypedList(APTabNameTP.APTabName.class);
					ListSet				genTabs = EpiCollections.EMPTY_LISTSET;
					Iterator			tabNameIterator;
					APTabNameTP.APTabName tabName;
					ListSet				allTabs = new TypedListSet(DisplayedTab.class);

					// Wraps the parent's tab set in a ProtectableListSet before it is merged into
					// allTabs.
					genTabs = new ProtectableListSet(super.getDisplayTabs());	// generic tabs managed by parent ApTech class

					tabNames.clear();
					// AL is the only name listed, so the loop below builds exactly one tab. Adding
					// names here adds tabs.
					tabNames.add(APTabNameTP.AL);

					tabNameIterator = tabNames.iterator();
					while(tabNameIterator.hasNext())
						{
						//------------------------------------------------------------------------------------------------------------
						// create displayTab entity
						//------------------------------------------------------------------------------------------------------------

						tabName = (APTabNameTP.APTabName)tabNameIterator.next();

						// CreateAnon can return null, and that case is handled explicitly below
						// rather than left to the catch block.
						lTab = (DisplayedTab)Factory.CreateAnon(DisplayedTab.class);

						if (lTab == null)
  						{
							errorList.clear();
							errorList.add("mellano.oms.apqs.DisplayedTab");
							errorList.add("anonymous");

							// Message 394 takes the class name and "anonymous" as its parameters.
							IlSession.getSession().getMESSAGE_STACKVal().push(394,errorList,null,null,null,null,0);

							return EpiCollections.EMPTY_LISTSET;
						}

						//------------------------------------------------------------------------------------------------------------
						// set tabName
						//------------------------------------------------------------------------------------------------------------

						stat = lTab.setTabNameVal(tabName);

						// Any status other than successCN aborts the whole method, and message 283
						// is given the tab name.
						if (stat != ErrorCode.successCN)
							{
							errorList.clear();
							errorList.add(String.valueOf(tabName));
							IlSession.getSession().getMESSAGE_STACKVal().push(283,errorList,null,null,null,null,0);
							return EpiCollections.EMPTY_LISTSET;
							}

						//------------------------------------------------------------------------------------------------------------
						// add to list
						//------------------------------------------------------------------------------------------------------------

						lTabs.add(lTab);
					}

				// Generic tabs go first and this class's tabs after them, all in one set typed to
				// DisplayedTab.
				allTabs.addAll(genTabs); 
				allTabs.addAll(lTabs);
				return allTabs;
			}
		catch(Exception e)
			{
			// Any unexpected exception is pushed as message 3009, and the caller gets the empty
			// list set.
			IlMessage __msg	= new IlMessage(3009, e, true);

			IlSession.getSession().getMessageStack().push(__msg);

			return EpiCollections.EMPTY_LISTSET;
		}
}
} // curly bracket for end of class definition
