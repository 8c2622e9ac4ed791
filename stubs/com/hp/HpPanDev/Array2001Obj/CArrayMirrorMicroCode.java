/*
 * Stand-in for the device layer's controller code copy. The copy is simulated:
 * controller src's revision and imageBytes are written to controller dest in the
 * array file, the controllers being its type-1 units in file order.
 */
package com.hp.HpPanDev.Array2001Obj;

import com.hp.HpPanDev.SanDevice.DeviceException;

import java.util.Properties;
import java.util.Vector;

public class CArrayMirrorMicroCode
{
    private CArray array;
    private int src = 0;
    private int dest = 1;
    private Vector<String> progress = new Vector<String>();
    private int downloadStatus = 0;

    public CArrayMirrorMicroCode(CArray array)
    {
	this.array = array;
    }

    public void setCopyFw(byte src, byte dest)
    {
	this.src = src;
	this.dest = dest;
    }

    public void doDownload() throws DeviceException
    {
	array.readDownloadableFrus();
	Vector<Integer> controllers = new Vector<Integer>();
	for (int i = 0; i < array.getDownloadableFruCount(); i++)
	    {
		if (array.getDownloadableFru(i).getFruLocation().getComponentType() == 1)
		    controllers.add(Integer.valueOf(i));
	    }
	if (src >= controllers.size() || dest >= controllers.size())
	    {
		throw new DeviceException(1, "The array has no controller " + Math.max(src, dest));
	    }
	String from = "fru." + controllers.get(src) + ".";
	String to = "fru." + controllers.get(dest) + ".";
	Properties p = array.load();
	progress.add("Copying controller code from " + p.getProperty(from + "location").trim()
		     + " to " + p.getProperty(to + "location").trim());
	String revision = p.getProperty(from + "revision", "").trim();
	p.setProperty(to + "revision", revision);
	p.setProperty(to + "firmwareRevision", p.getProperty(from + "firmwareRevision", revision).trim());
	if (p.getProperty(from + "imageBytes") != null)
	    p.setProperty(to + "imageBytes", p.getProperty(from + "imageBytes").trim());
	else
	    p.remove(to + "imageBytes");
	array.store(p);
	progress.add(".");
	progress.add(".");
	progress.add(".");
	progress.add(" done");
	downloadStatus = 1;
    }

    public int getProgressCount()
    {
	return progress.size();
    }

    public String getProgress(int i)
    {
	return progress.get(i);
    }

    public int getDownloadStatus()
    {
	return downloadStatus;
    }
}
