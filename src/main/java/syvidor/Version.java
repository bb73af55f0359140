package syvidor;

/**
 * A release of the program: its version number and its kind. Kind 0 is a normal release; any
 * other kind is an early access release, whose label is not empty.
 */
public final class Version {
	
	/** The version number, for example "3.7.1". */
	public final String number;
	
	/** The release kind; 0 for a normal release. */
	public final byte kind;
	
	/** The release label: empty for a normal release, "Early Access" otherwise. */
	public final String label;
	
	public Version(String number, byte kind) {
		this.number = number;
		this.kind = kind;
		this.label = kind == 0 ? "" : "Early Access";
	}
	
	@Override
	public String toString() {
		return label.length() == 0 ? number : number + " " + label;
	}
}
