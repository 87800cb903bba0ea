/*
 * Collects one analytics event as a name plus string key/value parameters, built through chained
 * setters that each return the same builder; the statistic code reads it back through the two
 * getters.
 */
package com.brarelor.baselib.statistic;

import java.util.HashMap;

public class StaticBuilder{

    private String eventName;

    private HashMap<String,String> params;

    public StaticBuilder(){
        params = new HashMap<>();
    }

    public StaticBuilder setEventName(String eventName){
        this.eventName = eventName;
        return this;
    }

    /**
     * A null map is ignored; keys already present take the incoming value.
     */
    public StaticBuilder addParams(HashMap<String,String> addParams){
        if (addParams == null){
            return this;
        }

        if (params == null){
            params = new HashMap<>();
        }
        params.putAll(addParams);
        return this;
    }

    /**
     * A null key or a null value drops the pair instead of storing it.
     */
    public StaticBuilder addParam(String key,String value){
        if (key == null || value == null){
            return this;
        }

        if (params == null){
            params = new HashMap<>();
        }
        params.put(key,value);
        return this;
    }

    public String getEventName() {
        return eventName;
    }

    public HashMap<String, String> getParams() {
        return params;
    }
}
