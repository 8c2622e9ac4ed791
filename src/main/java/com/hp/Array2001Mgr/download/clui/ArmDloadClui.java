package com.hp.Array2001Mgr.download.clui;

import com.hp.Array2001Mgr.common.FirmwareWrapper;
import com.hp.Array2001Mgr.common.Utilities;
import com.hp.HpPanDev.Array2001Obj.ArrayDownloadableFru;
import com.hp.HpPanDev.Array2001Obj.ArrayFruLocation;
import com.hp.HpPanDev.Array2001Obj.ArrayFwDownload;
import com.hp.HpPanDev.Array2001Obj.ArrayStatus;
import com.hp.HpPanDev.Array2001Obj.CArray;
import com.hp.HpPanDev.Array2001Obj.CArrayMirrorMicroCode;
import com.hp.HpPanDev.SanDevice.FruIdentifier;
import com.hp.PanUtils.ConfigParams.PanConfigParams;
import com.hp.PanUtils.GTrace;
import com.hp.PanUtils.Message.Message;

import java.io.File;
import java.util.StringTokenizer;

public class ArmDloadClui extends downloadClui
{
    // return codes
    private static final int SUCCESS = 0;
    private static final int SYNTAX_ERROR = 1;
    private static final int EXECUTION_ERROR = 2;
    private static final int FILE_ERROR = 3;
    private static final int DOWNLOAD_ERROR = 4;
    private static final int FRU_NOT_FOUND = 5;
    private static final int GET_ARRAY_ERROR = 6;
    private static final int REVISION_ERROR = 7;
    private static final int PRODUCT_ID_ERROR = 8;
    private static final int ARRAY_ERROR = 9;

    private static Message rb = new Message("com.hp.Array2001Mgr.download.clui.ArmDloadClui");

    int iMessageIdx = 0;

    private static String filename = "";
    private static String fruLocation = "";
    private static String productID = "";
    private static String fwFileProductID = "";
    private static String fwFileRevisionID = "";
    private static byte[] inBuffer = null;
    private static long lRead = 0;
    private static boolean isOffline = false;
    private static int fruType = -1;
    private static int maxVendorLength = 0;
    private static int maxProductIdLength = 0;
    private static int maxRevisionLength  = 0;
    private static int maxFruLength  = 0;
    private static FirmwareWrapper FWfile = null;
    private static ArrayFruLocation fruLoc = null;
    private static String initialDir = null;
    private static boolean atLeastOneSuccess = false;
    private static int matchedFruCount = 0;
    private static int intArrayState = 0;
    private static String stringArrayState = null;
    private ArrayStatus stat;

    private static final int FAILURE              = 1;
    private int exitStatus = 0;

    public ArmDloadClui()
    {

    	// InitialDir from the configuration, falling back to the working directory, always ends
    	// with the file separator, so fillInBuffer can prefix a relative file name by plain
    	// concatenation.
    	initialDir = new StringBuffer().append(
		    PanConfigParams.getKeyValue("InitialDir",
						System.getProperty("user.dir"))).append(System.getProperty("file.separator")).toString();
    	// displayUsage, used by handleFatalException, prints this tool's usage text.
    	m_usageModelString = rb.getStr("usageString");

	GTrace.trace( this, 268435455, "ArmDloadClui: Starting ...");
    }

    public static void main(String[] args)
    {
	ArmDloadClui ADC = new ArmDloadClui();

	int iExitCode = SUCCESS;

	iExitCode = ADC.executeOptions(args);
	ADC.handleExit(iExitCode);

    }

