/*
 * Static painting helpers for the window: each public method paints one region (arched title,
 * version line, handle list, window buttons, category tabs, module list, settings panel) and
 * reacts to input in the same pass by testing the inherited mousepos, clicked and dragStartPoint
 * points against the shapes it has just drawn. Every size is multiplied by the inherited scale
 * factor size, so the layout grows and shrinks as one. Selection flows downward: renderCategories
 * chooses a category, renderModules chooses that category's module and fills infostring for the
 * hover text, and renderModuleSettings lays out that module's settings through renderSetting.
 * renderInfoString only paints whatever renderModules last stored. All text goes through
 * drawString.
 */
package utils;

import basic.Main;

import category.Category;
import category.CategoryManager;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.event.KeyEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import module.Module;

import setting.Setting;
import setting.types.BindSetting;
import setting.types.CheckBoxSetting;
import setting.types.ComboBoxSetting;
import setting.types.SliderSetting;

/**
 * Extending Main lets these static methods use its static fields (size, frame, mousepos, clicked,
 * borderColor and the others) by simple name.
 */
public class RenderUtils extends Main {

	/**
	 * Sets the font on g as a side effect, so later drawing on the same context keeps it.
	 */
	public static void drawCenteredString(Graphics g, String text, Rectangle2D rect, Font font) {
	    
	   
	    g.setFont(font);
	   
	    FontMetrics metrics = g.getFontMetrics(font);
	    
	    double x = rect.getX() + (rect.getWidth() - metrics.stringWidth(text)) / 2;
	    // The baseline sits at the top plus half of the spare height plus the ascent, which
	    // centers the line box vertically; e.g. rect height 30, font height 20, ascent 16 gives a
	    // baseline 21 below the top.
	    double y = rect.getY() + ((rect.getHeight() - metrics.getHeight()) / 2) + metrics.getAscent();
		drawString((Graphics2D) g, text, x, y);

	}
	
	/**
	 * Draws displayname as an arch of letters: 19 faded, hue-shifted shadow copies are drawn first
	 * and a solid pink copy is drawn over them.
	 */
	public static void drawName(Graphics2D g2) {
		
		g2.setFont(new Font("Calibri", Font.BOLD, (int)(20 * size)));
		
		 int textWidth = g2.getFontMetrics().stringWidth(displayname);
		 // frame.getWidth() and textWidth are ints, so this is integer arithmetic and both halves
		 // are truncated before the result becomes a double.
		 double centerX = frame.getWidth() / 2 - textWidth / 2;
		 double centerY = (int)(35*size);
		
		 char[] chars = displayname.toCharArray();
		
		for (int layer = 1; layer < 20; layer++) {
            double x = centerX;
            // The hue starts at 0.9 and wraps past 1.0, e.g. layer 1 gives 0.95 and layer 10 gives
            // 0.4.
            float hue = (0.9F + (layer/ 20f)) % 1.0f;
    		Color rainbowColor = Color.getHSBColor(hue, 1.0f, 1.0f);
    		// Alpha falls by 3 for each layer, from 67 at layer 1 to 13 at layer 19, so the
    		// farther shadows are fainter.
    		g2.setColor(new Color(rainbowColor.getRed(),rainbowColor.getGreen(),rainbowColor.getBlue(), 70 - layer * 3));
            for (int i = 0; i < chars.length; i++) {
                int charWidth = g2.getFontMetrics().charWidth(chars[i]);
                // The lift follows half a sine wave over the character index: the first and last
                // letters sit on the baseline and the middle letter rises by up to 15*size.
                double yOffset = Math.sin((double) i / (chars.length - 1) * Math.PI) * (15 * size);
                // Each layer is shifted right by layer - 7 pixels (from -6 to +12), which smears
                // the shadows sideways behind the main text.
                drawString(g2, String.valueOf(chars[i]), x + layer - 7, centerY - yOffset);


                // Characters are drawn one at a time so each can get its own lift, so x must
                // advance by that character's own width.
                x += charWidth;
            }
        }
        
        // This solid layer is painted last so it sits on top of every shadow layer.
        g2.setColor(new Color(255, 20, 147, 255));
        double x = centerX;
        for (int i = 0; i < chars.length; i++) {
            int charWidth = g2.getFontMetrics().charWidth(chars[i]);
            double yOffset = Math.sin((double) i / (chars.length - 1) * Math.PI) * (15 * size);
            drawString(g2, String.valueOf(chars[i]), x, centerY - yOffset);

            x += charWidth;
        }
	}
	
