/*
 * Checks that a tool put in shell mode returns its exit code from executeOptions and also hands it
 * to the Armshell, rather than ending the JVM, which would also end the test run.
 */
package com.hp.Array2001Mgr.clui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.hp.Array2001Mgr.download.clui.ArmDloadClui;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ShellModeTest
{
    @TempDir
    File dir;

    @Test
    public void exitCodeGoesToTheShellAndTheJvmGoesOn() throws Exception
    {
	// A subsysState that is not a number makes the simulated array's status read fail. The tool
	// reports that with exit code 9.
	Files.write(new File(dir, "U.properties").toPath(), "subsysState=unreadable\n".getBytes());
	System.setProperty("ArrayDir", dir.getPath());
	try
	    {
		Armshell shell = new Armshell();
		ArmDloadClui clui = new ArmDloadClui();
		clui.setShellMode(shell);
		assertEquals(9, clui.executeOptions(new String[] { "-I", "C", "U" }));
		assertEquals(9, shell.exitCode);
	    }
	finally
	    {
		// Cleared so that later tests in this JVM do not look for arrays in this temporary folder.
		System.clearProperty("ArrayDir");
	    }
    }
}