    /**
     * Parses the command line and runs one operation, returning one of the codes above as the exit
     * code. The array ID is always the last argument, and for the download switches the firmware
     * file is the one before it. Only the first matching switch, in the order -M, -C, -B, -D, -L,
     * -I, is acted on.
     */
    public int executeOptions(String[] args)
    {
	String arrayID = "";
	// Starts as SYNTAX_ERROR so that a command line with a valid array but no recognised switch
	// falls through to the usage message at the end.
	int status = SYNTAX_ERROR;

	GTrace.trace(this, 268435455, "ArmDloadClui::executeOptions Top of");


	//check for help
	if (isSwitchPresent(args, "-?"))
	    {
		System.out.println(rb.getStr("usageString"));
		System.out.println(rb.getStr("usageSwitchDetail"));
		return SUCCESS;
	    }

	// check to see if any arguments
	if (args.length == 0)
	    {
		System.out.println(rb.getStr("usageString"));
		return SUCCESS;
	    }

	// array should be last argument
	arrayID = args[args.length - 1];

	// instanciate an array if it is valid
	instanciateArrayObj(arrayID);

	// If we don't have an array object, give an error
	if (m_array == null)
	    {
		// Tell the user that we couldn't make an array out of what they gave us
		System.out.println(rb.getStr("syntaxerr", rb.getStr("notAnArray")));
		System.out.println(rb.getStr("usageString"));
		return SYNTAX_ERROR;
	    }

	System.out.println("");

	// check for the -M parameter
	if(isOptionPresent(args, "-M"))
	    {
		if (checkNumberArgs(args, 3) != SUCCESS)
		    return SYNTAX_ERROR;

		//read in the device from the command line if there are enough args
		try
		    {
			fruLocation = getStringOptionValue(args, "-M");
		    }
		catch (InvalidDataException e)
		    {
			GTrace.trace(this, 805306496, "ArmDloadClui::executeOptions() getStringOptionValue threw an exception.");
			System.out.println(rb.getStr("syntaxerr", ""));
			System.out.println(rb.getStr("usageString"));
			return SYNTAX_ERROR;
		    }

		// The -M path returns before the array state check, so a mirror copy is attempted whatever
		// the subsystem state is.
		status = mirrorMicrocode();
		GTrace.trace(this, 805306496, "ArmDloadClui::executeOptions() mirrorMicrocode status: "+status);
		return status;

	    }
	else
	    {
		// check to make sure that the array is ready for microcode loading
		getArrayState();
	
		if (exitStatus == FAILURE)
		    return ARRAY_ERROR;
	
		// A subsystem state value of 12 refuses every download below. Its display string comes
		// from Utilities.
		if (intArrayState == 12)
		    {
			System.out.println(rb.getStr("badArrayState", stringArrayState));
			return ARRAY_ERROR;
		    }
	    }

	// check for any of the other parameters
	// check for -C parameter
	if (isSwitchPresent(args, "-C"))
	    {

		// With -O the expected form is "-C -O file array" (4 arguments), without it "-C file
		// array" (3). Any other count is a syntax error.
		if (isSwitchPresent(args, "-O"))
		    {
			if (checkNumberArgs(args, 4) != SUCCESS)
			    return SYNTAX_ERROR;
			
			isOffline = true;
		    }
		else
		    {
			if (checkNumberArgs(args, 3) != SUCCESS)
			    return SYNTAX_ERROR;
		    }

		filename = args[args.length - 2];
		// A non-negative fruType makes startDownload and the check methods pick the first FRU
		// whose component type equals it. Here that is type 1, while -B uses type 10.
		fruType = 1;

		// Order matters here. fillInBuffer sets the product and revision IDs from the file,
		// checkFileInfo compares them with the FRU, and only then is the download started.
		status = fillInBuffer();
		if (status == SUCCESS)
		    {
			status = checkFileInfo();
		    }
		  
		if (status == SUCCESS)
		    {
			status = startDownload();
		    }
    
		return status;
	    }
    
	// check for -B parameter
	if (isSwitchPresent(args, "-B"))
	    {
		if (isSwitchPresent(args, "-O"))
		    {
			if (checkNumberArgs(args, 4) != SUCCESS)
			    return SYNTAX_ERROR;
			
			isOffline = true;
		    }
		else
		    {
			if (checkNumberArgs(args, 3) != SUCCESS)
			    return SYNTAX_ERROR;
		    }

		filename = args[args.length - 2];
		fruType = 10;

		if (isSwitchPresent(args, "-O"))
		    {
			isOffline = true;
		    }

		status = fillInBuffer();
		if (status == SUCCESS)
		    {
			status = checkFileInfo();
		    }

		if (status == SUCCESS)
		    {
			status = startDownload();
		    }
    
		return status;
	    }

	// check for -D parameter
	if (isSwitchPresent(args, "-D"))
	    {
		status = setFruLocation(args, "-D");
		if (status == SUCCESS)
		    {
			filename = args[args.length - 2];
			status = startBatchDownload();

			// if we had something get downloaded successfully or not on a partial download
			// we need to do a partial reset of the array
			if (atLeastOneSuccess)
			    {
				try
				    {
					System.out.println(rb.getStr("partialReset"));
					m_array.resetSubsystem(false, true);
				    }
				catch (Exception e)
				    {
					System.out.println(rb.getStr("resetFail"));
					status = EXECUTION_ERROR;
				    }
				
				if (status != EXECUTION_ERROR)
				    {
					try
					    {
						// Pauses 15 seconds after a successful partial reset before the program
						// exits.
						Thread.sleep(15000);
					    }
					catch (Exception e)
					    {
					    }
				    }
			    }
		    }

		return status;
	    }
    
	// check for -L parameter
	if (isSwitchPresent(args, "-L"))
	    {
		status = setFruLocation(args, "-L");
		if (status == SUCCESS)
		    {
			filename = args[args.length - 2];
			status = startBatchDownload();
		    }

		return status;
	    }
    
	// check for -I parameter
	if (isOptionPresent(args, "-I"))
	    {
		// The -I form is "-I type array". The letters C, D, L and B select component types 1, 22,
		// 21 and 10 for the listing, and any other letter is a syntax error.
		String list_type = "";

		if (checkNumberArgs(args, 3) != SUCCESS)
		    return SYNTAX_ERROR;

		// get the list_type
		try
		    {
			list_type = getStringOptionValue(args, "-I");
		    }
		catch (InvalidDataException e)
		    {
			GTrace.trace(this, 805306496, "ArmDloadClui::executeOptions() getStringOptionValue threw an exception.");
			System.out.println(rb.getStr("syntaxerr", ""));
			System.out.println(rb.getStr("usageString"));
			return SYNTAX_ERROR;
		    }

		// find out which menu to display from the char that we got
		if (list_type.compareTo("C") == 0)
		    status = displayDevices(1);
		else if (list_type.compareTo("D") == 0)
		    status = displayDevices(22);
		else if (list_type.compareTo("L") == 0)
		    status = displayDevices(21);
		else if (list_type.compareTo("B") == 0)
		    status = displayDevices(10);
		else
		    {
		        // Whatever we got was wrong, and since this is a one way menu
			// we need to kick them out if this was wrong
			System.out.println(rb.getStr("syntaxerr", rb.getStr("wrongIType")));
			System.out.println(rb.getStr("usageString"));
			return SYNTAX_ERROR;
		    }

		return status;
	    }

	if(status == SYNTAX_ERROR)
	    {
		System.out.println(rb.getStr("syntaxerr", ""));
		System.out.println(rb.getStr("usageString"));
	    }
    
	return status;
    }

    /**
     * Returns SUCCESS (0) only when the argument count is exactly check. Otherwise it prints the
     * usage and returns SYNTAX_ERROR.
     */
    private int checkNumberArgs(String[] args, int check)
    {
	// method to make sure that there are a proper number of arguments
	GTrace.trace(this, 268435455, "ArmDloadClui::chckNumberArgs Top of");

	if (args.length != check)
	    {
		// Send out a syntax error message, since we don't have the correct
		// number of arguments
		System.out.println(rb.getStr("syntaxerr", rb.getStr("wrongNumberArgs")));
		System.out.println(rb.getStr("usageString"));
		return SYNTAX_ERROR;
	    }

	return SUCCESS;
    }

