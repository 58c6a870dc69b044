/*
 * Defines a fixed set of fourteen outcome codes for a step search as a typesafe enumeration built
 * on an int number. Each constant is created with its number, and then the static block copies the
 * constants into the objects table in number order. valueOf searches that table, and getObjects
 * hands out a copy of it. toString yields only the number, so the text form of a code is its digit
 * string.
 */
package mellano.oms.oem;

import java.io.Serializable;
import java.util.NoSuchElementException;

public final class FindStepEnum
    implements Serializable
{
    private final static long serialVersionUID = 1;
    
    private final int enumNumber;
    /**
     * Must equal the number of constants registered in init: a larger count leaves null slots that
     * valueOf would dereference, and a smaller one overflows the table during class loading.
     */
    private final static int numberOfEnumItems = 14;

    /**
     * Declared before the static block, so the array already exists when init fills it.
     */
    private final static FindStepEnum[] objects = new FindStepEnum[ numberOfEnumItems ];

    public final static FindStepEnum StepCannotBeExeAgainCN =
        new FindStepEnum( 0 );
    public final static FindStepEnum CannotJumpToFutureStepCN =
        new FindStepEnum( 1 );
    public final static FindStepEnum NoProcInProcGroupContainStepCN =
        new FindStepEnum( 2 );
    public final static FindStepEnum StageCannotBeExecutedAgainCN =
        new FindStepEnum( 3 );
    public final static FindStepEnum StageDoesNotExistInProcCN =
        new FindStepEnum( 4 );
    public final static FindStepEnum NoInputProcContainStepCN =
        new FindStepEnum( 5 );
    public final static FindStepEnum NoInputProcContainStageCN =
        new FindStepEnum( 6 );
    public final static FindStepEnum CannotJumpToCurrentStepCN =
        new FindStepEnum( 7 );
    public final static FindStepEnum CannotJumpToCurrentStageCN =
        new FindStepEnum( 8 );
    public final static FindStepEnum ResumeOrderActionCN =
        new FindStepEnum( 9 );
    public final static FindStepEnum StepDoesNotExistInProcCN =
        new FindStepEnum( 10 );
    public final static FindStepEnum ResumeAndReturnToStepCN =
        new FindStepEnum( 11 );
    public final static FindStepEnum NS_Available_ass_not_for_roleCN =
        new FindStepEnum( 12 );
    public final static FindStepEnum NS_Available_ass_not_for_userCN =
        new FindStepEnum( 13 );
    
    static { init(); }
    /**
     * Runs from the static block placed after all constant declarations, so every constant is
     * already assigned; moving that block above them would store nulls.
     */
    private static void init()
    {
        int i = -1;
        objects[ ++i ] = StepCannotBeExeAgainCN;
        objects[ ++i ] = CannotJumpToFutureStepCN;
        objects[ ++i ] = NoProcInProcGroupContainStepCN;
        objects[ ++i ] = StageCannotBeExecutedAgainCN;
        objects[ ++i ] = StageDoesNotExistInProcCN;
        objects[ ++i ] = NoInputProcContainStepCN;
        objects[ ++i ] = NoInputProcContainStageCN;
        objects[ ++i ] = CannotJumpToCurrentStepCN;
        objects[ ++i ] = CannotJumpToCurrentStageCN;
        objects[ ++i ] = ResumeOrderActionCN;
        objects[ ++i ] = StepDoesNotExistInProcCN;
        objects[ ++i ] = ResumeAndReturnToStepCN;
        objects[ ++i ] = NS_Available_ass_not_for_roleCN;
        objects[ ++i ] = NS_Available_ass_not_for_userCN;

    }
    private FindStepEnum( int enumNumber )
    {
        this.enumNumber = enumNumber;
    }
    public String toString()
    {
        return Integer.toString( enumNumber );
    }
    /**
     * Linear scan over the table; a number outside 0 to 13 throws NoSuchElementException. For
     * example, valueOf(9) returns ResumeOrderActionCN.
     */
    public static FindStepEnum valueOf( int enumNumber )
    {
        int num = objects.length;
        for ( int i=0; i < num; i++ )
            if ( objects[ i ].enumNumber == enumNumber )
                return objects[ i ];
        throw new java.util.NoSuchElementException( 
                "FindStepEnum.valueOf " + enumNumber );
    }
    /**
     * Returns a new array on each call, so callers cannot reorder or replace entries in the shared
     * table.
     */
    public final static FindStepEnum[] getObjects()
    {
        final FindStepEnum[] retVal = new FindStepEnum[objects.length];
        for(int i=0;i<objects.length;i++) {
            retVal[i] = objects[i];
        }
        return retVal;
    }

}
