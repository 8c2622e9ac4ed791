/*
 * Stand-in for the device factory. It finds no devices on a network: an array
 * is the file <ArrayDir>/<arrayId>.properties (ArrayDir defaults to the working
 * directory), and no file means no array.
 */
package com.hp.PanDevice.DevObjFactory;

import com.hp.HpPanDev.Array2001Obj.CArray;
import com.hp.PanUtils.ConfigParams.PanConfigParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class DOFactory
{
    private static String statusMessage = "";

    public static Object getDeviceObject(String arrayId)
    {
	File file = arrayFile(arrayId);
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
	Properties p = new Properties();
	try
	    {
		FileInputStream in = new FileInputStream(arrayFile(arrayId));
		try
		    {
			p.load(in);
		    }
		finally
		    {
			in.close();
		    }
	    }
	catch (IOException e)
	    {
		return false;
	    }
	return p.getProperty("security", "false").trim().equals("true");
    }

    public static String getStatusMessage()
    {
	return statusMessage;
    }

    private static File arrayFile(String arrayId)
    {
	return new File(PanConfigParams.getKeyValue("ArrayDir", System.getProperty("user.dir")), arrayId + ".properties");
    }
}