    /**
     * Copies controller firmware between the two controllers. By default it copies from 0 to 1,
     * and the location "M/C2" reverses the direction. Progress is polled once a second until the
     * status reaches 1 (done) or 10 to 13 (failed). Any other status keeps the loop going, with no
     * time limit.
     */
    private int mirrorMicrocode()
    {
	int status = SUCCESS;
	int nLastCount = 0;
	int nPCount = 0;
	int delay = 0;
	byte src = 0;
	byte dest = 1;
	String CONTROLLERSLOT1_NAME = "M/C2";
	boolean finished = false;
	CArrayMirrorMicroCode adlFru = null;

	GTrace.trace(this, 268435455, "ArmDloadClui::mirrorMicrocode Top of");

	try
	    {
		// If construction throws, adlFru stays null, and the failure surfaces as an exception on
		// the first call in the next try. That is reported as a copy error.
		adlFru = new CArrayMirrorMicroCode((CArray)m_array);
	    }
	catch (Exception e)
	    {
		// do nothing
	    }

	GTrace.trace(this, 268435455, "ArmDloadClui::mirrorMicrocode set the src and dest controllers");

	// find out if we are copying to the alternate controller
	if (fruLocation.equals(CONTROLLERSLOT1_NAME))
	    {
		src = 1;
		dest = 0;
	    }

	// start the copy process
	try
	    {
		GTrace.trace(this, 268435455, "ArmDloadClui::mirrorMicrocode before call to setCopyFw");
		adlFru.setCopyFw(src, dest);
		GTrace.trace(this, 268435455, "ArmDloadClui::mirrorMicrocode before call to doDownload");
		adlFru.doDownload();

	    }
	catch (Exception e)
	    {
		GTrace.trace(this, 805306496, "ArmDloadClui::mirrorMicrocode() doDownload threw an exception.");
		System.out.println(rb.getStr("copyError"));
		handleExceptions(e, EXECUTION_ERROR);
		exitStatus = FAILURE;
		return EXECUTION_ERROR;
	    }

	// wait for completion or error while reporting progress
	try
	    {
		while (!finished)
		    {
			Thread.sleep(1000);

			nPCount = adlFru.getProgressCount();
			for(int i = nLastCount; i < nPCount; i++)
			    {
				String tempMessage = adlFru.getProgress(i);

				// Single "." progress entries are printed without a newline, so a run of them
				// forms one line of dots.
				if (tempMessage.equals("."))
				    {
					System.out.print(tempMessage);
				    }
				else
				    {
					System.out.println(tempMessage);
				    }
			    }
			// keep track of the last count so next go around we only
			// get new messages
			nLastCount = nPCount;


			// 1 means the copy is done, 10 to 13 are failure states
			status = adlFru.getDownloadStatus();
			if (status == 1)
			    {
				finished = true;
				status = SUCCESS;
			    }
			else if ((status == 10) ||
				 (status == 11) ||
				 (status == 12) ||
				 (status == 13) )
			    {
				finished = true;
				status = DOWNLOAD_ERROR;
			    }
		    }
	    }
	catch (Exception e)
	    {
		GTrace.trace(this, 805306496, "ArmDloadClui::mirrorMicrocode() getDownloadStatus threw an exception.");
		System.out.println(rb.getStr("getDownloadStatusError"));
		handleExceptions(e, EXECUTION_ERROR);
		exitStatus = FAILURE;
		return EXECUTION_ERROR;
	    }

	if (status == SUCCESS)
	    {
		System.out.println(rb.getStr("successful"));
	    }

	return status;
    }

    /**
     * Fills fruLocation either from the given option ("-D loc file array", 4 arguments) or from
     * every FRU whose product ID matches -P ("-D -P id file array", 5 arguments). If neither is
     * present, it is a syntax error.
     */
    private int setFruLocation(String[] args, String option)
    {
	// method to get the fruLocation from the command line

	GTrace.trace(this, 268435455, "ArmDloadClui::setFruLocation Top of");

	if (isOptionPresent(args, option))
	    {
		if (checkNumberArgs(args, 4) != SUCCESS)
		    return SYNTAX_ERROR;

		//read in the device from the command line if there are enough args
		try
		    {
			fruLocation = getStringOptionValue(args, option);
		    }
		catch (InvalidDataException e)
		    {
			GTrace.trace(this, 805306496, "ArmDloadClui::executeOptions() getStringOptionValue threw an exception.");
			System.out.println(rb.getStr("syntaxerr", ""));
			System.out.println(rb.getStr("usageString"));
			return SYNTAX_ERROR;
		    }
	    }
	else
	    {
		if (isOptionPresent(args, "-P"))
		    {
			if (checkNumberArgs(args, 5) != SUCCESS)
			    return SYNTAX_ERROR;

			//read in the device from the command line if there are enough args
			try
			    {
				productID = getStringOptionValue(args, "-P");
			    }
			catch (InvalidDataException e)
			    {
				GTrace.trace(this, 805306496, "ArmDloadClui::executeOptions() getStringOptionValue threw an exception.");
				System.out.println(rb.getStr("syntaxerr", ""));
				System.out.println(rb.getStr("usageString"));
				return SYNTAX_ERROR;
			    }

			getProductFrus();

			if (exitStatus == FAILURE)
			    {
				return FRU_NOT_FOUND;
			    }
		    }
		else
		    {
			// need either a fruLocation or a product ID
			System.out.println(rb.getStr("syntaxerr", rb.getStr("missingFru")));
			System.out.println(rb.getStr("usageString"));
			return SYNTAX_ERROR;
		    }
	    }

	return SUCCESS;
    }