	/**
	 * Draws displayversion centered across the frame, with nine colored shadow copies placed above
	 * the final green copy.
	 */
	public static void drawVersion(Graphics2D g2) {
		
		
		g2.setFont(new Font("Lucida Bright", Font.BOLD, (int)(15*size)));
		
		for (int i = 1; i < 10; i++) {
			float hue = (0.4f + (i/ 20f)) % 1.0f;
			Color rainbowColor = Color.getHSBColor(hue, 1.0f, 1.0f);
			g2.setColor(new Color(rainbowColor.getRed(),rainbowColor.getGreen(),rainbowColor.getBlue(), 70 - i * 3));
			// Both the top and the height of the rectangle are (20 - i)*size, so the centered text
			// moves up as i grows; the hues run from 0.45 to 0.85 and the alpha from 67 to 43.
			drawCenteredString(g2, displayversion, new Rectangle2D.Double(0, (20-i) * size, frame.getWidth(), (20 - i) * size), g2.getFont());
		}
		g2.setColor(new Color(0, 255, 100, 255));
		// The final copy's rectangle starts at 20*size with the same height, so its text centers
		// near 30*size, below every shadow.
		drawCenteredString(g2, displayversion, new Rectangle2D.Double(0, 20*size, frame.getWidth(), 20 * size), g2.getFont());
	
	}
	
	public static void renderInfoString(Graphics2D g2) {
		
		g2.setFont(new Font("Lucida Bright", Font.BOLD, (int)(15*size)));
		g2.setColor(new Color(100, 100, 100, 255));
		// renderModules clears the name when no module is hovered, so nothing is drawn then.
		if (!infostring.getName().equalsIgnoreCase("")) {
			drawString(g2, infostring.getName(), infostring.getX(), infostring.getY());
		}
		
	}
	
	/**
	 * Lists the strings in minecrafts as clickable rows centered in the frame under a "Handles:"
	 * label; clicking a row passes its text to MemoryHelper.initWindow.
	 */
	public static void drawTitles(Graphics2D g2) {
		
		if (minecrafts == null) {
			return;
		}
		
		Font font = new Font("Lucida Bright", Font.BOLD, (int) (15 * size));
		double padding = 20 * size;
		double fontHeight = g2.getFontMetrics(font).getHeight();

		double widestWidth = 0;

		// The widest title sets the width of the outer box.
		for (String title : minecrafts) {
			double width = g2.getFontMetrics(font).stringWidth(title);
			if (width > widestWidth) {
				widestWidth = width;
			}
		}

		// n rows of fontHeight with padding only between them, e.g. 3 titles, font height 18 and
		// padding 20 give 54 + 40 = 94.
		double totalHeight = minecrafts.size() * fontHeight + (minecrafts.size() - 1) * padding;
		// Vertically centers the block of rows in the frame.
		double startY = (frame.getHeight() - totalHeight) / 2;

		// The outer box extends padding beyond the widest title on every side.
		Rectangle2D outerBox = new Rectangle2D.Double((frame.getWidth() - widestWidth) / 2 - padding, startY - padding,
				widestWidth + 2 * padding, totalHeight + 2 * padding);

		String injectText = "Handles:";
		double injectWidth = g2.getFontMetrics(font).stringWidth(injectText);
		double injectX = (frame.getWidth() - injectWidth) / 2;
		// The label sits 10*size plus one font height above the first row, and its box spans from
		// one font height above that point down to it.
		double injectY = startY - fontHeight - 10 * size;
		Rectangle2D injectRect = new Rectangle2D.Double(injectX - padding / 2, injectY - fontHeight, injectWidth + padding, fontHeight);

		g2.setColor(new Color(50, 50, 50, 255));
		g2.setColor(borderColor);
		g2.setStroke(new BasicStroke((float) (3 * size)));
		g2.draw(injectRect);
		g2.setColor(new Color(255, 255, 255, 255));
		drawCenteredString(g2, injectText, injectRect, font);

		g2.setColor(borderColor);
		g2.setStroke(new BasicStroke((float) (3 * size)));
		g2.draw(outerBox);
		g2.setColor(new Color(0, 0, 0, 50));
		g2.fill(outerBox);

		g2.setColor(new Color(0, 255, 100, 255));

		for (String title : minecrafts) {
			// A full-width row rectangle is used only to center the title horizontally in the
			// frame.
			Rectangle2D rect = new Rectangle2D.Double(0, startY, frame.getWidth(), fontHeight);

			double titleWidth = g2.getFontMetrics(font).stringWidth(title);
			// Each row's box is sized to its own title plus padding, so shorter titles get
			// narrower buttons.
			Rectangle2D innerBox = new Rectangle2D.Double((frame.getWidth() - titleWidth) / 2 - padding / 2, startY - padding / 2 + fontHeight / 4, titleWidth + padding, fontHeight + padding / 2);
			g2.setColor(new Color(40, 40, 40, 255));
			// A lighter fill marks the row under the cursor.
			if (innerBox.contains(mousepos)) {
				g2.setColor(new Color(60, 60, 60, 255));
			}
			g2.fill(innerBox);
			g2.setColor(borderColor);
			g2.setStroke(new BasicStroke((float) (2 * size)));
			g2.draw(innerBox);
			// The click is tested against this row's box during painting, so the action fires from
			// inside the paint pass.
			if (innerBox.contains(clicked)) {
				MemoryHelper.initWindow(title);
			}
			g2.setColor(new Color(0, 255, 100, 255));
			drawCenteredString(g2, title, rect, font);

			// The next row starts one font height plus padding lower.
			startY += fontHeight + padding;
		}

	}
	
