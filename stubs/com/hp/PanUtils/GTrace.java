/*
 * Stand-in for the trace library: writes "<class>: <text>" to System.err when
 * the call's mask shares a bit with the GTraceMask setting (0, the default, is off).
 */
package com.hp.PanUtils;

import com.hp.PanUtils.ConfigParams.PanConfigParams;

public class GTrace
{
    public static void trace(Object source, int mask, String text)
    {
	int traceMask = 0;
	try
	    {
		traceMask = Integer.decode(PanConfigParams.getKeyValue("GTraceMask", "0")).intValue();
	    }
	catch (NumberFormatException e)
	    {
		// an unreadable mask leaves tracing off
	    }
	if ((mask & traceMask) != 0)
	    {
		System.err.println(source.getClass().getName() + ": " + text);
	    }
    }
}
