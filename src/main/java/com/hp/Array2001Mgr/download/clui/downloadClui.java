package com.hp.Array2001Mgr.download.clui;

import com.hp.Array2001Mgr.clui.Armshell;
import com.hp.HpPanDev.Array2001Obj.Array;
import com.hp.HpPanDev.SanDevice.CTarget;
import com.hp.HpPanDev.SanDevice.DeviceException;
import com.hp.HpPanDev.SanDevice.ScsiException;
import com.hp.HpPanDev.SanDevice.Target;
import com.hp.PanDevice.Security.AAInvalidLoginException;
import com.hp.PanUtils.ConfigParams.PanConfigParams;
import com.hp.PanUtils.GTrace;
import com.hp.cssi.security.SessionToken;
import com.hp.cssi.security.client.ClientLoginUI;
import com.hp.cssi.security.client.SecurityClient;

import java.io.PrintStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Base for the download command-line tools: argument parsing, login callbacks, array connection
 * and exit handling shared by subclasses.
 */
public abstract class downloadClui implements ClientLoginUI {
    /**
     * The base and SCSI error bundles are loaded for the default locale; a missing bundle throws
     * here.
     */
    downloadClui() {
        m_baseResource = ResourceBundle.getBundle(m_baseResourceUrl, Locale.getDefault());
        m_mf = new MessageFormat("");
        m_scsiErrorResource = ResourceBundle.getBundle(m_scsiErrorResourceUrl, Locale.getDefault());
    }

    /**
     * Placeholder printed by displayUsage until a subclass sets its own usage text.
     */
    String m_usageModelString = "INTERNAL ERROR";
    static final String m_baseResourceUrl = "com/hp/Array2001Mgr/common/baseResource";
    static final String m_scsiErrorResourceUrl = "com/hp/Array2001Mgr/gui/common/common";

    public static final int DEVICE_EXCEPTION = 1;
    public static final int REMOTE_EXCEPTION = 2;
    public static final int INVALID_DATA_EXCEPTION = 3;
    ResourceBundle m_baseResource = null;
    ResourceBundle m_scsiErrorResource = null;
    String m_childResourceUrl;
    ResourceBundle m_childResource = null;
    MessageFormat m_mf = null;
    Array m_array = null;
    boolean shellMode = false;
    Armshell as = null;
    private String m_userName = null;
    private String m_password = null;

    /**
     * Called from an API user interface to get the user's account name
     * associated with the specified realm.
     */
    public String getUserAccount(String realm) {
        GTrace.trace(this, 1, "GetUserAccount called");
        return m_userName;
    }

    /**
     * Called from an API user interface to get the user's security password
     * for the specified realm and account.
     * Returns the password set by doUserLogin, or null if doUserLogin has not run.
     */
    public String getUserPassword(String realm, String account) {
        GTrace.trace(this, 1, "GetUserPassword called ");
        return m_password;
    }

    /**
     * Sets the login name from the local user and host name and the fixed
     * CLI password.
     */
    public boolean doUserLogin(String realm) {
        // The account name joins the local user name, "_cli_" and the host name.
        GTrace.trace(this, 1, "doUserlogin called ");
        try {
            m_userName = System.getProperty("user.name") + "_cli_" + InetAddress.getLocalHost().getHostName();
            m_password = new String("<CLI_PASSWORD>");
            return true;
        } catch (java.net.UnknownHostException uhe) {
            GTrace.trace(this, 805306369, uhe.getMessage());
            // handleFatalException exits the process outside shell mode, so the false return is
            // reached only in shell mode.
            handleFatalException(downloadClui.EXIT_KEY_UNKNOWN_HOST, downloadClui.EXIT_CODE_UNKNOWN_HOST);
            return false;
        }
    }

    /**
     * Registers this object as the login UI callback before logging in; any failure is only traced
     * and gives null.
     */
    private SessionToken getST() {
        GTrace.trace(this, 1, "GetST called  - Calling setUICallBack ");
        SecurityClient.setUICallback(this);
        GTrace.trace(this, 1, "Called setUICallBack ");
        SessionToken st = null;
        try {
            st = SecurityClient.login(InetAddress.getLocalHost().getHostName());
            GTrace.trace(this, 1073741823, "Login successfully Completed !");
        } catch (Exception ex) {
            GTrace.trace(this, 1073741823, ex.getMessage());
        }
        return st;
    }

    // Mutually exclusive exit codes
    public static final int EXIT_CODE_SUCCESSFUL_COMPLETION = 0;
    public static final int EXIT_CODE_EXECUTION_ERROR = 1;
    public static final int EXIT_CODE_SYNTAX_ERROR = 2;
    public static final int EXIT_CODE_TIMEOUT_ERROR = 3;
    public static final int EXIT_CODE_INVALID_FRU = 4;
    public static final int EXIT_CODE_INVALID_ARRAY_ID = 5;
    public static final int EXIT_CODE_MISSING_RESOURCE = 6;
    public static final int EXIT_CODE_ILLEGAL_PARAMETERS = 7;
    public static final int EXIT_CODE_UNKNOWN_HOST = 8;

