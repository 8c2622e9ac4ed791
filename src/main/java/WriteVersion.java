 public class WriteVersion 
 {

   static String verboseMsg ="Main Build Started: ${main_start}\nComponent: Download Clui\nComponent Build Started: Fri January 13 16:52:27 GMT+05:30 2006\nHost Info: Windows 2003 x86 5.2 buildhost.example\n\n";
   public static String stdMsg     ="Copyright (c) 2000-2005 Sample Vendor Inc.\nCommand View VA  Date: 060113\nVersion 1.09.02 - 0191  \nBuild Info: cvsdm1.09.02 CVSDM_1.09.02_RC1\n\n";
   public static String revMsg="1.09.02 - 0191  - 060113";

   public static void main(String[] args)
   {

      System.out.println(stdMsg);
      // Checking the length first stops args[0] from throwing when no arguments are given; only
      // the first argument is examined.
      if (args.length >= 1) 
      {
         if (args[0].equals("-v")){	
	   System.out.println(verboseMsg);
         }

      }
   }

 }