	/**
	 * Draws a minimize button and a close button in the top-right corner of the content pane;
	 * their fill alphas come from tabdownopacity and exitopacity.
	 */
	public static void drawButtons(Graphics2D g2) {
	    float strokeWidth = (float) (3 * size);
	    float borderStrokeWidth = (float) (1 * size);

	    double buttonWidth = 15 * size;
	    double padding = 8 * size; // Padding between the two buttons

	    // Combined button width adjusted to fit two buttons side by side with padding
	    double totalWidthForBothButtons = 2 * buttonWidth + padding;

	    int frameWidth = frame.getContentPane().getWidth();
	    double buttonXInset = 5 * size;
	    double buttonYInset = 3 * size;

	    // For example, with size 1, a content width of 500 and insets.right of 8, the minus button
	    // starts at 500 - 38 - 8 - 5 = 449 and the X button at 449 + 15 + 8 = 472.
	    double xStartMinus = frameWidth - totalWidthForBothButtons - insets.right - buttonXInset; // Adjusted starting position based on insets
	    double xStartX = xStartMinus + buttonWidth + padding; // Starting position for the X button, leaving a padding space

	    // Adjusting the top position based on the frame's insets
	    double adjustedTop = insets.top + buttonYInset;
	    
	    // Fill the backgrounds of both buttons
	    g2.setColor(new Color(0, 0, 255, tabdownopacity));
	    // Both buttons are squares buttonWidth on a side.
	    g2.fill(new Rectangle2D.Double(xStartMinus, adjustedTop, buttonWidth, buttonWidth));

	    g2.setColor(new Color(255, 0, 0, exitopacity));
	    g2.fill(new Rectangle2D.Double(xStartX, adjustedTop, buttonWidth, buttonWidth)); 



	    // Draw the lines on the buttons
	    g2.setColor(borderColor);
	    g2.setStroke(new BasicStroke(strokeWidth));

	    // For the '-' button, draw a horizontal line
	    g2.draw(new Line2D.Double(xStartMinus + strokeWidth, adjustedTop + buttonWidth/2, xStartMinus + buttonWidth - strokeWidth, adjustedTop + buttonWidth/2));

	 // For the 'X' button
	    g2.draw(new Line2D.Double(xStartX + strokeWidth, adjustedTop + strokeWidth, xStartX + buttonWidth - strokeWidth, adjustedTop + buttonWidth- strokeWidth));
	    // The second diagonal mirrors the first to complete the X.
	    g2.draw(new Line2D.Double(xStartX + buttonWidth - strokeWidth, adjustedTop + strokeWidth, xStartX + strokeWidth, adjustedTop + buttonWidth - strokeWidth));

	    // The borders use a thinner stroke than the glyphs.
	    g2.setStroke(new BasicStroke(borderStrokeWidth));

	    // Draw the borders for the buttons
	    g2.draw(new Rectangle2D.Double(xStartMinus, adjustedTop, buttonWidth, buttonWidth));
	    g2.draw(new Rectangle2D.Double(xStartX, adjustedTop, buttonWidth, buttonWidth));
        

	}

	
	/**
	 * Draws the category tabs as one strip at y = 46*size across the width inside the insets, with
	 * a 1*size divider between neighbouring tabs; clicking a tab selects it.
	 */
	public static void renderCategories(Graphics2D g2) {
		
		int frameWidth = frame.getContentPane().getWidth();
		int maxWidth = frameWidth - insets.left - insets.right;

		double lineWidth = 1;
		// n tabs have n - 1 dividers, and calculateBoxWidth gets their total width along with the
		// available width.
		double totalGapWidth = (CategoryManager.categories.size() - 1) * (lineWidth * size);

		double boxWidth = calculateBoxWidth(maxWidth, CategoryManager.categories.size(), totalGapWidth);
		double drawx = 0;

		g2.setFont(new Font("Lucida Bright", Font.BOLD, (int)(15*size)));
		
		FontMetrics metrics = g2.getFontMetrics(g2.getFont());
		g2.setStroke(new BasicStroke((float) (lineWidth * size)));
		for (int i = 0; i < CategoryManager.categories.size(); i++) {

			Category category = CategoryManager.categories.get(i);

			
			String name = category.getName();
			
			g2.setColor(new Color(100, 100, 100, 50));
			
			// The tab height equals the font's line height, so the centered label fills the tab
			// exactly.
			Shape fill = new Rectangle2D.Double(drawx, 46 * size, boxWidth, metrics.getHeight());

			g2.fill(fill);
			g2.setColor(borderColor);
			// The font is reset on each tab because a selected tab switches it to size 16.
			g2.setFont(new Font("Lucida Bright", Font.BOLD, (int)(15*size)));

			if (fill.contains(mousepos)) {
				
				g2.setColor(new Color(100, 100, 100, 255));
				
			}
			
			// Clicking first clears every other selected category and then toggles this one, so at
			// most one stays selected and clicking the selected tab leaves none selected.
			if (fill.contains(clicked)) {
				for (Category temp : CategoryManager.categories) {
					if (temp.isSelected() && !temp.equals(category)) {
						temp.setSelected(false);
					}
				}
				category.setSelected(!category.isSelected());
			}

			if (category.isSelected()) {
				
				g2.setColor(new Color(255, 255, 255, 255));
				g2.setFont(new Font("Lucida Bright", Font.BOLD, (int)(16*size)));
				
			}
			
			// fill.getBounds() rounds the tab outward to whole pixels before the label is centered
			// in it.
			drawCenteredString(g2, name.toUpperCase(), fill.getBounds(), g2.getFont());

			drawx += boxWidth;
			// Dividers go only between tabs, never after the last one.
			if (i < CategoryManager.categories.size() - 1) {
				g2.setColor(borderColor);
				
				// The divider is placed in the middle of the lineWidth*size gap that follows the
				// tab.
				double lineX = drawx + (lineWidth/2) * size;
				Line2D.Double line = new Line2D.Double(lineX, 46 * size, lineX, 46 * size + metrics.getHeight());
				g2.draw(line);
				drawx += lineWidth * size;
			}
		}

	}
	
