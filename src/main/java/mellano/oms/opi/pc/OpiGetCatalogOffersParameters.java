/*
 * Carries the request parameters of the getCatalogOffers operation: an optional customer id, offer
 * type, offer category, stand-alone flag and channels element. initBrowser lets the superclass set
 * up the catalog browser and then copies the offer type, category and stand-alone value onto it.
 * When a channels element is present, initBrowser also collects the channel codes into one list,
 * which it hands to the browser and stores in channelsCodes. getItems runs the superclass query
 * and, if a stand-alone value was given, drops non-matching offers. Both methods catch every
 * exception and push an IlMessage with code 3009 onto the current session's message stack instead
 * of throwing.
 */
package mellano.oms.opi.pc;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedCollection;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.OfferCategoryTP;
import mellano.oms.infra.domains.OfferTypeTP;
import mellano.oms.pc.BrowserInput;
import mellano.oms.pc.ProductOfferDefinition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class OpiGetCatalogOffersParameters extends OpiPcQueryParameters{
	
/*
 * customerId
 */
public static final String atch$customerId$XMLAttributeName="customerId";
public static final String atch$customerId$XMLAttributeType="CDATA";
public static final String atch$customerId$XMLAtrType="IMPLIED";
public String customerId;

public String getcustomerId(){
	return customerId;
}

public void setcustomerId(String val){
	customerId = val;
}
	
/*
 * offerType
 */
public static final String atch$offerType$XMLAttributeName="offerType";
public static final String atch$offerType$XMLAttributeType="CDATA";
public static final String atch$offerType$XMLAtrType="IMPLIED";
/**
 * Passed to the browser as-is by initBrowser, including when it is null.
 */
public OfferTypeTP.OfferType offerType;

public OfferTypeTP.OfferType getofferType(){
	return offerType;
}

public void setofferType(OfferTypeTP.OfferType val){
	offerType = val;
}
	
/*
 * offerCategory
 */
public static final String atch$offerCategory$XMLAttributeName="offerCategory";
public static final String atch$offerCategory$XMLAttributeType="CDATA";
public static final String atch$offerCategory$XMLAtrType="IMPLIED";
public OfferCategoryTP.OfferCategory offerCategory;

public OfferCategoryTP.OfferCategory getofferCategory(){
	return offerCategory;
}

public void setofferCategory(OfferCategoryTP.OfferCategory val){
	offerCategory = val;
}
	
/*
 * isStandAlone
 */
public static final String atch$isStandAlone$XMLAttributeName="isStandAlone";
public static final String atch$isStandAlone$XMLAttributeType="CDATA";
public static final String atch$isStandAlone$XMLAtrType="IMPLIED";
/**
 * When non-null, getItems keeps only the offers whose stand-alone value equals it. Null turns that
 * filter off, although the value is still passed to the browser.
 */
public BooleanValTP.BooleanVal isStandAlone;

public BooleanValTP.BooleanVal getisStandAlone(){
	return isStandAlone;
}

public void setisStandAlone(BooleanValTP.BooleanVal val){
	isStandAlone = val;
}

/*
 * Channels
 */
public static final String atch$channels$XMLElementName = "channels";
/**
 * When this is null, initBrowser sets no channel codes on the browser and leaves channelsCodes
 * unchanged.
 */
public OpiChannels channels = null;
public OpiChannels getchannels() {
    return this.channels;
}
public void setchannels(OpiChannels channels) {
    this.channels = channels;
}
/**
 * Stays null until initBrowser runs with a non-null channels element. It then holds the same list
 * reference that was given to the browser.
 */
public List channelsCodes = null;
// channelsCodes - codes of the channels in channels.getchannel()
public List getchannelsCodes() {
    return this.channelsCodes;
}

public void setchannelsCodes(List channelsCodes) {
    this.channelsCodes = channelsCodes;
}	

    public static final String atch$OpiGetCatalogOffersParameters$XMLElementName="parameters";
    public static final String atch$OpiGetCatalogOffersParameters$DOCTYPE="mellano.oms.opi.pc.OpiProductCatalogService::getCatalogOffers";
    
    public OpiGetCatalogOffersParameters(){
        super();
    }
    
    @Override
    protected void initBrowser(BrowserInput pcBrowser, CatalogItemTypeTP.CatalogItemType itemType){
        
        TypedCollection channelsList = null;
        // Defaults to the immutable empty list, so a channels element with no entries sends an
        // empty code list rather than null.
        List requestedChannelsList = Collections.EMPTY_LIST;
        OpiChannel channel = null;
        
         try{
             // Base query settings are applied first; the offer settings below are then set on the
             // same browser object.
             super.initBrowser(pcBrowser,itemType);
             pcBrowser.setofferType(getofferType());
             pcBrowser.setofferCategory(getofferCategory());
             pcBrowser.setstandAlone(getisStandAlone());
             
             // A missing channels element and an empty one behave differently here: only the empty
             // element sets an empty code list on the browser.
             if(channels != null){
                 channelsList = channels.getchannel();
                 if(channelsList != null  && !channelsList.isEmpty()){
                     // Sized to the entry count; e.g. three channel entries with codes A, B and C
                     // give the list [A, B, C], in iterator order.
                     requestedChannelsList = new ArrayList(channelsList.size());
                     Iterator itr = channelsList.iterator();
                     while(itr.hasNext()){
                         // Each entry must be an OpiChannel. Any other type throws
                         // ClassCastException, which the catch block below handles.
                         channel = (OpiChannel) itr.next();
                         requestedChannelsList.add(channel.getcode());
                     }
                 }
                 
                 pcBrowser.setChannelCodes(requestedChannelsList);
                  // Put it to the channels codes data member
                 this.setchannelsCodes(requestedChannelsList);
             }
         }catch(Exception e){
             // If this catch is reached, the steps after the throwing call are skipped, so the
             // browser can be left partly set up.
             IlMessage msg = new IlMessage(3009,e,true);
             IlSession.getSession().getMessageStack().push(msg);
         
         }
    
    }
    
    /**
     * The function overrides its base class' same function in order to filter
     * out stand alone/dependent offers if necessary.
     * @param itemType The catalog item type to query
     * @return A ListSet containing ProductOfferDefinition objects.
     */
     @Override
     public ListSet getItems(CatalogItemTypeTP.CatalogItemType itemType)
     {
      
       try{
            // The superclass result is filtered in place and that same set is returned.
            ListSet ret = super.getItems(itemType);

            // Example: if three offers come back whose values are equal to, different from, and
            // equal to the parameter, only the first and third remain.
            if(getisStandAlone() != null){

                Iterator itr = ret.iterator();

                while(itr.hasNext()){
                    // Each item must be a ProductOfferDefinition; any other type throws, which
                    // lands in the catch block.
                    ProductOfferDefinition offer = (ProductOfferDefinition)itr.next();

                    // Offers are removed in place from the set that super.getItems returned. An
                    // offer with a null stand-alone value does not match and is removed.
                    if(!getisStandAlone().equals(offer.getIsStandAloneVal())){
                        itr.remove();
                    }
                }//while
            }
            return ret;
       }catch(Exception e){
             IlMessage msg = new IlMessage(3009,e,true);
             IlSession.getSession().getMessageStack().push(msg);
       }
       
      // Also reached when super.getItems returns null while the filter is on, since iterating null
      // throws. The caller then gets the shared empty ListSet constant, not a partial result.
      return EpiCollections.EMPTY_LISTSET;
     }
}
