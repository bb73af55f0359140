/*
 * Builds a text report comparing the image of the viewer's first tile with a 100 by 100 image made
 * compatible with the default screen. For each image it describes the colour space, the sample
 * model and the data buffer's transfer type. The report is copied to the clipboard and shown in a
 * message 400 wide.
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

/**
 * Show diagnostic information about image formats.
 */
final class DiagnosticAction extends AbstractAction {

	private ViewerPanel viewer;


	DiagnosticAction(ViewerPanel viewer) {
		this.viewer = viewer;
	}

	public final void actionPerformed(ActionEvent e) {
		// Create a screen compatible image.
		final int raster0Width = 100;
		final int raster0Height = raster0Width;
		final GraphicsConfiguration gc = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
		// A screen-native reference, so the tile's format can be compared with what the display
		// prefers.
		final BufferedImage raster0 = gc.createCompatibleImage(raster0Width, raster0Height);

		// Reads tiles[0], so the viewer must hold at least one tile.
		String msg = describeImage(this.viewer.tiles[0].getImage()) + "\n\n--------------------\n\n";

		msg += describeImage(raster0);
		msg += "\n";

		AppUtils.copyToClipboard(msg);
		AppUtils.showMessageWithWidth(msg, 400);
	}

	/** @return  description of the color model and raster layout of an image */
	private static String describeImage(final BufferedImage sub1) {
		final ColorModel cm = sub1.getColorModel();
		final Raster raster = sub1.getRaster();
		String msg = "";

		// Describe color model.
		msg += sub1;
		msg += "\n\n";

		// Keeps only the text after the first 15 characters of the colour space's toString; a
		// shorter string would throw.
		msg += cm.getColorSpace().toString().substring(15);
		msg += ": type=" + cm.getColorSpace().getType();
		msg += " components=" + cm.getColorSpace().getNumComponents();
		msg += "\n";
		msg += "\n";

		// Describe sample model.
		msg += raster.getSampleModel().toString().substring(15);
		msg += "\n";
		msg += "\n";

		// Describe data buffer.
		String transferType;
		// Maps the DataBuffer constants to their names; any other value is reported as unknown.
		switch (raster.getTransferType()) {
		case DataBuffer.TYPE_BYTE:
			transferType = "TYPE_BYTE";
			break;
		case DataBuffer.TYPE_USHORT:
			transferType = "TYPE_USHORT";
			break;
		case DataBuffer.TYPE_SHORT:
			transferType = "TYPE_SHORT";
			break;
		case DataBuffer.TYPE_INT:
			transferType = "TYPE_INT";
			break;
		case DataBuffer.TYPE_FLOAT:
			transferType = "TYPE_FLOAT";
			break;
		case DataBuffer.TYPE_DOUBLE:
			transferType = "TYPE_DOUBLE";
			break;
		case DataBuffer.TYPE_UNDEFINED:
			transferType = "TYPE_UNDEFINED";
			break;
		default:
			transferType = "unknown";
			break;
		}
		msg += "DataBuffer: transferType=" + transferType;
		msg += " #dataElements=" + raster.getNumDataElements();
		// Collapses " = " into "=" across the whole report, so every key=value pair reads alike.
		msg = msg.replaceAll(" = ", "=");

		return msg;
	}

}
