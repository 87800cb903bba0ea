package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Logger3{
  public static final Logger3 INSTANCE;
  static{
    Object object = null;
    try{
      Class.forName("android.os.Build");
      object = new AndroidLogger();
    }catch (ClassNotFoundException e){
      object = new Logger3();
    }
    INSTANCE = (Logger3)object;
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

  public static class AndroidLogger extends Logger3{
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
      HashMap map = new HashMap();
      map.put(Bundle.class, new BundleHandler());
      map.put(Intent.class, new IntentHandler());
      handlers = Collections.unmodifiableMap(map);
    }
  }

}
