package syvidor;

public interface Platform {

	/**
	 * Both flags are fixed once, when the interface is initialised.
	 */
	static final boolean MAC_OS = System.getProperty("os.name").toLowerCase().startsWith("mac os x");

	static final boolean WINDOWS = System.getProperty("os.name").toLowerCase().indexOf("windows") >= 0;

	/**
	 * Whether table column headers are drawn as centred HTML text; otherwise they are plain.
	 */
	static final boolean useHtmlHeaders = false;

	/** The same flags under the other version's names. */
	static final boolean mac = MAC_OS, isMac = MAC_OS;

	static final boolean isWindows9x = System.getProperty("os.name").startsWith("Windows 9");

}
