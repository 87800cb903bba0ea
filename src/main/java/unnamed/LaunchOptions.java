/*
 * Holds mutable launch settings as public fields: every flag false, priority zero and both strings
 * null until set.
 */
package unnamed;

public class LaunchOptions{
  public boolean enabled = false;
  public boolean debuggable = false;
  public boolean secure = false;
  public boolean persistent = false;
  public boolean hidden = false;
  public String processName = null;
  public boolean running = false;
  public boolean stopped = false;
  public int priority = 0;
  public boolean visible = false;
  public String name;
}
