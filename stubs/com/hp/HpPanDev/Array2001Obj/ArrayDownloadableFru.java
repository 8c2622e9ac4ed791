/*
 * Stand-in for the device layer's unit that takes firmware. The download is
 * simulated: doDownload gives the unit in the array file the new revision and
 * records the bytes it received as fru.<n>.imageBytes.
 */
package com.hp.HpPanDev.Array2001Obj;

import com.hp.HpPanDev.SanDevice.DeviceException;
import com.hp.HpPanDev.SanDevice.FruIdentifier;

import java.io.ByteArrayOutputStream;
import java.util.Properties;
import java.util.Vector;

public class ArrayDownloadableFru
{
    private CArray array;
    private int index;
    private ArrayFruLocation location;
    private FruIdentifier identifier;
    private String newFwRev = null;
    private ByteArrayOutputStream image = new ByteArrayOutputStream();
    private boolean online = true;
    private Vector<String> progress = new Vector<String>();
    private int downloadStatus = 0;

    ArrayDownloadableFru(CArray array, int index, ArrayFruLocation location, FruIdentifier identifier)
    {
	this.array = array;
	this.index = index;
	this.location = location;
	this.identifier = identifier;
    }

    public ArrayFruLocation getFruLocation()
    {
	return location;
    }

    public FruIdentifier getFruIdentifier()
    {
	return identifier;
    }

    public void setNewFwRev(String revision)
    {
	newFwRev = revision;
    }

    public void transferBuffer(int length, boolean lastBuffer, byte[] buffer)
    {
	image.write(buffer, 0, length);
    }

    public void setDownloadMode(boolean onlineMode, byte mode)
    {
	online = onlineMode;
    }

    /** Status 1 when the unit took the image, 10 (failed) when no revision or image was sent. */
    public void doDownload() throws DeviceException
    {
	progress.add("Downloading revision " + newFwRev + " to " + location.getString() + (online ? " online" : " offline"));
	if (newFwRev == null || image.size() == 0)
	    {
		progress.add("No firmware image was sent to " + location.getString());
		downloadStatus = 10;
		return;
	    }
	Properties p = array.load();
	String prefix = "fru." + index + ".";
	p.setProperty(prefix + "revision", newFwRev);
	p.setProperty(prefix + "firmwareRevision", newFwRev);
	p.setProperty(prefix + "imageBytes", Integer.toString(image.size()));
	array.store(p);
	progress.add(image.size() + " bytes written to " + location.getString());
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
