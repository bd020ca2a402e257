package com.tg.message.msg;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tg.message.R;

/**
 * The sheet in which the user tells what an AI-recognised message really showed. The caller
 * fills its input views once the listener hands it the sheet's view.
 */
public class AISimilarityDialogFragment extends DialogFragment {

    public interface BlurDialogListener {
        void onViewCreated(View rootView);
    }

    private BlurDialogListener blurDialogListener;

    public static AISimilarityDialogFragment newInstance() {
        return new AISimilarityDialogFragment();
    }

    public void setBlurDialogListener(BlurDialogListener listener) {
        blurDialogListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_ai_similarity, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (blurDialogListener != null) {
            blurDialogListener.onViewCreated(view);
        }
    }
}
