package mellano.oms.simulator;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.CustomerDistributionInfo;
import mellano.oms.omsinterface.EventGroup;
import mellano.oms.omsinterface.GetGroupDistribution;
import mellano.oms.omsinterface.GetGroupDistributionRequest;
import mellano.oms.omsinterface.GetGroupDistributionResponse;
import mellano.oms.omsinterface.GetSubscriberDistribution;
import mellano.oms.omsinterface.GetSubscriberDistributionRequest;
import mellano.oms.omsinterface.GetSubscriberDistributionResponse;
import mellano.oms.omsinterface.PayerInfo;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.omsinterface.Subscriber;
import mellano.oms.omsinterface.SubscriberDistributionInfo;
import mellano.oms.omsinterface.SubscriptionGroup;
import mellano.oms.omsinterface._Interface;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class DistributionServicesBean implements SessionBean
{

  /**
   * Builds one SubscriberDistributionInfo per requested subscriber, with payers drawn at random.
   * The only inputs read are each subscriber's main assigned product ID and the helper's lookups.
   * The context argument is not read.
   */
  public _Interface getSubscriberDistribution(
    _Interface iffIn,
    Context context)
    throws SQLException
  {
    _Interface iffOut = new _Interface();
    GetSubscriberDistribution getSubscriberDistribution = new GetSubscriberDistribution();
    GetSubscriberDistributionResponse getSubscriberDistributionResponse = new GetSubscriberDistributionResponse();

    GetSubscriberDistributionRequest getSubscriberDistributionRequest =
      iffIn.getGetSubscriberDistribution().getGetSubscriberDistributionRequest();
    TypedCollection subscribersList = getSubscriberDistributionRequest.getSubscriber();

    /** For each subscriber, we select for each parentBillingID
       a list of EventGroupItemID and their payers.
       The payment category of each EventGroupItem (Both, Pre, Post) is taken from its event group details.
    */
    Iterator subscIDsIterator = subscribersList.iterator();
    while (subscIDsIterator.hasNext())
    {
      Subscriber subscriber = (Subscriber) subscIDsIterator.next();
      String mainAssignedProductID = subscriber.getmainAssignedProductID();
      // Each entry's value lists billing IDs. Every billing ID in one entry shares a single OR
      // payer, created in the loop below.
      HashMap<String, List<String>> apIDsByCID =
        DistributionServicesHelper.getPPsIDsByMainItemAPID(mainAssignedProductID);
      // This map is created fresh for each subscriber. An event group reached through several
      // billing IDs of the same subscriber keeps one payer, but the same group under another
      // subscriber gets a new one.
      HashMap<String, PayerInfo> processedEventGroupsIDs = new HashMap<>();
      SubscriberDistributionInfo oaPayersInfo = new SubscriberDistributionInfo();

      // This stays null unless some event group is primary, and that null is what gets added to
      // the subscriber's payers below.
      PayerInfo mainUCPayer = null;

      //Randomly create a PayerInfo object - for each parentBillingID
      Iterator iter1 = apIDsByCID.entrySet().iterator();
      while (iter1.hasNext())
      {
        Map.Entry thisEntry = (Map.Entry) iter1.next();
        List apIDs = (List) thisEntry.getValue();
        PayerInfo payer =
          createRandomPayerInfo(
            "OR",
            createRandomBan(),
            createRandomPaymentCategory());
        //For each parentBillingID - check if there are EGs and randomly assign a Payer and assign the same payer for the same EG for the customer
        Iterator iter2 = apIDs.iterator();
        while (iter2.hasNext())
        {
          String billingID = (String) iter2.next();
          PricePlan pp = new PricePlan();
          pp.setbillingID(billingID);
          pp.addPayerInfo(payer);
          List egs = DistributionServicesHelper.getEGsIDsAndCategoriesByParentBillingID(billingID);

          //For each EG - randomly assign a Payer and assign the same payer for the same EG for the customer
          Iterator iter3 = egs.iterator();
          while (iter3.hasNext())
          {
            PayerInfo egPayer = null;
            DistributionServicesHelper.EventGroupDBDetails eg = (DistributionServicesHelper.EventGroupDBDetails) iter3.next();

            // The first time an event group is seen decides its payer. Later billing IDs that
            // contain it reuse that same PayerInfo object.
            if (processedEventGroupsIDs.containsKey(eg.id))
            { //means the eventGroup already processed
              egPayer = processedEventGroupsIDs.get(eg.id);
            }
            else
            {
              String paymentCategory = eg.paymentCategory;
              // A "BOTH" group resolves at random to PRE or POST. Any other category is passed
              // through unchanged.
              if (paymentCategory.equals("BOTH"))
              {
                paymentCategory = createRandomPaymentCategory();
              }
              egPayer =
                createRandomPayerInfo(
                  "UC",
                  createRandomBan(),
                  paymentCategory);
              processedEventGroupsIDs.put(eg.id, egPayer);
            }
            EventGroup egInfo = new EventGroup();
            egInfo.seteventGroupItem(eg.id);
            egInfo.setPayerInfo(egPayer);
            // If several event groups are primary, the last one iterated wins.
            if (eg.isPrimary)
            {
              mainUCPayer = egPayer;

            }
            //add EG element to PricePlanInfo
            pp.addEventGroup(egInfo);

          }
          //add pp to subscriber distribution info
          oaPayersInfo.addPricePlan(pp);
        }
      }

      //add the OC, OR and main UC payers info:
      subscriber.addPayerInfo(
        createRandomPayerInfo(
          "OR",
          createRandomBan(),
          createRandomPaymentCategory()));
      // These OR and OC payers are new random objects, separate from the OR payers attached to the
      // price plans above.
      subscriber.addPayerInfo(
        createRandomPayerInfo(
          "OC",
          createRandomBan(),
          createRandomPaymentCategory()));
      subscriber.addPayerInfo(mainUCPayer);

      oaPayersInfo.setSubscriber(subscriber);

      //add subscriber distribution info to response
      getSubscriberDistributionResponse.addSubscriberDistributionInfo(oaPayersInfo);
    }
    getSubscriberDistribution.setGetSubscriberDistributionResponse(
      getSubscriberDistributionResponse);

    iffOut.setGetSubscriberDistribution(getSubscriberDistribution);

    return iffOut;
  }

  /**
   * Builds one CustomerDistributionInfo per customer key returned by the helper. A requested ID
   * that is missing from that map produces no entry in the response.
   */
  public _Interface getGroupDistribution(_Interface iffIn, Context context) throws SQLException
  {
    /**
       For each customer ID, return all relevant group distribution relevant data:
       list of the Payers (and related info) for each parentBillingID, including the following:
       billingID, payingPurpose, paymentCategory, externalID. 
       */
    _Interface iffOut = new _Interface();
    GetGroupDistribution getGroupDistribution = new GetGroupDistribution();
    GetGroupDistributionResponse getGroupDistributionResponse =
      new GetGroupDistributionResponse();

    GetGroupDistributionRequest getGroupDistributionRequest =
      iffIn.getGetGroupDistribution().getGetGroupDistributionRequest();
    TypedCollection customersList = getGroupDistributionRequest.getCustomer();
    List<String> custIDs = new ArrayList<>();
    Iterator custIterator = customersList.iterator();
    while (custIterator.hasNext())
    {
      Customer customer = (Customer) custIterator.next();
      custIDs.add(customer.getID());
    }
    // The outer key is the customer ID. The inner map groups billing IDs that will share one
    // payer.
    HashMap<String, HashMap<String, List<String>>> apIDsByCID = DistributionServicesHelper.getPPsIDsByCustomerIDs(custIDs);

    Iterator iter1 = apIDsByCID.entrySet().iterator();
    while (iter1.hasNext())
    {
      // A new list is made per customer so price plans never carry over between customers.
      TypedList pricePlansList = new TypedList(PricePlan.class);

      Map.Entry m2Entry = (Map.Entry) iter1.next();
      HashMap ppsIDs = (HashMap) m2Entry.getValue();
      //get the customer put it in CustomerDistributionInfo and add pricePlanList to the request
      Customer customer = new Customer();
      customer.setID((String) m2Entry.getKey());
      CustomerDistributionInfo custDist = new CustomerDistributionInfo();
      custDist.setCustomer(customer);

      //For each entry - randomly create a Payer and assign the same Payer for each of its billing IDs.
      Iterator iter2 = ppsIDs.entrySet().iterator();
      while (iter2.hasNext())
      {
        Map.Entry m3Entry = (Map.Entry) iter2.next();
        List apIDs = (List) m3Entry.getValue();
        // A fresh payer is made for each inner entry and shared by all of that entry's billing
        // IDs.
        PayerInfo payer =
          createRandomPayerInfo(
            "OR",
            createRandomBan(),
            createRandomPaymentCategory());

        //For each billingID - add a price plan paid by the payer
        Iterator iter3 = apIDs.iterator();
        while (iter3.hasNext())
        {
          String billingID = (String) iter3.next();
          PricePlan pp = new PricePlan();
          pp.setbillingID(billingID);
          pp.addPayerInfo(payer);
          pricePlansList.add(pp);
        }

      }
      custDist.setPricePlan(pricePlansList);
      getGroupDistributionResponse.addCustomerDistributionInfo(custDist);
    }
    getGroupDistribution.setGetGroupDistributionResponse(getGroupDistributionResponse);

    iffOut.setGetGroupDistribution(getGroupDistribution);
    return iffOut;

  }

  //==============================
  //  PRIVATE HELPER FUNCTIONS
  //==============================
  /**
   * Creates a single PayerInfo with the relevant input data:
   * @param payingPurpose
   * @param ban
   * @param paymentCategory
   * 
   * @return PayerInfo
   */
  private static PayerInfo createRandomPayerInfo(
    String payingPurpose,
    String ban,
    String paymentCategory)
  {
    // Both display names are derived from the ban. For example, ban "42100" gives "42100
    // chargeToName" and "42100 accountName". The subscription group id is always "1".
    PayerInfo payer = new PayerInfo();
    payer.setexternalID(ban);
    payer.setpayingPurpose(payingPurpose);
    payer.setpaymentCategory(paymentCategory);
    payer.setname(ban + " chargeToName");
    SubscriptionGroup sg = new SubscriptionGroup();
    sg.setname(ban + " accountName");
    sg.setid("1");
    payer.setSubscriptionGroup(sg);
    return payer;
  }

  private static String createRandomBan()
  {
    // Yields 0 to 999999 as an unpadded decimal, e.g. 0.0421 * 1000000 gives "42100". Values can
    // repeat, so two payers may share a ban.
    return String.valueOf(((int) (Math.random() * 1000000)));
  }

  private static String createRandomPaymentCategory()
  {
    double m = Math.random();
    // The split is roughly even. An exact 0.5 falls to POST.
    if (m > 0.5)
    {
      return "PRE";
    }
    else
    {
      return "POST";
    }
  }

  //===============================================================================
  // EJBean's specific functionality - no need to touch these methods (if not needed)
  //===============================================================================

  public void ejbCreate()
  {
  }
  public void ejbActivate()
  {
  }
  public void ejbPassivate()
  {
  }
  public void ejbRemove()
  {
  }
  public void setSessionContext(SessionContext sessionContext)
  {
  }
}
