/*
 * Converts between delimited strings and entity collections. A comma list of two-letter state
 * codes becomes State entities on an Aos. A semicolon list of states, each with NPA codes, becomes
 * State entities on a Dalisting. The reverse methods write strings in the shape the parsers
 * accept. Parsing uses precompiled patterns whose last group holds the unparsed rest, which is
 * matched again until nothing matches. It also joins and splits six-part underscore names for
 * TBCPE_COND_RULES and maps entity type codes to classes and back, recording failures on the
 * session message stack as message 3009.
 */
package mellano.oms.gndemo;

import mellano.epi.error.AssertionException;
import mellano.epi.reflect.ValueMapFilter;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.RE;
import mellano.epi.util.TypedList;
import mellano.oms.apcore.ApFilter;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.DaStateTP;
import mellano.oms.osact.cpe.db.TBCPE_COND_RULES;

import java.io.Reader;
import java.util.Iterator;
import java.util.List;

public class ApTechFilter implements ValueMapFilter
{
    

    /**
     * Group 1 is the first two-letter code and group 2 is everything after it, starting with its
     * comma. An optional leading and trailing comma are allowed, so output such as "NS,NB," parses
     * back.
     */
    private static final String allState ="^,?([A-Z]{2})((,[A-Z]{2})*,?$)";
    /**
     * Every NPA needs a leading comma: for ",902,509" group 1 is "902" and group 2 is ",509".
     */
    private static final String listOfNPAs= "^,([0-9]{3})((,[0-9]{3})*)$";
    /**
     * Group 1 is the state, group 2 is "*" or empty, group 3 is the NPAs with their commas and
     * group 5 is all later segments. For "NS,902,903;NB,*,509;" the first match gives NS, empty,
     * ",902,903" and ";NB,*,509;". Each state needs at least one NPA. Because the pattern is
     * anchored at both ends, one malformed segment anywhere makes the whole match fail.
     */
    private static final String listOfStatesAndNPAs = "^;?([A-Z]{2}),?(\\*?)((,[0-9]{3})+)((;[A-Z]{2}(,\\*)?(,[0-9]{3})+)*;?)$";

    /**
     * The groups are greedy, so with more than five underscores the extras stay in the first key:
     * "A_B_c_d_e_f_g" gives "A_B", c, d, e, f, g. Fewer than five underscores means no match.
     */
    private static final String objectName6KeysOneUnderscore = "^(.*)_(.*)_(.*)_(.*)_(.*)_(.*)$";

    
    /**
     * Compiled once in the static block and shared by every call; each method reads groups with
     * getParen right after calling match on the same object.
     */
    private static RE allStatesPT  = null;
    private static RE listOfNPAsPT = null;
    private static RE listOfStatesAndNPAsPT = null;;
    private static RE objectName6KeysOneUnderscorePT = null;

