/*
 * Carries one activity's attributes as plain strings and maps them to and from XML attributes.
 * getAttributes starts from the superclass map and adds each property under its XML name.
 * putAttribute sends an incoming name-value pair to the matching setter once the superclass has
 * declined it. The class adds no child elements, so getElements and putElement only defer to the
 * superclass, and the roleId and ownerId accessors are aliases over the role and OAowner
 * properties.
 */
package mellano.oms.opi.order;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.datatypes.XmlString;
import mellano.oms.opi.base.OpiElement;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

/**
 * OpiActivity is an activity of an assignment
*/
public class OpiActivity extends OpiElement {

    /**
     * Each attribute has constants for its name, XML type and a REQUIRED or IMPLIED flag;
     * executionDate is the only one marked IMPLIED, matching getAttributes adding it
     * conditionally.
     */
    public static final String atch$activityName$XMLAttributeName = "activityName";
    public static final String atch$activityName$XMLAttributeType = "CDATA";
    public static final String atch$activityName$XMLAtrType = "REQUIRED";
    public static final String atch$state$XMLAttributeName = "state";
    public static final String atch$state$XMLAttributeType = "CDATA";
    public static final String atch$state$XMLAtrType = "REQUIRED";
    public static final String atch$executionDate$XMLAttributeName = "executionDate";
    public static final String atch$executionDate$XMLAttributeType = "CDATA";
    public static final String atch$executionDate$XMLAtrType = "IMPLIED";
    public static final String atch$roleId$XMLAttributeName = "role";
    public static final String atch$roleId$XMLAttributeType = "CDATA";
    public static final String atch$roleId$XMLAtrType = "REQUIRED";
    public static final String atch$performerId$XMLAttributeName = "performerId";
    public static final String atch$performerId$XMLAttributeType = "CDATA";
    public static final String atch$performerId$XMLAtrType = "REQUIRED";
    public static final String atch$ownerId$XMLAttributeName = "OAowner";
    public static final String atch$ownerId$XMLAttributeType = "CDATA";
    public static final String atch$ownerId$XMLAtrType = "REQUIRED";    
    public static final String atch$OACreationDate$XMLAttributeName = "OACreationDate";
    public static final String atch$OACreationDate$XMLAttributeType = "CDATA";
    public static final String atch$OACreationDate$XMLAtrType = "REQUIRED";
    public static final String atch$OADueDate$XMLAttributeName = "OADueDate";
    public static final String atch$OADueDate$XMLAttributeType = "CDATA";
    public static final String atch$OADueDate$XMLAtrType = "REQUIRED";
    public static final String atch$ExceptionIndication$XMLAttributeName = "ExceptionIndication";
    public static final String atch$ExceptionIndication$XMLAttributeType = "CDATA";
    public static final String atch$ExceptionIndication$XMLAtrType = "REQUIRED";
    public static final String atch$OpiActivity$XMLElementName =  "activity";
    public static final String atch$OpiActivity$DOCTYPE =  "service";
    
    /**
     * These public fields are separate from the role and OAowner properties; getroleId, setroleId,
     * getownerId and setownerId neither read nor write them.
     */
    public String roleId; 
    public String ownerId; 
    
    /**
     * Property name constants equal to the XML attribute names above, with role and OAowner under
     * their XML names rather than roleId and ownerId.
     */
    public static final String executionDateCN = "executionDate";  
    public static final String stateCN = "state"; 
    public static final String activityNameCN = "activityName"; 
    public static final String roleCN = "role"; 
    public static final String performerIdCN = "performerId";
    public static final String ExceptionIndicationCN = "ExceptionIndication";    
    public static final String OAownerCN = "OAowner";
    public static final String OACreationDateCN = "OACreationDate";
    public static final String OADueDateCN = "OADueDate"; 
	    
	/**
	 * Delegates to role, so setroleId("x") makes getrole() return "x" and getAttributes emit it as
	 * the "role" attribute.
	 */
	public String getroleId() { return getrole(); }; 
	public void setroleId(String val) {setrole(val);};
	public String getownerId() { return getOAowner(); }; 
	public void setownerId(String val) {setOAowner(val);};   
	
