/*
 * Holds a screen's status as ResultCode LiveData; state is null until initState runs. The setters
 * use postValue, so any thread may call them.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.api.status.ResultCode;
import app.ui.callback.NavigationListener;

public abstract class StateViewModel extends ViewModel implements NavigationListener {
    public MutableLiveData<ResultCode> state;

    /**
     * Each call replaces the LiveData, so observers of the previous object get no further updates.
     */
    public void initState(){
        state = new MutableLiveData<>();
        state.setValue(ResultCode.stopped);
    }

    public void setState(ResultCode code){
        state.postValue(code);
    }

    public void setLoading() {
        state.postValue(ResultCode.loading);
    }

    public void setStarting() {
        state.postValue(ResultCode.starting);
    }

    public void setStopped() {
        state.postValue(ResultCode.stopped);
    }

    public void postState(ResultCode code){
        state.postValue(code);
    }
}
