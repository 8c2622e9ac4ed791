/*
 * Checks that listing an array whose file has security=true first signs in, as the trace shows,
 * and that with USE_SERIAL_PORT=true there is no sign-in. Both runs must still list the
 * controllers.
 */
package com.hp.Array2001Mgr.download.clui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class SignInTest extends ArraySupport
{
    @Test
    public void signsInWhenSecurityIsOnUnlessOnTheSerialPort() throws Exception
    {
	array("S", "security=true");
	// GTraceMask=1 is passed as a -D setting so that the tool prints the trace lines asserted
	// below.
	run(new String[] { "GTraceMask=1" }, "-I", "C", "S");
	assertEquals(0, exitCode, out);
	assertTrue(out.contains("doUserlogin called \n"
				+ "com.hp.Array2001Mgr.download.clui.ArmDloadClui: GetUserAccount called\n"
				+ "com.hp.Array2001Mgr.download.clui.ArmDloadClui: GetUserPassword called \n"
				+ "com.hp.Array2001Mgr.download.clui.ArmDloadClui: Login successfully Completed !"), out);
	assertTrue(out.contains("CTRL01      R100      M/C2"), out);

	run(new String[] { "GTraceMask=1", "USE_SERIAL_PORT=true" }, "-I", "C", "S");
	assertEquals(0, exitCode, out);
	// On the serial port the trace must not contain the GetST call line, so the sign-in path is
	// not taken.
	assertFalse(out.contains("GetST called"), out);
	assertTrue(out.contains("CTRL01      R100      M/C2"), out);
    }
}
