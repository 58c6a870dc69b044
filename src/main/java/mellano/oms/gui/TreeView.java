package mellano.oms.gui;

/**
 * A GUI tree view: a set of top nodes shown in one tree.
 */
public abstract class TreeView extends mellano.oms.infra.IlEntity implements mellano.epi.reflect.BusinessObject {
}
