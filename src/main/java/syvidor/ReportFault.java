/*
 * Gathers a plain-text fault report and passes it to AppUtils.sendEmail as the body. The report
 * holds a localized heading with room for the user's text, selected Java system properties, then
 * processor and memory figures from Runtime. A failure to send is printed to standard error and
 * shown as the EmailError warning.
 */
package syvidor;

import java.io.IOException;
import java.text.NumberFormat;

public class ReportFault extends MenuAction
{
	/**
	 * Returns one line, key = value plus a newline; an unset property prints as null, because
	 * string concatenation writes null that way.
	 */
	private static String formatProperty( final String key )
	{
		return key + " = " + System.getProperty( key ) + "\n";
	}
	
	// constructors
	
	public ReportFault()
	{
		super();
	}
	
	// methods
	
	@Override
	public final void perform( final AppFrame frame )
	{
		try
		{
			final StringBuilder buffer = new StringBuilder();
			
			// The heading is the Fault label in upper case, followed by a colon and three empty
			// lines left for the user's description.
			buffer.append( AppUtils.getBundleText( "Resources/Bundles/Label/Label", "Fault", new Object[ 0 ] )
				.toUpperCase() ).append( ":\n\n\n\n" );
	
			buffer.append( "SYSTEM REPORT:\n" );
			
			// print Java system properties
			buffer.append( formatProperty( "file.encoding" ) );					
			buffer.append( formatProperty( "file.encoding.pkg" ) );					
			
			// non-Windows only
			if ( !Platform.WINDOWS )
				buffer.append( formatProperty( "file.separator" ) );	
			
			// Each property takes one line in a fixed order, so reports from different machines
			// line up.
			buffer.append( formatProperty( "java.class.version" ) );							
			buffer.append( formatProperty( "java.runtime.name" ) );							
			buffer.append( formatProperty( "java.runtime.version" ) );							
			buffer.append( formatProperty( "java.vendor" ) );					
			buffer.append( formatProperty( "java.version" ) );					
			buffer.append( formatProperty( "java.vm.info" ) );					
			buffer.append( formatProperty( "java.vm.name" ) );					
			buffer.append( formatProperty( "java.vm.vendor" ) );					
			buffer.append( formatProperty( "java.vm.version" ) );					
			buffer.append( formatProperty( "os.arch" ) );					
			buffer.append( formatProperty( "os.name" ) );					
			buffer.append( formatProperty( "os.version" ) );					
			buffer.append( formatProperty( "user.country" ) );
			buffer.append( formatProperty( "user.language" ) );
			
			final StringBuilder memory = new StringBuilder();		
			
			final Runtime runtime = Runtime.getRuntime();
			final int availableProcessors = runtime.availableProcessors();
			// usedMemory is the allocated heap minus its free part: with 256,000,000 total and
			// 56,000,000 free it is 200,000,000. maxMemory is the ceiling the heap may grow to.
			final long 
				maxMemory = runtime.maxMemory(),
				totalMemory = runtime.totalMemory(),
				freeMemory = runtime.freeMemory(),
				usedMemory = totalMemory - freeMemory;
			
			// NumberFormat.getInstance uses the default locale, so 1048576 prints with grouping,
			// as 1,048,576 in an English locale.
			final NumberFormat format = NumberFormat.getInstance();
			memory.append( "Available Processors = " ).append( 
				availableProcessors ).append( "\n" );
			
			memory.append( "Maximum memory for JVM = " ).append( 
				format.format( maxMemory ) ).append( " bytes\n" );
			
			memory.append( "Total memory in JVM = " ).append( 
				format.format( totalMemory ) ).append( " bytes\n" );
				
			memory.append( "Used memory in JVM  = " ).append( 
				format.format( usedMemory ) ).append( " bytes\n" );
			
			memory.append( "Free memory in JVM  = " ).append( 
				format.format( freeMemory ) ).append( " bytes\n" );
	
			buffer.append( memory.toString() );
			buffer.append( "\n" );
			
			AppUtils.sendEmail( "feedback@orbitsim.example",
				"SyviDor Fault Report", buffer.toString() );
		}
		catch ( final IOException  exception )
		{
			System.err.println( exception );
			AppUtils.showWarningDialog( "EmailError", null );
		}
	}
}
