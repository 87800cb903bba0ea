/*
 * Keeps one process-wide stack of activities that callers push and remove themselves, and finishes
 * them singly, by class, by name or all at once. Only addActivity, removeActivity,
 * finishCurrentActivity and finishAllActivity change the stack; the class- and name-based
 * finishers call finish but leave the entries in place.
 */
package com.brarelor.baselib.utils

import android.app.Activity
import java.util.Stack

object ActivityUtil {
    /**activity堆栈结构*/
    private val activityStack: Stack<Activity> = Stack()

    /**添加Activity到栈中*/
    fun addActivity(activity: Activity) {
        activityStack.push(activity)
    }

    /**删除栈内Activity*/
    fun removeActivity(activity: Activity) {
        activityStack.remove(activity)
    }

    /**获取栈顶Activity*/
    fun currentActivity(): Activity {
        // Throws NoSuchElementException when the stack is empty.
        return activityStack.lastElement()
    }

    /**结束当前Activity*/
    fun finishCurrentActivity() {
        // Throws EmptyStackException on an empty stack; the popped activity leaves the stack
        // before it finishes.
        activityStack.pop().finish()
    }

    /**指定结束某一个栈的activity*/
    fun finishActivity(activity: Activity?) {
        if (activity != null) {
            // Skips activities already finishing, so finish is not called twice.
            if (!activity.isFinishing) {
                activity.finish()
            }
        }
    }

    /**结束栈内除了该activity别的所有activity*/
    fun finishExcept(cls: Class<*>) {
        for (activity in activityStack) {
            // Compares exact runtime classes, so subclasses of cls are finished too.
            if (activity.javaClass != cls) {
                finishActivity(activity)
            }
        }
    }

    /**指定结束某一个栈的activity*/
    fun finishActivity(cls: Class<*>) {
        for (activity in activityStack) {
            if (activity.javaClass == cls) {
                finishActivity(activity)
            }
        }
    }

    fun finishActivity(name: String) {
        for (activity in activityStack) {
            // Matches the fully qualified class name, including the package.
            if (activity.javaClass.name == name) {
                finishActivity(activity)
            }
        }
    }

    /**结束所有activity*/
    fun finishAllActivity() {
        for (activity in activityStack) {
            if (activity == null) {
                continue
            }
            activity.finish()
        }
        // Empties the stack after every entry has been told to finish.
        activityStack.clear()
    }
}
