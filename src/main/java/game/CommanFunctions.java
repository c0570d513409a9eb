/*
 * Static helpers for a MIDP screen: measuring text width, word-wrapping text to a pixel width with
 * a given Font, random integers, percentages, nearest-neighbour image resizing, and a two-label
 * footer bar drawn onto a Graphics. Each method works only on its arguments.
 */
package game;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CommanFunctions 
{
	
	public static int getStringWidth(String str){
		Font font = Font.getDefaultFont();
        return font.stringWidth(str);
	}
	/**
	 * Picks a value from a up to b by taking the absolute value of a fresh random int modulo b-a,
	 * e.g. a=2, b=5 gives 2, 3 or 4; b must be greater than a.
	 */
	public static int randam(int a,int b){
    	Random r1 = new Random();	
    	 int i = r1.nextInt();
    	return a+Math.abs(i)%(b-a);
    }
	/**
	 * Integer arithmetic truncates, e.g. 45 at 30 percent gives 1350/100 = 13.
	 */
	public static int getPercentage(int a,int percent){
 	   return a*percent/100;	    	
    }
	public static Image scale(Image src, int w, int h){
		try{
			int[] rawInput = new int[src.getWidth() * src.getHeight()];
			int srcWidth = src.getWidth();
			int srcHeight = src.getHeight();
			src.getRGB(rawInput, 0, srcWidth, 0, 0, src.getWidth(), srcHeight);
			int[] rawOutput = new int[w * h];

			// nearest-neighbour sampling
			for (int y = 0; y < h; y++) {
				int destOffset = y * w;
				// The source row comes from the proportional index, e.g. source height 40 scaled
				// to h=20 reads rows 0, 2, 4 and so on; multiplying before dividing keeps the
				// index below the source height.
				int srcOffset = (y * srcHeight / h) * srcWidth;

				for (int x = 0; x < w; x++) {
					int srcX = x * srcWidth / w;

					rawOutput[destOffset + x] = rawInput[srcOffset + srcX];
				}
			}

			return Image.createRGBImage(rawOutput, w, h, true);
		} catch (Exception e) {
			return src;
		} catch (Error e) {
			return src;
		}
	}
	public static String[] getTextRows(String message, Font fnt, int width) {
		int c;
		int iFirstSpace = 0;
		String nextc = "";
		// a "#" right after a space forces a line break
		String cond = "#";
		width -= 5;
		Vector strLst = new Vector();
		StringBuffer lst = new StringBuffer();
		if ((c = message.indexOf(' ', iFirstSpace))==-1) {
			c = message.length();
		}
		int intRem = 0;
		int spSize = fnt.stringWidth(" ");
		while(c!=-1) {
			String box = message.substring(iFirstSpace, c);
			// nextc is read only when at least three characters follow c; near the end no marker
			// is looked for.
			nextc = "";
			if(c < message.length() - 3) {
				nextc = message.substring(c + 1, c + 2);
			}
			int intBox = fnt.stringWidth(box);
			intRem += intBox;
			if(lst.length() > 0) {
				intRem += spSize;
			}
			// A row closes when this word would overflow a non-empty row, or when a marker
			// follows; with a marker the word ends the current row and the next row starts empty,
			// otherwise the word starts the next row.
			if((lst.length() > 0 && intRem > width) || cond.equalsIgnoreCase(nextc) ) {
				if(cond.equalsIgnoreCase(nextc)) {
					if(lst.length() > 0) {
						lst.append(' ');
					}
					lst.append(box);
				}
				strLst.addElement(lst.toString());
				lst.setLength(0);
				if(!cond.equalsIgnoreCase(nextc)) {
					lst.append(box);
				}
				intRem = cond.equalsIgnoreCase(nextc) ? 0 : intBox;
			} else {
				if(lst.length() > 0) {
					lst.append(' ');
				}
				lst.append(box);
			}
			if(c == message.length()) break; 
			if(cond.equalsIgnoreCase(nextc)) {
				// Skip both the space and the marker, so the marker is never printed.
				iFirstSpace = c + 2;
			} else {
				iFirstSpace = c + 1;
			}
			if((c = message.indexOf(' ', iFirstSpace))==-1) {
				c = message.length();
			}
		}
		if (lst.length() > 0) strLst.addElement(lst.toString());
		String ls[] = new String[strLst.size()];
		strLst.copyInto(ls);
		return ls;
	}
	public static void showAlert(String s) {

		Alert al = new Alert("Info");
		al.setString(s);
	}
	public static void drawFooter(Graphics g, String strSoft1, String strSoft2,
			int W, int H, Font ftFooterFont, Font ftOldFont) {

		if (strSoft1.length() > 0 || strSoft2.length() > 0) {
			int iFooter = ftFooterFont.getHeight();
			int iBarH = H - iFooter;
			g.setColor(51, 51, 70);
			g.fillRect(0, iBarH, W, iFooter);
			g.setColor(0xffffff);
			g.drawLine(W / 2, iBarH, W / 2, H);
			g.setFont(ftFooterFont);
			if (strSoft1.length()>0)
				g.drawString(strSoft1, 0, H,Graphics.BOTTOM|Graphics.LEFT);
			if (strSoft2.length()>0)
				g.drawString(strSoft2, W, H, Graphics.BOTTOM | Graphics.RIGHT);
			g.setFont(ftOldFont);
		}
	}
}