    /**
     * Appends the location of every downloadable FRU whose product ID equals the trimmed productID
     * to fruLocation, as a comma-separated list, e.g. "A" then "A,B". No match leaves fruLocation
     * unchanged, and startBatchDownload then reports that no FRU matched. Errors set exitStatus to
     * FAILURE.
     */
    private void getProductFrus()
    {
	// method to find the device(s) that we need to download to based on the
	// product ID specified on the command line

	ArrayFwDownload arrayDl = null;
	ArrayDownloadableFru workingFru = null;  //place to store the result of readFrus
	FruIdentifier myFruID = null;            //place to store the fru's fruID
	String workingFruLoc = "";   //place to store the fru's fruLocation
	int nCount = 0;
	int matchCount = 0;

	GTrace.trace(this, 268435455, "ArmDloadClui::getProductFrus Top of");

	// read Downloadable Frus and save the Frus into an array
	arrayDl = (ArrayFwDownload) m_array;

	try
	    {
		arrayDl.readDownloadableFrus();
		nCount = arrayDl.getDownloadableFruCount();
	    }
	catch (Exception e)
	    {
		GTrace.trace(this, 805306496, "ArmDloadClui::getProductFrus() readingFru's threw an exception.");
		System.out.println(rb.getStr("readingFrusError"));
		handleExceptions(e, FRU_NOT_FOUND);
		exitStatus = FAILURE;
		return;
	    }

	try
	    {

		for (int i = 0; i < nCount; i++)
		    {
			//place the next fru into the work area
			workingFru = arrayDl.getDownloadableFru(i);
        
			//place the fruID into a string for use later
			workingFruLoc = workingFru.getFruLocation().getString().trim();
        
			myFruID = workingFru.getFruIdentifier();
   
			if (myFruID.getProductId().equals(productID.trim()))
			    {
				if (matchCount > 0)
				    {
					// A comma is added only before the second and later entries, so the list has
					// no leading separator.
					fruLocation = fruLocation.concat(",").concat(workingFruLoc);
				    }
				else
				    {
					fruLocation = fruLocation.concat(workingFruLoc);
				    }
				matchCount++;
			    }
		    }	// end the for loop

	    }
	catch (Exception e)
	    {
		GTrace.trace(this, 805306496, "ArmDloadClui::getProductFrus() getting a fru threw an exception.");
		System.out.println(rb.getStr("gettingFruError"));
		handleExceptions(e, FRU_NOT_FOUND);
		exitStatus = FAILURE;
		return;
	    }

	return;
    }

    /**
     * Loads the firmware file, reduces fruLocation to the FRUs that match the file and still need
     * it, then downloads to them one at a time. It stops at the first failure. fruType is left at
     * -1 here, so startDownload selects each FRU by location.
     */
    private int startBatchDownload()
    {
	int status = SUCCESS;
	int download = SUCCESS;
	int fruCount = 0;
	int doneCount = 0;
	StringTokenizer tFruLocation = null;
	Object[] mfArgs = { "", ""};

	GTrace.trace(this, 268435455, "ArmDloadClui::startBatchDownload Top of");

	// check the firmware file
	status = fillInBuffer();
	if (status != SUCCESS)
	    {
		return FILE_ERROR;
	    }

	// check the fru locations
	checkFruLocations();
	if (exitStatus == FAILURE)
	    {
		return FRU_NOT_FOUND;
	    }


	// parse the fru locations in the list and store them
	tFruLocation = new StringTokenizer(fruLocation, ",");
	fruCount = tFruLocation.countTokens();

	// check to see if we found any FRUs
	if (fruCount == 0)
	    {
		// matchedFruCount tells the two empty cases apart. When it is 0, no listed FRU had the
		// file's product ID. Otherwise all matching FRUs already have the file's revision.
		if (matchedFruCount == 0)
		    {
			System.out.println(rb.getStr("noMatchingFrus"));
			status = FRU_NOT_FOUND;
		    }
		else
		    {
			System.out.println(rb.getStr("noMatchingFrusNeedUpgrading"));
			status = FRU_NOT_FOUND;
		    }
	    }
	else
	    {
		mfArgs[0] = Integer.toString(fruCount);
		mfArgs[1] = fruLocation;
		System.out.println(rb.getStr("foundFru", mfArgs));
	    }

	// go through each fru location and start the download
	while (tFruLocation.hasMoreTokens()  && (download == SUCCESS))
	    {
		doneCount++;
		// fruLocation is overwritten with the current token, so after the loop it names the FRU
		// that failed. The fruNotFound message below relies on that.
		fruLocation = tFruLocation.nextToken();

		mfArgs[0] = Integer.toString(doneCount);
		mfArgs[1] = Integer.toString(fruCount);
		System.out.println(rb.getStr("currentDownload", mfArgs));

		download = startDownload();
		if (download == SUCCESS)
		    {
			atLeastOneSuccess = true;
		    }
	    }

	if (download == FRU_NOT_FOUND)
	    {
		System.out.println(rb.getStr("fruNotFound", fruLocation));
	    }

	if (download != SUCCESS)
	    {
		// doneCount includes the failing FRU. For example, a failure on the 3rd of 5 reports 2 of
		// 5 completed.
		mfArgs[0] = Integer.toString(doneCount - 1);
		mfArgs[1] = Integer.toString(fruCount);
		System.out.println(rb.getStr("BatchFailed", mfArgs));
		status = download;
	    }

	return status;
    }

