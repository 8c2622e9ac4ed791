/*
 * Stand-in for the device layer's SCSI error: a DeviceException of type 4 that
 * carries the sense key, additional sense code and its qualifier.
 */
package com.hp.HpPanDev.SanDevice;

public class ScsiException extends DeviceException
{
    private int sc;
    private int asc;
    private int ascq;

    public ScsiException(int sc, int asc, int ascq, String message)
    {
	super(4, message);
	this.sc = sc;
	this.asc = asc;
	this.ascq = ascq;
    }

    public int getSC()
    {
	return sc;
    }

    public int getASC()
    {
	return asc;
    }

    public int getASCQ()
    {
	return ascq;
    }
}
