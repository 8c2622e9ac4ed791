/*
 * Stand-in for the device layer's array status: the subsystem state read from
 * the simulated array file.
 */
package com.hp.HpPanDev.Array2001Obj;

public class ArrayStatus
{
    private int subsysState;

    public ArrayStatus(int subsysState)
    {
	this.subsysState = subsysState;
    }

    public int getSubsysState()
    {
	return subsysState;
    }
}
