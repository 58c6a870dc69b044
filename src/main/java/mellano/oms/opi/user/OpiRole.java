package mellano.oms.opi.user;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.gui.UpUserProfile;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.base.OpiBody;
import mellano.oms.opi.base.OpiElement;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.oqs.AssignmentPool;
import mellano.oms.oqs.ExceptionPool;

import java.util.Map;

public class OpiRole extends mellano.oms.opi.base.OpiElement
{
	public static final String atch$roleId$XMLAttributeName = "roleId"; 
	public static final String atch$roleId$XMLAttributeType = "CDATA"; 
	public static final String atch$roleId$XMLAtrType = "REQUIRED"; 
	public static final String atch$toDoList$XMLElementName = "toDoList"; 
	public static final String atch$overdueAssignments$XMLElementName = "overdueAssignments"; 
	public static final String atch$exceptions$XMLElementName = "exceptions"; 
	public static final String atch$OpiRole$XMLElementName = "role"; 
	public static final String atch$OpiRole$DOCTYPE = "service"; 

    public Grammar getGrammar() throws IllegalValueException
    {
          return OpiResponseGrammar.create();
    }
    

public Map getAttributes() throws IllegalValueException {
	Map attList = super.getAttributes();

	// roleId is put even when null, so the returned map always holds this key.
	attList.put("roleId",new NameValuePair("roleId",getroleId()));
	return attList;
}
/**
 * The base class gets the first claim on each pair, and roleId is stored from the pair's string
 * form. A false result tells the caller the name was not recognised.
 */
public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
	if (super.putAttribute(pair))
		return true;

	if (pair.getName().equals("roleId"))
	{
		setroleId(pair.toString());	
		return true;
	}
	return false;
}

public Map getElements() throws IllegalValueException
{
	Map elmMap=super.getElements();

	// A child is added only when it is set, so an unset child is left out of the map instead of
	// appearing with a null value.
	if (gettoDoList()!=null)
		elmMap.put("toDoList", new NameValuePair("toDoList",gettoDoList()));
	if (getexceptions()!=null)
		elmMap.put("exceptions", new NameValuePair("exceptions",getexceptions()));
	if (getoverdueAssignments()!=null)
		elmMap.put("overdueAssignments", new NameValuePair("overdueAssignments",getoverdueAssignments()));

	return elmMap;
}

public boolean putElement(NameValuePair pair) throws IllegalValueException
{
	if (super.putElement(pair))
		return true;

	if (pair.getName().equals("toDoList"))
	{
		// These casts are not checked, so a pair with a matching name but a value of another type
		// throws ClassCastException to the caller.
		settoDoList((OpiToDoList)pair.getValue());
		return true;
	}
	if (pair.getName().equals("exceptions"))
	{
		setexceptions((OpiExceptions)pair.getValue());
		return true;
	}
	if (pair.getName().equals("overdueAssignments"))
	{
		setoverdueAssignments((OpiOverdueAssignments)pair.getValue());
		return true;
	}
	return false;
}

/**
 * getAttributes always adds roleId, so this returns true unless building either map throws, in
 * which case it returns false.
 */
public boolean hasData() 
{
	try 
	{
	if ((getElements().size()>0)||(getAttributes().size()>0))
		return true;
	else	
		return false;
	}
	catch (Exception e) { return false;}
}

private String roleId=null;

public String getroleId(){ return roleId;}

public void setroleId(String _data){roleId = _data;}

private OpiToDoList toDoList=null;

public OpiToDoList gettoDoList(){ return toDoList;}

public void settoDoList(OpiToDoList _data){toDoList = _data;}

private OpiExceptions exceptions=null;

public OpiExceptions getexceptions(){ return exceptions;}

public void setexceptions(OpiExceptions _data){exceptions = _data;}

private OpiOverdueAssignments overdueAssignments=null;

public OpiOverdueAssignments getoverdueAssignments(){ return overdueAssignments;}

public void setoverdueAssignments(OpiOverdueAssignments _data){overdueAssignments = _data;}

