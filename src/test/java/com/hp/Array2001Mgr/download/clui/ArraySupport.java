package com.hp.Array2001Mgr.download.clui;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.io.TempDir;

/**
 * Runs ArmDloadClui in a JVM of its own, as a user starts it, against simulated
 * arrays made from stubs/SAMPLE.properties in a temporary folder.
 */
public abstract class ArraySupport
{
    @TempDir
    protected File dir;
    protected String out;
    protected int exitCode;

    /** Writes the sample array as dir/id.properties, each edit being "key=value". */
    protected void array(String id, String... edits) throws IOException
    {
	// Read and written as ISO-8859-1, the charset of Properties files, so the sample's bytes pass
	// through unchanged.
	String text = new String(Files.readAllBytes(new File("stubs/SAMPLE.properties").toPath()), StandardCharsets.ISO_8859_1);
	for (String edit : edits)
	    text = text.replaceAll("(?m)^" + edit.substring(0, edit.indexOf('=') + 1).replace(".", "\\.") + ".*$", edit);
	Files.write(new File(dir, id + ".properties").toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
    }

    protected Properties arrayFile(String id) throws IOException
    {
	Properties p = new Properties();
	try (FileInputStream in = new FileInputStream(new File(dir, id + ".properties")))
	    {
		p.load(in);
	    }
	return p;
    }

    /** Runs the tool with -D settings ("key=value") first, then its own arguments. */
    protected void run(String[] settings, String... args) throws Exception
    {
	// Uses the test JVM's java and class path. ArrayDir and InitialDir point at the temporary
	// folder, where relative names such as c.bin are found.
	List<String> command = new ArrayList<String>(Arrays.asList(
	    new File(System.getProperty("java.home"), "bin/java").getPath(),
	    "-DArrayDir=" + dir, "-DInitialDir=" + dir, "-cp", System.getProperty("java.class.path")));
	for (String setting : settings)
	    command.add("-D" + setting);
	command.add(ArmDloadClui.class.getName());
	command.addAll(Arrays.asList(args));
	// stderr is merged into out, so messages from either stream can be asserted.
	Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
	// All output is read before waitFor, so a full pipe cannot stall the child.
	out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	exitCode = p.waitFor();
    }

    protected void run(String... args) throws Exception
    {
	run(new String[0], args);
    }

    /**
     * Writes a firmware file with the header that FirmwareWrapper reads: 1088 bytes, magic
     * 0xDEADBEEF when wrapped, the header length at 40..43, vendor, product and revision at
     * 64, 73 and 90; then dataLength bytes of firmware.
     */
    public static File firmware(File file, boolean wrapped, String product, String revision, int dataLength) throws IOException
    {
	// For example, dataLength 5 gives a 1093-byte file.
	byte[] b = new byte[1088 + dataLength];
	if (wrapped)
	    {
		b[0] = (byte)0xde; b[1] = (byte)0xad; b[2] = (byte)0xbe; b[3] = (byte)0xef;
	    }
	// The header length 1088 (0x0440), big-endian in bytes 40..43.
	b[42] = 0x04;
	b[43] = 0x40;
	System.arraycopy("SAMPLE".getBytes(), 0, b, 64, 6);
	// Product and revision are written at their own length with no padding; the rest of each field
	// stays zero.
	System.arraycopy(product.getBytes(), 0, b, 73, product.length());
	System.arraycopy(revision.getBytes(), 0, b, 90, revision.length());
	Files.write(file.toPath(), b);
	return file;
    }
}
