/*
 * Builds available-product trees for a top-level product in the current product configuration
 * activity. inputMapping only records the request: relation IDs, a key made of the product and
 * offer temporary IDs, and an optional depth; executeImpl does no work. outputMapping finds the
 * main node by that key and resolves and checks each requested relation. It then builds one
 * AvailableProduct per relation through CreateAvailableTree, followed by the PC-parameter removal
 * service. With no relation IDs a single tree is built from the main component.
 */
package mellano.oms.cih.services.orderingactivities;

import mellano.ofc.process.Activity;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.rule_services.om.NegotiatedOfferProductKey;
import mellano.oms.cih.mapping.npc.CreateAvailableTree;
import mellano.oms.cih.mapping.npc.NPCMappingUtils;
import mellano.oms.cih.services.caching.RemovePCParametersFromAvailableProduct;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.osact.foundation.ProductConfigurationActivity;
import mellano.oms.oshooks.AlHook;
import mellano.oms.pc.Relation;
import mellano.oms.pc.RelationsParameters;
import mellano.oms.pc.VersionManager;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.DataNotFoundException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.orderingactivities.lib.AvailableProduct;
import com.mellano.cih.services.orderingactivities.lib.RetrieveAvailableProductInput;
import com.mellano.cih.services.orderingactivities.lib.RetrieveAvailableProductOutput;
import com.mellano.cih.services.processmanager.lib.StepContext;

import java.util.ArrayList;
import java.util.List;

public class RetrieveAvailableProductService extends ActivityServiceBase {

   protected RetrieveAvailableProductInput  input;
   /**
    * Relation IDs requested by the caller; null or empty means one tree for the main component.
    */
   protected String[]                       availableProductsToRetrieve;
   /**
    * Lookup key for the main node, built from the top-level product and offer temporary IDs.
    */
   protected NegotiatedOfferProductKey	    key;
   /**
    * Optional depth limit passed to the tree builder only when set.
    */
   private Integer                          treeLevelEnd;
   protected RetrieveAvailableProductOutput output;
   /**
    * Created once per outputMapping and reconfigured for each requested product, so settings from
    * one product carry into the next unless overwritten.
    */
   protected CreateAvailableTree createAvailableTree;

   private List<AvailableProduct> lAvailableProduct;
   private RemovePCParametersFromAvailableProduct
      removePCParametersFromAvailableProductService;

   /**
    * Start levels: 0 for the main component, 1 for a direct child of its catalog item, 2 for
    * anything deeper.
    */
   private static final int
      MAIN_COMPONENT_LEVEL = 0, CHILD_MAIN_COMPONENT_LEVEL = 1, GRANDCHILD_MAIN_COMPONENT_LEVEL = 2;

   public RetrieveAvailableProductOutput getRetrieveAvailableProductOutput()
   {
       return output;
   }

   public void setRetrieveAvailableProductInput(RetrieveAvailableProductInput input)
   {
      this.input = input;
   }

   protected StepContext getStepContext()
   {
      return input.getStepContext();
   }

   /**
    * Stores the request only; the key and IDs are checked against the activity later in
    * outputMapping.
    */
   protected void inputMapping()
	      throws com.mellano.cih.exception.CihBaseException {
      availableProductsToRetrieve = input.getAvailableProductsToRetrieve();
      key = (NegotiatedOfferProductKey)Factory.create(NegotiatedOfferProductKey.class);
      key.setProductTemporaryID(input.getTopLevelProductID());
      key.setOfferTemporaryID(input.getOfferID());
      treeLevelEnd = input.getNumberOfLevelsToRetrieve();
   }

   protected ErrorCode executeImpl() throws CihBaseException
   {
      return null;
   }

