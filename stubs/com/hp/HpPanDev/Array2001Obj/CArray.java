/*
 * Stand-in for the device layer's disk array. The array is simulated: it is the
 * properties file <ArrayDir>/<arrayId>.properties, read again for each status and
 * unit list and written back with what a download or a reset did to it.
 */
package com.hp.HpPanDev.Array2001Obj;

import com.hp.HpPanDev.SanDevice.DeviceException;
import com.hp.HpPanDev.SanDevice.FruIdentifier;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Properties;
import java.util.Vector;

public class CArray implements Array, ArrayFwDownload
{
    private File file;
    private ArrayStatus status = null;
    private Vector<ArrayDownloadableFru> frus = new Vector<ArrayDownloadableFru>();

    public CArray(File file)
    {
	this.file = file;
    }

    public void open() throws DeviceException
    {
	load();
    }

    public void close() throws DeviceException, RemoteException
    {
    }

    public void readStatus() throws DeviceException
    {
	status = new ArrayStatus(intValue(load(), "subsysState", null));
    }

    public ArrayStatus getArrayStatus()
    {
	return status;
    }

    public void resetSubsystem(boolean fullReset, boolean partialReset) throws DeviceException
    {
	Properties p = load();
	p.setProperty("resets", Integer.toString(intValue(p, "resets", "0") + 1));
	store(p);
    }

    /** The units are numbered from 0 up to the first one with no location. */
    public void readDownloadableFrus() throws DeviceException
    {
	Properties p = load();
	frus.clear();
	for (int n = 0; p.getProperty("fru." + n + ".location") != null; n++)
	    {
		String prefix = "fru." + n + ".";
		String revision = p.getProperty(prefix + "revision", "").trim();
		FruIdentifier id = new FruIdentifier(p.getProperty(prefix + "vendor", "").trim(),
						     p.getProperty(prefix + "product", "").trim(),
						     revision,
						     p.getProperty(prefix + "firmwareRevision", revision).trim());
		ArrayFruLocation location = new ArrayFruLocation(p.getProperty(prefix + "location").trim(),
								 intValue(p, prefix + "type", null));
		frus.add(new ArrayDownloadableFru(this, n, location, id));
	    }
    }

    public int getDownloadableFruCount()
    {
	return frus.size();
    }

    public ArrayDownloadableFru getDownloadableFru(int index)
    {
	return frus.get(index);
    }

    public Properties load() throws DeviceException
    {
	Properties p = new Properties();
	try
	    {
		FileInputStream in = new FileInputStream(file);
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
		throw new DeviceException(1, "Cannot read the array file " + file + ": " + e.getMessage());
	    }
	return p;
    }

    void store(Properties p) throws DeviceException
    {
	try
	    {
		FileOutputStream out = new FileOutputStream(file);
		try
		    {
			p.store(out, "simulated array");
		    }
		finally
		    {
			out.close();
		    }
	    }
	catch (IOException e)
	    {
		throw new DeviceException(1, "Cannot write the array file " + file + ": " + e.getMessage());
	    }
    }

    /** A missing key takes defaultValue; with no default, or a value that is not a number, the file is unreadable. */
    int intValue(Properties p, String key, String defaultValue) throws DeviceException
    {
	String value = p.getProperty(key, defaultValue);
	try
	    {
		return Integer.parseInt(value.trim());
	    }
	catch (RuntimeException e)
	    {
		throw new DeviceException(1, "The array file " + file + " has no number for " + key + ": " + value);
	    }
    }
}