    /**
     * Checks each comma-separated location against the array's downloadable FRUs and rebuilds
     * fruLocation with only those that match the file's product ID and are not already at its
     * revision. It prints a message for each location it skips: not found, product mismatch, or
     * already current.
     */
    private void checkFruLocations()
    {
	/* Check to make sure the fru exists and is not already the correct revision */
	ArrayFwDownload arrayDl = null;
	ArrayDownloadableFru workingFru = null;  //place to store the result of readFrus
	FruIdentifier myFruID = null;            //place to store the fru's fruID
	String workingFruLoc = "";   //place to store the fru's fruLocation
	String tempFruLocation = "";
	String fruProductID = "";
	String fruRevisionID = "";
	int nCount = 0;
	int matchCount = 0;
	int fruCount = 0;
	StringTokenizer tFruLocation = null;
	int i=0,j=0;
	Object[] mfArgs = { "", ""};

	GTrace.trace(this, 268435455, "ArmDloadClui::checkFruLocations Top of");

	// read Downloadable Frus and save the Frus into an array
	arrayDl = (ArrayFwDownload)m_array;
	// store the original fru locations into a temp places
	tempFruLocation = fruLocation;
	// make sure that fruLocaion is erased before checking for new entries
	fruLocation = "";

	// read frus
	try
	    {
		arrayDl.readDownloadableFrus();
		nCount = arrayDl.getDownloadableFruCount();
	    }
	catch (Exception e)
	    {
		GTrace.trace(this, 805306496, "ArmDloadClui::checkFruLocations() readingFru's threw an exception.");
		System.out.println(rb.getStr("readingFrusError"));
		handleExceptions(e, FRU_NOT_FOUND);
		exitStatus = FAILURE;
		return;
	    }

	try
	    {
		tFruLocation = new StringTokenizer(tempFruLocation, ",");
		fruCount = tFruLocation.countTokens();

		// check each fruLocation to make sure it exists
		for(j = 0; j < fruCount; j++)
		    {
			tempFruLocation = tFruLocation.nextToken();

			for (i = 0; i < nCount; i++)
			    {
				//place the next fru into the work area
				workingFru = arrayDl.getDownloadableFru(i);
				
				//place the fruID into a string for use later
				workingFruLoc = workingFru.getFruLocation().getString().trim();
				
				//check to see if we found the correct FRU location
				if (workingFruLoc.equals(tempFruLocation))
				    {
					fruProductID = workingFru.getFruIdentifier().getProductId();
					
					// check to see if the FRU product ID matches
					if (fruProductID.equals(fwFileProductID.trim()))
					    {
						// Counts product matches whether or not they need upgrading, for the
						// empty-list message in startBatchDownload.
						matchedFruCount++;
						
						// check the current revision of the current fru
						fruRevisionID = workingFru.getFruIdentifier().getProductRevision();
						
						// if it does not need to be upgraded put the fru location in a string
						if (fruRevisionID.equals(fwFileRevisionID.trim()))
						    {
							mfArgs[0] = tempFruLocation;
							mfArgs[1] = fwFileRevisionID;
							System.out.println(rb.getStr("noNeedFru", mfArgs));
						    }
						else
						    {
							if (matchCount > 0)
							    {
								fruLocation = fruLocation.concat(",").concat(workingFruLoc);
							    }
							else
							    {
								fruLocation = fruLocation.concat(workingFruLoc);
							    }
							matchCount++;
						    }
					    }
					else // if fru does not match
					    {
						System.out.println(rb.getStr("mismatchedFru", tempFruLocation));
					    }
					break;
				    }
			    }
			
			// i reaches nCount only when the inner loop ended without the break, meaning no FRU
			// had this location.
			if (i == nCount)
			    {
				System.out.println(rb.getStr("fruNotFound", tempFruLocation));
			    }
		    }
	    }
	catch (Exception e)
	    {
		GTrace.trace(this, 805306496, "ArmDloadClui::checkFruLocations() getting a fru threw an exception.");
		System.out.println(rb.getStr("gettingFruError"));
		handleExceptions(e, FRU_NOT_FOUND);
		exitStatus = FAILURE;
		return;
	    }

	return;
    }

    /**
     * Downloads the loaded firmware to one FRU in four steps: set the new revision, transfer the
     * image, start the download, then poll progress once a second until the status is 1 (done) or
     * 10 to 13 (failed). There is no time limit on the polling. A missing FRU returns
     * FRU_NOT_FOUND without a message. Exceptions return DOWNLOAD_ERROR and set exitStatus to
     * FAILURE.
     */
    private int startDownload()
    {
	int return_status = SUCCESS;
	ArrayDownloadableFru adlFru = null;
	boolean finished = false;
	int status = SUCCESS;
	int nLastCount = 0;
	int nPCount = 0;

	GTrace.trace(this, 268435455, "ArmDloadClui::startDownload Top of");

	// Start the download

	// Get the FRU that we are downloading to using the fruType,
	// or if fruType is equal to -1 then the FRU is picked
	// by its fruLocation

	if (fruType == -1)
	    adlFru = getMatchingFru();
	else
	    adlFru = getFru();

	if (adlFru == null)
	    return_status = FRU_NOT_FOUND;


	// set the FW revision from the downloadable firmware file
	if (return_status == SUCCESS)
	    {
		try
		    {
			GTrace.trace(this, 805306496, "ArmDloadClui::startDownload() setNewFwRev.");
			adlFru.setNewFwRev(fwFileRevisionID);
		    }
		catch (Exception e)
		    {
			GTrace.trace(this, 805306496, "ArmDloadClui::startDownload() doDownload threw an exception.");
			System.out.println(rb.getStr("doDownloadError"));
			handleExceptions(e, DOWNLOAD_ERROR);
			exitStatus = FAILURE;
			return DOWNLOAD_ERROR;
		    }
	    }

	// transfer our file to the download buffer
	if (return_status == SUCCESS)
	    {
		try
		    {
			adlFru.transferBuffer(FWfile.getFirmware().length, true, FWfile.getFirmware());
		    }
		catch (Exception e)
		    {
			GTrace.trace(this, 805306496, "ArmDloadClui::startDownload() transferBuffer threw an exception.");
			System.out.println(rb.getStr("transferBufferError"));
			handleExceptions(e, DOWNLOAD_ERROR);
			exitStatus = FAILURE;
			return DOWNLOAD_ERROR;
		    }
	    }

	// start the download process
	if (return_status == SUCCESS)
	    {
		try
		    {

			if (isOffline)
			    {
				// Offline mode has to be selected before doDownload starts the transfer.
				adlFru.setDownloadMode(false, (byte) 7);
			    }

			adlFru.doDownload();
		    }
		catch (Exception e)
		    {
			GTrace.trace(this, 805306496, "ArmDloadClui::startDownload() doDownload threw an exception.");
			System.out.println(rb.getStr("doDownloadError"));
			handleExceptions(e, DOWNLOAD_ERROR);
			exitStatus = FAILURE;
			return DOWNLOAD_ERROR;
		    }
	    }

	// wait for completion or error while reporting progress
	if (return_status == SUCCESS)
	    {
		try
		    {
			while (!finished)
			    {
				Thread.sleep(1000);

				nPCount = adlFru.getProgressCount();
				for(int i = nLastCount; i < nPCount; i++)
				    {
					System.out.println(adlFru.getProgress(i));
				    }
				// keep track of the last count so next go around we only
				// get new messages
				nLastCount = nPCount;


				// 1 means the download is done, 10 to 13 are failure states
				status = adlFru.getDownloadStatus();
				if (status == 1)
				    {
					finished = true;
				    }
				else if ((status == 10) ||
					 (status == 11) ||
					 (status == 12) ||
					 (status == 13) )
				    {
					finished = true;
					return_status = DOWNLOAD_ERROR;
				    }
			    }
		    }
		catch (Exception e)
		    {
			GTrace.trace(this, 805306496, "ArmDloadClui::startDownload() getProgress threw an exception.");
			System.out.println(rb.getStr("getDownloadStatusError"));
			handleExceptions(e, DOWNLOAD_ERROR);
			exitStatus = FAILURE;
			return DOWNLOAD_ERROR;
		    }
	    }
    
	if (return_status == SUCCESS)
	    {
		    System.out.println(rb.getStr("successful"));
	    }

	return return_status;
    }