   /**
    * Products are built here rather than in executeImpl, and the output is set only after every
    * requested product succeeds.
    */
   protected Object outputMapping()
      throws com.mellano.cih.exception.CihBaseException
   {
      Activity act = IlSession.getSession().getActivityVal();
      lAvailableProduct = new ArrayList<AvailableProduct>();
      Relation relToAvail = null;
      ApItem apItem = null;
      NPCMainNode mainNode = null;

      // error handling in case there is no current activity
      if (act == null)
      {
         // Without a current activity there is no main node to look up.
         throw new InvalidUsageException();
      }

      createAvailableTree = (CreateAvailableTree)Factory.CreateAnon(CreateAvailableTree.class);
      // The activity is expected to be a product configuration activity, since only that type
      // offers getMainNodeByKey.
      ProductConfigurationActivity activity = (ProductConfigurationActivity)act;
      mainNode = activity.getMainNodeByKey(key);

      if (mainNode != null)
      {
         apItem = mainNode.getItem();
         removePCParametersFromAvailableProductService =
            (RemovePCParametersFromAvailableProduct)Factory.CreateAnon(RemovePCParametersFromAvailableProduct.class);
         // A non-empty list builds one product per ID; otherwise the else branch builds one tree
         // for the main component.
         if (availableProductsToRetrieve != null &&
             availableProductsToRetrieve.length != 0)
         {
            for (String availableProductToRetrieve : availableProductsToRetrieve)
            {
               // item bound to a specific catalog version
               if (apItem != null &&
                   apItem.getEffectivePCVerVal() != VersionManager.ms_PcVersionId)
               {
                  // When the item is bound to a catalog version other than
                  // VersionManager.ms_PcVersionId, the relation is fetched for that specific
                  // version; otherwise it is fetched by key alone.
                  relToAvail =
                     Relation.getRelationByRidDBVidAndSpecificVid(availableProductToRetrieve,
                                                                 -2147483647,
                                                                 apItem.getEffectivePCVerVal());
               }
               else
               { // Default flow
                  relToAvail =
                     Relation.getRelationByKey(availableProductToRetrieve);
               }
               // If relToAvail doesn't exist - throw an exception
               if (relToAvail == null)
               {
                  // An unknown ID aborts the whole call, and products already built for earlier
                  // IDs are discarded.
                  IlMessage msg = new IlMessage(396, "availableProductToRetrieveID");
                  IlSession.getSession().getMessageStack().push(msg);
                  throw new DataNotFoundException(msg.getMsgText());
               }
               else
               {
                  // verify that the relToAvail belongs to the current context
                  // check with root rel or parent composite relation
                  if (!isRelationPlacedIntopLevelProduct(relToAvail, mainNode))
                  {
                     // A relation that is not relevant under the main node's offer relation also
                     // aborts the call.
                     IlMessage msg = new IlMessage(1000478);
                     IlSession.getSession().getMessageStack().push(msg);
                     throw new InvalidUsageException(msg.getMsgText());
                  }
                  // create available product
                  int startLevel = computeStartLevel(mainNode, relToAvail);
                  // computeStartLevel sees the original relation first. Only afterwards is the
                  // offer relation replaced by the main node's relation to its parent, so that
                  // tree starts at the main component at level 0.
                  if (relToAvail == mainNode.getRelationToOffer())
                  {
                     relToAvail = mainNode.getRelationToParent();
                  }
                  AvailableProduct availableProduct =
                     createAvailableProduct(relToAvail, mainNode, startLevel);
                  lAvailableProduct.add(availableProduct);
               } // relToAvil != null
            }// for
         }
         else
         {
            // create available product
            Relation relation = mainNode.getRelationToParent();
            // With no IDs, the tree starts from the main node's relation to its parent at level 0.
            AvailableProduct availableProduct =
               createAvailableProduct(relation, mainNode, 0);
            lAvailableProduct.add(availableProduct);
         }
         // Products keep the order of the requested IDs, and a repeated ID yields a repeated
         // product.
         AvailableProduct[] availableProducts =
            (AvailableProduct[])lAvailableProduct.toArray(new AvailableProduct[lAvailableProduct.size()]);
         output = new RetrieveAvailableProductOutput();
         output.setAvailableProducts(availableProducts);
         return output;
      }
      else
      {
         // throw an exception
         IlMessage msg =
            new IlMessage(396, "topLevelProductID OR offerID");
         // A null main node means no node in the activity matches the product and offer pair.
         IlSession.getSession().getMessageStack().push(msg);
         throw new DataNotFoundException(msg.getMsgText());
      }
   }

