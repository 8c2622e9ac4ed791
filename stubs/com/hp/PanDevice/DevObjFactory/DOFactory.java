/*
 * Stand-in for the device factory. It finds no devices on a network: an array
 * is the file <ArrayDir>/<arrayId>.properties (ArrayDir defaults to the working
 * directory), and no file means no array.
 */
package com.hp.PanDevice.DevObjFactory;

import com.hp.HpPanDev.Array2001Obj.CArray;
import com.hp.HpPanDev.SanDevice.DeviceException;
import com.hp.PanUtils.ConfigParams.PanConfigParams;

import java.io.File;

public class DOFactory
{
    private static String statusMessage = "";

    public static Object getDeviceObject(String arrayId)
    {
	File file = new File(PanConfigParams.getKeyValue("ArrayDir", System.getProperty("user.dir")), arrayId + ".properties");
	if (!file.isFile())
	    {
		statusMessage = "No array " + arrayId + " was found: there is no array file " + file.getPath();
		return null;
	    }
	statusMessage = "";
	return new CArray(file);
    }

    /** Security is on when the array file says security=true. */
    public static boolean isSDMSecurityOn(String arrayId)
    {
	CArray array = (CArray)getDeviceObject(arrayId);
	try
	    {
		return array != null && array.load().getProperty("security", "false").trim().equals("true");
	    }
	catch (DeviceException e)
	    {
		return false;
	    }
    }

    public static String getStatusMessage()
    {
	return statusMessage;
    }
}
