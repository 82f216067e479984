package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Word-wraps a string into lines and draws them in a clipped view with a scroll thumb. thumbY and
 * scrollOffset are static, so all instances share one scroll position.
 */
public final class ScrollText
{
	private int _scrollBarWidth = 4;
	// Defines total height of scroll bar thumb. Changing this
	// value will result in a different thumb size.
	private int _thumbHeight = 0;
	
	// Defines the Y of the scroll bar thumb. If this value
	// is 0 then the thumb will be drawn at the top.
	public static int thumbY = 0;
	
	// Height of one text line in the current font
	private int _fontHeight = 1;
	
	// Text color
	private int _textColor = 0x00FFFFFF;
	
	// Text font
	private Font _font;
	
	private int paddingTop=0;
	
	// Border width around the text view
	private int _border = 1;
	
	// Gap between text lines
	private int _lineSpacing = 2;
	
	// Text view dimension
	private int _viewWidth  = 0;
	private int _viewHeight = 0;
	
	// Text view region dimension without borders
	private int _textWidth = 0;
	private int _viewportHeight = 0;
	
	// Current Y of text view
	public static int scrollOffset = 0;
	
	// Text lines height
	private int _contentHeight = 0;
	
	// List of text lines
	private String text[] = null;
	
    private int topOffset;
	
	public ScrollText(String text, int w, int h)
	{
		_viewWidth = w;
		_viewHeight = h;
		
		_font = Font.getFont(Font.FACE_MONOSPACE, 0, Font.SIZE_SMALL);
		_fontHeight = _font.getHeight();
		
		// Leaves one font height of margin on each side, plus the border, the scroll bar and 10
		// more pixels. With w=240 and font height 12: 240-24-2-4-10=200.
		_textWidth = _viewWidth - _fontHeight*2 - 2*_border - _scrollBarWidth-10;
		// With h=320 and font height 12: 320-24-2=294.
		_viewportHeight = _viewHeight - _fontHeight*2 - 2*_border;
		
		// Set text
		try
		{
			setText(text);
		}
		catch(Exception e)
		{
			System.out.println("Exception in SetText = "+e);
		}
	}
	
	/**
	 * Splits only on single spaces. A new line starts only between words, so one word wider than
	 * maxWidth stays on its own over-wide line.
	 */
	public final void setText(String srcText)
{
	Font font = _font;
	int maxWidth = _textWidth;
	String src = srcText;

	Vector strings = new Vector();
	
	StringBuffer sb = new StringBuffer();
	int pos = 0;
	int end = 0;
	end = src.indexOf(' ');

	if (end == -1) end = src.length();
	
	int lineWidth = 0;
	
	// if previous character was enter
	boolean prevEnter = false;
	
	String word;
	int wordWidth;
	int spaceWidth = font.stringWidth( " " );

	while (end != -1) 
	{
		word = src.substring(pos, end);
		wordWidth = font.stringWidth(word);

		// A lone ">" word ends the current line. end moves 3 further, so the next word starts
		// after the space plus three more characters.
		if(word.equals(">"))
		{
			word = src.substring(pos+1, end);
			end += 3;
			
			strings.addElement( sb.toString() );
			sb.delete(0, sb.length());
			sb.setLength(0);
			lineWidth = 0;
		}
		lineWidth += wordWidth;
		if (sb.length() > 0) lineWidth += spaceWidth;

		if (sb.length() > 0 && lineWidth > maxWidth) 
		{
			strings.addElement( sb.toString() );

			sb.setLength(0);
			sb.append(word);

			// first word length already counted in lineWidth
			lineWidth = wordWidth;
		} 
		else 
		{
			// if not the first word then add space before word
			if (sb.length() > 0) sb.append(' ');

			sb.append( word );
		}
		if (end == src.length()) break;
		pos = end + 1;
		end = src.indexOf(' ', pos);
		if (end == -1) end = src.length();
	}
	
	// add last line
	if( sb.length() > 0 )
	{
		strings.addElement( sb.toString() );				
	}
	
	text = new String[strings.size()];
	strings.copyInto(text);
	
	// At least one line high, so the thumb division below never divides by zero. 10 lines at font
	// height 12 with spacing 2 gives 140.
	_contentHeight = Math.max(1, text.length) * (_lineSpacing + _font.getHeight());
	// Thumb size is viewport squared over content, capped at the viewport: 294 viewport and 588
	// content gives 147.
	_thumbHeight = Math.min(_viewportHeight, _viewportHeight * _viewportHeight / _contentHeight );
	// New text always starts scrolled to the top.
	thumbY = 0;
	scrollOffset = 0;
}

	/**
	 * Keeps the offset between 0 and content minus viewport, or at 0 when the content fits. The
	 * thumb moves in proportion.
	 */
	private void scrollBy(int numPixels)
{
	// Add the no. of pixels to be moved.
	scrollOffset += numPixels;
	
	// Check for lower limit	
	if (scrollOffset < 0) scrollOffset = 0;
	
	// Check for upper limit
	else if (scrollOffset > (_contentHeight - _viewportHeight))
		scrollOffset = Math.max(0, _contentHeight - _viewportHeight);
	
	// Set thumb position
	thumbY = _viewportHeight * scrollOffset / _contentHeight;
}
	/**
	 * Text starts 24 pixels down when licensed and 30 otherwise. The translation is undone at the
	 * end, so the caller's origin is unchanged.
	 */
	public final void paintText( Graphics g ) 
	{  
		if(AppFacade.isLicensed()){
			topOffset=24;
		}	else	{
			topOffset=30;
		}
		g.setColor(255, 0, 255);
		
		g.setColor( _textColor );
	
		// Only this last colour applies to the text.
		g.setColor(0x00);
		
		g.setFont( _font );
		
		g.translate(_fontHeight + _border, _fontHeight + _border);
		
		g.setClip( 0, topOffset, _textWidth+10, _viewportHeight );
		
		// if there are lines then draw it
		if( text != null )
		{
			for (int i = 0; i < text.length; i++) 
				g.drawString(text[i], 0, i * (_lineSpacing + _font.getHeight())-scrollOffset+topOffset, Graphics.TOP|Graphics.LEFT);
		} // if
	
		// draw scrollbar

		// Set clip to whole canvas size
			g.setClip( 0, topOffset, _viewWidth, _viewHeight );
			
		// Draw scroll thumb rectangle
			g.setColor( 0xFF, 0x00, 0x00 );
			
				g.fillRect( _textWidth + 10, thumbY+topOffset, _scrollBarWidth, _thumbHeight );
		
		// restore original translation
			g.translate(-(_fontHeight + _border), -(_fontHeight + _border));
	}
	
	/**
	 * Keys -1 and -2 scroll by 10 pixels.
	 */
	protected final void handleKey(int keyCode)
{
	// Check key code
	switch (keyCode)
	{
	case -1:			// UP
		scrollBy(-10);
		break;
	case -2:			// DOWN
		scrollBy(10);
		break;
	}
}

}
