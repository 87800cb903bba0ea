/*
 * Holds a process-wide list of live activities, newest first, and a foreground flag that
 * ActivityLifecycleTracker keeps current.
 */
package unnamed;

import android.app.Activity;

import java.util.LinkedList;

public class ActivityStack {
  public static final ActivityStack INSTANCE = new ActivityStack();
  public LinkedList<Activity> activities = new LinkedList<>();
  public boolean foreground = false;

  public void finishAll(){
    LinkedList<Activity> activities = this.activities;
    if (activities != null){
      for (Activity activity : activities){
        activity.finish();
      }
      // Cleared after the loop rather than during it, since removing from a LinkedList while
      // iterating it with for-each throws ConcurrentModificationException.
      this.activities.clear();
    }
  }

  /**
   * Returns the value it stored.
   */
  public static boolean setForeground(ActivityStack stack, boolean foreground) {
    stack.foreground = foreground;
    return foreground;
  }
}
