package com.hp.Array2001Mgr.common;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Helpers shared by the array tools.
 */
public class Utilities
{
    static final String m_baseResourceUrl = "com/hp/Array2001Mgr/common/baseResource";

    /**
     * Returns the display name of a subsystem state from the base resource, e.g. "Ready" for 4;
     * a state with no name there gives the unknownSubsysState text with its number.
     */
    public static String getArraySubsysStateString(int state)
    {
	// The bundle is looked up outside the try, so a missing bundle is not caught by the fallback
	// below.
	ResourceBundle rb = ResourceBundle.getBundle(m_baseResourceUrl);
	try
	    {
		return rb.getString("subsysState" + state);
	    }
	catch (MissingResourceException e)
	    {
		// For example, state 99 gives "Unknown state 99" rather than an exception.
		return MessageFormat.format(rb.getString("unknownSubsysState"), new Object[] { Integer.toString(state) });
	    }
    }
}
