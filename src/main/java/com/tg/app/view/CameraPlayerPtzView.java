/*
 * Draws a direction arrow overlay from a numeric code: 1 up, 2 down, 3 left, 6 right. With
 * hasPreset, direction() shows one of four separate edge arrows; without it, it swaps the drawable
 * of a single central arrow. hide() clears all five images. Every constructor calls initView to
 * bind the images first, and onConfigurationChanged sets the outer margins of the up and down
 * arrows from a portrait or a landscape dimension.
 */
package com.tg.app.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tg.app.R;

public class CameraPlayerPtzView extends LinearLayout {

  public ImageView directionImage;
  public ImageView downImage;
  public ImageView upImage;
  public ImageView leftImage;
  public ImageView rightImage;

  public CameraPlayerPtzView(Context context) {
    super(context);
    initView(context);
  }

  public CameraPlayerPtzView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public CameraPlayerPtzView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  public void direction(int direction, boolean hasPreset) {
    // All five images are hidden first so only the matching edge arrow ends up visible, e.g.
    // direction 6 leaves just rightImage shown; any other code leaves all five hidden.
    if (hasPreset) {
      directionImage.setVisibility(GONE);
      leftImage.setVisibility(GONE);
      rightImage.setVisibility(GONE);
      upImage.setVisibility(GONE);
      downImage.setVisibility(GONE);
      if (direction == 3) {
        leftImage.setVisibility(VISIBLE);
      } else if (direction == 6) {
        rightImage.setVisibility(VISIBLE);
      } else if (direction == 2) {
        downImage.setVisibility(VISIBLE);
      } else if (direction == 1) {
        upImage.setVisibility(VISIBLE);
      }
    } else {
      // Only the central image changes here; the four edge arrows keep their current visibility,
      // and an unmatched code keeps the previous drawable while still showing it.
      if (direction == 3) {
        directionImage.setImageResource(R.mipmap.camera_player_ptz_direction_left);
      } else if (direction == 6) {
        directionImage.setImageResource(R.mipmap.camera_player_ptz_direction_right);
      } else if (direction == 2) {
        directionImage.setImageResource(R.mipmap.camera_player_ptz_direction_down);
      } else if (direction == 1) {
        directionImage.setImageResource(R.mipmap.camera_player_ptz_direction_up);
      }
      directionImage.setVisibility(View.VISIBLE);
    }
  }

  public void hide() {
    directionImage.setVisibility(GONE);
    downImage.setVisibility(GONE);
    upImage.setVisibility(GONE);
    leftImage.setVisibility(GONE);
    rightImage.setVisibility(GONE);
  }

  public final void initView(Context context) {
    View rootview = LayoutInflater.from(context).inflate(R.layout.layout_camera_player_ptz, this);
    directionImage = rootview.findViewById(R.id.camera_player_ptz_direction);
    downImage = rootview.findViewById(R.id.camera_player_ptz_direction_down);
    upImage = rootview.findViewById(R.id.camera_player_ptz_direction_up);
    leftImage = rootview.findViewById(R.id.camera_player_ptz_direction_left);
    rightImage = rootview.findViewById(R.id.camera_player_ptz_direction_right);
  }

  /**
   * The casts require the up and down images' parent in the inflated layout to be a
   * ConstraintLayout, or a ClassCastException is thrown.
   */
  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
      // getDimension returns pixels as a float, and the int cast truncates the fraction.
      float margin = getResources().getDimension(R.dimen.camera_player_ptz_direction_margin);
      ConstraintLayout.LayoutParams upLP = (ConstraintLayout.LayoutParams) upImage.getLayoutParams();
      upLP.topMargin = (int) margin;
      // Reassigning the params is what requests a new layout pass so the changed margin takes
      // effect.
      upImage.setLayoutParams(upLP);
      ConstraintLayout.LayoutParams downLP =
          (ConstraintLayout.LayoutParams) downImage.getLayoutParams();
      downLP.bottomMargin = (int) margin;
      downImage.setLayoutParams(downLP);
    } else {
      // Any orientation other than portrait, including undefined, takes the landscape margin.
      float margin = getResources().getDimension(R.dimen.camera_player_ptz_direction_margin_land);
      ConstraintLayout.LayoutParams upLP = (ConstraintLayout.LayoutParams) upImage.getLayoutParams();
      upLP.topMargin = (int) margin;
      upImage.setLayoutParams(upLP);
      ConstraintLayout.LayoutParams downLP =
          (ConstraintLayout.LayoutParams) downImage.getLayoutParams();
      downLP.bottomMargin = (int) margin;
      downImage.setLayoutParams(downLP);
    }
  }
}
