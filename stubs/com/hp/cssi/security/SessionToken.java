/*
 * Stand-in for the sign-in service's session token: SecurityClient.login hands
 * one out for a signed-in account; the program only checks that it got one.
 */
package com.hp.cssi.security;

public class SessionToken
{
}