	/**
	 * Draws the selected category's modules as a column of rows, each 20*size tall and 97.6*size
	 * wide; hovering fills infostring and clicking selects a module.
	 */
	public static void renderModules(Graphics2D g2) {
		
		g2.setFont(new Font("Roboto", Font.BOLD, (int)(15*size)));
		g2.setStroke(new BasicStroke((float) (1 * size)));
		Category selected = CategoryManager.getSelectedCategory();
		if (selected != null) {
			g2.setColor(borderColor);
			
			g2.setStroke(new BasicStroke((float) (1 * size)));
			
			double drawy = 0;
			
			double totalHeight = selected.getModules().size() * 20 * size;
			double availableSpace = frame.getHeight() - (46 * size + 20 * size);
			// The column is centered in the space below y = 66*size, less 10 pixels; e.g. a frame
			// height of 400, size 1 and 5 modules give total 100, available 334, padding 112 and
			// startY 178.
			double padding = (availableSpace - totalHeight - 10) / 2;
			double startY = 46 * size + 20 * size + padding;
			
            boolean anyhovered = false;
            for (Module module : selected.getModules()) {
            	
            	g2.setColor(new Color(100, 100, 100, 50));
    			
    			Shape fill = new Rectangle2D.Double(0, (startY + drawy), 97.6 * size, 20 * size);

    			g2.fill(fill);
    			g2.setColor(borderColor);

    			if (fill.contains(mousepos)) {
    				
    				g2.setColor(new Color(100, 100, 100, 255));
    				// The hover text is placed 40*size right of the cursor but never left of
    				// 100*size, which keeps it clear of the 97.6*size-wide column.
    				double limitx = mousepos.getX() + (40*size);
    				if (limitx < (100*size)) {
    					limitx = (100*size);
    				}
    				infostring.setName(module.getInformation());
    				infostring.setX(limitx);
    				infostring.setY(mousepos.getY() + (10*size));
    				anyhovered = true;
    			}
    			
    			
    			// Clicking the module that is already selected clears the selection; clicking any
    			// other module selects it.
    			if (fill.contains(clicked)) {
    				Module selectedmodule = selected.getSelectedModule();
    				boolean selectmodule = true;
    				if (selectedmodule != null && selectedmodule.equals(module)) {
    					selected.setSelectedModule(null);
    					selectmodule = false;
    				}
    				if (selectmodule) {
    					
    					selected.setSelectedModule(module);
    				}
    			}
    			
    			// The selected module's label is painted white.
    			if (module.equals(selected.getSelectedModule())) {
    				
					g2.setColor(new Color(255, 255, 255, 255));

    			}
    			
    			drawCenteredString(g2, module.getName(), fill.getBounds(), g2.getFont());
              
                drawy += (20 * size);
            }
            
            // Clearing the name here stops the hover text from staying on screen once the cursor
            // leaves the column.
            if (!anyhovered) {
            	infostring.setName("");
            }
            
            // The border spans only the rows themselves, starting at startY.
            Shape enclosingBorder = new Rectangle2D.Double(0, startY, 97.6 * size, totalHeight);
            g2.setColor(borderColor);

            g2.draw(enclosingBorder);

            
		}
		
	}
	
