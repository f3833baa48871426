/*
 * Contract with a single method, bindService, that receives a base URL string.
 */
package com.example.kstxservice.Verison.presenter;

/**
 * 版本更新服务的绑定
 */
public interface VersionUpdateImpl {
    void bindService(String baseURL);
}