public static final String roleIdCN = "roleId";  


/**
 * Returns this role's to-do assignments as a protectable list. On any exception it clears the
 * filter, pushes message 3009 onto the session stack and returns the shared empty list.
 */
public ListSet getObjectsForAssignmentsInToDoList( Object obj ){
  try {
    IlSession session = null;
    ListSet objs = new TypedListSet(AssignmentPool.class);
    session = IlSession.getSession();
    if ( session == null ) {
      objs.add(obj);
      return objs;
    }
    // Any code other than successCN falls back to a list holding only obj, with no filter defined.
    if ( session.setRoleIdVal(getroleId()) != ErrorCode.successCN ){
      objs.add(obj);
      return objs;
    }
    ((OpiRoleParameters)((OpiBody)getparent()).getparameters()).defineFilter();
    ListSetHolder objsH = new ListSetHolder(objs);
    AssignmentPool.getToDoByRole(objsH);
    // The result is built from the holder's value after the pool call, so the typed list created
    // above only serves as the holder's starting value.
    objs = new ProtectableListSet(objsH.value);
    // Runs after the result is copied into objs; the catch clears the filter as well.
    removeFilter();
    return objs;
  }
  catch (Exception e) {
    // removeFilter catches and reports its own failures, so clearing here does not replace the
    // original exception.
    removeFilter();
    IlMessage msg = new IlMessage( 3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
    return EpiCollections.EMPTY_LISTSET;
  }
}
/**
 * Follows the same flow as the to-do lookup, but fills the list from getOverdueByRole.
 */
public ListSet getObjectsForAssignmentsInOverdueAssignments( Object obj ){
  try {
    IlSession session = null;
    ListSet objs = new TypedListSet(AssignmentPool.class);
    session = IlSession.getSession();
    if ( session == null ) {
      objs.add(obj);
      return objs;
    }
    if ( session.setRoleIdVal(getroleId()) != ErrorCode.successCN ){
      objs.add(obj);
      return objs;
    }
    ((OpiRoleParameters)((OpiBody)getparent()).getparameters()).defineFilter();
    ListSetHolder objsH = new ListSetHolder(objs);
    AssignmentPool.getOverdueByRole(objsH);
    objs = new ProtectableListSet(objsH.value);
    removeFilter();
    return objs;
  }
  catch (Exception e) {
    removeFilter();
    IlMessage msg = new IlMessage( 3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
    return EpiCollections.EMPTY_LISTSET;
  }
}
/**
 * Follows the same flow with a list typed to ExceptionPool, filled by getInExceptionByRole.
 */
public ListSet getObjectsForAssignmentsInExceptions( Object obj ){
  try {
    IlSession session = null;
    ListSet objs = new TypedListSet(ExceptionPool.class);
    session = IlSession.getSession();
    if ( session == null ) {
      objs.add(obj);
      return objs;
    }
    if ( session.setRoleIdVal(getroleId()) != ErrorCode.successCN ){
      objs.add(obj);
      return objs;
    }
    ((OpiRoleParameters)((OpiBody)getparent()).getparameters()).defineFilter();
    ListSetHolder objsH = new ListSetHolder(objs);
    ExceptionPool.getInExceptionByRole(objsH);
    objs = new ProtectableListSet(objsH.value);
    removeFilter();
    return objs;
  }
  catch (Exception e) {
    removeFilter();
    IlMessage msg = new IlMessage( 3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
    return EpiCollections.EMPTY_LISTSET;
  }
}
/**
 * Clears the pool filter by setting it to null on the session's GUI profile. A missing session or
 * a profile that is not an UpUserProfile is reported as message 3009 rather than thrown.
 */
protected void removeFilter()
{
  try {
  IlSession session = IlSession.getSession();
  UpUserProfile userProfile =( UpUserProfile )session.getGuiUserProfileVal();
  userProfile.setPoolFilter(null);
  }
  catch (Exception e) {
    IlMessage msg = new IlMessage( 3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
  }
}
}