    public Grammar getGrammar() throws IllegalValueException{ 
    return OpiResponseGrammar.create();
    }
    public Map getAttributes() throws IllegalValueException{
        Map attList = super.getAttributes();
        // executionDate is emitted only when XmlString.isNull says it holds a value; every other
        // property below is put into the map even when its value is null.
        if (!XmlString.isNull(getexecutionDate())) {
             attList.put("executionDate", new NameValuePair("executionDate", getexecutionDate()));
        } 
        // The keys here are the same strings putAttribute matches, so each attribute written by
        // this method goes back to the same setter when read.
        attList.put("state", new NameValuePair("state", getstate()));
        attList.put("activityName", new NameValuePair("activityName", getactivityName()));
        attList.put("role", new NameValuePair("role", getrole()));
        attList.put("performerId", new NameValuePair("performerId", getperformerId()));
       	attList.put("ExceptionIndication", new NameValuePair("ExceptionIndication", getExceptionIndication()));	        
        attList.put("OAowner", new NameValuePair("OAowner", getOAowner()));
        attList.put("OACreationDate", new NameValuePair("OACreationDate", getOACreationDate()));
        attList.put("OADueDate", new NameValuePair("OADueDate", getOADueDate()));
        return attList;
    }
    public boolean putAttribute(NameValuePair pair) throws IllegalValueException{
        // The superclass handles its own attribute names first; a name it accepts never reaches
        // the checks below.
        if(super.putAttribute(pair))
            return true;
        if(pair.getName().equals("executionDate"))  {
            // Each branch stores the pair's string form, so every attribute ends up as text
            // whatever value the pair was built with.
            setexecutionDate(pair.toString());
            return true;
        }
        if(pair.getName().equals("state"))  {
            setstate(pair.toString());
            return true;
        }
        if(pair.getName().equals("activityName"))  {
            setactivityName(pair.toString());
            return true;
        }
        if(pair.getName().equals("role"))  {
            setrole(pair.toString());
            return true;
        }
        if(pair.getName().equals("performerId"))  {
            setperformerId(pair.toString());
            return true;
        }
        if(pair.getName().equals("ExceptionIndication"))  {
        	setExceptionIndication(pair.toString());
        	return true;
        	}
        if(pair.getName().equals("OAowner"))  {
        	setOAowner(pair.toString());
        	return true;
        	}
        if(pair.getName().equals("OACreationDate"))  {
        	setOACreationDate(pair.toString());
        	return true;
        }
        if(pair.getName().equals("OADueDate"))  {
        	setOADueDate(pair.toString());
        	return true;
        }
        // Returns false for a name no branch knows, leaving the pair unconsumed.
        return false;
    }
    public Map getElements() throws IllegalValueException{
        return super.getElements();
    }
    public boolean putElement(NameValuePair pair) throws IllegalValueException{
        if(super.putElement(pair))
            return true;
        return false;
    }
    public boolean hasData () {
        try{
            // getAttributes always adds the eight entries from state to OADueDate, so this returns
            // true whenever both map builders complete, even if every property is still null; only
            // an exception gives false.
            if(getElements().size() > 0 || getAttributes().size() > 0)
                return true;
            return false;
        } catch(Exception e) { 
             return false;
        }
    }

    /**
     * All properties start as null and change only through their setters or putAttribute.
     */
    private String executionDate = null;
    
    public String getexecutionDate(){
    	return executionDate;
    }
    public void setexecutionDate(String _data){
        executionDate = _data;
    }
    private String state = null;
    
    public String getstate(){
    	return state;
    }
    public void setstate(String _data){
        state = _data;
    }
    private String activityName = null;
    
    public String getactivityName(){
    	return activityName;
    }
    public void setactivityName(String _data){
        activityName = _data;
    }
    private String role = null;
    
    public String getrole(){
    	return role;
    }
    public void setrole(String _data){
        role = _data;
    }
    private String performerId = null;
    
    public String getperformerId(){
    	return performerId;
    }
    public void setperformerId(String _data){
        performerId = _data;
    }    
	private String ExceptionIndication = null;			
	public String getExceptionIndication(){			
		return ExceptionIndication;			
	}			
	public void setExceptionIndication(String _data)			
	{			
		ExceptionIndication = _data;			
	}		
    private String OAowner = null;  
    public String getOAowner(){        
    	return OAowner;    
	}    
    public void setOAowner (String _data)    
    {        
    	OAowner = _data;    
   	}
    private String OACreationDate = null;    
    public String getOACreationDate() {        
    	return OACreationDate;    
    }
    public void setOACreationDate (String _data){        
    	OACreationDate = _data;    
    }
    
    private String OADueDate = null;    
    public String getOADueDate() {        
    	return OADueDate;    
    }    
    public void setOADueDate (String _data){        
    	OADueDate = _data;    
    }
}
