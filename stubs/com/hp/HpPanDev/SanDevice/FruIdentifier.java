/*
 * Stand-in for the device layer's identity of a replaceable unit, as the
 * simulated array file gives it.
 */
package com.hp.HpPanDev.SanDevice;

public class FruIdentifier
{
    private String vendorId;
    private String productId;
    private String productRevision;
    private String firmwareRevision;

    public FruIdentifier(String vendorId, String productId, String productRevision, String firmwareRevision)
    {
	this.vendorId = vendorId;
	this.productId = productId;
	this.productRevision = productRevision;
	this.firmwareRevision = firmwareRevision;
    }

    public String getVendorId()
    {
	return vendorId;
    }

    public String getProductId()
    {
	return productId;
    }

    public String getProductRevision()
    {
	return productRevision;
    }

    public String getFirmwareRevision()
    {
	return firmwareRevision;
    }
}
