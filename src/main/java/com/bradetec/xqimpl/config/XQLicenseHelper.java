/*
 * Looks up the container control code and the evaluation timestamp for one version by JNDI, then
 * validates them and builds the license banner text. The constructors fetch both configuration
 * objects, and the getters read through to them. validate decodes the control code, maps the
 * product to an edition and, for evaluation codes, checks the days remaining before filling
 * m_licenseText. getLicenseText returns null until validate has built the text without an
 * exception. The static checkLicense methods only test that a control code decodes and do not
 * touch the directory.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.xq.XQLog;
import com.bradetec.xqimpl.Version;
import com.bradetec.xqimpl.util.crypto.DES;
import com.bradetec.xqimpl.util.license.LicenseDecoder;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.io.BufferedWriter;
import java.io.StringWriter;

import javax.naming.Context;

public class XQLicenseHelper
{    
	static final int PRODUCT_ENTERPRISE = 2034;
	static final int PRODUCT_DEVELOPER = 2033;
	static final int PRODUCT_EVALUATION = 2030;
	static final int PRODUCT_FT = 2488;
	static final int PRODUCT_RETAIL = 2489;

	private XQLicenseCodeConfig m_license;
	private XQLicenseTimestampConfig m_timestamp;
	private String m_licenseText;
	
	private String m_version;
	
	public XQLicenseHelper (Context ctx) throws Exception 
	{
		this(ctx, Version.getMajorMinorVersion ());
	}
	
	public XQLicenseHelper (Context ctx, String version) throws Exception 
	{
		m_version = version;
		// Both lookup paths include m_version; the control code sits under the container subtree
		// and the timestamp does not. A failed lookup or a bad cast propagates out of the
		// constructor.
		m_license = (XQLicenseCodeConfig)ctx.lookup("license/sonicxq/container/" + m_version + "/" + "controlcode");
		m_timestamp = (XQLicenseTimestampConfig)ctx.lookup("license/sonicxq/" + m_version + "/" + "timestamp");
	}

	//
	// Static function to verify the syntactics of a control code
	//
	public final static void checkLicense (String controlcode) throws Exception
	{
		checkLicense (controlcode, Version.getMajorVersion() + "." + Version.getMinorVersion());
	}
	
	//
	// Static function to verify the syntactics of a control code
	//
	public final static void checkLicense (String controlcode, String version) throws Exception
	{
		try
		{
			// The decoder is built only so that its constructor can reject a malformed code, and
			// it is then discarded; the cause's message is dropped from the rethrown exception.
			new LicenseDecoder (version, controlcode);
		}	
		catch (Exception e)
		{
			// We re-throw to provide an easier to understand error message.
			throw new Exception ("Invalid Control Code. Please be sure that the license key (" + controlcode + ") is correct.");
		}
	}
	
    //
	// instance functions to return values from the DS
	//
    public String getLicenseKey ()
    {
    	return m_license.getControlCode();
    }
    
    public long getTimeStamp ()
    {
    	return m_timestamp.getTimestamp();
    }
    
    public String getLicenseText ()
    {
    	return m_licenseText;
    }
    
	public void validate () throws Exception
	{
		LicenseDecoder decoder=null;
		XQLog log = XQLogImpl.getInstance();
		try
		{ 
			// Unlike checkLicense, this rethrow keeps the decoder's message alongside the stored
			// key.
			decoder = new LicenseDecoder(m_version, getLicenseKey());
		}
		catch (Exception e)
		{
			// We re-throw to provide an easier to understand error message.
			throw new Exception ("Invalid Control Code (" + e.getMessage() + "). Please be sure that the license key entered in the DS (" + getLicenseKey() + ") is correct.");
		}

		// 
		// Verify the license
		//
		String edition = null;
		String evalText = null;
		String expireText = null;
		String licenseString = null;
		switch (decoder.getProduct())
		{
			case PRODUCT_EVALUATION:
				{
					edition = "Evaluation Edition";
					long milliSecsInADay = 24 * 60 * 60 * 1000;
					long timeStamp = getTimeStamp ();
					DES encrpytor = new DES ();
					// The stored timestamp is encrypted, and it is decrypted with
					// PRODUCT_EVALUATION as the second argument before it is compared with the
					// clock.
					timeStamp = encrpytor.decryptLong (timeStamp, PRODUCT_EVALUATION);
					long currentTime = System.currentTimeMillis();
					long deltaTime = currentTime - timeStamp;
					// A timestamp later than now would give negative days used and extend the
					// evaluation, so it is rejected.
					if (deltaTime < 0) {
						throw new Exception("Timestamp from DS is corrupt. Could not validate the license key.");
					}
					// Integer division counts only whole days, so 47 hours elapsed gives daysUsed
					// 1. With a count of 30 and 10 days used, daysLeft is 20; a result of zero or
					// less means the evaluation has expired.
					long daysUsed = deltaTime / milliSecsInADay;
					int count = decoder.getCount();
					int daysLeft = count - (int) daysUsed;
					if (daysLeft <= 0)
					{
						String tempstring =  "This " + count + "-day evaluation version of Sonic ESB has expired. " +  
								"If you wish to inquire about purchasing a license or extending " + 
							"the evaluation period, please contact the Sonic team at eval@vendor.example.";
						log.logError(tempstring);
						throw (new Exception("License Key Expired."));
					}
					evalText = "You are currently using a time limited evaluation version of " + 
					Version.getProductDisplayName () + ". If you have any questions " + 
						"please contact eval@vendor.example.";
					// The text is singular only for exactly one day, so 1 gives "1 day." and 20
					// gives "20 days."
					expireText = "The evaluation version will expire in " +
						daysLeft + (daysLeft > 1 ? " days." : " day.");
				}
				break;

			case PRODUCT_RETAIL:
				edition = "Remote Site Edition";
				break;

			case PRODUCT_FT:
				edition = "Fault Tolerant Edition";
				break;
				
			case PRODUCT_DEVELOPER:
				edition = "Professional Developer Edition";
				break;
				
			case PRODUCT_ENTERPRISE:
				edition = "Enterprise Edition";
				break;

			default:
				// A product code outside the five known constants fails validation before any text
				// is built.
				throw new Exception("Invalid product code: " + decoder.getProduct ());
		}
		licenseString = "Serial Number: " + decoder.getSerial ();
		try
		{
			StringWriter strWriter = new StringWriter();
			BufferedWriter writer = new BufferedWriter(strWriter);

			writer.newLine();
			writer.newLine();
			writer.write("\t" + Version.getProductDisplayName () + " " + edition + " [" + licenseString + "]");
			writer.newLine();
			writer.write("\t" + Version.getReleaseName ());
			writer.newLine();
			// A char concatenated with a String still yields a String, so this line is indented
			// with a tab like the others.
			writer.write('\t' + Version.getCopyrightInfo ());
			writer.newLine();
			writer.write("\tAll rights reserved.");
			writer.newLine();
			writer.newLine();
			// These two blocks only write for evaluation codes, because that is the only case that
			// sets evalText and expireText.
			if (evalText != null)
			{
				writer.write(evalText);
				writer.newLine();
				writer.newLine();
			}
			if (expireText != null)
			{
				writer.write(expireText);
				writer.newLine();
				writer.newLine();
			}
			writer.flush();
			writer.close();
			m_licenseText = strWriter.toString();
		}
		catch (Exception e)
		{ 
			// A writing failure is only logged, leaving m_licenseText at its previous value, which
			// is null if validate has never succeeded.
			log.logWarning(e); 
		}
	}
}
