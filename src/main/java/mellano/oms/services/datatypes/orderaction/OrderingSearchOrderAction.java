/*
 * Wraps one order action within a search result, together with its item, owner reference, match
 * and mandatory-in-offer flags, current situation text and the user actions allowed on it. Every
 * setter stores the reference it receives, and only the user action list grows, through
 * addUserAction.
 */
package mellano.oms.services.datatypes.orderaction;

import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApOwnerReference;
import mellano.oms.oem.OmOrderAction;

import java.util.ArrayList;

public class OrderingSearchOrderAction 
{
   protected OmOrderAction         omOrderAction;
   protected ApItem                apItem;
   protected ApOwnerReference      apQwnReference;
   /**
    * Raw list that must hold only strings, because getUserActions copies it into a String array.
    */
   protected ArrayList             orderActionAvailableUserActions = new ArrayList();
   protected boolean               matchCriteria;
   protected boolean               mandatoryInOffer;
   protected String                currentSituation;
   
   
   public String[] getUserActions() 
   {
      // Builds a new array on each call, so a caller changing it leaves the list untouched; with
      // no actions added the array is empty.
      String[] userActions = new String[orderActionAvailableUserActions.size()];
      orderActionAvailableUserActions.toArray(userActions);
      return(userActions);
   }
   
   /**
    * @return Returns the currentSituation.
    */
   public String getCurrentSituation()
   {
      return currentSituation;
   }
   /**
    * @param newCurrentSituation The currentSituation to set.
    */
   public void setCurrentSituation(String newCurrentSituation)
   {
      this.currentSituation = newCurrentSituation;
   }
   public ApItem getApItem()
   {
      // OrderingSearchOrder reads this when it collects installation address IDs, and a null item
      // adds no ID.
      return apItem;
   }
   public void setApItem(ApItem apItem)
   {
      this.apItem = apItem;
   }
   public OmOrderAction getOmOrderAction()
   {
      return omOrderAction;
   }
   public void setOmOrderAction(OmOrderAction omOrderAction)
   {
      this.omOrderAction = omOrderAction;
   }

   public boolean isMandatoryInOffer()
   {
      return mandatoryInOffer;
   }
   public void setMandatoryInOffer(boolean mandatoryInOffer)
   {
      this.mandatoryInOffer = mandatoryInOffer;
   }
   public boolean isMatchCriteria()
   {
      return matchCriteria;
   }
   public void setMatchCriteria(boolean matchCriteria)
   {
      this.matchCriteria = matchCriteria;
   }

   public void addUserAction(String userAction)
   {
      orderActionAvailableUserActions.add(userAction);
   }
    
   public ApOwnerReference getApQwnReference()
   {
      return apQwnReference;
   }
   /**
    * @param apQwnReference The apQwnReference to set.
    */
   public void setApQwnReference(ApOwnerReference apQwnReference)
   {
      this.apQwnReference = apQwnReference;
   }
}
