/*
 * Stand-in for the message library: looks keys up in a resource bundle and
 * fills in their {n} placeholders with MessageFormat.
 */
package com.hp.PanUtils.Message;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class Message
{
    private ResourceBundle bundle;

    public Message(String bundleName)
    {
	bundle = ResourceBundle.getBundle(bundleName);
    }

    public String getStr(String key)
    {
	return bundle.getString(key);
    }

    public String getStr(String key, Object arg)
    {
	return getStr(key, new Object[] { arg });
    }

    public String getStr(String key, Object[] args)
    {
	return MessageFormat.format(bundle.getString(key), args);
    }
}
