package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Deals with the effectiveness issue with shrinking images by using low end control to trade-off effectiveness with no memory issues
public final class ImageShrinker {
	/**
	 * Always returns a 40x50 image, whatever the source size or aspect ratio.
	 */
	public static Image shrinkImage(Image image) {
	    int newWidth = 40;
	    int newHeight = 50;	    
	    int oldWidth = image.getWidth();
	    int oldHeight = image.getHeight();  
	    
	    Image temp = Image.createImage(newWidth, newHeight);
	    Graphics g = temp.getGraphics();
	    
		for( int y=0; y < newHeight; y++ ) {
			for( int x=0; x < newWidth; x++ ) {  				
				g.setClip(x, y, 1, 1);
				// Clip to a single pixel and shift the source image so that
				// the scaled source pixel lands on it
				int dX = x - (x * oldWidth / newWidth);
				int dY = y - (y * oldHeight / newHeight);
				g.drawImage(image, dX, dY, Graphics.LEFT | Graphics.TOP);
			}
		}
	
		// Creates an immutable copy of the mutable drawing buffer.
		return Image.createImage(temp);
	}
}
