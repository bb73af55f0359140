package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Properties;
import java.util.jar.JarFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The jar that the build makes carries its own checksum; a jar changed afterwards doesn't match it. */
class JarChecksumIT
{
	private static final Path JAR = Paths.get("target/SyviDor.jar");

	private static String stampedChecksum(JarFile jar) throws Exception
	{
		Properties bundle = new Properties();
		try (InputStream in = jar.getInputStream(jar.getEntry("Resources/Bundles/Control/Control.properties")))
		{
			bundle.load(in);
		}
		return bundle.getProperty("Help+ProductID+ToolTipText");
	}

	@Test
	void builtJarMatchesItsStampAndAChangedJarDoesNot(@TempDir Path dir) throws Exception
	{
		String stamp;
		try (JarFile jar = new JarFile(JAR.toFile()))
		{
			stamp = stampedChecksum(jar);
			assertEquals(64, stamp.length());
			assertTrue(JarChecksum.matches(jar, stamp));
		}
		Path changed = Files.copy(JAR, dir.resolve("changed.jar"));
		try (FileSystem zip = FileSystems.newFileSystem(URI.create("jar:" + changed.toUri()), Map.of()))
		{
			Path entry = zip.getPath("syvidor/JarChecksum.class");
			byte[] bytes = Files.readAllBytes(entry);
			bytes[bytes.length - 1]++;
			Files.write(entry, bytes);
		}
		try (JarFile jar = new JarFile(changed.toFile()))
		{
			assertEquals(stamp, stampedChecksum(jar));
			assertFalse(JarChecksum.matches(jar, stamp));
		}
	}
}