    static
    {
        // If a pattern fails to compile, the error goes to the session message stack instead of
        // failing class loading, and the fields not yet assigned stay null.
        try
        {
            allStatesPT = new RE(allState);
            listOfNPAsPT = new RE(listOfNPAs);
            listOfStatesAndNPAsPT = new RE(listOfStatesAndNPAs);
            objectName6KeysOneUnderscorePT = new RE(objectName6KeysOneUnderscore);
        }        
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public ApTechFilter()
    {
    }   
        
    
    /**
     * areaOfListing and AreaOfServices filters
     */
   

    public static void AOStoAreaOfServices(String io_areaOfServicesOrc, 
            Aos trgObj) throws Exception
    {
        // Each pass takes the first code from the remaining text, creates a State through Factory,
        // sets its code from DaStateTP and adds it to trgObj, then keeps only group 2 as the new
        // input. "NS,NB" gives NS with rest ",NB", then NB with rest "", which no longer matches.
        try
            {
                // state transfer hold on the orchestrated area,
                // in each iteration ==> in each new state item
                DaStateTP.DaState state = null;
                State stateObj = null;
                
                ErrorCode status = null;
                // A null input adds nothing and falls through to the empty-list default below.
                if (io_areaOfServicesOrc != null)
                    {
                        while (allStatesPT.match(io_areaOfServicesOrc))
                            {
                                state = (DaStateTP.DaState)
                                    DaStateTP.def.findByCode(
                                        allStatesPT.getParen(1));
                                // Factory fills the holder; the new State is read from its value
                                // field only after the status check passes.
                                IlEntityHolder stateObjH = 
                                    new IlEntityHolder(stateObj);
                                status = Factory.createEntity(
                                    State.class, null, stateObjH);
                                if (status != ErrorCode.successCN)
                                    {
                                        throw new AssertionException(
                                            "Factory.createEntity returned "+
                                            "ErrorCode.errorCN.\n");
                                    }
                                stateObj = (State)stateObjH.value;
                                stateObj.setStateCodeVal(state);
                                trgObj.addareaOfServices(stateObj);
                                // allStatesPT.getParen(2) is initially all
                                // the orchestrated area, in recursion area
                                // does not retain states added to trgObj
                                io_areaOfServicesOrc = allStatesPT.getParen(2);
                            }
                    }
                 // If nothing was added (null, empty or non-matching input) and the list was not
                 // already determined, it is set to an empty list.
                 if (!trgObj.isDetermined(Aos._areaOfServices))
                        trgObj.setareaOfServices(EpiCollections.EMPTY_LISTSET);
            }
            catch (Exception e)
            {
                // The error is recorded on the session stack and then rethrown, so the caller sees
                // it too.
                IlMessage msg = new IlMessage(3009, e, 
                        true);
                IlSession.getSession().getMessageStack().push(msg);
                throw(e);
            }
                 
    }
    
    /**
     * Writes each state code followed by a comma: NS and NB give "NS,NB,", which the allState
     * pattern accepts back through its optional trailing comma.
     */
    public static String areaOfServicesToAOS(ListSet io_areaOfServices)
    {
        State stateObj;
        StringBuffer buf = new StringBuffer(); 
        
        
        try
        {
            for (Iterator _itr = io_areaOfServices.iterator();
                    _itr.hasNext();
                    )
            {
                stateObj = (State) _itr.next();
                buf.append(Utils.strCast(stateObj.getStateCodeVal()))
                   .append(",");
            }
        }
        catch(Exception e)
        {
            // Errors are recorded but not rethrown, so the codes appended so far are returned; a
            // null set fails at iterator() and yields an empty string.
            IlMessage msg = new IlMessage(3009, e, 
                    true);
            IlSession.getSession().getMessageStack().push(msg);
        }
            return buf.toString();
    }
    
    
    /**
     * Dalisting
     * Format of the string IO: 
     * Dalisting - String: [Canada_State_Code_1],[NPA_11],[NPA_12],...,
     * [NPA_1n];[Canada_State_Code_2],[NPA_21],[NPA_22],...[NPA_mn];
     * Example: NS,902,902,902,902,902,902,902,902,902,902;NB,509,509,509;
     */
    public static void AOLtoAreaOfListings(String io_areaOfListingsOrc, 
            Dalisting trgObj)
        throws Exception
    {
        try
        {
            // state transfer hold on the orchestrated area,
            // in each iteration ==> in each new state item

            DaStateTP.DaState state = null;
            String strNPAs = null;
            String strNPA = null;
            
            // isAll = "*" or empty string,
            // to compare
            String isAll = null;
            ErrorCode status = null;
            State stateObj = null;


            // One list collects the NPAs of the current state and is cleared after being handed to
            // that state, so the next state starts empty.
            List tmpNPAs = new TypedList(String.class);
            if (io_areaOfListingsOrc != null)
                {
                    // Each outer pass reads one state segment: groups 1, 2 and 3 give the code,
                    // the star and the NPA text, and group 5 becomes the new input.
                    while (listOfStatesAndNPAsPT.match(io_areaOfListingsOrc))
                        {
                            state = (DaStateTP.DaState)
                                DaStateTP.def.findByCode(
                                    listOfStatesAndNPAsPT.getParen(1));
                            strNPAs = listOfStatesAndNPAsPT.getParen(3);
                            isAll = listOfStatesAndNPAsPT.getParen(2);
                            
                            // Peels off one NPA per pass: ",902,903" gives 902 with rest ",903",
                            // then 903 with rest "", where the loop stops.
                            while (listOfNPAsPT.match(strNPAs))
                            {
                                strNPA = listOfNPAsPT.getParen(1);
                                tmpNPAs.add(strNPA);
                                strNPAs = listOfNPAsPT.getParen(2);
                            }

                            IlEntityHolder stateObjH = 
                                new IlEntityHolder(stateObj);
                            status = Factory.createEntity(
                                State.class, null, stateObjH);
                            stateObj = (State)stateObjH.value;
                            if (status != ErrorCode.successCN)
                                throw new AssertionException(
                                        "Factory.createEntity failed\n");
                            
                            stateObj.setStateCodeVal(state);

                            
                            // A "*" after the state code sets the state's flag; its NPAs are still
                            // stored either way.
                            if (isAll.equals("*"))
                                    stateObj.setIsAllStateVal(true);
                            else
                                    stateObj.setIsAllStateVal(false);
                            
                            stateObj.setNPAsVal(tmpNPAs);
                            tmpNPAs.clear();
                            trgObj.addareaOfListings(stateObj);
                            // listOfStatesAndNPAsPT.getParen(5) is initially
                            // all the orchestrated area, in recursion area
                            // does not retain states added to trgObj
                            io_areaOfListingsOrc = 
                                listOfStatesAndNPAsPT.getParen(5);
                        }
                }
            // Same default as for Aos: a list that is still undetermined is set to empty.
            if (!trgObj.isDetermined(Dalisting._areaOfListings))
                    trgObj.setareaOfListings(EpiCollections.EMPTY_LISTSET);
        } 
        catch(Exception e)
        {
            // Recorded on the session stack and rethrown.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            throw(e);
        }
     
    }
    
    /**
     * The same method like AOLtoAreaOfListings, 
     * only the input is taken from reader (InputStream)   
     */
    public static void AOLReadertoAreaOfListings(Reader io_areaOfListingsOrc, 
            Dalisting trgObj)
        throws Exception
    {
        // Reads the whole Reader into a string first, then parses it exactly as the String version
        // does.
        AOLtoAreaOfListings(ApFilter.readerToString(io_areaOfListingsOrc), 
                trgObj);
    }
    
    
    /**
     * Emits one segment per State: the code, ",*" if flagged, each NPA with a leading comma, then
     * ";". For example "NS,902,903;NB,*,509;", the shape AOLtoAreaOfListings parses.
     */
    public static String AreaOfListingsToAOL(ListSet io_areaOfListings)
    {
        
        State stateObj;
        StringBuffer buf = new StringBuffer(); 
                        
        try
        {
            for (Iterator ita = io_areaOfListings.iterator(); ita.hasNext();) 
                {
                    stateObj = (State)ita.next();
                    buf.append(Utils.strCast(stateObj.getStateCodeVal()));
                    if (stateObj.getIsAllStateVal())
                        {
                            buf.append(",").append("*");
                        }
                    List tmpNPAs = stateObj.getNPAsVal();
                    for (Iterator itn = tmpNPAs.iterator() ;
                             itn.hasNext();) 
                         {
                             String n = (String)itn.next();
                             buf.append(",").append(Utils.strCast(n));
                         }
                    buf.append(";");
                }
        }
        catch(Exception e)
        {
            // Errors are recorded without rethrow; the string built so far is returned.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return buf.toString();
    }
    
    
    
    /**
     * Same as AreaOfListingsToAOL, only that output is 
     * saved on the stream (via stringToReader utility)
     */
    public static Reader AreaOfListingsToAOLReader(ListSet io_areaOfListings)
    { 
        // Builds the full string first, then wraps it in a Reader.
        return ApFilter.stringToReader(
                AreaOfListingsToAOL(io_areaOfListings));
    }
    
    /**
     * Filters helper enablers 
     */
    public static String cpeCondByDataObjName(
            String custTypeOrc,
            String delMethOrc,
            String cpeCondOrc,
            String chgOptOrc,
            String isLegalOrc,
            String isRetroOrc)
    {
        // A null delivery method becomes an empty segment: RES, null, NEW, Y, N, N gives
        // "RES__NEW_Y_N_N". Other null arguments are concatenated as the text "null".
        if (delMethOrc == null)
                delMethOrc = "";
        
        return custTypeOrc+"_"+delMethOrc+"_"+cpeCondOrc+"_"+
        chgOptOrc+"_"+isLegalOrc+"_"+isRetroOrc;
            
    }
    
    public static String[] objNameToSixKeys(String objName) throws Exception
    {
        // All six entries stay null when the name has fewer than five underscores.
        String[] sixKeys      = new String[]{null, null, null, null, null, null};
        try
        {
            // Splitting "RES__NEW_Y_N_N" gives RES, an empty string, NEW, Y, N, N, so a null
            // delivery method joined above comes back as empty, not null.
            if (objectName6KeysOneUnderscorePT.match(objName))
            {
                sixKeys[0]        = objectName6KeysOneUnderscorePT.getParen(1);
                sixKeys[1]        = objectName6KeysOneUnderscorePT.getParen(2);
                sixKeys[2]        = objectName6KeysOneUnderscorePT.getParen(3);
                sixKeys[3]        = objectName6KeysOneUnderscorePT.getParen(4);
                sixKeys[4]        = objectName6KeysOneUnderscorePT.getParen(5);
                sixKeys[5]        = objectName6KeysOneUnderscorePT.getParen(6);
            }
            return sixKeys;
        }    
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            throw e;
        }
        
    }
    
    public static void cpeCondByDataObjName(String objName, 
            TBCPE_COND_RULES trgObj)
    {
        
        try
        {
            // A null name leaves trgObj untouched; a name that does not split sets all six columns
            // to null.
            if (objName == null) return;
            // Keys are assigned in the same order that the six-string cpeCondByDataObjName joins
            // them.
            String[] keys = objNameToSixKeys(objName);
            trgObj.setCUSTOMER_TYPE(keys[0]);
            trgObj.setDELIVERY_METHOD(keys[1]);
            trgObj.setCPE_CONDITION(keys[2]);
            trgObj.setCHARGE_OPTION_VALUE(keys[3]);
            trgObj.setIS_LEGAL_DATE(keys[4]);
            trgObj.setIS_RETROACTIVE(keys[5]);
        }    
        catch(Exception e)
        {
            // Failures are recorded only; the caller gets no exception.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        
    }
    
    /**
     * These functions do not filter anything, however 
     * they are used to map the change request  method name
     * to the entity's (method parameter) Type, 
     * that is the data object on which the modification is 
     * done upon.
     */
    
    public static Class strToAosCls (String ent_type) 
    {
        // A null type code is treated the same as "APAOS"; any other code maps to null.
        if (ent_type == null || ent_type.equals("APAOS"))
                return Aos.class ;
        
        return null ;
    }
    
    
    public static String aosClsToStr (Class cls) 
    {
        // Subclasses of Aos also map to "APAOS"; null or unrelated classes give null.
        if (cls == null || !Aos.class.isAssignableFrom(cls))
                return null ; 
        return "APAOS" ; 
    }

    
    /**
     * Same rule as the Aos pair, here for "APDALISTING"; a null code also returns Dalisting.
     */
    public static Class strToDaistingCls (String ent_type) 
    {
        if (ent_type == null || ent_type.equals("APDALISTING"))
                return Dalisting.class ;
        
        return null ;
    }
    
    
    public static String dalistingClsToStr (Class cls) 
    {
        if (cls == null || !Dalisting.class.isAssignableFrom(cls))
                return null ; 
        return "APDALISTING" ; 
    }
    
    
    /**
     * Same rule for "APTELEPHONENUMBER": null or the exact code gives TelephoneNumber.
     */
    public static Class strToPhoneNumCls (String ent_type) 
    {
        if (ent_type == null || ent_type.equals("APTELEPHONENUMBER"))
                return TelephoneNumber.class ;
        
        return null ;
    }
    
    
    public static String phoneNumClsToStr (Class cls) 
    {
        if (cls == null || !TelephoneNumber.class.isAssignableFrom(cls))
                return null ; 
        return "APTELEPHONENUMBER" ; 
    }
    

    /**
     * Same rule for "APROUTING".
     */
    public static Class strToRoutingCls (String ent_type) 
    {
        if (ent_type == null || ent_type.equals("APROUTING"))
            return Routing.class ;
        
        return null ;
    }
    
    
    public static String routingClsToStr (Class cls) 
    {
        if (cls == null || !Routing.class.isAssignableFrom(cls))
            return null ; 
        return "APROUTING" ; 
    }
    
    /**
     * Same rule for "APTOLLFREESERVICE".
     */
    public static Class strtoTollfreeServCls (String ent_type) 
    {
        if (ent_type == null || ent_type.equals("APTOLLFREESERVICE"))
                return TollfreeService.class ;
        
        return null ;
    }
    

    public static String tollFreeServClsToStr (Class cls) 
    {
        if (cls == null || !TollfreeService.class.isAssignableFrom(cls))
            return null ; 
        return "APTOLLFREESERVICE" ; 
    }
    
}
