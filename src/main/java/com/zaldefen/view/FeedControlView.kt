/*
 * Wraps a joystick-style CloudPlatformView in a PtzView and turns its direction callbacks into
 * numbered commands for the inherited onPtzControlTouchListener. The init block reads one style
 * flag, inflates a horizontal or vertical layout to match, wires the joystick listener and adds
 * the inflated tree as a child. A tap sends a short command, a held direction sends a long
 * command, and lifting the finger sends a stop; each non-zero command is also stored in ptzCmd.
 * The touch override keeps the parent from taking the gesture while a finger is down.
 */
package com.zaldefen.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.module.commonui.R
import com.tg.appcommon.android.TGLog
import kotlin.math.abs

/**
 *  @FileName: com.zaldefen.view.FeedControlView
 *  @Des:  摇杆视图
 */
class FeedControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PtzView(
    context, attrs, defStyleAttr
) {

    private val TAG = FeedControlView::class.java.simpleName
    private var touchStartY = 0f
    /**
     * Last command sent to the listener; it stays -1 until the first direction with a non-zero
     * code arrives and is not reset when a stop is sent.
     */
    var ptzCmd = -1
    /**
     * Read from the feedIsHorizontal style attribute and false when attrs is null or the attribute
     * is absent; it selects both the layout file and the joystick's isFilterSameDirection setting.
     */
    private var isHorizontal = false


    init {

        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.FeedControlView, defStyleAttr, 0
            )
            isHorizontal = typedArray.getBoolean(R.styleable.FeedControlView_feedIsHorizontal, false)
            // The TypedArray must be recycled after its last read, so the flag is copied into
            // isHorizontal first.
            typedArray.recycle()
        }
        val view: View
        view = if (isHorizontal) {
            LayoutInflater.from(context).inflate(R.layout.layout_feed_control_view_horizon, null)
        } else {
            LayoutInflater.from(context).inflate(R.layout.layout_feed_control_view, null)
        }
        //横置
        val cloudPlatformView = view.findViewById<CloudPlatformView>(R.id.cloud_platform_view)
        cloudPlatformView.isFilterSameDirection = !isHorizontal
        cloudPlatformView.setOnDirectionChangeListener(object : CloudPlatformView.OnDirectionChangeListener {
            override fun onClickDirectionChanged(
                direction: CloudPlatformView.JoystickDirection,
                rawAngle: Double?
            ) {
                TGLog.d(
                    TAG, "onClickDirectionChanged: " + direction.chineseName + ", Angle: " + rawAngle
                )
                // With no listener the mapping is skipped entirely, so ptzCmd is not updated
                // either.
                if (onPtzControlTouchListener == null) return
                // The eight compass directions map to codes 1 to 8, for example NORTH gives 1,
                // WEST 3 and EAST 6; any other direction falls to 0, which is dropped below. The
                // same table is repeated in onDirectionChanged, and the two must be kept in step.
                val cmd = when (direction) {
                    CloudPlatformView.JoystickDirection.NORTH -> {
                        1
                    }

                    CloudPlatformView.JoystickDirection.SOUTH -> {
                        2
                    }

                    CloudPlatformView.JoystickDirection.EAST -> {
                        6
                    }

                    CloudPlatformView.JoystickDirection.WEST -> {
                        3
                    }

                    CloudPlatformView.JoystickDirection.NORTHEAST -> {
                        7
                    }

                    CloudPlatformView.JoystickDirection.SOUTHEAST -> {
                        8
                    }

                    CloudPlatformView.JoystickDirection.NORTHWEST -> {
                        4
                    }

                    CloudPlatformView.JoystickDirection.SOUTHWEST -> {
                        5
                    }

                    else -> {
                        0
                    }
                }
                TGLog.d(TAG, "onClickDirectionChanged cmd = $cmd")
                if (cmd == 0) return
                ptzCmd = cmd
                TGLog.d(TAG, "onClickDirectionChanged onShortCmd cmd =$cmd")
                // Taps go out through onShortCmd, while held directions use onLongCmd below.
                onPtzControlTouchListener!!.onShortCmd(ptzCmd)
            }

            override fun onDirectionChanged(
                direction: CloudPlatformView.JoystickDirection,
                rawAngle: Double?
            ) {
                TGLog.d(
                    TAG, "onDirectionChanged: " + direction.chineseName + ", Angle: " + rawAngle
                )
                if (onPtzControlTouchListener == null) return
                // Same direction-to-code table as in onClickDirectionChanged; for example
                // SOUTHWEST yields 5 in both.
                val cmd = when (direction) {
                    CloudPlatformView.JoystickDirection.NORTH -> {
                        1
                    }

                    CloudPlatformView.JoystickDirection.SOUTH -> {
                        2
                    }

                    CloudPlatformView.JoystickDirection.EAST -> {
                        6
                    }

                    CloudPlatformView.JoystickDirection.WEST -> {
                        3
                    }

                    CloudPlatformView.JoystickDirection.NORTHEAST -> {
                        7
                    }

                    CloudPlatformView.JoystickDirection.SOUTHEAST -> {
                        8
                    }

                    CloudPlatformView.JoystickDirection.NORTHWEST -> {
                        4
                    }

                    CloudPlatformView.JoystickDirection.SOUTHWEST -> {
                        5
                    }

                    else -> {
                        0
                    }
                }
                TGLog.d(TAG, "onDirectionChanged cmd = $cmd")
                // A zero code leaves ptzCmd unchanged and sends nothing.
                if (cmd == 0) return
                ptzCmd = cmd
                TGLog.d(TAG, "onDirectionChanged onLongCmd2 cmd =$cmd")
                onPtzControlTouchListener!!.onLongCmd(ptzCmd)
            }

            // Stop is sent on every touch end, whether or not a command went out before it; the
            // safe call skips a missing listener.
            override fun onTouchEnd() { //指令输出
                TGLog.i(TAG, "onTouchEnd onStopCmd")
                onPtzControlTouchListener?.onStopCmd()
            }
        })
        addView(view)
    }

    /**
     * Returning true for down, move and up claims the whole gesture for this view; every other
     * action, including cancel, is passed to the PtzView implementation.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchStartY = event.y
                // Asked at touch-down so a scrolling parent cannot take over the joystick gesture
                // once it starts.
                parent.requestDisallowInterceptTouchEvent(true) // 阻止父控件拦截
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                // Only vertical travel from the touch-down point is measured; for example, with a
                // touch slop of 8 px, a move from y 100 to y 109 repeats the request.
                val deltaY = abs(event.y - touchStartY)
                val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
                if (deltaY > touchSlop) {
                    parent.requestDisallowInterceptTouchEvent(true)
                }
                return true
            }

            MotionEvent.ACTION_UP -> {
                // Handing interception back on release lets the parent scroll again on the next
                // gesture.
                parent.requestDisallowInterceptTouchEvent(false) // 释放
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
