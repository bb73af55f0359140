import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.jar.JarFile;

import syvidor.JarChecksum;

/**
 * Build step: computes the program's own JarChecksum of the jar that Maven made and writes it into the
 * jar's Control bundle under Help+ProductID+ToolTipText, in place of the placeholder of the same length.
 * Usage: java -cp target/classes build/StampChecksum.java target/SyviDor.jar
 */
public class StampChecksum
{
	private static final String BUNDLE = "/Resources/Bundles/Control/Control.properties";

	private static final String KEY = "Help+ProductID+ToolTipText=";

	public static void main(String[] args) throws Exception
	{
		Path jarPath = Paths.get(args[0]).toAbsolutePath();
		String checksum;
		try (JarFile jar = new JarFile(jarPath.toFile()))
		{
			checksum = JarChecksum.checksum(jar);
		}
		try (FileSystem zip = FileSystems.newFileSystem(URI.create("jar:" + jarPath.toUri()), Map.of()))
		{
			Path bundle = zip.getPath(BUNDLE);
			String text = new String(Files.readAllBytes(bundle), StandardCharsets.ISO_8859_1);
			int start = text.indexOf(KEY) + KEY.length();
			int end = text.indexOf('\n', start);
			if (start < KEY.length() || end - start != checksum.length())
				throw new IllegalStateException("no placeholder of " + checksum.length() + " characters for " + KEY);
			text = text.substring(0, start) + checksum + text.substring(end);
			Files.write(bundle, text.getBytes(StandardCharsets.ISO_8859_1));
		}
		System.out.println("JarChecksum " + checksum + " written to " + jarPath.getFileName());
	}
}
