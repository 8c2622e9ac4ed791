package com.hp.Array2001Mgr.clui;

/**
 * The shell that runs the command-line tools inside its own process. A tool put
 * in shell mode hands its exit code here instead of ending the JVM.
 */
public class Armshell
{
    /**
     * Stays 0 until setExitCode is called. ShellModeTest reads it directly, so it is
     * package-private.
     */
    int exitCode = 0;

    public void setExitCode(int exitCode)
    {
	this.exitCode = exitCode;
    }
}
