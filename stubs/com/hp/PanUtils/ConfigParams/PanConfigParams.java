/*
 * Stand-in for the configuration library: a key is read from the JVM system
 * properties (java -Dkey=value), else the caller's default is used.
 */
package com.hp.PanUtils.ConfigParams;

public class PanConfigParams
{
    public static String getKeyValue(String key, String defaultValue)
    {
	return System.getProperty(key, defaultValue);
    }
}
