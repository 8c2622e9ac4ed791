/*
 * Stand-in for the sign-in service's callback interface: the program implements
 * it, and SecurityClient.login asks it for the account and password.
 */
package com.hp.cssi.security.client;

public interface ClientLoginUI
{
    boolean doUserLogin(String realm);

    String getUserAccount(String realm);

    String getUserPassword(String realm, String account);
}
