package mellano.oms.osact.foundation;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApObj;
import mellano.oms.apcore.ApVersion;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.AssociationTypeTP;

import java.util.Iterator;

public abstract class DisplayDependingComponentOrig extends IlEntity {

  /**
   * returns a set of dominants references to the removed item
   *
   * @param iRemovedItem the removed item
   * @return ListSet
   */
  public static ListSet getDominantRefs(ApItem iRemovedItem) {
    try {
      // Typed to ApItem, so only dominant items can be added.
      ListSet refItems = new TypedListSet(ApItem.class);
      ListSet objDomAssociations = iRemovedItem.getDomAssociations();
      ApAssociation lastAssoc = null;
      ListSet allVersions = new TypedListSet(ApVersion.class);
      for (Iterator domIterator = objDomAssociations.iterator(); domIterator.hasNext();) {
        ApObj dom = (ApObj)domIterator.next();

        lastAssoc = (ApAssociation)dom.getLastVersionWithProposals();

        // Dominants whose last version, proposals included, is missing or not of type RE are
        // skipped.
        if (lastAssoc == null)
          continue;

        //make sure that the last version has a relationship of type RE
        if (lastAssoc.getType() != AssociationTypeTP.RE)
          continue;

        //make sure that the removed item is part of the versions' subordinates
        allVersions = dom.getNonCancelledVersions();
        for (Iterator versionIterator = allVersions.iterator(); versionIterator.hasNext();) {
          ApVersion v = (ApVersion)versionIterator.next();
          // Every non-cancelled version is checked for the removed item. The item added, however,
          // is the dominant of the last version. The break adds each dominant at most once.
          if ( ( (ApAssociation) v).getSUBORDINATEVal().getAPIdVal().equals(iRemovedItem.getAPId())) {
            // The default context and the proposal flag are set on the last version before its
            // dominant item is read.
            lastAssoc.setDefaultContext();
            ApContext.setProposalFlagToContext(lastAssoc);
            refItems.add(lastAssoc.getDominantItem());
            break;
          }
        } //for versions
      } //for dom-iterator
      return refItems;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      // On any failure, partial results are dropped and the shared empty set is returned, with
      // message 3009 pushed.
      return EpiCollections.EMPTY_LISTSET;
    }
  }
}
