/*
 * Keeps a static list of licenses, loaded once at class initialisation from a user preferences
 * node; each stored Base64 string is RSA-decrypted with an embedded public key and split on '|'
 * into a license. As a command bus listener it answers the license commands: telling activation
 * keys from licenses, asking a remote server over HTTP POST to check activation keys or create
 * licenses, verifying a system and value against stored licenses, and listing, adding and removing
 * them. The cipher, key, preferences node and license list are static and shared by every
 * instance. Every decrypt therefore depends on the static initializer having set them up. Adding
 * writes to both the list and the preferences node, and removing deletes from both.
 */
package org.cymeren.rpgframework;

import de.rpgframework.core.CommandBus;
import de.rpgframework.core.CommandBusListener;
import de.rpgframework.core.CommandResult;
import de.rpgframework.core.CommandType;
import de.rpgframework.core.RoleplayingSystem;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Security;
import java.security.spec.X509EncodedKeySpec;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.bouncycastle.bcpg.ArmoredInputStream;
import org.cymeren.rpgframework.api.ActivationKey;
import org.cymeren.rpgframework.api.License;

/**
 * Manages stored licenses and activation keys and answers the
 * license related commands of the command bus.
 */
public class Omphalophobia implements CommandBusListener {

	private final static Logger logger = Logger.getLogger("babylon");

	/**
	 * Armored block holding the encoded RSA public key; readKey strips the armor and builds the
	 * key from the remaining bytes.
	 */
	private final static String PUBKEY =
			  "-----BEGIN PGP MESSAGE-----\n"
			+ "Version: BCPG v1.51\n"
			+ "\n"
			+ "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC4TxJp1lJNR7R56s8DzwLOAu7b\n"
			+ "mOayZaZgTrQDemaDbimgXX74Eho+WR6h84Tiw4aJgsa5FEaFPjHPYo0+PsieHDB3\n"
			+ "LA/pBdLiahvO+3oI9vFWlDlTXywmNqRTcNDjmtH+gHGqIj/BJ5WQ/zgxubxNL6qZ\n"
			+ "15/VOgrNJth632PKNQIDAQAB\n"
			+ "=Iuo2\n"
			+ "-----END PGP MESSAGE-----";

	/**
	 * Preferences node whose entries each map a generated key to one encoded license string.
	 */
	private static Preferences PREF;
	/**
	 * In-memory parsed licenses consulted by verification and listing; kept in step with PREF by
	 * addLicense and removeLicense.
	 */
	private static List<License> licenses;
	/**
	 * One cipher shared by all decrypt paths, so each of them re-initialises it before use.
	 */
	private static Cipher rsa;
	private static PublicKey publicKey;

	//-------------------------------------------------------------------
	static {
		try {
			// The provider must be registered before asking for a cipher from provider "BC"; if
			// this block fails, rsa or publicKey stays null and every later decrypt fails.
			Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());
			rsa  = Cipher.getInstance("RSA", "BC");
			publicKey = readKey();
		} catch (IOException e) {
			logger.fatal("Could not decode public key for licenses",e);
		} catch (Exception e) {
			logger.fatal("Could not initialize crypto framework - license management not working",e);
		}

