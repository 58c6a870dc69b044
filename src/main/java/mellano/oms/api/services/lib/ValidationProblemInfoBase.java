/*
 * Holds the details of one validation problem: a general message, a problem description,
 * troubleshooting text, a validation type and a catalog relation, each null until set. The
 * two-argument init derives the type and description from an eligibility status and an item
 * expression's rule name. It then delegates to the three-argument init, which fills only
 * description, type and troubleshooting through the setters and never touches the general message
 * or catalog relation.
 */
package mellano.oms.api.services.lib;

import mellano.oms.infra.IlMessage;
import mellano.oms.infra.domains.DisplayOfferTP;
import mellano.oms.infra.domains.ValidationTypeTP;
import mellano.oms.pc.ItemExpression;
import mellano.oms.pc.PcruleName;
import mellano.oms.pc.Relation;

/**
 * Information about a Validation problem
 */
public class ValidationProblemInfoBase {

    private IlMessage validationGeneralMessage        = null;
    private IlMessage validationProblemDescription    = null;
    private IlMessage troubleshooting                 = null;
    private ValidationTypeTP.ValidationType validationProblemType = null;
    private Relation catalogRelation                  = null;

    public ValidationProblemInfoBase() {
        super();
    }

    public Relation getCatalogRelation() {
        return catalogRelation;
    }

    public void setCatalogRelation(Relation catalogRelation) {
        this.catalogRelation = catalogRelation;
    }

    public IlMessage getValidationProblemDescription() {
        return validationProblemDescription;
    }

    public void setValidationProblemDescription(IlMessage validationProblemDescription) {
        this.validationProblemDescription = validationProblemDescription;
    }

    public IlMessage getTroubleshooting() {
        return troubleshooting;
    }

    public void setTroubleshooting(IlMessage troubleshooting) {
        this.troubleshooting = troubleshooting;
    }

    public ValidationTypeTP.ValidationType getValidationProblemType() {
        return validationProblemType;
    }

    public void setValidationProblemType(ValidationTypeTP.ValidationType validationProblemType) {
        this.validationProblemType = validationProblemType;
    }

    public IlMessage getValidationGeneralMessage() {
        return validationGeneralMessage;
    }

    public void setValidationGeneralMessage(IlMessage validationGeneralMessage) {
        this.validationGeneralMessage = validationGeneralMessage;
    }

    /**
     * Overwrites all three values, storing nulls as given, so a second call replaces rather than
     * merges.
     */
    public void init(IlMessage validationProblemDescription, IlMessage troubleshooting, ValidationTypeTP.ValidationType validationProblemType) {
        setValidationProblemDescription(validationProblemDescription);
        setValidationProblemType(validationProblemType);
        setTroubleshooting(troubleshooting);
    }

    public void init(ItemExpression itemExpression, DisplayOfferTP.DisplayOffer eligibilityStatus) {
        // The status is matched to a validation type by its code; a code with no matching type
        // yields null, which is rejected below.
        ValidationTypeTP.ValidationType validationProblemType = (ValidationTypeTP.ValidationType) ValidationTypeTP.def.findByCodeNoAutoCreate(eligibilityStatus.getCode());

        if (validationProblemType == null) {
            // An unknown status fails at once with an unchecked exception naming the code and the
            // domain, so a null type is never stored.
            throw new RuntimeException("Wrong valid value '" + eligibilityStatus.getCode() + "' for domain '" + ValidationTypeTP.def.getName() + "'");
        }

        PcruleName pcRuleName = itemExpression.getRuleNameOfDefaultLanguage();
        // The rule name's message text in the default language becomes the argument of whichever
        // message is built next.
        String msg = pcRuleName.getMessageTextVal();
        IlMessage validationDescription = null;
        // Only NotRecommended uses message 1000421; every other validation type gets message 242,
        // both carrying the same rule text.
        if (validationProblemType == ValidationTypeTP.NotRecommended) {
            validationDescription = new IlMessage(1000421, msg);
        } else {
            validationDescription = new IlMessage(242, msg);
        }
        // Troubleshooting is passed as null, clearing any value set earlier.
        init(validationDescription, null, validationProblemType);
    }


}
