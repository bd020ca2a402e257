/*
 * Wraps the inflated camera bottom control layout, a FrameLayout root holding seventeen child
 * views, and gives callers typed final references to each so no later lookup by id is needed.
 * Callers either inflate the layout through one of the two inflate methods, both of which end in
 * bind, or pass an already inflated root straight to bind. bind looks up every child in a fixed
 * order and builds the binding only when all of them are present. The first absent child stops the
 * chain and raises a NullPointerException naming that id. Once built, the binding keeps the same
 * views and never reassigns them.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

/**
 * Implementing ViewBinding lets generic code reach the layout root through getRoot; every field is
 * public and final and is set once by the constructor.
 */
public final class CameraViewBottomControlViewBinding implements ViewBinding {

    /**
     * Either the FrameLayout the layout was inflated into or the view passed to bind; the children
     * were looked up under this view, and getRoot returns it.
     */
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final FrameLayout callGroup;

    @NonNull
    public final FrameLayout closeCameraGroup;

    @NonNull
    public final FrameLayout deleteGroup;

    @NonNull
    public final FrameLayout downloadGroup;

    @NonNull
    public final FrameLayout eagleCallGroup;

    /**
     * Declared as a plain ImageView, so bind casts whatever view carries this id to ImageView; a
     * view of an unrelated type under this id makes bind throw ClassCastException.
     */
    @NonNull
    public final ImageView microphone;

    @NonNull
    public final ImageView microphoneBackground;

    @NonNull
    public final FrameLayout microphoneGroup;

    /**
     * Typed as TextView, so the view with this id must be a TextView or a subclass, or the cast in
     * bind fails.
     */
    @NonNull
    public final TextView pressMicrophone;

    @NonNull
    public final ImageView pressMicrophoneClose;

    @NonNull
    public final FrameLayout pressMicrophoneGroup;

    @NonNull
    public final FrameLayout qualityGroup;

    /**
     * Typed as AppCompatTextView rather than TextView, so the view with this id must be that class
     * or a subclass, or the cast in bind throws ClassCastException.
     */
    @NonNull
    public final AppCompatTextView qualityText;

    @NonNull
    public final FrameLayout screencapGroup;

    @NonNull
    public final FrameLayout screenshotGroup;

    @NonNull
    public final FrameLayout speedGroup;

    /**
     * Must be an AppCompatImageView or a subclass for the cast in bind to succeed, unlike
     * microphone, which only needs to be an ImageView.
     */
    @NonNull
    public final AppCompatImageView speedIcon;

