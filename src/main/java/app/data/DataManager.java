/*
 * Keeps the signed-in user's employee record and seven typed lists, all filled from a single
 * user-info request. Each successful fetch builds new lists, sorts the response's included records
 * into them by item type, and then notifies listeners once for each list that came back non-empty.
 * Each outcome is reported to a StateViewModel. A 404 response and every failure are mapped to
 * distinct error codes. loadAsync starts the work on a new thread; runFetch runs it on the
 * caller's thread.
 */
package app.data;

import app.academy.records.EmployeeRecord;
import app.academy.records.Enrollment;
import app.academy.records.Lesson;
import app.academy.records.Publication;
import app.academy.records.Setting;
import app.academy.records.Showcase;
import app.api.UserInfoApi;
import app.api.error.ResultCodeException;
import app.api.error.ServerException;
import app.api.status.ResultCode;
import app.ui.callback.NavigationListener;
import app.viewmodel.StateViewModel;

import com.google.gson.JsonSyntaxException;

import com.brilerix.academy.models.ModelBase;
import com.brilerix.academy.models.Response;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

/**
 * Singleton holding the signed-in user's data. fetchAll refills every list from one user-info
 * request; fetches do not overlap.
 */
public class DataManager extends Broadcaster{
    /**
     * Replaced through setEmployee, which also notifies Screen.employee.
     */
    public EmployeeRecord employee;
    /**
     * These lists are null until the first 200 response and are replaced with new objects on every
     * later one. Callers holding an old reference keep seeing the old contents.
     */
    public List<Setting> parameters;
    public List<Lesson> domains;
    public List<Enrollment> plans;
    public List<Enrollment> history;
    public List<Enrollment> staticHistory;
    public List<Publication> publications;
    public List<Showcase> publicationTypes;

    public static DataManager instance;

    public static synchronized DataManager getInstance() {
        if (instance == null)
            instance = new DataManager();
        return instance;
    }

    private synchronized void fetchAll(boolean showLoading, StateViewModel callback) {
        try {
            if (showLoading) callback.setStarting();
            // These are the include names sent with the request. The loop below matches records by
            // their own item type strings, such as "publication" and "domain", not by these names.
            String [] params = {"training-session-history",
                    "publications", "publication-type", "training-session-history-static",
                    "training-session-plan", "domains", "parameters"};
            // 30 * 1000 = 30000 is passed as the timeout argument.
            Response response = UserInfoApi.getInstance().fetchUserInfo(params, 30 * 1000);
            if (response != null && response.getCode() == 200) {
                // The lists are recreated only on a 200 response, so a failed fetch leaves the
                // previous data in place.
                publications = new ArrayList<>();
                publicationTypes = new ArrayList<>();
                plans = new ArrayList<>();
                history = new ArrayList<>();
                staticHistory = new ArrayList<>();
                parameters = new ArrayList<>();
                domains = new ArrayList<>();
                // A data payload that is not an EmployeeRecord leaves the current employee
                // unchanged and sends no employee notification.
                if (response.getData() instanceof EmployeeRecord) {
                    setEmployee((EmployeeRecord) response.getData());
                }
                // A null includes list counts as empty. The lists then stay empty and only success
                // is posted.
                int n = (response.getIncludes() != null ? response.getIncludes().size() : 0);
                for (int i = 0; i < n; i++) {
                    if (response.getIncludes().get(i) instanceof ModelBase) {
                        // Each record is cast to the list's element type chosen by its item type
                        // string. A record whose item type matches none of the seven strings is
                        // skipped.
                        if ("training-session-history".equals(((ModelBase) response.getIncludes().get(i)).getItemType()))
                            history.add((Enrollment) response.getIncludes().get(i));
                        if ("training-session-history-static".equals(((ModelBase) response.getIncludes().get(i)).getItemType()))
                            staticHistory.add((Enrollment) response.getIncludes().get(i));
                        if ("training-session-plan".equals(((ModelBase) response.getIncludes().get(i)).getItemType()))
                            plans.add((Enrollment) response.getIncludes().get(i));
                        if ("publication".equals(((ModelBase) response.getIncludes().get(i)).getItemType())) {
                            publications.add((Publication) response.getIncludes().get(i));
                        }
                        if ("publication-type".equals(((ModelBase) response.getIncludes().get(i)).getItemType())) {
                            publicationTypes.add((Showcase) response.getIncludes().get(i));
                        }
                        if ("domain".equals(((ModelBase) response.getIncludes().get(i)).getItemType())) {
                            domains.add((Lesson) response.getIncludes().get(i));
                        }
                        if ("parameter".equals(((ModelBase) response.getIncludes().get(i)).getItemType())) {
                            parameters.add((Setting) response.getIncludes().get(i));
                        }
                    }
                }
                // Notifications go out in a fixed order after employee. For example, includes of
                // one domain and two parameter records produce Screen.domain and then
                // Screen.parameter, once each.
                if (publications.size() > 0)
                    notifyListeners(NavigationListener.Screen.publication);
                if (publicationTypes.size() > 0)
                    notifyListeners(NavigationListener.Screen.publication_type);
                if (plans.size() > 0)
                    notifyListeners(NavigationListener.Screen.plan);
                if (history.size() > 0)
                    notifyListeners(NavigationListener.Screen.history);
                if (staticHistory.size() > 0)
                    notifyListeners(NavigationListener.Screen.static_history);
                if (domains.size() > 0)
                    notifyListeners(NavigationListener.Screen.domain);
                if (parameters.size() > 0)
                    notifyListeners(NavigationListener.Screen.parameter);
                // Success is reported through postState, while the 404 and error branches call
                // setState.
                callback.postState(ResultCode.success);
            }else if(response != null && response.getCode() == 404) {
                callback.setState(ResultCode.error_employee_not_found);
            } else throw new Exception();
        } catch (ServerException se) {
            se.printStackTrace();
            callback.setState(ResultCode.error_unauthorized);
        } catch (ResultCodeException se) {
            se.printStackTrace();
            callback.setState(ResultCode.error_unauthorized);
        } catch (UnknownHostException ue) {
            ue.printStackTrace();
            callback.setState(ResultCode.error_network);
        } catch (TimeoutException ue) {
            ue.printStackTrace();
            callback.setState(ResultCode.error_network);
        } catch (SocketTimeoutException ue) {
            ue.printStackTrace();
            callback.setState(ResultCode.error_timeout);
        } catch (JsonSyntaxException se) {
            se.printStackTrace();
            callback.setState(ResultCode.error_syntax);
        } catch (Exception e) {
            e.printStackTrace();
            callback.setState(ResultCode.error_unknown);
        }
    }

    /**
     * Each call starts a new thread. A call made while another fetch holds the monitor waits, then
     * runs a full fetch of its own.
     */
    public void loadAsync(StateViewModel callback, boolean showLoading) {
        new Thread(() -> runFetch(showLoading, callback)).start();
    }

    /**
     * Scans publicationTypes in order and returns the id of the first entry whose type equals the
     * argument, or -1 if none match. publicationTypes must already be filled by a 200 fetch,
     * because iterating a null list throws.
     */
    public int getPublicationTypeId(String type) {
        for (Showcase pt : publicationTypes)
            if (pt.getType().equals(type)) return pt.getId();
        return -1;
    }

    public void setEmployee(EmployeeRecord employee) {
        this.employee = employee;
        notifyListeners(NavigationListener.Screen.employee);
    }

    /**
     * Runs the fetch on the caller's thread and blocks until it finishes.
     */
    public void runFetch(boolean showLoading, StateViewModel callback) {
        fetchAll(showLoading, callback);
    }
}
