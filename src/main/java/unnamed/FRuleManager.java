/*
 * Keeps per-package rules that decide which processes, activities, services, broadcast receivers
 * and content providers of a package are blocked, and which file paths are blocked or redirected.
 * Rules arrive as JSON FRule documents. Each accepted document is appended to a multi-process MMKV
 * store under "rules" and replayed by the constructor, so the in-memory map is rebuilt on every
 * start. loadPackageRule registers each PackageRule under a key of package plus process name and
 * merges it into any entry already there. Every query goes through findPackageRule, which falls
 * back from the exact process to a package-wide entry and then a global one, and then scans the
 * matching rule set.
 */
package unnamed;

import android.util.Log;

import com.zenvolix.lib.rule.common.FRule;
import com.zenvolix.lib.rule.common.IORule;
import com.zenvolix.lib.rule.common.PackageActivityRule;
import com.zenvolix.lib.rule.common.PackageBroadcastRule;
import com.zenvolix.lib.rule.common.PackageContentProviderRule;
import com.zenvolix.lib.rule.common.PackageProcessRule;
import com.zenvolix.lib.rule.common.PackageRule;
import com.zenvolix.lib.rule.common.PackageServiceRule;
import com.zenvolix.lib.rule.common.action.BaseRuleAction;
import com.zenvolix.lib.rule.common.action.IORuleAction;
import com.zenvolix.lib.rule.common.action.ProcessRuleAction;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class FRuleManager {
    /**
     * Created when the class loads, so the stored rules are replayed before the first query can
     * reach the map.
     */
    public static final FRuleManager INSTANCE = new FRuleManager();
    /**
     * Keys come from buildRuleKey. A value can absorb later rules for the same key, because
     * loading merges into the registered object rather than replacing it.
     */
    public final Map<String, PackageRule> rules;
    public final Gson gson;
    public final MMKV store;

    public FRuleManager() {
        store = MMKV.mmkvWithID("f_rule", MMKV.MULTI_PROCESS_MODE);
        gson = new Gson();
        rules = new HashMap<>();
        // the rules files loaded before come back on the next start
        for (String json : gson.fromJson(store.decodeString("rules", "[]"), String[].class)) {
            // Each stored entry is a whole FRule JSON string, parsed again and fed through
            // loadRules.
            loadRules(gson.fromJson(json, FRule.class));
        }
    }

    public boolean loadJson(String json) {
        // Empty text returns false without touching the store.
        if (EngineUtils.INSTANCE.isEmptyText(json)) return false;
        FRule rule = gson.fromJson(json, FRule.class);
        boolean loaded = loadRules(rule);
        if (loaded) {
            // The stored list is read back, extended and rewritten, and only documents that loaded
            // are kept. Loading the same JSON twice stores it twice; on replay the second copy
            // just merges its sets into the first.
            List<String> saved = new ArrayList<>(Arrays.asList(gson.fromJson(store.decodeString("rules", "[]"), String[].class)));
            saved.add(json);
            store.encode("rules", gson.toJson(saved));
        }
        return loaded;
    }

    public boolean isBlackBroadcast(int uid, String packageName, String processName, String className) {
        PackageRule rule = findPackageRule(uid, packageName, processName);
        if (rule == null) return false;
        for (PackageBroadcastRule bRule : rule.getBroadcastRules()) {
            if (EngineUtils.INSTANCE.isEmptyText(bRule.getName())) continue;
            // A name matches either by equality or as a regular expression over the whole string,
            // so com\.a\..* matches com.a.Receiver. An invalid pattern throws
            // PatternSyntaxException out of the method. A matching rule whose action is not BLACK
            // does not stop the scan.
            if (EngineUtils.INSTANCE.equalsNullSafe(bRule.getName(), className) || Pattern.matches(bRule.getName(), className))
                if (bRule.getAction() == BaseRuleAction.BLACK.value()) {
                    Log.d("FRuleCore", "isBlackBroadcast: " + packageName + " => " + className);
                    return true;
                }
        }
        return false;
    }

    public boolean isBlackContentProvider(int uid, String packageName, String processName, String className) {
        PackageRule rule = findPackageRule(uid, packageName, processName);
        if (rule == null) return false;
        for (PackageContentProviderRule pRule : rule.getContentProviderRules()) {
            if (EngineUtils.INSTANCE.isEmptyText(pRule.getName())) continue;
            // Same matching as for broadcasts: equality or a whole-string regex, and only the
            // BLACK action returns true.
            if (EngineUtils.INSTANCE.equalsNullSafe(pRule.getName(), className) || Pattern.matches(pRule.getName(), className))
                if (pRule.getAction() == BaseRuleAction.BLACK.value()) {
                    Log.d("FRuleCore", "isBlackContentProvider: " + packageName + " => " + className);
                    return true;
                }
        }
        return false;
    }

    public boolean isBlackService(int uid, String packageName, String processName, String serviceName) {
        PackageRule rule = findPackageRule(uid, packageName, processName);
        if (rule == null) return false;
        for (PackageServiceRule sRule : rule.getServiceRules()) {
            if (EngineUtils.INSTANCE.isEmptyText(sRule.getName())) continue;
            // Service names follow the same equality-or-regex match, and only BLACK blocks.
            if (EngineUtils.INSTANCE.equalsNullSafe(sRule.getName(), serviceName) || Pattern.matches(sRule.getName(), serviceName))
                if (sRule.getAction() == BaseRuleAction.BLACK.value()) {
                    Log.d("FRuleCore", "isBlackService: " + packageName + " => " + serviceName);
                    return true;
                }
        }
        return false;
    }

    /**
     * Returns false for a document with no package rules or one that throws. Otherwise it returns
     * true, even if individual package rules failed, because loadPackageRule's result is ignored.
     */
    public boolean loadRules(FRule fRule) {
        try {
            if (EngineUtils.INSTANCE.isEmptyCollection(fRule.getPackageRules())) return false;
            for (PackageRule packageRule : fRule.getPackageRules()) {
                loadPackageRule(packageRule);
            }
            return true;
        } catch (Throwable ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public boolean loadPackageRule(PackageRule pRule) {
        try {
            // A rule with no process names is registered under the package-wide placeholder
            // process. The list is changed in place, so the caller's object also gains that name.
            if (EngineUtils.INSTANCE.isEmptyCollection(pRule.getProcessNames())) pRule.getProcessNames().add("f_rule_app_process");

            for (String name : pRule.getProcessNames()) {
                // An existing entry for the same package and process absorbs the new rule instead
                // of being replaced by it.
                PackageRule packageRule = lookupRule(pRule.getPackageName(), name);
                if (packageRule != null) {
                    // merge every Set field of the new rule into the already registered one
                    Class<?> clazz = pRule.getClass();
                    try {
                        // Only fields declared on the new rule's own class with exact type Set are
                        // merged. Other fields, such as the enable flag or the user ids, keep the
                        // first rule's values.
                        Field[] fields = clazz.getDeclaredFields();
                        for (Field field : fields) {
                            if (field.getType() == Set.class) {
                                field.setAccessible(true);
                                Set registered = (Set) field.get(packageRule);
                                Set added = (Set) field.get(pRule);
                                // If the set is null on either side, that field is left as it is.
                                if (registered != null && added != null) {
                                    registered.addAll(added);
                                }
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    rules.put(buildRuleKey(packageRule.getPackageName(), name), packageRule);
                } else {
                    rules.put(buildRuleKey(pRule.getPackageName(), name), pRule);
                }
            }
            return true;
        } catch (Throwable ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public boolean isBlackProcess(int uid, String packageName, String processName) {
        PackageRule rule = findPackageRule(uid, packageName, processName);
        if (rule == null) return false;
        for (PackageProcessRule pRule : rule.getProcessRules()) {
            if (EngineUtils.INSTANCE.isEmptyText(pRule.getName())) continue;
            // Process rules are matched against the process name itself, and they compare against
            // ProcessRuleAction.BLACK rather than BaseRuleAction.
            if (EngineUtils.INSTANCE.equalsNullSafe(pRule.getName(), processName) || Pattern.matches(pRule.getName(), processName))
                if (pRule.getAction() == ProcessRuleAction.BLACK.value()) {
                    Log.d("FRuleCore", "isBlackProcess: " + packageName + " => " + processName);
                    return true;
                }
        }
        return false;
    }

    public boolean isBlackActivity(int uid, String packageName, String processName, String activityName) {
        PackageRule rule = findPackageRule(uid, packageName, processName);
        if (rule == null) return false;
        for (PackageActivityRule aRule : rule.getActivityRules()) {
            if (EngineUtils.INSTANCE.isEmptyText(aRule.getName())) continue;
            // Activity names use the same equality-or-regex match, and only BLACK blocks.
            if (EngineUtils.INSTANCE.equalsNullSafe(aRule.getName(), activityName) || Pattern.matches(aRule.getName(), activityName))
                if (aRule.getAction() == BaseRuleAction.BLACK.value()) {
                    Log.d("FRuleCore", "isBlackActivity: " + packageName + " => " + activityName);
                    return true;
                }
        }
        return false;
    }

    public List<String> getBlackIoPaths(int uid, String packageName, String processName) {
        Map<String, String> blackRules = new HashMap<>();
        PackageRule rule = findPackageRule(uid, packageName, processName);
        // With no applicable rule the result is an empty list, not null.
        if (rule == null) return new ArrayList<>(blackRules.keySet());
        collectIoRules(rule.getIoRules(), blackRules, IORuleAction.BLACK.value());
        // The paths are map keys, so duplicate targets collapse into one and the order follows the
        // HashMap.
        return new ArrayList<>(blackRules.keySet());
    }

    public Map<String, String> getRedirectMap(int uid, String packageName, String processName) {
        Map<String, String> redirectMap = new HashMap<>();
        PackageRule rule = findPackageRule(uid, packageName, processName);
        // With no applicable rule the result is an empty map.
        if (rule == null) return redirectMap;
        collectIoRules(rule.getIoRules(), redirectMap, IORuleAction.REDIRECT.value());
        return redirectMap;
    }

    /**
     * Fills the map with target-to-redirect pairs from the rules that carry the given action.
     * Because a rule is skipped when either path is empty, a BLACK rule also needs a redirect path
     * to be reported. When two rules share a target, the one met later in set order wins.
     */
    public final void collectIoRules(Set<IORule> ioRules, Map<String, String> redirectMap, int action) {
        for (IORule ioRule : ioRules) {
            if (ioRule.getTargetPath() == null || ioRule.getTargetPath().length() <= 0)
                continue;
            if (ioRule.getRedirectPath() == null || ioRule.getRedirectPath().length() <= 0)
                continue;
            if (ioRule.getAction() == action) redirectMap.put(ioRule.getTargetPath(), ioRule.getRedirectPath());
        }
    }

    /**
     * Example for package com.a in process com.a:remote. The exact key is tried first, and it is
     * used whatever its enable flag or user ids. Otherwise the package-wide entry under the
     * placeholder process is tried: if it is absent or disabled, the global entry for the
     * placeholder package is returned, which may itself be null.
     */
    public PackageRule findPackageRule(int uid, String packageName, String processName) {
        PackageRule rule = lookupRule(packageName, processName);
        if (rule != null) {
            return rule;
        }
        PackageRule fAll = lookupRule(packageName, "f_rule_app_process");
        if (fAll == null || !fAll.isEnable()) {
            fAll = lookupRule("f_rule_app_package", "f_rule_app_process");
            return fAll;
        } else {
            // The enabled package-wide rule applies to every user when its user list is empty.
            // When the list excludes uid, null is returned without trying the global entry.
            if (EngineUtils.INSTANCE.isEmptyCollection(fAll.getUserId()) || fAll.getUserId().contains(uid)) {
                return fAll;
            }
        }
        return null;
    }

    public final PackageRule lookupRule(String packageName, String processName) {
        String key = buildRuleKey(packageName, processName);
        if (rules.containsKey(key)) {
            return rules.get(key);
        }
        return null;
    }

    public final String buildRuleKey(String name, String processName) {
        // An empty process name maps to the placeholder, so buildRuleKey("com.a", "") and
        // buildRuleKey("com.a", "f_rule_app_process") both give "_rule_com.a_f_rule_app_process".
        return "_rule_" + name + "_" + (EngineUtils.INSTANCE.isEmptyText(processName) ? "f_rule_app_process" : processName);
    }
}
