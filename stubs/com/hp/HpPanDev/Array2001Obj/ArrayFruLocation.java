/*
 * Stand-in for the device layer's location of a replaceable unit: its path,
 * such as M/C1, and its component type (1 controller, 22 disk, 21, 10).
 */
package com.hp.HpPanDev.Array2001Obj;

public class ArrayFruLocation
{
    private String location;
    private int componentType;

    public ArrayFruLocation(String location, int componentType)
    {
	this.location = location;
	this.componentType = componentType;
    }

    public String getString()
    {
	return location;
    }

    public int getComponentType()
    {
	return componentType;
    }
}