	/**
	 * Draws the selected module's settings in a panel from (110, 80) to (480, 280), scaled, split
	 * by a divider at x = 295. The enabled, bind and bindmode settings go in the fixed right
	 * column and all other settings go in the left column, which scrolls. Drawing is clipped to
	 * the panel, and the visible scroll offset is derived again on each pass.
	 */
	public static void renderModuleSettings(Graphics2D g2) {
		
		g2.setFont(new Font("Roboto", Font.BOLD, (int)(12*size)));
		g2.setStroke(new BasicStroke((float) (1 * size)));
		Category selected = CategoryManager.getSelectedCategory();
		if (selected != null) {

			Module selectedmodule = selected.getSelectedModule();
			if (selectedmodule != null) {
				double startYRight = 95 * size;
				double startYLeft = 95 * size;
				// The unscrolled start is kept so the content height can be measured after the
				// loop.
				double originalStartYLeft = startYLeft;
			    double spacing = 20 * size;
			    

			    Shape fill = new Rectangle2D.Double(110 * size, 80 * size, 370 * size, 200 * size);

			    g2.setColor(new Color(0, 0, 0, 50));
			    g2.fill(fill);
			    g2.setColor(borderColor);
			    g2.draw(fill);
			    
			    g2.setColor(borderColor);
			    Line2D.Double line = new Line2D.Double(295 * size, 80 * size, 295 * size, 280 * size);
			    g2.draw(line);

			    Shape originalClip = g2.getClip();
			    // The clip hides rows that are scrolled above or below the panel.
			    g2.setClip(fill);

			    // Only the left column is shifted by the scroll offset; the right column always
			    // starts at 95*size.
			    startYLeft -= selectedmodule.getScrollOffset();

			    for (Setting setting : selectedmodule.getSettings()) {
			    	// These are identity comparisons against the module's own setting objects.
			    	if (setting == selectedmodule.getEnabledSetting() || setting == selectedmodule.getBindSetting() || setting == selectedmodule.bindmode) {
			    		
			            // renderSetting returns the y after any extra height the setting used, and
			            // spacing is added after every setting.
			            startYRight = renderSetting(g2, setting, 305 * size, startYRight, fill);
					    startYRight += spacing;

			    	} else {
			    		
			            startYLeft = renderSetting(g2, setting, 120 * size, startYLeft, fill);
					    startYLeft += spacing;
			    	}
			    }

			    // Adding the offset back undoes the shift from before the loop, giving the
			    // unscrolled height of the left column including its final spacing.
			    double contentHeight = (startYLeft - originalStartYLeft) + selectedmodule.getScrollOffset();
			    double scrollPaneHeight = 200 * size;
			    // Content shorter than the 200*size pane gives a maximum offset of 0, which also
			    // pulls any leftover offset back to 0.
			    double maxOffset = Math.max(contentHeight - scrollPaneHeight, 0);
			    selectedmodule.setMaxScrollOffset(maxOffset);

			    // Adjust the scroll offset if it exceeds the maximum allowed scroll offset
			    if (selectedmodule.getScrollOffset() > maxOffset) {
			    	selectedmodule.setScrollOffset(maxOffset);
			    }

			    if (contentHeight > scrollPaneHeight) {
			        // The thumb is sized by the visible fraction and placed by the scrolled
			        // fraction, e.g. content 400 in a pane of 200 gives a thumb of 100 on a track
			        // of 100, and an offset of 100 out of a maximum of 200 places it 50 down.
			        double scrollbarHeight = (scrollPaneHeight / contentHeight) * scrollPaneHeight;
			        double scrollableArea = scrollPaneHeight - scrollbarHeight;
			        double currentScrollPosition = (selectedmodule.getScrollOffset() / maxOffset) * scrollableArea;

			        // The scrollbar is a thin bar just left of the column divider.
			        Rectangle2D scrollBar = new Rectangle2D.Double(292 * size, 80 * size + currentScrollPosition, 2 * size, scrollbarHeight);
			        g2.setColor(new Color(255, 255, 255, 100));
			        g2.fill(scrollBar);
			    }

			    // The clip is restored so later painting is not confined to the panel.
			    g2.setClip(originalClip);
			    
			    
			}
		}
	}
	
