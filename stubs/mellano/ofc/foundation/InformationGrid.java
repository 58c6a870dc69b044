// Stand-in for the maker's ordering foundation (outside code, not available): InformationGrid, a grid of rows
// that the server shows the user as an informational or confirmation message. The grid that the current
// thread built last is its current grid.
package mellano.ofc.foundation;

import mellano.epi.util.ListSet;
import mellano.oms.infra.ErrorCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InformationGrid {

  private static final ThreadLocal<InformationGrid> current = new ThreadLocal<>();

  private String gridDescription;
  private String captions;
  private String windowTitle;
  private String buttonExplanation;
  private boolean isConfirmed;
  private List rows = new ArrayList();
  private List attributes = new ArrayList();
  private Map dataCaptions;
  private ErrorCode kind = ErrorCode.informationalGridCN;

  public static InformationGrid createInfoGrid() {
    InformationGrid g = new InformationGrid();
    current.set(g);
    return g;
  }

  /** The grid that this thread built last, or null. */
  public static InformationGrid getCurrentGrid() {
    return current.get();
  }

  /** Builds a grid of the given kind (informational or confirmation grid) over the rows; answers the kind. */
  public static ErrorCode createGridMsg(ListSet attributes, ListSet rows, Map dataCaptions, ErrorCode kind) {
    InformationGrid g = createInfoGrid();
    g.setMsgGridVal(rows, attributes);
    g.dataCaptions = dataCaptions;
    g.kind = kind;
    return kind;
  }

  public void setMsgGridVal(List rows, List attributes) {
    this.rows = rows == null ? new ArrayList() : rows;
    this.attributes = attributes == null ? new ArrayList() : attributes;
  }

  public List getRows() {
    return rows;
  }

  public List getAttributes() {
    return attributes;
  }

  public Map getDataCaptions() {
    return dataCaptions;
  }

  public ErrorCode getKind() {
    return kind;
  }

  public String getGridDescriptionVal() {
    return gridDescription;
  }

  public void setGridDescriptionVal(String val) {
    gridDescription = val;
  }

  public String getCaptionsVal() {
    return captions;
  }

  public void setCaptionsVal(String val) {
    captions = val;
  }

  public String getWindowTitleVal() {
    return windowTitle;
  }

  public void setWindowTitleVal(String val) {
    windowTitle = val;
  }

  public String getButtonExplanationVal() {
    return buttonExplanation;
  }

  public void setButtonExplanationVal(String val) {
    buttonExplanation = val;
  }

  /** Whether the user confirmed the grid. */
  public boolean getIsConfirmedVal() {
    return isConfirmed;
  }

  public void setIsConfirmedVal(boolean val) {
    isConfirmed = val;
  }
}
