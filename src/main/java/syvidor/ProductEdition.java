package syvidor;

/**
 * The editions a SyviDor licence can unlock: SyviDor 1 and SyviDor 3, for a single user or for
 * several users, and the SyviDor 3 upgrades from SyviDor 1.
 */
public enum ProductEdition {
	
	SYVIDOR_1_SINGLE_USER(1, false, "SyviDor1SingleUser"),
	SYVIDOR_1_MULTI_USER(1, true, "SyviDor1MultiUser"),
	SYVIDOR_3_SINGLE_USER(3, false, "SyviDor3SingleUser"),
	SYVIDOR_3_MULTI_USER(3, true, "SyviDor3MultiUser"),
	SYVIDOR_3_SINGLE_USER_UPGRADE(3, false, "SyviDor3SingleUserUpgrade"),
	SYVIDOR_3_MULTI_USER_UPGRADE(3, true, "SyviDor3MultiUserUpgrade");
	
	/** The key of the edition's name in the Label bundle. */
	public final String nameKey;
	
	private final int version;
	private final boolean multiUser;
	
	private ProductEdition(int version, boolean multiUser, String nameKey) {
		this.version = version;
		this.multiUser = multiUser;
		this.nameKey = nameKey;
	}
	
	public boolean isSyviDor1() {
		return version == 1;
	}
	
	public boolean isSyviDor3() {
		return version == 3;
	}
	
	public boolean isSingleUser() {
		return !multiUser;
	}
	
	public boolean isMultiUser() {
		return multiUser;
	}
}
