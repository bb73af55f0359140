/*
 * Saves the owning panel's current settings as an XML pattern file. The user picks a file, ".xml"
 * is enforced, owner.collectPattern fills a fresh ObjectProperties, and its fields are written as
 * tags in a fixed order with comment headings between sections. The writer is UTF-8, matching the
 * reader used when a pattern is opened.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

final class SavePatternListener implements ActionListener {
	private SystemEditPanel owner;

	SavePatternListener(SystemEditPanel o) {
		owner = o;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		File patt;
		// The suggested file name is the localized "Family" label plus ".xml".
		if ((patt = AppUtils.chooseFile(AppContext.instance.getTopFrame(),
				AppUtils.getBundleText("Resources/Bundles/Label/Label", "SavePattern"), "Pattern",
				AppUtils.getBundleText("Resources/Bundles/Label/Label", "Family") + ".xml")) != null
				&& AppUtils.canWriteFile(patt = AppUtils.withSuffix(patt, ".xml"))) {
			try (FileOutputStream fo = new FileOutputStream(patt);
					OutputStreamWriter or = new OutputStreamWriter(fo, StandardCharsets.UTF_8);
					BufferedWriter w = new BufferedWriter(or)) {
				ObjectProperties p = new ObjectProperties();
				// Collecting must happen before any tag is written, since every tag below reads p.
				owner.collectPattern(p);
				// Output is built from a fixed header, a single contents root element and one
				// child per property. Empty indented lines separate the groups so the file stays
				// readable by hand.
				ObjectProperties.writeLine(w, "<?xml version=\"1.0\"?>");
				ObjectProperties.writeLine(w, "<contents>");
				ObjectProperties.writeIndented(w, "");
				ObjectProperties.writeIndented(w, "<!--Size-->");
				// The family size is written first and stands outside the physical and orbital
				// sections.
				ObjectProperties.writeTag(w, "size", p.size);
				ObjectProperties.writeIndented(w, "");
				ObjectProperties.writeIndented(w, "<!--PHYSICAL ELEMENTS-->");
				ObjectProperties.writeIndented(w, "");
				ObjectProperties.writeIndented(w, "<!--Name-->");
				ObjectProperties.writeElement(w, "name", p.name);
				ObjectProperties.writeIndented(w, "");
				ObjectProperties.writeIndented(w, "<!--Type-->");
				ObjectProperties.writeTag(w, "type", p.type);
				ObjectProperties.writeIndented(w, "");
				ObjectProperties.writeIndented(w, "<!--Color-->");
				// Colors are stored as red/green/blue joined by slashes, so a color of 255, 128, 0
				// is written as "255/128/0". Alpha is not saved.
				ObjectProperties.writeElement(w, "color", p.color.getRed() + "/" + p.color.getGreen() + "/" + p.color.getBlue());
				ObjectProperties.writeElement(w, "colorTo", p.colorTo.getRed() + "/" + p.colorTo.getGreen() + "/" + p.colorTo.getBlue());
				// The color bias and random settings apply to the range between color and colorTo.
				ObjectProperties.writeTag(w, "colorBias", p.colorBias);
				ObjectProperties.writeTag(w, "colorRandom", p.colorRandom);
				ObjectProperties.writeIndented(w, "");
				ObjectProperties.writeIndented(w, "<!--Luminosity-->");
				// Each numeric quantity from here on is written as four tags in the same order:
				// the start value, the To bound, the Bias and the Random setting.
				ObjectProperties.writeTag(w, "luminosity", p.luminosity);
				ObjectProperties.writeTag(w, "luminosityTo", p.luminosityTo);
				ObjectProperties.writeTag(w, "luminosityBias", p.luminosityBias);
				ObjectProperties.writeTag(w, "luminosityRandom", p.luminosityRandom);
				ObjectProperties.writeIndented(w, "");
				ObjectProperties.writeIndented(w, "<!--Mass-->");
				ObjectProperties.writeTag(w, "mass", p.mass);
				ObjectProperties.writeTag(w, "massTo", p.massTo);
				ObjectProperties.writeTag(w, "massBias", p.massBias);
				ObjectProperties.writeTag(w, "massRandom", p.massRandom);
				ObjectProperties.writeIndented(w, "");
				ObjectProperties.writeIndented(w, "<!--Radius-->");
				ObjectProperties.writeTag(w, "radius", p.radius);
				ObjectProperties.writeTag(w, "radiusTo", p.radiusTo);
				ObjectProperties.writeTag(w, "radiusBias", p.radiusBias);
				ObjectProperties.writeTag(w, "radiusRandom", p.radiusRandom);
				ObjectProperties.writeIndented(w, "");
				// The orbital section follows the same four-tag pattern for each element.
				ObjectProperties.writeIndented(w, "<!--ORBITAL ELEMENTS-->");
				ObjectProperties.writeIndented(w, "");
				ObjectProperties.writeIndented(w, "<!--Semi-Major Axis-->");
				ObjectProperties.writeTag(w, "semiMajor", p.semiMajor);
				ObjectProperties.writeTag(w, "semiMajorTo", p.semiMajorTo);
				ObjectProperties.writeTag(w, "semiMajorBias", p.semiMajorBias);
				ObjectProperties.writeTag(w, "semiMajorRandom", p.semiMajorRandom);
				ObjectProperties.writeIndented(w, "");
				ObjectProperties.writeIndented(w, "<!--Orbital Eccentricity-->");
				ObjectProperties.writeTag(w, "eccentricity", p.eccentricity);
				ObjectProperties.writeTag(w, "eccentricityTo", p.eccentricityTo);
				ObjectProperties.writeTag(w, "eccentricityBias", p.eccentricityBias);
				ObjectProperties.writeTag(w, "eccentricityRandom", p.eccentricityRandom);
				ObjectProperties.writeIndented(w, "");
				ObjectProperties.writeIndented(w, "<!--Orbital Inclination-->");
				ObjectProperties.writeTag(w, "inclination", p.inclination);
				ObjectProperties.writeTag(w, "inclinationTo", p.inclinationTo);
				ObjectProperties.writeTag(w, "inclinationBias", p.inclinationBias);
				ObjectProperties.writeTag(w, "inclinationRandom", p.inclinationRandom);
				ObjectProperties.writeIndented(w, "");
				ObjectProperties.writeIndented(w, "<!--Asc Node Longitude-->");
				ObjectProperties.writeTag(w, "ascNode", p.ascNode);
				ObjectProperties.writeTag(w, "ascNodeTo", p.ascNodeTo);
				ObjectProperties.writeTag(w, "ascNodeBias", p.ascNodeBias);
				ObjectProperties.writeTag(w, "ascNodeRandom", p.ascNodeRandom);
				ObjectProperties.writeIndented(w, "");
				ObjectProperties.writeIndented(w, "<!--Peri Longitude-->");
				ObjectProperties.writeTag(w, "periLong", p.periLong);
				ObjectProperties.writeTag(w, "periLongTo", p.periLongTo);
				ObjectProperties.writeTag(w, "periLongBias", p.periLongBias);
				ObjectProperties.writeTag(w, "periLongRandom", p.periLongRandom);
				ObjectProperties.writeIndented(w, "");
				ObjectProperties.writeIndented(w, "<!--True Longitude-->");
				ObjectProperties.writeTag(w, "trueLong", p.trueLong);
				ObjectProperties.writeTag(w, "trueLongTo", p.trueLongTo);
				ObjectProperties.writeTag(w, "trueLongBias", p.trueLongBias);
				ObjectProperties.writeTag(w, "trueLongRandom", p.trueLongRandom);
				ObjectProperties.writeIndented(w, "");
				// Closes the root element opened at the start; the sections in between must stay
				// inside it.
				ObjectProperties.writeLine(w, "</contents>");
				// Pushes buffered text out inside the try, so a write failure is caught below and
				// reported instead of being lost.
				w.flush();
			} catch (IOException ex) {
				AppUtils.reportWriteError(patt, ex);
			}
		}
	}
}
