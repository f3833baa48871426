// Stand-in for the iFlytek speech SDK's log switch (the stand-in writes no log of its own).
package com.iflytek.cloud.msc.util.log;

public class DebugLog {
    public static void setShowLog(boolean show) {
    }
}
