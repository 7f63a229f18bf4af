package utils;

import java.awt.image.BufferedImage;

/** Um frame do gif: a imagem, o tempo dela em milisegundos e o metodo de descarte ("none", "doNotDispose", "restoreToBackgroundColor", "restoreToPrevious"). */
public class GifFrame {

	final BufferedImage image;
	/**
	 * In milliseconds. The gif stores hundredths, so the last digit is dropped.
	 */
	final long delay;
	final String disposal;

	public GifFrame(BufferedImage image, long delay, String disposal) {
		this.image = image;
		this.delay = delay;
		this.disposal = disposal;
	}
}
