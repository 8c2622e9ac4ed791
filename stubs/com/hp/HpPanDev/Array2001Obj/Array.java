/*
 * Stand-in for the device layer's disk array interface; CArray implements it
 * over the simulated array file.
 */
package com.hp.HpPanDev.Array2001Obj;

import com.hp.HpPanDev.SanDevice.DeviceException;

import java.rmi.RemoteException;

public interface Array
{
    void open() throws DeviceException;

    void close() throws DeviceException, RemoteException;

    void readStatus() throws DeviceException;

    ArrayStatus getArrayStatus();

    void resetSubsystem(boolean fullReset, boolean partialReset) throws DeviceException;
}
