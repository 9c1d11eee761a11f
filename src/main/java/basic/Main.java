/*
 * Builds an undecorated, initially transparent Swing window that draws a menu, then drives it from
 * a polling loop on the main thread. Every 20 ms the loop reads the global pointer position,
 * converts it to content-pane coordinates, stores it in mousepos, eases the hover opacity of the
 * close and minimize buttons, and repaints the drawing component. The frame's input listeners
 * share the same static state. A left release copies mousepos into clicked, which stays set until
 * the next paint finishes and resets it. Key or mouse events are captured into the selected
 * module's bind while it listens. initFrame must run before insets are read and
 * calculateButtonBounds runs, since the bounds need the shown frame's content width.
 */
package basic;

import category.Category;
import category.CategoryManager;

import com.github.kwhat.jnativehook.GlobalScreen;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import module.Module;

import setting.types.BindSetting;
import setting.types.SliderSetting;

import utils.Helper;
import utils.InfoString;
import utils.MemoryHelper;
import utils.RenderUtils;

@SuppressWarnings("serial")
public class Main {
	
	public static JFrame frame;
	/**
	 * Scale factor for the pixel measures; the sizes below are computed from it once at class
	 * load, so changing it later does not resize them.
	 */
	public static double size = 1; //change size

	public static double maxWidth = 500 * size;//500
	public static double maxHeight = 300 * size;//300

	/**
	 * Right end of the separator under the top bar; at 0 that line has no length.
	 */
	public static double lineWidth = 0;
	/**
	 * End of the second separator at y 66, drawn from maxWidth; while it equals maxWidth that line
	 * is a single point.
	 */
	public static double lineWidth2 = maxWidth;

	public static String displayname = "";
	public static String version = "1.0";
	public static String displayversion = "";
	
	public static Color menuColor = new Color(40,40,40,255);// Menu is color (40, 40, 40)
	public static Color borderColor = new Color(20,20,20,255);// Borders color (20, 20, 20)
	
	/**
	 * Created in initFrame and counted down once the frame is visible.
	 */
	public static CountDownLatch latch;
	
	/**
	 * Set by the polling loop and read by mouseReleased on the event thread, hence volatile; a
	 * release acts on whichever button the loop last saw under the pointer.
	 */
	public static volatile boolean exitHovered = false;
	public static volatile boolean tabHovered = false;
	/**
	 * Hover fade levels from 0 to 100, kept in range by handleRepaint.
	 */
	public static int exitopacity = 0;
	public static int tabdownopacity = 0;
	
	//Buttons on the top right
	// Exit and tab down to taskbar anim!
	static Shape minusButtonBounds;
	static Shape xButtonBounds;
	
	/**
	 * In content-pane coordinates, not screen coordinates: the loop converts the Point before
	 * storing it, so the event thread never reads a screen position here.
	 */
	protected static Point2D mousepos = new Point(0,0);
	/**
	 * Position of the last left release that did not end a slider drag; paint resets it to (0, 0)
	 * after drawing, so a click is seen by one repaint.
	 */
	protected static Point2D clicked = new Point(0,0);
	
	public static Insets insets;
	
	/**
	 * Pointer position at the last left press; cleared on left release.
	 */
	protected static Point2D dragStartPoint = null;
	public static SliderSetting draggedSlider = null; //dragged slider for settings 
	
	protected static boolean isDragging = false;
	
	public static CopyOnWriteArrayList<String> minecrafts;
	
	public static InfoString infostring;
	
	public static void main(String[] args) {
		
		MemoryHelper.getMinecrafts();
		
		try {
			initFrame();
			
			infostring = new InfoString("",0,0);

			// Read only after initFrame has made the frame visible, since a frame's insets are
			// settled once it is displayable.
			insets = frame.getInsets();
		
			calculateButtonBounds();
			
			// Registers the global keyboard and mouse hook; if that fails, the process exits
			// inside the constructor.
			new NativeHookListener();
			
			//Start Helper in a new Thread
			new Thread(()->Helper.setup()).start();
			
		} catch (Exception e) {
			e.printStackTrace();
			// Any setup failure ends the process with status 1.
			System.exit(1);
		}
		
		// Simple animation loop
		while (true) {
			
			// About 50 ticks per second; the fade steps in handleRepaint are counted per tick.
			Helper.sleep(20);
			
			Point mouse = MouseInfo.getPointerInfo().getLocation();
			// Converted so the position is relative to the window wherever it has been dragged.
			SwingUtilities.convertPointFromScreen(mouse, frame.getContentPane());
			mousepos = mouse;
			
			handleRepaint(mouse);			
		}
	}
	
