/*
 * Builds the Swing editor window for previewing a sprite sheet, defining actions on it through
 * ActionSelector, playing the selected action and exporting one action's frames as an animated
 * GIF. Three endless background threads do the live work: one paints the sheet with a grid overlay
 * into the left panel, one plays the selected action in the small preview, and one copies widget
 * values into the shared fields gridW, gridH, bg_color and drawBitmapScale and passes the list
 * selection to the selector. Listeners feed clicks, key releases, imports and new actions into the
 * same ActionSelector, and the File menu pauses the sheet painter while it is open.
 */
package main;

import animation_factory.Action;
import animation_factory.ActionSelector;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import utils.GifFrame;
import utils.ImageUtil;

public class MainWindow {

	private JFrame frmAmpersandStudio;
	private JTextField inputFrameWidth;
	private JTextField inputFrameHeight;
	private ActionSelector actionSelector;
	/**
	 * Read by the sheet painter thread, which skips drawing while this is false; the File menu
	 * listener sets it false when the menu opens and true when it closes.
	 */
	private boolean updatePreviewPanel = true;
	/**
	 * Grid cell size in unscaled pixels, parsed from the text fields on every pass of the update
	 * thread; it stays 0 until the first parse, so the first grid passes draw zero-sized cells.
	 */
	private int gridW;
	private int gridH;
	/**
	 * Fill colour for the sheet preview, decoded from the #RRGGBB text field whenever that field
	 * is not focused.
	 */
	private Color bg_color = new Color(0,0,0);
	/**
	 * Set by the update thread to imgScaleSlider / 500, so the slider default of 500 gives 1.0,
	 * its maximum of 1500 gives 3.0 and 0 gives 0; it scales both the sprite sheet drawing and the
	 * grid.
	 */
	private float drawBitmapScale = 1;
	private JTextField backgroundColorTxtField;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Builds and shows the window on the event dispatch thread; any exception from
		// construction or the look-and-feel call is only printed.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					MainWindow window = new MainWindow();
					window.frmAmpersandStudio.setVisible(true);
					UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the application.
	 */
	public MainWindow() {
		// Must exist before initialize(), which captures it in a local that every listener and
		// thread uses.
		actionSelector = new ActionSelector();
		initialize();
	}

	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() {
	
		// Effectively final copy, so the anonymous listeners and threads below can capture it.
		ActionSelector as = actionSelector;
		frmAmpersandStudio = new JFrame();
		Image iconimg = null;
		try {
			// Window icon is read from the classpath; an IOException is printed and iconimg stays
			// null.
			iconimg = ImageIO.read(getClass().getResourceAsStream("/AmersandStudioLogo1.png"));
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		frmAmpersandStudio.setIconImage(new ImageIcon(iconimg).getImage());
		
		frmAmpersandStudio.setTitle("Ampersand Studio");
		frmAmpersandStudio.setSize(new Dimension(1250, 750));
		frmAmpersandStudio.setLocationRelativeTo(null);
		frmAmpersandStudio.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// One-column grid, so the main split pane fills the whole content pane.
		frmAmpersandStudio.getContentPane().setLayout(new GridLayout(0, 1, 0, 0));

		JSplitPane mainSplitPane = new JSplitPane();
		mainSplitPane.setDividerLocation(850);
		frmAmpersandStudio.getContentPane().add(mainSplitPane);

		JPanel previewPanel = new JPanel();
		// Key releases reach this listener only while the panel has focus, which the mouse
		// listener requests on each click.
		previewPanel.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				as.keyReleased(e.getExtendedKeyCode());
			}
		});
		previewPanel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				// Takes focus first so later key releases go to the selector through the key
				// listener.
				previewPanel.requestFocus();
				as.mouse(e.getX(), e.getY(), e.getButton());
			}
		});
		mainSplitPane.setLeftComponent(previewPanel);

		// Sheet painter: builds the next image off-screen, blitting the previous one onto the
		// panel's Graphics on each pass.
		new Thread("preview_panel") {
			public void run() {
				// Buffer width is fixed from the divider position at thread start; later divider
				// moves change only the w passed to clearRect and fillRect.
				BufferedImage img = new BufferedImage(mainSplitPane.getDividerLocation(), 750, BufferedImage.TYPE_INT_RGB);
				Graphics2D g2 = (Graphics2D) img.getGraphics();
				try {
					// Default sprite sheet is loaded into the selector once, before the paint loop
					// starts.
					as.setFullImg(ImageIO.read(MainWindow.class.getResourceAsStream("/playersprites.png")));
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				int lastW = 0;
				while (true) {
					int w = mainSplitPane.getDividerLocation();
					// A divider location of 0 is replaced by 500 for the clear and fill width.
					if (w == 0) {
						w = 500;
					}
					// lastW is used only to log width changes.
					if (lastW != w) {
						System.out.println("Width changed");
					}
					lastW = w;
					try {

						if (updatePreviewPanel) {
							// Blit happens before the redraw, so the panel shows the image built
							// on the previous pass, one cycle behind the current state.
							previewPanel.getGraphics().drawImage(img, 0, 0, null);							
							
						
							g2.clearRect(0, 0, w, img.getHeight());
							g2.setColor(bg_color);
							g2.fillRect(0, 0, w, img.getHeight());
												
							// Selector draws the sheet and its own overlays at the current bitmap
							// scale, on top of the background fill.
							as.draw(g2, drawBitmapScale);
							
							g2.setColor(Color.WHITE);
							// Grid is a fixed 500 by 500 cells whatever the panel size; with gridW
							// 40 and scale 1.5, cell i starts at x = i * 60 and is 60 wide.
							for(int i = 0; i < 500; i++) {
								for(int j = 0; j < 500; j++) {
									g2.drawRect((int)(i * (gridW * drawBitmapScale)), (int)(j*(gridH * drawBitmapScale)), (int)(gridW * drawBitmapScale), (int)(gridH * drawBitmapScale));									
								}								
							}							
						}
						
						// About 153 ms between passes.
						Thread.sleep(153);
					} catch (Exception e) {
						// NullPointerException is swallowed silently, for example when getGraphics
						// returns null before the panel is displayable; other exceptions are
						// printed and the loop continues.
						if (!(e instanceof NullPointerException)) {
							e.printStackTrace();
						}
					}
				}
			}
		}.start();

		JSplitPane propertiesSplitPane = new JSplitPane();
		propertiesSplitPane.setDividerLocation(250);
		propertiesSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		mainSplitPane.setRightComponent(propertiesSplitPane);

		JPanel superPlayPanel = new JPanel();
		propertiesSplitPane.setLeftComponent(superPlayPanel);
		GridBagLayout gbl_superPlayPanel = new GridBagLayout();
		// Two weighted columns, with the first row (the action preview) taking the spare height.
		gbl_superPlayPanel.columnWidths = new int[] { 171, 185, 0 };
		gbl_superPlayPanel.rowHeights = new int[] { 183, 0, 0, 0 };
		gbl_superPlayPanel.columnWeights = new double[] { 1.0, 1.0, Double.MIN_VALUE };
		gbl_superPlayPanel.rowWeights = new double[] { 1.0, 0.0, 0.0, Double.MIN_VALUE };
		superPlayPanel.setLayout(gbl_superPlayPanel);

		JPanel actualPreview = new JPanel();
		
				GridBagConstraints gbc_actualPreview = new GridBagConstraints();
				gbc_actualPreview.gridwidth = 2;
				gbc_actualPreview.insets = new Insets(0, 0, 5, 0);
				gbc_actualPreview.fill = GridBagConstraints.BOTH;
				gbc_actualPreview.gridx = 0;
				gbc_actualPreview.gridy = 0;
				superPlayPanel.add(actualPreview, gbc_actualPreview);

		JLabel fpsLabel = new JLabel("FPS");
		GridBagConstraints gbc_fpsLabel = new GridBagConstraints();
		gbc_fpsLabel.insets = new Insets(0, 0, 5, 5);
		gbc_fpsLabel.anchor = GridBagConstraints.EAST;
		gbc_fpsLabel.gridx = 0;
		gbc_fpsLabel.gridy = 1;
		superPlayPanel.add(fpsLabel, gbc_fpsLabel);

		JSpinner fpsSpinner = new JSpinner();
		// Frames per second for the action preview; the preview thread turns it into a per-frame
		// time of 1000 / fps ms, so 15 gives 66 ms.
		fpsSpinner.setValue(15);
		GridBagConstraints gbc_fpsSpinner = new GridBagConstraints();
		gbc_fpsSpinner.insets = new Insets(0, 0, 5, 0);
		gbc_fpsSpinner.anchor = GridBagConstraints.WEST;
		gbc_fpsSpinner.gridx = 1;
		gbc_fpsSpinner.gridy = 1;
		superPlayPanel.add(fpsSpinner, gbc_fpsSpinner);

		// Uses JSlider defaults (0 to 100, value 50); the update thread sets the selected action's
		// scale to value / 50 * 10, so 50 gives 10 and 100 gives 20.
		JSlider scale_slider = new JSlider();
		GridBagConstraints gbc_scale_slider = new GridBagConstraints();
		gbc_scale_slider.fill = GridBagConstraints.VERTICAL;
		gbc_scale_slider.gridwidth = 3;
		gbc_scale_slider.gridx = 0;
		gbc_scale_slider.gridy = 2;
		superPlayPanel.add(scale_slider, gbc_scale_slider);
		
		//Draw Preview Thread "Actual Preview"
		new Thread("draw_preview_thread") {
			public void run() {
				BufferedImage img = new BufferedImage(500,500, BufferedImage.TYPE_INT_RGB);
				Graphics2D g2 = (Graphics2D) img.getGraphics();
				int width;
				int height;
				while(true) {
					// Width is the space right of the divider; height is fixed at 200. Both are
					// passed to the action's draw.
					width = mainSplitPane.getWidth() - mainSplitPane.getDividerLocation();
					height = 200;
					
					try {
						actualPreview.getGraphics().drawImage(img, 0, 0, null);
						g2.clearRect(0, 0, 500, 500);
						
						// Draws only when the selected action has frames, with the per-frame time
						// taken from the FPS spinner.
						if(!as.getSelectedAction().getFrames().isEmpty()) {			
							as.getSelectedAction().draw(g2, 1000 / (int)fpsSpinner.getValue(), width, height);
						}
						
						// 2 ms pause; the empty catch swallows every failure, including the case
						// where no action is selected yet and a spinner value of 0.
						Thread.sleep(2);
					} catch (Exception e) {
					
					}
				}				
			}			
		}.start();		
		
		JPanel togglePropertiesPanel = new JPanel();
		propertiesSplitPane.setRightComponent(togglePropertiesPanel);
		GridBagLayout gbl_togglePropertiesPanel = new GridBagLayout();
		gbl_togglePropertiesPanel.columnWidths = new int[2];
		// 16 rows, with row 11 (the scale label) fixed at 16 px and every row unweighted.
		gbl_togglePropertiesPanel.rowHeights = new int[16];
		gbl_togglePropertiesPanel.rowHeights[11] = 16;
		gbl_togglePropertiesPanel.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gbl_togglePropertiesPanel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		togglePropertiesPanel.setLayout(gbl_togglePropertiesPanel);
		togglePropertiesPanel.setAutoscrolls(true);
		
		JLabel lblSelectAction = new JLabel("Select Action");
		lblSelectAction.setFont(new Font("Tahoma", Font.PLAIN, 18));
		GridBagConstraints gbc_lblSelectAction = new GridBagConstraints();
		gbc_lblSelectAction.insets = new Insets(0, 0, 5, 0);
		gbc_lblSelectAction.gridx = 0;
		gbc_lblSelectAction.gridy = 0;
		togglePropertiesPanel.add(lblSelectAction, gbc_lblSelectAction);
		
		Component verticalStrut = Box.createVerticalStrut(20);
		GridBagConstraints gbc_verticalStrut = new GridBagConstraints();
		gbc_verticalStrut.insets = new Insets(0, 0, 5, 0);
		gbc_verticalStrut.gridx = 0;
		gbc_verticalStrut.gridy = 1;
		togglePropertiesPanel.add(verticalStrut, gbc_verticalStrut);
		
		DefaultListModel<String> model = new DefaultListModel<>();
		
		//Selectable Action List
		JList<String> action_list = new JList<String>(model);
		action_list.setVisibleRowCount(3);
		JScrollPane sp = new JScrollPane(action_list);
		GridBagConstraints gbc_action_list = new GridBagConstraints();
		gbc_action_list.insets = new Insets(0, 0, 5, 0);
		gbc_action_list.fill = GridBagConstraints.HORIZONTAL;
		gbc_action_list.gridx = 0;
		gbc_action_list.gridy = 2;
		togglePropertiesPanel.add(sp, gbc_action_list);
		
		JButton btnCreateAction = new JButton("create action");
		btnCreateAction.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Default name numbers the new action one past the current count, e.g. Action_#3
				// when two exist; size fields start from the current grid size.
				JTextField name = new JTextField("Action_#" + (as.getActions().size()+1));
				JTextField width = new JTextField( gridW + "");
				JTextField height = new JTextField(gridH + "");
				JComponent[] inputs = new JComponent[] {
						new JLabel("DON'T USE SPACES"),
				        new JLabel("Name:"),
				        name, 
				        new JLabel("Width (px)"), 
				        width,
				        new JLabel("Height (px)"),
				        height				       
				};
				// On OK the selector gets a new Action and the list gets a label "name W: w, H:
				// h". The name exists only in that label, and GIF export builds the file name from
				// its first space-separated token, hence the warning against spaces.
				int result = JOptionPane.showConfirmDialog(null, inputs);
				if (result == JOptionPane.OK_OPTION) {
					as.getActions().add(new Action());					
					model.addElement(String.format("%s W: %s, H: %s", name.getText(), width.getText(), height.getText()));
					as.setCreatingActions(true);
					// Parsed size is handed to the selector after it is put into creating mode.
					as.setWidth(Integer.parseInt(width.getText()));
					as.setHeight(Integer.parseInt(height.getText()));
					// Selects the new row; the update thread then passes this index to the
					// selector within one pass.
					action_list.setSelectedIndex(as.getActions().size()-1);
				} 
				
			}
		});
		GridBagConstraints gbc_btnCreateAction = new GridBagConstraints();
		gbc_btnCreateAction.insets = new Insets(0, 0, 5, 0);
		gbc_btnCreateAction.gridx = 0;
		gbc_btnCreateAction.gridy = 3;
		togglePropertiesPanel.add(btnCreateAction, gbc_btnCreateAction);
		
		Component verticalStrut_1 = Box.createVerticalStrut(20);
		GridBagConstraints gbc_verticalStrut_1 = new GridBagConstraints();
		gbc_verticalStrut_1.insets = new Insets(0, 0, 5, 0);
		gbc_verticalStrut_1.gridx = 0;
		gbc_verticalStrut_1.gridy = 4;
		togglePropertiesPanel.add(verticalStrut_1, gbc_verticalStrut_1);
				
		JLabel frameWidthLabel = new JLabel("Grid Width");
		GridBagConstraints gbc_frameWidthLabel = new GridBagConstraints();
		gbc_frameWidthLabel.insets = new Insets(0, 0, 5, 0);
		gbc_frameWidthLabel.gridx = 0;
		gbc_frameWidthLabel.gridy = 5;
		togglePropertiesPanel.add(frameWidthLabel, gbc_frameWidthLabel);

		inputFrameWidth = new JTextField();
		inputFrameWidth.setHorizontalAlignment(SwingConstants.CENTER);
		// Starting text is soon replaced by the width slider's value, set to 30 by the update
		// thread, whenever this field is unfocused.
		inputFrameWidth.setText("40");
		GridBagConstraints gbc_inputFrameWidth = new GridBagConstraints();
		gbc_inputFrameWidth.insets = new Insets(0, 0, 5, 0);
		gbc_inputFrameWidth.fill = GridBagConstraints.HORIZONTAL;
		gbc_inputFrameWidth.gridx = 0;
		gbc_inputFrameWidth.gridy = 6;
		togglePropertiesPanel.add(inputFrameWidth, gbc_inputFrameWidth);
		inputFrameWidth.setColumns(10);

		JSlider frameWidthSlider = new JSlider();
		GridBagConstraints gbc_frameWidthSlider = new GridBagConstraints();
		gbc_frameWidthSlider.insets = new Insets(0, 0, 5, 0);
		gbc_frameWidthSlider.gridx = 0;
		gbc_frameWidthSlider.gridy = 7;
		togglePropertiesPanel.add(frameWidthSlider, gbc_frameWidthSlider);

		JLabel frameHeightLabel = new JLabel("Grid Height");
		GridBagConstraints gbc_frameHeightLabel = new GridBagConstraints();
		gbc_frameHeightLabel.insets = new Insets(0, 0, 5, 0);
		gbc_frameHeightLabel.gridx = 0;
		gbc_frameHeightLabel.gridy = 8;
		togglePropertiesPanel.add(frameHeightLabel, gbc_frameHeightLabel);

		inputFrameHeight = new JTextField();
		inputFrameHeight.setHorizontalAlignment(SwingConstants.CENTER);
		inputFrameHeight.setText("40");
		GridBagConstraints gbc_inputFrameHeight = new GridBagConstraints();
		gbc_inputFrameHeight.insets = new Insets(0, 0, 5, 0);
		gbc_inputFrameHeight.fill = GridBagConstraints.HORIZONTAL;
		gbc_inputFrameHeight.gridx = 0;
		gbc_inputFrameHeight.gridy = 9;
		togglePropertiesPanel.add(inputFrameHeight, gbc_inputFrameHeight);
		inputFrameHeight.setColumns(10);

		JSlider frameHeightSlider = new JSlider();
		GridBagConstraints gbc_frameHeightSlider = new GridBagConstraints();
		gbc_frameHeightSlider.insets = new Insets(0, 0, 5, 0);
		gbc_frameHeightSlider.gridx = 0;
		gbc_frameHeightSlider.gridy = 10;
		togglePropertiesPanel.add(frameHeightSlider, gbc_frameHeightSlider);
		
		JLabel lblBitmapDrawScale = new JLabel("Bitmap Draw Scale");
		GridBagConstraints gbc_lblBitmapDrawScale = new GridBagConstraints();
		gbc_lblBitmapDrawScale.insets = new Insets(0, 0, 5, 0);
		gbc_lblBitmapDrawScale.gridx = 0;
		gbc_lblBitmapDrawScale.gridy = 11;
		togglePropertiesPanel.add(lblBitmapDrawScale, gbc_lblBitmapDrawScale);
		
		JSlider imgScaleSlider = new JSlider();
		GridBagConstraints gbc_imgScaleSlider = new GridBagConstraints();
		gbc_imgScaleSlider.insets = new Insets(0, 0, 5, 0);
		gbc_imgScaleSlider.gridx = 0;
		gbc_imgScaleSlider.gridy = 12;
		togglePropertiesPanel.add(imgScaleSlider, gbc_imgScaleSlider);
		
		JLabel lblBackgroundColorrrggbb = new JLabel("Background Color #RRGGBB");
		GridBagConstraints gbc_lblBackgroundColorrrggbb = new GridBagConstraints();
		gbc_lblBackgroundColorrrggbb.insets = new Insets(0, 0, 5, 0);
		gbc_lblBackgroundColorrrggbb.gridx = 0;
		gbc_lblBackgroundColorrrggbb.gridy = 13;
		togglePropertiesPanel.add(lblBackgroundColorrrggbb, gbc_lblBackgroundColorrrggbb);
		
		backgroundColorTxtField = new JTextField();
		backgroundColorTxtField.setHorizontalAlignment(SwingConstants.CENTER);
		backgroundColorTxtField.setText("#000000");
		GridBagConstraints gbc_backgroundColorTxtField = new GridBagConstraints();
		gbc_backgroundColorTxtField.fill = GridBagConstraints.BOTH;
		gbc_backgroundColorTxtField.gridx = 0;
		gbc_backgroundColorTxtField.gridy = 14;
		togglePropertiesPanel.add(backgroundColorTxtField, gbc_backgroundColorTxtField);
		backgroundColorTxtField.setColumns(10);
		
		
		// Polls the widgets every 25 ms and writes the results into the shared fields and the
		// selector.
		new Thread("update_GUI_info") {
			public void run() {

				// Slider ranges and starting values are set from this thread before the loop.
				frameWidthSlider.setMaximum(500);
				frameWidthSlider.setMinimum(5);
				frameWidthSlider.setValue(30);
				frameHeightSlider.setMaximum(500);
				frameHeightSlider.setMinimum(5);
				frameHeightSlider.setValue(30);
				
				imgScaleSlider.setMaximum(1500);
				imgScaleSlider.setMinimum(0);
				imgScaleSlider.setValue(500);
				
				while (true) {
					try {
						try {
							// Inner try keeps a missing selected action from skipping the rest of
							// the pass.
							as.getSelectedAction().setScale((scale_slider.getValue() / 50f) * 10f);
						} catch(Exception e) {}

						// Text fields mirror the sliders only while unfocused, so a typed width
						// such as 64 takes effect while the field has focus and reverts to the
						// slider value once focus leaves.
						if (!inputFrameWidth.hasFocus()) {
							inputFrameWidth.setText(frameWidthSlider.getValue() + "");
						}
						if (!inputFrameHeight.hasFocus()) {
							inputFrameHeight.setText(frameHeightSlider.getValue() + "");
						}
						if(!backgroundColorTxtField.hasFocus()) {
							try {
							// Drops the leading '#' and decodes the rest as hex; any parse failure
							// keeps the previous colour.
							String format = backgroundColorTxtField.getText().substring(1);
							bg_color = new Color(Integer.decode("0x" + format));
							} catch(Exception e) {}
						}
						// A non-numeric grid field throws here, and the outer catch prints it; the
						// scale and selection updates below are then skipped for that pass.
						gridW = Integer.parseInt(inputFrameWidth.getText());
						gridH = Integer.parseInt(inputFrameHeight.getText());
						
						drawBitmapScale = imgScaleSlider.getValue() / 500f;
						// getSelectedIndex returns -1 when no row is selected, and that value is
						// passed on unchanged.
						as.setSelectedActionIndex(action_list.getSelectedIndex());
						
						Thread.sleep(25);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.start();

		JMenuBar menuBar = new JMenuBar();
		frmAmpersandStudio.setJMenuBar(menuBar);

		JMenu mnFile = new JMenu("File");
		mnFile.addMenuListener(new MenuListener() {
			public void menuCanceled(MenuEvent event) {
			}

			public void menuDeselected(MenuEvent event) {
				// Closing the menu resumes the sheet painter.
				updatePreviewPanel = true;
			}

			public void menuSelected(MenuEvent event) {
				// Opening the menu pauses the sheet painter.
				updatePreviewPanel = false;
			}
		});
		menuBar.add(mnFile);

		JMenuItem mntmImport = new JMenuItem("import...");
		mntmImport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser chooser = new JFileChooser();
				int returnVal = chooser.showOpenDialog(frmAmpersandStudio);
				try {
					if (returnVal == JFileChooser.APPROVE_OPTION) {
						// Replaces the selector's sprite sheet with the chosen image; cancelling
						// leaves it unchanged.
						as.setFullImg(ImageIO.read(new File(chooser.getSelectedFile().getAbsolutePath())));
					}
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		});
		mnFile.add(mntmImport);

		JMenuItem mntmExportAsgif = new JMenuItem("export as gif");
		mntmExportAsgif.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				JFileChooser chooser = new JFileChooser();
				chooser.setDialogTitle("select output folder");
				chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				chooser.setAcceptAllFileFilterUsed(false);
				int returnVal = chooser.showOpenDialog(frmAmpersandStudio);
				String path = null;
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					path = chooser.getSelectedFile().getAbsolutePath();
					System.out.println(path);
					 // Labels are copied from the list model by action index, which matches
					 // because create action appends to both lists together.
					 String[] categories = new String[as.getActions().size()];
					 for(int i = 0; i < categories.length; i++) {
						 categories[i] = model.getElementAt(i);
					 }
						JList<String> list = new JList<String>(categories);
					     JScrollPane scrollpane = new JScrollPane(list);
					     scrollpane.getViewport().add(list);					     
					     // Dialog only displays the list; the chosen row is read after it closes.
					     JOptionPane.showMessageDialog(null, scrollpane, "Selecton Action to Export", JOptionPane.PLAIN_MESSAGE);	
					
					Action action = as.getActions().get(list.getSelectedIndex());
					List<BufferedImage> imgs = action.getFrames();
					
					List<GifFrame> gifFrames = new ArrayList<GifFrame>();
					for(BufferedImage image : imgs) {
						int transparentColor = 0x00FF00FF;
						BufferedImage gif = ImageUtil.convertRGBAToGIF(image, transparentColor);
						// Every frame gets a fixed 100 ms delay and "none" disposal, regardless of
						// the FPS spinner.
						long delay = 100;
						String disposal = "none";						
						gifFrames.add(new GifFrame(gif,delay, disposal));						
					}					
					
					// File name is the label's first token with '#' removed, e.g. "Action_#2 W:
					// 40, H: 40" gives Action_2.gif in the chosen folder.
					String fileName = list.getSelectedValue().split(" ")[0].replaceAll("#", "");
					File file = new File(path, fileName + ".gif");
					try {					
						// Exceptions from writing are printed, and the success message below is
						// printed either way.
						ImageUtil.saveAnimatedGIF(new BufferedOutputStream(new FileOutputStream(file)),
								gifFrames, 0);						
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					
					System.out.println(file.getAbsolutePath() + ".gif was written Successfully");					
				}				
			}
		});
		mnFile.add(mntmExportAsgif);

		JMenuItem mntmSend = new JMenuItem("Send...");
		mnFile.add(mntmSend);
		
		JMenuItem mntmSaveAs = new JMenuItem("Save as...");
		mnFile.add(mntmSaveAs);
	}

}
