/*
 * Represents an abstract persistent in-dialling service holding a maintenance line count, a
 * general directory number, an operator number, a GDN secrecy flag and a list of DispRange
 * objects. Static find and create reach instances through the data manager by primary key. Each
 * ...Val wrapper calls the matching abstract accessor and, on any exception, pushes message 3009
 * onto the session message stack and returns a fallback instead of throwing. sortRanges works on
 * the stored range list: it swaps range numbers so they follow block-start order, rebuilds the
 * list in range-number order, assigns group numbers to contiguous ranges and stores the rebuilt
 * list back.
 */
package mellano.oms.osact.group;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.osact.osswitch.DispRange;
import mellano.oms.osact.osswitch.DispSwitchedService;

import java.util.Iterator;

public abstract class DispInDialling extends DispSwitchedService implements BusinessObject  {

    /**
     * Name of the primary key attribute.
     */
    public static final String atch$DispInDialling$PrimaryKey = "ObjName";
    /**
     * @return instance of DispInDialling
     */
    public static IlEntity find(String pk) {
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(DispInDialling.class, pk);
    }


    /**
     * @return new instance of DispInDialling
     */
    public static IlEntity create(String pk)
            throws DataManagerException {
        // Unlike the ...Val wrappers, creation failures are not caught here, so
        // DataManagerException reaches the caller.
        return (IlEntity)DataManagerFactory.get().create(DispInDialling.class, pk);
    }



    /**
     * Raw abstract accessors, implemented by concrete subclasses; they may throw, which is why
     * each public ...Val method below wraps them.
     */
    public abstract int getmaintenanceLines();

    public abstract void setmaintenanceLines(int v);

    public abstract String getgeneralDirectoryNumber();

    public abstract void setgeneralDirectoryNumber(String v);

    public abstract String getoperatorNumber();

    public abstract void setoperatorNumber(String v);

    public abstract ListSet getdispRanges();

    public abstract void setdispRanges(ListSet v);

    public abstract boolean getisGDNSecret();

    public abstract void setisGDNSecret(boolean v);

    //
    // MaintenanceLines
    //


    public static final Attribute _maintenanceLines = Utils.requireAttribute(DispInDialling.class, "maintenanceLines");

    /**
     * A failed read returns -2147483647 (Integer.MIN_VALUE + 1), so a caller can only tell a
     * failure by that number or by the pushed message.
     */
    public int getMaintenanceLinesVal() {
        try {
            return getmaintenanceLines();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return -2147483647;
        }
    }
    public ErrorCode setMaintenanceLinesVal(int newval) {
        try {
            // Unlike the other setters, this goes through the generic setField with the
            // _maintenanceLines attribute and passes on whatever ErrorCode that call returns.
            return setField(_maintenanceLines, new Integer(newval));
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return mellano.oms.infra.ErrorCode.errorCN;
        }
    }



    //
    // GeneralDirectoryNumber
    //


