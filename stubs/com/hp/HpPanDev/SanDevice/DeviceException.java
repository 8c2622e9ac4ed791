/*
 * Stand-in for the device layer's error: a device call failed; getType() says
 * what kind of failure it was (4 is a SCSI error, see ScsiException).
 */
package com.hp.HpPanDev.SanDevice;

public class DeviceException extends Exception
{
    private int type;

    public DeviceException(int type, String message)
    {
	super(message);
	this.type = type;
    }

    public int getType()
    {
	return type;
    }
}
