/*
 * Stand-in for the device layer's list of an array's units that take firmware;
 * CArray implements it over the simulated array file.
 */
package com.hp.HpPanDev.Array2001Obj;

import com.hp.HpPanDev.SanDevice.DeviceException;

public interface ArrayFwDownload
{
    void readDownloadableFrus() throws DeviceException;

    int getDownloadableFruCount();

    ArrayDownloadableFru getDownloadableFru(int index);
}
