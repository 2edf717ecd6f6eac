package com.nordavia.bunnyfree.websvc;

/**
 *      This interface allows the web service classes (AsyncTasks) to alert the calling Activity (Fragment)
 *      that the task is finished and the data is ready for use.
 */
public interface IBunnyFreeWebService {

    /**
     * Allows the Asynchronous Task to notify the calling Activity that its job has been completed.
     *
     * @param result confirmation of completion
     */
    void onTaskCompleted(String result);
}
