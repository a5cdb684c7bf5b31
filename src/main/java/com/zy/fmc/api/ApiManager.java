/*
 * Registry mapping an interface's Class object to its implementation, reached through a lazily
 * created shared instance; addService stores entries and getService looks them up.
 */
package com.zy.fmc.api;

import java.util.HashMap;

/**
 * Api调用服务管理，用于注册不同类型的API服务，并实现对应的接口，之后可以根据接口类型获取特定的接口实现
 *
 */
public class ApiManager {

    private HashMap<Class<?>, Object> serviceInst;

    public static ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    public ApiManager() {
        serviceInst = new HashMap<Class<?>, Object>();
    }

    private static ApiManager instance;

    /**
     * 注册抽象了的服务，其中protocol是以接口为原型抽象的类，service为接口实现
     * @param protocol
     * @param service
     * @param <T>
     */
    public <T> void addService(Class<T> protocol, T service) {
        // A second registration under the same class replaces the first.
        serviceInst.put(protocol, service);
    }

    public <T> T getService(Class<T> protocolType) {
        // Lookup uses the exact Class given, so a subtype does not find a service registered under
        // its interface.
        T service = (T) (serviceInst.get(protocolType));
        if (service == null) {
            throw new NullPointerException("Service class " +
                    protocolType.getName() +
                    " is not registered.");
        }
        return service;
    }
}
