package mellano.oms.apcore.rule_services.om;

import mellano.oms.infra.Factory;
import mellano.oms.infra.domains.ItemActionTP;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Maps a group action to the set of action codes it covers. It is built once, on first use, and
 * shared by all callers.
 */
public class ActionGroups
{
     //
     // fields
     //
     private static ActionGroups instance = null; //singleton instance

     // the Map of
     // <b> ItemActionTP </b>  to 
     // <b> Set <String> </b> of Actions:
     // UP Action includes NULL, SU, RS, RO, RO-S o RO-R
     // RO Action includes RO, RO-S o RO-R
     // SU Action includes SU, RO-S o AD-S
     // RS Action includes RS, RO-R o AD-R
     // AD Action includes AD, AD-S o AD-R
     // RM Action includes RM, RM-R

     private Map<ItemActionTP.ItemAction,Set<String>> itemActionGroupsMap = null;
     /**
      * Each group gets its own HashSet, so adding a code to one group never changes another. A
      * code may belong to several groups, for example the RO codes are in both UP and RO.
      */
     protected void initItemActionGroupsMap()
     {
         itemActionGroupsMap = new HashMap<ItemActionTP.ItemAction,Set<String>>();
         Set<String> actions = null;

         //AD GROUP --> AD + AddSuspend + AddResume
         actions = new HashSet<String>();
         actions.add(ItemActionTP.AD.getCode());
         actions.add(ItemActionTP.AddSsuspend.getCode());
         actions.add(ItemActionTP.AddResume.getCode());
         itemActionGroupsMap.put(ItemActionTP.AD,actions);
         //UP GROUP --> NULL + UP + SU + RS + RO +
         //             RO-S + RO-R
         actions = new HashSet<String>();
         actions.add(ItemActionTP.UP.getCode());
         // Because NULL's code is in the UP group, isActionMatch with NULL's code and UP returns
         // true.
         actions.add(ItemActionTP.NULL.getCode());
         actions.add(ItemActionTP.SU.getCode());
         actions.add(ItemActionTP.RS.getCode());        
         actions.add(ItemActionTP.RO.getCode());
         actions.add(ItemActionTP.ROSuspend.getCode());
         actions.add(ItemActionTP.ROResume.getCode());
         itemActionGroupsMap.put(ItemActionTP.UP,actions);
         //RO GROUP --> RO + RO-S + RO-R
         actions = new HashSet<String>();
         actions.add(ItemActionTP.RO.getCode());
         actions.add(ItemActionTP.ROSuspend.getCode());
         actions.add(ItemActionTP.ROResume.getCode());
         itemActionGroupsMap.put(ItemActionTP.RO,actions);
         //SU GROUP --> SU + RO-S + AD-S
         actions = new HashSet<String>();
         actions.add(ItemActionTP.SU.getCode());
         actions.add(ItemActionTP.ROSuspend.getCode());
         actions.add(ItemActionTP.AddSsuspend.getCode());
         itemActionGroupsMap.put(ItemActionTP.SU,actions);
         //RS GROUP --> RS + RO-R + AD-R
         actions = new HashSet<String>();
         actions.add(ItemActionTP.RS.getCode());
         actions.add(ItemActionTP.ROResume.getCode());
         actions.add(ItemActionTP.AddResume.getCode());
         itemActionGroupsMap.put(ItemActionTP.RS,actions);
         //RM GROUP --> RM + RMR
         actions = new HashSet<String>();
         actions.add(ItemActionTP.RM.getCode());
         actions.add(ItemActionTP.RMR.getCode());
         itemActionGroupsMap.put(ItemActionTP.RM,actions);
     }

     /**
      * Compare if the specificAction belong to ItemActionTP group
      * @param groupAction The ItemActionTP Group to compare
      * @param specificAction The specific Action to be tested 
      *                       inside the ItemActionTP Group
      * @return true if specificAction belong to ItemActionTP Group, false otherwise.
      */
     public static synchronized boolean isActionMatch(String specificAction, 
                                                  ItemActionTP.ItemAction groupAction)
     {
         // Creating and filling the map both happen inside this synchronized method, so no caller
         // can read a half-filled map.
         if(instance==null){
             // The instance comes from Factory, not new. The map is filled by the explicit call
             // that follows, not by construction.
             instance =(ActionGroups) Factory.CreateAnon(ActionGroups.class);
             instance.initItemActionGroupsMap();
         }
         // A null action code never matches any group.
         if (specificAction != null) {
             Set<String> actions = instance.itemActionGroupsMap.get(groupAction);
             // A group action with no entry here, meaning one other than AD, UP, RO, SU, RS or RM,
             // never matches.
             if (actions != null) {
                 // The match is an exact string comparison against the getCode values.
                 return actions.contains(specificAction);
             }
         }
         return false;
     }
}