    /**
     * Validates the firmware file and loads it into FWfile, setting fwFileProductID and
     * fwFileRevisionID for the later checks. Returns FILE_ERROR if the file is missing, is a
     * directory, is unreadable, or is not valid firmware.
     */
    private int fillInBuffer()
    {
	// method that will open the firmware file specified by
	// filename and keep it for use by the transferBuffer function
	File inFile = new File(filename);
	int return_status = SUCCESS;

	GTrace.trace(this, 268435455, "ArmDloadClui::fillInBuffer Top of");


	// check that the filename is an absulte path, if not add
	// on the initialDir info
	if (!inFile.isAbsolute())
	    {
		// The filename field itself is rewritten, so later messages show the resolved path. For
		// example, a file "fw.bin" with an InitialDir of "/opt/x/" becomes "/opt/x/fw.bin".
		filename = new StringBuffer().append(initialDir).append(filename).toString();
		inFile = new File(filename);
	    }

	// check that the filename is correct.
	if(!inFile.exists())
	    {
		System.out.println(rb.getStr("filenameErr"));
		System.out.println(rb.getStr("fileDoesNotExist",filename));
		return_status = FILE_ERROR;
	    }
	else if(!inFile.isFile())
	    {
		System.out.println(rb.getStr("filenameErr"));
		System.out.println(rb.getStr("fileIsADirectory",filename));
		return_status = FILE_ERROR;
	    }
	else if(!inFile.canRead())
	    {
		System.out.println(rb.getStr("getFileError"));
		System.out.println(rb.getStr("readingFileError"));
		return_status = FILE_ERROR;
	    }

	// if the file exists and is ok then open the file and read it in
	if (return_status == SUCCESS)
	    {

		try
		    {
			FWfile = new FirmwareWrapper(filename);

			//check if the firmware file is right or not
			if (FWfile.isValidFirmware())
			    {
				fwFileProductID = FWfile.getProductID();
				fwFileRevisionID =  FWfile.getFirmwareRevision();
			    }
			else
			    {
				System.out.println(rb.getStr("fileError"));
				System.out.println(rb.getStr("possibleFileErrors"));
				return_status = FILE_ERROR;
			    }
		    }
		catch (Exception e)
		    {
			// Inform the user that the file was not good
			System.out.println(rb.getStr("fileError"));
			System.out.println(rb.getStr("possibleFileErrors"));
			return_status = FILE_ERROR;
		    }
	    }

	return return_status;

    }

    /**
     * Returns the downloadable FRU whose trimmed location equals the trimmed fruLocation, or null
     * if none matches or reading fails.
     */
    private ArrayDownloadableFru getMatchingFru()
    {
	ArrayFwDownload arrayDl = null;
	ArrayDownloadableFru workingFru = null;  //place to store the result of readFrus
	String workingFruLoc = "";   //place to store the fru's fruLocation
	int nCount = 0;
	int i = 0;

	GTrace.trace(this, 268435455, "ArmDloadClui::getMatchingFru Top of");

	// use the array as an ArrayFwDownload
	arrayDl = (ArrayFwDownload)m_array;

	// get the downloadable Frus
	try
	    {
		arrayDl.readDownloadableFrus();
		nCount = arrayDl.getDownloadableFruCount();
		i = 0;
	    }
	catch (Exception e)
	    {
		GTrace.trace(this, 805306496, "ArmDloadClui::getMatchingFru() readingFrus threw an exception.");
		System.out.println(rb.getStr("readingFrusError"));
		handleExceptions(e, FRU_NOT_FOUND);
		return null;
	    }

	// go through the list of downloadable Frus and compare the fruLocations
	try
	    {
		for (; i < nCount; i++)
		    {
			//place the next fru into the work area
			workingFru = arrayDl.getDownloadableFru(i);
				
			//place the fruID into a string for use later
			workingFruLoc = workingFru.getFruLocation().getString().trim();
				
			//check to see if we found the correct FRU location
			if (workingFruLoc.equals(fruLocation.trim()))
			    {
				break;
			    }
		    }
	    }
	catch (Exception e)
	    {
		GTrace.trace(this, 805306496, "ArmDloadClui::getMatchingFru() getting a fru threw an exception.");
		System.out.println(rb.getStr("gettingFruError"));
		handleExceptions(e, FRU_NOT_FOUND);
		return null;
	    }

	// i equals nCount only when the loop ran out without finding a match. That includes the case
	// of an array with no downloadable FRUs.
	if (i == nCount)
	    {
 		return null;
	    }

	return workingFru;
    }

    /**
     * Returns the first downloadable FRU whose component type equals fruType, or null. Only the
     * first FRU of that type is ever used for -C and -B.
     */
    private ArrayDownloadableFru getFru()
    {
	/* Method that will get the first FRU of the current fruType
	 * from the array
	 */
	ArrayDownloadableFru workingFru = null;  //place to store the result of readFrus
	int nCount = 0;
	int i = 0;

	GTrace.trace(this, 268435455, "ArmDloadClui::getFru Top of");

	// use the array as an ArrayFwDownload
	ArrayFwDownload arrayDl = (ArrayFwDownload)m_array;

	try
	    {
		arrayDl.readDownloadableFrus();
		nCount = arrayDl.getDownloadableFruCount();
		i = 0;
	    }
	catch (Exception e)
	    {
		GTrace.trace(this, 805306496, "ArmDloadClui::getFru() readingFru's threw an exception.");
		System.out.println(rb.getStr("readingFrusError"));
		handleExceptions(e, FRU_NOT_FOUND);
		return null;
	    }

	try
	    {
		for (; i < nCount; i++)
		    {
			//place the next fru into the work area
			workingFru = arrayDl.getDownloadableFru(i);
        
			//get the fruLocation
			ArrayFruLocation workingFruLoc = (ArrayFruLocation)workingFru.getFruLocation();
        
			//check to see if we found the correct FRU type
			if (workingFruLoc.getComponentType() == fruType)
			    {
				break;
			    }
		    }
	    }
	catch (Exception e)
	    {
		GTrace.trace(this, 805306496, "ArmDloadClui::getFru() getting a fru threw an exception.");
		System.out.println(rb.getStr("gettingFruError"));
		handleExceptions(e, FRU_NOT_FOUND);
		return null;
	    }

	if (i == nCount) {return null;}

	return workingFru;
    }

