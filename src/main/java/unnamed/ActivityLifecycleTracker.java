/*
 * Mirrors activity lifecycle events into a shared ActivityStack. Creations push the activity onto
 * the front of its list and destructions remove it. Start and stop events keep a count of started
 * activities. The stack's foreground flag turns true when the count rises from zero and false when
 * it falls to zero, unless the last stop came from a configuration change.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks{
  public final ActivityStack owner;
  public int startedCount;
  public boolean wasChangingConfigurations;

  public ActivityLifecycleTracker(ActivityStack stack){
    this.owner = stack;
    this.startedCount = 0;
    this.wasChangingConfigurations = false;
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle bundle){
    this.owner.activities.addFirst(activity);
    // Newest entries sit at the front, so dropping the last one evicts the oldest once the list
    // passes 100 entries.
    if (this.owner.activities.size() > 100)
      this.owner.activities.removeLast();
  }

  @Override
  public void onActivityStarted(Activity activity){
    this.startedCount += 1;
    // After a rotation, the stop leaves the count at 0 with the flag set, and the following start
    // brings it to 1 without touching foreground, so the stack stays in the foreground across the
    // restart.
    if ((this.startedCount == 1) && (!this.wasChangingConfigurations))
      ActivityStack.setForeground(this.owner, true);
  }

  @Override
  public void onActivityResumed(Activity activity){
  }

  @Override
  public void onActivityPaused(Activity activity){
  }

  @Override
  public void onActivityStopped(Activity activity){
    boolean changingConfigurations = activity.isChangingConfigurations();
    // Recorded before the decrement so that both this check and the next onActivityStarted see
    // whether the stopping activity is being recreated.
    this.wasChangingConfigurations = changingConfigurations;
    this.startedCount += -1;
    if ((this.startedCount == 0) && (!this.wasChangingConfigurations))
      ActivityStack.setForeground(this.owner, false);
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle bundle){
  }

  @Override
  public void onActivityDestroyed(Activity activity){
    this.owner.activities.remove(activity);
  }
}
