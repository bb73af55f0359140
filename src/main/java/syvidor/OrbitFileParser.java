package syvidor;

/**
 * <code>OrbitFileParser</code> parses data records stored in orbit files.
 */
public interface OrbitFileParser
	extends Parser
{
}
 // interface OrbitFileParser
