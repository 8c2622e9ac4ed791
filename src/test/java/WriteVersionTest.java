/*
 * Checks that WriteVersion always prints its version banner and adds the component build details
 * only when given -v. Both runs write to standard output, which the test captures in two separate
 * buffers.
 */
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

public class WriteVersionTest
{
    @Test
    public void printsTheBannerAndWithVTheBuildDetails() throws Exception
    {
	// The real stream is kept so that the finally block can restore it even if main throws.
	// Otherwise later tests would print into a buffer nobody reads.
	PrintStream stdout = System.out;
	ByteArrayOutputStream plain = new ByteArrayOutputStream();
	ByteArrayOutputStream verbose = new ByteArrayOutputStream();
	try
	    {
		System.setOut(new PrintStream(plain, true));
		WriteVersion.main(new String[0]);
		System.setOut(new PrintStream(verbose, true));
		WriteVersion.main(new String[] { "-v" });
	    }
	finally
	    {
		System.setOut(stdout);
	    }
	// The plain run must show the banner but not the build details that -v adds.
	assertTrue(plain.toString().contains("Version 1.09.02 - 0191"));
	assertFalse(plain.toString().contains("Component: Download Clui"));
	assertTrue(verbose.toString().contains("Version 1.09.02 - 0191"));
	assertTrue(verbose.toString().contains("Component: Download Clui"));
    }
}