    public String getGeneralDirectoryNumberVal() {
        try {
            return getgeneralDirectoryNumber();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Returns successCN whenever the abstract setter does not throw; the number is not checked
     * here, and null is passed straight through.
     */
    public ErrorCode setGeneralDirectoryNumberVal(String newval) {
        try {
            setgeneralDirectoryNumber(newval);
            return mellano.oms.infra.ErrorCode.successCN;
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return mellano.oms.infra.ErrorCode.errorCN;
        }
    }

    //
    // OperatorNumber
    //


    public String getOperatorNumberVal() {
        try {
            return getoperatorNumber();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode setOperatorNumberVal(String newval) {
        try {
            setoperatorNumber(newval);
            return mellano.oms.infra.ErrorCode.successCN;
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return mellano.oms.infra.ErrorCode.errorCN;
        }
    }


    //
    // DispRanges
    //

    public static final String atch$dispRanges$ElementType = "mellano.oms.osact.osswitch.DispRange";
    public static final String atch$DispRangesVal$ExportAsMethod = null;
    public static final String atch$getDispRangesVal$Signature = "mellano.oms.osact.osswitch.DispRange[] getDispRangesVal( )";
    public static final String atch$setDispRangesVal$Signature = "void setDispRangesVal( mellano.oms.osact.osswitch.DispRange[])";

    public ListSet getDispRangesVal() {
        try {
            return getdispRanges();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            // On failure an empty list set is returned rather than null, so callers can iterate
            // the result without a null check.
            return EpiCollections.EMPTY_LISTSET;
        }
    }
    /**
     * Returns nothing, so a failed write shows up only as message 3009 on the session message
     * stack.
     */
    public void setDispRangesVal(ListSet newval) {
        try {
            setdispRanges(newval);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }



    //
    // IsGDNSecret
    //


    public boolean getIsGDNSecretVal() {
        try {
            return getisGDNSecret();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            // A failed read yields false, which looks the same to callers as a stored false.
            return false;
        }
    }

    public void setIsGDNSecretVal(boolean newval) {
        try {
            setisGDNSecret(newval);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    // Aligns the range numbers with the block start order, reorders the ranges
    // by range number and assigns group numbers to contiguous ranges
    public ErrorCode sortRanges() {
        try {
            int i = 0;
            int j = 0;
            int numOfRanges = -2147483647;
            String curBlockStart = null;
            String existBlockStart = null;
            int curRangeNumber = -2147483647;
            int existRangeNumber = -2147483647;
            int tempRangeNumber = -2147483647;
            ListSet allDispRanges = new ProtectableListSet(new TypedListSet(DispRange.class), true);

            int grpNumber = 1;
            int bSN = -2147483647;
            int eSN = -2147483647;

            // When the list is empty, nothing is changed and success is returned straight away.
            numOfRanges = getdispRanges().size();
            if (numOfRanges == -2147483647 || numOfRanges == 0) {
                return mellano.oms.infra.ErrorCode.successCN;
            }
            for (i = 0; i < numOfRanges; i++) {
                j = 0;
                // The current block start is read once per outer index, but its range number is
                // re-read on every inner step because a swap below may have changed it.
                curBlockStart = Utils.strCast(((DispRange)this.getdispRanges().get(i)).getBlockStartVal());
                while (j < numOfRanges) {
                    curRangeNumber = ((DispRange)this.getdispRanges().get(i)).getRangeNumberVal();
                    if (i == j) {
                        j++;
                        continue;
                    }
                    existBlockStart = Utils.strCast(((DispRange)this.getdispRanges().get(j)).getBlockStartVal());
                    existRangeNumber = ((DispRange)this.getdispRanges().get(j)).getRangeNumberVal();
                    // Two ranges swap range numbers when their block-start order and their
                    // range-number order disagree. Block starts compare as strings, so "9" counts
                    // as greater than "10", and a null block start counts as greater than any
                    // non-null one. Example: "100" with number 2 and "200" with number 1; with i
                    // on "200", 1 < 2, so "200" gets 2 and "100" gets 1.
                    if (((curBlockStart != null && existBlockStart != null &&
                            curBlockStart.compareTo(existBlockStart) > 0) ||
                            (curBlockStart == null && existBlockStart != null)) &&
                        (curRangeNumber <
                         existRangeNumber)) {
                        // If BlockStart is greater than but RangeNumber is less than,
                        // flip them
                        tempRangeNumber = curRangeNumber;
                        ((DispRange)this.getdispRanges().get(i)).setRangeNumberVal(existRangeNumber);
                        ((DispRange)this.getdispRanges().get(j)).setRangeNumberVal(tempRangeNumber);
                    } else if (((curBlockStart != null && existBlockStart != null &&
                             curBlockStart.compareTo(existBlockStart) < 0) ||
                             (existBlockStart == null && curBlockStart != null)) &&
                             (curRangeNumber > existRangeNumber)) {
                        // If BlockStart is less than but RangeNumber is greater than,
                        // flip them
                        tempRangeNumber = curRangeNumber;
                        ((DispRange)this.getdispRanges().get(i)).setRangeNumberVal(existRangeNumber);
                        ((DispRange)this.getdispRanges().get(j)).setRangeNumberVal(tempRangeNumber);
                    }

                    j++;
                }
            }

            // Resort the DispRange array so that it is ordered by the values that
            // RangeNumber expresses
            i = 0;
            j = 1;

            // Collects every range in ascending range-number order; ranges with equal numbers
            // keep their list order.
            boolean[] collected = new boolean[numOfRanges];
            // Selection sort: each pass scans the whole stored list, takes the not-yet-collected
            // range with the smallest range number and appends it to allDispRanges. Example:
            // numbers 3, 1, 2 are collected as 1, then 2, then 3.
            for (i = 0; i < numOfRanges; i++) {
                Iterator iter = this.getdispRanges().iterator();
                int k = 0;
                int nextIdx = -1;
                DispRange nextDispRange = null;
                while (iter.hasNext()) {
                    DispRange curDispRange = (DispRange)iter.next();
                    // The strict less-than keeps the first of equal range numbers, so ties stay in
                    // list order.
                    if (!collected[k] && (nextDispRange == null ||
                            curDispRange.getRangeNumberVal() < nextDispRange.getRangeNumberVal())) {
                        nextDispRange = curDispRange;
                        nextIdx = k;
                    }
                    k++;
                }
                // Each pass collects one range out of numOfRanges passes, so while the stored list
                // keeps its size, an uncollected range remains and nextIdx is set.
                collected[nextIdx] = true;
                allDispRanges.add(nextDispRange);
            }

            // Group numbering walks the sorted list: the first range opens group 1, and each later
            // range is compared with the end serial number (ToSN) of the range before it.
            i = 0;
            j = 1;
            ((DispRange)allDispRanges.get(i)).setGroupNumberVal(1);

            i = 1;
            j = 1;
            for (i = 1; i < numOfRanges; i++) {
                String curBlkVal = null;
                // A missing ToSN on the previous range stops the walk; the remaining ranges keep
                // whatever group number they already had.
                String preBlkVal = ((DispRange)allDispRanges.get(i - 1)).getToSNVal();
                if (preBlkVal == null)
                    break;

                else
                    eSN = Integer.parseInt(Utils.strCast(preBlkVal));

                // A previous ToSN of 0 puts every range from index j onward into group 1 and ends
                // the walk; j is still 1 here, since only the branch below moves it and that
                // branch also ends the walk.
                if (eSN == 0) {
                    while (j < numOfRanges) {
                        DispRange curDispRange = (DispRange)allDispRanges.get(j++);
                        curDispRange.setGroupNumberVal(1);
                    }
                    break;
                } else
                    curBlkVal = ((DispRange)allDispRanges.get(i)).getBlockStartVal();

                // A missing block start counts as 0, which sends the walk into the final branch
                // below.
                if (curBlkVal != null)
                    bSN = Integer.parseInt(Utils.strCast(curBlkVal));
                else
                    bSN = 0;
                if (bSN != 0) {
                    // A new group starts only at a gap: previous ToSN 199 with block start 200
                    // gives 199 > 199, false, so the range joins the current group; block start
                    // 205 gives 204 > 199 and opens the next group.
                    if (bSN - 1 > eSN) {
                        DispRange curDispRange = (DispRange)allDispRanges.get(i);
                        curDispRange.setGroupNumberVal(++grpNumber);

                    } else {
                        DispRange curDispRange = (DispRange)allDispRanges.get(i);
                        curDispRange.setGroupNumberVal(grpNumber);
                    }
                }

                else {
                    // A block start of 0 opens one new group holding this range and every range
                    // after it, then ends the walk.
                    j = i;
                    grpNumber++;
                    while (j < numOfRanges) {
                        DispRange curDispRange = (DispRange)allDispRanges.get(j++);
                        curDispRange.setGroupNumberVal(grpNumber);
                    }
                    break;
                }
            }
            // Only here does the stored list take the new order; the range and group numbers were
            // set on the ranges themselves earlier.
            setdispRanges(allDispRanges);

            return mellano.oms.infra.ErrorCode.successCN;
        } catch (Exception ex) {
            // Any exception, including a NumberFormatException from a non-numeric ToSN or block
            // start, ends here as message 3009 and errorCN.
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return mellano.oms.infra.ErrorCode.errorCN;
        }
    }

    public static final String atch$IsGDNSecretVal$ExportAsMethod = null;

}
