/*
 * Caches the active LogPlatform's line separator in a static field when the class first loads.
 */
package unnamed;

public class LineSeparators{
  public static String lineSeparator;

  public LineSeparators(){
  }

  static{
    lineSeparator = LogPlatform.INSTANCE.lineSeparator();
  }
}
