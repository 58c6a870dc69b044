/*
 * Wrapper element defaultTeam that holds a single optional OpiTeam under the team child name and
 * defines no attributes. Reading XML fills the team through putElement after the parent class
 * declines the pair. Writing emits the team through getElements only when it is non-null. The code
 * mirrors OpiDefaultSupervisedTeam, differing only in the element name.
 */
package mellano.oms.osopi;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementContainer;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.opi.user.OpiTeam;

import java.util.Map;

public class OpiDefaultTeam extends OpiElementContainer {
   public static final String atch$team$XMLElementName                                                   = "team";
   public static final String atch$OpiDefaultTeam$XMLElementName                                                = "defaultTeam";
   public static final String atch$OpiDefaultTeam$DOCTYPE                                                       = "service";

   /*******************************************************************************
    *  grammar
    *******************************************************************************/
   public Grammar getGrammar() throws IllegalValueException{
      return OpiResponseGrammar.create();
   }


   public Map getAttributes() throws IllegalValueException{
      // Adds no attributes to the parent's map.
      return super.getAttributes();
   }


   public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
      if(super.putAttribute(pair))
         return true;
      return false;
   }

   public Map getElements() throws IllegalValueException{
      Map elmMap = super.getElements();
      // Leaving out a null team keeps an unset default team out of the output.
      if(getteam() != null)
         elmMap.put (atch$team$XMLElementName, new NameValuePair (atch$team$XMLElementName, getteam()));
      return elmMap;
   }


   public boolean putElement(NameValuePair pair) throws IllegalValueException {
      // Only a pair that the parent rejects and that is named team is taken; any other name
      // returns false.
      if(super.putElement(pair))
         return true;
      else if (pair.getName().equals (atch$team$XMLElementName)){ 
         // The value must be an OpiTeam; a different type fails the cast and propagates.
         setteam((OpiTeam)pair.getValue());
         return true;
      }
      return false;
   }

   public boolean hasData(){ 
   try { 
      if(getElements().size() > 0 || getAttributes().size() > 0) 
         return true; 

      return false; }
   catch (Exception e) { 
      // Any exception makes hasData return false.
      return false; 
   }
  }



   /*******************************************************************************
    * Properties
    *******************************************************************************/
   private OpiTeam team = null;
   public  OpiTeam getteam()               { return team; }   
   public  void   setteam(OpiTeam _data)   { this.team = _data; }


}
