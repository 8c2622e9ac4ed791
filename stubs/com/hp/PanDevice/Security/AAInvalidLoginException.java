/*
 * Stand-in for the sign-in service's refusal: thrown when a login is not accepted.
 */
package com.hp.PanDevice.Security;

public class AAInvalidLoginException extends Exception
{
    public AAInvalidLoginException(String message)
    {
	super(message);
    }
}
