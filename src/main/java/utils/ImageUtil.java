package utils;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.IndexColorModel;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

/** Funcoes para transformar as imagens das acoes em gif animado. */
public class ImageUtil {

	/** Retorna a imagem com paleta de 256 cores, os pixels transparentes viram a transparentColor, que fica marcada como transparente. */
	public static BufferedImage convertRGBAToGIF(BufferedImage image, int transparentColor) {
		int w = image.getWidth();
		int h = image.getHeight();
		int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
		// A cor transparente fica no indice 0 da paleta, as outras cores entram ate completar 256.
		List<Integer> palette = new ArrayList<Integer>();
		// This entry keeps alpha 0 while opaque pixels get alpha 0xFF, so an opaque pixel of the
		// same RGB becomes a separate palette entry.
		palette.add(transparentColor & 0xFFFFFF);
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = (pixels[i] >>> 24) == 0 ? transparentColor & 0xFFFFFF : pixels[i] | 0xFF000000;
			// Past 256 entries, new colors are not added; setRGB then maps those pixels to the
			// nearest palette color.
			if (palette.size() < 256 && !palette.contains(pixels[i])) {
				palette.add(pixels[i]);
			}
		}
		int[] colors = new int[palette.size()];
		for (int i = 0; i < colors.length; i++) {
			colors[i] = palette.get(i);
		}
		// Index 0, the transparentColor entry, is the transparent index.
		IndexColorModel colorModel = new IndexColorModel(8, colors.length, colors, 0, false, 0, DataBuffer.TYPE_BYTE);
		BufferedImage gif = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_INDEXED, colorModel);
		gif.setRGB(0, 0, w, h, pixels, 0, w);
		return gif;
	}

	/** Grava os frames num gif animado que repete loopCount vezes (0 = para sempre) e fecha o out. */
	public static void saveAnimatedGIF(OutputStream out, List<GifFrame> frames, int loopCount) throws IOException {
		ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
		ImageOutputStream ios = ImageIO.createImageOutputStream(out);
		writer.setOutput(ios);
		writer.prepareWriteSequence(null);
		for (int i = 0; i < frames.size(); i++) {
			GifFrame frame = frames.get(i);
			IIOMetadata metadata = writer.getDefaultImageMetadata(new ImageTypeSpecifier(frame.image), null);
			IIOMetadataNode root = (IIOMetadataNode) metadata.getAsTree("javax_imageio_gif_image_1.0");
			// A transparencia ja vem da paleta da imagem, falta o tempo (em centesimos de segundo) e o descarte.
			// Sem entrelacar: o writer do java troca as linhas de imagens entrelacadas pequenas.
			IIOMetadataNode control = (IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0);
			// Integer division: 100 ms becomes 10, 95 ms becomes 9, and anything under 10 ms
			// becomes 0.
			control.setAttribute("delayTime", Long.toString(frame.delay / 10));
			control.setAttribute("disposalMethod", frame.disposal);
			((IIOMetadataNode) root.getElementsByTagName("ImageDescriptor").item(0)).setAttribute("interlaceFlag", "FALSE");
			if (i == 0) {
				// Quantas vezes o gif repete fica no bloco NETSCAPE2.0 do primeiro frame.
				IIOMetadataNode extensions = new IIOMetadataNode("ApplicationExtensions");
				IIOMetadataNode loop = new IIOMetadataNode("ApplicationExtension");
				loop.setAttribute("applicationID", "NETSCAPE");
				loop.setAttribute("authenticationCode", "2.0");
				// Sub-block 1, then the count as 16-bit little-endian: 300 gives {1, 44, 1}.
				// Counts above 65535 keep only the low 16 bits.
				loop.setUserObject(new byte[] { 1, (byte) loopCount, (byte) (loopCount >> 8) });
				extensions.appendChild(loop);
				root.appendChild(extensions);
			}
			metadata.setFromTree("javax_imageio_gif_image_1.0", root);
			writer.writeToSequence(new IIOImage(frame.image, null, metadata), null);
		}
		writer.endWriteSequence();
		// Both streams are closed here, so the caller must not write to out afterwards.
		ios.close();
		out.close();
	}
}