	// Animation handling here!
	public static void handleRepaint(Point mouse) {
		
		// Fades in by 20 per tick while hovered and out by 5 otherwise: from 0 the glow is full
		// after 5 ticks, about 100 ms, and takes 20 ticks, about 400 ms, to clear.
		if (xButtonBounds.contains(mouse)) {
			
			exitHovered = true;
			
			exitopacity += 20;
			
			if (exitopacity > 100) {
				exitopacity = 100;
			}
		}
		else {
			exitHovered = false;
			exitopacity -= 5;
			
			if (exitopacity < 0) {
				exitopacity = 0;
			}
		}
		
		if (minusButtonBounds.contains(mouse)) {
			
			tabHovered = true;
			
			tabdownopacity += 20;
			
			if (tabdownopacity > 100) {
				tabdownopacity = 100;
			}
		}
		else {
			tabHovered = false;
			tabdownopacity -= 5;
			
			if (tabdownopacity < 0) {
				tabdownopacity = 0;
			}
		}
		
		// Component 0 is the PanelGraphics that initFrame adds, the only child the shown code puts
		// in the content pane.
		frame.getContentPane().getComponent(0).repaint();// Repaints the graphics panel
	}
	
	/**
	 * Draws the whole menu in one paint, in layer order so later parts cover earlier ones:
	 * separators, version and name, titles, buttons, categories, the second separator, modules,
	 * settings and the info string; after drawing it resets clicked so one click is handled by one
	 * frame.
	 */
	public static class PanelGraphics extends Component {
		
		@Override
		public void paint(Graphics g) {
			// Draw stuff vars
			Graphics2D g2 = (Graphics2D) g;
			
			// Enable antialiasing
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			
			// Line to seperate topbar and window
			g2.setColor(borderColor);
			g2.setStroke(new BasicStroke((float) (1 * size)));
			g2.draw(new Line2D.Double(0, 45 * size, lineWidth,45 * size));
			
			// Draw client name
			RenderUtils.drawVersion(g2);
			RenderUtils.drawName(g2);
			
			// Titles are drawn only while MemoryHelper holds no handle.
			if (MemoryHelper.getHandle() == null) {
				RenderUtils.drawTitles(g2);
			}

			RenderUtils.drawButtons(g2);
			RenderUtils.renderCategories(g2);
			
			g2.setStroke(new BasicStroke((float) (1 * size)));
			g2.setColor(borderColor);
			g2.draw(new Line2D.Double(maxWidth, 66 * size, lineWidth2,66 * size));

			RenderUtils.renderModules(g2);
			RenderUtils.renderModuleSettings(g2);
			RenderUtils.renderInfoString(g2);	
			
			// Reset last click info
			clicked = new Point(0, 0);
		}
	}
	
	/**
	 * Splits what is left after the gaps evenly: width 300, 4 boxes and 20 of gaps give (300 - 20)
	 * / 4 = 70. With zero boxes the double division yields Infinity or NaN rather than throwing.
	 */
	public static double calculateBoxWidth(double totalWidth, int numberOfBoxes, double totalGapWidth) {
		return (totalWidth - totalGapWidth) / numberOfBoxes;
	}
	
	/**
	 * Both buttons are squares of 15 * size, the X 23 * size right of the minus (width 15 plus
	 * padding 8). With size 1 and content width W the minus starts at W - 38 - insets.right - 5,
	 * so the X ends 5 pixels inside the right inset, and both sit 3 pixels below the top inset.
	 */
	private static void calculateButtonBounds() {
		// Defines the size and padding of the buttons
		double buttonWidth = 15 * size;
		double padding = 8 * size;
		
		// Calculates the total width for the two buttons
		double totalWidthForBothButtons = (2 * buttonWidth) + padding;
		
		// Defines the insets for the buttons within the container
		double buttonXInset = 5 * size;
		double buttonYInset = 3 * size;
		
		// Calculates the starting position for the minus button
		double xStartMinus = frame.getContentPane().getWidth() - totalWidthForBothButtons - insets.right - buttonXInset;
		
		// Calculates the starting position for the X button
		double xStartX = xStartMinus + buttonWidth + padding;
		
		// Calculates the vertical position for both buttons
		double adjustedTop = insets.top + buttonYInset;
		
		// Defines the shape of the minus button
		minusButtonBounds = new Rectangle2D.Double(xStartMinus, adjustedTop, buttonWidth, buttonWidth);
		
		// Defines the shape of the X button
		xButtonBounds = new Rectangle2D.Double(xStartX, adjustedTop, buttonWidth, buttonWidth);
	}
	
