/*
 * Reports on the panel's offscreen buffer next to a 100 by 100 image compatible with the default
 * screen configuration, so the two formats can be compared. The joined text is copied to the
 * clipboard and also shown as a message. describeImage gives each image's toString, its color
 * space, its sample model and the raster transfer type.
 */
package syvidor;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;

import javax.swing.AbstractAction;

final class GraphicsInfoAction extends AbstractAction {

	private ViewPanel panel;

	GraphicsInfoAction(ViewPanel panel) {
		this.panel = panel;
	}

	public final void actionPerformed(ActionEvent e) {
		GraphicsEnvironment environment = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsConfiguration config = environment.getDefaultScreenDevice()
				.getDefaultConfiguration();
		BufferedImage testImage = config.createCompatibleImage(100, 100);
		String description = describeImage(panel.offscreen.buffer);
		description += "\n\n--------------------\n\n";
		description += describeImage(testImage);
		description += "\n";
		AppUtils.copyToClipboard(description);
		AppUtils.showErrorMessage(description, Integer.valueOf(400));
	}

	private static String describeImage(BufferedImage image) {
		ColorModel colorModel = image.getColorModel();
		Raster raster = image.getRaster();
		String report = image + "\n\n";

		// substring(15) drops the first 15 characters of the color space's toString, and it throws
		// if that string is shorter.
		report += colorModel.getColorSpace().toString().substring(15);
		report += ": type=" + colorModel.getColorSpace().getType();
		report += " components=" + colorModel.getColorSpace().getNumComponents()
				+ "\n\n";

		report += raster.getSampleModel().toString().substring(15) + "\n\n";

		report += "DataBuffer: transferType=";
		String label;
		// Maps the DataBuffer constant to its name; any value outside these seven becomes unknown.
		switch (raster.getTransferType()) {
		case DataBuffer.TYPE_BYTE:
			label = "TYPE_BYTE";
			break;
		case DataBuffer.TYPE_USHORT:
			label = "TYPE_USHORT";
			break;
		case DataBuffer.TYPE_SHORT:
			label = "TYPE_SHORT";
			break;
		case DataBuffer.TYPE_INT:
			label = "TYPE_INT";
			break;
		case DataBuffer.TYPE_FLOAT:
			label = "TYPE_FLOAT";
			break;
		case DataBuffer.TYPE_DOUBLE:
			label = "TYPE_DOUBLE";
			break;
		case DataBuffer.TYPE_UNDEFINED:
			label = "TYPE_UNDEFINED";
			break;
		default:
			label = "unknown";
		}
		report += label;
		report += " #dataElements=" + raster.getNumDataElements();
		// Collapses " = " to "=" across the whole report, including text that came from the
		// toString calls.
		return report.replaceAll(" = ", "=");
	}
}
