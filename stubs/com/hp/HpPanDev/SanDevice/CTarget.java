/*
 * Stand-in for the device layer's array target: valid when the device factory
 * knows an array by this ID (see DOFactory).
 */
package com.hp.HpPanDev.SanDevice;

import com.hp.PanDevice.DevObjFactory.DOFactory;

import java.rmi.RemoteException;

public class CTarget implements Target
{
    private String arrayId;

    public CTarget(String arrayId) throws RemoteException
    {
	this.arrayId = arrayId;
    }

    public boolean isValid()
    {
	return DOFactory.getDeviceObject(arrayId) != null;
    }
}
