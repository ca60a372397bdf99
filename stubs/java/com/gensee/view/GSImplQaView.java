// Stand-in for the Gensee lecture SDK (not served): the live room's questions and answers pane; a plain View, no messages arrive here.
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GSImplQaView extends View {

    public GSImplQaView(Context context) {
        super(context);
    }

    public GSImplQaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
