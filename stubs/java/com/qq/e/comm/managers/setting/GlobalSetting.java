// Stand-in for the GDT ads SDK's global settings (nothing reads them without an ad service).
package com.qq.e.comm.managers.setting;

public class GlobalSetting {
    public static void setChannel(int channel) {
    }

    public static void setEnableMediationTool(boolean enable) {
    }
}
