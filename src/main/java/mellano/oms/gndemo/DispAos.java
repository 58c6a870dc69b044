package mellano.oms.gndemo;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.RE;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.oms.ahi.DisplayBase;
import mellano.oms.apcore.ApObj;
import mellano.oms.apcore.ApVersion;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.DaStateTP;
import mellano.oms.oem.OmOrderAction;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * DispAos specification:
 *    Display object for the Area Of Service (AOS) of a product.
 *    The AOS is the set of states in which the service is offered;
 *    it is shown to the user as a comma-delimited string of state codes.
 */
public abstract class DispAos extends DisplayBase implements BusinessObject,OnCreate{
  /**
   * Name of the primary key attribute; find and create take its value.
   */
  public static final String atch$DispAos$PrimaryKey = "ObjName";

  /** 
   * Find the object of type DispAos by the primary key.
   * @param atch$DispAos$PrimaryKey The object primary key.
   * @return IlEntity The object of type 'DispAos' that corresponds to primary key.
   *         null, if no object was found. 
   */
  public static IlEntity find(String atch$DispAos$PrimaryKey)  {
    // Returns null when no DispAos has this key.
    return (IlEntity)DataManagerFactory.get().findByPrimaryKey(DispAos.class, atch$DispAos$PrimaryKey);
  }