   /**
    * Example: the main node's offer relation gives 0, a relation whose parent is the main node's
    * catalog item gives 1, and any other relation gives 2.
    */
   protected int computeStartLevel(NPCMainNode mainNode, Relation relToAvail)
   {
      int startLevel = GRANDCHILD_MAIN_COMPONENT_LEVEL; // default
      if (relToAvail == mainNode.getRelationToOffer())
      {
         relToAvail = mainNode.getRelationToParent();
         startLevel = MAIN_COMPONENT_LEVEL;
      }
      else if (relToAvail.getPARENT() == mainNode.getCatalogItem())
      {
         startLevel = CHILD_MAIN_COMPONENT_LEVEL;
      }
      return startLevel;
   }

   /**
    * Loads the main node's display views, roles and related settings into the shared builder. The
    * pre hook runs before execute and the post hook runs after it, before the built product is
    * read.
    */
   protected AvailableProduct createAvailableProduct(Relation relation, NPCMainNode mainNode,
                                                     int startLevel)
   {

      createAvailableTree.setTreeLevelStart(startLevel);
      createAvailableTree.setMainAttributesDisplayViewMap(mainNode.getAttributesDisplayView());
      createAvailableTree.setMainChildrenAttributesDisplayViewMap(mainNode.getChildrenAttributesDisplayView());
      createAvailableTree.setMainChildrenDisplayViewMap( mainNode.getChildrenDisplayViewMap());
      createAvailableTree.setMainComponentDisplayView(mainNode.getDisplayView());
      createAvailableTree.setDisplayPropertiesParams(mainNode.getDisplayPropertiesParams());
      createAvailableTree.setRelationToAvail(relation);
      createAvailableTree.setRelationRoles(mainNode.getRelationRoles());
      createAvailableTree.setRelationToOffer(mainNode.getRelationToOffer());
	  createAvailableTree.setRels2DisabledPPs( mainNode.getRels2DisabledPPs());
	  createAvailableTree.setTopLevelOnly(mainNode.isHandleTopLevelOnly());
      createAvailableTree.setMapAttributes(true);
      createAvailableTree.setGlpComponents(mainNode.getGlpComponents());
      // When no depth was requested, the builder's existing end level is left in place.
      if (treeLevelEnd != null)
      {
         createAvailableTree.setTreeLevelEnd(treeLevelEnd);
      }
      // ----[Hook] - pre method ----
      preCreateAvailableTreeHook();
      // ----------------------------
      createAvailableTree.execute();
      // ----[Hook] - post method ----
      postCreateAvailableTreeHook();
      // -----------------------------
      AvailableProduct availableProduct = createAvailableTree.getOutputAvailProd();
      // The built product is handed to the removal service, which is set up with the caching flag
      // from AlHook and executed before the product is returned.
      removePCParametersFromAvailableProductService.setAvailableProduct(availableProduct);
      Boolean isUseProductAndAttributesCaching =
         AlHook.useProductAndAttributesCaching(mainNode.getItem());
      NPCMappingUtils.fillRemovePCParametersFromAvailableProduct(getContext(),
                                                                 isUseProductAndAttributesCaching,
                                                                 removePCParametersFromAvailableProductService,
                                                                 null, null);
      removePCParametersFromAvailableProductService.execute();
      return availableProduct;
   }

   /**
    * A composite relation is judged through its relevant previous relation under the offer
    * relation, when one exists. Relevance is always evaluated with the main node's offer relation
    * as the root.
    */
   protected boolean isRelationPlacedIntopLevelProduct(Relation relToAvail,
                                                       NPCMainNode mainNode)
   {
      Relation relToParentComposite = null;
      if (relToAvail.isCompositeRelation())
      {
         relToParentComposite = relToAvail.getRelevantPreviousRelation(mainNode.getRelationToOffer());
      }
      RelationsParameters iRelsParams =
         (RelationsParameters)Factory.CreateAnon(RelationsParameters.class);
      iRelsParams.setRootRelation(mainNode.getRelationToOffer());
      if (relToParentComposite != null)
      {
         return relToParentComposite.isRelevant(iRelsParams);
      }
      return relToAvail.isRelevant(iRelsParams);
   }

   // ----[Hook] - pre-execution method ----
   protected void preCreateAvailableTreeHook()
   {
   }

   // --------------------------------------
   // ----[Hook] - post-execution method ----
   protected void postCreateAvailableTreeHook()
   {
   }
}
