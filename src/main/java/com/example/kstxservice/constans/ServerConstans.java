package com.example.kstxservice.constans;

/**
 * 服务器常量类
 */
public interface ServerConstans {

    /**
     * 是否正式发布版本
     */
    public static final boolean isOnLine = false;

    /**
     * 是否测试环境
     */
    public static final boolean isDebug = true;

    /**
     * 是否DB测试环境
     */
    public static final boolean isDBDebug = false;

}
