/*
 * Stand-in for the sign-in service client. It is not a real sign-in service:
 * login asks the registered callback for an account and password and accepts
 * any pair in which both are non-empty.
 */
package com.hp.cssi.security.client;

import com.hp.PanDevice.Security.AAInvalidLoginException;
import com.hp.cssi.security.SessionToken;

public class SecurityClient
{
    private static ClientLoginUI callback = null;

    public static void setUICallback(ClientLoginUI loginUI)
    {
	callback = loginUI;
    }

    public static SessionToken login(String host) throws AAInvalidLoginException
    {
	if (callback == null || !callback.doUserLogin(host))
	    {
		throw new AAInvalidLoginException("Login to " + host + " was cancelled");
	    }
	String account = callback.getUserAccount(host);
	String password = callback.getUserPassword(host, account);
	if (account == null || account.length() == 0 || password == null || password.length() == 0)
	    {
		throw new AAInvalidLoginException("Login to " + host + " needs an account and a password");
	    }
	return new SessionToken();
    }
}
