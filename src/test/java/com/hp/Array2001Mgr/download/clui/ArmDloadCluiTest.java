/*
 * Runs ArmDloadClui as a separate process on simulated arrays. It checks the usage text, the -I
 * unit listing by type, and the refusals of an unknown array ID and of an array in a state that
 * cannot take firmware.
 */
package com.hp.Array2001Mgr.download.clui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

/** Usage, listing and the refusals that come before any download. */
public class ArmDloadCluiTest extends ArraySupport
{
    @Test
    public void usageAndHelp() throws Exception
    {
	// With no arguments the tool prints the short usage and exits 0. Only -? adds option details
	// such as the -P line.
	run();
	assertEquals(0, exitCode);
	assertTrue(out.contains("ArmDloadClui -M M/C1|M/C2 arrayId"), out);
	assertFalse(out.contains("-P        with -D or -L"), out);

	run("-?");
	assertEquals(0, exitCode);
	assertTrue(out.contains("ArmDloadClui -I C|D|L|B arrayId"), out);
	assertTrue(out.contains("-P        with -D or -L"), out);
    }

    @Test
    public void listsTheUnitsOfOneType() throws Exception
    {
	// The ten-letter vendor exactly fills the 11-character Vendor column, leaving one space before
	// the Product ID column.
	array("A", "fru.1.vendor=LONGVENDOR");
	run("-I", "C", "A");
	assertEquals(0, exitCode);
	assertTrue(out.contains("\nVendor     Product ID  Revision  Location  \n"
				+ "SAMPLE     CTRL01      R100      M/C1      \n"
				+ "LONGVENDOR CTRL01      R100      M/C2      \n"), out);
	// -I C lists controllers only, so no disk location appears.
	assertFalse(out.contains("M/D1"), out);

	run("-I", "D", "A");
	assertTrue(out.contains("DISK72G     D010      M/D2"), out);
	assertTrue(out.contains("DISK146G    E020      M/D3"), out);
	assertFalse(out.contains("M/C1"), out);

	// A type letter other than C, D, L or B is a syntax error with exit code 1.
	run("-I", "X", "A");
	assertEquals(1, exitCode);
	assertTrue(out.contains("Syntax error: -I takes C, D, L or B."), out);
    }

    @Test
    public void refusesUnknownArrayAndBadState() throws Exception
    {
	run("-I", "C", "NONE");
	assertEquals(1, exitCode);
	assertTrue(out.contains("there is no array file " + new File(dir, "NONE.properties")), out);
	assertTrue(out.contains("Syntax error: the last argument is not the ID of an array."), out);

	// State 12 is one the base resource names Not ready, so the download is refused with exit code
	// 9.
	array("A", "subsysState=12");
	firmware(new File(dir, "c.bin"), true, "CTRL01", "R200", 100);
	run("-C", "c.bin", "A");
	assertEquals(9, exitCode);
	assertTrue(out.contains("The array is in the state Not ready and cannot take firmware now."), out);
	// The refusal comes before any transfer, so the controller keeps its sample revision R100.
	assertEquals("R100", arrayFile("A").getProperty("fru.0.revision"));
    }
}
