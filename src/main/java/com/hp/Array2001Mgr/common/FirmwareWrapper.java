package com.hp.Array2001Mgr.common;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.StringTokenizer;

/**
 * Loads a firmware image from disk and records its vendor ID, product ID and revision, taken
 * either from a 0xDEADBEEF-wrapped or FRM header or from the file name.
 */
public class FirmwareWrapper {

	protected boolean validData = false;
	protected boolean validWrappedFile = false;
	protected byte[] rawData;
	protected String vendorID;
	protected String productID;
	private String firmwareRevision;

	public FirmwareWrapper() {
		super();
	}

	public FirmwareWrapper(String filename) throws Exception{
		setFilename(filename);
	}

	/**
	 * Clears all parsed fields first so a failed load never leaves values from an earlier file;
	 * returns whether firmware data is now held.
	 */
	public boolean setFilename(String filename) throws Exception{
		vendorID = null;
		productID = null;
		firmwareRevision = null;
		validData = false;
		validWrappedFile = false;
		rawData = null;

		long numBytes = 0;
		File file = new File(filename);
		
		numBytes = file.length();
		// Files shorter than 1088 bytes are rejected before reading, so the fixed header offsets
		// below stay in bounds.
		if (numBytes == -1 || numBytes < 1088) {
			return validData;
		}

		// The cast assumes the file is under 2 GB.
		byte[] buffer = new byte[(int)numBytes];
		
		//read in data
		FileInputStream in = new FileInputStream(file);
		BufferedInputStream buf_in = new BufferedInputStream(in);

		// A single read may return fewer bytes than requested; the buffer keeps its full length
		// either way.
		try {
			numBytes = buf_in.read(buffer, 0, (int)numBytes);
		} finally {
			buf_in.close();
		}
		if (numBytes <= 0) return validData;

		// a wrapped file starts with the magic number 0xDEADBEEF
		if( (buffer[0] == (byte)0xde) && (buffer[1] == (byte)0xad) && (buffer[2] == (byte)0xbe) && (buffer[3] == (byte)0xef)) {
			//read in Vendor ID, Product ID and firmware revision
			if (validData = removeHeaderInformation( buffer )) {
				validWrappedFile = true;
			}
		}

		// a raw FRM file still carries a header that has to be stripped
		if( !validWrappedFile ) {
			// Only a lowercase or all-uppercase extension counts as FRM; mixed case falls through
			// to name parsing.
			if( filename.endsWith( ".frm" ) || filename.endsWith( ".FRM" ) ) {
				// the user picked a FRM file
				if (validData = removeHeaderInformation( buffer )) {
					validWrappedFile = true;
				}
			} else {
				// not an FRM file, get the data from the filename
				StringTokenizer st = new StringTokenizer(file.getName(), ".");
				int k = 0;
				while (st.hasMoreTokens()) {
					if( k == 0 ) {
						productID = st.nextToken();
					} else if( k == 1 ) {
						firmwareRevision = st.nextToken();
					} else {
						st.nextToken();
					}
					k++;
				}

				// The whole file is kept as firmware data, since there is no header to strip.
				rawData = new byte[buffer.length];
				System.arraycopy( buffer, 0, rawData, 0, buffer.length );
				validData = true;
			}
		}

		return validData;
	}

	/**
	 * Reads the fixed header fields, then copies everything after the header into rawData; returns
	 * false when the stored header length leaves no data.
	 */
	protected boolean removeHeaderInformation( byte[] bb ) {
		int headerLength = 0;
		int dataLength = 0;

		// get the header fields
		vendorID = new String(bb, 64, 8).trim();
		productID = new String(bb, 73, 16).trim();
		firmwareRevision = new String(bb, 90, 4).trim();

		// header length is stored big-endian in bytes 40..43
		for( int i=40; i<=43; i++ ) {
			// For bytes 00 00 04 40 this builds 0x440 = 1088, so data starts at offset 1088.
			headerLength = headerLength <<8;
			headerLength |= (bb[i] & 0xff );
		}
		dataLength = bb.length - headerLength;

		// the header length must leave some firmware data behind it
		if( dataLength > 0 && dataLength < bb.length ) {
			rawData = new byte[dataLength];
			System.arraycopy( bb, headerLength, rawData, 0, dataLength );
			return( true );
		} else {
			return( false );
		}
	}

	public byte[] getFirmware() {
		return( rawData );
	}

	public boolean isValidFirmware() {
		return( validData );
	}

	public boolean isValidWrappedFile() {
		return( validWrappedFile );
	}

	public String getVendorID() {
		return( vendorID );
	}

	public String getProductID() {
		return( productID );
	}

	public String getFirmwareRevision() {
		return( firmwareRevision );
	}

}
