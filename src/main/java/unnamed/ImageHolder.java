/*
 * Holds one shared static image, which clearImage drops. Loading the class also requests a small
 * bold monospace font.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

final public class ImageHolder {
    public static Image image = null;

    static {
        Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    }
    
   public static void clearImage(){
       ImageHolder.image = null;
   }
    
}
