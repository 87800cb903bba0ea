/*
 * Chooses one logging backend at class load and exposes it as INSTANCE. On Android it logs
 * warnings and errors through android.util.Log and offers handlers for Bundle and Intent.
 * Elsewhere it prints to standard output and offers no handlers.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class LogPlatform{
  public static final LogPlatform INSTANCE;
  static{
    LogPlatform platform;
    try{
      // Loading android.os.Build succeeds only where the Android framework classes are present,
      // and that success selects AndroidLogger.
      Class.forName("android.os.Build");
      platform = new AndroidLogger();
    }catch (ClassNotFoundException e){
      platform = new LogPlatform();
    }
    INSTANCE = platform;
  }

  public String lineSeparator(){
    return System.lineSeparator();
  }

  public Map<Class<?>, TypeHandler<?>> getHandlers(){
    return Collections.emptyMap();
  }

  public void logWarning(String msg){
    System.out.println(msg);
  }

  public void logError(String msg){
    System.out.println(msg);
  }

  public static class AndroidLogger extends LogPlatform{
    public static final Map<Class<?>, TypeHandler<?>> handlers;

    @Override
    public String lineSeparator(){
      return System.lineSeparator();
    }

    @Override
    public Map<Class<?>, TypeHandler<?>> getHandlers(){
      return handlers;
    }

    @Override
    public void logWarning(String msg){
      Log.w("XLog", msg);
    }

    @Override
    public void logError(String msg){
      Log.e("XLog", msg);
    }

    static{
      Map<Class<?>, TypeHandler<?>> map = new HashMap<>();
      map.put(Bundle.class, new BundleHandler());
      map.put(Intent.class, new IntentHandler());
      // Wrapped so that callers of getHandlers cannot add or remove entries in the shared map.
      handlers = Collections.unmodifiableMap(map);
    }
  }

}
