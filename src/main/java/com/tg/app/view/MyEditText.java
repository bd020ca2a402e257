/*
 * Keeps the cursor of an AppCompat EditText pinned to the end of its text and drops a touch-down
 * that follows the previous one within 500 ms. The last press time is kept per view.
 */
package com.tg.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class MyEditText extends AppCompatEditText
{

    public long lastClickTime = 0L;
    
    public MyEditText(Context context)
    {
        super(context);
    }
    
    public MyEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
    
    
    @Override
    public void onSelectionChanged(int selStart, int selEnd)
    {
        super.onSelectionChanged(selStart, selEnd);
        /** 光标始终保持在文本末尾*/
        setSelection(getText().length());
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        /** 距上次按下不足500ms的按下事件直接消费掉*/
        if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
            long currentTime = System.currentTimeMillis();
            
            if (currentTime - lastClickTime < 500)
            {
                // Updated even when the press is swallowed: taps at 0, 300 and 700 ms swallow both
                // later ones, because each gap is under 500.
                lastClickTime = currentTime;
                return true;
            }
            
            lastClickTime = currentTime;
        }
        
        // Only ACTION_DOWN is consumed; move and up events still reach the base class.
        return super.onTouchEvent(event);
    }
}
