/*
 * Exercises FirmwareWrapper on three kinds of file: one whose 1088-byte header starts with the
 * 0xDEADBEEF magic, one with the header but no magic named .FRM, and a plain image whose product
 * and revision come from its file name. It also checks that a reused wrapper forgets the previous
 * file, that repeated loads do not leak file descriptors, and that files too short for a header,
 * or with no data after it, are refused.
 */
package com.hp.Array2001Mgr.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.Array2001Mgr.download.clui.ArraySupport;

import com.sun.management.UnixOperatingSystemMXBean;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class FirmwareWrapperTest
{
    @TempDir
    File dir;

    @Test
    public void wrappedAndFrmFilesGiveTheirHeaderAndTheDataAfterIt() throws Exception
    {
	// The header takes 1088 bytes and 5 bytes of data follow, so getFirmware must return only
	// those 5.
	FirmwareWrapper w = new FirmwareWrapper(ArraySupport.firmware(new File(dir, "a.bin"), true, "CTRL01", "R200", 5).getPath());
	assertTrue(w.isValidFirmware());
	assertEquals("SAMPLE", w.getVendorID());
	assertEquals("CTRL01", w.getProductID());
	assertEquals("R200", w.getFirmwareRevision());
	assertEquals(5, w.getFirmware().length);

	FirmwareWrapper frm = new FirmwareWrapper(ArraySupport.firmware(new File(dir, "a.FRM"), false, "DISK72G", "D020", 7).getPath());
	assertTrue(frm.isValidWrappedFile());
	assertEquals("DISK72G", frm.getProductID());
	assertEquals(7, frm.getFirmware().length);
    }

    @Test
    public void plainFileTakesProductAndRevisionFromItsName() throws Exception
    {
	// 1100 bytes is more than the 1088-byte minimum. Setting data[0] makes the comparison below
	// fail if any leading bytes were stripped as a header.
	byte[] data = new byte[1100];
	data[0] = 42;
	// The name gives product LINK01 and revision L002, its first two dot-separated parts.
	File f = new File(dir, "LINK01.L002.fw");
	Files.write(f.toPath(), data);
	FirmwareWrapper w = new FirmwareWrapper(f.getPath());
	assertTrue(w.isValidFirmware());
	assertFalse(w.isValidWrappedFile());
	assertEquals("LINK01", w.getProductID());
	assertEquals("L002", w.getFirmwareRevision());
	// A plain file has no header to strip, so the firmware is the whole file.
	assertArrayEquals(data, w.getFirmware());

	// one wrapper reused: a wrapped file before must not make the plain one count as wrapped
	FirmwareWrapper reused = new FirmwareWrapper(ArraySupport.firmware(new File(dir, "a.bin"), true, "CTRL01", "R200", 5).getPath());
	assertTrue(reused.setFilename(f.getPath()));
	assertFalse(reused.isValidWrappedFile());
	assertEquals("LINK01", reused.getProductID());
    }

    @Test
    public void loadingClosesTheFile() throws Exception
    {
	String path = ArraySupport.firmware(new File(dir, "a.bin"), true, "CTRL01", "R200", 5).getPath();
	// This cast works only on a JVM for a Unix-like system, where open descriptors can be counted.
	UnixOperatingSystemMXBean os = (UnixOperatingSystemMXBean)ManagementFactory.getOperatingSystemMXBean();
	long before = os.getOpenFileDescriptorCount();
	FirmwareWrapper w = new FirmwareWrapper();
	for (int i = 0; i < 200; i++)
	    w.setFilename(path);
	// With one leaked descriptor per load, 200 loads would exceed the margin of 100.
	assertTrue(os.getOpenFileDescriptorCount() - before < 100);
    }

    @Test
    public void refusesShortFilesAndHeadersWithNoData() throws Exception
    {
	File f = new File(dir, "LINK01.L002.fw");
	// One byte short of the 1088-byte header, so even a plain, name-described file is refused.
	Files.write(f.toPath(), new byte[1087]);
	assertFalse(new FirmwareWrapper(f.getPath()).isValidFirmware());

	// A valid header followed by zero data bytes is still not valid firmware.
	assertFalse(new FirmwareWrapper(ArraySupport.firmware(new File(dir, "a.frm"), false, "CTRL01", "R200", 0).getPath()).isValidFirmware());
    }
}