  /** 
   * Create an object of type DispAos in data manager.
   * @param atch$DispAos$PrimaryKey The object primary key.
   * @return IlEntity The object of type 'DispAos' that corresponds to primary key.
   */
  public static IlEntity create(String atch$DispAos$PrimaryKey)
      throws DataManagerException {
    // Failures are thrown as DataManagerException instead of being pushed to the message stack as
    // in the other methods.
    return (IlEntity)DataManagerFactory.get().create(DispAos.class, atch$DispAos$PrimaryKey);
  }

/**
* Field: m_delimitedAOS
* The states of the AOS as a comma-delimited string of state codes.
**/
  public abstract String getm_delimitedAOS( );
  public abstract void setm_delimitedAOS( String val );
/**
* Field: statesDecodes
* The decoded (display) names of the AOS states.
**/
  public abstract java.util.List getstatesDecodes( );
  public abstract void setstatesDecodes( java.util.List val );
  public abstract boolean addstatesDecodes(String val);
/**
* Attribute Name:    _m_delimitedAOS
* Getter Method:    getm_delimitedAOS
* Setter Method:    setm_delimitedAOS
**/
  public static final 
   Attribute _m_delimitedAOS = Utils.requireAttribute(DispAos.class, "m_delimitedAOS");
/**
* Element type of statesDecodes.
**/
  public static final String atch$statesDecodes$ElementType="java.lang.String";
/**
* Field: statesCodes
* The codes of the AOS states, used internally; statesDecodes holds
* the names shown to the user.
**/
  public abstract java.util.List getstatesCodes( );
  public abstract void setstatesCodes( java.util.List val );
  public abstract boolean addstatesCodes(String val);
/**
* Element type of statesCodes.
**/
  public static final String atch$statesCodes$ElementType="java.lang.String";
/**
* Pattern of a comma-delimited list of two-letter state codes.
**/
  private final static String stateObj = "^,?([A-Z][A-Z])((,[A-Z][A-Z])*),?$";
/**
* Gets the value for the local attribute- m_delimitedAOS.
* @return  String - The contents of the m_delimitedAOS attribute.
**/
public String getDelimitedAOS( ) {
    try{
      // The field is fetched through getField before the abstract getter is read. Any exception is
      // pushed as message 3009 and null is returned.
      getField(_m_delimitedAOS);
      return getm_delimitedAOS( );
    }catch(Exception exce){
      IlMessage msgExcp=new IlMessage(3009, exce, true);
      IlSession.getSession().getMessageStack().push(msgExcp);
	}
  return null;
}
/**
* Sets the value for the local attribute- m_delimitedAOS.
* @param newval -  The new value to set for the m_delimitedAOS attribute.
* @return  ErrorCode - Status for the operation's execution.  
*                        "successCN" - operation ended with success.
*                        "errorCN" - operation ended with error.  
**/
public ErrorCode setDelimitedAOS( String newval ) {
    try{
      // Any exception from the setter is pushed as message 3009, and errorCN is returned instead
      // of the exception being thrown.
      setm_delimitedAOS( newval );
      return ErrorCode.successCN;
    }catch(Exception exce){
      IlMessage msgExcp=new IlMessage(3009, exce, true);
      IlSession.getSession().getMessageStack().push(msgExcp);
	}
  return ErrorCode.errorCN;
}
/*
 * Method: init
 * Description:
 *         Loads the AOS of the activity's product into the display attributes.
 * Return:
 *         An ErrorCode status.
 */ 
  public ErrorCode init() 
  {  try{       
     SetProductConfiguration activity = null;
     TollfreeService product = null;
     Aos aos = null;
     // The activity and the product must both exist. A missing one is reported with message 316
     // and the name of the missing object.
     activity = (mellano.oms.gndemo.SetProductConfiguration)(getAhi());       
     if (activity==null)
     {  IlSession.getSession().getMESSAGE_STACKVal().push(316, EpiCollections.singletonTypedList(String.class, "Main Activity"), null, null, null, null, 0);
        return ErrorCode.errorCN;
     }
     product = activity.getProduct();
     if (product==null)
     {  IlSession.getSession().getMESSAGE_STACKVal().push(316, EpiCollections.singletonTypedList(String.class, "Product"), null, null, null, null, 0);
        return ErrorCode.errorCN;
     }                                 
     aos = product.getAOS();
     // With no AOS on the product the display attributes are left as they are, and the method
     // still succeeds.
     if( aos != null){
       setAttributes(aos);
       initStatesDecodes(aos);
     }                                       
     return ErrorCode.successCN;
     }catch(Exception exce){
       IlMessage msgExcp=new IlMessage(3009, exce, true);
       IlSession.getSession().getMessageStack().push(msgExcp);
     }
     return ErrorCode.errorCN;
  }
/**
* Does nothing; always ends with success.
* @return  ErrorCode - Status for the operation's execution.  
*                        "successCN" - operation ended with success.
*                        "errorCN" - operation ended with error.  
**/
public ErrorCode setDisplayFieldInformationVal() 
{  try{          
     return ErrorCode.successCN;
     }catch(Exception exce){
       IlMessage msgExcp=new IlMessage(3009, exce, true);
       IlSession.getSession().getMessageStack().push(msgExcp);
     }
	return ErrorCode.errorCN;
}
/*
 * Method: checkAOS
 * Description:
 *         Verifies that an AOS was entered by the user; if not, an error message is issued.
 * Arguments:
 *         This function uses the TollfreeService as an argument.
 * Return:
 *         An ErrorCode status.
 */
public ErrorCode checkAOS( mellano.oms.gndemo.TollfreeService iProduct ) 
{  try{          
       // Only a null string counts as missing; an empty string passes this check.
       if (getm_delimitedAOS() == null)
       {    IlSession.getSession().getMESSAGE_STACKVal().push(317, EpiCollections.singletonTypedList(String.class, "Area Of Service is empty"), null, null, null, null, 0);
            return ErrorCode.errorCN;
       }
   return ErrorCode.successCN;
   }catch(Exception exce){
     IlMessage msgExcp=new IlMessage(3009, exce, true);
     IlSession.getSession().getMessageStack().push(msgExcp);
   }
	return ErrorCode.errorCN;
}
/*
 * Method: updateAOS
 * Description:
 *         Writes the AOS entered by the user into the product, once the product's
 *         order action and its order type are known.
 * Arguments:
 *         This function uses the IOproduct as a parameter.
 * Return:
 *         An ErrorCode status.
 */
public ErrorCode updateAOS( mellano.oms.gndemo.TollfreeServiceHolder io_product ) 
{  try{          
       OmOrderAction orderAction = null;
       ActionTypeTP.ActionType orderType = null;
       orderAction = ((io_product).value).getOrderAction(); 
       // The order action and its order type must both be present before anything is written.
       if (orderAction==null)
       {	IlSession.getSession().getMESSAGE_STACKVal().push(316, EpiCollections.singletonTypedList(String.class, "Order Action"), null, null, null, null, 0);
		return ErrorCode.errorCN; 
       }
       orderType = orderAction.getOrderTypeNameVal(); 
       if (orderType==null)
       {	IlSession.getSession().getMESSAGE_STACKVal().push(316, EpiCollections.singletonTypedList(String.class, "Order Action"), null, null, null, null, 0);
		return ErrorCode.errorCN; 
       }                                     
       // writeAOS receives a holder of its own, and the value it leaves there is copied back into
       // the caller's holder.
       mellano.oms.gndemo.TollfreeServiceHolder io_product_valueH = new mellano.oms.gndemo.TollfreeServiceHolder((io_product).value);
       ErrorCode writeStatus = writeAOS( io_product_valueH );
       (io_product).value = io_product_valueH.value;
       return writeStatus; 
  }catch(Exception exce){
     IlMessage msgExcp=new IlMessage(3009, exce, true);
     IlSession.getSession().getMessageStack().push(msgExcp);
  }
  return ErrorCode.errorCN;
}
/*
 * Method: writeAOS
 * Description:
 *         Parses the delimited AOS string into states and stores them as the
 *         area of services of a changeable version of the product's AOS.
 * Arguments:
 *         This function uses the IOproduct as a parameter.
 * Return:
 *         An ErrorCode status.
 */ 
private ErrorCode writeAOS( mellano.oms.gndemo.TollfreeServiceHolder io_product ) 
{  try{          
        Aos aos = null;
		State tmpState = null;
		List msgParams = new TypedList(String.class);
        ListSet areaOfServices = new TypedListSet(mellano.oms.gndemo.State.class);

        aos = io_product.value.getAOS(); 
        if (aos == null)
        {  IlSession.getSession().getMESSAGE_STACKVal().push(316,
                                    EpiCollections.singletonTypedList(String.class, "Default AOS Object"),
                                    null, null, null, null, 0);
           return ErrorCode.errorCN;
        }                                     
        // From here on the changeable version is written, not the version the product returned. A
        // null result stops with message 394, naming the class and "AP AOS".
        aos = (Aos) aos.getVersionForChange();
        if(aos == null)
        { 
		msgParams.clear();
		msgParams.add("mellano.oms.gndemo.Aos");
		msgParams.add("AP"+" "+"AOS");
        IlSession.getSession().getMESSAGE_STACKVal().push(394,
                                    msgParams,
                                    null, null, null, null, 0);
		return ErrorCode.errorCN;
		}		

		// take the first state code, then continue with the rest of the string
		String remainingAos = Utils.strCast(getm_delimitedAOS());
		RE statePT = new RE(stateObj);
		// Each match splits the remaining text into the first code (group 1) and the rest, which
		// still starts with a comma (group 2). The optional leading comma in the pattern lets that
		// rest match again. For "WY,WI,VA" the rounds see "WY,WI,VA", then ",WI,VA", then ",VA";
		// the empty rest then fails the match and ends the loop. Text that does not fit the
		// pattern, such as lowercase or three-letter codes, adds no states at all.
		while(remainingAos != null && statePT.match(remainingAos))
		{
            DaStateTP.DaState state = (DaStateTP.DaState) DaStateTP.def.findByCode(statePT.getParen(1));
            IlEntityHolder tmpStateH = new IlEntityHolder(tmpState);
            Factory.createEntity(mellano.oms.gndemo.State.class, tmpStateH);
            tmpState = (mellano.oms.gndemo.State) tmpStateH.value;
			tmpState.setStateCodeVal(state);
			areaOfServices.add(tmpState);
			// statePT keeps only the groups of its last match, so both groups are read before the
			// next match call overwrites them.
			remainingAos = statePT.getParen(2);
		}
		// The whole area of services is replaced by the parsed list, which is empty when nothing
		// matched.
		aos.setAreaOfServicesVal(areaOfServices);
		return ErrorCode.successCN;
	}catch(Exception exce){
		IlMessage msgExcp=new IlMessage(3009, exce, true);
		IlSession.getSession().getMessageStack().push(msgExcp);	
	}
	return ErrorCode.errorCN;
}
/*
 * Method: createTestRecord
 * Description:
 *			Create test data for this object.
 * Arguments:
 *         This function does not receive arguments.
 * Return:
 *         An ErrorCode status.
 */
public ErrorCode createTestRecord() 
{  try{          
        // Six codes in the form stateObj accepts, so writeAOS turns this string into six states.
        setm_delimitedAOS( "WY,WI,VA,NH,OK,PA" );
		return ErrorCode.successCN;
   }catch(Exception exce){
     IlMessage msgExcp=new IlMessage(3009, exce, true);
     IlSession.getSession().getMessageStack().push(msgExcp);	
   }
  return ErrorCode.errorCN;
}
  public void setAttributes(Aos aos){
    try {
        ListSet states = EpiCollections.EMPTY_LISTSET;
        int numberOfStates = 0;
        int index = 0;                           
        states = new ProtectableListSet(aos.getAreaOfServicesVal());
        if(!states.isEmpty()){
          // The string is reset only when there are states; with none, the previous value of
          // m_delimitedAOS is kept.
          setm_delimitedAOS("");
          numberOfStates =  states.size();
          for(;index < numberOfStates; index ++){
            State stateObj = (State) states.get(index);
            setm_delimitedAOS( getm_delimitedAOS() + Utils.strCast(stateObj.getStateCodeVal())  );
            // A comma goes between codes but not after the last one, so three states give
            // "WY,WI,VA", the form stateObj parses back.
            if(index<numberOfStates-1){
              setm_delimitedAOS( getm_delimitedAOS() + ","  );
            }
          }
        }     
    } catch (Exception e) {
        IlMessage msgExcp = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msgExcp);
    }
  }
  /**
   * Builds display rows for the states of one version of an item, looked up by item id and version
   * id.
   */
  public static ListSet getListOfAOS(String itemId, String versionId){
    try {
        DaStateTP.DaState codeValue = null;
        Aos aos = null;
        State s = null;
        DaStateTP.DaState v = null;                                    
        ListSet states = new TypedListSet(State.class);
        ListSet listOfStates = new TypedListSet(AosTab.class);
        AosTab aosDisp = null;
        DateHolder currentDateH = new DateHolder();
        DateTime.getCurrentDate(currentDateH);
        ApObj obj = ApObj.getObjById(itemId);
        ApVersion version = obj.getVersion(versionId);
        // Only versions in state AS or OR that are Aos objects are listed. Any other version, and
        // any exception, yields EMPTY_LISTSET.
        if((version.getVersionStateVal() == APStateTP.AS || version.getVersionStateVal() == APStateTP.OR) && version instanceof Aos){
          aos = (Aos)version; 
          states = new ProtectableListSet(aos.getAreaOfServicesVal());
          if(!states.isEmpty()){
            for (Iterator _itr_s = states.iterator();_itr_s.hasNext();)
            {s = (State)_itr_s.next();   

                codeValue = s.getStateCodeVal();
                for (Iterator _itr_v = DaStateTP.def.iterator();_itr_v.hasNext();)
                {v = (DaStateTP.DaState)_itr_v.next();   

                    // Codes are compared by identity with the entries of DaStateTP.def. A code
                    // with no entry adds no row, and the first entry found ends the search.
                    if  (v == codeValue)

                    {
                        IlEntityHolder aosDispH = new IlEntityHolder(aosDisp);
                        Factory.createEntity("mellano.oms.gndemo.AosTab", aosDispH);
                        aosDisp = (AosTab)aosDispH.value;
                        // Each row holds the decode in the session locale, not the state code.
                        aosDisp.setstate(v.getDecode(IlSession.getSession().getLocale()));
                        listOfStates.add(aosDisp);
                        break;
                    }
                }
            }
          }
          return listOfStates;
        }
    } catch(Exception e) {
        IlMessage msgExcp = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msgExcp);                           
    }
    return EpiCollections.EMPTY_LISTSET;
  }
  public void initStatesDecodes(Aos iAos){
    try {
        String decodeValue = null;
        DaStateTP.DaState codeValue = null;
        State s = null;
        ListSet states = new TypedListSet(State.class);

        states = new ProtectableListSet(iAos.getAreaOfServicesVal());
        if(!states.isEmpty()){
          for (Iterator _itr_s = states.iterator();_itr_s.hasNext();)
          {s = (State)_itr_s.next();   

              codeValue = s.getStateCodeVal();                                          
              decodeValue = codeValue.getDecode(IlSession.getSession().getLocale());
              // Decodes and codes are appended in pairs, so the same index in both lists refers to
              // the same state. The lists are not cleared first, so each call adds to what is
              // already there.
              this.addstatesDecodes(decodeValue);                                              

              this.addstatesCodes(codeValue.toString());                                              
          }
        }                                     
    } catch(Exception e) {
        IlMessage msgExcp = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msgExcp);                           
    } 
  }
  public List getStatesDecodesVal(){
    try {       
        return  this.getstatesDecodes();
    } catch(Exception e) {
        IlMessage msgExcp = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msgExcp);                           
    }
    // On an exception the message is pushed and the immutable Collections.EMPTY_LIST is returned.
    return Collections.EMPTY_LIST;
  }
  public List getStatesCodesVal(){
    try {       
        return  this.getstatesCodes();
    } catch(Exception e) {
        IlMessage msgExcp = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msgExcp);                           
    }
    return Collections.EMPTY_LIST;
  }
  // declared signatures of the operations that return lists
  public static final String atch$getListOfAOS$Signature = "mellano.oms.gndemo.AosTab[] getListOfAOS( java.lang.String, java.lang.String)";
  /**
   * These signatures declare the operations as returning arrays of the element type, although the
   * Java methods return lists.
   */
  public static final String atch$getStatesDecodesVal$Signature = "java.lang.String[] getStatesDecodesVal( )";
  public static final String atch$getStatesCodesVal$Signature = "java.lang.String[] getStatesCodesVal( )";

	public void onCreate() {
		super.onCreate();
	}

}
