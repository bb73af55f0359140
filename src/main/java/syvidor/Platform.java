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

}
