/*
 * Turns eligibility rule outcomes into the value and reason objects of a CIH response.
 * getCihEligibilityValues walks the details list once, keeping the most severe display offer seen
 * so far and collecting one EligibilityResults per entry that carries an expression.
 * createEligibilityResult builds each result from createEligibilityReason and
 * createEligibilityValue. shouldStatusBeAddedToResponse is a separate filter that checks a status
 * against an optional list of allowed statuses. One shared instance is handed out by getInstance.
 */
package mellano.oms.cih.mapping;

import mellano.oms.api.services.EligibilityRuleServices;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.DisplayOfferTP;
import mellano.oms.infra.domains.DisplayOfferTP.DisplayOffer;
import mellano.oms.pc.ItemExpression;
import mellano.oms.pc.PcruleName;

import com.mellano.cih.services.oms.rvt.domain.EligibilityValueRVT;
import com.mellano.cih.services.oms.rvt.referencetable.EligibilityReasonRVT;
import com.mellano.cih.services.orderingactivities.lib.EligibilityResults;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EligibilityMapper
{
    //-----------------------------------------------------------------------------
    // Singleton
    //-----------------------------------------------------------------------------
    private static EligibilityMapper instance;

    /**
     * Creates the shared instance on the first call and returns the same one afterwards;
     * synchronized so two threads calling at once cannot each create one.
     */
    public static synchronized EligibilityMapper getInstance()
    {
        if (instance == null)
        {
           instance = (EligibilityMapper) Factory.CreateAnon(EligibilityMapper.class);
        }
        return instance;
    }
    //-----------------------------------------------------------------------------


    /**
     * Build EligibilityReasonRVT from MELLANO IL Pc Expression
     * @param expression
     * @return
     */
    protected EligibilityReasonRVT createEligibilityReason(ItemExpression expression)
    {
        String msg = null;
        // Filled only on the fallback path below, where it holds exactly one entry, the expression
        // id.
        List<String> msgParams = new ArrayList<String>();
        // set code as returned by PC
        String code = expression.getGroupIdVal();

        // Set msg
        PcruleName pcRuleName = expression.getRuleNameOfDefaultLanguage();
        // The message text comes from the expression's rule name in the default language when
        // there is one.
        if (pcRuleName != null)
        {
            msg = pcRuleName.getMessageTextVal();
        }
        else
        {
              // no rule name in the default language: build a message from the expression id
              msgParams.add(expression.getIdVal());
              // Message number 252 receives the list holding the single expression id as its
              // parameters.
              IlMessage ilMessage = new IlMessage(252,msgParams,false);
              msg = ilMessage.getMsgText();
        }
        // The code is the expression's group id and the text is whichever message was chosen
        // above.
        return new EligibilityReasonRVT(code,msg);
    }


     /**
      * Returns EligibilityValueRVT from DisplayOffer
      * @param displayOffer
      * @return
      */
     public EligibilityValueRVT createEligibilityValue(DisplayOffer displayOffer)
     {
         // The description is decoded for the current session's locale, so the same offer gives
         // different text in sessions with different locales.
         return new EligibilityValueRVT(displayOffer.getCode(),displayOffer.getDecode(IlSession.getSession().getLocale()));
     }

     /**
      * Returns true when the status passes the filter: a null or empty list lets every status
      * through, otherwise at least one entry must have the same value string ignoring case, e.g. a
      * list holding "x" and "y" accepts a status "X".
      */
     public boolean shouldStatusBeAddedToResponse(EligibilityValueRVT status, List statusList)
     {
         boolean res = false;
         if (statusList == null || statusList.isEmpty())
         {
             //no list, no filtering
             return true;
         }
         EligibilityValueRVT s;
         for (Iterator itr = statusList.iterator();itr.hasNext();)
         {
             // Each element is cast to EligibilityValueRVT, so the list may hold only that type;
             // the loop stops at the first match.
             s = (EligibilityValueRVT)itr.next();
             if (s.getValueAsString().equalsIgnoreCase(status.getValueAsString()))
             {
                 res = true;
                 break;
             }
         }
         return res;
     }

     /** 
      * The class represents eligibilities of an Order Action
      */
     public static class CihEligibilityDetails
     {
          private EligibilityValueRVT severeEligibilityVV;

          /**
           * Null rather than an empty array when no entry produced a result.
           */
          private EligibilityResults[] results;

          /**
           * constructor
           * @param iSevereEligibilityVV
           * @param iResults 
           */
          public CihEligibilityDetails(EligibilityValueRVT iSevereEligibilityVV, EligibilityResults[] iResults) 
          {
              severeEligibilityVV = iSevereEligibilityVV;
              results = iResults;
          }

          public EligibilityValueRVT getSevereEligibilityVV() 
          {
              return severeEligibilityVV;
          }

          public EligibilityResults[] getResults() 
          {
              return results;
          }
     }

     /**
      * The method calculates the most severe eligibility between all eligibilities and returns it, 
      * along with all reasons for non eligible items
      * @param eligibilityDetailsList
      * @return
      */
     public CihEligibilityDetails getCihEligibilityValues(List<EligibilityRuleServices.EligibilityDetails> eligibilityDetailsList)
     {
         // Starts at EA, so EA is returned for an empty list or when no entry compares above it.
         DisplayOffer severeEligibilityValue = DisplayOfferTP.EA;
         List<EligibilityResults> eligibilityResultsList = new ArrayList();

         // The list must not be null.
         for (EligibilityRuleServices.EligibilityDetails ed : eligibilityDetailsList)
         {
             DisplayOffer displayOffer = ed.getDisplayOffer();
             // Get the most severe Eligibility
             if (EligibilityRuleServices.getInstance().compareEligibilities(displayOffer, severeEligibilityValue) > 0)
             {
                 severeEligibilityValue = displayOffer;
             }

             EligibilityResults result = createEligibilityResult(ed);
             // Entries without an expression still count toward severity but add no result.
             if (result != null)
             {
                 eligibilityResultsList.add(result);
             }
         }

         EligibilityResults[] eligibilityResults = null;
         if (!eligibilityResultsList.isEmpty()) 
         {                      
             // The array is created only when there is at least one result, which is how the null
             // case in CihEligibilityDetails arises.
             eligibilityResults = eligibilityResultsList.toArray(new EligibilityResults[eligibilityResultsList.size()]);                    
         }    

         EligibilityValueRVT severeEligibilityVV = createEligibilityValue(severeEligibilityValue);
         return new CihEligibilityDetails(severeEligibilityVV, eligibilityResults);
     }

     /**
      * creates EligibilityResults object according to the arguments
      * @param ed
      * @return
      */
     protected EligibilityResults createEligibilityResult(EligibilityRuleServices.EligibilityDetails ed)
     {
         // Stays null when the entry has no expression; getCihEligibilityValues skips null
         // results.
         EligibilityResults result = null;

         ItemExpression expression = ed.getExpression();
         DisplayOffer displayOffer = ed.getDisplayOffer();

         if (expression != null)
         {
             EligibilityReasonRVT eligibilityReason = createEligibilityReason(expression);
             EligibilityValueRVT eligibilityValue = createEligibilityValue(displayOffer);

             result = new EligibilityResults();
             result.setEligibilityValue(eligibilityValue);
             result.setEligibilityReason(eligibilityReason);
         }
         return result;
     }
}
