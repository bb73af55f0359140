package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The start's jar check, run as the program runs it: the jar that the build makes passes
 * AppUtils.jarContains(HelpStrings.helpText); the same jar changed afterwards fails it.
 */
class JarChecksumIT
{
	/** Run with the jar first on the class path: prints what the program's jar check answers. */
	public static final class Probe
	{
		public static void main(String[] args)
		{
			System.out.print(AppUtils.jarContains(HelpStrings.helpText));
		}
	}

	private static String check(Path jar) throws Exception
	{
		String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
		String classPath = jar.toAbsolutePath() + File.pathSeparator + Paths.get("target/test-classes").toAbsolutePath();
		Process probe = new ProcessBuilder(java, "-cp", classPath, Probe.class.getName()).redirectErrorStream(true).start();
		String answer = new String(probe.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
		probe.waitFor();
		return answer;
	}

	@Test
	void builtJarPassesTheJarCheckAndAChangedJarFails(@TempDir Path dir) throws Exception
	{
		Path built = Paths.get("target/SyviDor.jar");
		assertEquals("true", check(built));

		Path changed = Files.copy(built, dir.resolve("SyviDor.jar"));
		try (FileSystem zip = FileSystems.newFileSystem(URI.create("jar:" + changed.toUri()), Map.of()))
		{
			Path entry = zip.getPath("syvidor/JarChecksum.class");
			byte[] bytes = Files.readAllBytes(entry);
			bytes[bytes.length - 1]++;
			Files.write(entry, bytes);
		}
		assertEquals("false", check(changed));
	}
}
