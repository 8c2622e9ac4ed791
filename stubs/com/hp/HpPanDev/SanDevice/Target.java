/*
 * Stand-in for the device layer's target: something that names a device.
 */
package com.hp.HpPanDev.SanDevice;

public interface Target
{
    boolean isValid();
}
