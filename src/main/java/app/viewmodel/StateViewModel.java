package app.viewmodel;

import b.q.p;
import b.q.x;

import app.api.status.ResultCode;
import app.ui.callback.NavigationListener;

/**
 * Base for feature view models, holding a state that starts as stopped. initState must run before
 * any setter, because state is null until then.
 */
public abstract class StateViewModel extends x implements NavigationListener {
    public p<ResultCode> state;

    /**
     * Each call creates a new holder, so observers of an earlier holder stop receiving updates.
     */
    public void initState(){
        state = new p<>();
        state.i(ResultCode.stopped);
    }

    public void setState(ResultCode code){
        state.j(code);
    }

    public void setLoading() {
        state.j(ResultCode.loading);
    }

    public void setStarting() {
        state.j(ResultCode.starting);
    }

    public void setStopped() {
        state.j(ResultCode.stopped);
    }

    public void postState(ResultCode code){
        state.j(code);
    }
}