    /**
     * Prints a table of vendor, product ID, revision and location for the FRUs of component type
     * devType. Column widths come from getColumnWidths, which reads the FRUs separately. An empty
     * match prints "noneFound" and still returns SUCCESS.
     */
    private int displayDevices(int devType)
    {
	/* Method that will display a table of fru information based on
	 * the type of device that we are looking for.
	 */

	int nCount = 0;
	int wCount = 0;
	ArrayFwDownload arrayDl = null;
	ArrayDownloadableFru adlFru = null;
	ArrayFruLocation myFruLoc = null;
	FruIdentifier myFruID = null;
	String vendor = null;
	String productID = null;
	String revision = null;
	String fru = null;
	int status = SUCCESS;

	GTrace.trace(this, 268435455, "ArmDloadClui::displayDevices Top of");

	// store the information about the max string length of each of
	// the outputs
	getColumnWidths();

	if (exitStatus == FAILURE)
	    return FRU_NOT_FOUND;

	// read Downloadable Frus and save the Frus into an array
	arrayDl = (ArrayFwDownload)m_array;

	try
	    {
		arrayDl.readDownloadableFrus();
		nCount = arrayDl.getDownloadableFruCount();
	    }
	catch (Exception e)
	    {
		GTrace.trace(this, 805306496, "ArmDloadClui::displayDevices() readingFru's threw an exception.");
		System.out.println(rb.getStr("readingFrusError"));
		handleExceptions(e, FRU_NOT_FOUND);
		return FRU_NOT_FOUND;
	    }


	//pad the fields with spaces
	vendor = padStringToWidth(rb.getStr("vendor"), maxVendorLength);
	productID = padStringToWidth(rb.getStr("productID"), maxProductIdLength);
	revision = padStringToWidth(rb.getStr("revision"), maxRevisionLength);
	fru = padStringToWidth(rb.getStr("fruLocation"), maxFruLength);

	// print the column headers
	System.out.println("");
	System.out.print(vendor);
	System.out.print(productID);
	System.out.print(revision);
	System.out.println(fru);


	// print the table rows with padding where necessary
	try
	    {

		for(int i = 0; i < nCount; i++)
		    {
			//look at the next fru
			adlFru = arrayDl.getDownloadableFru(i);
		 
			// get fruID and fruLocation information
			myFruID = adlFru.getFruIdentifier();
			myFruLoc = (ArrayFruLocation)adlFru.getFruLocation();
		
			//process the fruID information
			vendor = myFruID.getVendorId();
			productID = myFruID.getProductId();
			// This revision rule must stay the same as the one in getColumnWidths, or the padding
			// will not fit the printed values.
			if (productID.equals("NI2040")) {
			    revision = myFruID.getFirmwareRevision();
			} else {
			    revision = myFruID.getProductRevision();
			}
		

			// get the location path
			fru = myFruLoc.getString();
		
			// if there is a match, print its info to the screen
			if (myFruLoc.getComponentType() == devType)
			    {
				//pad the fields with spaces
				vendor = padStringToWidth(vendor, maxVendorLength);
				productID = padStringToWidth(productID, maxProductIdLength);
				revision= padStringToWidth(revision, maxRevisionLength);
				fru = padStringToWidth(fru, maxFruLength);

				// print the fields to the screen
				System.out.print(vendor);
				System.out.print(productID);
				System.out.print(revision);
				System.out.println(fru);

				// up the count of working frus
				wCount++;
			    }
		    }

	    }
	catch (Exception e)
	    {
		GTrace.trace(this, 805306496, "ArmDloadClui::displayDevices() getting a fru threw an exception.");
		System.out.println(rb.getStr("gettingFruError"));
		handleExceptions(e, FRU_NOT_FOUND);
		return FRU_NOT_FOUND;
	    }

	// check to see if anything matched the search criteria
	if (wCount == 0)
	    {
		System.out.println(rb.getStr("noneFound"));
	    }

	return SUCCESS;
    }

