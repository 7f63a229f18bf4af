package animation_factory;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Classe que faz a seleção de um spritesheet para ser trasformado em um Action. */
public class ActionSelector {

	private BufferedImage fullImg;
	private int width;
	private int height;
	private List<Action> actions = new CopyOnWriteArrayList<Action>();
	private int selectedActionIndex;
	private boolean isCreatingActions;
	private List<Rectangle> rectangles = new CopyOnWriteArrayList<Rectangle>();

	private float scale;

	public void draw(Graphics2D g2, float scale) {
		// The scale is stored for mouse(), so it uses the scale of the last draw.
		this.scale = scale;
		g2.drawImage(fullImg, 0, 0, (int) (fullImg.getWidth() * scale), (int) (fullImg.getHeight() * scale), null);
		if (isCreatingActions) {
			g2.setColor(new Color(255, 255, 255, 170));
			g2.fillRect(0, 0, (int) (fullImg.getWidth() * scale), (int) (fullImg.getHeight() * scale));
			int indexRect = 0;
			for (Rectangle r : rectangles) {
				// Numbers start at 1 and follow click order, which is the order the frames are
				// added on Enter.
				indexRect++;
				String s = "" + indexRect;
				g2.setColor(Color.BLACK);
				Font old = g2.getFont();
				g2.setFont(new Font(old.getFontName(), Font.BOLD, 45));
				g2.drawString(s, r.x + r.width / 2 - g2.getFontMetrics().stringWidth(s) / 2,
						r.y + r.height / 2 + (int) g2.getFontMetrics().getStringBounds(s, g2).getHeight() / 3);
				g2.setFont(old);
				g2.setColor(new Color(255, 0, 0, 85));
				g2.fillRect(r.x, r.y, r.width, r.height);
			}
		}
	}

	/** Será chamado quando o usuario soltar as teclas. */
	public void keyReleased(int keycode) {
		if (keycode == KeyEvent.VK_ENTER) {
			for (Rectangle rectangle : rectangles) {
				// Diminui todos os recangulos para o tamanho padrao e acha o ponto original.
				// Pela celula e nao pela escala: a largura escalada foi arredondada.
				rectangle.x = rectangle.x / rectangle.width * width;
				rectangle.y = rectangle.y / rectangle.height * height;
				rectangle.width = width;
				rectangle.height = height;
				BufferedImage extractedFrame = fullImg.getSubimage(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
				// Frames are appended to the selected action; with no rectangles nothing is added
				// but creation mode still ends.
				actions.get(selectedActionIndex).getFrames().add(extractedFrame);
				actions.get(selectedActionIndex).setWidth(rectangle.width);
				actions.get(selectedActionIndex).setHeight(rectangle.height);
			}
			rectangles.clear();
			isCreatingActions = false;
		}
	}

	/** Será chamado quando o usuario mexer ou clickar o mouse. */
	public void mouse(int mouseX, int mouseY, int button) {
		// Diminui a posição do mouse para a lista de retangulos nao reduzir.
		mouseX /= scale;
		mouseY /= scale;

		// Cell column and row in image pixels; width and height must be nonzero or this division
		// throws.
		int posX = mouseX / width;
		int posY = mouseY / height;

		// These locals shadow the fields with the on-screen cell size, while this.width and
		// this.height stay in image pixels.
		int width = (int) (this.width * scale);
		int height = (int) (this.height * scale);

		if (isCreatingActions) {
			if (button == MouseEvent.BUTTON1) {
				// Botão Esquedo
				Rectangle newRect = new Rectangle(posX * width, posY * height, width, height);
				// So aceita celulas inteiras dentro da imagem, senao o corte passa da borda.
				if (!rectangles.contains(newRect) && (posX + 1) * this.width <= fullImg.getWidth() && (posY + 1) * this.height <= fullImg.getHeight()) {
					rectangles.add(newRect);
				}
			} else if (button == MouseEvent.BUTTON3) {
				// Botão direito: os retangulos estao na escala da tela, por isso usa o canto da celula escalada
				for (Rectangle rectangle : rectangles) {
					if (rectangle.contains(posX * width, posY * height)) {
						// Removing inside the loop works only because CopyOnWriteArrayList
						// iterates over a snapshot; an ArrayList would throw
						// ConcurrentModificationException here.
						rectangles.remove(rectangle);
					}
				}
			}
		}
	}

	/** Retorna o indice da Action na lista actions. */
	public int getSelectedActionIndex() {
		return selectedActionIndex;
	}

	/** Seta o indice da Action na lista actions. */
	public void setSelectedActionIndex(int selectedActionIndex) {
		this.selectedActionIndex = selectedActionIndex;
	}

	/** Retorna a acao selecionada. */
	public Action getSelectedAction() {
		return actions.get(getSelectedActionIndex());
	}

	/** Retorna o tamanho da celula atual. */
	public int getWidth() {
		return width;
	}

	/** Retorna se esta em processo de criacao de imagens. */
	public boolean isCreatingActions() {
		return isCreatingActions;
	}

	/** Seta se esta em processo de criacao de imagens. */
	public void setCreatingActions(boolean isCreatingActions) {
		this.isCreatingActions = isCreatingActions;
	}

	/** Seta o tamanho da celula atual. */
	public void setWidth(int width) {
		this.width = width;
	}

	/** Retorna o tamanho da celula atual. */
	public int getHeight() {
		return height;
	}

	/** Seta o tamanho da celula atual. */
	public void setHeight(int height) {
		this.height = height;
	}

	/** Retorna todas as acoes. */
	public List<Action> getActions() {
		return actions;
	}

	/** Seta todas as acoes. */
	public void setActions(List<Action> actions) {
		this.actions = actions;
	}

	public BufferedImage getFullImg() {
		return fullImg;
	}

	public void setFullImg(BufferedImage fullImg) {
		this.fullImg = fullImg;
	}
}
