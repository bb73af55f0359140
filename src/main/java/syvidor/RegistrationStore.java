/*
 * Reads and writes registration fields (serial, name, email, license) in the Preferences node
 * given to the constructor. Each setter writes its key and flushes, turning a
 * BackingStoreException into RegistrationException. Each string getter treats an absent or empty
 * value as missing and throws RegistrationException. The serial is stored next to a SHA-1 hex
 * digest of its bytes, and getSerial returns 0 when the stored digest does not match.
 */
package syvidor;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Utility class for read and write access to the user's registration info.
 */
public final class RegistrationStore
{

//{{{ Preferences
  private static final String PREFERENCE_SERIAL     = "Serial No: Version 2.0.2";
  /**
   * Key for the hex digest that setSerial writes and getSerial compares.
   */
  private static final String PREFERENCE_PRODUCT_ID = "Product ID: Version 2.0.2";
  private static final String PREFERENCE_NAME       = "Name";
  private static final String PREFERENCE_EMAIL      = "Email";
  private static final String PREFERENCE_LICENSE    = "License";
//}}}


  private Preferences prefs;
    
  public RegistrationStore (
      final Preferences prefs
    )
  {
    super();
    
    // Every read and write goes directly to this node; nothing is cached in the instance.
    this.prefs = prefs;
  }
//public RegistrationStore (Preferences)


// Override: Object
  
  @Override
  protected final void finalize()
    throws Throwable
  {
    super.finalize();
    
    return;
  }
//protected final void finalize ()
  
  @Override
  public final String toString()
  {
    return this.getClass().getName();
  }
//public final String toString()



  public final long getSerial()
    throws RegistrationException
  {
    {
      long serial;
      // A stored serial of 0, or no serial at all, counts as unregistered and throws.
      if ((serial = this.prefs.getLong (PREFERENCE_SERIAL, 0)) != 0L)
      {
        // A missing product ID defaults to an empty string.
        final String prod = this.prefs.get (PREFERENCE_PRODUCT_ID, "");
        
        // A serial whose digest differs from the stored product ID is returned as 0 rather than
        // thrown, so callers must check for 0 as well as catch RegistrationException.
        if (!hashSerial (serial).equals (prod)) serial = 0L;
        
        return serial;
      }
      else throw new RegistrationException();
    }
  }
//public final long getSerial()

  public final void setSerial (
      long serial
    )
    throws RegistrationException
  {
    boolean error = false;
    
    try {
      // The serial and its digest are written together so getSerial can pair them; flush pushes
      // both to the backing store before returning.
      this.prefs.putLong (PREFERENCE_SERIAL, serial);
      this.prefs.put (PREFERENCE_PRODUCT_ID, hashSerial (serial));
      
      this.prefs.flush();
    }
    catch (BackingStoreException exception)
    {
      // The failure is only recorded here and rethrown after the try as RegistrationException,
      // without the original cause.
      error = true;
    }
    
    if (error) throw new RegistrationException();
  }
//public final void setSerial(long)


  public final String getName()
    throws RegistrationException
  {
    final String name;
    
    // An absent key and an empty stored name both read as "" and are treated as not registered.
    if (!(name = this.prefs.get (PREFERENCE_NAME, "")).equals (""))
    {
      return name;
    }
    else throw new RegistrationException();
  }
//public final String getName()

  public final void setName (
      final String name
    )
    throws RegistrationException
  {
    boolean error = false;
    
    try {
      // A null name makes Preferences.put throw NullPointerException, which is not caught here.
      this.prefs.put (PREFERENCE_NAME, name);
      
      this.prefs.flush();
    }
    catch (BackingStoreException exception)
    {
      error = true;
    }
    
    if (error) throw new RegistrationException();
  }
//public final void setName(String)


  public final String getEmail()
    throws RegistrationException
  {
    final String address;
    
    // As with the name, an empty stored address is indistinguishable from none and throws.
    if (!(address = this.prefs.get (PREFERENCE_EMAIL, "")).equals (""))
    {
      return address;
    }
    else throw new RegistrationException();
  }
//public final String getEmail()

  public final void setEmail (
      final String address
    )
    throws RegistrationException
  {
    boolean error = false;
    
    try {
      this.prefs.put (PREFERENCE_EMAIL, address);
      
      this.prefs.flush();
    }
    catch (BackingStoreException exception)
    {
      error = true;
    }
    
    if (error) throw new RegistrationException();
  }
//public final void setEmail(String)


  public final String getLicense()
    throws RegistrationException
  {
    final String license;
    
    // An empty or missing license string throws rather than being returned.
    if (!(license = this.prefs.get (PREFERENCE_LICENSE, "")).equals (""))
    {
      return license;
    }
    else throw new RegistrationException();
  }
//public final String getLicense()

  public final void setLicense (
      final String license
    )
    throws RegistrationException
  {
    boolean error = false;
    
    try {
      this.prefs.put (PREFERENCE_LICENSE, license);
      
      this.prefs.flush();
    }
    catch (BackingStoreException exception)
    {
      error = true;
    }
    
    if (error) throw new RegistrationException();
  }
//public final void setLicense(String)


  private static String hashSerial (
      long value
    )
  {
    // Packs the serial little-endian, low byte first: 0x0102 becomes 02 01 00 00 00 00 00 00.
    byte[] array = new byte[8];
    
    for (int idx = 0; idx < array.length; idx++)
    {
      array[idx] = (byte) (value & 0xFF);
      
      // The unsigned shift feeds in zeros even for negative serials; after eight rounds every byte
      // has been taken.
      value >>>= 8;
    }
    
    try {
      final MessageDigest hash = MessageDigest.getInstance ("SHA-1");
      
      array = hash.digest (array);
    }
    catch (NoSuchAlgorithmException exception)
    {
      // If SHA-1 is unavailable, the error is printed and the raw packed bytes are hex-encoded in
      // place of a digest.
      System.err.println (exception);
    }
    
    // The same hex conversion is used on write and on read, so getSerial can compare the two
    // strings with equals.
    return new HexEncoder().encode (array);
  }
//private static String hashSerial (long)
    
}
//public final class RegistrationStore
