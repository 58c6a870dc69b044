/*
 * Builds an XML document listing the actions open to one assigned item in one sales channel. It
 * lists the process-map actions reachable through the item's product definition and channel, and
 * the state-transition actions allowed from the item's current status. The connection overload
 * runs up to five queries in sequence, each feeding the next, then renders both lists. The
 * two-argument overload borrows a connection from OmsDomain.dataSource, delegates and closes it.
 * Null means a database error or an ambiguous item, while an item with no matching row yields an
 * empty actions element.
 */
package mellano.oms.api.services;

import mellano.oms.infra.domains.OmsDomain;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class JdbcHelper {
    
    /**
     * The caller owns con: on the normal path this method closes every statement and result set it
     * opens, but never the connection.
     */
    public static String getAvailableActions(Connection con, String assignedItemId,
        String salesChannelCode) {
        
        try {
            // Filled by the steps below and rendered in this order, process maps first and then
            // transitions.
            List processMaps = new LinkedList();
            List transitions = new LinkedList();
            
            StringBuffer sqlProductId = new StringBuffer();
            sqlProductId.append("SELECT PRODUCT_DEF_ID, PRODUCT_DEF_VER FROM TBAP_ITEM ");
            sqlProductId.append("WHERE AP_ID = ?");
            // Only the row with version id '0' is considered; other versions of the same item are
            // ignored.
            sqlProductId.append(" AND AP_VERSION_ID = \'0\'");
            
            PreparedStatement stmtProductId = con.prepareStatement(sqlProductId.toString());
            stmtProductId.setString(1, assignedItemId);
            
            String productId = null;
            String productVer = null;
            
            ResultSet rsProductId = stmtProductId.executeQuery();
            while(rsProductId.next()) {
                // A second matching row makes the product ambiguous, so both ids are printed to
                // standard error and null is returned rather than picking one.
                if (productId != null) {
                    System.err.println("Had order " + productId);
                    System.err.println("And now have order " + rsProductId.getString(1));
                    
                    rsProductId.close();
                    stmtProductId.close();
                    return null;
                }
                else {
                    productId = rsProductId.getString(1);
                    productVer = rsProductId.getString(2);
                }
            }
            
            rsProductId.close();
            stmtProductId.close();
            
            if (productId == null) {
                // An unknown item is not an error: it yields an empty actions element, and no
                // further queries run.
                return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><actions/>";
            }
            else {
                // Maps relation id to child id; if a relation id comes back twice, only the child
                // from the last row is kept.
                Map relToChild = new HashMap();
                
                StringBuffer sqlAllRelations = new StringBuffer();
                sqlAllRelations.append("SELECT RELATION_ID, CHILD_ID FROM TBRELATION ");
                sqlAllRelations.append("WHERE PARENT_ID = ?");
                // Only child relations of type 'PD' in the product's own version that are not
                // marked deleted are collected.
                sqlAllRelations.append(" AND CHILD_ITEM_TYPE = \'PD\'");
                sqlAllRelations.append(" AND PCVERSION_ID = ?");
                sqlAllRelations.append(" AND IS_DELETED=\'0\'");
                
                PreparedStatement stmtAllRelations = con.prepareStatement(sqlAllRelations.toString());
                stmtAllRelations.setString(1, productId);
                stmtAllRelations.setString(2, productVer);
                ResultSet rsAllRelations = stmtAllRelations.executeQuery();
                
                while(rsAllRelations.next()) {
                    String relId = rsAllRelations.getString(1);
                    String childId = rsAllRelations.getString(2);
                    
                    relToChild.put(relId, childId);
                }
                
                rsAllRelations.close();
                stmtAllRelations.close();
                
                StringBuffer sqlChannelRelations = new StringBuffer();
                sqlChannelRelations.append("SELECT ENTITY_ID FROM TBENTITY_CHANNEL ");
                sqlChannelRelations.append("WHERE ENTITY_ID IN (");
                
                boolean isFirst = true;
                
                // Relation ids are written into the SQL as quoted literals separated by ", ", so
                // relations r1 and r2 give IN ('r1', 'r2'). HashMap iteration order decides their
                // sequence.
                Iterator itRel = relToChild.keySet().iterator();
                while(itRel.hasNext()) {
                    if (!isFirst) {
                        sqlChannelRelations.append(", ");
                    }
                    
                    sqlChannelRelations.append("\'");
                    sqlChannelRelations.append((String)itRel.next());
                    sqlChannelRelations.append("\'");
                    
                    isFirst = false;
                }
                
                // an empty IN list is not valid SQL; NULL matches no row
                if (isFirst) {
                    sqlChannelRelations.append("NULL");
                }
                
                sqlChannelRelations.append(") AND ENTITY_TYPE = \'RE\' ");
                sqlChannelRelations.append("AND CHANNEL_CODE = ?");
                
                List channelProcDefs = new LinkedList();
                                
                PreparedStatement stmtChannelRelations = con.prepareStatement(sqlChannelRelations.toString());
                stmtChannelRelations.setString(1, salesChannelCode);
                ResultSet rsChannelRelations = stmtChannelRelations.executeQuery();
                
                // Each matching entity id is a relation id and is mapped back to its child id;
                // several rows for one relation add that child more than once, which the DISTINCT
                // below absorbs.
                while(rsChannelRelations.next()) {
                    String relId = rsChannelRelations.getString(1);
                    String procDefId = (String)relToChild.get(relId);

                    channelProcDefs.add(procDefId);
                }
                
                rsChannelRelations.close();
                stmtChannelRelations.close();
                
                // With no channel-enabled children the process-map query is skipped and processMap
                // stays empty, but transitions are still looked up.
                if (channelProcDefs.size() > 0) {
                    StringBuffer sqlProcessMapAction = new StringBuffer();
                    sqlProcessMapAction.append("SELECT DISTINCT(PROCESS_MAP_ACTION) ");
                    sqlProcessMapAction.append("FROM TBPROCESS WHERE CID IN (");
                    
                    isFirst = true;
                    
                    Iterator itPD = channelProcDefs.iterator();
                    while(itPD.hasNext()) {
                        if (!isFirst){
                            sqlProcessMapAction.append(", ");
                        }
                        
                        sqlProcessMapAction.append("\'");
                        sqlProcessMapAction.append((String)itPD.next());
                        sqlProcessMapAction.append("\'");
                        
                        isFirst = false;
                    }
                    
                    sqlProcessMapAction.append(") AND IS_CANCEL = \'0\'");
                    
                    // A plain Statement is enough here because the child ids are already inlined
                    // and there is no parameter to bind.
                    Statement stmtProcessMapAction = con.createStatement();
                    ResultSet rsProcessMapAction = 
                        stmtProcessMapAction.executeQuery(sqlProcessMapAction.toString());


                    while(rsProcessMapAction.next()) {
                        String procMapName = rsProcessMapAction.getString(1);
                        
                        processMaps.add(procMapName);
                    }
                    
                    rsProcessMapAction.close();
                    stmtProcessMapAction.close();
                }
                
                
                // The subquery reads the item's current STATUS, so the result is the actions
                // allowed from that state; a status with no row in TBOA_STATE_TRANSITION gives an
                // empty transition element.
                StringBuffer sqlTransition = new StringBuffer();
                sqlTransition.append("SELECT ACTION FROM TBOA_STATE_TRANSITION ");
                sqlTransition.append("WHERE STATE IN (");
                sqlTransition.append("SELECT STATUS FROM TBAP_ITEM ");
                sqlTransition.append("WHERE AP_ID = ?");
                sqlTransition.append(" AND AP_VERSION_ID = \'0\')");
                
                PreparedStatement stmtTransition = con.prepareStatement(
                    sqlTransition.toString());
                stmtTransition.setString(1, assignedItemId);
                ResultSet rsTransition = stmtTransition.executeQuery();
                
                while(rsTransition.next()) {
                    String transName = rsTransition.getString(1);
                    
                    transitions.add(transName);
                }
                
                rsTransition.close();
                stmtTransition.close();
                
                
                // The layout is fixed: an XML declaration, then actions containing processMap and
                // transition, each holding one code element per collected value, appended
                // verbatim.
                StringBuffer result = new StringBuffer();
                result.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
                result.append("<actions>\n");
                result.append("\t<processMap>\n");
                
                Iterator itProc = processMaps.iterator();
                while(itProc.hasNext()){
                    String processMap = (String)itProc.next();
                    result.append("\t\t<code>" + processMap + "</code>\n");
                }
                
                result.append("\t</processMap>\n");
                result.append("\t<transition>\n");
                
                Iterator itTrans = transitions.iterator();
                while(itTrans.hasNext()) {
                    String transition = (String)itTrans.next();
                    result.append("\t\t<code>" + transition + "</code>\n");
                }
                
                result.append("\t</transition>\n");
                result.append("</actions>");
                
                return result.toString();
            }
        }
        catch(SQLException e) {
            // A SQL failure in any step prints the stack trace and returns null, which callers
            // cannot tell apart from an ambiguous item.
            e.printStackTrace();
            return null;
        }
        
    }
    
    /**
     * Gives the same result as the connection overload, and also returns null when no connection
     * can be obtained; the connection is closed after the delegated call returns.
     */
    public static String getAvailableActions(String apId,
        String salesChannelCode) {
                
        Connection con = null;
        
        try {
            con = OmsDomain.dataSource.getConnection();
            
            return JdbcHelper.getAvailableActions(con, apId, salesChannelCode);
        }
        catch(SQLException sqle) {
            sqle.printStackTrace();
            return null;
        }
        finally {
            if (con!=null) {
                try {
                    con.close();
                }
                catch(SQLException sqle) {
                    sqle.printStackTrace();
                }
            }
        }
    }
}
