package com.hp.Array2001Mgr.download.clui;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A class used to handle exceptions that may occur because of invalid user data within downloadClui
 *
 *
 */
public class InvalidDataException extends Exception
{ 

    private ResourceBundle rb;
	private String m_message;

	/**
	 *
	 *  Constructor with no arguments
	 */
    public InvalidDataException()
	{
		try
		{
            // The bundle name is the shared base resource of the download CLI.
            rb =  ResourceBundle.getBundle(downloadClui.m_baseResourceUrl);
			m_message = rb.getString("invalidData");

		}
		catch(MissingResourceException m)
		{
            // If the bundle itself could not be loaded, rb is still null and the exception's own
            // message is printed.
            System.err.println(rb != null ? rb.getString("missingResource") : m.getMessage());
            // Ends the JVM outright instead of reaching handleExit, so shell mode is not honored
            // here.
            System.exit(downloadClui.EXIT_CODE_MISSING_RESOURCE);
		}
	}

	/**
	 *
	 *  Constructor with a string argument
	 *
	 *
	 */
    public InvalidDataException( String msg )
	{
		// The message is used as given, without a resource lookup.
		m_message = msg;
	}

	/**
	 *
	 *  Returns the message of this exception.
	 *
	 * @return  The m_message object variable.
	 *
	 */
    public String getMessage()
	{
		return m_message;
	}

}
