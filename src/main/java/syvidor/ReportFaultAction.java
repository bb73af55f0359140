/*
 * Builds a plain-text fault report and hands it to the platform mail client as a mailto link. The
 * report has a heading, blank lines, chosen JVM system properties and runtime memory figures,
 * concatenated in a fixed order. The subject and body are URL-encoded into the link. The link is
 * opened per platform, and any IOException, including the one raised for unsupported systems, ends
 * in the same error dialog.
 */
package syvidor;

import java.io.IOException;
import java.text.NumberFormat;

public class ReportFaultAction extends Applicator {
    @Override
    public final void apply(DocumentWindow window) {
        // The report opens with the bundle's Fault label in upper case and four empty lines,
        // leaving room above the system details.
        String bodyText = indicateFaultHere(); 
        bodyText+="SYSTEM REPORT:\n";
        bodyText+=propertyLine( "file.encoding");
        bodyText+=propertyLine( "file.encoding.pkg");
        bodyText+=propertyLine( "file.separator");
        bodyText+=propertyLine( "java.class.version");
        bodyText+=propertyLine( "java.runtime.name");
        bodyText+=propertyLine( "java.runtime.version");
        bodyText+=propertyLine( "java.vendor");
        bodyText+=propertyLine( "java.version");
        bodyText+=propertyLine( "java.vm.info");
        bodyText+=propertyLine( "java.vm.name");
        bodyText+=propertyLine( "java.vm.vendor");
        bodyText+=propertyLine( "java.vm.version");
        bodyText+=propertyLine( "os.arch");
        bodyText+=propertyLine( "os.name");
        bodyText+=propertyLine( "os.version");
        bodyText+=propertyLine( "user.country");
        bodyText+=propertyLine( "user.language");
        // Memory figures are byte counts with the default locale's grouping; used memory is total
        // minus free, e.g. 256,000,000 total and 56,000,000 free give 200,000,000 used.
        final StringBuilder sb = new StringBuilder();
        final Runtime runtime = Runtime.getRuntime();
        final int nrOfProcessors = runtime.availableProcessors();
        final long maxMemory = runtime.maxMemory();
        final long allocatedMemory = runtime.totalMemory();
        final long freeMemory = runtime.freeMemory();
        final long usedMemory = allocatedMemory - freeMemory;
        final NumberFormat instance = NumberFormat.getInstance();	
        sb.append( "Available Processors = " + nrOfProcessors +"\n");
        sb.append( "Maximum memory for JVM = " + (instance.format(maxMemory) + " bytes") +"\n");
        sb.append( "Total memory in JVM = " + instance.format(allocatedMemory) + " bytes"+"\n");
        sb.append( "Used memory in JVM  = " + instance.format(usedMemory) + " bytes"+"\n");
        sb.append( "Free memory in JVM  = " + instance.format(freeMemory) + " bytes"+"\n");
        bodyText+=sb.toString();
        bodyText+="\n";
        try {
            String subject = "SyviDor Fault Report";
            StringBuilder sb2 = new StringBuilder();
            sb2.append( "mailto:").append("feedback@stellar-sim.example").append( "?");
            sb2.append( "Subject=").append(AppUtils.urlEncode( subject)).append( "&");
            sb2.append( "Body=").append(AppUtils.urlEncode(bodyText));
            String url = sb2.toString();
			if (Platform.isMac) {
				Runtime.getRuntime().exec(new String[]{"open",url});
			}else if (Platform.isWindows) {
				final String cmd = Platform.isWindows9x ? "command.com" : "cmd.exe";
				// Only the first 1020 characters of the link are passed on Windows, so the end of
				// a long encoded body is dropped.
				if (url.length() > 1020) url = url.substring( 0, 1020);
				// The start command receives a quoted dummy title first because it takes its first
				// quoted argument as the window title.
				final Process process = Runtime.getRuntime().exec(
					new String[] { cmd, "/c", "start", "\"Title\"", "\"" + url + "\"" });
				try {
					// Waiting ties the shell's exit to this call, and an interrupt becomes an
					// IOException so it reaches the shared error dialog.
					process.waitFor();
				} catch (InterruptedException e) {
					throw new IOException( e.getMessage());
				}
			} else {
				throw new IOException( System.getProperty("os.name") + " not supported");
			}
        } catch ( IOException e) {
            System.err.println( e);
            AppUtils.showErrorDialog( "EmailError", null);
        }
    }
    /**
     * A missing property appears as the text null, since getProperty returns null and
     * concatenation prints it.
     */
    private static String propertyLine( String key) {
        return key + " = " + System.getProperty( key) + "\n";
    }
    private String indicateFaultHere(){
        String returnString = "";
        returnString+=(AppUtils.getBundleText("Resources/Bundles/Label/Label", "Fault", new Object[0] )).toUpperCase();
        returnString+=":";
        returnString+="\n";
        returnString+="\n";
        returnString+="\n";
        returnString+="\n";
        return returnString;
    }
}