    // Resource keys for the exit messages
    public static final String EXIT_KEY_SUCCESSFUL_COMPLETION = "successCompl";
    public static final String EXIT_KEY_EXECUTION_ERROR = "execError";
    public static final String EXIT_KEY_SYNTAX_ERROR = "syntaxError";
    public static final String EXIT_KEY_TIMEOUT_ERROR = "timeoutError";
    public static final String EXIT_KEY_MISSING_RESOURCE = "missingResource";
    public static final String EXIT_KEY_INVALID_FRU = "invalidFru";
    public static final String EXIT_KEY_INVALID_ARRAY_ID = "invalidArrayId";
    public static final String EXIT_KEY_ILLEGAL_PARAMETERS = "invalidParameter";
    public static final String EXIT_KEY_UNKNOWN_HOST = "unknownHost";

    abstract int executeOptions(String[] args);

    void displayUsage(PrintStream out) {
        out.println(m_usageModelString);
    }

    void handleFatalException(String messageKey, int exitCode) {
        System.err.println();
        System.err.println(m_baseResource.getString(messageKey));
        System.err.println();
        displayUsage(System.err);
        System.err.println();
        handleExit(exitCode);
    }

    public void setShellMode(Armshell passInArmshell) {
        shellMode = true;
        as = passInArmshell;
    }

    /**
     * Closes the array connection before leaving, ignoring close errors; in shell mode the code
     * goes to the shell instead of ending the JVM.
     */
    void handleExit(int exitCode) {
        try {
            if (m_array != null)
                m_array.close();
        } catch (DeviceException de) {
        } catch (RemoteException re) {
        }
        if (shellMode)
            as.setExitCode(exitCode);
        else
            System.exit(exitCode);
    }

    /**
     * Opens m_array for the given ID, logging in first when required; on failure m_array may stay
     * null.
     */
    void instanciateArrayObj(String arrayId) {
        boolean securityFlag = com.hp.PanDevice.DevObjFactory.DOFactory.isSDMSecurityOn(arrayId);
        if (securityFlag) {
            GTrace.trace(this, 268435455, "Security is turned on!");
        } else {
            GTrace.trace(this, 268435455, "Security is not on!");
        }
        // log in only when not using the serial port and security is on
        if (PanConfigParams.getKeyValue("USE_SERIAL_PORT", "false").equals("false") && securityFlag) {
            GTrace.trace(this, 1073741823, "Checking for Security ...");
            SessionToken st = getST();
            // A null token means the login failed, so the array is never opened.
            if (st == null) {
                GTrace.trace(this, 1073741823, "Login failed. You are not allowed to access this system");
                System.out.println("Login failed. You are not allowed to access this system");
                handleExit(EXIT_CODE_EXECUTION_ERROR);
                return;
            }
        }
        m_array = (Array) com.hp.PanDevice.DevObjFactory.DOFactory.getDeviceObject(arrayId);
        // A null object is reported through the factory status message without exiting; callers
        // must check m_array.
        if (m_array == null) {
            System.out.println();
            System.out.println(com.hp.PanDevice.DevObjFactory.DOFactory.getStatusMessage());
        } else {
            try {
                // open connection
                m_array.open();
            } catch (Exception e) {
                GTrace.trace(this, 268435457, "Exception: " + e.toString());
                handleExceptions(e, EXIT_CODE_EXECUTION_ERROR);
            }
        }
    }

    /**
     * <P>checks if switch is present in the command string
     * <P>switch has to be of the form "-xx"
     *
     * @param  cmdString   array of strings containing command
     * @param  swch	       switch to be checked
     */
    static boolean isSwitchPresent(String[] cmdString, String swch) {
        // Matching is exact and case-sensitive.
        for (int i = 0; i < cmdString.length; i++) {
            if (cmdString[i].equals(swch))
                return true;
        }
        return false;
    }

