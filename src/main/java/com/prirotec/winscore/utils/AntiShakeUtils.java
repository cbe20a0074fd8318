/*
 * Suppresses repeated actions. Each key keeps its own last accepted time, and a call made within
 * one second of that time is reported as a repeat.
 */
package com.prirotec.winscore.utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AntiShakeUtils {

    /**
     * One entry per distinct key. Entries are never removed.
     */
    private List<OneClickUtil> utils = new ArrayList<>();

    public boolean check(Object object){
        // With a null object, the key is a method name taken from the current thread's stack
        // trace; otherwise the key is the object's toString().
        String methodName = object == null ? Thread.currentThread().getStackTrace()[2].getMethodName() :
                object.toString();
        for (OneClickUtil oneClickUtil : utils) {
            if (oneClickUtil.getMethodName().equals(methodName)){
               return oneClickUtil.check();
            }
        }

        OneClickUtil clickUtil = new OneClickUtil(methodName);
        utils.add(clickUtil);
        return clickUtil.check();
    }

    public boolean check(){
        return check(Thread.currentThread().getStackTrace()[2].getMethodName());
    }

    public class OneClickUtil{

        public static final int MIN_CLICK_DELAY_TIME = 1000;
        private long lastClickTime = 0;
        private String methodName;

        public OneClickUtil(String methodName) {
            this.methodName = methodName;
        }

        public String getMethodName(){
            return methodName;
        }

        /**
         * Returns false and records the time when more than 1000 ms have passed. Otherwise it
         * returns true without updating the time: calls at 5000, 5600 and 6001 ms give false, true
         * and false, because the gap is measured from 5000.
         */
        public boolean check(){
            long currentTime = Calendar.getInstance().getTimeInMillis();
            if(currentTime - lastClickTime > MIN_CLICK_DELAY_TIME){
                lastClickTime = currentTime;
                return false;
            }
            return true;
        }

    }

}