	/**
	 * Draws one setting according to its concrete type, handles its click or drag, and returns the
	 * y where the next setting should start. Checkbox and bind settings return startY unchanged, a
	 * slider adds 12*size, an open combo box adds one box height per option listed, and any other
	 * type draws nothing. Clicks count only when isPointInShapeY also accepts them for the panel,
	 * so rows scrolled out of view cannot be clicked.
	 */
	private static double renderSetting(Graphics2D g2, Setting setting, double startX, double startY, Shape background) {
	    if (setting instanceof CheckBoxSetting) {
	        CheckBoxSetting cbSetting = (CheckBoxSetting) setting;
	        g2.setColor(Color.WHITE);
	        drawString(g2, cbSetting.getName(), startX, startY);

	        FontMetrics fm = g2.getFontMetrics();
	        int prefixWidth = fm.stringWidth(setting.getName());
	        
	        double checkBoxHeight = 10 * size;
	        // This is the baseline minus half of ascent - descent, roughly the middle of the
	        // glyphs; e.g. an ascent of 12 and a descent of 3 put it 4.5 above the baseline.
	        double textCenterY = startY - (fm.getAscent() - fm.getDescent()) / 2.0;
	        double checkBoxTopY = textCenterY - checkBoxHeight / 2.0;

	        // The box sits 5*size right of the label and is centered on the label's middle.
	        Rectangle2D checkBoxRect = new Rectangle2D.Double(startX + prefixWidth + 5 * size, checkBoxTopY, 10 * size, checkBoxHeight);
	        g2.draw(checkBoxRect);

	        // A checked box is drawn with a cross made of two diagonals inset by 3*size.
	        if (cbSetting.getValue()) {
	            double padding = 3 * size;
	            Line2D line1 = new Line2D.Double(checkBoxRect.getX() + padding, checkBoxRect.getY() + padding,
	                                             checkBoxRect.getX() + checkBoxRect.getWidth() - padding, checkBoxRect.getY() + checkBoxRect.getHeight() - padding);
	            Line2D line2 = new Line2D.Double(checkBoxRect.getX() + checkBoxRect.getWidth() - padding, checkBoxRect.getY() + padding,
	                                             checkBoxRect.getX() + padding, checkBoxRect.getY() + checkBoxRect.getHeight() - padding);
	            g2.draw(line1);
	            g2.draw(line2);
	        }
	        if (checkBoxRect.contains(clicked) && isPointInShapeY(clicked, background)) {
	            cbSetting.toggle();
	        }
	    } else if (setting instanceof BindSetting) {
	        BindSetting bindSetting = (BindSetting) setting;
	        g2.setColor(Color.WHITE);        

	        FontMetrics fm = g2.getFontMetrics();

	        drawString(g2, setting.getName(), startX, startY);
	        int prefixWidth = fm.stringWidth(setting.getName());
	        
	        String keyDisplay = "";
	        // A type that is neither "keyboard" nor "mouse" leaves the text empty.
	        switch (bindSetting.getType()) {
	            case "keyboard":
	                keyDisplay = KeyEvent.getKeyText(bindSetting.getKey());
	                break;
	            case "mouse":
	                keyDisplay = Helper.getMouseButtonText(bindSetting.getKey());
	                break;
	        }
	        
	        // These overrides come after the switch, so key code 127 shows "None" for either type
	        // and listening takes priority over both.
	        if (bindSetting.getKey() == 127) {
	        	keyDisplay = "None";
	        }
	        if (bindSetting.isListening()) {
	        	keyDisplay = "Listening...";
	        }
	        
	        // This padding is in unscaled pixels: the box is text width + 9 wide and the text
	        // starts 5 pixels in.
	        int padding = 5;

            double boxWidth = fm.stringWidth(keyDisplay) + padding * 1.8;
            double boxHeight = fm.getHeight();

            double boxX = startX + prefixWidth + (5 * size);
            // The box top sits the font height divided by 1.3 above the baseline, so the box
            // surrounds the key text drawn on the same baseline.
            double boxY = startY - (fm.getHeight() / 1.3);

            Rectangle2D keyBox = new Rectangle2D.Double(boxX, boxY, boxWidth, boxHeight);
            g2.draw(keyBox);

            double textX = boxX + padding;
            drawString(g2, keyDisplay, textX, startY);
	        

	        Rectangle2D bindBoxRect = new Rectangle2D.Double(boxX, boxY, boxWidth, boxHeight);
	        if (bindBoxRect.contains(clicked) && isPointInShapeY(clicked, background)) {
	            // Clicking the key box starts listening, and the box shows "Listening..." from
	            // then on.
	            bindSetting.setListening(true);
	        }
	    } else if (setting instanceof SliderSetting) {
	        SliderSetting sliderSetting = (SliderSetting) setting;
	        g2.setColor(Color.WHITE);
	        drawString(g2, sliderSetting.getName(), startX, startY);

	        // The bar is drawn 7*size below the label baseline.
	        startY += 7 * size;

	        double sliderWidth = 150 * size;
	        double sliderHeight = 5 * size;
	        g2.setColor(Color.GRAY);
	        g2.fill(new Rectangle2D.Double(startX, startY, sliderWidth, sliderHeight));

	        // The position along the bar is the value's fraction of its range, e.g. min 0, max 10
	        // and value 2.5 give 0.25, which puts the handle 37.5*size from the left.
	        double ratio = (sliderSetting.getValue() - sliderSetting.getMin()) / (sliderSetting.getMax() - sliderSetting.getMin());
	        double handleX = startX + ratio * sliderWidth;
	        double handleY = startY + sliderHeight / 2;
	        double handleRadius = 5 * size;

	        g2.setColor(Color.WHITE);
	        g2.fill(new Ellipse2D.Double(handleX - handleRadius, handleY - handleRadius, handleRadius * 2, handleRadius * 2));

	        FontMetrics fm = g2.getFontMetrics();
	        String valueStr;
			// The value text is right-aligned to the bar's end on the label baseline; type 0 shows
			// the full double and every other type shows the value truncated to an int.
			switch (sliderSetting.getType()) {
	            case 0:
	            	valueStr = String.valueOf(sliderSetting.getValue());
	        	    drawString(g2, valueStr, startX + sliderWidth - fm.stringWidth(valueStr), startY - 7 * size);

	            	break;
	            case 1:
	            	valueStr = String.valueOf((int) sliderSetting.getValue());
	        	    drawString(g2, valueStr, startX + sliderWidth - fm.stringWidth(valueStr), startY - 7 * size);

	            	break;
	            default:
	            	valueStr = String.valueOf((int) sliderSetting.getValue());
	        	    drawString(g2, valueStr, startX + sliderWidth - fm.stringWidth(valueStr), startY - 7 * size);

	            	break;
	        }
			
	        
	        // Both hit rectangles are moved down 2*size, and the bar's hit area is the full handle
	        // diameter tall instead of the 5*size bar.
	        Rectangle2D.Double sliderBounds = new Rectangle2D.Double(startX, startY - handleRadius + 2 * size, sliderWidth, handleRadius * 2);
	        Rectangle2D.Double handleBounds = new Rectangle2D.Double(handleX - handleRadius, handleY - handleRadius + 2 * size, handleRadius * 2, handleRadius * 2);

	        // A drag that begins on the handle or the bar, inside the panel, makes this slider the
	        // shared draggedSlider.
	        if (isPointInShapeY(dragStartPoint, background) && dragStartPoint != null && (handleBounds.contains(dragStartPoint) || sliderBounds.contains(dragStartPoint))) {
	            draggedSlider = sliderSetting;
	        }

	        // While this slider is the dragged one, the value follows the cursor's x on every
	        // paint.
	        if (draggedSlider != null && draggedSlider.equals(sliderSetting)) {
	            double newRatio = (mousepos.getX() - startX) / sliderWidth;
	            newRatio = Math.min(Math.max(0, newRatio), 1); // Clamp between 0 and 1
	            // The value maps linearly from the clamped ratio back into min..max.
	            double newValue = sliderSetting.getMin() + newRatio * (sliderSetting.getMax() - sliderSetting.getMin());

	            // Handle rounding based on slider type
	            if (draggedSlider.getType() == 0) {
	                // Type 0 snaps to steps of 0.02, e.g. 3.337 becomes round(166.85)/50 = 3.34.
	                newValue = Math.round(newValue * 50.0) / 50.0;
	            } else {
	                // Every other type snaps to whole numbers.
	                newValue = Math.round(newValue);
	            }

	            // Round to steps of 5
	            if (draggedSlider.getType() == 2) { 
	                // After rounding to a whole number, type 2 snaps again to the nearest multiple
	                // of 5, e.g. 13 becomes round(2.6)*5 = 15.
	                newValue = Math.round(newValue / 5.0) * 5;
	            }

	            sliderSetting.setValue(newValue);
	        }
	        
	        
	        // With the earlier 7*size, a slider takes 12*size more than a plain row.
	        startY += 5 * size;
	    } else if (setting instanceof ComboBoxSetting) {
	        ComboBoxSetting comboBoxSetting = (ComboBoxSetting) setting;
	        g2.setColor(Color.WHITE);

	        FontMetrics fm = g2.getFontMetrics();

	        double nameWidth = fm.stringWidth(comboBoxSetting.getName());
	        drawString(g2, comboBoxSetting.getName(), startX, startY);

	        // The box width is taken from the widest of the current value and all options, so it
	        // keeps the same size when the choice changes.
	        double maxOptionWidth = fm.stringWidth(comboBoxSetting.getValue());
	        for (String option : comboBoxSetting.getOptions()) {
	            double optionWidth = fm.stringWidth(option);
	            if (optionWidth > maxOptionWidth) {
	                maxOptionWidth = optionWidth;
	            }
	        }
	        
	        double padding = 5 * size;
	        double boxWidth = maxOptionWidth + 2 * padding;

	        double boxX = startX + nameWidth + (5 * size); 
	        // The box top is 12*size above the baseline, so the box surrounds the label's line.
	        double boxY = startY - (12 * size);

	        double boxHeight = fm.getHeight();
	        Rectangle2D rect = new Rectangle2D.Double(boxX, boxY, boxWidth, boxHeight);
	        g2.draw(rect);

	        double textWidth = fm.stringWidth(comboBoxSetting.getValue());
	        double textX = boxX + (boxWidth - textWidth) / 2;
	        // Because boxHeight equals the font height, this reduces to boxY plus the ascent.
	        double textY = boxY + ((boxHeight - fm.getHeight()) / 2) + fm.getAscent();

	        g2.setColor(Color.WHITE);
	        drawString(g2, comboBoxSetting.getValue(), textX, textY);

	        Rectangle2D comboBoxRect = new Rectangle2D.Double(boxX, boxY, boxWidth, boxHeight);
	        // Clicking the box opens or closes the option list.
	        if (comboBoxRect.contains(clicked) && isPointInShapeY(clicked, background)) {
	            comboBoxSetting.setActive(!comboBoxSetting.isActive());
	        }

	        // The open list stacks options below the box and skips the current value; drawnOptions
	        // counts only the rows drawn, so no gap is left where the value was skipped.
	        if (comboBoxSetting.isActive()) {
				int drawnOptions = 0;
	            for (int i = 0; i < comboBoxSetting.getOptions().length; i++) {
					String option = comboBoxSetting.getOptions()[i];
					if (option.equals(comboBoxSetting.getValue())) continue;
	                double optionY = boxY + boxHeight * (drawnOptions + 1);
	                rect = new Rectangle2D.Double(boxX, optionY, boxWidth, boxHeight);
	                g2.draw(rect);

	                Rectangle2D optionRect = new Rectangle2D.Double(boxX, optionY, boxWidth, boxHeight);
	                // Picking an option stores it, closes the list and returns at once, so the
	                // options after it are not drawn on this pass.
	                if (optionRect.contains(clicked) && isPointInShapeY(clicked, background)) {
	                    comboBoxSetting.setValue(option);
	                    comboBoxSetting.setActive(false);
	                    return startY;
	                }

	                textWidth = fm.stringWidth(option);
	                textX = boxX + (boxWidth - textWidth) / 2;
	                textY = optionY + ((boxHeight - fm.getHeight()) / 2) + fm.getAscent();

	                g2.setColor(Color.WHITE);
	                drawString(g2, option, textX, textY);
					drawnOptions++;
					// Each listed option pushes the following settings down by one box height.
					startY += boxHeight;
	            }
	        }
	    }
	    return startY;
	}

	/**
	 * Returns true only for a non-null point inside a non-null shape whose y is below the shape's
	 * top bound and above 280*size, the bottom of the settings panel.
	 */
	public static boolean isPointInShapeY(Point2D mouse, Shape shape) {
		if (shape == null) return false;
		if (mouse == null) return false;
	    if (shape.contains(mouse)) {
	        if (mouse.getY() > shape.getBounds().getMinY() && mouse.getY() < 280*size) {
	            return true;
	        }
	    }
	    return false;
	}

	/**
	 * Draws text at double coordinates by translating the transform and drawing at the origin,
	 * then restoring the saved transform so the translation does not build up across calls.
	 */
	public static void drawString(Graphics2D g2, String text, double x, double y) {
		
        AffineTransform original = g2.getTransform();
        g2.translate(x,y);
        g2.drawString(text, 0, 0);
        g2.setTransform(original);
	}
	
	
}
