/*
 * Checks that a known subsystem state gets its name from the base resource and that an unknown one
 * gets the numbered fallback text.
 */
package com.hp.Array2001Mgr.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class UtilitiesTest
{
    @Test
    public void namesKnownStatesAndNumbersUnknownOnes()
    {
	assertEquals("Ready", Utilities.getArraySubsysStateString(4));
	assertEquals("Unknown state 99", Utilities.getArraySubsysStateString(99));
    }
}