    /**
     * <P>checks if option with value is present in the command string
     * <P>Option has to be of the form "-xx yyyyy"
     *
     * @param  cmdString   array of strings containing command
     * @param  option      option to be checked
     */
    static boolean isOptionPresent(String[] cmdString, String option) {
        for (int i = 0; i < cmdString.length; i++) {
            if (cmdString[i].equals(option)) {
                try {
                    // An option with no following token counts as absent; a value starting with
                    // '-' also counts as absent.
                    if (isValue(cmdString[i + 1]))
                        return true;
                    else
                        return false;
                } catch (ArrayIndexOutOfBoundsException aioobe) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     *  Gets the Integer value of the option specified as argument.
     *
     * @param  cmdString	array of string containing command
     * @param  option		option of which existance and value is to be checked
     * @exception InvalidDataException Option is invalid
     */
    static int getIntOptionValue(String[] cmdString, String option) throws InvalidDataException {
        for (int i = 0; i < cmdString.length; i++) {
            if (cmdString[i].equals(option)) {
                try {
                    // If the option is the last token, ArrayIndexOutOfBoundsException is thrown
                    // rather than InvalidDataException.
                    return Integer.valueOf(cmdString[i + 1]).intValue();
                } catch (NumberFormatException nfe) {
                    throw new InvalidDataException();
                }
            }
        }
        throw new InvalidDataException();
    }

    /**
     * <P>Gets the String value of an option
     * <P>Option has to be of the form "-xx value"
     * <P>Throws InvalidDataException if option is not found in the command string
     *
     * @param  cmdString	array of string containing command
     * @param  option		option of which the string value is to be returned
     * @return				String value of the option specified as argument
     * @exception InvalidDataException Option not found in the command string
     */
    static String getStringOptionValue(String[] cmdString, String option) throws InvalidDataException {
        for (int i = 0; i < cmdString.length; i++) {
            // A trailing option without a value throws ArrayIndexOutOfBoundsException; the value
            // itself is not checked.
            if (cmdString[i].equals(option))
                return cmdString[i + 1];
        }
        throw new InvalidDataException();
    }

    /**
     * <P>Gets the long value of an option
     * <P>Option has to be of the form "-xx value"
     * <P>Throws InvalidDataException if option is not found in the command string
     * <P>or if it is not a valid number
     *
     * @param  cmdString	array of string containing command
     * @param  option		option of which the long value is to be returned
     * @return				Long value of the option specified as argument
     * @exception InvalidDataException Option not found or invalid
     */
    static long getLongOptionValue(String[] cmdString, String option) throws InvalidDataException {
        for (int i = 0; i < cmdString.length; i++) {
            if (cmdString[i].equals(option)) {
                try {
                    // Same trailing-option behavior as getIntOptionValue.
                    return Long.parseLong(cmdString[i + 1]);
                } catch (NumberFormatException nfe) {
                    throw new InvalidDataException();
                }
            }
        }
        throw new InvalidDataException();
    }

    /**
     * Returns a boolean
     * if the token secified as argument is a switch
     * else returns false
     *
     * @param  s   switch to be checked
     *
     * @return     True(if s is a switch), False(if s is not a switch)
     */
    static boolean isSwitch(String s) {
        // Any two-character token starting with '-' qualifies, such as "-x" or "--".
        if (s.length() == 2 && s.charAt(0) == '-') {
            return true;
        }
        return false;
    }

    /**
     * Returns a boolean
     * to identify an option value
     * in the given token
     *
     * @param  s   token to be checked
     *
     * @return     True(if s is a option value), False(if s is not a option value)
     */
    static boolean isValue(String s) {
        // An empty string throws StringIndexOutOfBoundsException.
        if (s.charAt(0) != '-')
            return true;
        return false;
    }

    /**
     * Returns a boolean
     * True - if the string is a valid array id
     * False - if it is not
     *
     * @param  targetStr   The string containing the array id
     *
     * @return     True(if array id is valid), False(if array id is not valid)
     */
    static boolean isArrayID(String targetStr) {
        try {
            Target target = new CTarget(targetStr);
            return target.isValid();
        } catch (RemoteException re) {
            return false;
        }
    }

    /**
     * Accepts MMddHHmm (8 characters) or MMddHHmmyyyy (12 characters), hours 1-24; an 8-character
     * value gets the current year appended.
     */
    Date validDateTime(String dateTime) 
    {
		// Outside shell mode handleFatalException exits; in shell mode parsing carries on.
		if(dateTime.length()!=8 && dateTime.length()!=12) 
		{
			System.err.println(m_baseResource.getString("invalidDate"));
			handleFatalException(downloadClui.EXIT_KEY_ILLEGAL_PARAMETERS, downloadClui.EXIT_CODE_ILLEGAL_PARAMETERS);
		}
		Date startDateTime=null;
		 
		
		DateFormat df = new SimpleDateFormat("MMddkkmmyyyy");
		// Strict parsing rejects out-of-range fields such as month 13 rather than rolling them
		// over.
		df.setLenient(false);
		try
		{
			startDateTime=df.parse(dateTime.trim());
		}
		catch(ParseException e)
		{
			// no year given, use the current one
			try
			{
				Date today=new Date();
	        	DateFormat ydf = new SimpleDateFormat("yyyy");
				ydf.setLenient(false);
				// For "01131652" in 2006 this parses "011316522006".
				startDateTime=df.parse(dateTime.trim()+ydf.format(today));
			}
			catch(ParseException pe)
			{
				System.err.println(m_baseResource.getString("invalidDate"));				
				handleFatalException(downloadClui.EXIT_KEY_ILLEGAL_PARAMETERS, downloadClui.EXIT_CODE_ILLEGAL_PARAMETERS);
			}
		}
		// Null after a failed parse in shell mode.
		return startDateTime;
    }

    /**
     * Looks up a message in the subclass bundle; on a missing key it exits, or in shell mode
     * returns null.
     */
    String getStr(String s) 
    {
		try {
			return m_childResource.getString(s);
		} 
		catch (MissingResourceException e) 
		{
			System.err.println("ERROR: Could not load \"" + s + "\" from  the " + m_childResourceUrl + ".properties file.");
	   		handleExit(EXIT_CODE_EXECUTION_ERROR);
		}
		return null;
    }
  
    
    String getStr(String s, Object arg0) {
		Object mfArgs[] = { arg0};
		return getStr(s, mfArgs);
    }
  
    /**
     * m_mf is shared, so each call reapplies its pattern and concurrent calls would interfere.
     */
    String getStr(String s, Object args[]) {
		String pattern = getStr(s);
		if (pattern == null)
			return null;
		m_mf.applyPattern(pattern);
		return m_mf.format(args);
    }
    /**
     * Returns a boolean value for either of "TRUE", "true", "FALSE", "false"
     *
     *
     * @param  input   Should be either "TRUE", "true", "FALSE" or "false"
     * @exception InvalidDataException Data is invalid
     */
    public boolean checkTorF(String input) throws InvalidDataException {
        // Any mix of case is accepted, not just the four spellings listed above.
        if (input.equalsIgnoreCase("TRUE")) {
            return (true);
        } else if (input.equalsIgnoreCase("FALSE")) {
            return (false);
        } else {
            throw new InvalidDataException();
        }
    }

    /**
     * Catch and display all exceptions appropriately
     */

    void handleExceptions(Exception e, int exitCode) 
    {
		// Prints a readable message for the exception and exits with the given code; remote, login
		// and unknown errors always use EXIT_CODE_EXECUTION_ERROR.
		if (e instanceof DeviceException) 
		{
	    	System.err.println();	    	
	    	DeviceException d = (DeviceException)e;	    	
			// type 4 is a SCSI error
			if (d.getType () == 4) 	
			{
				// Assumes every DeviceException of type 4 is a ScsiException; otherwise the cast
				// throws ClassCastException.
				ScsiException s = (ScsiException)e;		    	    					    				
		    	// The key is built from the sense key, ASC and ASCQ, e.g. "scsi_5_36_0".
		    	String scsiErrKey="scsi_"+s.getSC()+"_"+s.getASC()+"_"+s.getASCQ();
		    	String scsiErrCaption="";
		    	String scsiErrBody="";
		    	try
		    	{		    		
		    		scsiErrBody = m_scsiErrorResource.getString(scsiErrKey+"_body");
			    	scsiErrCaption = m_scsiErrorResource.getString(scsiErrKey+"_caption");			    	
		    	}
		    	catch(MissingResourceException mre)
		    	{
		    		// If only the caption is missing, the body already loaded from the bundle is
		    		// replaced by the exception message.
		    		scsiErrBody = e.getMessage(); 
		    		scsiErrCaption = m_scsiErrorResource.getString("unknowncaption");
		    	}
   				System.err.println(scsiErrCaption);
    			System.err.println(scsiErrBody);
    			System.err.println();
		    	handleExit(exitCode);
			}
			else
			{
	    		System.err.println(d.getMessage());
	    		System.err.println();
	    		handleExit(exitCode);
			}
		} 
		else 
		{
		    if (e instanceof InvalidDataException	|| e instanceof MissingResourceException	) 
		    {
				System.err.println();
				System.err.println(e.getMessage());
				System.err.println();
				handleExit(exitCode);
		    }
		    else 
		    {
				if (e instanceof RemoteException) 
				{
				    System.err.println();
				    System.err.println(m_baseResource.getString("remoteException"));
				    System.err.println();
				    handleExit(EXIT_CODE_EXECUTION_ERROR);
				}
				else 
				{
				    if (e instanceof NumberFormatException) 
				    {
						System.err.println();
						System.err.println(m_baseResource.getString("invalidData"));
						System.err.println();
						handleExit(exitCode);
				    }
				    else if (e instanceof AAInvalidLoginException) 
				    {
				    		System.err.println();
				    		System.err.println(e.getMessage());
				    		System.err.println();
				    		handleExit(EXIT_CODE_EXECUTION_ERROR);
				    } else {					    	
				    	System.err.println();
						System.err.println(e.toString());
						System.err.println();					    	
						handleExit(EXIT_CODE_EXECUTION_ERROR);
					}
				}
		    }
		}
	}
}
