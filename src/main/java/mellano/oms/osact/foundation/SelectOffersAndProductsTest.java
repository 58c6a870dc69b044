/*
 * Logs in a CRM user through HrmManager with fixed credentials, builds a SelectOffersAndProducts
 * activity on a pre-negotiation order action with an assignment attached, loads it, and maps it
 * into an OffersAndProductsSDO. The save path maps such an SDO back into a new activity and prints
 * its negotiated offers.
 */
package mellano.oms.osact.foundation;

import mellano.epi.mapping.DataMapper;
import mellano.epi.util.params.BooleanHolder;
import mellano.oms.ahi.Assignment;
import mellano.oms.bpaproxy.OmsBpaStep;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.IlSessionHolder;
import mellano.oms.infra.domains.AHModeTP;
import mellano.oms.infra.domains.AssignmentConfigTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osmediation.HrmManager;
import mellano.oms.unittest.OMSUtility;

import com.mellano.cih.services.orderingactivities.lib.OffersAndProductsSDO;

    public class SelectOffersAndProductsTest {
    	
    	/**
    	 * The user login must come first, because the activity is then created and loaded in that
    	 * same session.
    	 */
    	public static OffersAndProductsSDO loadSelectOffersAndProductsTest(){
    		String userId ="oms";
    		String securityProfileID = "oms";
    		String slanguage = "EN";
    		String securityToken ="oms";
    		String uamsTicket ="oms";
    		String clientMachine = "oms";
    		IlSessionHolder sessionHolder = new IlSessionHolder(IlSession.getSession());
    		HrmManager.CRMUserLogin( userId,  securityProfileID,  slanguage, securityToken,  uamsTicket,  clientMachine,sessionHolder);
    		
    		OffersAndProductsSDO loadOffersAndProductsSDO = new  OffersAndProductsSDO();
    		// The activity needs an order action before it can load, and the order action here
    		// comes from the test utility's pre-negotiation order action.
    		SelectOffersAndProducts selectOffersAndProductActivity= (SelectOffersAndProducts)Factory.CreateAnon(SelectOffersAndProducts.class);
    		OmOrderAction oa = OMSUtility.getPreNegotiationOrderAction();
    		selectOffersAndProductActivity.setorderActionRef(oa);
    	
    		//set Task to activity
    		OmsBpaStep step  = (OmsBpaStep)Factory.CreateAnon(OmsBpaStep.class);
    		step.setActivityMode((AHModeTP.FUL).getCode());
    		Assignment ass = (Assignment)Factory.CreateAnon(Assignment.class);
    		ass.setStep(step);
    		ass.setassignmentConfig(AssignmentConfigTP.R);
    		selectOffersAndProductActivity.setTask(ass);
        	// Load gets a BooleanHolder that starts as false, and its value is not read
        	// afterwards.
        	selectOffersAndProductActivity.load(new BooleanHolder(false));
        	try {
				// Mapping errors are rethrown, so a partly filled SDO is never returned.
				DataMapper.map(IlSession.getSession(), selectOffersAndProductActivity, loadOffersAndProductsSDO);
			} catch (Exception e)
			{
				e.printStackTrace();
				throw new RuntimeException(e);
			}
    		return loadOffersAndProductsSDO;
    	}

    	public static void testSaveOffersAndProducts(OffersAndProductsSDO saveOffersAndProductSdo){
    		// This path does no login and no load, so it depends on IlSession.getCurrentSession()
    		// already returning a session.
    		SelectOffersAndProducts selectOffersAndProductactivity = (SelectOffersAndProducts)Factory.CreateAnon(SelectOffersAndProducts.class.getName());
    		
    		try {
    			// A mapping error here is rethrown, so the test fails and the print below does
    			// not run.
    			DataMapper.map(IlSession.getCurrentSession(), saveOffersAndProductSdo, selectOffersAndProductactivity);
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}
    		
    			// This output shows what the mapping wrote into the negotiated offers.
    			System.out.println(selectOffersAndProductactivity.getNegotiatedOffers());
    	}
    	    	
	}