    /**
     * Only stores the references in the given order and checks nothing. Code that calls it
     * directly must pass the matching views itself, while bind guarantees that none of them is
     * null.
     */
    public CameraViewBottomControlViewBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout callGroup,
            @NonNull FrameLayout closeCameraGroup,
            @NonNull FrameLayout deleteGroup,
            @NonNull FrameLayout downloadGroup,
            @NonNull FrameLayout eagleCallGroup,
            @NonNull ImageView microphone,
            @NonNull ImageView microphoneBackground,
            @NonNull FrameLayout microphoneGroup,
            @NonNull TextView pressMicrophone,
            @NonNull ImageView pressMicrophoneClose,
            @NonNull FrameLayout pressMicrophoneGroup,
            @NonNull FrameLayout qualityGroup,
            @NonNull AppCompatTextView qualityText,
            @NonNull FrameLayout screencapGroup,
            @NonNull FrameLayout screenshotGroup,
            @NonNull FrameLayout speedGroup,
            @NonNull AppCompatImageView speedIcon) {
        this.rootView = rootView;
        this.callGroup = callGroup;
        this.closeCameraGroup = closeCameraGroup;
        this.deleteGroup = deleteGroup;
        this.downloadGroup = downloadGroup;
        this.eagleCallGroup = eagleCallGroup;
        this.microphone = microphone;
        this.microphoneBackground = microphoneBackground;
        this.microphoneGroup = microphoneGroup;
        this.pressMicrophone = pressMicrophone;
        this.pressMicrophoneClose = pressMicrophoneClose;
        this.pressMicrophoneGroup = pressMicrophoneGroup;
        this.qualityGroup = qualityGroup;
        this.qualityText = qualityText;
        this.screencapGroup = screencapGroup;
        this.screenshotGroup = screenshotGroup;
        this.speedGroup = speedGroup;
        this.speedIcon = speedIcon;
    }

    /**
     * Returns the root stored at construction, typed as FrameLayout, so callers can add it to a
     * container or set it as content without a cast.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root gets no layout params from a container, and nothing is attached;
     * the caller must add getRoot to a view hierarchy itself.
     */
    @NonNull
    public static CameraViewBottomControlViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CameraViewBottomControlViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false so the inflater returns the layout root rather than parent;
        // parent is still passed so its layout params apply to the root.
        View root = inflater.inflate(R.layout.camera_view_bottom_control_view, parent, false);
        // attachToParent true requires a non-null parent; with a null parent this addView call
        // throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so when a child is missing, the root has already been added
        // to parent at the moment the exception is thrown.
        return bind(root);
    }

    /**
     * Checks the seventeen children in field order, each lookup nested inside the success of the
     * previous one, so the first missing id ends the search and the later ids are never looked up.
     */
    @NonNull
    public static CameraViewBottomControlViewBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup and read only by the throw at the end, so there it
        // holds the id of the lookup that returned null.
        int id = R.id.callGroup;
        // findChildViewById returns null when no view under rootView carries the id; if a view of
        // another type has it, this cast throws ClassCastException instead.
        FrameLayout callGroup = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (callGroup != null) {
            id = R.id.closeCameraGroup;
            FrameLayout closeCameraGroup = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (closeCameraGroup != null) {
                id = R.id.deleteGroup;
                FrameLayout deleteGroup = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                if (deleteGroup != null) {
                    id = R.id.downloadGroup;
                    FrameLayout downloadGroup = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                    if (downloadGroup != null) {
                        id = R.id.eagleCallGroup;
                        FrameLayout eagleCallGroup = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                        if (eagleCallGroup != null) {
                            id = R.id.microphone;
                            ImageView microphone = (ImageView) ViewBindings.findChildViewById(rootView, id);
                            if (microphone != null) {
                                id = R.id.microphoneBackground;
                                ImageView microphoneBackground = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                if (microphoneBackground != null) {
                                    id = R.id.microphoneGroup;
                                    FrameLayout microphoneGroup = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (microphoneGroup != null) {
                                        id = R.id.pressMicrophone;
                                        TextView pressMicrophone = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (pressMicrophone != null) {
                                            id = R.id.pressMicrophoneClose;
                                            ImageView pressMicrophoneClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                            if (pressMicrophoneClose != null) {
                                                id = R.id.pressMicrophoneGroup;
                                                FrameLayout pressMicrophoneGroup = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                                if (pressMicrophoneGroup != null) {
                                                    id = R.id.qualityGroup;
                                                    FrameLayout qualityGroup = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                                    if (qualityGroup != null) {
                                                        id = R.id.qualityText;
                                                        AppCompatTextView qualityText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (qualityText != null) {
                                                            id = R.id.screencapGroup;
                                                            FrameLayout screencapGroup = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                                            if (screencapGroup != null) {
                                                                id = R.id.screenshotGroup;
                                                                FrameLayout screenshotGroup = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                                                if (screenshotGroup != null) {
                                                                    id = R.id.speedGroup;
                                                                    FrameLayout speedGroup = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                                                    if (speedGroup != null) {
                                                                        id = R.id.speedIcon;
                                                                        AppCompatImageView speedIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (speedIcon != null) {
                                                                            // rootView is cast only here, after every child is
                                                                            // found, so a root that is not a FrameLayout throws
                                                                            // ClassCastException at this point rather than the
                                                                            // NullPointerException below.
                                                                            return new CameraViewBottomControlViewBinding((FrameLayout) rootView,
                                                                                    callGroup,
                                                                                    closeCameraGroup,
                                                                                    deleteGroup,
                                                                                    downloadGroup,
                                                                                    eagleCallGroup,
                                                                                    microphone,
                                                                                    microphoneBackground,
                                                                                    microphoneGroup,
                                                                                    pressMicrophone,
                                                                                    pressMicrophoneClose,
                                                                                    pressMicrophoneGroup,
                                                                                    qualityGroup,
                                                                                    qualityText,
                                                                                    screencapGroup,
                                                                                    screenshotGroup,
                                                                                    speedGroup,
                                                                                    speedIcon);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, if every view up to qualityGroup
        // is found but qualityText is not, id was last set to R.id.qualityText, so the message
        // names that id's resource entry.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
