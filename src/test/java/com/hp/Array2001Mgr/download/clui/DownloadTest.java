/*
 * Runs real jobs through ArmDloadClui on simulated arrays, then reads the array file back to see
 * what the stubs wrote. A downloaded unit gets fru.<n>.revision and imageBytes, and each subsystem
 * reset raises resets. In the sample array, units 0 to 6 are M/C1, M/C2, M/D1, M/D2, M/D3, M/L1
 * and M/B1. The tests cover controller, type B, disk and type L downloads, the controller code
 * mirror, and the exit code of each refusal.
 */
package com.hp.Array2001Mgr.download.clui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/** The download and mirror jobs, and their refusals, on simulated arrays. */
public class DownloadTest extends ArraySupport
{
    @Test
    public void controllerDownloadOnlineAndOffline() throws Exception
    {
	// 300 data bytes follow the 1088-byte header. An imageBytes of 300 therefore shows that only
	// the data after the header was sent.
	firmware(new File(dir, "c.bin"), true, "CTRL01", "R200", 300);
	array("A");
	run("-C", "c.bin", "A");
	assertEquals(0, exitCode, out);
	assertTrue(out.contains("Downloading revision R200 to M/C1 online"), out);
	assertTrue(out.contains("Completed successfully."), out);
	Properties p = arrayFile("A");
	assertEquals("R200", p.getProperty("fru.0.revision"));
	assertEquals("300", p.getProperty("fru.0.imageBytes"));
	// Only M/C1 is downloaded; the second controller keeps R100.
	assertEquals("R100", p.getProperty("fru.1.revision"));

	array("B");
	// -O makes the download run offline, as the progress line shows.
	run("-C", "-O", "c.bin", "B");
	assertEquals(0, exitCode, out);
	assertTrue(out.contains("Downloading revision R200 to M/C1 offline"), out);
	assertEquals("R200", arrayFile("B").getProperty("fru.0.revision"));
    }

    @Test
    public void typeBDownloadFromFrmFile() throws Exception
    {
	// An unwrapped header in a file named .frm is accepted like a wrapped one.
	firmware(new File(dir, "b.frm"), false, "BOARD01", "B002", 50);
	array("A");
	run("-B", "b.frm", "A");
	assertEquals(0, exitCode, out);
	// fru.6 is the B unit, M/B1.
	assertEquals("B002", arrayFile("A").getProperty("fru.6.revision"));
	assertEquals("50", arrayFile("A").getProperty("fru.6.imageBytes"));
    }

    @Test
    public void diskBatchByLocationThenPartialReset() throws Exception
    {
	firmware(new File(dir, "d.bin"), true, "DISK72G", "D020", 70);
	// M/D2 (fru.3) is given the file's revision already, so the batch must skip it.
	array("A", "fru.3.revision=D020");
	// Of the four locations, only M/D1 qualifies. M/D2 already has D020, M/D3 holds DISK146G, and
	// M/D9 does not exist.
	run("-D", "M/D1,M/D2,M/D3,M/D9", "d.bin", "A");
	assertEquals(0, exitCode, out);
	assertTrue(out.contains("The unit M/D2 already has revision D020; it is skipped."), out);
	assertTrue(out.contains("The unit M/D3 is not of the firmware file's product; it is skipped."), out);
	assertTrue(out.contains("No unit was found at location M/D9."), out);
	assertTrue(out.contains("Found 1 unit(s) to download: M/D1\nDownloading to unit 1 of 1"), out);
	assertTrue(out.contains("Resetting the array partially"), out);
	Properties p = arrayFile("A");
	assertEquals("D020", p.getProperty("fru.2.revision"));
	assertEquals("70", p.getProperty("fru.2.imageBytes"));
	assertEquals("E020", p.getProperty("fru.4.revision"));
	// A disk batch ends with one partial reset, which the stub counts in resets.
	assertEquals("1", p.getProperty("resets"));
    }

