/*
 * Holds a page index as LiveData and exposes it as text through Transformations.map, so observers
 * of getText receive "1" after setIndex(1). setValue here must be called on the main thread.
 */
package com.tg.app.activity.device.add;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import kotlin.jvm.functions.Function1;

public class PageViewModel extends ViewModel {

    public final MutableLiveData<Integer> index = new MutableLiveData<Integer>();
    public final LiveData<String> text = Transformations.map(index, (Function1<Integer, String>) String::valueOf);

    public LiveData<String> getText() {
        return text;
    }

    public void setIndex(int index) {
        this.index.setValue(index);
    }
}