		// PREF has to be assigned before loadLicenseStrings runs, because that method reads it.
		PREF = Preferences.userRoot().node("/org/example/babylon/licenses");
		licenses = new ArrayList<License>();
		// Each stored string is parsed on its own, so a bad entry is logged and skipped without
		// stopping the others from loading.
		for (String licenseString : loadLicenseStrings()) {
			try {
				License parsed = parseLicense(licenseString);
				if (parsed!=null) {
					licenses.add(parsed);
				}
			} catch (Exception e) {
				// Invalid license
				logger.error("Found invalid license string: "+licenseString);
			}
		}
	}

	//-------------------------------------------------------------------
	public static void main(String[] args) throws Exception {
		// Stand-alone entry point that configures logging, builds an activation key by hand and
		// sends a create request to the license server.
		PropertyConfigurator.configure("log4j.properties");

		String keyString = "DEhJBDMbforXj4QtRVDblcGy38rT63foPiJ5xiRrX/h3+HXZx2YpBZEowyKKXichQ/UE/FCC4oXfvvJ9nhgIzeAH8OahhO5f8Uo2pUkNHxwjY+QtVoxnzO6H0x5bymmI1evwY3mKZPWPR2fR4xzSvHvEJZHvpOE4gjSnOKQBCwM=";
		ActivationKeyImpl key = new ActivationKeyImpl();
		key.setCompany("ExamplePublisher");
		key.setSystem(RoleplayingSystem.SPLITTERMOND);
		key.setValue("CORE");
		key.setDuration(ActivationKey.Duration.YEAR);
		String name = "Jane Doe";
		String mail = "jane.doe@mail.example";
		// An instance is needed only because createLicense is an instance method; all state it
		// touches is static.
		Omphalophobia impl = new Omphalophobia();
		impl.createLicense(keyString, key, name, mail);
	}

	//-------------------------------------------------------------------
	private static PublicKey readKey() throws IOException  {
		try {
			// The armored text is plain ASCII, so the platform default charset is enough to turn
			// it into bytes.
			ByteArrayInputStream bin = new ByteArrayInputStream(PUBKEY.getBytes());
			InputStream in = new ArmoredInputStream(bin);
			byte[] encodedPublicKey = new byte[in.available()];
			in.read(encodedPublicKey);
			in.close();
			
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			// The decoded bytes are read as an X.509 SubjectPublicKeyInfo structure for an RSA
			// key.
			X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(encodedPublicKey);
			return keyFactory.generatePublic(publicKeySpec);
		} catch (Exception e) {
			// Any failure is wrapped as IOException, which the static initializer logs as a key
			// decoding failure.
			throw new IOException(e);
		}
	}

	//-------------------------------------------------------------------
	public static void initialize() {
		// Registers a fresh listener with the bus; since all state is static, it sees the same
		// licenses as any other instance.
		CommandBus.registerBusCommandListener(new Omphalophobia());
	}

	//-------------------------------------------------------------------
	private static Collection<String> loadLicenseStrings() {
		ArrayList<String> ret = new ArrayList<>();

		try {
			// Collects the value of every key in the node, without order or filtering.
			for (String key : PREF.keys()) {
				ret.add(PREF.get(key, null));
			}
		} catch (BackingStoreException e) {
			// On a backing store failure the strings gathered so far are returned, which is an
			// empty list if keys() itself failed.
			logger.error("Failed accessing licenses",e);
			e.printStackTrace();
		}
		return ret;
	}

	//-----------------------------------------------------------------------
	private static boolean isActivationKey(String licenseString) {
		logger.debug("Decode data "+licenseString);
		// A string whose trimmed length is exactly 36 counts as an activation key without any
		// decryption.
		if (licenseString.trim().length()==36)
			return true;

		// This decode sits outside the try, so input that is not Base64 throws
		// IllegalArgumentException to the caller instead of returning false.
		byte[] encoded = Base64.getDecoder().decode(licenseString.getBytes());
		byte[] decoded = null;

		try {
			// Decrypting with the public key recovers content that was encrypted with the matching
			// private key.
			rsa.init(Cipher.DECRYPT_MODE, publicKey);
			decoded = rsa.doFinal(encoded);
			String value = new String(decoded);
			// Decrypted text starting with "Act|" marks an activation key; any other decrypted
			// text is treated as a license.
			return value.startsWith("Act|");
		} catch (IllegalArgumentException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException e) {
			logger.error("Failed decoding: "+e);
			return false;
		}
	}

	//-----------------------------------------------------------------------
	private static License parseLicense(String licenseString) {
		// Invalid Base64 throws IllegalArgumentException directly. Cipher failures and missing
		// separators are rewrapped below as IllegalArgumentException("Invalid license.").
		byte[] encoded = Base64.getDecoder().decode(licenseString.getBytes());
		byte[] decoded = null;

		try {
			rsa.init(Cipher.DECRYPT_MODE, publicKey);
			decoded = rsa.doFinal(encoded);

			// The decrypted bytes become text in the platform default charset before being split
			// into fields.
			return parseDecodedLicense(new String(decoded));
		} catch (InvalidKeyException | IllegalBlockSizeException | BadPaddingException | StringIndexOutOfBoundsException e) {
			logger.error("Failed parsing license key - probably invalid.");
			throw new IllegalArgumentException("Invalid license.",e);
		}
	}

	//-----------------------------------------------------------------------
	private static License parseDecodedLicense(String licenseString) {
		// Expects name|mail|value|system|company|from|until, where the last field may end the
		// string. For example "N|m@x|CORE|SPLITTERMOND||0|5000" gives an empty company, from 0 and
		// until 5000. If any of the first six separators is missing, indexOf returns -1 and
		// substring throws StringIndexOutOfBoundsException.
		LicenseImpl lic = new LicenseImpl();
		int pos = 0;
		int lastPos = 0;

		pos     = licenseString.indexOf('|');
		String name  = licenseString.substring(lastPos,pos);
		lastPos = pos+1;
		pos     = licenseString.indexOf("|",lastPos);
		String mail  = licenseString.substring(lastPos,pos);
		lastPos = pos+1;
		pos     = licenseString.indexOf("|",lastPos);
		String value = licenseString.substring(lastPos,pos);
		lastPos = pos+1;
		pos     = licenseString.indexOf("|",lastPos);
		String rules = licenseString.substring(lastPos,pos);
		lastPos = pos+1;
		pos     = licenseString.indexOf("|",lastPos);
		String comp = licenseString.substring(lastPos,pos);
		lastPos = pos+1;
		pos     = licenseString.indexOf("|",lastPos);
		String from  = licenseString.substring(lastPos,pos);
		lastPos = pos+1;
		pos     = licenseString.indexOf("|",lastPos);
		// Without a seventh separator the rest of the string is the until field; anything after a
		// seventh separator is ignored.
		String to    = licenseString.substring(lastPos,(pos<0)?licenseString.length():pos);

		// Empty fields leave the license defaults in place rather than setting empty values.
		if (name.length()>0) lic.setName(name);
		if (mail.length()>0) lic.setMail(mail);
		if (value.length()>0) lic.setValue(value);
		// valueOf throws IllegalArgumentException unless the field is exactly a RoleplayingSystem
		// constant name.
		if (rules.length()>0) lic.setSystem(RoleplayingSystem.valueOf(rules));
		if (comp.length()>0) lic.setCompany(comp);
		// from and until are compared with System.currentTimeMillis during verification, so they
		// hold epoch milliseconds; a non-numeric value throws NumberFormatException.
		if (from.length()>0) lic.setFrom(Long.parseLong(from));
		if (to.length()>0) lic.setUntil(Long.parseLong(to));

		logger.debug("Found license "+lic);
		return lic;
	}

	//-----------------------------------------------------------------------
	private static ActivationKey parseActivationKey(String value) {
		logger.debug("Decode license "+value);
		// Here the Base64 decode is inside the try, so every failure, Base64 included, is reported
		// as IllegalArgumentException("Invalid license.") without its cause.
		byte[] encoded = Base64.getDecoder().decode(value.getBytes());
		byte[] decoded = null;

		try {
			rsa.init(Cipher.DECRYPT_MODE, publicKey);
			decoded = rsa.doFinal(encoded);
			return parseDecodedActivationKey(new String(decoded));
		} catch (Exception e) {
			logger.error("Failed parsing activation key - probably invalid.",e);
			throw new IllegalArgumentException("Invalid license.");
		}
	}

	//-----------------------------------------------------------------------
	private static ActivationKey parseDecodedActivationKey(String keyString) {
		// Expects version|system|value|duration|manufacturerKey| with an optional company| after
		// that. For example "1|SPLITTERMOND|CORE|YEAR|k|Comp|" gives company "Comp", while without
		// the sixth separator company stays empty. The result carries only value, system, company
		// and duration.
		logger.debug("Parse activation key "+keyString);
		ActivationKeyImpl lic = new ActivationKeyImpl();
		int pos = 0;
		int lastPos = 0;

		pos     = keyString.indexOf('|');
		String version = keyString.substring(lastPos,pos);
		lastPos = pos+1;
		pos     = keyString.indexOf("|",lastPos);
		String rules = keyString.substring(lastPos,pos);
		lastPos = pos+1;
		pos     = keyString.indexOf("|",lastPos);
		String value = keyString.substring(lastPos,pos);
		lastPos = pos+1;
		pos     = keyString.indexOf("|",lastPos);
		String dur = keyString.substring(lastPos,pos);
		lastPos = pos+1;
		pos     = keyString.indexOf("|",lastPos);
		String manufacturerKey = keyString.substring(lastPos,pos);
		lastPos = pos+1;
		pos     = keyString.indexOf("|",lastPos);
		String comp="";
		// The company is read only when a further separator follows it.
		if (pos>0) {
			comp = keyString.substring(lastPos,pos);
			lastPos = pos+1;
			pos     = keyString.indexOf("|",lastPos);
		}

		if (value.length()>0) lic.setValue(value);
		if (rules.length()>0) lic.setSystem(RoleplayingSystem.valueOf(rules));
		if (comp.length()>0) lic.setCompany(comp);
		if (comp.length()>0) lic.setCompany(comp);
		if (dur.length()>0) lic.setDuration(ActivationKey.Duration.valueOf(dur));

		return lic;
	}

	//--------------------------------------------------------------------
	/**
	 * @see de.rpgframework.core.CommandBusListener#willProcessCommand(java.lang.Object, de.rpgframework.core.CommandType, java.lang.Object[])
	 */
	@Override
	public boolean willProcessCommand(Object src, CommandType type, Object... values) {
		// Claims exactly the six license commands, so the bus routes every other command type to
		// other listeners.
		switch (type) {
		case LICENSE_TYPE_DETECT:
		case LICENSE_CREATE:
		case LICENSE_VERIFICATION:
		case LICENSE_LIST:
		case LICENSE_ADD:
		case LICENSE_REMOVE:
			return true;
		}
		return false;
	}

	//--------------------------------------------------------------------
	/**
	 * @see de.rpgframework.core.CommandBusListener#handleCommand(java.lang.Object, de.rpgframework.core.CommandType, java.lang.Object[])
	 */
	@Override
	public CommandResult handleCommand(Object src, CommandType type, Object... values) {
		switch (type) {
		case LICENSE_TYPE_DETECT:
			// The value is passed positionally in values[0]. On the activation path the server
			// decides, and the key may be null when it does not confirm. On the license path,
			// parse failures propagate out of handleCommand as IllegalArgumentException.
			String value = (String) values[0];
			if (isActivationKey(value)) {
				logger.debug("is activation key");
				ActivationKey key = getActivationKey(value);
				logger.debug("Activation key = "+key);
				return new CommandResult(type, key);
			} else {
				logger.debug("is real key");
				License lic = parseLicense(value);
				return new CommandResult(type, lic);
			}
		case LICENSE_CREATE:
			logger.debug("License create ");
			String actKeyString = (String) values[0];
			ActivationKey actKey = (ActivationKey) values[1];
			String name = (String) values[2];
			String mail = (String) values[3];

			if (name==null || name.length()<6)
				return new CommandResult(type, false, "Name empty or too short", true);
			if (mail==null || mail.length()<6)
				return new CommandResult(type, false, "Mailaddress empty or too short", true);
			if (mail.indexOf('@')<0)
				return new CommandResult(type, false, "Invalid mail address", true);
			
			String errorMessage = "OK";
			// The server outcome is mapped to a result; success returns an Object[] with code 0
			// for a new license or 1 for an already registered one, plus a message.
			LicenseResult createResult = createLicense(actKeyString, actKey, name, mail);
			logger.debug(" creation result: "+createResult);
			switch (createResult) {
			case KEY_GENERATED:
				return new CommandResult(type, new Object[] {0, "License generated and mailed"});
			case KEY_EXISTED:
				return new CommandResult(type, new Object[] {1, "Already registered. Resend license to original owner"});
			case ACTIVATION_INVALID:
				return new CommandResult(type, false, "Activation key is invalid", true);
			case SERVER_ERROR:
				return new CommandResult(type, false, "An error occurred on the license server", true);
			case INTERNAL_ERROR:
			default:
				return new CommandResult(type, false, "An error occurred in this client", true);
			}
		case LICENSE_VERIFICATION:
			RoleplayingSystem system = (RoleplayingSystem) values[0];
			value = (String) values[1];

			// SPLITTERMOND with value "CORE" is accepted without any stored license.
			if (system==RoleplayingSystem.SPLITTERMOND && value.equals("CORE"))
				return new CommandResult(type, Boolean.TRUE);

			// The first license whose system matches and whose value equals the request, or is
			// "ALL", decides the answer. If that license is expired, false is returned at once
			// even when a later license would match.
			for (License tmp : licenses) {
				if (tmp.getSystem()==system) {
					if (tmp.getValue().equals(value) || "ALL".equals(tmp.getValue())) {
						// A from or until of 0 or less means no bound. For example, until 1000 at
						// time 2000 gives "License expired".
						if (tmp.getUntil()>0 && System.currentTimeMillis()> tmp.getUntil()) {
							return new CommandResult(type, "License expired", Boolean.FALSE);
						}
						if (tmp.getFrom()>0 && System.currentTimeMillis()< tmp.getFrom()) {
							return new CommandResult(type, "License not valid yet", Boolean.FALSE);
						}
						return new CommandResult(type, Boolean.TRUE);
					}
				}
			}
			return new CommandResult(type, "No license", Boolean.FALSE);
		case LICENSE_LIST:
			system = (RoleplayingSystem) values[0];
			// Builds a new list, so callers cannot change the stored license list through the
			// result.
			List<License> licList = new ArrayList<>();
			for (License tmp : licenses) {
				if (tmp.getSystem()==system)
					licList.add(tmp);
			}
			return new CommandResult(type, licList);
		case LICENSE_ADD:
			String encoded = (String) values[0];
			try {
				// addLicense reports every failure as "Invalid license.", which becomes the
				// failure text of the result.
				License lic = addLicense(encoded);
				return new CommandResult(type, lic);
			} catch (IllegalArgumentException e) {
				return new CommandResult(type, e.getMessage(), Boolean.FALSE);
			}
		case LICENSE_REMOVE:
			License lic = (License) values[0];
			try {
				if (removeLicense(lic))
					return new CommandResult(type, Boolean.TRUE);
				return new CommandResult(type, "License not found", Boolean.FALSE);
			} catch (IllegalArgumentException e) {
				return new CommandResult(type, e.getMessage(), Boolean.FALSE);
			}
		default:
			// Reached only if the bus sends a type this listener did not claim; it is logged and
			// answered as not supported.
			logger.info("\n\nhandleCommand "+type+"  "+Arrays.toString(values));
			return new CommandResult(type,"Not supported",Boolean.FALSE);
		}
		
	}

	//-------------------------------------------------------------------
	private ActivationKey getActivationKey(String actKeyString) {
		// Build request body
		StringBuffer payload = new StringBuffer();
		// The request body is just the activation key string followed by CRLF.
		payload.append(actKeyString+"\r\n");
		byte[] buf = payload.toString().getBytes();
		// Open connection
		try {
			URL url = new URL("http://license.example/checkActivate");
			HttpURLConnection con = (HttpURLConnection)url.openConnection();
			// getImplementationVersion comes from the jar manifest and is null when none is
			// present, which makes the header "Babylon null".
			con.setRequestProperty("Client", "Babylon "+getClass().getPackage().getImplementationVersion());
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			// Redirects are not followed, so any 3xx status falls into the default branch.
			con.setInstanceFollowRedirects(false);
			con.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
			con.setRequestProperty("charset", "utf-8");
			con.setRequestProperty("Content-Length", Integer.toString(buf.length));
			con.setUseCaches(false);

			// getOutputStream connects implicitly, so the later connect() call has no further
			// effect.
			con.getOutputStream().write(buf);
			logger.info("Write "+payload);

			con.connect();
			logger.debug("Result = "+con.getResponseCode());

			// Only IOException is caught, so an unknown system or duration name, or a missing
			// token in a 200 reply, propagates to the caller.
			switch (con.getResponseCode()) {
			case 200:
				BufferedReader in = new BufferedReader(
						new InputStreamReader(con.getInputStream()));
				String msg = in.readLine();
				logger.info("Received "+msg);
				// A 200 reply's first line is read as system|value|duration, split into tokens in
				// that order.
				StringTokenizer tok = new StringTokenizer(msg, "|");
				ActivationKeyImpl ret = new ActivationKeyImpl();
				ret.setSystem(RoleplayingSystem.valueOf(tok.nextToken()));
				ret.setValue(tok.nextToken());
				ret.setDuration(ActivationKey.Duration.valueOf(tok.nextToken()));

				return ret;
			// Although default is written before 403, switch matching is by value, so a 403 still
			// reaches its own case.
			default:
				in = new BufferedReader(
						new InputStreamReader(con.getErrorStream()));
				msg = in.readLine();
				logger.info("Received "+msg);
				break;
			case 403:
				logger.error("No such key: "+actKeyString);
				break;
			}
		} catch (IOException e) {
			logger.error("Error requesting license",e);
		}
		// Returns null for every status other than 200 and for I/O failures.
		return null;
	}

	//-------------------------------------------------------------------
	private LicenseResult createLicense(String actKeyString, ActivationKey actKey, String name, String mail) {
		logger.info("createLicense "+actKey);
		// Build request body
		StringBuffer payload = new StringBuffer();
		// The body is seven CRLF-terminated lines in a fixed order; a null field is sent as the
		// text "null" through string concatenation.
		payload.append(actKeyString+"\r\n");
		payload.append(actKey.getCompany()+"\r\n");
		payload.append(actKey.getSystem()+"\r\n");
		payload.append(actKey.getValue()+"\r\n");
		payload.append(actKey.getDuration()+"\r\n");
		payload.append(name+"\r\n");
		payload.append(mail+"\r\n");
		byte[] buf = payload.toString().getBytes();
		try {
			URL url = new URL("http://license.example/activate");
			HttpURLConnection con = (HttpURLConnection)url.openConnection();
			con.setRequestProperty("Client", "Babylon "+getClass().getPackage().getImplementationVersion());
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setInstanceFollowRedirects(false);
			con.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
			con.setRequestProperty("charset", "utf-8");
			con.setRequestProperty("Content-Length", Integer.toString(buf.length));
			con.setUseCaches(false);

			con.getOutputStream().write(buf);

			con.connect();
			logger.debug("Result = "+con.getResponseCode());
			// Maps 200 to KEY_GENERATED, 208 to KEY_EXISTED, 404 to ACTIVATION_INVALID and 500 to
			// SERVER_ERROR; any other status falls through to INTERNAL_ERROR below.
			switch (con.getResponseCode()) {
			case 200:
				BufferedReader in = new BufferedReader(
						new InputStreamReader(con.getInputStream()));
				String msg = in.readLine();
				logger.info("Received "+msg);
				return LicenseResult.KEY_GENERATED;
			case 500:
				in = new BufferedReader(
						new InputStreamReader(con.getErrorStream()));
				msg = in.readLine();
				logger.info("Received "+msg);
				return LicenseResult.SERVER_ERROR;
			case 404:
				logger.info("Key invalid");
				return LicenseResult.ACTIVATION_INVALID;
			case 208:
				logger.info("Key resent");
				return LicenseResult.KEY_EXISTED;
			}
		} catch (IOException e) {
			logger.error("Error requesting license",e);
		}
		return LicenseResult.INTERNAL_ERROR;
	}

	//-------------------------------------------------------------------
	public static License addLicense(String license) throws IllegalArgumentException {
		try {
			// Parsing comes first, so an invalid string is stored neither in the list nor in the
			// preferences.
			License lic = parseLicense(license);
			licenses.add(lic);
			// The storage key is "Added", the system, the name and a short date. Two licenses with
			// the same system and name added on the same day share one key, so the second replaces
			// the first in the preferences while the list keeps both.
			String now = "Added"+lic.getSystem()+lic.getName()+DateFormat.getDateInstance(DateFormat.SHORT).format(new Date(System.currentTimeMillis()));
			logger.info("Added license "+lic);
			PREF.put(now, license);
			return lic;
		} catch (Exception e) {
			logger.error("Failed parsing added license - probably invalid.");
			throw new IllegalArgumentException("Invalid license.");
		}
	}

	//-------------------------------------------------------------------
	public static boolean removeLicense(License license) {
		// Stored strings are not kept beside the parsed objects, so each entry is re-parsed and
		// compared by toString. Only the first match is removed.
		try {
			String val;
			License lic;
			for (String key : PREF.keys()) {
				val = PREF.get(key, null);
				try {
					lic = parseLicense(val);

					logger.info("Compare "+license+" with "+lic+"   = "+(license.toString().equals(lic.toString())));
					if (license.toString().equals(lic.toString())) {
						logger.warn("Remove license "+license+" with key "+key);
						// The list removal uses the object passed in, while the preferences
						// removal uses the key of the matching entry.
						licenses.remove(license);
						PREF.remove(key);
						return true;
					}
				} catch (Exception e) {
					// Entries that fail to parse are logged and skipped so the search continues.
					logger.error("Found unparsable license with key "+key+" at "+PREF);
				}
			}
		} catch (BackingStoreException e) {
			logger.error("Failed accessing licenses",e);
			e.printStackTrace();
		}
		logger.warn("Could not find license to remove: "+license);
		return false;
	}

	//--------------------------------------------------------------------
	/**
	 * @see de.rpgframework.core.CommandBusListener#getReadableName()
	 */
	@Override
	public String getReadableName() {
		// Uses the manifest implementation title when present and falls back to a fixed name.
		if (getClass().getPackage().getImplementationTitle()!=null)
			return getClass().getPackage().getImplementationTitle();
		return "License Manager";
	}

	//-------------------------------------------------------------------
	private enum LicenseResult {
		KEY_GENERATED,
		KEY_EXISTED,
		ACTIVATION_INVALID,
		SERVER_ERROR,
		INTERNAL_ERROR
	}

}
