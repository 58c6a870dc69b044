/*
 * Describes one cardinality violation found under a product item: the parent item, the subordinate
 * items counted, the catalog relation whose limits apply, and whether the maximum or the minimum
 * was broken. createProblem fills a factory-made instance through the setters. Either
 * createMessage overload then turns the same four values into output, one as formatted English
 * text and the other as a numbered IlMessage with parameters.
 */
package mellano.oms.apcore;

import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.List;

public class ProductIntegrityProblem {

    public enum ProblemType { MaxCardinalityBroken, MinCardinalityBroken }
    
    public static final String brokenMaxCardinalityRepCN="maximum allowed is";
    public static final String brokenMinCardinalityRepCN="minimum required is";
    
    /**
     * Placeholders in order: child catalog name, parent catalog name, subordinate count, one of
     * the two phrases above, and the limit itself.
     */
    public static final String messageCN="Number of %s components/price plans under %s is %s while %s %s.";
    
    private ApItem parent;
    private List<ApItem> subordinates;
    private Relation rel;
    private ProblemType problemType;
    
    public static ProductIntegrityProblem createProblem(ApItem parent, List<ApItem> subordinates, Relation rel, ProblemType problemType){
        // The instance comes from Factory.CreateAnon rather than a constructor; the four setters
        // below then fill every field the message methods read.
        ProductIntegrityProblem problem = (ProductIntegrityProblem)Factory.CreateAnon(ProductIntegrityProblem.class);
        
        problem.setParent(parent);
        problem.setSubordinates(subordinates);
        problem.setRel(rel);
        problem.setProblemType (problemType);
        
        return problem;
    }
    
    public String createMessage(){
        String message = new String(ProductIntegrityProblem.messageCN);
        // The problem type picks both the phrase and which relation limit is shown, e.g. child
        // "Line", parent "Bundle", 3 subordinates, maximum 2 gives "Number of Line
        // components/price plans under Bundle is 3 while maximum allowed is 2."
        message = String.format(message,
                                rel.getCHILDVal().getNameForGUIVal(),
                                parent.getCatalogItem().getNameForGUIVal(), 
                                getSubordinates().size(),
                                ( (problemType == ProblemType.MaxCardinalityBroken) ? ProductIntegrityProblem.brokenMaxCardinalityRepCN : ProductIntegrityProblem.brokenMinCardinalityRepCN),
                                ( (problemType == ProblemType.MaxCardinalityBroken) ? rel.getMaximumQuantityVal() : rel.getMinimumQuantityVal())
                                );
      return message;    
    }
    
    public IlMessage createMessage(IlMessage paramMsg){
       // The message id depends only on the problem type; the parameters carry the same values as
       // the text version, with the count and the limit converted to strings.
       int msgId = (( problemType == ProblemType.MaxCardinalityBroken) ? 1000673 : 1000674);
         
        List<Object> params = new ArrayList<Object>();
        params.add(rel.getCHILDVal().getNameForGUIVal());
        params.add(parent.getCatalogItem().getNameForGUIVal());
        params.add(String.valueOf(getSubordinates().size()));
        params.add(String.valueOf(( problemType == ProblemType.MaxCardinalityBroken) ? rel.getMaximumQuantityVal() : rel.getMinimumQuantityVal()));
        
        // The fifth parameter is the caller's nested message, or an empty string when none is
        // given, so the list always holds five entries.
        if (paramMsg == null){
            params.add("");
        }
        else{
            params.add(paramMsg);    
        }
        
        return new IlMessage(msgId, params);
          
    }

    public ApItem getParent() {
        return parent;
    }

    public void setParent(ApItem parent) {
        this.parent = parent;
    }

    public List<ApItem> getSubordinates() {
        return subordinates;
    }

    public void setSubordinates(List<ApItem> subordinates) {
        this.subordinates = subordinates;
    }

    public Relation getRel() {
        return rel;
    }

    public void setRel(Relation rel) {
        this.rel = rel;
    }

    public ProblemType getProblemType() {
        return problemType;
    }

    public void setProblemType(ProblemType problemType) {
        this.problemType = problemType;
    }
}
