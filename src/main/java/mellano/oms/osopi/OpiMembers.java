/*
 * Collection element members, holding a list of OpiUser entries that appear as repeated user
 * children. It defines no attributes of its own. getElements exposes the whole list as one entry,
 * and only when the list has items. putElement appends one user per matching pair, so parsing XML
 * builds the list child by child. hasData reports whether either map has entries.
 */
package mellano.oms.osopi;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementSet;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.opi.user.OpiUser;

import java.util.Map;

public class OpiMembers extends OpiElementSet {
   public static final String atch$user$XMLElementName                                                   = "user";
   public static final String atch$OpiMembers$XMLElementName                                                 = "members";
   public static final String atch$OpiMembers$DOCTYPE                                                        = "service";
   /**
    * Class name for user entries; it names the same class that the TypedList below is bound to.
    */
   public static final String atch$user$ElementType                                                      = "mellano.oms.opi.user.OpiUser";

   /*******************************************************************************
    *  grammar
    *******************************************************************************/
   public Grammar getGrammar() throws IllegalValueException{
      return OpiResponseGrammar.create();
   }


   public Map getAttributes() throws IllegalValueException{
      // No attributes of its own; the parent's map is returned unchanged.
      return super.getAttributes();
   }


   public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
      if(super.putAttribute(pair))
         return true;
      return false;
   }

   public Map getElements() throws IllegalValueException{
      Map elmMap = super.getElements();
      // An empty list adds no key, so a members element with no users contributes nothing.
      if(getuser().size() > 0)
         elmMap.put (atch$user$XMLElementName, new NameValuePair (atch$user$XMLElementName, getuser()));
      return elmMap;
   }


   public boolean putElement(NameValuePair pair) throws IllegalValueException {
      // Every matching pair is appended, so repeated users in the input remain repeated in the
      // list.
      if(super.putElement(pair))
         return true;
      else if (pair.getName().equals (atch$user$XMLElementName)){ adduser((OpiUser)pair.getValue()); return true;}
      return false;
   }

   public boolean hasData(){ 
   try { 
      if(getElements().size() > 0 || getAttributes().size() > 0) 
         return true; 

      return false; }
   catch (Exception e) { 
      // Exceptions while building the maps are reported as no data.
      return false; 
   }
  }



   /*******************************************************************************
    * user Properties
    *******************************************************************************/
   private TypedList user = new TypedList (OpiUser.class);
   /**
    * Returns the field itself, so changes through the result affect what getElements emits.
    */
   public  TypedCollection getuser()               { return user; }   
   public  void   setuser(TypedCollection _col)   { 
      // Clearing first turns the call into a replacement that keeps the same list object. If the
      // list itself is passed in, it ends up empty.
      user.clear(); 
      user.addAll(_col);
   }

   public  void   adduser(OpiUser _item)   { user.add(_item); }
   /**
    * Removes one matching user, if present.
    */
   public  void   removeuser(OpiUser _item)   { user.remove(_item); }


}