    /**
     * Sets each column width to its label length + 2, or the longest value + 1 if that is larger.
     * This leaves at least one space between columns. For example, a 6-character label gives 8,
     * and a 10-character vendor raises it to 11.
     */
    private void getColumnWidths()
    {
	/* Method that will find the column widths needed to
	 * display the downloadable FRUs of the array
	 */
	int nCount = 0;
	ArrayFwDownload arrayDl = null;
	ArrayDownloadableFru adlFru = null;
	ArrayFruLocation myFruLoc = null;
	FruIdentifier myFruID = null;
	String vendor = null;
	String productID = null;
	String revision = null;
	String fru = null;

	GTrace.trace(this, 268435455, "ArmDloadClui::getColumnWidths Top of");

	// read Downloadable Frus and save the Frus into an array
	arrayDl = (ArrayFwDownload)m_array;
	try
	    {
		arrayDl.readDownloadableFrus();
		nCount = arrayDl.getDownloadableFruCount();
	    }
	catch (Exception e)
	    {
		GTrace.trace(this, 805306496, "ArmDloadClui::getColumnWidths() readingFru's threw an exception.");
		System.out.println(rb.getStr("readingFrusError"));
		handleExceptions(e, FRU_NOT_FOUND);
		exitStatus = FAILURE;
		return;
	    }

	// set the lengths for the label strings
	maxVendorLength = rb.getStr("vendor").length() + 2;
	maxProductIdLength = rb.getStr("productID").length() + 2;
	maxRevisionLength = rb.getStr("revision").length() + 2;
	maxFruLength = rb.getStr("fruLocation").length() + 2;


	// Now look for any fields that are longer and save each max length
	try
	    {

		for(int i = 0; i < nCount; i++)
		    {
			adlFru = arrayDl.getDownloadableFru(i);

			// get fruID and fruLocation information

			myFruID = adlFru.getFruIdentifier();
			myFruLoc = (ArrayFruLocation)adlFru.getFruLocation();

			//get the information out of the fruID
			vendor = myFruID.getVendorId();
			productID = myFruID.getProductId();
			if (productID.equals("NI2040")) {
			    revision = myFruID.getFirmwareRevision();
			} else {
			    revision = myFruID.getProductRevision();
			}

			// get the location path
			fru = myFruLoc.getString();

			//check the length of the strings and save any maximum length
			if ((vendor.length() + 1) > maxVendorLength)
			    maxVendorLength = vendor.length() + 1;

			if ((productID.length() + 1)  > maxProductIdLength)
			    maxProductIdLength = productID.length() + 1;
	
			if ((revision.length() + 1) > maxRevisionLength)
			    maxRevisionLength = revision.length() + 1;

			if ((fru.length() + 1) > maxFruLength)
			    maxFruLength = fru.length() + 1;
		
		    }


	    }
	catch (Exception e)
	    {
		GTrace.trace(this, 805306496, "ArmDloadClui::getColumnWidths() getting a fru threw an exception.");
		System.out.println(rb.getStr("gettingFruError"));
		handleExceptions(e, FRU_NOT_FOUND);
		exitStatus = FAILURE;
		return;
	    }

	return;
    }

    /**
     * Pads with trailing spaces up to width. Longer strings are returned unchanged, never cut.
     */
    private String padStringToWidth(String tempString, int width)
    {
	// method to pad a string to a specified size
	GTrace.trace(this, 268435455, "ArmDloadClui::padStringToWidth Top of");

	// simple loop to pad a string
	while (tempString.length() < width)
	    {
		tempString = tempString.concat(" ");
	    }

	return tempString;
    }

    /**
     * Checks the product ID first and the revision only if it matches. Both use the first FRU of
     * fruType. A revision error means the FRU already has the file's revision. An exception while
     * reading an ID counts as SUCCESS.
     */
    private int checkFileInfo()
    {
	int return_status = SUCCESS;
	Object[] mfArgs = {"", ""};  // string to use to get messages

	// method to check the the product ID and revision coming from
	// to the firmware file with the product ID and revision comming
	// from the FRU

	// get product ID of drives that match file
	return_status = checkProductID();
	if (return_status == SUCCESS)
	    {
		// get the revision of the drives that match the firmware file
		return_status = checkRevision();
		if (return_status != SUCCESS)
		    {
			try
			    {
				// fruLoc is set only by checkRevision when it reports REVISION_ERROR. A
				// FRU_NOT_FOUND result leaves it unset, and the message then shows "unknown".
				mfArgs[0] = fruLoc.getString();
			    }
			catch (Exception e)
			    {
				mfArgs[0] = "unknown";
			    }

			mfArgs[1] = fwFileRevisionID;
			System.out.println(rb.getStr("revisionError", mfArgs));
		    }
	    }
	else
	    {
		System.out.println(rb.getStr("productError", fwFileProductID));
	    }

	return return_status;
    }

    private int checkRevision()
    {
	String fruRevisionID = "";
	ArrayDownloadableFru adlFru = null;
	int return_status = SUCCESS;

	GTrace.trace(this, 268435455, "ArmDloadClui::checkRevision Top of");

	// check the fru revision to see if it matches the firmware file
	adlFru = getFru();

	// check if fru exists
	if(adlFru == null)
	    return FRU_NOT_FOUND;

	try
	    {
		// check if the fru is already at the right revision
		fruRevisionID = adlFru.getFruIdentifier().getProductRevision();
		if (fruRevisionID.equals(fwFileRevisionID.trim()))
		    {
			fruLoc = (ArrayFruLocation)adlFru.getFruLocation();

			// send a message that there is a problem with the revision
			return_status = REVISION_ERROR;
		    }
		else
		    {
			// tell the user that we are doing the load
			return_status = SUCCESS;
		    }
	    }
	catch (Exception e)
	    {
		// An unreadable revision does not block the download.
		return_status = SUCCESS;
	    }

	return return_status;
    }

    private int checkProductID()
    {
	String fruProductID = "";
	ArrayDownloadableFru adlFru = null;
	int return_status = SUCCESS;

	GTrace.trace(this, 268435455, "ArmDloadClui::checkProductID Top of");

	// check the fru product ID
	adlFru = getFru();

	// check if fru exists
	if(adlFru == null)
	    return FRU_NOT_FOUND;

	try
	    {
		fruProductID = adlFru.getFruIdentifier().getProductId();
		// check if the FRU product ID matches
		if (fruProductID.equals(fwFileProductID.trim()))
		    {
			// tell the user that we are doing the load
			return_status = SUCCESS;
		    }
		else
		    {
			return_status = PRODUCT_ID_ERROR;
		    }
	    }
	catch (Exception e)
	    {
		// An unreadable product ID does not block the download.
		return_status = SUCCESS;
	    }

	return return_status;
    }

    /**
     * Reads the subsystem state into intArrayState and stringArrayState. On failure it sets
     * exitStatus to FAILURE and leaves both as they were.
     */
    private void getArrayState()
    {
	// method to read the current subsystem state of the array

	GTrace.trace(this, 268435455, "ArmDloadClui::getArrayState Top of");

	try
	    {
		m_array.readStatus();
		stat = m_array.getArrayStatus();
		stringArrayState = Utilities.getArraySubsysStateString(stat.getSubsysState());
		intArrayState = stat.getSubsysState();
	    }
	catch (Exception e)
	    {
		// unable to get current subsystem status
		System.out.println(rb.getStr("readStatusError"));
		handleExceptions(e, ARRAY_ERROR);
		exitStatus = FAILURE;
		return;
	    }

	GTrace.trace(this, 268435455, "ArmDloadClui::getArrayState Bottom of");
    }
}