    @Test
    public void diskBatchByProductId() throws Exception
    {
	firmware(new File(dir, "d.bin"), true, "DISK72G", "D020", 70);
	array("A");
	// -P selects every disk of product DISK72G, which is M/D1 and M/D2 but not M/D3.
	run("-D", "-P", "DISK72G", "d.bin", "A");
	assertEquals(0, exitCode, out);
	assertTrue(out.contains("Found 2 unit(s) to download: M/D1,M/D2"), out);
	assertTrue(out.contains("Downloading to unit 2 of 2"), out);
	Properties p = arrayFile("A");
	assertEquals("D020", p.getProperty("fru.2.revision"));
	assertEquals("D020", p.getProperty("fru.3.revision"));
	// Still one reset for the whole batch of two, not one per disk.
	assertEquals("1", p.getProperty("resets"));
    }

    @Test
    public void typeLBatchByLocationAndProductIdWithoutReset() throws Exception
    {
	// 1200 zero bytes with no header. The name supplies product LINK01 and revision L002, and
	// imageBytes 1200 shows the whole file was sent.
	Files.write(new File(dir, "LINK01.L002.fw").toPath(), new byte[1200]);
	array("A");
	run("-L", "M/L1", "LINK01.L002.fw", "A");
	assertEquals(0, exitCode, out);
	assertEquals("L002", arrayFile("A").getProperty("fru.5.revision"));
	assertEquals("1200", arrayFile("A").getProperty("fru.5.imageBytes"));

	Files.write(new File(dir, "LINK01.L003.fw").toPath(), new byte[1300]);
	run("-L", "-P", "LINK01", "LINK01.L003.fw", "A");
	assertEquals(0, exitCode, out);
	assertEquals("L003", arrayFile("A").getProperty("fru.5.revision"));
	// Type L batches do no reset, so the resets key is never written.
	assertNull(arrayFile("A").getProperty("resets"));
    }

    @Test
    public void mirrorsControllerCodeBothWays() throws Exception
    {
	// M/C1 (fru.0) is the source, so its R300 is copied to M/C2 (fru.1).
	array("A", "fru.0.revision=R300");
	run("-M", "M/C1", "A");
	assertEquals(0, exitCode, out);
	// The dots come from the simulated copy's progress lines.
	assertTrue(out.contains("...") && out.contains("Completed successfully."), out);
	assertEquals("R300", arrayFile("A").getProperty("fru.1.revision"));

	array("B", "fru.1.revision=R400");
	// Naming M/C2 copies in the other direction, from fru.1 to fru.0.
	run("-M", "M/C2", "B");
	assertEquals(0, exitCode, out);
	assertEquals("R400", arrayFile("B").getProperty("fru.0.revision"));
    }

    @Test
    public void refusals() throws Exception
    {
	// M/B1 already has B002, which makes the -B job below a refusal with exit code 7.
	array("A", "fru.6.revision=B002");
	run("-C", "missing.bin", "A");
	// A missing firmware file gives exit code 3, as does a directory given as the file.
	assertEquals(3, exitCode);
	assertTrue(out.contains("The file " + new File(dir, "missing.bin") + " does not exist."), out);

	new File(dir, "sub").mkdir();
	run("-C", "sub", "A");
	assertEquals(3, exitCode);
	assertTrue(out.contains(new File(dir, "sub") + " is a directory, not a file."), out);

	firmware(new File(dir, "d.bin"), true, "DISK72G", "D020", 10);
	// Disk firmware sent to a controller is a product mismatch, exit code 8.
	run("-C", "d.bin", "A");
	assertEquals(8, exitCode);
	assertTrue(out.contains("The firmware file is for product DISK72G, which is not the product of the unit."), out);

	firmware(new File(dir, "b.bin"), true, "BOARD01", "B002", 10);
	run("-B", "b.bin", "A");
	assertEquals(7, exitCode);
	assertTrue(out.contains("The unit M/B1 already has revision B002."), out);

	// A -D list holding only a controller has no unit of the file's product, exit code 5.
	run("-D", "M/C1", "d.bin", "A");
	assertEquals(5, exitCode);
	assertTrue(out.contains("No listed unit is of the firmware file's product."), out);

	// One argument too many is a syntax error, exit code 1.
	run("-C", "-O", "extra", "d.bin", "A");
	assertEquals(1, exitCode);
	assertTrue(out.contains("Syntax error: wrong number of arguments."), out);
	// None of the refusals above changed the controller's revision.
	assertEquals("R100", arrayFile("A").getProperty("fru.0.revision"));
    }
}
