/*
 * Base AndroidViewModel that stores the Application given to its constructor as its context;
 * onCleared adds nothing beyond the superclass.
 */
package com.cyvalor.stjp.student.newcar.base;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;

public class BaseViewModel extends AndroidViewModel {

    private Context context;
    private LifecycleOwner lifecycleOwner;

    @Override
    protected void onCleared() {
        super.onCleared();

    }

    public BaseViewModel(Application application) {
        super(application);
        this.context = application;
    }
}
