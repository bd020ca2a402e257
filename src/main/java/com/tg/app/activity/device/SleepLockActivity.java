package com.tg.app.activity.device;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.tg.app.databinding.ActivitySleepLockBinding;

/**
 * Lies over the live screen after a while without a touch, see-through (SleepLockTheme), so the
 * player's status (the camera asleep, how to wake it) shows; the screen that opened it (request
 * code 0) has paused its player. A tap anywhere closes it, and the caller plays again when it resumes.
 */
public class SleepLockActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitySleepLockBinding binding = ActivitySleepLockBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.getRoot().setOnClickListener(v -> finish());
    }
}
