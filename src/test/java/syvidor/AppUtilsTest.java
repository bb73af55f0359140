/*
 * Checks static helpers of AppUtils, each test giving literal inputs and the exact result
 * expected.
 */
package syvidor;

import java.net.URL;

import org.junit.jupiter.api.*;

import static org.junit.jupiter.api.Assertions.*;

/** Rules of AppUtils that the jar check, the text export and the search rest on. */
class AppUtilsTest
{
	@Test
	void appRootUrlIsTheJarOfTheStartClass() throws Exception
	{
		// The class URL points inside the jar; the expected root drops the jar: prefix and the !/
		// entry path but keeps the %20 escape.
		URL u = new URL("jar:file:/opt/My%20Apps/SyviDor/SyviDor.jar!/syvidor/gui/SyviDorB.class");
		assertEquals("file:/opt/My%20Apps/SyviDor/SyviDor.jar", AppUtils.getAppRootUrl(u).toString());
	}

	@Test
	void textExportCellsHaveTheColumnWidth()
	{
		assertEquals("ab  ", AppUtils.padOrTruncate("ab", 4));
		assertEquals("abcd", AppUtils.padOrTruncate("abcdef", 4));
		assertEquals("Spee\nkm  ", AppUtils.padOrClipAllLines("Speed\nkm", 4));
		assertEquals("(km^2)", AppUtils.simplifyUnits("(km<sup>2</sup>)"));
	}

	@Test
	void menuTextBecomesATitle()
	{
		assertEquals("Find", AppUtils.trimTrailingDots("Find..."));
		assertEquals("Rename", AppUtils.trimTrailing("Rename...", '.'));
	}

	@Test
	void searchTextKeepsOnlyLettersAndDigits()
	{
		// The hyphen and both brackets each become a space, so all 15 characters remain, outer
		// spaces included.
		StringBuilder b = new StringBuilder(" ALPHA-CEN (B) ");
		AppUtils.normalize(b);
		assertEquals(" ALPHA CEN  B  ", b.toString());
	}
}
