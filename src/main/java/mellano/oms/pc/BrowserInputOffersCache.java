/*
 * In-memory cache of offer lists keyed by session language and browser input fields. create builds
 * the key with buildId and stores the list on the object returned by GetOrCreateMem, and
 * getCacheObj looks up the same key. Both return early when the input is not eligible for offer
 * caching, so such inputs are never stored or found.
 */
package mellano.oms.pc;

import mellano.oms.infra.domains.LanguageTP;

public abstract class BrowserInputOffersCache extends mellano.oms.infra.IlEntity
				implements mellano.epi.reflect.BusinessObject, mellano.epi.reflect.NonTransactional{
static public final String atch$BrowserInputOffersCache$PrimaryKey = "ObjName";

/**
 * Used to obtain the value of the persistent attribute: cachedOffersList.
 * @return mellano.epi.util.ListSet
 */
public abstract mellano.epi.util.ListSet getcachedOffersList();

/**
 * Used to assign a value to the persistent attribute: cachedOffersList.
 * @param cachedOffers mellano.epi.util.ListSet
 */
protected abstract void setcachedOffersList(mellano.epi.util.ListSet cachedOffers);
public static mellano.oms.infra.ErrorCode create (
                     mellano.oms.pc.BrowserInput iPcBrowser,
                     mellano.epi.util.ListSet iOffersList,
					 LanguageTP.Language iSessionLanguage){
  // Ineligible inputs still report success, even though nothing is stored.
  if (!iPcBrowser.getIsElligibleForOfferCached()) {
  	return mellano.oms.infra.ErrorCode.successCN;
  }
  String cid =  buildId(iPcBrowser, iSessionLanguage);
  BrowserInputOffersCache newObj = (BrowserInputOffersCache) mellano.oms.infra.Factory.GetOrCreateMem(BrowserInputOffersCache.class,cid);
   if (newObj==null)
  {
    return mellano.oms.infra.ErrorCode.errorCN;
    }
  newObj.setcachedOffersList(iOffersList);
  return mellano.oms.infra.ErrorCode.successCN;             
}
private static String buildId(mellano.oms.pc.BrowserInput iPcBrowser, LanguageTP.Language iSessionLanguage) {
    // The key has the form language_name_caption_itemType, each part joined with an underscore.
    return new String(mellano.oms.infra.Utils.strCast(iSessionLanguage) + "_" + iPcBrowser.getname() + "_" + iPcBrowser.getcaption() + "_" + iPcBrowser.getitemType());
}
public static BrowserInputOffersCache getCacheObj(mellano.oms.pc.BrowserInput iPcBrowser,LanguageTP.Language iSessionLanguage){
   if (!iPcBrowser.getIsElligibleForOfferCached()){
   		return null;
    }
   String cid = buildId(iPcBrowser, iSessionLanguage);
   // Only looks up an existing entry; it never creates one.
   return (BrowserInputOffersCache) mellano.oms.infra.Uti.isMem(BrowserInputOffersCache.class,cid);               
}
}