	public static void initFrame() {
		
		latch = new CountDownLatch(1);
		
		frame = new JFrame();

		frame.setResizable(false);
		// Must come before setOpacity below, since Swing rejects a translucent frame that still
		// has decorations.
		frame.setUndecorated(true);
		frame.setBounds(0, 0, (int) maxWidth, (int) maxHeight); // These are frames size!
		frame.setLocationRelativeTo(null);
		// Draws a 4 * size border in the border color on every side of the window.
		frame.getRootPane().setBorder(BorderFactory.createMatteBorder((int) (4 * size), (int) (4 * size), (int) (4 * size), (int) (4 * size), borderColor));
		
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		// Set background colors
		frame.getContentPane().setBackground(menuColor);
		frame.setBackground(menuColor);
		
		// Add Graphics to frame
		frame.getContentPane().add(new PanelGraphics());
		
		frame.setOpacity(0.0f);
		
		// Mouse Listener
		frame.addMouseListener(new MouseAdapter() {
			
			@Override
			public void mouseClicked(MouseEvent e) {
				// While the selected module's bind is listening, the next mouse click becomes its
				// key as an AWT button number (1 left, 2 middle, 3 right), the numbering the
				// native listener maps its buttons to.
				Category selectedCategory = CategoryManager.getSelectedCategory();
				if(selectedCategory != null) {
					Module selectedModule = selectedCategory.getSelectedModule();
					if(selectedModule != null) {
						BindSetting bindSetting = selectedModule.getBindSetting();
						if(bindSetting.isListening()) {
							int mouseButton = e.getButton();
							bindSetting.setKey(mouseButton);
							bindSetting.setType("mouse");
							bindSetting.setListening(false);
							
						}
					}
				}
			}

			@Override
			public void mousePressed(MouseEvent e) {
				if (e.getButton() == MouseEvent.BUTTON1) {  				
					
					// Keeps the Point current at the press; the loop stores a new Point each tick,
					// so this one no longer changes.
					dragStartPoint = mousepos; // Dragging stuff
					
					// Only the strip from x 195 to 315 and y 0 to 45 (times size) starts a window
					// drag.
					Rectangle2D draggablearea = new Rectangle2D.Double(195 * size, 0, 120 * size, 45 * size);
					
					if (draggablearea.contains(mousepos)) {
						
						isDragging = true;
						
						Helper.startDragThread();
					}				
				}
			}
						
			@Override
			public void mouseReleased(MouseEvent e) {
				
			    System.out.println("Mouse clicked at: (" + e.getX() + ", " + e.getY() + ")");
			    
				if (e.getButton() == MouseEvent.BUTTON1) {  // Left mouse button
					
					// A release that ends a slider drag is not treated as a click.
					if (draggedSlider == null) {// module toggling, exit and tab down
						
						clicked = mousepos;
						
						if (exitHovered) {
							try {
								// The global hook is released before the process exits.
								GlobalScreen.unregisterNativeHook();
							} catch (Exception en) {
								en.printStackTrace();
							}
						
							System.exit(0);
						}					
						if (tabHovered) {						
							frame.setExtendedState(JFrame.ICONIFIED);						
						}
					}
					
					// Drag state is cleared on every left release, whether or not a slider moved.
					dragStartPoint = null;
					draggedSlider = null;
					isDragging = false;
				}
			}
		});

		frame.addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseMoved(MouseEvent e) {
				
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				
			}
		});		
		
		frame.addKeyListener(new KeyAdapter() {
	        @Override
	        public void keyPressed(KeyEvent e) {
				// Same capture as for mouse clicks, storing the AWT key code with type "keyboard",
				// as the native adapter reports keys.
				Category selectedcategory = CategoryManager.getSelectedCategory();
				if(selectedcategory != null) {
					Module selectedmodule = selectedcategory.getSelectedModule();
					if(selectedmodule != null) {
						BindSetting bindSetting = selectedmodule.getBindSetting();
						if (bindSetting.isListening()) {
							bindSetting.setKey(e.getKeyCode());
							bindSetting.setType("keyboard");
							bindSetting.setListening(false);
						}
					}
				}
	        }
	    });
		
		frame.addMouseWheelListener(new MouseWheelListener() {
			@Override
			public void mouseWheelMoved(MouseWheelEvent e) {
				// Scrolling counts only inside x 110 to 295 and y 80 to 280 (times size), tested
				// against the event's frame-relative point.
				Rectangle2D scrollArea = new Rectangle2D.Double(110 * size, 80 * size, 185 * size, 200 * size);
				
				if (scrollArea.contains(e.getPoint())) {
					Category selectedcategory = CategoryManager.getSelectedCategory();
					if(selectedcategory != null) {
						Module selectedmodule = selectedcategory.getSelectedModule();
						if(selectedmodule != null) {
				            double scrollOffset = selectedmodule.getScrollOffset();
				            // Each notch moves 10 * size, then the result is clamped to [0, max]:
				            // offset 95, max 100 and one notch down give 105, stored as 100; a
				            // negative max stores 0.
				            scrollOffset += e.getWheelRotation() * (10 * size);
				            double maxOffset = selectedmodule.getMaxScrollOffset();
				            scrollOffset = Math.max(0, Math.min(scrollOffset, maxOffset)); // Ensure it's within bounds
				            System.out.println(scrollOffset +", " + maxOffset);
				            selectedmodule.setScrollOffset(scrollOffset);
						}						
					}
				}
			}
		});
		
		frame.setVisible(true);
		// Released only after the frame is visible, so a thread waiting on the latch finds the
		// frame built and shown.
		latch.countDown();
	}
}
