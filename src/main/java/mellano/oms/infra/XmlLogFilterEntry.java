package mellano.oms.infra;

import org.w3c.dom.Node;

import javax.xml.transform.dom.DOMResult;

/**
 * Decides whether a log entry (a logentry tree of XmlLogFormatter) passes a filter: the entry
 * passes when each of its standard fields (level, server, node, session, user) that the filter
 * names has the filter's value.
 */
public abstract class XmlLogFilterEntry extends IlEntity {

    private static final String[] FIELDS = { "loglevel", "servername", "nodename", "sessionid", "principalname" };

    public boolean accept(DOMResult logEntryTree, XmlLogFilter filter) {
        Node root = logEntryTree.getNode();
        if (root == null)
            return false;
        if (root.getNodeType() == Node.DOCUMENT_NODE)
            root = root.getFirstChild();
        for (Node n = root == null ? null : root.getFirstChild(); n != null; n = n.getNextSibling()) {
            for (int i = 0; i < FIELDS.length; i++) {
                if (FIELDS[i].equals(n.getNodeName()) && filter.existsKey(FIELDS[i])
                        && !filter.getValue(FIELDS[i]).equals(n.getTextContent()))
                    return false;
            }
        }
        return true;
    }
}
