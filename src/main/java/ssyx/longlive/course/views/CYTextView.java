/*
 * Draws its text itself, one character at a time, wrapping when a '\n' appears or when the next
 * character would overflow the usable width. The constructor reads size, colour, padding and
 * margin attributes into the shared Paint and fields, then sets the usable width to the display
 * width minus both paddings and both margins. onDraw uses that width and Paint to place each
 * character and resizes the view to fit the rows it drew.
 */
package ssyx.longlive.course.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class CYTextView extends TextView {
	private final String namespace = "http://www.textlayout.example/";
	private Paint paint = new Paint();
	private String text;
	private float textSize;
	private int textColor;
	private float paddingLeft;
	private float paddingRight;
	private float marginLeft;
	private float marginRight;
	private float textShowWidth;
	
	public CYTextView(Context context,AttributeSet attrs) {
		super(context, attrs);
		text = attrs.getAttributeValue("http://schemas.android.com/apk/res/android","text");
		// Each attribute is read as an integer from the custom namespace; when absent, size falls
		// back to 15 and colour to opaque white (0xffffffff).
		textSize = attrs.getAttributeIntValue(namespace, "textSize", 15);
		textColor = attrs.getAttributeIntValue(namespace, "textColor", 0xffffffff);
		paddingLeft = attrs.getAttributeIntValue(namespace, "paddingLeft", 0);
		paddingRight = attrs.getAttributeIntValue(namespace, "paddingRight", 0);
		marginLeft = attrs.getAttributeIntValue(namespace, "marginLeft", 0);
		marginRight = attrs.getAttributeIntValue(namespace, "marginRight", 0);
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setAntiAlias(true);
		// The context must be an Activity, or this cast throws ClassCastException.
		int windowWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
		textShowWidth = windowWidth - paddingLeft - paddingRight - marginLeft - marginRight;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		int row = 0;
    	text = getText().toString();
        if(text != null){
            // Draw character by character, wrapping at '\n' or when the line is full
            char[] text2 = text.toCharArray();
            float lineWidth = 0;
            for(int idx=0; idx<text2.length; ++idx)
            {
                float widthWord = paint.measureText(text2, idx, 1);
                if(text2[idx]=='\n'){
                    row++;
                    lineWidth = 0;
                    continue;
                }
                // Wraps before drawing when the space left is smaller than this character: with
                // width 300, lineWidth 295 and a 10-wide character, 5 < 10, so the character
                // starts the next row at x = paddingLeft.
                if(textShowWidth-lineWidth < widthWord){
                    row++;
                    lineWidth=0;
                }
                // The baseline is textSize*(row+1), so row 0 sits at textSize and each later row
                // is one textSize lower.
                canvas.drawText(text2, idx, 1, paddingLeft+lineWidth, textSize*(row+1), paint);
                lineWidth = lineWidth + widthWord;
            }
            // The height covers every row plus 5 pixels; 3 rows at size 15 give 50.
            setHeight(((row+1)*(int)textSize)+5);
        }
	}
	
}
