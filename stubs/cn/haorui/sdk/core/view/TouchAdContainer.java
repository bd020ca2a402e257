// Stand-in for the Haorui ad SDK's ad container view, which no registry serves.
package cn.haorui.sdk.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TouchAdContainer extends FrameLayout {
    public TouchAdContainer(Context context) { super(context); }

    public TouchAdContainer(Context context, AttributeSet attrs) { super(context, attrs); }
}
