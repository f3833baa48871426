package com.example.kstxservice.interfaces;

/**
 * The result comes back as Object with a flag; check success before casting it.
 */
public interface LoginUtilsInterface {

    /**
     * @param object  返回的类
     * @param success 是否成功
     */
    void callBackMethod(Object object, boolean success);

}
