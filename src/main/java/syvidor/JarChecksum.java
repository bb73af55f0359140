package syvidor;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class JarChecksum
{


  public static final JarChecksum INSTANCE = new JarChecksum();


  private JarChecksum() { }
//private JarChecksum ()


// Override: Object

  @Override
  protected void finalize()
    throws Throwable
  {
    super.finalize();
    
    return;
  }
//protected void finalize ()

  @Override
  public String toString()
  {
    return this.getClass().getName();
  }
//public String toString ()


  public static void verifyLocation(
      final Class ownerClass,
      final URL   jarRoot
    )
  {
    if (ownerClass.getClassLoader() == null) throw new InternalError();
    
    String className;
    
    final int index;
    if ((index = (className = ownerClass.getName()).lastIndexOf ('.')) != -1)
    {
      className = className.substring (index + 1);
    }
    
    URL location;
    if ((location = ownerClass.getResource (className + ".class")) == null)
    {
      throw new InternalError();
    }
    else
    if (!location.getProtocol().equals ("jar"))
    {
      throw new InternalError();
    }
    
    location.getPath();
    
    if (!location.getPath().startsWith (jarRoot.toString()))
    {
      throw new InternalError();
    }
  }
//public static void verifyLocation (Class,URL)


  private static byte[]
    rawChecksum (
        final JarFile jar
      )
    throws IOException
  {
    int       accum = 0;
    
    final int     size = 1 << 10;
    final byte[]  buf = new byte[size];
    
    for (final Enumeration iter = jar.entries(); iter.hasMoreElements(); )
    {
      final JarEntry entry = (JarEntry) iter.nextElement();
      
      accum += entry.getSize();
      
      final InputStream stream = jar.getInputStream (entry);
      
      for (int count; !entry.toString().startsWith ("Resources"); )
      {
        if ((count = stream.read (buf)) == -1) break;
        
        for (int idx = 0; idx < count; idx++) accum += buf[idx];
      }
      
      stream.close();
    }
    
    byte[] hash;
    
  // Pack the accumulated int into an array of bytes.
    int code = accum;
    
    hash = new byte[4];
    for (int idx = 0; idx < hash.length; idx++)
    {
      hash[idx] = (byte) (code);
      code >>>= 8;
    }
    
  // Now treat the byte array as a blob to hash with the SHA-256 algorithm.
    try {
      hash = MessageDigest.getInstance ("SHA-256").digest (hash);
    }
    catch (NoSuchAlgorithmException exception)
    {
      System.err.println (exception);
    }
    
    return hash;
  }
//private static byte[] rawChecksum (JarFile)
  
  
/**
 * Calculates a hash of the given jar file and returns the hash as a string.
 */
  public static String checksum (
      final JarFile jar
    )
    throws IOException
  {
    final byte[] hash = rawChecksum (jar);
    
    return new HexEncoder().encode (hash);
  }
//public static String checksum (JarFile)
  
  
  public static boolean matches (
      final JarFile jar,
      final String  hash
    )
    throws IOException
  {
    return checksum (jar).equals (hash);
  }
//public static boolean matches (JarFile,String)

}
//public class JarChecksum
